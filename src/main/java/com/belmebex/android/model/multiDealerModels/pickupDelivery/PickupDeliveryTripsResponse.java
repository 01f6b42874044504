package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import java.util.List;

/**
 * Trips answered by the V3 list, single-trip and customer-trip endpoints; the single-trip fetch
 * answers a list of one.
 */
public class PickupDeliveryTripsResponse extends Response {

    private List<PickupDeliveryTripEvent> pickupDeliveryTripsList;

    public List<PickupDeliveryTripEvent> getPickupDeliveryTripsList() {
        return pickupDeliveryTripsList;
    }

    public void setPickupDeliveryTripsList(List<PickupDeliveryTripEvent> pickupDeliveryTripsList) {
        this.pickupDeliveryTripsList = pickupDeliveryTripsList;
    }
}
