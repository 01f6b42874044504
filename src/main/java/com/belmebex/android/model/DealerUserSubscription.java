package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model used to hold the relevant fields of a dealer user subscription
 */
public class DealerUserSubscription {

    @SerializedName("id")
    private String mId;
    @SerializedName("subscription")
    private Subscription mSubscription;
    @SerializedName("version")
    private String mVersion;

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
     *     The subscription
     */
    public Subscription getSubscription() {
        return mSubscription;
    }

    /**
     * 
     * @param subscription
     *     The subscription
     */
    public void setSubscription(Subscription subscription) {
        this.mSubscription = subscription;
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
