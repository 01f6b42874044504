/*
 * Holds one dealer user as Gson maps it from JSON. It links to a nested Dealer, a DealerAssociate,
 * and lists of authorities, features and preferences, each built by Gson with its own model type.
 * Gson fills the private fields by their @SerializedName keys without calling the setters. The
 * getters return the stored objects and lists themselves, not copies. Most scalars stay as
 * Strings, but forcePasswordChange is a Boolean wrapper, so it can be true, false or null when the
 * key is missing.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model used to hold the relevant fields of a dealer user
 */
public class DealerUser {

    /**
     * The nested Dealer is a full separate object, so a user's dealer carries its own departments,
     * features and setup options.
     */
    @SerializedName("dealer")
    private Dealer mDealer;
    @SerializedName("dealerAssociate")
    private DealerAssociate mDealerAssociate;
    /**
     * The three lists are null until their JSON arrays appear, and an empty array produces an
     * empty list, so readers must handle both null and empty.
     */
    @SerializedName("dealerUserAuthorities")
    private List<DealerUserAuthority> mDealerUserAuthorities = null;
    /**
     * Each DealerUserFeature holds a DealerUser field of its own. It points to a separately built
     * object from the nested JSON rather than back to this instance.
     */
    @SerializedName("dealerUserFeatures")
    private List<DealerUserFeature> mDealerUserFeatures = null;
    @SerializedName("dealerUserPreferences")
    private List<DealerUserPreference> mDealerUserPreferences = null;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("endDate")
    private String mEndDate;
    /**
     * A Boolean rather than a boolean. Writing if (user.getmForcePasswordChange()) throws
     * NullPointerException when the key was absent, while
     * Boolean.TRUE.equals(user.getmForcePasswordChange()) treats null as false.
     */
    @SerializedName("forcePasswordChange")
    private Boolean mForcePasswordChange;
    @SerializedName("id")
    private String mId;
    @SerializedName("isValid")
    private String mIsValid;
    @SerializedName("password")
    private String mPassword;
    /**
     * Stored as text, so ordering users by it with String.compareTo puts "10" before "9";
     * Integer.parseInt gives numeric order but throws on non-numeric text.
     */
    @SerializedName("sortOrder")
    private String mSortOrder;
    @SerializedName("startDate")
    private String mStartDate;
    @SerializedName("username")
    private String mUsername;
    @SerializedName("version")
    private String mVersion;

    /**
     * 
     * @return
     *     The dealer
     */
    public Dealer getDealer() {
        return mDealer;
    }

    /**
     * 
     * @param dealer
     *     The dealer
     */
    public void setDealer(Dealer dealer) {
        this.mDealer = dealer;
    }

    /**
     * 
     * @return
     *     The dealerAssociate
     */
    public DealerAssociate getDealerAssociate() {
        return mDealerAssociate;
    }

    /**
     * 
     * @param dealerAssociate
     *     The dealerAssociate
     */
    public void setDealerAssociate(DealerAssociate dealerAssociate) {
        this.mDealerAssociate = dealerAssociate;
    }

    /**
     * 
     * @return
     *     The dealerUserAuthorities
     */
    public List<DealerUserAuthority> getDealerUserAuthorities() {
        // Returns the stored list itself, so additions or removals through it change this user. It
        // may be null.
        return mDealerUserAuthorities;
    }

    /**
     * 
     * @param dealerUserAuthorities
     *     The dealerUserAuthorities
     */
    public void setDealerUserAuthorities(List<DealerUserAuthority> dealerUserAuthorities) {
        // Stores the given list reference without copying; later changes the caller makes to that
        // list show up here.
        this.mDealerUserAuthorities = dealerUserAuthorities;
    }

    /**
     * 
     * @return
     *     The dealerUserPreferences
     */
    public List<DealerUserPreference> getDealerUserPreferences() {
        return mDealerUserPreferences;
    }

    /**
     * 
     * @param dealerUserPreferences
     *     The dealerUserPreferences
     */
    public void setDealerUserPreferences(List<DealerUserPreference> dealerUserPreferences) {
        this.mDealerUserPreferences = dealerUserPreferences;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * 
     * @param email
     *     The email
     */
    public void setEmail(String email) {
        this.mEmail = email;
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
     *     The password
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * 
     * @param password
     *     The password
     */
    public void setPassword(String password) {
        this.mPassword = password;
    }

    /**
     * 
     * @return
     *     The sortOrder
     */
    public String getSortOrder() {
        return mSortOrder;
    }

    /**
     * 
     * @param sortOrder
     *     The sortOrder
     */
    public void setSortOrder(String sortOrder) {
        this.mSortOrder = sortOrder;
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
     *     The username
     */
    public String getUsername() {
        return mUsername;
    }

    /**
     * 
     * @param username
     *     The username
     */
    public void setUsername(String username) {
        this.mUsername = username;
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
     * This getter and its setter keep the field's m prefix, unlike the other accessors, and pass
     * the wrapper through, so a null value reaches the caller unchanged.
     */
    public Boolean getmForcePasswordChange() {
        return mForcePasswordChange;
    }

    public void setmForcePasswordChange(Boolean mForcePasswordChange) {
        this.mForcePasswordChange = mForcePasswordChange;
    }

    public List<DealerUserFeature> getmDealerUserFeatures() {
        return mDealerUserFeatures;
    }

    /**
     * The parameter shadows the field, so only the this qualifier makes the assignment update the
     * field; the list reference is stored without copying.
     */
    public void setmDealerUserFeatures(List<DealerUserFeature> mDealerUserFeatures) {
        this.mDealerUserFeatures = mDealerUserFeatures;
    }
}
