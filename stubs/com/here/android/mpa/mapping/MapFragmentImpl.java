// Stands in for com.nokia.maps.MapFragmentImpl, the HERE SDK 3.x internal body of AndroidXMapFragment: a blank view and a Map.
package com.here.android.mpa.mapping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.OnScreenCaptureListener;
import com.here.android.mpa.common.ViewRect;

final class MapFragmentImpl {
    private Map map;
    private final PositionIndicator positionIndicator = new PositionIndicator();
    private MapView view;
    private View.OnTouchListener touchListener;
    private ViewRect clipRect;
    private Rect copyrightBoundaryRect;
    private CopyrightLogoPosition copyrightLogoPosition = CopyrightLogoPosition.BOTTOM_CENTER;
    private int copyrightMargin;

    void init(ApplicationContext context, final OnEngineInitListener listener) {
        MapEngine.getInstance().init(context, new OnEngineInitListener() {
            @Override
            public void onEngineInitializationCompleted(Error error) {
                // A Map made by an earlier init is kept, so a second init does not reset the
                // centre, zoom or objects.
                if (error == Error.NONE && map == null) map = new Map();
                listener.onEngineInitializationCompleted(error);
            }
        });
    }

    Map getMap() {
        return map;
    }

    void setMap(Map map) {
        this.map = map;
    }

    PositionIndicator getPositionIndicator() {
        return positionIndicator;
    }

    /** This stand-in has no gestures, so there is no gesture object. */
    MapGesture getMapGesture() {
        return null;
    }

    View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new MapView(context);
        view.setOnTouchListener(touchListener);
        return view;
    }

    void onDestroyView() {
        view = null;
    }

    void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
        if (view != null) view.setOnTouchListener(listener);
    }

    void getScreenCapture(final OnScreenCaptureListener listener) {
        // The capture is the blank view drawn into a bitmap, or a 1x1 bitmap when there is no view
        // or it has no size yet; no map is rendered into it, unlike the real capture.
        final Bitmap bitmap = Bitmap.createBitmap(view != null && view.getWidth() > 0 ? view.getWidth() : 1,
                view != null && view.getHeight() > 0 ? view.getHeight() : 1, Bitmap.Config.ARGB_8888);
        if (view != null) view.draw(new Canvas(bitmap));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onScreenCaptured(bitmap);
            }
        });
    }

    ViewRect getClipRect() {
        return clipRect;
    }

    void setClipRect(ViewRect rect) {
        clipRect = rect;
    }

    void setClipRect(ViewRect rect, PointF scaleCenter) {
        // The scale centre is ignored, and only the rectangle is stored.
        clipRect = rect;
    }

    Rect getCopyrightBoundaryRect() {
        return copyrightBoundaryRect;
    }

    void setCopyrightBoundaryRect(Rect rect) {
        copyrightBoundaryRect = rect;
    }

    CopyrightLogoPosition getCopyrightLogoPosition() {
        return copyrightLogoPosition;
    }

    void setCopyrightLogoPosition(CopyrightLogoPosition position) {
        copyrightLogoPosition = position;
    }

    int getCopyrightMargin() {
        return copyrightMargin;
    }

    void setCopyrightMargin(int margin) {
        copyrightMargin = margin;
    }

    /** No logo is drawn. */
    int getCopyrightLogoWidth() {
        return 0;
    }

    int getCopyrightLogoHeight() {
        return 0;
    }

    // Nothing is rendered and there are no gestures or drags, so these listeners are never called.
    void addIconGestureListener(MapView.IconGestureListener listener) {
    }

    void removeIconGestureListener(MapView.IconGestureListener listener) {
    }

    void addOnMapRenderListener(OnMapRenderListener listener) {
    }

    void removeOnMapRenderListener(OnMapRenderListener listener) {
    }

    void setMapMarkerDragListener(MapMarker.OnDragListener listener) {
    }

    // Lifecycle: there is no renderer to pause, resume or save.
    void onInflate(AttributeSet attributes, Bundle savedInstanceState) {
    }

    void onPause() {
    }

    void onResume() {
    }

    void onSaveInstanceState(Bundle outState) {
    }

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
    }
}
