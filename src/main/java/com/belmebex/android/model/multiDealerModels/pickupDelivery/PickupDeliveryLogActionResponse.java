/*
 * Adds nothing to Response, so a log-action reply carries only the base fields.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

public class PickupDeliveryLogActionResponse extends Response {
}
