/*
 * Serializable code, title, description and extra; the no-argument constructor leaves the strings
 * null, and the other sets extra to "".
 */
package app.model;

import java.io.Serializable;

public final class ItemLabel implements Serializable
{
	public ItemLabel()
	{
	}

	public ItemLabel(int value,final String text,final String note)
	{
	    code = value;
		title = text;
		description = note;
		extra = "";
	}

	public int code;
	public String title;
	public String description;
	public String extra;
}
