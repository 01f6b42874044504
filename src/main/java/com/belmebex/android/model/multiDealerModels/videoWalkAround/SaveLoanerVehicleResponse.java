package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import com.belmebex.android.model.multiDealerModels.pickupDelivery.Response;

/**
 * Answer of rest02/pickupdelivery/v3/create/loaner. The caller checks only the HTTP status.
 */
public class SaveLoanerVehicleResponse extends Response {
}
