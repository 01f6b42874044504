/*
 * Groups a list of PickupDeliveryOfflineActionV3 entries. It extends neither Request nor Response,
 * and its setter keeps the given list reference.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import java.util.List;

public class PickupDeliveryLogOfflineActionGroupV3 {
    private List<PickupDeliveryOfflineActionV3> logActions;

    public List<PickupDeliveryOfflineActionV3> getLogActions() {
        return logActions;
    }

    public void setLogActions(List<PickupDeliveryOfflineActionV3> logActions) {
        this.logActions = logActions;
    }

}
