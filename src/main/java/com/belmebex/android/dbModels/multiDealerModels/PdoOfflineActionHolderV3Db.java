/*
 * ObjectBox entity with a stored id, eventUUID, syncTimeStamp and dealerUUID. Its list of
 * PickupDeliveryOfflineActionV3Db is not a column of its own; it is filled from each action whose
 * to-one points back to this holder, as described in PdoOfflineActionHolderV3Db_.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

import java.util.Date;

@Entity
public class PdoOfflineActionHolderV3Db {
    @Id
    public long id;
    public String eventUUID;
    public Date syncTimeStamp;
    public String dealerUUID;
    /**
     * Created per instance with this as owner; putting the holder applies pending list changes by
     * linking each action's to-one to this holder's id.
     */
    @Backlink
    public ToMany<PickupDeliveryOfflineActionV3Db> pickupDeliveryOfflineActionV3Db = new ToMany<PickupDeliveryOfflineActionV3Db>(this, PdoOfflineActionHolderV3Db_.pickupDeliveryOfflineActionV3Db);
    /**
     * Set by the cursor on put; transient, so it is neither stored as a column nor serialized.
     */
    transient BoxStore __boxStore;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEventUUID() {
        return eventUUID;
    }

    public void setEventUUID(String eventUUID) {
        this.eventUUID = eventUUID;
    }

    public Date getSyncTimeStamp() {
        return syncTimeStamp;
    }

    public void setSyncTimeStamp(Date syncTimeStamp) {
        this.syncTimeStamp = syncTimeStamp;
    }

    public ToMany<PickupDeliveryOfflineActionV3Db> getPickupDeliveryOfflineActionV3Db() {
        return pickupDeliveryOfflineActionV3Db;
    }

    public void setPickupDeliveryOfflineActionV3Db(ToMany<PickupDeliveryOfflineActionV3Db> pickupDeliveryOfflineActionV3Db) {
        this.pickupDeliveryOfflineActionV3Db = pickupDeliveryOfflineActionV3Db;
    }

    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
    }
}
