/*
 * Read-only advisor record filled by Gson; id is a boxed Long, so it is null when the "id" key is
 * missing.
 */
package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An advisor of the dealer, as listed for assigning an appointment (fetchApptAdvisors).
 */
public class DealerAssociateLite implements Serializable {

    @SerializedName("id")
    private Long id;

    /**
     * Names come from the short keys "fname" and "lname"; changing these annotations stops the
     * fields from being filled.
     */
    @SerializedName("fname")
    private String fname;

    @SerializedName("lname")
    private String lname;

    @SerializedName("urlImage")
    private String urlImage;

    public Long getId() {
        return id;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getUrlImage() {
        return urlImage;
    }
}
