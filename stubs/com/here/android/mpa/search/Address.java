// Stands in for com.here.android.mpa.search.Address of the HERE SDK 3.x.
package com.here.android.mpa.search;

/**
 * Only these five fields exist here; the SDK's Address also carries postal code, country and more.
 */
public class Address {
    private final String street;
    private final String houseNumber;
    private final String district;
    private final String city;
    private final String state;

    Address(String street, String houseNumber, String district, String city, String state) {
        this.street = street;
        this.houseNumber = houseNumber;
        this.district = district;
        this.city = city;
        this.state = state;
    }

    public String getStreet() {
        return street;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }
}
