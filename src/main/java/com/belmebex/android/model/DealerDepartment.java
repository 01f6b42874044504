/*
 * Holds one department entry mapped by Gson from JSON, with each @SerializedName key naming the
 * property that fills the field beside it. Dealer keeps a list of these and DealerAssociate holds
 * a single one, so the same shape is parsed in both places. Every value, including id and version,
 * is kept as a String straight from the payload with no parsing or checks. A key absent from the
 * JSON leaves its field null.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, which Gson uses to create an instance before
 * writing the fields.
 */
public class DealerDepartment {

    /**
     * A String, so a JSON boolean arrives as the text "true" or "false" and has to be compared as
     * text.
     */
    @SerializedName("createdByInternalCommunication")
    private String mCreatedByInternalCommunication;
    /**
     * First and last names are separate fields, so code that builds a full name has to join them
     * itself and cope with either being null.
     */
    @SerializedName("customerFname")
    private String mCustomerFname;
    @SerializedName("customerLname")
    private String mCustomerLname;
    /**
     * Free text with no fixed set of allowed values here, so comparisons depend on the exact
     * spelling the payload carries.
     */
    @SerializedName("departmentType")
    private String mDepartmentType;
    @SerializedName("emailAddress")
    private String mEmailAddress;
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    /**
     * The phone and text numbers are independent fields, so one may be present while the other is
     * null.
     */
    @SerializedName("phoneNumber")
    private String mPhoneNumber;
    @SerializedName("textNumber")
    private String mTextNumber;
    @SerializedName("uuid")
    private String mUuid;
    @SerializedName("version")
    private String mVersion;

    /**
     * 
     * @return
     *     The createdByInternalCommunication
     */
    public String getCreatedByInternalCommunication() {
        return mCreatedByInternalCommunication;
    }

    /**
     * 
     * @param createdByInternalCommunication
     *     The createdByInternalCommunication
     */
    public void setCreatedByInternalCommunication(String createdByInternalCommunication) {
        this.mCreatedByInternalCommunication = createdByInternalCommunication;
    }

    /**
     * 
     * @return
     *     The customerFname
     */
    public String getCustomerFname() {
        return mCustomerFname;
    }

    /**
     * 
     * @param customerFname
     *     The customerFname
     */
    public void setCustomerFname(String customerFname) {
        this.mCustomerFname = customerFname;
    }

    /**
     * 
     * @return
     *     The customerLname
     */
    public String getCustomerLname() {
        return mCustomerLname;
    }

    /**
     * 
     * @param customerLname
     *     The customerLname
     */
    public void setCustomerLname(String customerLname) {
        this.mCustomerLname = customerLname;
    }

    /**
     * 
     * @return
     *     The departmentType
     */
    public String getDepartmentType() {
        return mDepartmentType;
    }

    /**
     * 
     * @param departmentType
     *     The departmentType
     */
    public void setDepartmentType(String departmentType) {
        this.mDepartmentType = departmentType;
    }

    /**
     * 
     * @return
     *     The emailAddress
     */
    public String getEmailAddress() {
        return mEmailAddress;
    }

    /**
     * 
     * @param emailAddress
     *     The emailAddress
     */
    public void setEmailAddress(String emailAddress) {
        this.mEmailAddress = emailAddress;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        // Returns the id as text; for a department built by hand it stays null until setId is
        // called.
        return mId;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.mId = id;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return mName;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * 
     * @return
     *     The phoneNumber
     */
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * 
     * @param phoneNumber
     *     The phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    /**
     * 
     * @return
     *     The textNumber
     */
    public String getTextNumber() {
        return mTextNumber;
    }

    /**
     * 
     * @param textNumber
     *     The textNumber
     */
    public void setTextNumber(String textNumber) {
        this.mTextNumber = textNumber;
    }

    /**
     * 
     * @return
     *     The uuid
     */
    public String getUuid() {
        return mUuid;
    }

    /**
     * 
     * @param uuid
     *     The uuid
     */
    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    /**
     * 
     * @return
     *     The version
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * 
     * @param version
     *     The version
     */
    public void setVersion(String version) {
        this.mVersion = version;
    }

}
