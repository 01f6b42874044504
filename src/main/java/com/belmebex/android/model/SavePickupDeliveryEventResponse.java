/*
 * Wraps one eventUUID string with a getter and setter, and is Serializable so it can be written
 * with Java object serialization.
 */
package com.belmebex.android.model;

import java.io.Serializable;

public class SavePickupDeliveryEventResponse implements Serializable {
    private String eventUUID;

    public String getEventUUID() {
        return eventUUID;
    }

    public void setEventUUID(String eventUUID) {
        this.eventUUID = eventUUID;
    }
}
