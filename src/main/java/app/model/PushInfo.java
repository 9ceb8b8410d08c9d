/*
 * Holds one push token as text, which is null until a token is stored.
 */
package app.model;

import java.io.Serializable;

/**
 * The push token Firebase handed over last; DeviceTokenUpdateTask sends it when it differs from the registered one
 * (UserAccount.status).
 */
public final class PushInfo implements Serializable
{
	public String token;
}
