/*
 * Pairs one Customer with its Vehicle list; Gson fills the m-prefixed fields from the JSON keys
 * customer and vehicles named in the annotations.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MatchingCustomer implements Serializable
{
	@SerializedName("customer")
	private Customer mCustomer;
	@SerializedName("vehicles")
	private List<Vehicle> mVehicles;
	
	public Customer getCustomer() {
		return mCustomer;
	}
	public void setCustomer(Customer customer) {
		this.mCustomer = customer;
	}
	public List<Vehicle> getVehicles() {
		return mVehicles;
	}
	public void setVehicles(List<Vehicle> vehicles) {
		this.mVehicles = vehicles;
	}
}
