/*
 * Field-only serializable request whose values are set by its caller and read by the code that
 * builds the request; only the nested Recent instance is created here.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A ride request as sent by getTaxiPost. Dates are "dd/MM/yyyy HH:mm:ss"; latitude/longitude use a decimal comma;
 * destination holds the destination's name with its latitude in email and longitude in phone.
 * selectedOption is the discount option the user picked when the server offered some (dialog code 111).
 */
public final class DiscountInfo implements Serializable
{
	public String passenger;
	public String address;
	public String number;
	public String complement;
	public String neighborhood;
	public String city;
	public String region;
	public String reference;
	public String destinationNumber;
	public String destinationComplement;
	public String cellphone;
	public String voucherNumber;
	public String couponId;
	public String paymentType;
	public String codeNotes;
	public String driverId;
	public String scheduledDate;
	public String requestDate;
	public String latitude;
	public String longitude;
	public String accuracy;
	public String code;
	public Identity destination;
	public int paymentId;
	public int carType;
	public String options;
	public String requiredField;
	public int forceRequest;
	public int yearVehicle;
	public int driverEvaluation;
	public int distance;
	public int duration;
	public String scheduledUtcDate;
	public String sendUtcDate;
	public String voucherPassword;
	public String promotionalCode;
	public String cardUserId;
	public double estimatedValue;
	public int closedPrice;
	public String codeReference;
	public String codeTag;
	public String companyNote;
	/**
	 * Intermediate stops as Place2 objects; this field may be null, since nothing here creates the
	 * list.
	 */
	public ArrayList<Place2> waypoints;
	public int selectedOption;
	/**
	 * final and created with each request, so recent is never null and callers fill in its fields
	 * rather than replace it.
	 */
	public final Recent recent = new Recent();

	/** The destination as a recent address; it is not sent. */
	public static final class Recent implements Serializable
	{
		public int placeId;
		public String formattedAddress;
		public String street;
		public String number;
		public String neighborhood;
		public String city;
		public String state;
		/**
		 * Kept as a long, unlike the request's dates, which are strings.
		 */
		public long timestamp;
		/**
		 * Coordinates stay strings here, as in the request itself.
		 */
		public String latitude;
		public String longitude;
	}
}
