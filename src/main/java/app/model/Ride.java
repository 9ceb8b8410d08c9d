/*
 * Holds every detail of one ride as plain public fields, most of them text as received. The
 * history list, the chat and the returned address in ActDispatch all read from it.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A ride as the server reports it (getInfoDispatch, getLastCorrida) and as the Ride table keeps it.
 * status is the ride's status letter (flgStatus); latitude/longitude the pickup point; destiny the destination
 * (name, email = latitude, phone = longitude); records the taxi positions read from the Route table.
 */
public final class Ride implements Serializable
{
	/**
	 * Becomes Ride2.code in ActDispatch's history, where it later serves as the id of the ride to
	 * follow, chat about or rate.
	 */
	public String id;
	public String os;
	public String businessName;
	public String coopName;
	public String passenger;
	public String address;
	public String addressNumber;
	public String addressComplement;
	public String neighborhood;
	public String city;
	public String state;
	public String reference;
	public String phone1;
	public String phone2;
	public String cellphone;
	public String coopPhone;
	public String mPhone1;
	public String userName;
	public String voucher;
	public String payment;
	public String cc;
	public String registration;
	/**
	 * Passed to the chat screen as its status extra; ActDispatch sends "" instead when no ride can
	 * be loaded.
	 */
	public String status;
	public String previsionDate;
	public String solicityDate;
	public String pa;
	public String time;
	public String error;
	public String errorNumber;
	public String title;
	public String latitude;
	public String longitude;
	public String vtr;
	public String driversName;
	public String plate;
	public String brand;
	public String model;
	/**
	 * Copied to Ride2.type for the history list, where "S" marks a scheduled ride.
	 */
	public String prog;
	public int rating;
	public String driverProfile;
	/**
	 * The driver's picture as raw bytes, which both the history row and the chat receive.
	 */
	public byte[] photo;
	public String price;
	public Identity destiny;
	public String paymentType;
	public String averageRating;
	public String userCardIdentifier;
	public String latDestiny;
	public String lngDestiny;
	public ArrayList<Record> records;
	/* Tracking of the ride (DispatchServiceCallback): its token, detail ("null" for none) and extra info */
	public String token;
	public String detail;
	public String extraInfo;

	/**
	 * The four setters only assign the value; no formatting or check happens here.
	 */
	public void setPhone1(String phone)
	{
		phone1 = phone;
	}

	public void setPhone2(String phone)
	{
		phone2 = phone;
	}

	public void setCellphone(String phone)
	{
		cellphone = phone;
	}

	public void setCoopPhone(String phone)
	{
		coopPhone = phone;
	}
}
