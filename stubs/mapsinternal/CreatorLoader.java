// Stand-in, part of the plain maps renderer: hands out its one MapsCreator; the plain renderer is always there.
package mapsinternal;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class CreatorLoader {
    private static MapsCreator creator;

    public static synchronized MapsCreator getCreator(Context context) throws GooglePlayServicesNotAvailableException {
        if (creator == null) {
            creator = new MapsCreator();
        }
        return creator;
    }
}
