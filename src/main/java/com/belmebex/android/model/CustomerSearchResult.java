/*
 * Three display strings for one search hit: the detail text, the customer id and a phone number.
 * The fields have package access and no validation, and the class is not Serializable.
 */
package com.belmebex.android.model;

public class CustomerSearchResult {
    String customerDetail;
    String customerID;
    String custPhoneNumber;

    public String getCustomerDetail() {
        return customerDetail;
    }

    public void setCustomerDetail(String customerDetail) {
        this.customerDetail = customerDetail;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustPhoneNumber() {
        return custPhoneNumber;
    }

    public void setCustPhoneNumber(String custPhoneNumber) {
        this.custPhoneNumber = custPhoneNumber;
    }
}
