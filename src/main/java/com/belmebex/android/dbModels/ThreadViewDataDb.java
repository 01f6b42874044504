/*
 * Holds one message thread's summary as an ObjectBox entity: assignee and customer, dealer ids,
 * unread and response flags, last-message details, order data and date-named Long fields. Every
 * value field is private and reached only through its getter and setter. All but the id are object
 * types, so each of them can be null. The class has no logic of its own and no links to other
 * entities.
 */
package com.belmebex.android.dbModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Entity Class - that contains getters and setters for threadList
 */
@Entity
public class ThreadViewDataDb {

    /**
     * Stays 0 until ObjectBox assigns an id on the first put; a nonzero id makes a put replace
     * that row.
     */
    @Id
    public long id;

    /**
     * Wrapper types let a missing value stay null instead of defaulting to 0 or false; unboxing a
     * null one into long or boolean throws NullPointerException.
     */
    private String mAssigneeName;
    private Long mCurrentThreadOwnerDAID;
    private Long mCustomerID;
    private String mCustomerName;
    private Long mDealerAssociateID;
    private Long mDealerDepartmentID;
    private Long mDealerID;
    private Boolean mHasUnreadExternal;
    private Boolean mHasUnreadInternal;
    private Boolean mIsUnresponded;
    private String mLastMessageBody;
    private Long mLastMessageID;
    /**
     * This and the other date-named fields are plain Long numbers; nothing in this class fixes
     * their unit.
     */
    private Long mLastMessageOn;
    private String mLastMessageProtocol;
    private String mOrderNumber;
    private Long mOrderOpenedDate;
    private String mOrderStatus;
    private Boolean mOutboundTextStatus;
    private Boolean mStatus;
    private Long mThreadID;
    private Long mUpdatedDate;

    /**
     * Empty no-argument constructor, which ObjectBox needs to build objects when reading.
     */
    public ThreadViewDataDb () {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Getters start with getM and setters with setm, so under standard bean naming the two halves
     * do not form one property; callers must use each name as written.
     */
    public String getMAssigneeName() {
        return mAssigneeName;
    }

    public void setmAssigneeName(String mAssigneeName) {
        this.mAssigneeName = mAssigneeName;
    }

    public Long getMCurrentThreadOwnerDAID() {
        return mCurrentThreadOwnerDAID;
    }

    public void setmCurrentThreadOwnerDAID(Long mCurrentThreadOwnerDAID) {
        this.mCurrentThreadOwnerDAID = mCurrentThreadOwnerDAID;
    }

    public Long getMCustomerID() {
        return mCustomerID;
    }

    public void setmCustomerID(Long mCustomerID) {
        this.mCustomerID = mCustomerID;
    }

    public String getMCustomerName() {
        return mCustomerName;
    }

    public void setmCustomerName(String mCustomerName) {
        this.mCustomerName = mCustomerName;
    }

    public Long getMDealerAssociateID() {
        return mDealerAssociateID;
    }

    public void setmDealerAssociateID(Long mDealerAssociateID) {
        this.mDealerAssociateID = mDealerAssociateID;
    }

    public Long getMDealerDepartmentID() {
        return mDealerDepartmentID;
    }

    public void setmDealerDepartmentID(Long mDealerDepartmentID) {
        this.mDealerDepartmentID = mDealerDepartmentID;
    }

    public Long getMDealerID() {
        return mDealerID;
    }

    public void setmDealerID(Long mDealerID) {
        this.mDealerID = mDealerID;
    }

    /**
     * May return null when the flag was never set; check it before using it in a condition.
     */
    public Boolean getMHasUnreadExternal() {
        return mHasUnreadExternal;
    }

    public void setmHasUnreadExternal(Boolean mHasUnreadExternal) {
        this.mHasUnreadExternal = mHasUnreadExternal;
    }

    public Boolean getMHasUnreadInternal() {
        return mHasUnreadInternal;
    }

    public void setmHasUnreadInternal(Boolean mHasUnreadInternal) {
        this.mHasUnreadInternal = mHasUnreadInternal;
    }

    public Boolean getMIsUnresponded() {
        return mIsUnresponded;
    }

    public void setmIsUnresponded(Boolean mIsUnresponded) {
        this.mIsUnresponded = mIsUnresponded;
    }

    public String getMLastMessageBody() {
        return mLastMessageBody;
    }

    public void setmLastMessageBody(String mLastMessageBody) {
        this.mLastMessageBody = mLastMessageBody;
    }

    public Long getMLastMessageID() {
        return mLastMessageID;
    }

    public void setmLastMessageID(Long mLastMessageID) {
        this.mLastMessageID = mLastMessageID;
    }

    public Long getMLastMessageOn() {
        return mLastMessageOn;
    }

    public void setmLastMessageOn(Long mLastMessageOn) {
        this.mLastMessageOn = mLastMessageOn;
    }

    public String getMLastMessageProtocol() {
        return mLastMessageProtocol;
    }

    public void setmLastMessageProtocol(String mLastMessageProtocol) {
        this.mLastMessageProtocol = mLastMessageProtocol;
    }

    public String getMOrderNumber() {
        return mOrderNumber;
    }

    public void setmOrderNumber(String mOrderNumber) {
        this.mOrderNumber = mOrderNumber;
    }

    public Long getMOrderOpenedDate() {
        return mOrderOpenedDate;
    }

    public void setmOrderOpenedDate(Long mOrderOpenedDate) {
        this.mOrderOpenedDate = mOrderOpenedDate;
    }

    public String getMOrderStatus() {
        return mOrderStatus;
    }

    public void setmOrderStatus(String mOrderStatus) {
        this.mOrderStatus = mOrderStatus;
    }

    public Boolean getMOutboundTextStatus() {
        return mOutboundTextStatus;
    }

    public void setmOutboundTextStatus(Boolean mOutboundTextStatus) {
        this.mOutboundTextStatus = mOutboundTextStatus;
    }

    /**
     * A Boolean, so like the flags above, null here is a third state distinct from false.
     */
    public Boolean getMStatus() {
        return mStatus;
    }

    public void setmStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * This thread id is a separate value from the entity id and is not used as the key.
     */
    public Long getMThreadID() {
        return mThreadID;
    }

    public void setmThreadID(Long mThreadID) {
        this.mThreadID = mThreadID;
    }

    public Long getMUpdatedDate() {
        return mUpdatedDate;
    }

    /**
     * Like every setter here, it stores the value as given, null included, with no check.
     */
    public void setmUpdatedDate(Long mUpdatedDate) {
        this.mUpdatedDate = mUpdatedDate;
    }
}
