package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import java.util.List;

/**
 * Base of the V3 pickup & delivery request bodies: every V3 call names the departments the acting
 * associate works in, so the server can check access across dealers.
 */
public class Request {

    private List<String> dealerDepartmentUUIDList;

    public List<String> getDealerDepartmentUUIDList() {
        return dealerDepartmentUUIDList;
    }

    public void setDealerDepartmentUUIDList(List<String> dealerDepartmentUUIDList) {
        this.dealerDepartmentUUIDList = dealerDepartmentUUIDList;
    }
}
