package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One vehicle configuration (year, make, model) from rest02/vehicle/configs; handed back from the
 * vehicle search as the extra "vehicleConfig".
 */
public class VehicleConfig implements Serializable {

    @SerializedName("year")
    private String year;
    @SerializedName("make")
    private String make;
    @SerializedName("model")
    private String model;

    public String getYear() {
        return year;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }
}
