package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A vehicle of a matching customer of a stored pickup/delivery trip (MatchingCustomerDb.vehiclePdoDbs).
 */
@Entity
public class VehiclePdoDb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String vehicleMake;
    public String vehicleModel;
    public String vehicleYear;
    public String vin;
    public String estimatedMileage;
    public ToOne<MatchingCustomerDb> matchingCustomerDb = new ToOne<>(this, VehiclePdoDb_.matchingCustomerDb);
}
