/*
 * Wraps a Customer under the "customer" key; with only a setter, it is built for sending, never
 * read.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of rest02/customer/v1/create: {"customer": {...}}.
 */
public class SetCustomerRequest {

    @SerializedName("customer")
    private Customer customer;

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
