package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Entity class for holding feature details.
 * */
public class Feature
{
	/**
	 * Every field uses a wrapper type, so a key missing from the JSON leaves null rather than zero
	 * or false.
	 */
	@SerializedName("id")
	private Long mID;
	
	@SerializedName("version")
	private Long mVersion;
	
	@SerializedName("name")
	private String mName;
	
	/**
	 * Unlike the other keys, this one is capitalized. Gson matches keys case-sensitively, so a
	 * lowercase "description" in the JSON would leave this null.
	 */
	@SerializedName("Description")
	private String mDescription;
	
	@SerializedName("isValid")
	private Boolean mIsValid;
	
	@SerializedName("needsEula")
	private Boolean mNeedsEula;
	
	/**
	 * getter for feature ID
	 * @return mID .
	 */
	public Long getmID() {
		// Gson maps fields, not accessors, so the getm/setm names have no effect on the JSON keys.
		return mID;
	}

	/**
	 * setter for feature ID
	 * @param mID .
	 */
	public void setmID(Long mID) {
		this.mID = mID;
	}


	/**
	 * getter for version
	 * @return mVersion .
	 */
	public Long getmVersion() {
		return mVersion;
	}


	/**
	 * setter for version
	 * @param mVersion .
	 */
	public void setmVersion(Long mVersion) {
		this.mVersion = mVersion;
	}


	/**
	 * getter for name
	 * @return mName .
	 */
	public String getmName() {
		return mName;
	}


	/**
	 * setter for name
	 * @param mName .
	 */
	public void setmName(String mName) {
		this.mName = mName;
	}


	/**
	 * getter for description
	 * @return mDescription .
	 */
	public String getmDescription() {
		return mDescription;
	}


	/**
	 * setter for description
	 * @param mDescription .
	 */
	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}


	/**
	 * getter for isValid
	 * @return mIsValid .
	 */
	public Boolean getmIsValid() {
		return mIsValid;
	}


	/**
	 * setter for isValid
	 * @param mIsValid .
	 */
	public void setmIsValid(Boolean mIsValid) {
		this.mIsValid = mIsValid;
	}


	/**
	 * getter for EULA
	 * @return mNeedsEula .
	 */
	public Boolean getmNeedsEula() {
		return mNeedsEula;
	}


	/**
	 * setter for EULA
	 * @param mNeedsEula .
	 */
	public void setmNeedsEula(Boolean mNeedsEula) {
		this.mNeedsEula = mNeedsEula;
	}

}
