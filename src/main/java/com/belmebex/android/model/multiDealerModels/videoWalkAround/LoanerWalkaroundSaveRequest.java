/*
 * Pairs one loaner inspection record with the requester and department fields from
 * RequestWalkAround, keeping the record by reference as given to the setter.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

public class LoanerWalkaroundSaveRequest extends RequestWalkAround {

    private LoanerVehicleInspectionData inspectionData;

    public LoanerVehicleInspectionData getInspectionData() {
        return inspectionData;
    }

    public void setInspectionData(LoanerVehicleInspectionData inspectionData) {
        this.inspectionData = inspectionData;
    }
}
