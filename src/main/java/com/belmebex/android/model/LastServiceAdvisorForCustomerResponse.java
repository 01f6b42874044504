package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entity for response of api to get last service advisor for customer
 */

public class LastServiceAdvisorForCustomerResponse implements Serializable
{
	/**
	 * This explicit no-argument constructor stays available for Gson to build instances. If
	 * another constructor is added, Java no longer supplies the implicit one.
	 */
	public LastServiceAdvisorForCustomerResponse() {
		
	}
	/**
	 * This stays null when the JSON has no "lastServiceAdvisor" key.
	 */
	@SerializedName("lastServiceAdvisor")
	private DealerAssociateLiteExtended lastServiceAdvisor;

	/**
	 * getter for the last service advisor in DALiteExtended model class
	 * @return lastServiceAdvisor .
	 */
	public DealerAssociateLiteExtended getLastServiceAdvisor() {
		return lastServiceAdvisor;
	}

	/**
	 * setter for the last service advisor
	 * @param lastServiceAdvisor .
	 */
	public void setLastServiceAdvisor(DealerAssociateLiteExtended lastServiceAdvisor) {
		this.lastServiceAdvisor = lastServiceAdvisor;
	}
	
	
}
