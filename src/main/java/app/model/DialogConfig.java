/*
 * Serializable holder with no logic; it only carries the settings of a deferred dialog until the
 * screen builds it.
 */
package app.model;

import java.io.Serializable;

/**
 * A dialog kept to be shown later (while its screen is not in front): icon, message, the two buttons' labels and
 * styles, whether it can be cancelled and whether it stays until answered.
 */
public final class DialogConfig implements Serializable
{
	public int icon;
	public String message;
	public String positiveLabel;
	public int positiveStyle;
	public String negativeLabel;
	public int negativeStyle;
	public boolean cancelable;
	public boolean persistent;
}
