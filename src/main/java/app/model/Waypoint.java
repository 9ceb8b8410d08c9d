/*
 * Labeled stop with a fixed order number; label and order are final, while selected starts false
 * and info can change.
 */
package app.model;

import java.io.Serializable;

public final class Waypoint implements Serializable
{
	public Waypoint(final String text,final int value,final String note)
	{
	    order = value;
		label = text;
		selected = false;
		info = note;
	}

	public final String label;
	public final int order;
	public boolean selected;
	public String info;
}
