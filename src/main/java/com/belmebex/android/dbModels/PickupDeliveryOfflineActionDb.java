package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A trip action logged while offline, waiting in PdoOfflineActionHolder.pickupDeliveryOfflineActionDb
 * until it can be sent.
 */
@Entity
public class PickupDeliveryOfflineActionDb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String actionTimeStamp;
    public Double locationLat;
    public Double locationLon;
    public Double altitude;
    public Double speed;
    public Double orientation;
    public String subTripUUID;
    public String driverUUID;
    public String action;
    public ToOne<PdoOfflineActionHolder> pdoOfflineActionHolder = new ToOne<>(this, PickupDeliveryOfflineActionDb_.pdoOfflineActionHolder);

    public long getId() {
        return id;
    }
}
