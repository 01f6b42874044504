/*
 * Sends a batch of offline actions, as PickupDeliveryOfflineActionV3 entries, together with a
 * department UUID, on top of the Request base.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import java.util.List;

public class PickupDeliveryOfflineActionRequest extends Request{

    /**
     * The explicit null matches the field's default, so getLogActions returns null until a list is
     * set.
     */
    private List<PickupDeliveryOfflineActionV3> logActions = null;

    private String departmentUUID;

    public List<PickupDeliveryOfflineActionV3> getLogActions() {
        return logActions;
    }

    public void setLogActions(List<PickupDeliveryOfflineActionV3> logActions) {
        this.logActions = logActions;
    }

    public String getDepartmentUUID() {
        return departmentUUID;
    }

    public void setDepartmentUUID(String departmentUUID) {
        this.departmentUUID = departmentUUID;
    }
}
