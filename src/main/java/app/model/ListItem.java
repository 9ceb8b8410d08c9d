/*
 * Holds one dispatch base listed by the server; its three fields are final and are set once by the
 * constructor.
 */
package app.model;

import java.io.Serializable;

/**
 * A dispatch base (radio) near a point: id, name and number as the server lists them.
 */
public final class ListItem implements Serializable
{
	public final int id;
	public final String name;
	public final String code;

	public ListItem(int id, String name, String code)
	{
		this.id = id;
		this.name = name;
		this.code = code;
	}
}
