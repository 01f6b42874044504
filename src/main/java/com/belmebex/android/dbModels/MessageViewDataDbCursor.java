/*
 * Writes MessageViewDataDb objects into ObjectBox through the native cursor handle it wraps. put
 * first stores any unsaved targets of the two to-one relations. It then sends the entity's
 * properties to the native side in five collect calls that must run in order: the first carries
 * PUT_FLAG_FIRST, and the last carries PUT_FLAG_COMPLETE with the key and returns the id. Property
 * ids come from the MessageViewDataDb_ metadata, and a zero id marks a slot as unused. After the
 * put, the entity gets the store reference so its relation fields can reach the store later.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * CURSOR class of the ObjectBox entity .for retrieving records from ObjectBox
 * THe MessageViewDataDb class has one to one relation between the PdoSharedDataDb , PdoSharedDataV3Db
 */

public final class MessageViewDataDbCursor extends Cursor<MessageViewDataDb> {
    /**
     * Reads the entity's public id field; getId below goes through it.
     */
    private final static MessageViewDataDb_.MessageViewDataDbIdGetter ID_GETTER = MessageViewDataDb_.__ID_GETTER;

    /**
     * Property ids are read once from the metadata class; each equals the second Property
     * constructor argument there, so messageID is 2 and fromName is 7.
     */
    private final static int __ID_messageID = MessageViewDataDb_.messageID.id;
    private final static int __ID_customerID = MessageViewDataDb_.customerID.id;
    private final static int __ID_dealerID = MessageViewDataDb_.dealerID.id;
    private final static int __ID_dealerAssociateID = MessageViewDataDb_.dealerAssociateID.id;
    private final static int __ID_dealerDepartmentID = MessageViewDataDb_.dealerDepartmentID.id;
    private final static int __ID_fromName = MessageViewDataDb_.fromName.id;
    private final static int __ID_fromNumber = MessageViewDataDb_.fromNumber.id;
    private final static int __ID_toNumber = MessageViewDataDb_.toNumber.id;
    private final static int __ID_fromCustomer = MessageViewDataDb_.fromCustomer.id;
    private final static int __ID_messageProtocol = MessageViewDataDb_.messageProtocol.id;
    private final static int __ID_messageBody = MessageViewDataDb_.messageBody.id;
    private final static int __ID_recUrl = MessageViewDataDb_.recUrl.id;
    private final static int __ID_messageType = MessageViewDataDb_.messageType.id;
    private final static int __ID_messageTimeStamp = MessageViewDataDb_.messageTimeStamp.id;
    private final static int __ID_recTranscription = MessageViewDataDb_.recTranscription.id;
    private final static int __ID_recDuration = MessageViewDataDb_.recDuration.id;
    private final static int __ID_customerPrefPhone = MessageViewDataDb_.customerPrefPhone.id;
    private final static int __ID_category = MessageViewDataDb_.category.id;
    private final static int __ID_threadId = MessageViewDataDb_.threadId.id;
    private final static int __ID_deliveryStatus = MessageViewDataDb_.deliveryStatus.id;
    private final static int __ID_messagePurpose = MessageViewDataDb_.messagePurpose.id;
    private final static int __ID_pdoSharedDataDbId = MessageViewDataDb_.pdoSharedDataDbId.id;
    private final static int __ID_pdoSharedDataV3DbId = MessageViewDataDb_.pdoSharedDataV3DbId.id;

    /**
     * The Factory below creates instances, passing the transaction and the native cursor handle
     * that the base Cursor keeps.
     */
    public MessageViewDataDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageViewDataDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MessageViewDataDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Returns the id the entity was stored under; ObjectBox assigns a new id when entity.id is 0.
     */
    @Override
    public final long put(MessageViewDataDb entity) {
        ToOne<PdoSharedDataDb> pdoSharedDataDb = entity.pdoSharedDataDb;
        // A related object that was set but not yet stored is put first through its own cursor, so
        // its id exists before getTargetId is read below; the finally closes that cursor even if
        // the put throws.
        if (pdoSharedDataDb != null && pdoSharedDataDb.internalRequiresPutTarget()) {
            Cursor<PdoSharedDataDb> targetCursor = getRelationTargetCursor(PdoSharedDataDb.class);
            try {
                pdoSharedDataDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        ToOne<PdoSharedDataV3Db> pdoSharedDataV3Db = entity.pdoSharedDataV3Db;
        if (pdoSharedDataV3Db != null && pdoSharedDataV3Db.internalRequiresPutTarget()) {
            Cursor<PdoSharedDataV3Db> targetCursor = getRelationTargetCursor(PdoSharedDataV3Db.class);
            try {
                pdoSharedDataV3Db.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // Properties are written in batches; only the last call completes the put and returns the id.
        int __id7 = entity.getFromName() != null ? __ID_fromName : 0;
        int __id8 = entity.getFromNumber() != null ? __ID_fromNumber : 0;
        int __id9 = entity.getToNumber() != null ? __ID_toNumber : 0;
        int __id11 = entity.getMessageProtocol() != null ? __ID_messageProtocol : 0;
        // Null strings are skipped rather than written: if fromName is null, __id7 is 0 and
        // nothing is stored for that slot; if it is set, __id7 is 7.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST, __id7, entity.getFromName(), __id8, entity.getFromNumber(), __id9, entity.getToNumber(), __id11, entity.getMessageProtocol());
        int __id12 = entity.getMessageBody() != null ? __ID_messageBody : 0;
        int __id13 = entity.getRecUrl() != null ? __ID_recUrl : 0;
        int __id14 = entity.getMessageType() != null ? __ID_messageType : 0;
        int __id15 = entity.getMessageTimeStamp() != null ? __ID_messageTimeStamp : 0;
        // The second and third batches carry four strings each with flag 0, continuing the put
        // opened by the first call.
        collect400000(this.cursor, 0, 0, __id12, entity.getMessageBody(), __id13, entity.getRecUrl(), __id14, entity.getMessageType(), __id15, entity.getMessageTimeStamp());
        int __id16 = entity.getRecTranscription() != null ? __ID_recTranscription : 0;
        int __id17 = entity.getRecDuration() != null ? __ID_recDuration : 0;
        int __id18 = entity.getCustomerPrefPhone() != null ? __ID_customerPrefPhone : 0;
        int __id19 = entity.getCategory() != null ? __ID_category : 0;
        collect400000(this.cursor, 0, 0, __id16, entity.getRecTranscription(), __id17, entity.getRecDuration(), __id18, entity.getCustomerPrefPhone(), __id19, entity.getCategory());
        int __id22 = entity.getDeliveryStatus() != null ? __ID_deliveryStatus : 0;
        int __id23 = entity.getMessagePurpose() != null ? __ID_messagePurpose : 0;


        int __id1 = entity.getMessageID() != null ? __ID_messageID : 0;
        int __id2 = entity.getCustomerID() != null ? __ID_customerID : 0;
        int __id3 = entity.getDealerID() != null ? __ID_dealerID : 0;
        int __id10 = entity.getFromCustomer() != null ? __ID_fromCustomer : 0;


        // The short-circuit keeps a null Boolean from being unboxed, which would throw; true
        // becomes 1, and false or null becomes 0.
        int _fromCustomer = __id10 != 0 && entity.getFromCustomer() ? 1 : 0;
        // collect313311 takes three string pairs, one byte-array pair, three long pairs, three int
        // pairs, then one float pair and one double pair; unused pairs are 0 and null. Here the
        // strings are deliveryStatus and messagePurpose, the longs messageID, customerID and
        // dealerID, and the first int fromCustomer. The ternaries on the Long getters avoid
        // unboxing null, so a null dealerID sends id 0 and value 0.
        collect313311(this.cursor, 0, 0, __id22, entity.getDeliveryStatus(), __id23, entity.getMessagePurpose(), 0, null, 0, null, __id1, __id1 != 0 ? entity.getMessageID() : 0, __id2, __id2 != 0 ? entity.getCustomerID() : 0, __id3, __id3 != 0 ? entity.getDealerID() : 0, __id10, _fromCustomer, 0, 0, 0, 0, 0, 0, 0, 0);

        int __id4 = entity.getDealerAssociateID() != null ? __ID_dealerAssociateID : 0;
        int __id5 = entity.getDealerDepartmentID() != null ? __ID_dealerDepartmentID : 0;
        int __id6 = entity.getThreadId() != null ? __ID_threadId : 0;


        // This call holds only longs: dealerAssociateID, dealerDepartmentID and threadId, with the
        // same null-to-zero pattern.
        collect313311(this.cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __id4, __id4 != 0 ? entity.getDealerAssociateID() : 0, __id5, __id5 != 0 ? entity.getDealerDepartmentID() : 0, __id6, __id6 != 0 ? entity.getThreadId() : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // to-one relation target id for pdoSharedDataDb
        int __id31 = __ID_pdoSharedDataDbId;
        // The target id is stored as the plain long property pdoSharedDataDbId and already
        // reflects any target put at the top of this method.
        long __value31 = entity.pdoSharedDataDb.getTargetId();

        // to-one relation target id for pdoSharedDataV3Db
        int __id32 = __ID_pdoSharedDataV3DbId;
        long __value32 = entity.pdoSharedDataV3Db.getTargetId();
        // The completing call passes entity.id as the key, so a nonzero id replaces that record.
        // The returned id is assigned to entity.id within the same expression before it is
        // returned.
        long assignedEntityId = entity.id = collect313311(this.cursor, entity.id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, __id31, __value31, __id32, __value32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // Sets the store reference on the entity so its relation fields can reach the store after
        // the put.
        attachEntity(entity);
        return assignedEntityId;
    }

    private void attachEntity(MessageViewDataDb db) {
        db.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<MessageViewDataDb> {
        @Override
        public Cursor<MessageViewDataDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageViewDataDbCursor(tx, cursor, boxStore);
        }
    }
}
