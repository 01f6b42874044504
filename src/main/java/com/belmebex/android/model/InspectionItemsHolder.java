/*
 * Keeps every inspection value as a plain String behind a getter and setter pair, so the whole
 * object serializes without any nested types.
 */
package com.belmebex.android.model;

import java.io.Serializable;

/**
* Data holder for the values of an inspection, each kept as a string.
*/
public class InspectionItemsHolder implements Serializable{
	
	String inspectionType;
	
	/**
	 * customer name
	 */
	String customerName;
	
	/**
	 * The fields are package-private, so classes in this package can read them directly without
	 * the getters.
	 */
	String videoUrl;
	
	String inspectionUUID;
	
	/**
	 * This field and the uuidToAwsID, localFilesUrl and awsMetaData fields are single strings
	 * here, while InspectionUnitHolder keeps the same-named data as lists of database rows. Any
	 * structure inside the string is left to callers.
	 */
	String attachmentMap;
	
	String uuidToAwsID;
	
	String localFilesUrl;
	
	String awsVideoUrl;
	
	String awsMetaData;
	
	
	public String getInspectionType() {
		return inspectionType;
	}


	public void setInspectionType(String inspectionType) {
		this.inspectionType = inspectionType;
	}


	public String getCustomerName() {
		return customerName;
	}


	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}


	public String getVideoUrl() {
		return videoUrl;
	}


	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}


	public String getInspectionUUID() {
		return inspectionUUID;
	}


	public void setInspectionUUID(String inspectionUUID) {
		this.inspectionUUID = inspectionUUID;
	}


	public String getAttachmentMap() {
		return attachmentMap;
	}


	public void setAttachmentMap(String attachmentMap) {
		this.attachmentMap = attachmentMap;
	}


	public String getUuidToAwsID() {
		return uuidToAwsID;
	}


	public void setUuidToAwsID(String uuidToAwsID) {
		this.uuidToAwsID = uuidToAwsID;
	}


	public String getLocalFilesUrl() {
		return localFilesUrl;
	}


	public void setLocalFilesUrl(String localFilesUrl) {
		this.localFilesUrl = localFilesUrl;
	}


	public String getAwsVideoUrl() {
		return awsVideoUrl;
	}


	public void setAwsVideoUrl(String awsVideoUrl) {
		this.awsVideoUrl = awsVideoUrl;
	}


	public String getAwsMetaData() {
		return awsMetaData;
	}


	public void setAwsMetaData(String awsMetaData) {
		this.awsMetaData = awsMetaData;
	}

}
