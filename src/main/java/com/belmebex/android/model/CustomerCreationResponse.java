package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of rest02/customer/v1/create: the id of the new customer.
 */
public class CustomerCreationResponse {

    @SerializedName("customerId")
    private String customerId;

    public String getCustomerId() {
        return customerId;
    }
}
