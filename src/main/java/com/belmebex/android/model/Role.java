/*
 * Describes one role with five string fields that Gson maps by @SerializedName, so each JSON key
 * differs from its "m"-prefixed field name. Every value, including flag-like ones, is stored as a
 * String and returned unchanged.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

public class Role {

    /**
     * Flag-like value kept as a String, so a caller must compare its text rather than test a
     * boolean.
     */
    @SerializedName("createdByInternalCommunication")
    private String mCreatedByInternalCommunication;

    @SerializedName("id")
    private String mId;

    @SerializedName("roleName")
    private String mRoleName;

    /**
     * Also a String, not a Boolean; a check such as "true".equals(getSuperAdmin()) treats null and
     * any other text as false.
     */
    @SerializedName("superAdmin")
    private String mSuperAdmin;

    @SerializedName("version")
    private String mVersion;

    public String getCreatedByInternalCommunication() {
        return mCreatedByInternalCommunication;
    }

    public void setCreatedByInternalCommunication(String createdByInternalCommunication) {
        mCreatedByInternalCommunication = createdByInternalCommunication;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public String getSuperAdmin() {
        return mSuperAdmin;
    }

    public void setSuperAdmin(String superAdmin) {
        mSuperAdmin = superAdmin;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

}
