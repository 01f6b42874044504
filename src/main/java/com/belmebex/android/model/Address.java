/*
 * Carries a dealer's postal address in the shape Gson maps it. Each @SerializedName gives the JSON
 * key for an m-prefixed field, so mLine1 reads and writes "line1". The class has setters but no
 * getters.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Postal address of a dealer. The dealer's coordinates are kept on Dealer, not here.
 */
public class Address {

    /**
     * Gson matches the key named here, not the field name, so renaming the field keeps the JSON
     * unchanged, while editing the annotation changes it.
     */
    @SerializedName("line1")
    private String mLine1;

    @SerializedName("line2")
    private String mLine2;

    @SerializedName("city")
    private String mCity;

    @SerializedName("zip")
    private String mZip;

    /**
     * The ZIP extension travels under its own key, apart from zip, and is not joined to it here.
     */
    @SerializedName("zipExt")
    private String mZipExt;

    @SerializedName("addressType")
    private String mAddressType;

    @SerializedName("phone")
    private String mPhone;

    /**
     * State code and state description are two separate keys, so both have to be set for both to
     * appear.
     */
    @SerializedName("stateCode")
    private String mStateCode;

    @SerializedName("stateDescription")
    private String mStateDescription;

    /**
     * Country is likewise split into a code and a name, each with its own setter.
     */
    @SerializedName("countryCode")
    private String mCountryCode;

    @SerializedName("country")
    private String mCountry;

    public void setLine1(String line1) {
        mLine1 = line1;
    }

    public void setLine2(String line2) {
        mLine2 = line2;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setZip(String zip) {
        mZip = zip;
    }

    public void setZipExt(String zipExt) {
        mZipExt = zipExt;
    }

    public void setAddressType(String addressType) {
        mAddressType = addressType;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setStateCode(String stateCode) {
        mStateCode = stateCode;
    }

    public void setStateDescription(String stateDescription) {
        mStateDescription = stateDescription;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setCountry(String country) {
        mCountry = country;
    }
}
