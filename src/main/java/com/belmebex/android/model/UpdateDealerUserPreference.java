/*
 * Bundles the three strings of a user-preference update, a user UUID, a preference key and its
 * value, with Gson keys set by SerializedName.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateDealerUserPreference implements Serializable {


    @SerializedName("userUuid")
    private String userUuid;

    /**
     * The JSON key is the annotation string exactly as spelled, pereference, and the receiving
     * side must expect that spelling.
     */
    @SerializedName("pereference")
    private String pereference;

    @SerializedName("preferenceValue")
    private String preferenceValue;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getPereference() {
        return pereference;
    }

    public void setPereference(String pereference) {
        this.pereference = pereference;
    }

    public String getPreferenceValue() {
        return preferenceValue;
    }

    public void setPreferenceValue(String preferenceValue) {
        this.preferenceValue = preferenceValue;
    }
}
