package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The repair order (RO) found with a customer in the customer_with_ro search.
 */
public class DealerOrderInfo implements Serializable {

    @SerializedName("order_number")
    private String order_number;

    public String getOrder_number() {
        return order_number;
    }
}
