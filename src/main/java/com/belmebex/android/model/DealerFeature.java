package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Links a Dealer to a Feature. The id is a Long, unlike the String ids elsewhere. A non-numeric
 * JSON id makes parsing fail, and a missing id is null, not zero.
 */
public class DealerFeature{

    @SerializedName("dealer")
    private Dealer mDealer;
    @SerializedName("feature")
    private Feature mFeature;
    @SerializedName("id")
    private Long mId;

    /**
     * 
     * @return
     * The id
     */
    public Long getmId() {
        return mId;
    }

    /**
     * 
     * @param id
     * The id
     */
    public void setmId(Long id) {
        this.mId = id;
    }

    /**
     * 
     * @return
     * The dealer
     */
    public Dealer getmDealer() {
        return mDealer;
    }

    /**
     * 
     * @param dealer
     * The dealer
     */
    public void setmDealer(Dealer dealer) {
        this.mDealer = dealer;
    }

    /**
     * 
     * @return
     * The feature
     */
    public Feature getmFeature(){
        return mFeature;
    }

    /**
     * 
     * @param feature
     * The feature
     */
    public void setmFeature(Feature feature) {
        this.mFeature = feature;
    }

}
