/*
 * Extends Response with the list of loaner vehicles, typed as LoanerVehicleModel from the
 * videoWalkAround package. The setter keeps the given list reference.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerVehicleModel;

import java.util.List;

public class LoanerVehicleListResponse extends Response {

    private List<LoanerVehicleModel> loanerList;

    public List<LoanerVehicleModel> getLoanerList() {
        return loanerList;
    }

    public void setLoanerList(List<LoanerVehicleModel> loanerList) {
        this.loanerList = loanerList;
    }
}
