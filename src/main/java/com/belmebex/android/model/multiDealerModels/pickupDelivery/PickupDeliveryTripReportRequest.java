package com.belmebex.android.model.multiDealerModels.pickupDelivery;

/**
 * Body of the V3 driver payment report for one trip.
 */
public class PickupDeliveryTripReportRequest extends Request {

    private String departmentUUID;

    public String getDepartmentUUID() {
        return departmentUUID;
    }

    public void setDepartmentUUID(String departmentUUID) {
        this.departmentUUID = departmentUUID;
    }
}
