/*
 * Holds one loaner vehicle as Gson reads it from JSON, each field filled from the key named in its
 * annotation. It has only getters, so its values come solely from deserialization.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A loaner vehicle of the classic loaner endpoints; handed back from the loaner search as an
 * intent extra, hence Serializable.
 */
public class LoanerVehicleResponse implements Serializable {

    @SerializedName("uuid")
    private String uuid;
    @SerializedName("make")
    private String make;
    @SerializedName("model")
    private String model;
    @SerializedName("year")
    private String year;
    @SerializedName("vin")
    private String vin;
    /**
     * Mileage and year arrive as text, not numbers, so callers that compute with them must parse
     * them first.
     */
    @SerializedName("latestMileage")
    private String latestMileage;
    @SerializedName("loanerKey")
    private String loanerKey;

    public String getUuid() {
        return uuid;
    }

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

    public String getLatestMileage() {
        return latestMileage;
    }

    public String getLoanerKey() {
        return loanerKey;
    }
}
