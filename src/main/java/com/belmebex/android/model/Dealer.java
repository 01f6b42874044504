/*
 * Holds one dealer record as Gson maps it from JSON. Each field's @SerializedName key names the
 * JSON property it is filled from. Nested objects and arrays become Address, DealerSetupOption,
 * DealerDepartment and DealerFeature values. Gson writes the private fields directly, so the
 * getters and setters below take no part in that mapping and serve code that reads or builds a
 * Dealer by hand. Every scalar, including coordinates, flags and dates, is kept as the raw String
 * from the payload; nothing here validates, parses or copies values. A key missing from the JSON
 * leaves its field null, so any getter may return null.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model used to hold the relevant fields of a dealer
 */
public class Dealer {

    /**
     * Nested JSON object that stays null when the payload has no "address" key, so anything read
     * through getAddress needs a null check first.
     */
    @SerializedName("address")
    private Address mAddress;
    /**
     * Altitude, latitude and longitude are text rather than numbers. Double.parseDouble("45.5")
     * gives 45.5, while an empty or non-numeric value makes it throw NumberFormatException.
     */
    @SerializedName("altitude")
    private String mAltitude;
    @SerializedName("comments")
    private String mComments;
    /**
     * The offered fields (coupon, dropoff, loaner, pickup, shuttle) are Strings, not Booleans. A
     * JSON boolean true is stored as the text "true", and Boolean.parseBoolean turns anything but
     * a case-insensitive "true" into false.
     */
    @SerializedName("couponOffered")
    private String mCouponOffered;
    /**
     * The explicit null matches the default. The list stays null until Gson finds a
     * "dealerSetupOptions" array, and an empty JSON array yields an empty list instead, so readers
     * must handle both cases.
     */
    @SerializedName("dealerSetupOptions")
    private List<DealerSetupOption> mDealerSetupOptions = null;
    @SerializedName("dropoffOffered")
    private String mDropoffOffered;
    @SerializedName("emailId")
    private String mEmailId;
    /**
     * Start and end dates are kept as unparsed text; no format is enforced here, so any date
     * handling depends on what the payload sends.
     */
    @SerializedName("endDate")
    private String mEndDate;
    /**
     * Like the sales, parts and service hours fields, this holds one text value rather than
     * structured times.
     */
    @SerializedName("fideptHoursText")
    private String mFideptHoursText;
    /**
     * The id is a String here, while DealerFeature keys its own id as a Long, so ids from the two
     * types need a conversion before they can be compared.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("inNetwork")
    private String mInNetwork;
    /**
     * isSystemDealer and isValid are Strings despite their is-prefixed names, so a condition needs
     * an explicit comparison or parse rather than using the value as a boolean.
     */
    @SerializedName("isSystemDealer")
    private String mIsSystemDealer;
    @SerializedName("isValid")
    private String mIsValid;
    @SerializedName("latitude")
    private String mLatitude;
    @SerializedName("loanerOffered")
    private String mLoanerOffered;
    @SerializedName("longitude")
    private String mLongitude;
    @SerializedName("name")
    private String mName;
    @SerializedName("nickName")
    private String mNickName;
    @SerializedName("number")
    private String mNumber;
    @SerializedName("partsDeptHoursText")
    private String mPartsDeptHoursText;
    @SerializedName("phoneNumber")
    private String mPhoneNumber;
    @SerializedName("pickupOffered")
    private String mPickupOffered;
    @SerializedName("salesDeptHoursText")
    private String mSalesDeptHoursText;
    @SerializedName("serviceDeptHoursText")
    private String mServiceDeptHoursText;
    @SerializedName("shuttleOffered")
    private String mShuttleOffered;
    @SerializedName("startDate")
    private String mStartDate;
    /**
     * The uuid is kept as a separate String next to id; nothing here checks that it is well
     * formed.
     */
    @SerializedName("uuid")
    private String mUuid;
    @SerializedName("version")
    private String mVersion;
    @SerializedName("website")
    private String mWebsite;
    /**
     * Departments arrive as a list of the same DealerDepartment type that a DealerAssociate holds
     * singly.
     */
    @SerializedName("dealerDepartments")
    private List<DealerDepartment> mDealerDepartments;
    /**
     * Each DealerFeature in turn holds a Dealer field. Gson builds those nested dealers as
     * separate instances from the nested JSON, not as references back to this object.
     */
    @SerializedName("dealerFeatures")
    private List<DealerFeature> mDealerFeatures;


    /**
     * 
     * @return
     *     The address
     */
    public Address getAddress() {
        // Returns the stored Address reference itself, so changes made to it show up in this
        // dealer.
        return mAddress;
    }

    /**
     * 
     * @param address
     *     The address
     */
    public void setAddress(Address address) {
        // Stores the reference as given; null is accepted and replaces any existing address.
        this.mAddress = address;
    }

    /**
     * 
     * @return
     *     The altitude
     */
    public String getAltitude() {
        return mAltitude;
    }

    /**
     * 
     * @param altitude
     *     The altitude
     */
    public void setAltitude(String altitude) {
        this.mAltitude = altitude;
    }

    /**
     * 
     * @return
     *     The comments
     */
    public String getComments() {
        return mComments;
    }

    /**
     * 
     * @param comments
     *     The comments
     */
    public void setComments(String comments) {
        this.mComments = comments;
    }

    /**
     * 
     * @return
     *     The couponOffered
     */
    public String getCouponOffered() {
        return mCouponOffered;
    }

    /**
     * 
     * @param couponOffered
     *     The couponOffered
     */
    public void setCouponOffered(String couponOffered) {
        this.mCouponOffered = couponOffered;
    }

    /**
     * 
     * @return
     *     The dealerSetupOptions
     */
    public List<DealerSetupOption> getDealerSetupOptions() {
        // Hands back the internal list, not a copy, so adding or removing options through it
        // alters this Dealer. It is null when the JSON had no such array.
        return mDealerSetupOptions;
    }

    /**
     * 
     * @param dealerSetupOptions
     *     The dealerSetupOptions
     */
    public void setDealerSetupOptions(List<DealerSetupOption> dealerSetupOptions) {
        this.mDealerSetupOptions = dealerSetupOptions;
    }

    /**
     * 
     * @return
     *     The dropoffOffered
     */
    public String getDropoffOffered() {
        return mDropoffOffered;
    }

    /**
     * 
     * @param dropoffOffered
     *     The dropoffOffered
     */
    public void setDropoffOffered(String dropoffOffered) {
        this.mDropoffOffered = dropoffOffered;
    }

    /**
     * 
     * @return
     *     The emailId
     */
    public String getEmailId() {
        return mEmailId;
    }

    /**
     * 
     * @param emailId
     *     The emailId
     */
    public void setEmailId(String emailId) {
        this.mEmailId = emailId;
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
     *     The fideptHoursText
     */
    public String getFideptHoursText() {
        return mFideptHoursText;
    }

    /**
     * 
     * @param fideptHoursText
     *     The fideptHoursText
     */
    public void setFideptHoursText(String fideptHoursText) {
        this.mFideptHoursText = fideptHoursText;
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
     *     The inNetwork
     */
    public String getInNetwork() {
        return mInNetwork;
    }

    /**
     * 
     * @param inNetwork
     *     The inNetwork
     */
    public void setInNetwork(String inNetwork) {
        this.mInNetwork = inNetwork;
    }

    /**
     * 
     * @return
     *     The isSystemDealer
     */
    public String getIsSystemDealer() {
        return mIsSystemDealer;
    }

    /**
     * 
     * @param isSystemDealer
     *     The isSystemDealer
     */
    public void setIsSystemDealer(String isSystemDealer) {
        this.mIsSystemDealer = isSystemDealer;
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
     *     The latitude
     */
    public String getLatitude() {
        // Returns the raw text; turning it into a coordinate, and handling a blank or null value,
        // is left to the caller.
        return mLatitude;
    }

    /**
     * 
     * @param latitude
     *     The latitude
     */
    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    /**
     * 
     * @return
     *     The loanerOffered
     */
    public String getLoanerOffered() {
        return mLoanerOffered;
    }

    /**
     * 
     * @param loanerOffered
     *     The loanerOffered
     */
    public void setLoanerOffered(String loanerOffered) {
        this.mLoanerOffered = loanerOffered;
    }

    /**
     * 
     * @return
     *     The longitude
     */
    public String getLongitude() {
        return mLongitude;
    }

    /**
     * 
     * @param longitude
     *     The longitude
     */
    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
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
     *     The nickName
     */
    public String getNickName() {
        return mNickName;
    }

    /**
     * 
     * @param nickName
     *     The nickName
     */
    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    /**
     * 
     * @return
     *     The number
     */
    public String getNumber() {
        return mNumber;
    }

    /**
     * 
     * @param number
     *     The number
     */
    public void setNumber(String number) {
        this.mNumber = number;
    }

    /**
     * 
     * @return
     *     The partsDeptHoursText
     */
    public String getPartsDeptHoursText() {
        return mPartsDeptHoursText;
    }

    /**
     * 
     * @param partsDeptHoursText
     *     The partsDeptHoursText
     */
    public void setPartsDeptHoursText(String partsDeptHoursText) {
        this.mPartsDeptHoursText = partsDeptHoursText;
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
     *     The pickupOffered
     */
    public String getPickupOffered() {
        return mPickupOffered;
    }

    /**
     * 
     * @param pickupOffered
     *     The pickupOffered
     */
    public void setPickupOffered(String pickupOffered) {
        this.mPickupOffered = pickupOffered;
    }

    /**
     * 
     * @return
     *     The salesDeptHoursText
     */
    public String getSalesDeptHoursText() {
        return mSalesDeptHoursText;
    }

    /**
     * 
     * @param salesDeptHoursText
     *     The salesDeptHoursText
     */
    public void setSalesDeptHoursText(String salesDeptHoursText) {
        this.mSalesDeptHoursText = salesDeptHoursText;
    }

    /**
     * 
     * @return
     *     The serviceDeptHoursText
     */
    public String getServiceDeptHoursText() {
        return mServiceDeptHoursText;
    }

    /**
     * 
     * @param serviceDeptHoursText
     *     The serviceDeptHoursText
     */
    public void setServiceDeptHoursText(String serviceDeptHoursText) {
        this.mServiceDeptHoursText = serviceDeptHoursText;
    }

    /**
     * 
     * @return
     *     The shuttleOffered
     */
    public String getShuttleOffered() {
        return mShuttleOffered;
    }

    /**
     * 
     * @param shuttleOffered
     *     The shuttleOffered
     */
    public void setShuttleOffered(String shuttleOffered) {
        this.mShuttleOffered = shuttleOffered;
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

    /**
     * 
     * @return
     *     The website
     */
    public String getWebsite() {
        return mWebsite;
    }

    /**
     * 
     * @param website
     *     The website
     */
    public void setWebsite(String website) {
        this.mWebsite = website;
    }

    /**
     * Returns the stored department list directly, or null if the payload had none, so a loop over
     * it should test for null first.
     */
    public List<DealerDepartment> getDealerDepartments() {
        return mDealerDepartments;
    }

    /**
     * The parameter shares the field's m-prefixed name, so the this qualifier is what makes the
     * assignment reach the field instead of the parameter.
     */
    public void setDealerDepartments(List<DealerDepartment> mDealerDepartments) {
        this.mDealerDepartments = mDealerDepartments;
    }

    /**
     * Unlike the other getters, this name keeps the field's m prefix, so tools that derive
     * property names from getters see a different name here. Gson still matches the
     * "dealerFeatures" key from the annotation.
     */
    public List<DealerFeature> getmDealerFeatures() {
        return mDealerFeatures;
    }

    /**
     * Same shared-name pattern as setDealerDepartments: this.mDealerFeatures targets the field,
     * and the list is stored without copying.
     */
    public void setmDealerFeatures(List<DealerFeature> mDealerFeatures) {
        this.mDealerFeatures = mDealerFeatures;
    }
}
