/*
 * Stores the vehicle details of a walk-around as a flat ObjectBox entity with plain getters and
 * setters and no relations of its own.
 */
package com.belmebex.android.dbModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The vehicle of a stored walk-around (WalkaroundData.vehicleDb).
 */
@Entity
public class VehicleDb {
    /**
     * Stays 0 until the store assigns an id on the first put.
     */
    @Id
    public long id;
    /**
     * Mileage and year are text like the other fields, so whatever format the source gives is
     * kept, and nothing here parses or checks them.
     */
    public String estimatedMileage;
    public String vehicleMake;
    public String vehicleModel;
    public String vehicleYear;
    public String vin;

    public String getEstimatedMileage() {
        return estimatedMileage;
    }

    public void setEstimatedMileage(String estimatedMileage) {
        this.estimatedMileage = estimatedMileage;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicleMake = vehicleMake;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleYear() {
        return vehicleYear;
    }

    public void setVehicleYear(String vehicleYear) {
        this.vehicleYear = vehicleYear;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
