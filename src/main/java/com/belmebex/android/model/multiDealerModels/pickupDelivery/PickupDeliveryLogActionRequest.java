/*
 * Sends one PickupDeliveryAction along with the department UUID it belongs to, on top of the
 * Request base. Both fields are stored without checks and stay null until set.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import com.belmebex.android.model.PickupDeliveryAction;

public class PickupDeliveryLogActionRequest extends Request {

    private PickupDeliveryAction pickupDeliveryAction;

    private String departmentUUID;

    public PickupDeliveryAction getPickupDeliveryAction() {
        return pickupDeliveryAction;
    }

    public void setPickupDeliveryAction(PickupDeliveryAction pickupDeliveryAction) {
        this.pickupDeliveryAction = pickupDeliveryAction;
    }

    public String getDepartmentUUID() {
        return departmentUUID;
    }

    public void setDepartmentUUID(String departmentUUID) {
        this.departmentUUID = departmentUUID;
    }
}
