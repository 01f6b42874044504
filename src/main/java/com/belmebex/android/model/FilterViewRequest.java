package com.belmebex.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Request parameters for fetching a filter view.
 */

public class FilterViewRequest implements Serializable{
	
	/**for request */
	private Long dealerID;
	/**
	 * These fields have no default and stay null until set.
	 */
	private Long dealerAssociateID;
	private Long dealerDepartmentID;
	private String filterName;
	/**for page Number */
	private int pageNo;
	/**number of items returned */
	private int itemCount;
	/**for extra parameter if any specified by the filter*/
	private HashMap<String,List<String>> additionalFilters;
	
	/**
	 * The date is held as a String, so no parsing or format check happens here. The format is
	 * whatever the caller sets.
	 */
	private String lastMessageReceivedDate;
	/**
	 * This is declared as ArrayList, not List, so callers must pass a concrete ArrayList.
	 */
	private ArrayList<Long> listOfMessageIdsReceivedAtSameTime;

	/**
	 * getter for dealer ID
	 * @return dealerID .
	 */
	public Long getDealerID() {
		return dealerID;
	}
	/**
	 * Setter for dealer ID
	 * @param dealerID .
	 */
	public void setDealerID(Long dealerID) {
		this.dealerID = dealerID;
	}
	/**
	 * Getter for dAID
	 * @return dealerAssociateID
	 */
	public Long getDealerAssociateID() {
		return dealerAssociateID;
	}
	/**
	 * Setter for dAID
	 * @param dealerAssociateID
	 */
	public void setDealerAssociateID(Long dealerAssociateID) {
		this.dealerAssociateID = dealerAssociateID;
	}
	/**
	 * getter for filter
	 * @return filterName
	 */
	public String getFilterName() {
		return filterName;
	}
	/**
	 * Setter for filter
	 * @param filterName
	 */
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
	/**
	 * getter for page number
	 * @return pageNo .
	 */
	public int getPageNo() {
		// pageNo and itemCount are primitive ints, so an unset value reads as 0, never null.
		return pageNo;
	}
	/**
	 * Setter for page no
	 * @param pageNo
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	/**
	 * Getter for number of items 
	 * @return  itemCount
	 */
	public int getItemCount() {
		return itemCount;
	}
	/**
	 * Setter for item count
	 * @param itemCount
	 */
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	/**
	 * Getter for additional filters
	 * @return additionalFilters
	 */
	public HashMap<String, List<String>> getAdditionalFilters() {
		// This returns the stored map itself, not a copy, so changes made through it change this
		// request.
		return additionalFilters;
	}
	/**
	 * setter for additional filter
	 * @param additionalFilters
	 */
	public void setAdditionalFilters(HashMap<String, List<String>> additionalFilters) {
		// The caller's map is stored as is, and null is accepted. Later changes the caller makes
		// to that map show up here.
		this.additionalFilters = additionalFilters;
	}

	/**getter for dealerDepartment ID 
	 * @return dealerDepartmentID 
	 */
	public Long getDealerDepartmentID() {
		return dealerDepartmentID;
	}

	/**Setter for dept ID
	 * @param dealerDepartmentID
	 */
	public void setDealerDepartmentID(Long dealerDepartmentID) {
		this.dealerDepartmentID = dealerDepartmentID;
	}
	
	/**
	 * Setter for lastMessageReceivedDate
	 */
	public void setLastMessageReceivedDate(String lastMessageReceivedDate){
		this.lastMessageReceivedDate = lastMessageReceivedDate;
	}
	
	/**
	 * getter for lastMessageReceivedDate
	 */
	public String getLastMessageReceivedDate(){
		return this.lastMessageReceivedDate;
	}
	
	/**
	 * Setter for listOfMessageIdsReceivedAtSameTime
	 */
	public void setListOfMessageIdsReceivedAtSameTime(ArrayList<Long> listOfMessageIdsReceivedAtSameTime){
		this.listOfMessageIdsReceivedAtSameTime = listOfMessageIdsReceivedAtSameTime;
	}
	
	/**
	 * getter for listOfMessageIdsReceivedAtSameTime
	 */
	public ArrayList<Long> getListOfMessageIdsReceivedAtSameTime(){
		// This returns the stored list itself, so changes made to it change this request.
		return this.listOfMessageIdsReceivedAtSameTime;
	}
}
