package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class to hold the email details of the customer
 */
public class Email implements Serializable{

	
	/**
	 * The SerializedName strings are the JSON keys Gson uses. Field names can change freely, but
	 * these strings must keep matching the server's keys.
	 */
	@SerializedName("emailAddress")
	private String 	mEmailAddress;
	
	@SerializedName("label")
	private String 	mLabel;
	
	/**
	 * This is a Boolean, not a boolean, so it stays null when the key is absent. Unboxing it
	 * without a null check throws NullPointerException.
	 */
	@SerializedName("okToEmail")
	private Boolean	mOkToEmail;

	
/**
 * Gets Email 
 * @return mEmailAddress .
 */
	public String getEmailAddress() {
		return mEmailAddress;
	}

	/**
	 * sets Email
	 * @param emailID
	 */
	public void setEmailAddress(String emailID) {
		this.mEmailAddress = emailID;
	}

/**
 * gets Label 
 * @return mLabel .
 */	
	public String getLabel() {
		return mLabel;
	}

/**
 * sets label
 * @param labelID
 */	
	public void setLabel(String labelID) {
		this.mLabel = labelID;
	}

/**
 * gets OK to Email 
 * @return mOkToEmail . 
 */	
	public Boolean getOkToEmail() {
		return mOkToEmail;
	}

/**
 * sets OK to Email 
 * @param okToEmailID .
 */	
	public void setOkToEmail(Boolean okToEmailID) {
		this.mOkToEmail = okToEmailID;
	}
	
}
