/*
 * Extends Request with a single dealer UUID string, which is read and written through one getter
 * and setter.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

public class GetTripByTripUUIDRequest extends Request {
    private String dealerUUID;

    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
    }
}
