/*
 * Describes a vehicle by mileage, make, model, year and VIN, all strings mapped from JSON keys,
 * with value equality over those five fields and a helper that builds a display name from year,
 * make and model.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Vehicle implements Serializable
{
    public String getEstimatedMileage() {
        return mEstimatedMileage;
    }

    public void setEstimatedMileage(String estimatedMileage) {
        mEstimatedMileage = estimatedMileage;
    }

    public String getVehicleMake() {
        return mVehicleMake;
    }

    public void setVehicleMake(String vehicleMake) {
        mVehicleMake = vehicleMake;
    }

    public String getVehicleModel() {
        return mVehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        mVehicleModel = vehicleModel;
    }

    public String getVehicleYear() {
        return mVehicleYear;
    }

    public void setVehicleYear(String vehicleYear) {
        mVehicleYear = vehicleYear;
    }

    public String getVin() {
        return mVin;
    }

    public void setVin(String vin) {
        mVin = vin;
    }

    @SerializedName("estimatedMileage")
    private String mEstimatedMileage;
    @SerializedName("vehicleMake")
    private String mVehicleMake;
    @SerializedName("vehicleModel")
    private String mVehicleModel;
    @SerializedName("vehicleYear")
    private String mVehicleYear;
    @SerializedName("vin")
    private String mVin;

    /**
     * Objects.equals lets two null fields match; hashCode hashes the same five fields, so equal
     * vehicles hash alike, but changing a field after storing the object in a hash set or map
     * leaves it under its old hash.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Vehicle)) return false;
        Vehicle vehicle = (Vehicle) obj;
        return Objects.equals(mEstimatedMileage, vehicle.mEstimatedMileage) &&
                Objects.equals(mVehicleMake, vehicle.mVehicleMake) &&
                Objects.equals(mVehicleModel, vehicle.mVehicleModel) &&
                Objects.equals(mVehicleYear, vehicle.mVehicleYear) &&
                Objects.equals(mVin, vehicle.mVin);
    }

    @Override
    public int hashCode() {
            return Objects.hash(mEstimatedMileage, mVehicleMake, mVehicleModel, mVehicleYear, mVin);    }

    /**
     * Works only on the argument v, not on this; if the year is null it returns an empty string
     * whatever make and model hold. Example: year 2019, make M1, model null gives "2019 M1 " with
     * a trailing space; year empty, make M1, model Z gives "M1 Z".
     */
    public String getVehicleName(Vehicle v) {
    String vehicleName = "";
    if (v.getVehicleYear() != null) {
        if (!v.getVehicleYear().isEmpty()) vehicleName += v.getVehicleYear() + " ";
        if (v.getVehicleMake() != null && !v.getVehicleMake().isEmpty()) vehicleName += v.getVehicleMake() + " ";
        if (v.getVehicleModel() != null && !v.getVehicleModel().isEmpty()) vehicleName += v.getVehicleModel();
    }
    return vehicleName;
}
}
