/*
 * Wraps a transit-model AddressData as an address record with final fields, plus a static hook
 * that turns it into the public Address type. The constructor reads each optional value once. A
 * missing string becomes "", while missing spaces and pNr values stay null, so getters just return
 * fields. The static creator must be installed through setCreator before toAddress is given a
 * non-null value. equals and hashCode cover the same fourteen fields, so equal instances get equal
 * hash codes.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Address;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import transitmodel.AddressData;

public class AddressImpl {
    static {
        NativeRegistry.register(Address.class);
    }

    /**
     * Factory shared by every conversion; it stays null until setCreator runs, and toAddress then
     * throws NullPointerException for any non-null argument.
     */
    private static SdkFactory<Address, AddressImpl> creator;

    /**
     * Maps null to null; otherwise delegates to the installed factory, so setCreator must have
     * been called first.
     */
    public static Address toAddress(AddressImpl addressImpl) {
        return addressImpl != null ? creator.create(addressImpl) : null;
    }

    /**
     * A later call replaces the factory for all following toAddress calls.
     */
    public static void setCreator(SdkFactory<Address, AddressImpl> creator) {
        AddressImpl.creator = creator;
    }

    private final GeoCoordinate coordinate;
    private final String name;
    private final String country;
    private final String countryCode;
    private final String state;
    private final String postalCode;
    private final String district;
    private final String houseNumber;
    /**
     * Nullable, unlike the string fields: a missing spaces value stays null rather than getting a
     * default.
     */
    private final Integer spaces;
    private final String street;
    private final String parkingId;
    /**
     * Nullable like spaces; a missing value is kept as null.
     */
    private final Boolean pNr;
    private final String city;
    private final String openingHours;

    /**
     * Each optional field of addressData is read through its value member, so addressData and each
     * of those holders must be non-null or this throws NullPointerException.
     */
    public AddressImpl(AddressData addressData) {
        this.coordinate = CoordinateConverter.toGeoCoordinate(addressData.coordinate);
        String s = addressData.name.value;
        // A missing string becomes "", so getters and equals never see a null name; the same rule
        // repeats for each string field below.
        this.name = s != null ? s : "";
        s = addressData.country.value;
        this.country = s != null ? s : "";
        s = addressData.countryCode.value;
        this.countryCode = s != null ? s : "";
        s = addressData.state.value;
        this.state = s != null ? s : "";
        s = addressData.postalCode.value;
        this.postalCode = s != null ? s : "";
        s = addressData.city.value;
        this.city = s != null ? s : "";
        s = addressData.district.value;
        this.district = s != null ? s : "";
        s = addressData.street.value;
        this.street = s != null ? s : "";
        s = addressData.houseNumber.value;
        this.houseNumber = s != null ? s : "";
        s = addressData.openingHours.value;
        this.openingHours = s != null ? s : "";
        Integer spacesValue = addressData.spaces.value;
        // Integer and Boolean values are kept as they are, so null passes through and callers of
        // getSpaces and getPNr must handle it.
        this.spaces = spacesValue != null ? spacesValue : null;
        s = addressData.parkingId.value;
        this.parkingId = s != null ? s : "";
        Boolean pNrValue = addressData.pNr.value;
        this.pNr = pNrValue != null ? pNrValue : null;
    }

    public String getCity() {
        return this.city;
    }

    public GeoCoordinate getCoordinate() {
        return this.coordinate;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getHouseNumber() {
        return this.houseNumber;
    }

    public String getName() {
        return this.name;
    }

    public String getOpeningHours() {
        return this.openingHours;
    }

    public String getParkingId() {
        return this.parkingId;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public Integer getSpaces() {
        return this.spaces;
    }

    public String getStreet() {
        return this.street;
    }

    public String getState() {
        return this.state;
    }

    public Boolean getPNr() {
        return this.pNr;
    }

    /**
     * Accepts any AddressImpl, subclasses included, via instanceof. It then compares the fields in
     * order with null-tolerant checks and returns false on the first mismatch, checking spaces
     * last.
     */
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof AddressImpl)) return false;
        AddressImpl other = (AddressImpl)object;
        if (!(this.coordinate != null ? this.coordinate.equals(other.coordinate) : other.coordinate == null)) return false;
        if (!(this.name != null ? this.name.equals(other.name) : other.name == null)) return false;
        if (!(this.country != null ? this.country.equals(other.country) : other.country == null)) return false;
        if (!(this.countryCode != null ? this.countryCode.equals(other.countryCode) : other.countryCode == null) || !(this.state != null ? this.state.equals(other.state) : other.state == null)) return false;
        if (!(this.postalCode != null ? this.postalCode.equals(other.postalCode) : other.postalCode == null) || !(this.city != null ? this.city.equals(other.city) : other.city == null)) return false;
        if (!(this.district != null ? this.district.equals(other.district) : other.district == null) || !(this.street != null ? this.street.equals(other.street) : other.street == null)) return false;
        if (!(this.houseNumber != null ? this.houseNumber.equals(other.houseNumber) : other.houseNumber == null) || !(this.openingHours != null ? this.openingHours.equals(other.openingHours) : other.openingHours == null)) return false;
        if (!(this.parkingId != null ? this.parkingId.equals(other.parkingId) : other.parkingId == null) || !(this.pNr != null ? this.pNr.equals(other.pNr) : other.pNr == null)) {
            return false;
        }
        return this.spaces != null ? this.spaces.equals(other.spaces) : other.spaces == null;
    }

    public int hashCode() {
        // A 31-multiplier fold over all fourteen fields, with null contributing 0; for example a
        // null coordinate gives 0, and a name hashing to 5 then yields 31*0+5 = 5 before country
        // is folded in.
        int result = this.coordinate != null ? this.coordinate.hashCode() : 0;
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.country != null ? this.country.hashCode() : 0);
        result = 31 * result + (this.countryCode != null ? this.countryCode.hashCode() : 0);
        result = 31 * result + (this.state != null ? this.state.hashCode() : 0);
        result = 31 * result + (this.postalCode != null ? this.postalCode.hashCode() : 0);
        result = 31 * result + (this.city != null ? this.city.hashCode() : 0);
        result = 31 * result + (this.district != null ? this.district.hashCode() : 0);
        result = 31 * result + (this.street != null ? this.street.hashCode() : 0);
        result = 31 * result + (this.houseNumber != null ? this.houseNumber.hashCode() : 0);
        result = 31 * result + (this.openingHours != null ? this.openingHours.hashCode() : 0);
        result = 31 * result + (this.spaces != null ? this.spaces.hashCode() : 0);
        result = 31 * result + (this.parkingId != null ? this.parkingId.hashCode() : 0);
        result = 31 * result + (this.pNr != null ? this.pNr.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields starting with city, with the coordinate rendered by its own
        // toString.
        return "AddressImpl{city='" + this.city + '\'' + ", coordinate=" + this.coordinate + ", name='" + this.name + '\'' + ", country='" + this.country + '\'' + ", countryCode='" + this.countryCode + '\'' + ", state='" + this.state + '\'' + ", postalCode='" + this.postalCode + '\'' + ", district='" + this.district + '\'' + ", street='" + this.street + '\'' + ", houseNumber='" + this.houseNumber + '\'' + ", openingHours='" + this.openingHours + '\'' + ", spaces=" + this.spaces + ", parkingId=" + this.parkingId + ", pNr=" + this.pNr + '}';
    }
}
