/*
 * Read-only associate record from the mobile session, filled by Gson. It nests the associate's
 * role, department and dealer plus lists of authorities, features and preferences, so one object
 * carries that associate's whole session data. Because it is Serializable, every nested type must
 * be Serializable for the graph to be written, and each nested type here is.
 */
package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One dealer associate of the mobile session (createsessionformobile). sessionID is the per-dealer
 * session id (kid) of this associate; id is the numeric associate id as text.
 */
public class DealerAssociateLiteMobile implements Serializable {

    @SerializedName("sessionID")
    private String sessionID;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("id")
    private String id;

    /**
     * The keys are "fName" and "lName" with a capital N, and the getters are getfName and
     * getlName; a change in key spelling stops Gson from filling the field.
     */
    @SerializedName("fName")
    private String fName;

    @SerializedName("lName")
    private String lName;

    @SerializedName("phone")
    private String phone;

    /**
     * textNumber is kept apart from phone; the two may differ, or either may be missing.
     */
    @SerializedName("textNumber")
    private String textNumber;

    @SerializedName("email")
    private String email;

    @SerializedName("role")
    private RoleLiteMobile role;

    @SerializedName("dealerDepartment")
    private DealerDepartmentLiteMobile dealerDepartment;

    /**
     * Authorities, features and preferences are null, not empty, when their key is missing, so
     * callers check before iterating.
     */
    @SerializedName("authorities")
    private List<DealerAssociateAuthorityLiteMobile> authorities;

    @SerializedName("features")
    private List<FeatureLiteMobile> features;

    @SerializedName("preferences")
    private List<DealerAssociatePreferenceLiteMobile> preferences;

    @SerializedName("dealer")
    private DealerLiteMobile dealer;

    public String getSessionID() {
        return sessionID;
    }

    public String getUuid() {
        return uuid;
    }

    public String getId() {
        return id;
    }

    public String getfName() {
        return fName;
    }

    public String getlName() {
        return lName;
    }

    public String getPhone() {
        return phone;
    }

    public String getTextNumber() {
        return textNumber;
    }

    public String getEmail() {
        return email;
    }

    public RoleLiteMobile getRole() {
        return role;
    }

    public DealerDepartmentLiteMobile getDealerDepartment() {
        return dealerDepartment;
    }

    public List<DealerAssociateAuthorityLiteMobile> getAuthorities() {
        return authorities;
    }

    public List<FeatureLiteMobile> getFeatures() {
        return features;
    }

    public List<DealerAssociatePreferenceLiteMobile> getPreferences() {
        return preferences;
    }

    public DealerLiteMobile getDealer() {
        return dealer;
    }
}
