/*
 * Wraps a provider identifier taken from ProviderData; equality and hash rest on that identifier
 * alone. The static factory, set through setFactory, converts an instance into the public Provider
 * type.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.Provider;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;
import data.ProviderData;

/**
 *   @hide
 */
public class ProviderImpl {

    private static SdkFactory<Provider, ProviderImpl> factory;
    private String providerId;

    static {
        NativeRegistry.ensureInitialized(Provider.class);
    }

    public ProviderImpl(ProviderData data) {
        this.providerId = data.providerId;
    }

    /**
     * @hide
     */
    public static Provider toProvider(ProviderImpl impl) {
        // Null maps to null; otherwise the factory installed by setFactory must already be
        // present.
        return impl != null ? factory.create(impl) : null;
    }

    /**
     * @hide
     */
    public static void setFactory(SdkFactory<Provider, ProviderImpl> factory) {
        ProviderImpl.factory = factory;
    }

    public String getProviderId() {
        return providerId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class check rather than instanceof, so subclasses never compare equal.
        if (o == null || ProviderImpl.class != o.getClass()) {
            return false;
        }

        ProviderImpl provider = (ProviderImpl) o;
        return providerId.equals(provider.providerId);
    }

    @Override
    public int hashCode() {
        return providerId.hashCode();
    }
}
