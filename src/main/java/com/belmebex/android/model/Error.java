package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Entity for APIerror.
 *
 */
public class Error {


	/**
	 * Both fields are Object, so any JSON value is accepted. Gson gives a String, a Double for
	 * numbers, or a map or list, so check the type before casting.
	 */
	@SerializedName("errorCode")
	private Object mErrorCode;
	
	@SerializedName("errorDescription")
	private Object mErrorDescription;


	/**
	 * getter for error code
	 * @return mErrorCode .
	 */
	public Object getErrorCode() {
		return mErrorCode;
	}

	/**
	 * setter for error code
	 * @param errorCode .
	 */
	public void setErrorCode(Object errorCode) {
		this.mErrorCode = errorCode;
	}

	/**
	 * getter for error description
	 * @return mErrorDescription .
	 */
	public Object getErrorDescription() {
		return mErrorDescription;
	}

	/**
	 * setter for error description
	 * @param errorDescription .
	 */
	public void setErrorDescription(Object errorDescription) {
		this.mErrorDescription = errorDescription;
	}

}
