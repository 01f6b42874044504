/*
 * A stored record linking a customer VIN to an event UUID, with a sync time and a multi-dealer
 * flag; its fields are public and are also reachable through getters and setters.
 */
package com.belmebex.android.dbModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Date;

@Entity
public class PickupDeliveryVehicleOfflineDataDb {

    /**
     * The store key; it holds 0 until the object is first put.
     */
    @Id
    public long id;

    public String customerVIN;

    public String eventUUID;

    public Date syncTimeStamp;

    /**
     * Starts as false until setMultiDealer is called; the accessors are isMultiDealer and
     * setMultiDealer, while the field itself is named isMultiDealer.
     */
    public boolean isMultiDealer = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCustomerVIN() {
        return customerVIN;
    }

    public void setCustomerVIN(String customerVIN) {
        this.customerVIN = customerVIN;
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


    public boolean isMultiDealer() {
        return isMultiDealer;
    }

    public void setMultiDealer(boolean multiDealer) {
        isMultiDealer = multiDealer;
    }
}
