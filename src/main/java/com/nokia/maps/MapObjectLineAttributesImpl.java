/*
 * Holds the drawing attributes of a map line: color, width, depth test, extrusion, perspective,
 * dash lengths, cap and joint style, pattern and outline. All values are read and written through
 * native methods on the object created by the base class. The Java setters check ranges where
 * needed, split ARGB colors into channels and then call notifyChanged after the native write.
 * Native setters called directly, such as setExtrusionEnabled or setCustomPattern, skip that
 * notification.
 */
package com.nokia.maps;

import android.graphics.Color;

import com.here.android.mpa.common.Image;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

@HybridPlus
public class MapObjectLineAttributesImpl extends MapObjectImpl
{
    /**
     * Wraps an existing native attributes object whose address is handed to the base class.
     */
    @HybridPlusNative
    public MapObjectLineAttributesImpl(long gfxAttributesAddress)
    {
        super(gfxAttributesAddress);
    }

    public MapObjectLineAttributesImpl()
    {
        super();
    }

    /**
     * Color.red/green/blue/alpha pull out the 8-bit channels, so 0x80FF0000 becomes r=255, g=0,
     * b=0, a=128 for the native call.
     */
    public void setLineColor(int argb)
    {
        setLineColorNative(Color.red(argb), Color.green(argb), Color.blue(argb), Color.alpha(argb));
        notifyChanged();
    }

    public native void setLineColorNative(int r, int g, int b, int a);

    public native int getLineColor();

    public native boolean getDepthTestEnabled();

    /**
     * The native write runs first, so notifyChanged reports the new state.
     */
    public void setDepthTestEnabled(boolean enable) {
        setDepthTestEnabledNative(enable);
        notifyChanged();
    }
    public native void setDepthTestEnabledNative(boolean enable);

    /**
     * Both ends are inclusive: 0 and 100 pass, while -1 or 101 throw before any native write or
     * notification.
     */
    public void setLineWidth(int width)
    {
        if(width < 0 || width > 100)
            throw new IllegalArgumentException(
                    "Line width is not within the supported range [0..100].");
        setLineWidthNative(width);
        notifyChanged();
    }

    public native void setLineWidthNative(int width);

    public native int getLineWidth();

    public native boolean isExtrusionEnabled();

    public native void setExtrusionEnabled(boolean e);

    public native boolean isPerspectiveEnabled();

    public native void setPerspectiveEnabled(boolean p);

    /**
     * Unlike line width, zero is rejected here, so a dash segment always has a positive length.
     */
    public void setDashPrimaryLength(int length) {
        if (length <= 0)
            throw new IllegalArgumentException("Length of a dash segment must be > 0");
        setDashPrimaryLengthNative(length);
        notifyChanged();
    }

    public native void setDashPrimaryLengthNative(int length);

    public native int getDashPrimaryLength();

    /**
     * Same rule as the primary length: only values of 1 or more reach the native side.
     */
    public void setDashSecondaryLength(int length) {
        if (length <= 0)
            throw new IllegalArgumentException("Length of a dash segment must be > 0");
        setDashSecondaryLengthNative(length);
        notifyChanged();
    }

    public native void setDashSecondaryLengthNative(int length);

    public native int getDashSecondaryLength();

    public int getLineCapStyle() { return getLineCapStyleNative(); }

    /**
     * notifyChanged runs only when the native setter returns true; on false no change is reported.
     */
    public void setLineCapStyle(int capStyle)
    {
        if (setLineCapStyleNative(capStyle))
            notifyChanged();
    }

    public native int getLineCapStyleNative();

    public native boolean setLineCapStyleNative(int capStyle);

    /**
     * Has no Java wrapper, so a joint style change sends no notifyChanged.
     */
    public native void setLineJointStyleNative(int jointStyle);

    public native int getLineJointStyleNative();

    public int getPatternStyle() { return getPatternStyleNative(); }

    /**
     * No range check: any int is passed to the native side and always followed by a notification.
     */
    public void setPatternStyle(int style) {
        setPatternStyleNative(style);
        notifyChanged();
    }

    public native void setPatternStyleNative(int style);

    public native int getPatternStyleNative();

    public native ImageImpl getCustomPattern();

    /**
     * Converts the native ImageImpl into the public Image type through ImageImpl.create.
     */
    public final Image getCustomPatternImage()
    {
        return ImageImpl.create(getCustomPattern());
    }

    public native void setCustomPattern(ImageImpl img);

    /**
     * Splits the ARGB value into channels the same way setLineColor does.
     */
    public void setOutlineColor(int argb)
    {
        setOutlineColorNative(Color.red(argb),
                Color.green(argb),
                Color.blue(argb),
                Color.alpha(argb));
        notifyChanged();
    }

    public native void setOutlineColorNative(int colorRed,
                                              int colorGreen,
                                              int colorBlue,
                                              int colorAlpha);

    public native int getOutlineColor();

    /**
     * Uses the same inclusive [0..100] bound as setLineWidth.
     */
    public void setOutlineWidth(int width)
    {
        if(width < 0 || width > 100)
            throw new IllegalArgumentException(
                    "Outline width is not within the supported range [0..100].");
        setOutlineWidthNative(width);
        notifyChanged();
    }

    public native void setOutlineWidthNative(int width);

    public native int getOutlineWidth();
}
