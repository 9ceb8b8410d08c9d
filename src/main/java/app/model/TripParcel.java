/*
 * Carries trip data as both Serializable and Android Parcelable; the parcel form writes and reads
 * only the flags integer, while Java serialization covers the other fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public final class TripParcel implements Serializable, Parcelable {

    public static final Creator<TripParcel> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return new TripParcel(in);
        }

        public Object[] newArray(int size) {
            return new TripParcel[size];
        }
    };
    public LatLng location;
    public String label;
    public Object payload;
    public int size;
    public int flags;

    /**
     * Reads back exactly what writeToParcel writes, so any field added to the parcel must be
     * written and read in the same order.
     */
    public TripParcel(Parcel in) {
        this.flags = in.readInt();
    }

    public TripParcel() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.flags);
    }


}
