/*
 * Maps the JSON keys label, okToCall, okToText and phoneNumber to m-prefixed fields through Gson,
 * with each field declared beside its getter and setter.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entity for holding phone details of a customer
 */
public class Phone implements Serializable {

	@SerializedName("label")
	private String mLabel;

	public String getLabel() {
		return mLabel;
	}

	public void setLabel(String label) {
		this.mLabel = label;
	}

	@SerializedName("okToCall")
	private Boolean mOkToCall;

	/**
	 * Returns a Boolean that is null when the key was absent, so unboxing it to boolean throws
	 * NullPointerException; getOkToText behaves the same way.
	 */
	public Boolean getOkToCall() {
		return mOkToCall;
	}

	public void setOkToCall(Boolean okToCall) {
		this.mOkToCall = okToCall;
	}

	@SerializedName("okToText")
	private Boolean mOkToText;

	public Boolean getOkToText() {
		return mOkToText;
	}

	public void setOkToText(Boolean okToText) {
		this.mOkToText = okToText;
	}

	@SerializedName("phoneNumber")
	private String mPhoneNumber;

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.mPhoneNumber = phoneNumber;
	}

}
