/*
 * Returns loaner inspection records as a list on top of the Response base; it mirrors
 * CustomerWalkaroundResponse but holds LoanerVehicleInspectionData elements.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import com.belmebex.android.model.multiDealerModels.pickupDelivery.Response;

import java.util.List;

public class LoanerWalkaroundResponse extends Response {
    List<LoanerVehicleInspectionData> inspectionData;

    public List<LoanerVehicleInspectionData> getInspectionData() {
        return inspectionData;
    }

    public void setInspectionData(List<LoanerVehicleInspectionData> inspectionData) {
        this.inspectionData = inspectionData;
    }
}
