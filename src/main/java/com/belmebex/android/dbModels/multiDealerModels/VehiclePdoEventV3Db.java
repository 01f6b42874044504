/*
 * Holds a vehicle's mileage estimate, make, model, year and VIN as strings in one stored row, read
 * back through getters.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The vehicle of a stored V3 trip (PickupDeliveryTripEventDb.vehiclePdoEventV3Db).
 */
@Entity
public class VehiclePdoEventV3Db {
    @Id
    public long id;
    /**
     * Kept as text, like vehicleYear, so a value is stored and returned exactly as it was set,
     * with no numeric parsing.
     */
    public String estimatedMileage;
    public String vehicleMake;
    public String vehicleModel;
    public String vehicleYear;
    public String vin;

    public String getEstimatedMileage() {
        return estimatedMileage;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleYear() {
        return vehicleYear;
    }

    public String getVin() {
        return vin;
    }
}
