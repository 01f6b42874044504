/*
 * Holds one sub-trip as an ObjectBox entity: driver id and names, status, transport and ride type
 * strings, plus a to-one link to a PickUpDropOffEventDb. SubTripLightDbCursor reads these fields
 * through the getters when putting. After a put, the cursor sets the id and the transient store
 * reference.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * An object that represents the subtrip.
 */
@Entity
public class SubTripLightDb {

    @Id
    public long id;

    public String driverUUID;

    public String driverFirstName;

    public String driverLastName;

    public String subTripStatus;

    public String transportType;

    public String subRideType;

    public String subTripUUID;

    public ToOne<PickUpDropOffEventDb> getPickUpDropOffEventDb() {
        return pickUpDropOffEventDb;
    }

    public void setPickUpDropOffEventDb(ToOne<PickUpDropOffEventDb> pickUpDropOffEventDb) {
        this.pickUpDropOffEventDb = pickUpDropOffEventDb;
    }

    /**
     * Built with this object and the relation info from SubTripLightDb_, which ties the link to
     * the pickUpDropOffEventDbId property; the cursor stores only the target's id.
     */
    public ToOne<PickUpDropOffEventDb> pickUpDropOffEventDb = new ToOne<>(this, SubTripLightDb_.pickUpDropOffEventDb);

    /**
     * Filled with the store by the cursor's put; transient, so Java serialisation leaves it out.
     */
    transient BoxStore __boxStore;

    /**
     * No-argument constructor, which ObjectBox uses to build objects from stored data.
     */
    public SubTripLightDb() {
    }


    /**
     * Zero until the first put, which assigns the id and sets it here.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDriverUUID() {
        return driverUUID;
    }

    public void setDriverUUID(String driverUUID) {
        this.driverUUID = driverUUID;
    }

    public String getDriverFirstName() {
        return driverFirstName;
    }

    public void setDriverFirstName(String driverFirstName) {
        this.driverFirstName = driverFirstName;
    }

    public String getDriverLastName() {
        return driverLastName;
    }

    public void setDriverLastName(String driverLastName) {
        this.driverLastName = driverLastName;
    }

    public String getSubTripStatus() {
        return subTripStatus;
    }

    public void setSubTripStatus(String subTripStatus) {
        this.subTripStatus = subTripStatus;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public String getSubRideType() {
        return subRideType;
    }

    public void setSubRideType(String subRideType) {
        this.subRideType = subRideType;
    }

    public String getSubTripUUID() {
        return subTripUUID;
    }

    public void setSubTripUUID(String subTripUUID) {
        this.subTripUUID = subTripUUID;
    }
}
