/*
 * Holds an access point's coordinate, name and code as a value key and turns it into the public
 * AccessPoint through a factory kept in a static field. The constructor copies the data out of
 * AccessPointData, equals and hashCode use all three fields, and toAccessPoint hands the key to
 * the factory.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.AccessPoint;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import model.AccessPointData;
import util.HashUtils;

public class AccessPointKey {
    private static SdkFactory<AccessPoint, AccessPointKey> factory;
    private GeoCoordinate coordinate;
    private String name;
    private String code;

    static {
        NativeRegistry.register(AccessPoint.class);
    }

    public AccessPointKey(AccessPointData data) {
        this.coordinate = new GeoCoordinate(data.coordinate.latitude, data.coordinate.longitude);
        String valueOrEmpty = data.name.value;
        // Null name and code values become empty strings so equals and hashCode can call methods
        // on them without null checks; a null name and an empty name therefore give equal keys.
        this.name = valueOrEmpty == null ? "" : valueOrEmpty;
        this.code = data.code.value == null ? "" : data.code.value;
    }

    public GeoCoordinate getCoordinate() {
        return this.coordinate;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals an AccessPointKey.
        if (obj == null || AccessPointKey.class != obj.getClass()) {
            return false;
        }
        AccessPointKey that = (AccessPointKey) obj;
        if (!this.coordinate.equals(that.coordinate) || !this.name.equals(that.name) || !this.code.equals(that.code)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.coordinate.hashCode() * 31;
        int combined = HashUtils.combine(this.name, result, 31);
        return this.code.hashCode() + combined;
    }

    /**
     * A null key returns null without touching the factory; for any other key, setFactory must
     * already have run.
     */
    public static AccessPoint toAccessPoint(AccessPointKey impl) {
        if (impl != null) {
            return factory.create(impl);
        }
        return null;
    }

    public static void setFactory(SdkFactory<AccessPoint, AccessPointKey> sdkFactory) {
        factory = sdkFactory;
    }
}
