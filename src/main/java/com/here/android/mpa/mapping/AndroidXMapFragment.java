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

/**
 * <p>
 * The MapFragment class represents a fragment of the application's UI and
 * contains Maps View.
 */
public class AndroidXMapFragment extends Fragment {
    /**
     * All map state lives in impl. It is created with the fragment and, because the instance is
     * retained, it survives view recreation.
     */
    private final MapFragmentImpl impl = new MapFragmentImpl();

    /**
     * Default constructor to construct the map fragment
     */
    public AndroidXMapFragment() {
        // A retained instance is kept across configuration changes such as rotation. The impl and
        // its map persist while only the view is destroyed and rebuilt.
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
        // getActivity() is null before the fragment is attached, so call this overload only while
        // the fragment is attached to an activity.
        impl.init(new ApplicationContext(this.getActivity()), listener);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The application context, not the activity, is passed to the retained impl, so it holds
        // no reference to an activity destroyed on rotation.
        return impl.onCreateView(this.getActivity().getApplicationContext(), inflater, container,
                savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The impl releases its view before the base class detaches it.
        impl.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onInflate(Context ctx, AttributeSet attributes, Bundle savedInstanceState) {
        // The base class handles the inflation first; the impl then reads its own XML attributes.
        super.onInflate(ctx, attributes, savedInstanceState);

        impl.onInflate(attributes, savedInstanceState);
    }

    @Override
    public void onPause() {
        // Pausing runs inner-first (impl, then super), mirroring onResume, which runs super first
        // and then impl.
        impl.onPause();
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        // Forwarded only to the impl; no base behavior is needed here.
        impl.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onResume() {
        // The base fragment is resumed before the map view resumes.
        super.onResume();
        impl.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The impl writes its state into outState before the base class saves it.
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
     * {@link AndroidXMapFragment#addOnMapRenderListener(OnMapRenderListener)}.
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
        // scaleCenter is the focal point used when the rendered map is scaled into rect.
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
     * Sets the Map instance associated with MapFragment.
     *
     * @param aMap
     *            map instance to swap into the map view
     */
    public void setMap(final Map aMap) {
        // Replaces the map shown by the view; the fragment keeps no map reference of its own.
        impl.setMap(aMap);
    }

    /**
     * Registers a callback for getting notified when the user drags an MapMarker.
     *
     * @param l
     *            the callback to register
     */
    public void setMapMarkerDragListener(final MapMarker.OnDragListener l) {
        impl.setMapMarkerDragListener(l);
    }

    /**
     * Reassign the touch listener for the underlying map view.
     *
     * @param listener
     *            The touch listener
     */
    public void setOnTouchListener(final View.OnTouchListener listener) {
        // Replaces any previous touch listener on the map view instead of adding one.
        impl.setOnTouchListener(listener);
    }

}
