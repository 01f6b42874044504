/*
 * Holds the customer inspection records for one response on top of the shared Response base; the
 * list is stored and returned by reference, not copied.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import com.belmebex.android.model.multiDealerModels.pickupDelivery.Response;

import java.util.List;

public class CustomerWalkaroundResponse extends Response{
        List<VehicleInspectionData> inspectionData;

    public List<VehicleInspectionData> getInspectionData() {
        return inspectionData;
    }

    public void setInspectionData(List<VehicleInspectionData> inspectionData) {
        this.inspectionData = inspectionData;
    }

}
