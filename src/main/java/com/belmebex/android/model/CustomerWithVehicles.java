/*
 * A Customer together with that customer's list of vehicles, read through Gson from the "customer"
 * and "vehicles" keys.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerWithVehicles implements Serializable {
    @SerializedName("customer")
    private Customer mCustomer;
    @SerializedName("vehicles")
    private List<Vehicle> mVehicles;

    public Customer getCustomer() {
        return mCustomer;
    }

    public void setCustomer(Customer customer) {
        mCustomer = customer;
    }

    public List<Vehicle> getVehicles() {
        return mVehicles;
    }

    public void setVehicles(List<Vehicle> vehicles) {
        mVehicles = vehicles;
    }
}
