package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One dealer associate of an MK session user: the associate's UUID and the UUID of the user it
 * belongs to.
 */
public class DealerAssociateMinimalDTO implements Serializable {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("userUuid")
    private String userUuid;

    public String getUuid() {
        return uuid;
    }

    public String getUserUuid() {
        return userUuid;
    }
}
