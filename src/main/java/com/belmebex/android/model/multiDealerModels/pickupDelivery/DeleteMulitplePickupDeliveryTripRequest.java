/*
 * Groups several DeletePickupDeliveryTripRequest objects into one Request so that multiple trips
 * can be sent for deletion together. The setter keeps the given list reference as it is.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import java.util.List;

public class DeleteMulitplePickupDeliveryTripRequest extends Request {
    private List<DeletePickupDeliveryTripRequest> deletePickupDeliveryTripRequests;

    public List<DeletePickupDeliveryTripRequest> getDeletePickupDeliveryTripRequests() {
        return deletePickupDeliveryTripRequests;
    }

    public void setDeletePickupDeliveryTripRequests(
            List<DeletePickupDeliveryTripRequest> deletePickupDeliveryTripRequests) {
        this.deletePickupDeliveryTripRequests = deletePickupDeliveryTripRequests;
    }
}
