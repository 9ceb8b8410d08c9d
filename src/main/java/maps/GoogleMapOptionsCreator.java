/*
 * Rebuilds a GoogleMapOptions from a safe-parcel encoded Parcel. The object header gives the end
 * position. Each field header's low 16 bits then pick a reader, and unknown ids are skipped, so an
 * encoding with extra fields still decodes. Fields absent from the parcel keep their starting
 * values. The collected values go to the GoogleMapOptions constructor.
 */
package maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GoogleMapOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each flag starts at -1, and that value reaches GoogleMapOptions for any flag the parcel
        // does not contain.
        byte zOrderOnTop = -1, useViewLifecycleInFragment = -1, rotateGesturesEnabled = -1, scrollGesturesEnabledDuringRotateOrZoom = -1, forceNightModeEnabled = -1, tiltGesturesEnabled = -1, compassEnabled = -1, scrollGesturesEnabled = -1, zoomControlsEnabled = -1, zoomGesturesEnabled = -1;
        byte liteMode = -1;
        byte mapToolbarEnabled = -1;

        Float minZoomPreference = null;
        Float maxZoomPreference = null;
        CameraPosition camera = null;
        LatLngBounds latLngBoundsForCameraTarget = null;

        // mapType is 0 when field 4 is missing.
        int mapType = 0;

        // end is the position just past this object's data, and the loop reads field headers until
        // it reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            // The whole header, not only the id, is passed to each read call.
            int header = parcel.readInt();
            // For example, a header of 0x0004000F masks to 15 and is read as liteMode.
            switch (0xFFFF & header) {
                case 2:
                    zOrderOnTop = SafeParcelReader.readByte(parcel, header);
                    break;
                case 3:
                    useViewLifecycleInFragment = SafeParcelReader.readByte(parcel, header);
                    break;
                case 4:
                    mapType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    camera = SafeParcelReader.createParcelable(parcel, header, CameraPosition.CREATOR);
                    break;
                case 6:
                    rotateGesturesEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 7:
                    scrollGesturesEnabledDuringRotateOrZoom = SafeParcelReader.readByte(parcel, header);
                    break;
                case 8:
                    forceNightModeEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 9:
                    tiltGesturesEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 10:
                    compassEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 11:
                    scrollGesturesEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 12:
                    zoomControlsEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                // No case handles id 13, so a field with that id falls to the default branch and
                // is skipped.
                case 14:
                    zoomGesturesEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 15:
                    liteMode = SafeParcelReader.readByte(parcel, header);
                    break;
                case 16:
                    minZoomPreference = SafeParcelReader.readFloatObject(parcel, header);
                    break;
                case 17:
                    maxZoomPreference = SafeParcelReader.readFloatObject(parcel, header);
                    break;
                case 18:
                    latLngBoundsForCameraTarget = SafeParcelReader.createParcelable(parcel, header, LatLngBounds.CREATOR);
                    break;
                case 19:
                    mapToolbarEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                default:
                    // Skipping moves the position past the unknown field so the next header is
                    // read at the right place.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field-id order, 2 through 19 without 13, and this must match the
        // constructor's parameter order.
        return new GoogleMapOptions(zOrderOnTop, useViewLifecycleInFragment, mapType, camera, rotateGesturesEnabled, scrollGesturesEnabledDuringRotateOrZoom, forceNightModeEnabled, tiltGesturesEnabled, compassEnabled, scrollGesturesEnabled, zoomControlsEnabled, zoomGesturesEnabled, liteMode, minZoomPreference, maxZoomPreference, latLngBoundsForCameraTarget, mapToolbarEnabled);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls typed as GoogleMapOptions, as Parcelable.Creator requires.
        return new GoogleMapOptions[size];
    }
}
