/*
 * Read-only dealer address that Gson fills from the session JSON, one field per annotated key.
 * With no setters, values change only through deserialization.
 */
package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Dealer address of the mobile session. Latitude and longitude are numbers here, unlike the text
 * coordinates of the classic Dealer.
 */
public class AddressLiteMobile implements Serializable {

    @SerializedName("line1")
    private String line1;

    @SerializedName("line2")
    private String line2;

    @SerializedName("city")
    private String city;

    @SerializedName("zip")
    private String zip;

    /**
     * zip and zipExt are separate fields and nothing here joins them, so a caller wanting the full
     * postal code combines the two itself.
     */
    @SerializedName("zipExt")
    private String zipExt;

    @SerializedName("addressType")
    private String addressType;

    @SerializedName("phone")
    private String phone;

    /**
     * State and country each have a code field and a text field; these are independent, and one
     * may be present without the other.
     */
    @SerializedName("stateCode")
    private String stateCode;

    @SerializedName("stateDescription")
    private String stateDescription;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("country")
    private String country;

    /**
     * Coordinates are boxed Floats: a missing key leaves null, so unboxing to float without a
     * check throws NullPointerException. A Float also keeps only about seven significant digits,
     * fewer than a Double.
     */
    @SerializedName("latitude")
    private Float latitude;

    @SerializedName("longitude")
    private Float longitude;

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public String getZipExt() {
        return zipExt;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getPhone() {
        return phone;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public Float getLatitude() {
        return latitude;
    }

    public Float getLongitude() {
        return longitude;
    }
}
