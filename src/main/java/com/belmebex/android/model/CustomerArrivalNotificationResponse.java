/*
 * Result of posting a customer-arrival notification: an Error, a list of Warning entries and
 * whether the notification was posted. The fields have package access and no SerializedName, and
 * the Boolean reads as null when unset.
 */
package com.belmebex.android.model;

import java.io.Serializable;
import java.util.List;

public class CustomerArrivalNotificationResponse implements Serializable{

	Error apiError;
	List<Warning> apiWarnings;
	Boolean isNotificationPosted;

	public Error getApiError() {
		return apiError;
	}

	public void setApiError(Error apiError) {
		this.apiError = apiError;
	}

	public List<Warning> getApiWarnings() {
		return apiWarnings;
	}

	public void setApiWarnings(List<Warning> apiWarnings) {
		this.apiWarnings = apiWarnings;
	}

	public Boolean getNotificationPosted() {
		return isNotificationPosted;
	}

	public void setNotificationPosted(Boolean notificationPosted) {
		isNotificationPosted = notificationPosted;
	}
}
