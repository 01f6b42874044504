/*
 * Holds search options for a list of walkarounds: start and end dates kept as strings, a page
 * token, a page size and five string lists. It has plain getters and setters with no checks or
 * defaults, so any field may be null.
 */
package com.belmebex.android.model;

import java.io.Serializable;
import java.util.List;

public class WalkaroundFilters implements Serializable {
	
	/**
	 * The dates stay unparsed strings, and nothing here checks their format.
	 */
	private String startDate;
	private String endDate;
	private String lastPageToken;
	/**
	 * Integer rather than int, so it can stay null when it is not set.
	 */
	private Integer pageSize;
	/**
	 * The setters keep the caller's list reference instead of copying it, so later changes to that
	 * list show through the getter.
	 */
	private List<String> serviceAdvisorDAList;
	private List<String> walkaroundDAList;
	private List<String> inspectionCategories;
	private List<String> inspectionFileStatusList;
    private List<String> inspectionMessageStatusList;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getLastPageToken() {
		return lastPageToken;
	}

	public void setLastPageToken(String lastPageToken) {
		this.lastPageToken = lastPageToken;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public List<String> getServiceAdvisorDAList() {
		return serviceAdvisorDAList;
	}

	public void setServiceAdvisorDAList(List<String> serviceAdvisorDAList) {
		this.serviceAdvisorDAList = serviceAdvisorDAList;
	}

	public List<String> getWalkaroundDAList() {
		return walkaroundDAList;
	}

	public void setWalkaroundDAList(List<String> walkaroundDAList) {
		this.walkaroundDAList = walkaroundDAList;
	}

	public List<String> getInspectionCategories() {
		return inspectionCategories;
	}

	public void setInspectionCategories(List<String> inspectionCategories) {
		this.inspectionCategories = inspectionCategories;
	}

	public List<String> getInspectionFileStatusList() {
		return inspectionFileStatusList;
	}

	public void setInspectionFileStatusList(List<String> inspectionFileStatusList) {
		this.inspectionFileStatusList = inspectionFileStatusList;
	}

	public List<String> getInspectionMessageStatusList() {
		return inspectionMessageStatusList;
	}

	public void setInspectionMessageStatusList(List<String> inspectionMessageStatusList) {
		this.inspectionMessageStatusList = inspectionMessageStatusList;
	}
	
}
