/*
 * Pairs one customer inspection record with the requester and department fields inherited from
 * RequestWalkAround; the record is kept by reference, not copied.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

public class CustomerWalkaroundSaveRequest extends RequestWalkAround {
    private VehicleInspectionData inspectionData;

    public VehicleInspectionData getInspectionData() {
        return inspectionData;
    }

    public void setInspectionData(VehicleInspectionData inspectionData) {
        this.inspectionData = inspectionData;
    }
}
