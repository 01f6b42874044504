package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An authority granted to a dealer associate, e.g. "pickupdelivery.mobileapp.android".
 */
public class DealerAssociateAuthorityLiteMobile implements Serializable {

    @SerializedName("authority")
    private String authority;

    public String getAuthority() {
        return authority;
    }
}
