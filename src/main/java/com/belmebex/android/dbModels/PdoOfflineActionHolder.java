/*
 * ObjectBox entity for one event, keyed by eventUUID, holding the time it was synced and a
 * @Backlink list of PickupDeliveryOfflineActionDb objects. That list isn't stored here; it is
 * built from the to-one relation on those objects that points back to this holder.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

import java.util.Date;

/**
 * @className : PdoOfflineActionHolder
 * ObjectBox DB entity contains PdoOfflineActionHolder related methods.
 *
 */
@Entity
public class PdoOfflineActionHolder {

    /**
     * 0 marks an object that isn't stored yet; ObjectBox assigns the id on put.
     */
    @Id
    public long id;

    public String eventUUID;

    public Date syncTimeStamp;

    //setup one-to-many relationship ToMany object
    @Backlink
    public ToMany<PickupDeliveryOfflineActionDb> pickupDeliveryOfflineActionDb = new ToMany<>(this, PdoOfflineActionHolder_.pickupDeliveryOfflineActionDb);
    /**
     * transient keeps this out of the stored properties; ObjectBox sets it so the ToMany list can
     * load its objects from the store.
     */
    transient BoxStore __boxStore;


    /**
     *
     * @return id
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     *
     * @return eventUUID
     */
    public String getEventUUID() {
        return eventUUID;
    }

    public void setEventUUID(String eventUUID) {
        this.eventUUID = eventUUID;
    }

    /**
     *
     * @return pickupDeliveryOfflineActionDb
     */
    public ToMany<PickupDeliveryOfflineActionDb> getPickupDeliveryOfflineActionDb() {
        return pickupDeliveryOfflineActionDb;
    }

    public void setPickupDeliveryOfflineActionDb(ToMany<PickupDeliveryOfflineActionDb> pickupDeliveryOfflineActionDb) {
        this.pickupDeliveryOfflineActionDb = pickupDeliveryOfflineActionDb;
    }

    /**
     * @return syncTimeStamp
     */
    public Date getSyncTimeStamp() {
        return syncTimeStamp;
    }


    public void setSyncTimeStamp(Date syncTimeStamp) {
        this.syncTimeStamp = syncTimeStamp;
    }
}
