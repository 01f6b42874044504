/*
 * Names one dealer associate subscribed to something by ID and name, with an optional assignee
 * flag. The Jackson annotation makes deserialization skip JSON properties that have no matching
 * member instead of failing. It is Serializable for Java object serialization.
 */
package com.belmebex.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Subscribers implements Serializable {

	private Long dealerAssociateID;
	
	private String dealerAssociateName;
	
	private Boolean isAssignee;

	public Subscribers() {
		super();
	}

	/**
	 * Sets only the ID and name; isAssignee stays null rather than false.
	 */
	public Subscribers(Long dealerAssociateID,
                       String dealerAssociateName) {
		super();
		this.dealerAssociateID = dealerAssociateID;
		this.dealerAssociateName = dealerAssociateName;
	}

	public Long getDealerAssociateID() {
		return dealerAssociateID;
	}

	public void setDealerAssociateID(Long dealerAssociateID) {
		this.dealerAssociateID = dealerAssociateID;
	}

	public String getDealerAssociateName() {
		return dealerAssociateName;
	}

	public void setDealerAssociateName(String dealerAssociateName) {
		this.dealerAssociateName = dealerAssociateName;
	}

	/**
	 * Returns a Boolean that may be null. Using it directly in a condition unboxes it and throws
	 * NullPointerException when unset. Under bean naming this getter maps to the property
	 * "isAssignee".
	 */
	public Boolean getIsAssignee() {
		return isAssignee;
	}

	public void setIsAssignee(Boolean isAssignee) {
		this.isAssignee = isAssignee;
	}
	
}
