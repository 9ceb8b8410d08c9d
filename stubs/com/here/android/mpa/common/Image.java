// Stands in for com.here.android.mpa.common.Image of the HERE SDK 3.x: a marker image loaded from an app resource.
package com.here.android.mpa.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class Image {
    private Bitmap bitmap;

    public Image() {
    }

    public void setImageResource(int resourceId) throws IOException {
        if (MapEngine.getInstance().context == null) throw new IOException("map engine not initialised");
        Bitmap decoded = BitmapFactory.decodeResource(MapEngine.getInstance().context.getResources(), resourceId);
        if (decoded == null) throw new IOException("cannot decode resource " + resourceId);
        bitmap = decoded;
    }
}
