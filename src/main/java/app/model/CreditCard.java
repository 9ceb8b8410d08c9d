/*
 * Holds one card and can be passed between Android components either as a Parcelable, through
 * CREATOR and writeToParcel, or through Java serialization.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A payment card. Cards read from the server carry name, brand, number (masked), userCardIdentifier and the
 * discount modes of their payment form; a card being registered carries the full number and the holder's data.
 * brand is the card code 1..14 (Helper.cardTypeName).
 */
public final class CreditCard implements Parcelable, Serializable
{
	public String name;
	public int brand;
	public boolean expired;
	public String number;
	public String userCardIdentifier;
	public List<String> modes;
	public String holderName;
	public int expiryMonth;
	public int expiryYear;
	public int securityCode;
	public String cpf;
	public Date birthDate;
	public String latitude;
	public String longitude;

	public CreditCard()
	{
	}

	public CreditCard(String name, int brand, boolean expired, String number, String userCardIdentifier, List<String> modes)
	{
		this.name = name;
		this.brand = brand;
		this.expired = expired;
		this.number = number;
		this.userCardIdentifier = userCardIdentifier;
		this.modes = modes;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field
	 * means changing both together, or later fields read the wrong data.
	 */
	protected CreditCard(Parcel in)
	{
		name = in.readString();
		brand = in.readInt();
		// The boolean travels as an int: 1 means true and any other value false.
		expired = in.readInt() == 1;
		number = in.readString();
		userCardIdentifier = in.readString();
		// A null list written by writeStringList comes back as null here.
		modes = in.createStringArrayList();
		holderName = in.readString();
		expiryMonth = in.readInt();
		expiryYear = in.readInt();
		securityCode = in.readInt();
		cpf = in.readString();
		// birthDate travels as epoch milliseconds, with -1 standing for null.
		long date = in.readLong();
		birthDate = date == -1 ? null : new Date(date);
		latitude = in.readString();
		longitude = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeInt(brand);
		dest.writeInt(expired ? 1 : 0);
		dest.writeString(number);
		dest.writeString(userCardIdentifier);
		// A copy of modes is written, and a null list is written as null.
		dest.writeStringList(modes == null ? null : new ArrayList<String>(modes));
		dest.writeString(holderName);
		dest.writeInt(expiryMonth);
		dest.writeInt(expiryYear);
		dest.writeInt(securityCode);
		dest.writeString(cpf);
		dest.writeLong(birthDate == null ? -1 : birthDate.getTime());
		dest.writeString(latitude);
		dest.writeString(longitude);
	}

	@Override
	public int describeContents()
	{
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Android's Parcelable contract needs this public static CREATOR to rebuild single cards and
	 * arrays of cards.
	 */
	public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>()
	{
		@Override
		public CreditCard createFromParcel(Parcel in)
		{
			return new CreditCard(in);
		}

		@Override
		public CreditCard[] newArray(int size)
		{
			return new CreditCard[size];
		}
	};
}
