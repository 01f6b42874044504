package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import com.belmebex.android.model.PickupDeliveryAction;

/**
 * One ride action recorded while offline on a V3 trip: the action fields plus the action name
 * (START, START_DRIVING, IN_PROGRESS, NEARBY, END_DRIVING, COMPLETE, CANCEL), sent in recorded order
 * by the offline log endpoint.
 */
public class PickupDeliveryOfflineActionV3 extends PickupDeliveryAction {

    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
