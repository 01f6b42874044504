/*
 * Describes the PdoSharedDataV3Db entity to ObjectBox: its name, entity id 50, each stored
 * property with its ordinal and property id, and its relations to other entities. The cursor reads
 * property ids from these static Property fields to tag the values it writes, and it uses the id
 * getter to read an object's id. The three to-one relations keep their target id in their own long
 * property. The to-many relation to MessageViewDataDb is backed by a pdoSharedDataV3DbId property
 * on the message side.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import com.belmebex.android.dbModels.MatchingCustomerDb;
import com.belmebex.android.dbModels.MatchingCustomerDb_;
import com.belmebex.android.dbModels.MessageViewDataDb;
import com.belmebex.android.dbModels.MessageViewDataDb_;
import com.belmebex.android.dbModels.ThreadViewDataDb;
import com.belmebex.android.dbModels.ThreadViewDataDb_;

import java.util.Date;
import java.util.List;

public final class PdoSharedDataV3Db_ implements io.objectbox.EntityInfo<PdoSharedDataV3Db> {

    // Leave initializers at the top
    public static final String __DB_NAME = "PdoSharedDataV3Db";

    public static final int __ENTITY_ID = 50;

    public static final String __ENTITY_NAME = "PdoSharedDataV3Db";

    public static final Class<PdoSharedDataV3Db> __ENTITY_CLASS = PdoSharedDataV3Db.class;

    /**
     * ObjectBox uses this factory to create a PdoSharedDataV3DbCursor.
     */
    public static final io.objectbox.internal.CursorFactory<PdoSharedDataV3Db> __CURSOR_FACTORY = new PdoSharedDataV3DbCursor.Factory();
    @io.objectbox.annotation.apihint.Internal
    static final PdoSharedDataV3DbIdGetter __ID_GETTER = new PdoSharedDataV3DbIdGetter();

    /**
     * Static fields are initialised top to bottom. This instance must be declared before the
     * RelationInfo fields that pass it, or they would receive null.
     */
    public final static PdoSharedDataV3Db_ __INSTANCE = new PdoSharedDataV3Db_();

    /**
     * The arguments are the ordinal (its position in __ALL_PROPERTIES), the property id used by
     * the cursor, the Java type and the name. The id property also passes true and its stored
     * name.
     */
    public final static io.objectbox.Property id = new io.objectbox.Property(0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property inboundTripStarted = new io.objectbox.Property(1, 2, boolean.class, "inboundTripStarted");

    public final static io.objectbox.Property atDestination = new io.objectbox.Property(2, 3, boolean.class, "atDestination");

    public final static io.objectbox.Property tripEnded = new io.objectbox.Property(3, 4, boolean.class, "tripEnded");

    /**
     * This is declared as Date, but the cursor writes it as epoch milliseconds and leaves it out
     * when null.
     */
    public final static io.objectbox.Property autoCompleteTimeStamp = new io.objectbox.Property(4, 5, Date.class, "autoCompleteTimeStamp");

    public final static io.objectbox.Property secondaryTimerTimeStamp = new io.objectbox.Property(5, 6, Date.class, "secondaryTimerTimeStamp");

    /**
     * These three long properties hold the target ids of the to-one relations declared below.
     */
    public final static io.objectbox.Property pickupDeliveryTripEventDbId = new io.objectbox.Property(6, 7, long.class, "pickupDeliveryTripEventDbId");

    public final static io.objectbox.Property matchingCustomerDbId = new io.objectbox.Property(7, 8, long.class, "matchingCustomerDbId");

    public final static io.objectbox.Property threadViewDataDbId = new io.objectbox.Property(8, 9, long.class, "threadViewDataDbId");

    /**
     * Links this entity to PickupDeliveryTripEventDb. The target id lives in
     * pickupDeliveryTripEventDbId, and the getter hands ObjectBox the entity's ToOne field.
     */
    public static final io.objectbox.relation.RelationInfo<PickupDeliveryTripEventDb> pickupDeliveryTripEventDb = new io.objectbox.relation.RelationInfo<>(__INSTANCE, PickupDeliveryTripEventDb_.__INSTANCE, pickupDeliveryTripEventDbId, new io.objectbox.internal.ToOneGetter<PdoSharedDataV3Db>() {
        @Override
        public io.objectbox.relation.ToOne<PickupDeliveryTripEventDb> getToOne(PdoSharedDataV3Db entity) {
            return entity.pickupDeliveryTripEventDb;
        }
    }
    );

    public static final io.objectbox.relation.RelationInfo<MatchingCustomerDb> matchingCustomerDb = new io.objectbox.relation.RelationInfo<>(__INSTANCE, MatchingCustomerDb_.__INSTANCE, matchingCustomerDbId, new io.objectbox.internal.ToOneGetter<PdoSharedDataV3Db>() {
        @Override
        public io.objectbox.relation.ToOne<MatchingCustomerDb> getToOne(PdoSharedDataV3Db entity) {
            return entity.matchingCustomerDb;
        }
    }
    );

    public static final io.objectbox.relation.RelationInfo<ThreadViewDataDb> threadViewDataDb = new io.objectbox.relation.RelationInfo<>(__INSTANCE, ThreadViewDataDb_.__INSTANCE, threadViewDataDbId, new io.objectbox.internal.ToOneGetter<PdoSharedDataV3Db>() {
        @Override
        public io.objectbox.relation.ToOne<ThreadViewDataDb> getToOne(PdoSharedDataV3Db entity) {
            return entity.threadViewDataDb;
        }
    }
    );

    /**
     * A to-many relation with no column on this side. Each MessageViewDataDb stores this entity's
     * id in its pdoSharedDataV3DbId property. The first getter returns this entity's list, and the
     * second returns the message's ToOne back to this entity.
     */
    public static final io.objectbox.relation.RelationInfo<MessageViewDataDb> messageViewDataDb = new io.objectbox.relation.RelationInfo<>(__INSTANCE, MessageViewDataDb_.__INSTANCE, new io.objectbox.internal.ToManyGetter<PdoSharedDataV3Db>() {
        @Override
        public List<MessageViewDataDb> getToMany(PdoSharedDataV3Db entity) {
            return entity.messageViewDataDb;
        }
    }
    , MessageViewDataDb_.pdoSharedDataV3DbId, new io.objectbox.internal.ToOneGetter<MessageViewDataDb>() {
        @Override
        public io.objectbox.relation.ToOne<PdoSharedDataV3Db> getToOne(MessageViewDataDb entity) {
            return entity.pdoSharedDataV3Db;
        }
    }
    );

    /**
     * The array order matches the ordinals 0 to 8 given to each Property above.
     */
    public final static io.objectbox.Property[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            inboundTripStarted,
            atDestination,
            tripEnded,
            autoCompleteTimeStamp,
            secondaryTimerTimeStamp,
            pickupDeliveryTripEventDbId,
            matchingCustomerDbId,
            threadViewDataDbId
    };

    public final static io.objectbox.Property __ID_PROPERTY = id;

    @Override
    public Class<PdoSharedDataV3Db> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * DB name as it is stored in ObjectBox.
     */
    @Override
    public String getDbName() {
        // This literal must stay equal to __DB_NAME and __ENTITY_NAME.
        return "PdoSharedDataV3Db";
    }

    @Override
    public io.objectbox.Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<PdoSharedDataV3Db> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<PdoSharedDataV3Db> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // This must match __ENTITY_ID.
        return 50;
    }

    @Override
    public String getEntityName() {
        return "PdoSharedDataV3Db";
    }

    @io.objectbox.annotation.apihint.Internal
    static final class PdoSharedDataV3DbIdGetter implements io.objectbox.internal.IdGetter<PdoSharedDataV3Db> {
        @Override
        public long getId(PdoSharedDataV3Db object) {
            return object.id;
        }
    }
}
