package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model used to hold the relevant fields of a dealer associate
 */
public class DealerAssociate {

    @SerializedName("associateDmsId")
    private String mAssociateDmsId;
    /**
     * Cell phone, phone and text number are three separate keys held as text. No format check is
     * done here.
     */
    @SerializedName("cellPhone")
    private String mCellPhone;
    /**
     * The nested department is a full DealerDepartment, parsed with its own field mapping.
     */
    @SerializedName("dealerDepartment")
    private DealerDepartment mDealerDepartment;
    @SerializedName("emailAddress")
    private String mEmailAddress;
    /**
     * Start and end dates are unparsed text.
     */
    @SerializedName("endDate")
    private String mEndDate;
    /**
     * First and last name come from the keys "fname" and "lname". Either may be null, so check
     * both before joining them.
     */
    @SerializedName("fname")
    private String mFname;
    @SerializedName("id")
    private String mId;
    /**
     * imageUrl is plain text; nothing here checks that it is a well-formed URL.
     */
    @SerializedName("imageUrl")
    private String mImageUrl;
    /**
     * isValid is text, not a boolean. A JSON boolean arrives as "true" or "false", and an absent
     * key as null.
     */
    @SerializedName("isValid")
    private String mIsValid;
    @SerializedName("lname")
    private String mLname;
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("phone")
    private String mPhone;
    /**
     * Role is a nested object of its own type, null when the key is absent.
     */
    @SerializedName("role")
    private Role mRole;
    @SerializedName("startDate")
    private String mStartDate;
    @SerializedName("textNumber")
    private String mTextNumber;
    @SerializedName("uuid")
    private String mUuid;
    @SerializedName("version")
    private String mVersion;

    /**
     * 
     * @return
     *     The associateDmsId
     */
    public String getAssociateDmsId() {
        return mAssociateDmsId;
    }

    /**
     * 
     * @param associateDmsId
     *     The associateDmsId
     */
    public void setAssociateDmsId(String associateDmsId) {
        this.mAssociateDmsId = associateDmsId;
    }

    /**
     * 
     * @return
     *     The cellPhone
     */
    public String getCellPhone() {
        return mCellPhone;
    }

    /**
     * 
     * @param cellPhone
     *     The cellPhone
     */
    public void setCellPhone(String cellPhone) {
        this.mCellPhone = cellPhone;
    }

    /**
     * 
     * @return
     *     The dealerDepartment
     */
    public DealerDepartment getDealerDepartment() {
        return mDealerDepartment;
    }

    /**
     * 
     * @param dealerDepartment
     *     The dealerDepartment
     */
    public void setDealerDepartment(DealerDepartment dealerDepartment) {
        this.mDealerDepartment = dealerDepartment;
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
     *     The endDate
     */
    public String getEndDate() {
        return mEndDate;
    }

    /**
     * 
     * @param endDate
     *     The endDate
     */
    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    /**
     * 
     * @return
     *     The fname
     */
    public String getFname() {
        return mFname;
    }

    /**
     * 
     * @param fname
     *     The fname
     */
    public void setFname(String fname) {
        this.mFname = fname;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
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
     *     The imageUrl
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * 
     * @param imageUrl
     *     The imageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    /**
     * 
     * @return
     *     The isValid
     */
    public String getIsValid() {
        return mIsValid;
    }

    /**
     * 
     * @param isValid
     *     The isValid
     */
    public void setIsValid(String isValid) {
        this.mIsValid = isValid;
    }

    /**
     * 
     * @return
     *     The lname
     */
    public String getLname() {
        return mLname;
    }

    /**
     * 
     * @param lname
     *     The lname
     */
    public void setLname(String lname) {
        this.mLname = lname;
    }

    /**
     * 
     * @return
     *     The nickname
     */
    public String getNickname() {
        return mNickname;
    }

    /**
     * 
     * @param nickname
     *     The nickname
     */
    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    /**
     * 
     * @return
     *     The phone
     */
    public String getPhone() {
        return mPhone;
    }

    /**
     * 
     * @param phone
     *     The phone
     */
    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    /**
     * 
     * @return
     *     The role
     */
    public Role getRole() {
        return mRole;
    }

    /**
     * 
     * @param role
     *     The role
     */
    public void setRole(Role role) {
        this.mRole = role;
    }

    /**
     * 
     * @return
     *     The startDate
     */
    public String getStartDate() {
        return mStartDate;
    }

    /**
     * 
     * @param startDate
     *     The startDate
     */
    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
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
