/*
 * Adds five string identifiers to the pickup-and-delivery Request base: department, dealer
 * associate and customer UUIDs, plus customer and advisor numbers. Each pair of accessors only
 * stores or returns its field, so nothing here checks that the values are present or agree with
 * each other.
 */
package com.belmebex.android.model.multiDealerModels;

import com.belmebex.android.model.multiDealerModels.pickupDelivery.Request;

public class PickupDeliveryCallRequest extends Request {
    private String departmentUUID;
    private String dealerAssociateUUID;
    private String customerUUID;
    /**
     * The customer and advisor numbers are kept as strings, so leading zeros or non-digit
     * characters pass through unchanged.
     */
    private String customerNumber;
    private String advisorNumber;

    public String getDepartmentUUID() {
        return departmentUUID;
    }

    public void setDepartmentUUID(String departmentUUID) {
        this.departmentUUID = departmentUUID;
    }

    public String getDealerAssociateUUID() {
        return dealerAssociateUUID;
    }

    public void setDealerAssociateUUID(String dealerAssociateUUID) {
        this.dealerAssociateUUID = dealerAssociateUUID;
    }

    public String getCustomerUUID() {
        return customerUUID;
    }

    public void setCustomerUUID(String customerUUID) {
        this.customerUUID = customerUUID;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getAdvisorNumber() {
        return advisorNumber;
    }

    public void setAdvisorNumber(String advisorNumber) {
        this.advisorNumber = advisorNumber;
    }
}
