/*
 * Stores a dealer's postal address, phone and position as a flat ObjectBox entity. Every field is
 * optional and is read and written through plain accessors.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The address of a stored dealer (DealerLiteMobileDb.address).
 */
@Entity
public class AddressLiteMobileDb {
    /**
     * Stays 0 until the store assigns an id on put.
     */
    @Id
    public long id;
    public String line1;
    public String line2;
    public String city;
    /**
     * Zip, extension and phone are strings, so leading zeros and any punctuation are kept exactly
     * as given.
     */
    public String zip;
    public String zipExt;
    public String addressType;
    public String phone;
    /**
     * State and country each come as a code plus a readable name, kept side by side with no check
     * that the two match.
     */
    public String stateCode;
    public String stateDescription;
    public String countryCode;
    public String country;
    /**
     * The position uses boxed Float, which is single precision, unlike the Double coordinates of
     * the pickup/delivery event. Either value may be null when no position was given.
     */
    public Float latitude;
    public Float longitude;

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getZipExt() {
        return zipExt;
    }

    public void setZipExt(String zipExt) {
        this.zipExt = zipExt;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    public void setStateDescription(String stateDescription) {
        this.stateDescription = stateDescription;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Returns null when unset, so a caller that needs a float must check for null first.
     */
    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }
}
