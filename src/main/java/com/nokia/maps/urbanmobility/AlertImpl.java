/*
 * Converts an AlertData record into an alert value whose nested parts (provider, each transport,
 * and the optional link and branding) are already turned into public SDK objects by their own Impl
 * classes' static converters. toAlert turns this into the public Alert through a static factory
 * that setCreator must set first. Getters hand out a read-only view of the transport list and
 * fresh Date copies, so callers cannot change the stored list or times through them. equals
 * requires the exact AlertImpl class.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.Alert;
import com.here.android.mpa.urbanmobility.Branding;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Provider;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import transitmodel.AlertData;
import transitmodel.TransportData;

public class AlertImpl {
    static {
        // Registers the public Alert class with NativeRegistry when this class is initialized.
        NativeRegistry.register(Alert.class);
    }

    private String text;
    private Provider provider;
    /**
     * Holds already-converted Transport objects; it is either a shared empty list or an ArrayList
     * filled once in the constructor.
     */
    private Collection<Transport> transports;
    private String description;
    private Date startTime;
    private Date endTime;
    private Link link;
    private Branding branding;

    /**
     * Null until setCreator runs; toAlert needs it for any non-null argument.
     */
    private static SdkFactory<Alert, AlertImpl> creator;

    public AlertImpl(AlertData alertData) {
        this.text = alertData.text;
        // The provider goes through ProviderImpl and then toProvider with no presence check,
        // unlike link and branding below.
        this.provider = ProviderImpl.toProvider(new ProviderImpl(alertData.provider));
        // The read-only view is iterated once; each TransportData is wrapped in a TransportImpl
        // and converted to a Transport, keeping the source order.
        Collection<TransportData> transportData = Collections.unmodifiableList(alertData.transports);

        // An empty source reuses Collections.emptyList(), which is immutable; getTransports wraps
        // both cases in a read-only view anyway.
        if(transportData.isEmpty()) {
            this.transports = Collections.emptyList();
        } else {
            this.transports = new ArrayList<Transport>(transportData.size());
            for(TransportData data : transportData) {
                final Transport transport = TransportImpl.fromImpl(new TransportImpl(data));
                this.transports.add(transport);
            }
        }

        this.description = alertData.description;
        // Null start or end times pass through unchanged, and their getters then return null.
        Date dateData = alertData.startTime.value;
        this.startTime = dateData != null ? dateData : null;
        dateData = alertData.endTime.value;
        this.endTime = dateData != null ? dateData : null;
        // Link and branding are optional holders: absent values become null, and present ones go
        // through their Impl constructor and static converter.
        this.link = alertData.link.isPresent() ? LinkImpl.toLink(new LinkImpl(alertData.link.get())) : null;
        this.branding = alertData.branding.isPresent() ? BrandingImpl.toBranding(new BrandingImpl(alertData.branding.get())) : null;
    }

    /**
     * Folds eight fields with multiplier 31. text, provider, transports and description are hashed
     * without null checks, so they must be non-null. The four optional fields add 0 when null.
     */
    public int hashCode() {
        int result = this.text.hashCode();
        result = 31 * result + this.provider.hashCode();
        result = 31 * result + this.transports.hashCode();
        result = 31 * result + this.description.hashCode();
        result = 31 * result + (this.startTime != null ? this.startTime.hashCode() : 0);
        result = 31 * result + (this.endTime != null ? this.endTime.hashCode() : 0);
        result = 31 * result + (this.link != null ? this.link.hashCode() : 0);
        result = 31 * result + (this.branding != null ? this.branding.hashCode() : 0);
        return result;
    }

    public static Alert toAlert(AlertImpl alertImpl) {
        return alertImpl != null ? creator.create(alertImpl) : null;
    }

    public static void setCreator(SdkFactory<Alert, AlertImpl> c) {
        creator = c;
    }

    public Branding getBranding() {
        return this.branding;
    }

    public String getText() {
        return this.text;
    }

    public String getDescription() {
        return this.description;
    }

    public Provider getProvider() {
        return this.provider;
    }

    public Link getLink() {
        return this.link;
    }

    public Collection<Transport> getTransports() {
        // Returns a read-only view over the stored list, not a copy.
        return Collections.unmodifiableCollection(this.transports);
    }

    public Date getStartTime() {
        // Returns a new Date on each call, so changing the result leaves this alert untouched.
        return this.startTime != null ? new Date(this.startTime.getTime()) : null;
    }

    public Date getEndTime() {
        return this.endTime != null ? new Date(this.endTime.getTime()) : null;
    }

    /**
     * Requires exactly AlertImpl, so subclass instances never compare equal. The four required
     * fields are compared directly and the optional ones with null-tolerant checks, matching
     * hashCode.
     */
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        } else if(object != null && AlertImpl.class == object.getClass()) {
            AlertImpl other = (AlertImpl)object;
            return this.text.equals(other.text) && this.provider.equals(other.provider) && this.transports.equals(other.transports) && this.description.equals(other.description) && (this.startTime != null ? this.startTime.equals(other.startTime) : other.startTime == null) && (this.endTime != null ? this.endTime.equals(other.endTime) : other.endTime == null) && (this.link != null ? this.link.equals(other.link) : other.link == null) && (this.branding != null ? this.branding.equals(other.branding) : other.branding == null);
        } else {
            return false;
        }
    }
}
