/*
 * Describes the ThreadViewDataDb entity to ObjectBox: its class, name, entity id, id property,
 * full property list, cursor factory and id getter. Each Property pairs an ordinal, which matches
 * its position in __ALL_PROPERTIES, with a schema id that ThreadViewDataDbCursor reads through .id
 * to label values in put. __INSTANCE is the object the cursor hands to its base class. Each
 * interface getter returns one of the static fields.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ThreadViewDataDb_ implements EntityInfo<ThreadViewDataDb> {

    public static final Class<ThreadViewDataDb> __ENTITY_CLASS = ThreadViewDataDb.class;

    /**
     * Returned by getCursorFactory; each createCursor call builds a new ThreadViewDataDbCursor.
     */
    public static final CursorFactory<ThreadViewDataDb> __CURSOR_FACTORY = new ThreadViewDataDbCursor.Factory();

    /**
     * Package-private so that ThreadViewDataDbCursor can reuse this same getter in its static
     * ID_GETTER.
     */
    @Internal
    static final ThreadViewDataDbIdGetter __ID_GETTER = new ThreadViewDataDbIdGetter();

    /**
     * The primary key has ordinal 0, property id 1 and primitive type long; the true argument
     * marks it as the id.
     */
    @SuppressWarnings("unchecked")
    public final static Property id = new Property(0, 1, long.class, "id",true,"id");

    /**
     * The remaining properties use boxed types, which put checks for null before writing. For
     * example, mAssigneeName has ordinal 1 and property id 2.
     */
    public final static Property mAssigneeName = new Property(1, 2, String.class, "mAssigneeName");

    public final static Property mCurrentThreadOwnerDAID = new Property(2, 3, Long.class, "mCurrentThreadOwnerDAID");

    public final static Property mCustomerID = new Property(3, 4, Long.class, "mCustomerID");

    public final static Property mCustomerName = new Property(4, 5, String.class, "mCustomerName");

    public final static Property mDealerAssociateID = new Property(5, 6, Long.class, "mDealerAssociateID");

    public final static Property mDealerDepartmentID = new Property(6, 7, Long.class, "mDealerDepartmentID");

    public final static Property mDealerID = new Property(7, 8, Long.class, "mDealerID");

    public final static Property mHasUnreadExternal = new Property(8, 9, Boolean.class, "mHasUnreadExternal");

    public final static Property mHasUnreadInternal = new Property(9, 10, Boolean.class, "mHasUnreadInternal");

    public final static Property mIsUnresponded = new Property(10, 11, Boolean.class, "mIsUnresponded");

    public final static Property mLastMessageBody = new Property(11, 12, String.class, "mLastMessageBody");

    public final static Property mLastMessageID = new Property(12, 13, Long.class, "mLastMessageID");

    public final static Property mLastMessageOn = new Property(13, 14, Long.class, "mLastMessageOn");

    public final static Property mLastMessageProtocol = new Property(14, 15, String.class, "mLastMessageProtocol");

    public final static Property mOrderNumber = new Property(15, 16, String.class, "mOrderNumber");

    public final static Property mOrderOpenedDate = new Property(16, 17, Long.class, "mOrderOpenedDate");

    public final static Property mOrderStatus = new Property(17, 18, String.class, "mOrderStatus");

    public final static Property mOutboundTextStatus = new Property(18, 19, Boolean.class, "mOutboundTextStatus");

    public final static Property mStatus =new Property(19, 20, Boolean.class, "mStatus");

    public final static Property mThreadID = new Property(20, 21, Long.class, "mThreadID");

    public final static Property mUpdatedDate = new Property(21, 22, Long.class, "mUpdatedDate");


    /**
     * Listed in ordinal order: index i holds the property whose first argument is i, running from
     * id at 0 to mUpdatedDate at 21.
     */
    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            mAssigneeName,
            mCurrentThreadOwnerDAID,
            mCustomerID,
            mCustomerName,
            mDealerAssociateID,
            mDealerDepartmentID,
            mDealerID,
            mHasUnreadExternal,
            mHasUnreadInternal,
            mIsUnresponded,
            mLastMessageBody,
            mLastMessageID,
            mLastMessageOn,
            mLastMessageProtocol,
            mOrderNumber,
            mOrderOpenedDate,
            mOrderStatus,
            mOutboundTextStatus,
            mStatus,
            mThreadID,
            mUpdatedDate
    };

    public final static Property __ID_PROPERTY = id;

    /**
     * The single shared instance that ThreadViewDataDbCursor passes to its base class.
     */
    public final static ThreadViewDataDb_ __INSTANCE = new ThreadViewDataDb_();

    @Override
    public Class<ThreadViewDataDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "ThreadViewDataDb";
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ThreadViewDataDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ThreadViewDataDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // __DB_NAME is a compile-time constant, so it can be returned here even though it is
        // declared further down.
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class ThreadViewDataDbIdGetter implements IdGetter<ThreadViewDataDb> {
        @Override
        public long getId(ThreadViewDataDb object) {
            return object.id;
        }
    }

    public final static String __DB_NAME = "ThreadViewDataDb";

    /**
     * The entity id reported by getEntityId.
     */
    public final static int __ENTITY_ID = 14;

    /**
     * Holds the same value as __DB_NAME and as the string getEntityName returns.
     */
    public final static String __ENTITY_NAME = __DB_NAME;

}
