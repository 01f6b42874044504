/*
 * ObjectBox entity that stores one offline action record: an event UUID, a sync timestamp and a
 * dealer UUID. PdoOfflineActionHolderV3Cursor writes these fields into the store.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Date;

@Entity
public class PdoOfflineActionHolderV3 {

    /**
     * This is the ObjectBox id. A value of 0 marks an object that has not been stored yet, and the
     * cursor's put writes the assigned id back here.
     */
    @Id
    public long id;

    public String eventUUID;

    public Date syncTimeStamp;

    public String dealerUUID;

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

    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
    }
}
