/*
 * Describes the MessageViewDataDb entity to ObjectBox: its name, entity id, cursor factory, id
 * getter, one Property per stored field, and two to-one relations. MessageViewDataDbCursor reads
 * its property ids from here when its class initializes, and ObjectBox reads the same data through
 * the EntityInfo getters at the end. Each Property pairs an ordinal, its position in
 * __ALL_PROPERTIES, with the property id the cursor writes values under.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class MessageViewDataDb_ implements EntityInfo<MessageViewDataDb> {
    public final static String __DB_NAME = "MessageViewDataDb";
    public final static int __ENTITY_ID = 22;
    public final static String __ENTITY_NAME = "MessageViewDataDb";
    public final static Class<MessageViewDataDb> __ENTITY_CLASS = MessageViewDataDb.class;
    /**
     * The cursor factory and the id getter are single shared instances with no state of their own.
     */
    public final static CursorFactory<MessageViewDataDb> __CURSOR_FACTORY = new MessageViewDataDbCursor.Factory();@Internal
    final static MessageViewDataDbIdGetter __ID_GETTER = new MessageViewDataDbIdGetter();
    /**
     * The first argument is the ordinal and the second is the property id; the trailing true marks
     * id as the primary key, and the primitive long type means it can't be null.
     */
    public final static Property id = new Property(0, 1, long.class, "id", true, "id");
    /**
     * Wrapper types such as Long, Boolean and String let these fields be null; the cursor then
     * sends property id 0 so nothing is written.
     */
    public final static Property messageID = new Property(1, 2, Long.class, "messageID");
    public final static Property customerID = new Property(2, 3, Long.class, "customerID");
    public final static Property dealerID = new Property(3, 4, Long.class, "dealerID");
    public final static Property dealerAssociateID = new Property(4, 5, Long.class, "dealerAssociateID");
    public final static Property dealerDepartmentID = new Property(5, 6, Long.class, "dealerDepartmentID");
    public final static Property fromName = new Property(6, 7, String.class, "fromName");
    public final static Property fromNumber = new Property(7, 8, String.class, "fromNumber");
    public final static Property toNumber = new Property(8, 9, String.class, "toNumber");
    /**
     * The cursor stores this Boolean in an int slot as 1 or 0.
     */
    public final static Property fromCustomer = new Property(9, 10, Boolean.class, "fromCustomer");
    public final static Property messageProtocol = new Property(10, 11, String.class, "messageProtocol");
    public final static Property messageBody = new Property(11, 12, String.class, "messageBody");
    public final static Property recUrl = new Property(12, 13, String.class, "recUrl");
    public final static Property messageType = new Property(13, 14, String.class, "messageType");
    public final static Property messageTimeStamp = new Property(14, 15, String.class, "messageTimeStamp");
    public final static Property recTranscription = new Property(15, 16, String.class, "recTranscription");
    public final static Property recDuration = new Property(16, 17, String.class, "recDuration");
    public final static Property customerPrefPhone = new Property(17, 18, String.class, "customerPrefPhone");
    public final static Property category = new Property(18, 19, String.class, "category");
    public final static Property threadId = new Property(19, 20, Long.class, "threadId");
    public final static Property deliveryStatus = new Property(20, 21, String.class, "deliveryStatus");
    public final static Property messagePurpose = new Property(21, 22, String.class, "messagePurpose");
    /**
     * A primitive long holding the target id of the pdoSharedDataDb relation, written by the
     * cursor on the completing call.
     */
    public final static Property pdoSharedDataDbId = new Property(22, 23, long.class, "pdoSharedDataDbId");
    public final static Property pdoSharedDataV3DbId = new Property(23, 24, long.class, "pdoSharedDataV3DbId");

    /**
     * Entries follow the ordinals from 0 to 23, so each property's first constructor argument is
     * its index in this array.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            messageID,
            customerID,
            dealerID,
            dealerAssociateID,
            dealerDepartmentID,
            fromName,
            fromNumber,
            toNumber,
            fromCustomer,
            messageProtocol,
            messageBody,
            recUrl,
            messageType,
            messageTimeStamp,
            recTranscription,
            recDuration,
            customerPrefPhone,
            category,
            threadId,
            deliveryStatus,
            messagePurpose,
            pdoSharedDataDbId,
            pdoSharedDataV3DbId
    };
    public final static Property __ID_PROPERTY = id;
    /**
     * Must stay above the RelationInfo fields: static fields initialize in text order, and moving
     * this below them would pass null as their source info.
     */
    public final static MessageViewDataDb_ __INSTANCE = new MessageViewDataDb_();

    /**
     * Links this entity to PdoSharedDataDb through the pdoSharedDataDbId property; the anonymous
     * getter returns the entity's ToOne field for that link.
     */
    public final static RelationInfo<PdoSharedDataDb> pdoSharedDataDb =
            new RelationInfo<>(__INSTANCE, PdoSharedDataDb_.__INSTANCE,
                    pdoSharedDataDbId,
                    new ToOneGetter<MessageViewDataDb>() {
                        @Override
                        public ToOne<PdoSharedDataDb> getToOne(MessageViewDataDb entity) {
                            return entity.pdoSharedDataDb;
                        }
                    }
            );

    /**
     * Same shape as the relation above, targeting PdoSharedDataV3Db through pdoSharedDataV3DbId.
     */
    public final static RelationInfo<PdoSharedDataV3Db> pdoSharedDataV3Db =
            new RelationInfo<>(__INSTANCE, PdoSharedDataV3Db_.__INSTANCE,
                    pdoSharedDataV3DbId,
                    new ToOneGetter<MessageViewDataDb>() {
                        @Override
                        public ToOne<PdoSharedDataV3Db> getToOne(MessageViewDataDb entity) {
                            return entity.pdoSharedDataV3Db;
                        }
                    }
            );


    @Internal
    final static class MessageViewDataDbIdGetter implements IdGetter<MessageViewDataDb> {
        @Override
        public long getId(MessageViewDataDb object) {
            return object.id;
        }
    }

    @Override
    public Class<MessageViewDataDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns the literal 22, the same value as __ENTITY_ID, so the two must change together.
     */
    @Override
    public int getEntityId() {
        return 22;
    }

    /**
     * Returns __DB_NAME, which holds the same text as __ENTITY_NAME.
     */
    @Override
    public String getEntityName() {
        return __DB_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the shared array, in ordinal order.
     */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<MessageViewDataDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageViewDataDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
