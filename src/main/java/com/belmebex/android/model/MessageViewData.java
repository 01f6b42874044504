/*
 * Holds one message with its sender, receiver, dealer ids, protocol, body, recording, attachments
 * and delivery details, mostly as nullable wrappers and strings. It can be filled field by field
 * through setters after the no-argument constructor, or in one call through the long constructor,
 * which leaves toNumber, customerPrefPhone and customerName unset. The two nested enums fix the
 * allowed protocol and category values, and toString prints most fields on one line.
 */
package com.belmebex.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Makes Jackson skip JSON properties that have no matching field instead of failing; it sits above
 * the Javadoc but still annotates the class.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
/** Entity class of a Message object, holding the details of a message*/
public class MessageViewData implements Serializable{

	/**
	 * Jackson maps these by constant name by default, so a JSON value must match exactly, for
	 * example TextEmail, and any other string fails to deserialize.
	 */
	public enum Protocol {
		Text, Email, Internal, TextEmail, Voice, Request
	}
	
	/**
	 * The same rule applies as for Protocol; Email is a constant here too, separate from
	 * Protocol.Email.
	 */
	public enum Category{
		PR,APRS,PRS,ACS,AUS,PC,ARS,Email,CFC,CTC,OTHER
	}
	
	/**
	 * Every field starts null, so an unset Long or Boolean stays null and unboxing it to a
	 * primitive throws NullPointerException.
	 */
	private Long messageID = null;

	private Long customerID = null;

	private Long dealerID = null;

	private Long dealerAssociateID = null;

	private Long dealerDepartmentID = null;

	private String fromName = null;

	private String fromNumber = null;

	private String toNumber = null;
	
	private Boolean fromCustomer = null;

	private Protocol messageProtocol = null;

	private String messageBody = null;

	private String recUrl = null;

	private String messageType = null;

	private String messageTimeStamp = null;
	
	private List<String> attachments = null;
	
	private String recTranscription = null;
	
	private String recDuration = null;
	
	private String customerPrefPhone=null;
	
	private Category category=null;
	
	private Long threadId=null;

	private String deliveryStatus=null;
	
	private String messagePurpose=null;
	
	private String customerName=null;
	
	/**
	 * Leaves every field null; Jackson needs a no-argument constructor like this to build the
	 * object before it calls the setters.
	 */
	public MessageViewData(){}
	
	/**
	 * Takes twenty values in field order but skips toNumber, customerPrefPhone and customerName,
	 * which stay null until their setters run. fromName and fromNumber are adjacent Strings, so
	 * swapped arguments still compile.
	 */
	public MessageViewData(Long messageID, Long customerID, Long dealerID, Long dealerAssociateID, Long dealerDepartmentID, String fromName, String fromNumber, Boolean fromCustomer, Protocol messageProtocol, String messageBody, String recUrl, String messageType, String messageTimeStamp, List<String>attachments, String recTranscription, String recDuration, Category category, Long threadId, String deliveryStatus, String messagePurpose) {
		this.messageID=messageID;
		this.customerID=customerID;
		this.dealerID=dealerID;
		this.dealerAssociateID=dealerAssociateID;
		this.dealerDepartmentID=dealerDepartmentID;
		this.fromName=fromName;
		this.fromNumber=fromNumber;
		this.fromCustomer=fromCustomer;
		this.messageProtocol=messageProtocol;
		this.messageBody=messageBody;
		this.recUrl=recUrl;
		this.messageType=messageType;
		this.messageTimeStamp=messageTimeStamp;
		this.attachments=attachments;
		this.recTranscription=recTranscription;
		this.recDuration=recDuration;
		this.category=category;
		this.threadId=threadId;
		this.deliveryStatus=deliveryStatus;
		this.messagePurpose=messagePurpose;
	}

	/**
	 * Not set by the long constructor and not printed by toString.
	 */
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Long getMessageID() {
		return messageID;
	}

	public void setMessageID(Long messageID) {
		this.messageID = messageID;
	}

	public Long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(Long customerID) {
		this.customerID = customerID;
	}

	public Long getDealerID() {
		return dealerID;
	}

	public void setDealerID(Long dealerID) {
		this.dealerID = dealerID;
	}

	public Long getDealerAssociateID() {
		return dealerAssociateID;
	}

	public void setDealerAssociateID(Long dealerAssociateID) {
		this.dealerAssociateID = dealerAssociateID;
	}

	public Long getDealerDepartmentID() {
		return dealerDepartmentID;
	}

	public void setDealerDepartmentID(Long dealerDepartmentID) {
		this.dealerDepartmentID = dealerDepartmentID;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFromNumber() {
		return fromNumber;
	}

	public void setFromNumber(String fromNumber) {
		this.fromNumber = fromNumber;
	}

	/**
	 * Only reachable through this setter, because the long constructor has no toNumber parameter.
	 */
	public String getToNumber() {
		return toNumber;
	}

	public void setToNumber(String toNumber) {
		this.toNumber = toNumber;
	}
	
	public Boolean getFromCustomer() {
		return fromCustomer;
	}

	public void setFromCustomer(Boolean fromCustomer) {
		this.fromCustomer = fromCustomer;
	}

	public Protocol getMessageProtocol() {
		return messageProtocol;
	}

	public void setMessageProtocol(Protocol messageProtocol) {
		this.messageProtocol = messageProtocol;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public String getRecUrl() {
		return this.recUrl;
	}

	public void setRecUrl(String recUrl) {
		this.recUrl = recUrl;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	
	/**
	 * Kept as text with no parsing or format check here, and the same holds for recDuration.
	 */
	public String getMessageTimeStamp() {
		return messageTimeStamp;
	}

	public void setMessageTimeStamp(String messageTimeStamp) {
		this.messageTimeStamp = messageTimeStamp;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it alter this message.
	 */
	public List<String> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<String> attachments) {
		this.attachments = attachments;
	}
	
	public String getRecTranscription() {
		return recTranscription;
	}

	public void setRecTranscription(String recTranscription) {
		this.recTranscription = recTranscription;
	}
	
	public String getRecDuration() {
		return this.recDuration;
	}

	public void setRecDuration(String recDuration) {
		this.recDuration = recDuration;
	}
	
	public String getCustomerPrefPhone() {
		return this.customerPrefPhone;
	}

	public void setCustomerPrefPhone(String customerPrefPhone) {
		this.customerPrefPhone = customerPrefPhone;
	}
	
	public Category getCategory() {
		return this.category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}
	
	public Long getThreadId() {
		return this.threadId;
	}

	public void setThreadId(Long threadId) {
		this.threadId = threadId;
	}

	public String getDeliveryStatus() {
		return this.deliveryStatus;
	}

	public void setDeliveryStatus(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}

	public String getMessagePurpose() {
		return this.messagePurpose;
	}

	public void setMessagePurpose(String messagePurpose) {
		this.messagePurpose = messagePurpose;
	}
	
	/**
	 * Appends each field as a key=value pair separated by single spaces; nulls print as null and
	 * attachments as the List text. For example, messageID 5 with no customer gives msgid=5
	 * cid=null did=..., and customerName is left out.
	 */
	@Override
	public String toString() {
		return (new StringBuffer("msgid=").append(messageID).append(" cid=")
			.append(customerID).append(" did=").append(dealerID).append(" daid=")
			.append(dealerAssociateID).append(" ddid=").append(dealerDepartmentID)
			.append(" fromName=").append(fromName).append(" fromNumber=").append(fromNumber)
			.append(" toNumber=").append(toNumber).append(" fromCust=").append(fromCustomer)
			.append(" protocol=").append(messageProtocol).append(" body=").append(messageBody)
			.append(" recUrl=").append(recUrl).append(" msgType=").append(messageType).append(" msgTS=")
			.append(messageTimeStamp).append(" attachments=").append(attachments)
			.append(" recTrans=").append(recTranscription).append(" recDuration=").append(recDuration)
			.append(" CustPrefPhone=").append(customerPrefPhone).append(" category=").append(category)
			.append(" ThreadID=").append(threadId).append(" DeliveryStatus=").append(deliveryStatus)
			.append(" MessagePurpose=").append(messagePurpose)).toString();
	}

}
