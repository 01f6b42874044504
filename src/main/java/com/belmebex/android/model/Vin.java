/*
 * Read-only result of a VIN decode, filled by Gson.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of rest/vehicle/decodeVin: what the VIN decodes to.
 */
public class Vin {

    @SerializedName("year")
    private String year;
    @SerializedName("model")
    private String model;
    @SerializedName("mileage")
    private String mileage;
    /**
     * The make arrives under the key "brand". Year and mileage come as text, so callers parse them
     * before any arithmetic.
     */
    @SerializedName("brand")
    private String brand;

    public String getYear() {
        return year;
    }

    public String getModel() {
        return model;
    }

    public String getMileage() {
        return mileage;
    }

    public String getBrand() {
        return brand;
    }
}
