/*
 * Serializable record of the last code, defaulting to "-1", and the access type, defaulting to
 * FIRST_ACCESS.
 */
package app.model;

import java.io.Serializable;

import app.model.ScreenState.OsAccessState;

public final class AccessState implements Serializable
{
	public String lastCode = "-1";
	public OsAccessState accessType = OsAccessState.FIRST_ACCESS;
}
