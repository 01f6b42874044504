package com.belmebex.android.model.multiDealerModels.pickupDelivery;

/**
 * Answer of the V3 create and update calls: the UUID of the saved trip.
 */
public class SavePickupDeliveryTripResponse extends Response {

    private String eventUUID;

    public String getEventUUID() {
        return eventUUID;
    }

    public void setEventUUID(String eventUUID) {
        this.eventUUID = eventUUID;
    }
}
