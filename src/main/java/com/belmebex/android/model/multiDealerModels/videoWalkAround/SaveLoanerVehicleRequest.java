/*
 * Extends the pickup-delivery Request base, not RequestWalkAround, and adds a single
 * LoanerVehicleModel that the setter stores by reference.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import com.belmebex.android.model.multiDealerModels.pickupDelivery.Request;

public class SaveLoanerVehicleRequest extends Request {

    private LoanerVehicleModel loanerVehicleModel;

    public LoanerVehicleModel getLoanerVehicleModel() {
        return loanerVehicleModel;
    }

    public void setLoanerVehicleModel(LoanerVehicleModel loanerVehicleModel) {
        this.loanerVehicleModel = loanerVehicleModel;
    }
}
