/*
 * Identifies a single trip to delete by its UUID, extending the shared Request base with one
 * string field.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

public class DeletePickupDeliveryTripRequest extends Request {
    private String tripUUID;

    public String getTripUUUID() {
        return tripUUID;
    }

    public void setTripUUUID(String tripUUUID) {
        this.tripUUID = tripUUUID;
    }
}
