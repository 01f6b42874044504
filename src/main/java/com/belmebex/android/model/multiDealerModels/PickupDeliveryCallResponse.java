package com.belmebex.android.model.multiDealerModels;

import com.belmebex.android.model.multiDealerModels.pickupDelivery.Response;

/**
 * Answer of the V3 bridged-call endpoints; the callers read only the status code.
 */
public class PickupDeliveryCallResponse extends Response {
}
