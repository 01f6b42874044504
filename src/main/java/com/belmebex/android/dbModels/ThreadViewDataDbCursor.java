/*
 * Writes ThreadViewDataDb objects into the ObjectBox store by turning each getter's value into
 * numbered property slots. The property ids come from the ThreadViewDataDb_ metadata and are
 * cached in static constants. The Factory builds a cursor for a transaction. put sends the
 * entity's 21 non-id properties through four collect calls that must run in this order: the first
 * is flagged PUT_FLAG_FIRST, the last PUT_FLAG_COMPLETE, and the two between carry flags 0. A null
 * value is sent with property id 0, which leaves that column out of the stored record.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ThreadViewDataDbCursor extends Cursor<ThreadViewDataDb> {
    /**
     * Shared with the metadata class; getId delegates to it, and it returns the entity's public id
     * field.
     */
    private static final ThreadViewDataDb_.ThreadViewDataDbIdGetter ID_GETTER = ThreadViewDataDb_.__ID_GETTER;

    /**
     * Each __ID_ constant holds a schema property id taken from ThreadViewDataDb_; for example,
     * mThreadID resolves to 21. put passes these ids to tell the store which column each value
     * belongs to.
     */
    private static final int __ID_mThreadID =
        ThreadViewDataDb_.mThreadID.id;
    private static final int __ID_mAssigneeName =
        ThreadViewDataDb_.mAssigneeName.id;
    private static final int __ID_mCustomerName =
        ThreadViewDataDb_.mCustomerName.id;
    private static final int __ID_mLastMessageBody =
        ThreadViewDataDb_.mLastMessageBody.id;
    private static final int __ID_mLastMessageProtocol =
        ThreadViewDataDb_.mLastMessageProtocol.id;
    private static final int __ID_mOrderNumber =
        ThreadViewDataDb_.mOrderNumber.id;
    private static final int __ID_mOrderStatus =
        ThreadViewDataDb_.mOrderStatus.id;
    private static final int __ID_mOutboundTextStatus =
        ThreadViewDataDb_.mOutboundTextStatus.id;
    private static final int __ID_mStatus =
        ThreadViewDataDb_.mStatus.id;

    /**
     * Wraps a cursor handle opened within tx; ThreadViewDataDb_.__INSTANCE supplies the entity's
     * schema to the base class.
     */
    public ThreadViewDataDbCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, ThreadViewDataDb_.__INSTANCE, boxStoreForEntities);
    }

    @Internal
    static final class Factory implements CursorFactory<ThreadViewDataDb> {
        @Override
        public Cursor<ThreadViewDataDb> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ThreadViewDataDbCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Ids for the numeric and Boolean properties, which fill the long and int slots of the collect
     * calls in put.
     */
    private static final int __ID_mDealerID =
        ThreadViewDataDb_.mDealerID.id;
    private static final int __ID_mDealerAssociateID =
        ThreadViewDataDb_.mDealerAssociateID.id;
    private static final int __ID_mCustomerID =
        ThreadViewDataDb_.mCustomerID.id;
    private static final int __ID_mCurrentThreadOwnerDAID =
        ThreadViewDataDb_.mCurrentThreadOwnerDAID.id;
    private static final int __ID_mDealerDepartmentID =
        ThreadViewDataDb_.mDealerDepartmentID.id;
    private static final int __ID_mLastMessageID =
        ThreadViewDataDb_.mLastMessageID.id;
    private static final int __ID_mOrderOpenedDate =
        ThreadViewDataDb_.mOrderOpenedDate.id;
    private static final int __ID_mLastMessageOn =
        ThreadViewDataDb_.mLastMessageOn.id;
    private static final int __ID_mHasUnreadInternal =
        ThreadViewDataDb_.mHasUnreadInternal.id;
    private static final int __ID_mHasUnreadExternal =
        ThreadViewDataDb_.mHasUnreadExternal.id;
    private static final int __ID_mIsUnresponded =
        ThreadViewDataDb_.mIsUnresponded.id;
    private static final int __ID_mUpdatedDate =
        ThreadViewDataDb_.mUpdatedDate.id;

    @Override
    public final long getId(ThreadViewDataDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Put method defined for ThreadViewDataDbCursor.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public final long put(ThreadViewDataDb entity) {
        // Strings come first. Each value is paired with its property id, and the id drops to 0
        // when the value is null so the slot carries nothing.
        String mAssigneeNameBytes = entity.getMAssigneeName();
        int mAssigneeNameId = mAssigneeNameBytes != null ? __ID_mAssigneeName : 0;
        String mCustomerNameBytes = entity.getMCustomerName();
        int mCustomerNameId = mCustomerNameBytes != null ? __ID_mCustomerName : 0;
        String mLastMessageBodyBytes = entity.getMLastMessageBody();
        int mLastMessageBodyId = mLastMessageBodyBytes != null ? __ID_mLastMessageBody : 0;
        String mLastMessageProtocolBytes = entity.getMLastMessageProtocol();
        int mLastMessageProtocolId = mLastMessageProtocolBytes != null ? __ID_mLastMessageProtocol : 0;
        // Opens the put with PUT_FLAG_FIRST. collect400000 takes exactly four strings, and its key
        // is 0 because the entity id is given on the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, mAssigneeNameId, mAssigneeNameBytes, mCustomerNameId, mCustomerNameBytes,mLastMessageBodyId,mLastMessageBodyBytes,mLastMessageProtocolId,mLastMessageProtocolBytes);
        String mOrderNumberBytes = entity.getMOrderNumber();
        int mOrderNumberId = mOrderNumberBytes != null ? __ID_mOrderNumber : 0;
        String mOrderStatusBytes = entity.getMOrderStatus();
        int mOrderStatusId = mOrderStatusBytes != null ? __ID_mOrderStatus : 0;
        // A nullable Long that is present goes into a long slot with its id; a null one sends id 0
        // and value 0.
        Long mCurrentThreadOwnerDAID=entity.getMCurrentThreadOwnerDAID();
        int mCurrentThreadOwnerDAIDid=mCurrentThreadOwnerDAID!=null?__ID_mCurrentThreadOwnerDAID:0;
        Long mCustomerID=entity.getMCustomerID();
        int mCustomerIDid=mCustomerID!=null?__ID_mCustomerID:0;
        Long mDealerAssociateID=entity.getMDealerAssociateID();
        int mDealerAssociateIDid=mDealerAssociateID!=null?__ID_mDealerAssociateID:0;
        // Booleans ride in int slots as 1 for true and 0 for false, and null gives id 0.
        Boolean mHasUnreadExternal=entity.getMHasUnreadExternal();
        int mHasUnreadExternalid=mHasUnreadExternal!=null?__ID_mHasUnreadExternal:0;
        Boolean mHasUnreadInternal=entity.getMHasUnreadInternal();
        int mHasUnreadInternalid=mHasUnreadInternal!=null?__ID_mHasUnreadInternal:0;
        Boolean mIsUnresponded=entity.getMIsUnresponded();
        int mIsUnrespondedid=mIsUnresponded!=null?__ID_mIsUnresponded:0;
        // This middle call, with flags 0, puts mOrderNumber and mOrderStatus in the first two
        // string slots and leaves the third string and the byte-array slot unused. It fills three
        // long slots, then sends the three Booleans as ints, with the float and double slots
        // zeroed. Example: mHasUnreadExternal = true sends id 9 with value 1, while null sends 0
        // and 0.
        collect313311(cursor, 0, 0, mOrderNumberId, mOrderNumberBytes, mOrderStatusId, mOrderStatusBytes,0,null,0,null,mCurrentThreadOwnerDAIDid,mCurrentThreadOwnerDAID!=null?mCurrentThreadOwnerDAID:0,mCustomerIDid,mCustomerID!=null?mCustomerID:0,mDealerAssociateIDid,mDealerAssociateID!=null?mDealerAssociateID:0,mHasUnreadExternalid,mHasUnreadExternal!=null?(mHasUnreadExternal?1:0):0,mHasUnreadInternalid,mHasUnreadInternal!=null?(mHasUnreadInternal?1:0):0,mIsUnrespondedid,mIsUnresponded!=null?(mIsUnresponded?1:0):0,0,0,0,0);
        Long mDealerDepartmentID=entity.getMDealerDepartmentID();
        int mDealerDepartmentIDid=mDealerDepartmentID!=null?__ID_mDealerDepartmentID:0;
        Long mDealerID=entity.getMDealerID();
        int mDealerIDid=mDealerID!=null?__ID_mDealerID:0;
        Long mLastMessageID=entity.getMLastMessageID();
        int mLastMessageIDid=mLastMessageID!=null?__ID_mLastMessageID:0;
        Boolean mOutboundTextStatus=entity.getMOutboundTextStatus();
        int mOutboundTextStatusid=mOutboundTextStatus!=null?__ID_mOutboundTextStatus:0;
        Boolean mStatus=entity.getMStatus();
        int mStatusid=mStatus!=null?__ID_mStatus:0;
        // The second middle call uses the next three Longs and two Booleans; the third int slot,
        // the float slot and the double slot are all passed as 0.
        collect313311(cursor, 0, 0, 0,null, 0, null,0,null,0,null,mDealerDepartmentIDid,mDealerDepartmentID!=null?mDealerDepartmentID:0,mDealerIDid,mDealerID!=null?mDealerID:0, mLastMessageIDid,mLastMessageID!=null?mLastMessageID:0,mOutboundTextStatusid,mOutboundTextStatus!=null?(mOutboundTextStatus?1:0):0,mStatusid,mStatus!=null?(mStatus?1:0):0,0,0,0,0,0,0);
        // The last four Longs fill the four long slots of collect004000.
        Long mLastMessageOn=entity.getMLastMessageOn();
        int mLastMessageOnid=mLastMessageOn!=null?__ID_mLastMessageOn:0;
        Long mOrderOpenedDate=entity.getMOrderOpenedDate();
        int mOrderOpenedDateid=mOrderOpenedDate!=null?__ID_mOrderOpenedDate:0;
        Long mThreadID=entity.getMThreadID();
        int mThreadIDid=mThreadID!=null?__ID_mThreadID:0;
        Long mUpdatedDate=entity.getMUpdatedDate();
        int mUpdatedDateid=mUpdatedDate!=null?__ID_mUpdatedDate:0;
        // Completes the put with PUT_FLAG_COMPLETE and the entity's current id as key. The id the
        // store returns is written back into entity.id, so an entity with id 0 comes back holding
        // its newly assigned id.
        return entity.id =collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, mLastMessageOnid,mLastMessageOn!=null?mLastMessageOn:0,mOrderOpenedDateid,mOrderOpenedDate!=null?mOrderOpenedDate:0, mThreadIDid, mThreadID!=null?mThreadID:0, mUpdatedDateid, mUpdatedDate!=null?mUpdatedDate:0);
    }
}
