package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The authority key held by a DealerUserAuthority, e.g. "Internal.Messaging".
 */
public class Authority {

    @SerializedName("authority")
    private String mAuthority;

    public String getAuthority() {
        return mAuthority;
    }

    public void setAuthority(String authority) {
        mAuthority = authority;
    }
}
