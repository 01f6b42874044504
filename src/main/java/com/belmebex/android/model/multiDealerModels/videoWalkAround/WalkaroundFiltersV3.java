/*
 * Bundles walkaround query criteria: a date range as strings, paging by a last-page token and a
 * page size, and lists of categories, statuses, and user, dealer, customer and inspection UUIDs.
 * It only stores what the setters receive. It does not check that startDate precedes endDate or
 * put bounds on pageSize, and it keeps lists by reference without copying them.
 * WalkaroundFilterRequest carries one instance.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import java.util.List;

public class WalkaroundFiltersV3 {
    /**
     * Both dates are plain strings with no format or order check here; an unset one stays null.
     */
    private String startDate;
    private String endDate;
    /**
     * Stored exactly as given; this class never produces or advances the token itself.
     */
    private String lastPageToken;
    /**
     * Boxed Integer, so it can be null; any value, including zero or a negative number, is
     * accepted as is.
     */
    private Integer pageSize;
    /**
     * Each list is held by reference and may be null, empty or contain duplicates; nothing here
     * tells those cases apart or removes repeats.
     */
    private List<String> inspectionCategories;
    private List<String> inspectionFileStatusList;
    private List<String> inspectionMessageStatusList;
    /**
     * serviceAdvisorUserUUIDList and walkaroundDAUserUUIDList are separate lists; filling one
     * leaves the other untouched.
     */
    private List<String> serviceAdvisorUserUUIDList;
    private List<String> walkaroundDAUserUUIDList;
    private List<String> dealerUUIDList;
    private List<String> customerUUIDList;
    private List<String> inspectionUUIDList;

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

    public List<String> getServiceAdvisorUserUUIDList() {
        return serviceAdvisorUserUUIDList;
    }

    public void setServiceAdvisorUserUUIDList(List<String> serviceAdvisorUserUUIDList) {
        this.serviceAdvisorUserUUIDList = serviceAdvisorUserUUIDList;
    }

    public List<String> getWalkaroundDAUserUUIDList() {
        return walkaroundDAUserUUIDList;
    }

    public void setWalkaroundDAUserUUIDList(List<String> walkaroundDAUserUUIDList) {
        this.walkaroundDAUserUUIDList = walkaroundDAUserUUIDList;
    }

    public List<String> getDealerUUIDList() {
        return dealerUUIDList;
    }

    public void setDealerUUIDList(List<String> dealerUUIDList) {
        this.dealerUUIDList = dealerUUIDList;
    }

    public List<String> getCustomerUUIDList() {
        return customerUUIDList;
    }

    public void setCustomerUUIDList(List<String> customerUUIDList) {
        this.customerUUIDList = customerUUIDList;
    }

    public List<String> getInspectionUUIDList() {
        return inspectionUUIDList;
    }

    public void setInspectionUUIDList(List<String> inspectionUUIDList) {
        this.inspectionUUIDList = inspectionUUIDList;
    }
}
