/*
 * Ride request made of origin and destination places, optional extra stops, a payment label,
 * notes, a reference and trip details, which can be written to a Parcel or serialized.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public final class RideOrder implements Parcelable,Serializable
{
    public Place2 origin;

    public Place2 destination;

    /**
     * Defaults to "IMEDIATO"; when read from a Parcel it is replaced by whatever was written, null
     * included.
     */
    public String paymentLabel = "IMEDIATO";

    public String notes;

    public String reference;

    /**
     * Left null by the no-argument constructor; nothing here creates the list.
     */
    public ArrayList<Place2> extras;

    public TripDetails details;

    public RideOrder(Parcel in)
    {
         // Reads in the order writeToParcel writes: origin, destination, paymentLabel, notes,
         // reference, details, and extras last; both sides must change together.
         origin = in.readParcelable(Place2.class.getClassLoader());
         destination = in.readParcelable(Place2.class.getClassLoader());
        paymentLabel = in.readString();
        notes = in.readString();
        reference = in.readString();
        details = in.readParcelable(TripDetails.class.getClassLoader());

        // The Place2 class loader is passed so that Place2 items inside the list can be resolved.
        extras = in.readArrayList(Place2.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        dest.writeString(paymentLabel);
        dest.writeString(notes);
        dest.writeString(reference);
        dest.writeParcelable(details, flags);
        dest.writeList(extras);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RideOrder> CREATOR = new Parcelable.Creator<RideOrder>()
    {
        @Override
        public RideOrder createFromParcel(Parcel in) {
            return new RideOrder(in);
        }

        @Override
        public RideOrder[] newArray(int size) {
            return new RideOrder[size];
        }
    };

    public RideOrder()
    {

    }
}
