/*
 * Holds one message thread's summary as read from JSON: Gson fills each field through the key in
 * its SerializedName annotation, and the plain getters and setters then expose and overwrite those
 * values. Every field uses a boxed type, so a key that is missing from the JSON, or sent as null,
 * leaves the field null rather than zero or false. Callers therefore need a null check before
 * unboxing any of these values into a primitive. The class has no logic of its own, and since
 * every field is a String, Long or Boolean, Java serialization can write it as is.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThreadViewData implements Serializable
{
	/**
	 * The JSON key comes from the annotation, not from the field name, so a field may be renamed
	 * freely but each key string must match what the server sends.
	 */
	@SerializedName("assigneeName")
    private String mAssigneeName;

    @SerializedName("currentThreadOwnerDAID")
    private Long mCurrentThreadOwnerDAID;

    @SerializedName("customerID")
    private Long mCustomerID;

    @SerializedName("customerName")
    private String mCustomerName;

    @SerializedName("dealerAssociateID")
    private Long mDealerAssociateID;

    @SerializedName("dealerDepartmentID")
    private Long mDealerDepartmentID;

    @SerializedName("dealerID")
    private Long mDealerID;

    /**
     * Unread state is held under two separate keys, external and internal; a test such as
     * Boolean.TRUE.equals(getHasUnreadExternal()) treats a missing flag as false without risking a
     * NullPointerException.
     */
    @SerializedName("hasUnreadExternal")
    private Boolean mHasUnreadExternal;
    
    @SerializedName("hasUnreadInternal")
    private Boolean mHasUnreadInternal;

    @SerializedName("isUnresponded")
    private Boolean mIsUnresponded;

    @SerializedName("lastMessageBody")
    private String mLastMessageBody;

    /**
     * Long rather than long, so an absent ID stays null and cannot be mistaken for a real ID of 0.
     */
    @SerializedName("lastMessageID")
    private Long mLastMessageID;

    /**
     * Numeric time values such as this one and the order and updated dates are kept as raw Long
     * values; this class does no unit conversion or formatting.
     */
    @SerializedName("lastMessageOn")
    private Long mLastMessageOn;

    @SerializedName("lastMessageProtocol")
    private String mLastMessageProtocol;

    @SerializedName("orderNumber")
    private String mOrderNumber;

    @SerializedName("orderOpenedDate")
    private Long mOrderOpenedDate;
    
    /**
     * Order status arrives as free text, and the class does not check it against any set of
     * values.
     */
    @SerializedName("orderStatus")
    private String mOrderStatus;
    
    /**
     * Declared ahead of outboundTextStatus, while its accessors come after that field's; Gson
     * matches by key, so field order has no effect on parsing.
     */
    @SerializedName("status")
    private Boolean mStatus;

    @SerializedName("outboundTextStatus")
    private Boolean mOutboundTextStatus;

    @SerializedName("threadID")
    private Long mThreadID;

    @SerializedName("updatedDate")
    private Long mUpdatedDate;

    public String getAssigneeName() {
        return mAssigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        mAssigneeName = assigneeName;
    }

    public Long getCurrentThreadOwnerDAID() {
        return mCurrentThreadOwnerDAID;
    }

    public void setCurrentThreadOwnerDAID(Long currentThreadOwnerDAID) {
        mCurrentThreadOwnerDAID = currentThreadOwnerDAID;
    }

    public Long getCustomerID() {
        return mCustomerID;
    }

    public void setCustomerID(Long customerID) {
        mCustomerID = customerID;
    }

    public String getCustomerName() {
        return mCustomerName;
    }

    public void setCustomerName(String customerName) {
        mCustomerName = customerName;
    }

    public Long getDealerAssociateID() {
        return mDealerAssociateID;
    }

    public void setDealerAssociateID(Long dealerAssociateID) {
        mDealerAssociateID = dealerAssociateID;
    }

    public Long getDealerDepartmentID() {
        return mDealerDepartmentID;
    }

    public void setDealerDepartmentID(Long dealerDepartmentID) {
        mDealerDepartmentID = dealerDepartmentID;
    }

    public Long getDealerID() {
        return mDealerID;
    }

    public void setDealerID(Long dealerID) {
        mDealerID = dealerID;
    }

    public Boolean getHasUnreadExternal() {
        return mHasUnreadExternal;
    }

    public void setHasUnreadExternal(Boolean hasUnreadExternal) {
        mHasUnreadExternal = hasUnreadExternal;
    }
    
    public Boolean getHasUnreadInternal() {
        return mHasUnreadInternal;
    }
    
    public void setHasUnreadInternal(Boolean hasUnreadInternal) {
        this.mHasUnreadInternal = hasUnreadInternal;
    }

    /**
     * Returns the boxed flag as stored; a plain condition on getIsUnresponded() unboxes it and
     * throws a NullPointerException when the key was absent.
     */
    public Boolean getIsUnresponded() {
        return mIsUnresponded;
    }

    public void setIsUnresponded(Boolean isUnresponded) {
        mIsUnresponded = isUnresponded;
    }

    public String getLastMessageBody() {
        return mLastMessageBody;
    }

    public void setLastMessageBody(String lastMessageBody) {
        mLastMessageBody = lastMessageBody;
    }

    public Long getLastMessageID() {
        return mLastMessageID;
    }

    public void setLastMessageID(Long lastMessageID) {
        mLastMessageID = lastMessageID;
    }

    public Long getLastMessageOn() {
        return mLastMessageOn;
    }

    public void setLastMessageOn(Long lastMessageOn) {
        mLastMessageOn = lastMessageOn;
    }

    public String getLastMessageProtocol() {
        return mLastMessageProtocol;
    }

    public void setLastMessageProtocol(String lastMessageProtocol) {
        mLastMessageProtocol = lastMessageProtocol;
    }

    public String getOrderNumber() {
        return mOrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        mOrderNumber = orderNumber;
    }

    public Long getOrderOpenedDate() {
        return mOrderOpenedDate;
    }

    public void setOrderOpenedDate(Long orderOpenedDate) {
        mOrderOpenedDate = orderOpenedDate;
    }
    
    public String getOrderStatus() {
        return mOrderStatus;
    }
    
    public void setOrderStatus(String orderStatus) {
        this.mOrderStatus = orderStatus;
    }
    
    public Boolean getOutboundTextStatus() {
        return mOutboundTextStatus;
    }
    
    public void setOutboundTextStatus(Boolean outboundTextStatus) {
        this.mOutboundTextStatus = outboundTextStatus;
    }
    
    public Boolean getStatus() {
        return mStatus;
    }
    
    public void setStatus(Boolean status) {
        this.mStatus = status;
    }

    public Long getThreadID() {
        return mThreadID;
    }

    public void setThreadID(Long threadID) {
        mThreadID = threadID;
    }

    public Long getUpdatedDate() {
        return mUpdatedDate;
    }

    public void setUpdatedDate(Long updatedDate) {
        mUpdatedDate = updatedDate;
    }
}
