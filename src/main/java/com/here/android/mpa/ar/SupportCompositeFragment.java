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
 * Deprecated twin of AndroidXCompositeFragment that also extends the AndroidX Fragment and
 * forwards every call to its own CompositeFragmentImpl. The two classes must stay in step, so
 * mirror any change in the other.
 */
@Deprecated
@HybridPlus
public class SupportCompositeFragment extends Fragment {

    /**
     * com.nokia.maps.CompositeFragmentImpl is used as delegate, for both SupportCompositeFragment and AndroidXCompositeFragment.
     */
    private final CompositeFragmentImpl delegate = new CompositeFragmentImpl();

    public SupportCompositeFragment(){
        // Retaining the instance keeps this fragment, its final delegate and the state inside it
        // alive when the activity is recreated. Without it, every configuration change would start
        // with a fresh delegate.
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
        // Wraps the host activity in a new ApplicationContext, so this overload works only while
        // attached. getActivity() is null before attach and after detach.
        delegate.init(new ApplicationContext(getActivity()), onEngineInitListener);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Hands the current activity to the delegate. Because the fragment is retained, this can
        // be a different activity from the one the fragment was first created for.
        return delegate.onCreateView(getActivity(), inflater, container, savedInstanceState);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    @Override
    public void onDestroyView() {
        // The delegate releases its view before super runs, in reverse of the order used when
        // views are created.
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

        // Called after super, so the framework handles inflation first and the delegate then reads
        // the attributes and saved state.
        delegate.onInflate(attrs, savedInstanceState);
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    @Override
    public void onPause() {
        // Delegate pauses before the framework, while the fragment is still resumed.
        delegate.onPause();
        super.onPause();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    @Override
    public void onResume() {
        super.onResume();

        // Delegate resumes after the framework, so the order is the reverse of onPause.
        delegate.onResume();
    }

    /**
     * See {@link CompositeFragmentImpl} method documentation
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The delegate's state goes into outState first, and then the bundle is passed to super.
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
