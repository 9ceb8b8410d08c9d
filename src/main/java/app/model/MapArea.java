/*
 * Pair of LatLng corners with an integer type, which can be serialized or written to a Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public final class MapArea implements Serializable,Parcelable {

    public int type;
    public LatLng start;
    public LatLng end;

    public MapArea()
    {

    }

    public MapArea(final int type,final LatLng start,final LatLng end)
    {
        this.type = type;
        this.start = start;
        this.end = end;
    }

    /**
     * Leaves type at 0.
     */
    public MapArea(LatLng start,LatLng end) {
        this.start = start;
        this.end = end;
    }

    public MapArea(Parcel in) {
        // Reads type, start and end in the same order writeToParcel writes them; changing one
        // order without the other misreads the parcel.
        type = in.readInt();
        start = in.readParcelable(LatLng.class.getClassLoader());
        end = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(start, flags);
        dest.writeParcelable(end, flags);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MapArea> CREATOR = new Parcelable.Creator<MapArea>() {
        @Override
        public MapArea createFromParcel(Parcel in) {
            return new MapArea(in);
        }

        @Override
        public MapArea[] newArray(int size) {
            return new MapArea[size];
        }
    };
}
