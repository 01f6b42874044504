package com.belmebex.android.model.multiDealerModels.pickupDelivery;

/**
 * Answer of the V3 delete call; status is true when the trips were cancelled.
 */
public class DeleteTripResponse extends Response {

    private boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
