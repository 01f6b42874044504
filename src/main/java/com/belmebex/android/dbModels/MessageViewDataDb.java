/*
 * ObjectBox entity that holds one message's details: sender and recipient numbers, body, recording
 * data, type, category, thread and delivery state. It also has to-one links to a PdoSharedDataDb
 * and a PdoSharedDataV3Db. The constructor binds both relation holders to MessageViewDataDb_.
 * Every other member is a plain getter or setter. The stored values use wrapper types and start as
 * null, so a missing value stays apart from 0 or false.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class MessageViewDataDb {

    /**
     * Transient, so it is never stored; it is expected to be filled with the store reference after
     * a put, as the cursor classes do for their entities.
     */
    transient BoxStore __boxStore;

    @Id
    public long id;

    /**
     * Nothing here stops both this link and pdoSharedDataDb from being set at the same time.
     */
    public ToOne<PdoSharedDataV3Db> pdoSharedDataV3Db;

    public ToOne<PdoSharedDataDb> pdoSharedDataDb;

    /**
     * A null messageID means no value was given, which is different from an id of 0.
     */
    private Long messageID = null;
    private Long customerID = null;
    private Long dealerID = null;
    private Long dealerAssociateID = null;
    private Long dealerDepartmentID = null;
    private String fromName = null;
    private String fromNumber = null;
    private String toNumber = null;
    /**
     * Boolean wrapper with three states: null means unknown, as opposed to false.
     */
    private Boolean fromCustomer = null;
    private String messageProtocol = null;
    private String messageBody = null;
    private String recUrl = null;
    private String messageType = null;
    /**
     * Kept as raw text; nothing in this class parses or checks its format.
     */
    private String messageTimeStamp = null;
    private String recTranscription = null;
    /**
     * Stored as a String, so a caller that needs a number must parse it.
     */
    private String recDuration = null;
    private String customerPrefPhone = null;
    private String category = null;
    /**
     * A null threadId means the message has no thread value, not thread 0.
     */
    private Long threadId = null;
    private String deliveryStatus = null;
    private String messagePurpose = null;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Binds both relation holders to this object; an entity made any other way would have null
     * holders.
     */
    public MessageViewDataDb(){

        pdoSharedDataDb = new ToOne<>(this, MessageViewDataDb_.pdoSharedDataDb);
        pdoSharedDataV3Db = new ToOne<>(this,MessageViewDataDb_.pdoSharedDataV3Db);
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

    public String getMessageProtocol() {
        return messageProtocol;
    }

    public void setMessageProtocol(String messageProtocol) {
        this.messageProtocol = messageProtocol;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getRecUrl() {
        return recUrl;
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

    public String getMessageTimeStamp() {
        return messageTimeStamp;
    }

    public void setMessageTimeStamp(String messageTimeStamp) {
        this.messageTimeStamp = messageTimeStamp;
    }

    public String getRecTranscription() {
        return recTranscription;
    }

    public void setRecTranscription(String recTranscription) {
        this.recTranscription = recTranscription;
    }

    public String getRecDuration() {
        return recDuration;
    }

    public void setRecDuration(String recDuration) {
        this.recDuration = recDuration;
    }

    public String getCustomerPrefPhone() {
        return customerPrefPhone;
    }

    public void setCustomerPrefPhone(String customerPrefPhone) {
        this.customerPrefPhone = customerPrefPhone;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Long getThreadId() {
        return threadId;
    }

    public void setThreadId(Long threadId) {
        this.threadId = threadId;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getMessagePurpose() {
        return messagePurpose;
    }

    public void setMessagePurpose(String messagePurpose) {
        this.messagePurpose = messagePurpose;
    }

    public ToOne<PdoSharedDataDb> getPdoSharedDataDb() {
        return pdoSharedDataDb;
    }

    /**
     * Replaces the holder that the constructor bound to this entity.
     */
    public void setPdoSharedDataDb(ToOne<PdoSharedDataDb> pdoSharedDataDb) {
        this.pdoSharedDataDb = pdoSharedDataDb;
    }

    public ToOne<PdoSharedDataV3Db> getPdoSharedDataV3Db() {
        return pdoSharedDataV3Db;
    }

    /**
     * Replaces the holder that the constructor bound to this entity.
     */
    public void setPdoSharedDataV3Db(ToOne<PdoSharedDataV3Db> pdoSharedDataV3Db) {
        this.pdoSharedDataV3Db = pdoSharedDataV3Db;
    }
}
