package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Role of a dealer associate, e.g. roleName "Driver" or "Technician".
 */
public class RoleLiteMobile implements Serializable {

    @SerializedName("roleName")
    private String roleName;

    @SerializedName("roleAcronym")
    private String roleAcronym;

    public String getRoleName() {
        return roleName;
    }

    public String getRoleAcronym() {
        return roleAcronym;
    }
}
