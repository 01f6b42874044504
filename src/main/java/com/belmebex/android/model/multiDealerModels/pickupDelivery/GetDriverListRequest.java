/*
 * Adds no fields, so a driver-list call sends only what the Request base carries.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

public class GetDriverListRequest extends Request {
}
