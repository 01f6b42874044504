/*
 * Read-only vehicle record that Gson fills from the make, model, year and vin keys, with year kept
 * as text. Any missing key leaves its field null, and Serializable lets Java serialization write
 * it with whatever holds it.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A vehicle of a customer in the customer search results (CustomerInfo.vehicles).
 */
public class VehicleInfo implements Serializable {

    @SerializedName("make")
    private String make;
    @SerializedName("model")
    private String model;
    @SerializedName("year")
    private String year;
    @SerializedName("vin")
    private String vin;

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    public String getVin() {
        return vin;
    }
}
