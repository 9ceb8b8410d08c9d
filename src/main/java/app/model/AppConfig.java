/*
 * Plain serializable holder whose fields are read and written directly. It has no logic, so every
 * rule about its values lives with the code that fills it.
 */
package app.model;

import java.io.Serializable;
import java.util.Date;

/**
 * The device's stored configuration (the Config row plus the encrypted preferences), kept as App.appState.vehicle.
 * The demo flags hold "1" once that screen's demo was shown, else "0".
 */
public final class AppConfig implements Serializable
{
	/** Ordinal order is stored in the Config table and picks the message key D, D1, D2. */
	public enum Language { pt, en, es }

	/**
	 * Static, so it belongs to the class, is shared by all instances and is left out when an
	 * AppConfig is serialized.
	 */
	public static String[] languages;

	public String initializationVector;
	public String deviceId;
	public String userLogin;
	public String userToken;
	public double latitude;
	public double longitude;
	public Date favoritesSyncDate;
	public Language language;
	public String paymentType;
	public String paymentBusinessId;
	public int paymentCount;
	public String demoMain;
	public String demoEdit;
	public String demoFav;
	public String demoSolicitation;
	public String demoLogin;
	public String demoAddress;
	public boolean syncRecent;
}
