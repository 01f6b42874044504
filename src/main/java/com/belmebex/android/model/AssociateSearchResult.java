package com.belmebex.android.model;

import java.io.Serializable;

/**
 * One dealer associate found by the associate search, parsed from a reply record
 * "id first last phone department role". Serializable, because the chosen one travels back to
 * NotificationActivity as an Intent extra.
 */
public class AssociateSearchResult implements Serializable {

    private String dealerAssociateID;
    private String associateName;
    private String phone;
    private String departmentName;
    private String role;

    public String getDealerAssociateID() {
        return dealerAssociateID;
    }

    public void setDealerAssociateID(String dealerAssociateID) {
        this.dealerAssociateID = dealerAssociateID;
    }

    public String getAssociateName() {
        return associateName;
    }

    public void setAssociateName(String associateName) {
        this.associateName = associateName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
