package com.belmebex.android.model.multiDealerModels.pickupDelivery;

/**
 * Body of the V3 create and update calls: the whole trip plus the department list of Request.
 */
public class UpdatePickupDeliveryTripEventRequest extends Request {

    private PickupDeliveryTripEvent pickupDeliveryTripEvent;

    public PickupDeliveryTripEvent getPickupDeliveryTripEvent() {
        return pickupDeliveryTripEvent;
    }

    public void setPickupDeliveryTripEvent(PickupDeliveryTripEvent pickupDeliveryTripEvent) {
        this.pickupDeliveryTripEvent = pickupDeliveryTripEvent;
    }
}
