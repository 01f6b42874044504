/*
 * Holds one appointment ledger row: appointment status, start and end times as strings, IDs as
 * Long, and nested Customer and Vehicle objects. It implements Serializable, so the whole graph,
 * including those nested objects, is written by Java serialization. It implements Comparable so
 * lists of entries sort by apptDateStartTime, compared as text.
 */
package com.belmebex.android.model;

import java.io.Serializable;

public class SARForApptLedger implements Serializable, Comparable<SARForApptLedger>{

	private String appointmentStatus;
	
	/**
	 * The only field compareTo reads. It must be non-null on both objects before they are sorted
	 * or compared.
	 */
	private String apptDateStartTime;
	
	private String apptDateEndTime;
	
	private Long sarID;
	
	/**
	 * Java serialization of this entry also writes this object, so it succeeds only if Customer
	 * and its fields serialize too.
	 */
	private Customer customerIdentifier;
	
	/**
	 * Serialized together with the entry in the same way as customerIdentifier.
	 */
	private Vehicle vehicleIdentifier;
	
	private String requestedSAFirstName;
	
	private String requestedSALastName;
	
	private Long requestedSAID;
	
	private String transportOption;
	
	private String createdBy;
	
	private String scheduledOn;
	
	private String orderNumber;
	
	private String textNote;
	
	private String scheduledBy;
	
	private String preferredDateStr;
	
	private String startTimeStr;
	
	private String endTimeStr;
	
	/**
	 * Leaves every field null. compareTo on an instance built this way throws until
	 * setApptDateStartTime has been called.
	 */
	public SARForApptLedger() {
		super();
	}

	public String getApptDateStartTime() {
		return apptDateStartTime;
	}

	public void setApptDateStartTime(String apptDateStartTime) {
		this.apptDateStartTime = apptDateStartTime;
	}
 
	public String getApptDateEndTime() {
		return apptDateEndTime;
	}

	public void setApptDateEndTime(String apptDateEndTime) {
		this.apptDateEndTime = apptDateEndTime;
	}

	public Long getSarID() {
		return sarID;
	}

	public void setSarID(Long sarID) {
		this.sarID = sarID;
	}

	public Customer getCustomerIdentifier() {
		return customerIdentifier;
	}

	public void setCustomerIdentifier(Customer customerIdentifier) {
		this.customerIdentifier = customerIdentifier;
	}

	public Vehicle getVehicleIdentifier() {
		return vehicleIdentifier;
	}

	public void setVehicleIdentifier(Vehicle vehicleIdentifier) {
		this.vehicleIdentifier = vehicleIdentifier;
	}

	public String getRequestedSAFirstName() {
		return requestedSAFirstName;
	}

	public void setRequestedSAFirstName(String requestedSAFirstName) {
		this.requestedSAFirstName = requestedSAFirstName;
	}

	public String getRequestedSALastName() {
		return requestedSALastName;
	}

	public void setRequestedSALastName(String requestedSALastName) {
		this.requestedSALastName = requestedSALastName;
	}

	public Long getRequestedSAID() {
		return requestedSAID;
	}

	public void setRequestedSAID(Long requestedSAID) {
		this.requestedSAID = requestedSAID;
	}

	public String getTransportOption() {
		return transportOption;
	}

	public void setTransportOption(String transportOption) {
		this.transportOption = transportOption;
	}

	public String getScheduledOn() {
		return scheduledOn;
	}

	public void setScheduledOn(String scheduledOn) {
		this.scheduledOn = scheduledOn;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getAppointmentStatus() {
		return appointmentStatus;
	}

	public void setAppointmentStatus(String appointmentStatus) {
		this.appointmentStatus = appointmentStatus;
	}

	public String getTextNote() {
		return textNote;
	}

	public void setTextNote(String textNote) {
		this.textNote = textNote;
	}

	public String getScheduledBy() {
		return scheduledBy;
	}

	public void setScheduledBy(String scheduledBy) {
		this.scheduledBy = scheduledBy;
	}

	public String getPreferredDateStr() {
		return preferredDateStr;
	}

	public void setPreferredDateStr(String preferredDateStr) {
		this.preferredDateStr = preferredDateStr;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	@Override
	public int compareTo(SARForApptLedger o) {
		return  this.getApptDateStartTime().compareTo((o).getApptDateStartTime());
	}

}
