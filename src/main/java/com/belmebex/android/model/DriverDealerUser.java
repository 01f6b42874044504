package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A driver of the classic driver list; uuid is the driver's dealer associate UUID.
 */
public class DriverDealerUser {

    @SerializedName("uuid")
    private String uuid;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastName")
    private String lastName;

    public String getUuid() {
        return uuid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastName() {
        return lastName;
    }
}
