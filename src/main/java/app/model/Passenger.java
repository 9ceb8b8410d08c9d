/*
 * Carries a ride request's vehicle preferences between screens as a Parcelable, writing and
 * reading its two ints and two strings in one fixed order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The vehicle preferences of a ride request: minimum car year, minimum driver evaluation,
 * restrictions ("|"-separated) and free details.
 */
public final class Passenger implements Parcelable
{
	public int year;
	public int evaluation;
	public String restrictions;
	public String details;

	public Passenger()
	{
	}

	public Passenger(int year, int evaluation, String restrictions, String details)
	{
		this.year = year;
		this.evaluation = evaluation;
		this.restrictions = restrictions;
		this.details = details;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them (year, evaluation,
	 * restrictions, details); changing one side without the other shifts every value read.
	 */
	protected Passenger(Parcel in)
	{
		year = in.readInt();
		evaluation = in.readInt();
		restrictions = in.readString();
		details = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(year);
		dest.writeInt(evaluation);
		dest.writeString(restrictions);
		dest.writeString(details);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Android looks this field up by name to rebuild instances from a Parcel; newArray only sizes
	 * the array.
	 */
	public static final Creator<Passenger> CREATOR = new Creator<Passenger>()
	{
		@Override
		public Passenger createFromParcel(Parcel in)
		{
			return new Passenger(in);
		}

		@Override
		public Passenger[] newArray(int size)
		{
			return new Passenger[size];
		}
	};
}
