package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import java.util.List;

/**
 * Body of the V3 loaner list: the loaner statuses and dealers to list loaners for.
 */
public class GetLoanerVehiclsByFilterRequest extends Request {

    private List<String> loanerStatusList;
    private List<Long> dealerIDList;

    public List<String> getLoanerStatusList() {
        return loanerStatusList;
    }

    public void setLoanerStatusList(List<String> loanerStatusList) {
        this.loanerStatusList = loanerStatusList;
    }

    public List<Long> getDealerIDList() {
        return dealerIDList;
    }

    public void setDealerIDList(List<Long> dealerIDList) {
        this.dealerIDList = dealerIDList;
    }
}
