package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A V3 trip action logged while offline, waiting in
 * PdoOfflineActionHolderV3Db.pickupDeliveryOfflineActionV3Db until it can be sent.
 */
@Entity
public class PickupDeliveryOfflineActionV3Db {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public Double locationLat;
    public Double locationLon;
    public Double altitude;
    public Double speed;
    public Double orientation;
    public String subTripUUID;
    public String driverUUID;
    public String action;
    public String actionTimeStamp;
    public ToOne<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3DbToOne = new ToOne<>(this, PickupDeliveryOfflineActionV3Db_.pdoOfflineActionHolderV3DbToOne);

    public long getId() {
        return id;
    }
}
