/*
 * Holds a trip segment row for ObjectBox: seven nullable strings about the driver, status,
 * transport and ride type and the segment's UUID, plus a to-one link to a
 * PickupDeliveryTripEventDb. SubTripLightV3DbCursor reads the strings through the getters and
 * stores the link as pickupDeliveryTripEventDbId. A null string is left out of the record.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class SubTripLightV3Db {
    /**
     * The cursor sets this on each put, and ObjectBox uses it to resolve the to-one relation
     * lazily. Being transient keeps it from being stored as a property.
     */
    transient BoxStore __boxStore;

    @Id
    public long id;

    public String driverUUID;
    public String driverFirstName;
    public String driverLastName;
    public String subTripStatus;
    public String transportType;
    public String subRideType;

    public String subTripUUID;

    /**
     * Bound to this entity through the relation info in SubTripLightV3Db_. put writes the target
     * first when it still needs an ID, then stores getTargetId.
     */
    public ToOne<PickupDeliveryTripEventDb> pickupDeliveryTripEventDb = new ToOne<>(this, SubTripLightV3Db_.pickupDeliveryTripEventDb);

    /**
     * ObjectBox needs a no-argument constructor to build entities when reading them.
     */
    public SubTripLightV3Db() {
    }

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

    public ToOne<PickupDeliveryTripEventDb> getPickupDeliveryTripEventDb() {
        return pickupDeliveryTripEventDb;
    }

    public void setPickupDeliveryTripEventDb(ToOne<PickupDeliveryTripEventDb> pickupDeliveryTripEventDb) {
        this.pickupDeliveryTripEventDb = pickupDeliveryTripEventDb;
    }
}
