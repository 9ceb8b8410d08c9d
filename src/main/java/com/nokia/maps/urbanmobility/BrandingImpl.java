/*
 * Converts a BrandingData record into a branding value, defaulting missing strings to "" and
 * leaving a missing date null. It wraps the value into the public Branding through a static
 * factory set by setCreator. The class is final, and equality needs the same runtime class, with
 * equals and hashCode covering the same five fields.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.Branding;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import java.util.Date;

import transitmodel.BrandingData;

public final class BrandingImpl {
    static {
        NativeRegistry.register(Branding.class);
    }

    private String name;
    private Date date;
    private String imageUrl;
    private String url;
    private String text;
    /**
     * Null until setCreator runs; toBranding needs it for non-null input.
     */
    private static SdkFactory<Branding, BrandingImpl> creator;

    public static Branding toBranding(BrandingImpl brandingImpl) {
        return brandingImpl != null ? creator.create(brandingImpl) : null;
    }

    public static void setCreator(SdkFactory<Branding, BrandingImpl> creator) {
        BrandingImpl.creator = creator;
    }

    public BrandingImpl(BrandingData brandingData) {
        String s = brandingData.name.value;
        // Missing strings become "", which lets hashCode and equals call methods on name,
        // imageUrl, url and text without null checks.
        this.name = s != null ? s : "";
        Date dateData = brandingData.date.value;
        // The date is kept as it is and may be null; getDate returns the stored object itself
        // rather than a new Date.
        this.date = dateData != null ? dateData : null;
        s = brandingData.imageUrl.value;
        this.imageUrl = s != null ? s : "";
        s = brandingData.url.value;
        this.url = s != null ? s : "";
        s = brandingData.text.value;
        this.text = s != null ? s : "";
    }

    /**
     * For example a name hashing to 2 with no date gives 31*2+0 = 62 before the three remaining
     * strings are folded in.
     */
    public int hashCode() {
        int result = this.name.hashCode();
        result = 31 * result + (this.date != null ? this.date.hashCode() : 0);
        result = 31 * result + this.imageUrl.hashCode();
        result = 31 * result + this.url.hashCode();
        result = 31 * result + this.text.hashCode();
        return result;
    }

    public String getText() {
        return this.text;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public Date getDate() {
        return this.date;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || this.getClass() != object.getClass()) return false;
        BrandingImpl other = (BrandingImpl)object;
        // True only when all five fields match; date uses a null-tolerant check because it alone
        // may be null.
        return !(this.name.equals(other.name) && (this.date != null ? this.date.equals(other.date) : other.date == null) && this.imageUrl.equals(other.imageUrl) && this.url.equals(other.url)) ? false : this.text.equals(other.text);
    }
}
