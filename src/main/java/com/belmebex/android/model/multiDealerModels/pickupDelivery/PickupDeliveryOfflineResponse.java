package com.belmebex.android.model.multiDealerModels.pickupDelivery;

/**
 * Answer of the V3 offline update calls; the callers read only the status code.
 */
public class PickupDeliveryOfflineResponse extends Response {
}
