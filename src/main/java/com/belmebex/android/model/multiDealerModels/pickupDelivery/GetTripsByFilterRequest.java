/*
 * Describes a filtered trip search: a time window, the dealers, drivers and trip statuses to
 * match, and paging values. Every accessor stores or returns its field as it is, so any list or
 * time left unset stays null. Nothing here validates the window or the page size.
 */
package com.belmebex.android.model.multiDealerModels.pickupDelivery;

import java.util.List;

public class GetTripsByFilterRequest extends Request {

    /**
     * The times are strings, so their format is whatever the caller writes. This class neither
     * parses them nor compares start against end.
     */
    private String lastAppointmentTime;
    /**
     * This is a boxed Integer, so an unset page size is null rather than zero.
     */
    private Integer pageSize;
    private String startAppointmentTime;
    private String endAppointmentTime;
    /**
     * The dealer and driver filters are plain string lists, and the setters keep the caller's list
     * references rather than copies.
     */
    private List<String> dealerUUIDList;
    private List<String> driverUUIDs;
    private List<String> tripStatusList;

    public String getStartAppointmentTime() {
        return startAppointmentTime;
    }

    public void setStartAppointmentTime(String startAppointmentTime) {
        this.startAppointmentTime = startAppointmentTime;
    }

    public String getEndAppointmentTime() {
        return endAppointmentTime;
    }

    public void setEndAppointmentTime(String endAppointmentTime) {
        this.endAppointmentTime = endAppointmentTime;
    }

    public List<String> getDealerUUIDList() {
        return dealerUUIDList;
    }

    public void setDealerUUIDList(List<String> dealerUUIDList) {
        this.dealerUUIDList = dealerUUIDList;
    }

    public List<String> getDriverUUIDs() {
        return driverUUIDs;
    }

    public void setDriverUUIDs(List<String> driverUUIDs) {
        this.driverUUIDs = driverUUIDs;
    }

    public List<String> getTripStatusList() {
        return tripStatusList;
    }

    public void setTripStatusList(List<String> tripStatusList) {
        this.tripStatusList = tripStatusList;
    }

    public String getLastAppointmentTime() {
        return lastAppointmentTime;
    }

    public void setLastAppointmentTime(String lastAppointmentTime) {
        this.lastAppointmentTime = lastAppointmentTime;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
