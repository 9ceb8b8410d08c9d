package com.here.android.mpa.ar;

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
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.OnMapRenderListener;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.CompositeFragmentImpl;

/**
 * Thin AndroidX fragment that forwards every call to one CompositeFragmentImpl.
 * SupportCompositeFragment forwards the same calls to the same type, so a change here should be
 * mirrored there.
 */
@HybridPlus
public class AndroidXCompositeFragment extends Fragment {

    /**
     * com.nokia.maps.CompositeFragmentImpl is used as delegate, for both SupportCompositeFragment and AndroidXCompositeFragment.
     */
    private final CompositeFragmentImpl delegate = new CompositeFragmentImpl();

    public AndroidXCompositeFragment(){
        // Retaining the instance keeps this fragment alive across activity recreation, such as a
        // rotation. The final delegate and the state it holds survive with it, so no new delegate
        // is built each time.
        setRetainInstance(true);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void addOnMapRenderListener(final OnMapRenderListener onMapRenderListener) {
        delegate.addOnMapRenderListener(onMapRenderListener);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public ARController getARController() {
        return delegate.getARController();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public ViewRect getClipRect() {
        return delegate.getClipRect();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public Rect getCopyrightBoundaryRect() {
        return delegate.getCopyrightBoundaryRect();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public int getCopyrightLogoHeight() {
        return delegate.getCopyrightLogoHeight();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public CopyrightLogoPosition getCopyrightLogoPosition() {
        return delegate.getCopyrightLogoPosition();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public int getCopyrightLogoWidth() {
        return delegate.getCopyrightLogoWidth();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public int getCopyrightMargin() {
        return delegate.getCopyrightMargin();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public int getHeight() {
        return delegate.getHeight();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public Map getMap() {
        return delegate.getMap();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public MapGesture getMapGesture() {
        return delegate.getMapGesture();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void getScreenCapture(final OnScreenCaptureListener onScreenCaptureListener) {
        delegate.getScreenCapture(onScreenCaptureListener);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public int getWidth() {
        return delegate.getWidth();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void init(final ApplicationContext applicationContext,
                     final OnEngineInitListener onEngineInitListener) {
        delegate.init(applicationContext, onEngineInitListener);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void init(final OnEngineInitListener onEngineInitListener) {
        // Builds the ApplicationContext from the host activity, so call this only while the
        // fragment is attached. getActivity() returns null before attach and after detach.
        delegate.init(new ApplicationContext(getActivity()), onEngineInitListener);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Passes the current host activity along with the inflater. After recreation this is a new
        // activity, even though the fragment and its delegate are retained.
        return delegate.onCreateView(getActivity(), inflater, container, savedInstanceState);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    @Override
    public void onDestroyView() {
        // Teardown runs in reverse of setup: the delegate releases its view before the framework
        // tears the fragment's view down.
        delegate.onDestroyView();
        super.onDestroyView();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    @Override
    public void onInflate(final Context context,
                          final AttributeSet attrs,
                          final Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);

        // Runs after super, so the framework has handled the inflation call before the delegate
        // reads the layout attributes and saved state.
        delegate.onInflate(attrs, savedInstanceState);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    @Override
    public void onPause() {
        // The delegate pauses first, while the fragment is still in the resumed state.
        delegate.onPause();
        super.onPause();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    @Override
    public void onResume() {
        super.onResume();

        // The delegate resumes only after the framework has finished resuming the fragment, the
        // mirror of onPause.
        delegate.onResume();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The delegate writes its state into outState before the bundle is handed on to super.
        delegate.onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void removeOnMapRenderListener(final OnMapRenderListener onMapRenderListener) {
        delegate.removeOnMapRenderListener(onMapRenderListener);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void setClipRect(final ViewRect viewRect) {
        delegate.setClipRect(viewRect);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void setClipRect(final ViewRect viewRect, final PointF pointF) {
        delegate.setClipRect(viewRect, pointF);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void setCopyrightBoundaryRect(final Rect rect) {
        delegate.setCopyrightBoundaryRect(rect);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void setCopyrightLogoPosition(final CopyrightLogoPosition position) {
        delegate.setCopyrightLogoPosition(position);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void setCopyrightMargin(final int margin) {
        delegate.setCopyrightMargin(margin);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void setMapMarkerDragListener(MapMarker.OnDragListener onDragListener) {
        delegate.setMapMarkerDragListener(onDragListener);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        delegate.setOnTouchListener(onTouchListener);
    }
}
