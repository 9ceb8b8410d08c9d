/*
 * Details of one trip, such as status, code, a CreditCard-typed origin, distance, note, location,
 * vehicle, payment and flags, which can be written to a Parcel or serialized.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public final class TripDetails implements Parcelable,Serializable
{
  /**
   * Starts as a new Passenger, but the Parcel constructor replaces it with whatever was written,
   * which can be null.
   */
  public Passenger vehicle = new Passenger();

  public TripDetails(Parcel in)
  {
        // Reads fields in the exact order writeToParcel writes them; the two must change together,
        // or later fields are misread.
        status = in.readInt();
        code = in.readString();
        origin = in.readParcelable(CreditCard.class.getClassLoader());
        count = in.readInt();
        distance = in.readDouble();
        note = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        confirmed = in.readByte() != 0x00;
        location = in.readParcelable(LatLng.class.getClassLoader());
        vehicle = in.readParcelable(Passenger.class.getClassLoader());
        payment = in.readParcelable(PaymentBusiness.class.getClassLoader());
        sharing = in.readByte() != 0x00;
  }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(status);
        dest.writeString(code);
        dest.writeParcelable(origin, flags);
        dest.writeInt(count);
        dest.writeDouble(distance);
        dest.writeString(note);
        dest.writeByte((byte) (confirmed ? 0x01 : 0x00));
        dest.writeParcelable(location, flags);
        dest.writeParcelable(vehicle, flags);
        dest.writeParcelable(payment, flags);
        dest.writeByte((byte) (sharing ? 0x01 : 0x00));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TripDetails> CREATOR = new Parcelable.Creator<TripDetails>()
    {
        @Override
        public TripDetails createFromParcel(Parcel in) {
            return new TripDetails(in);
        }

        @Override
        public TripDetails[] newArray(int size) {
            return new TripDetails[size];
        }
    };

    /**
     * Leaves every field but vehicle at its default: null, 0 or false.
     */
    public TripDetails()
    {
    }

    public int status;
    public String code;
    public CreditCard origin;
    public int count;
    public double distance;
    public String note;
    public boolean confirmed;
    public LatLng location;
    public PaymentBusiness payment;
    public boolean sharing;
}
