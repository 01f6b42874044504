package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A dealer associate of the dealer's staff list (service advisors, drivers), with the role name
 * that labels staff messages.
 */
public class DealerAssociateLiteExtended {

    @SerializedName("id")
    private Long id;

    @SerializedName("dealerAssociateUUID")
    private String dealerAssociateUUID;

    @SerializedName("fname")
    private String fname;

    @SerializedName("lname")
    private String lname;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("roleName")
    private String roleName;

    public Long getId() {
        return id;
    }

    public String getDealerAssociateUUID() {
        return dealerAssociateUUID;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRoleName() {
        return roleName;
    }
}
