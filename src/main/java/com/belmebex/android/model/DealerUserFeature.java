package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Joins a DealerUser to a Feature. The id is a Long, so a non-numeric JSON id fails parsing. A
 * missing id stays null, so unboxing it needs a null check.
 */
public class DealerUserFeature{

    @SerializedName("dealerUser")
    private DealerUser mDealerUser;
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
     * The dealerUser
     */
    public DealerUser getmDealerUser() {
        return mDealerUser;
    }

    /**
     * 
     * @param dealerUser
     * The dealerUser
     */
    public void setmDealerUser(DealerUser dealerUser) {
        this.mDealerUser = dealerUser;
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
