/*
 * Customer record read from JSON through Gson, where each SerializedName key maps to an m-prefixed
 * field. It groups the id and key strings, the name, lists of Email and Phone entries, a
 * preferred-communication string, a nested BestTimeToContact and an image URL. Every accessor
 * reads or writes its field directly, with no copying or checks.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Customer implements Serializable {
    @SerializedName("customerId")
    private String mCustomerId;
    @SerializedName("customerKey")
    private String mCustomerKey;
    /**
     * The getter returns this same list, so callers that modify it change the customer's list.
     */
    @SerializedName("email")
    private List<Email> mEmail;
    /**
     * The preferred channel is stored as a free string and is not checked against the email or
     * phone entries.
     */
    @SerializedName("preferredCommunication")
    private String mPreferredCommunication;
    @SerializedName("phone")
    private List<Phone> mPhone;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("firstName")
    private String mFirstName;
    /**
     * This nested object needs its own Serializable implementation for the whole Customer to
     * serialize, and BestTimeToContact provides one.
     */
    @SerializedName("bestTimeToContact")
    private BestTimeToContact mBestTimeToContact;
    @SerializedName("imageUrl")
    private String mImageUrl;

    public BestTimeToContact getBestTimeToContact() {
        return mBestTimeToContact;
    }

    public void setBestTimeToContact(BestTimeToContact bestTimeToContact) {
        mBestTimeToContact = bestTimeToContact;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    public String getCustomerKey() {
        return mCustomerKey;
    }

    public void setCustomerKey(String customerKey) {
        mCustomerKey = customerKey;
    }

    public List<Email> getEmail() {
        return mEmail;
    }

    public void setEmail(List<Email> email) {
        mEmail = email;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public List<Phone> getPhone() {
        return mPhone;
    }

    public void setPhone(List<Phone> phone) {
        mPhone = phone;
    }

    public String getPreferredCommunication() {
        return mPreferredCommunication;
    }

    public void setPreferredCommunication(String preferredCommunication) {
        mPreferredCommunication = preferredCommunication;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }
}
