// Stands in for com.here.android.mpa.common.OnScreenCaptureListener of the HERE SDK 3.x.
package com.here.android.mpa.common;

import android.graphics.Bitmap;

public interface OnScreenCaptureListener {
    void onScreenCaptured(Bitmap bitmap);
}
