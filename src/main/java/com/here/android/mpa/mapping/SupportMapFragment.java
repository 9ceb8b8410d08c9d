package com.here.android.mpa.mapping;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.OnScreenCaptureListener;
import com.here.android.mpa.common.ViewRect;
import com.nokia.maps.MapFragmentImpl;
import com.nokia.maps.annotation.HybridPlus;

/**
 * A fragment that represents a part of an application UI and contains
 * {@link MapView}
 */
@Deprecated
@HybridPlus
public class SupportMapFragment extends Fragment {
    /**
     * All map state lives in impl. It is created with the fragment and kept for as long as the
     * retained instance lives.
     */
    private final MapFragmentImpl impl = new MapFragmentImpl();

    /**
     * Default constructor to construct the map fragment
     */
    public SupportMapFragment() {
        // A retained instance survives configuration changes such as rotation. Only the view is
        // recreated; the impl and its map are kept.
        setRetainInstance(true);
    }

    /**
     * Add the IconGestureListener to the list of triggered listeners
     *
     * @param listener
     *            A listener for listening the gesture events on the nearby map
     *            objects.
     */
    public void addIconGestureListener(final MapView.IconGestureListener listener) {
        impl.addIconGestureListener(listener);
    }

    /**
     * Add a listener to be invoked when a map render request is started.
     *
     * @param listener
     *            A listener for listening the start of render request.
     */
    public void addOnMapRenderListener(final OnMapRenderListener listener) {
        impl.addOnMapRenderListener(listener);
    }

    /**
     * returns the Rect in which the map is drawn.
     *
     * @return the current view rect set to render the map in.
     *
     */
    public ViewRect getClipRect() {
        return impl.getClipRect();
    }

    /**
     * returns the Rect that specifies the allowed boundaries within while the
     * copyright logo may be placed.
     *
     * @return the current copyright logo boundaries.
     *
     */
    public Rect getCopyrightBoundaryRect() {
        return impl.getCopyrightBoundaryRect();
    }

    /**
     * returns the height in pixels of the copyright logo.
     *
     * @return the current height of the copyright logo.
     *
     */
    public int getCopyrightLogoHeight() {
        return impl.getCopyrightLogoHeight();
    }

    /**
     * returns the current value of the position of the copyright logo element
     * on the MapView.
     *
     * @return the current copyright logo position.
     *
     */
    public CopyrightLogoPosition getCopyrightLogoPosition() {
        return impl.getCopyrightLogoPosition();
    }

    /**
     * returns the width in pixels of the copyright logo.
     *
     * @return the current width of the copyright logo.
     *
     */
    public int getCopyrightLogoWidth() {
        return impl.getCopyrightLogoWidth();
    }

    /**
     * returns the current margin value around the copyright logo in pixels.
     *
     * @return the current copyright logo margin.
     *
     */
    public int getCopyrightMargin() {
        return impl.getCopyrightMargin();
    }

    /**
     * Returns the Map instance associated with the MapFragment
     *
     * @return the Map instance
     */
    public Map getMap() {
        return impl.getMap();
    }

    /**
     * Returns the MapGesture object, which is responsible for high level map
     * related gesture.
     *
     * @return The MapGesture object
     */
    public MapGesture getMapGesture() {
        return impl.getMapGesture();
    }

    /**
     * Returns the PositionIndicator object.
     *
     * @return The PositionIndicator object.
     */
    public PositionIndicator getPositionIndicator() {
        return impl.getPositionIndicator();
    }

    /**
     * Captures the current map view into a bitmap.
     *
     * @param listener
     *            The callback listener class is notified when the screen
     *            capture is completed.
     */
    public void getScreenCapture(final OnScreenCaptureListener listener) {
        impl.getScreenCapture(listener);
    }

    /**
     * Initializes the maps engine.
     * @param context valid application context
     * @param onEngineInitListener callback listener that will receive the
     * result from the initialization operation.
     */
    public void init(final ApplicationContext context, OnEngineInitListener onEngineInitListener) {
        impl.init(context, onEngineInitListener);
    }

    /**
     * Initializes the maps engine.
     * @param listener callback listener that will receive the
     * result from the initialization operation.
     */
    public void init(OnEngineInitListener listener) {
        // getActivity() is null until the fragment is attached, so call this overload only after
        // attachment.
        impl.init(new ApplicationContext(this.getActivity()), listener);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The retained impl receives the application context, so it keeps no reference to an
        // activity that is recreated on rotation.
        return impl.onCreateView(this.getActivity().getApplicationContext(), inflater, container,
                savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The impl releases the map view while the base class still holds it, then super detaches
        // it.
        impl.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onInflate(Context ctx, AttributeSet attributes, Bundle savedInstanceState) {
        // The base class handles the inflation first; the impl then reads the map attributes from
        // the XML.
        super.onInflate(ctx, attributes, savedInstanceState);

        impl.onInflate(attributes, savedInstanceState);
    }

    @Override
    public void onPause() {
        // The impl pauses before the base class, the reverse of onResume, so the map stops before
        // the fragment is paused.
        impl.onPause();
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        // Forwarded only to the impl so the map can react; no base behavior is invoked.
        impl.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onResume() {
        // The base fragment resumes first, then the map view resumes.
        super.onResume();
        impl.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The impl adds its state to outState before the base class saves the bundle.
        impl.onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    /**
     * Removes a previously registered IconGestureListener.
     *
     * @param listener
     *            the IconGestureListener to remove.
     */
    public void removeIconGestureListener(final MapView.IconGestureListener listener) {
        impl.removeIconGestureListener(listener);
    }

    /**
     * Remove a listener that has been previously added with
     * {@link SupportMapFragment#addOnMapRenderListener(OnMapRenderListener)}.
     *
     * @param listener
     *            An instance of an OnMapRenderListener object to remove.
     */
    public void removeOnMapRenderListener(final OnMapRenderListener listener) {
        impl.removeOnMapRenderListener(listener);
    }

    /**
     * adjusts the MapView to render the Map in the provided Rect.
     *
     * @param rect
     *            the new Rect to display the Map in.
     */
    public void setClipRect(final ViewRect rect) {
        impl.setClipRect(rect);
    }

    /**
     * adjusts the MapView to render the Map in the provided Rect. The provided
     * focal point is used as the center for scaling the rendered map.
     *
     * @param rect
     *            the new Rect to display the Map in.
     * @param scaleCenter
     *            the point used as the focal point for scaling.
     *
     */
    public void setClipRect(final ViewRect rect, PointF scaleCenter) {
        // scaleCenter is the focal point for scaling the map rendered into rect.
        impl.setClipRect(rect, scaleCenter);
    }

    /**
     * Sets the Rect that specifies permissable boundaries within while the
     * copyright logo may be placed.
     *
     * @param rect
     *            the new boundaries.
     *
     */
    public void setCopyrightBoundaryRect(final Rect rect) {
        impl.setCopyrightBoundaryRect(rect);
    }

    /**
     * Controls the position of the copyright logo element on the MapView.
     *
     * @param value
     *            the new copyright logo position
     *
     */
    public void setCopyrightLogoPosition(final CopyrightLogoPosition value) {
        impl.setCopyrightLogoPosition(value);
    }

    /**
     * Sets the margin value around the copyright logo to the given value in pixels.
     *
     * @param margin
     *            the margin in pixels to apply around the copyright logo
     *
     */
    public void setCopyrightMargin(final int margin) {
        impl.setCopyrightMargin(margin);
    }

    /**
     * Registers a callback for getting notified when the user drags an MapMarker.
     *
     * @param l
     *            the callback to register
     */
    public void setMapMarkerDragListener(final MapMarker.OnDragListener l) {
        // The fragment keeps no copy of the listener; the impl holds it.
        impl.setMapMarkerDragListener(l);
    }

    /**
     * Reassign the touch listener for the underlying map view.
     *
     * @param listener
     *            The touch listener
     */
    public void setOnTouchListener(final View.OnTouchListener listener) {
        // Replaces the touch listener on the underlying map view instead of adding another.
        impl.setOnTouchListener(listener);
    }

}
