/*
 * Maps one address entry from JSON through Gson, with each field bound to the key of the same
 * name. There are getters only, so values are filled by Gson.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * One address of a customer's address list; addressType "P" is home, "B" is work.
 */
public class AddressList {

    @SerializedName("addressType")
    private String addressType;
    @SerializedName("line1")
    private String line1;
    @SerializedName("line2")
    private String line2;
    @SerializedName("city")
    private String city;
    @SerializedName("stateCode")
    private String stateCode;
    @SerializedName("country")
    private String country;

    /**
     * Returns the raw type code as received, with no mapping to a label.
     */
    public String getAddressType() {
        return addressType;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getCity() {
        return city;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getCountry() {
        return country;
    }
}
