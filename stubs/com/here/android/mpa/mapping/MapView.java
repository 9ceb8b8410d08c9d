// Stands in for com.here.android.mpa.mapping.MapView of the HERE SDK 3.x: the (blank) view the map fragment shows.
package com.here.android.mpa.mapping;

import android.content.Context;
import android.view.View;

public class MapView extends View {
    public interface IconGestureListener {
    }

    public MapView(Context context) {
        super(context);
    }
}
