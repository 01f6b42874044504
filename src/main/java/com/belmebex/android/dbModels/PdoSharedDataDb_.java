/*
 * Describes the PdoSharedDataDb entity to ObjectBox: its name, entity id, nine properties, id
 * accessor, cursor factory and four relations. The EntityInfo methods return the static fields.
 * PdoSharedDataDbCursor takes property ids from here, and the entity's ToOne and ToMany fields are
 * built from the RelationInfo fields. Static fields initialize in text order, so properties
 * precede __ALL_PROPERTIES, __INSTANCE precedes the relations, and each id property precedes the
 * relation that uses it; reordering would hand null to a constructor.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.Date;
import java.util.List;

/**
 * ObjectBox generated java meta data class holding the type and property information of the entity PdoSharedDataDb.
 */
public final class PdoSharedDataDb_ implements EntityInfo<PdoSharedDataDb> {

    public static final String __DB_NAME = "PdoSharedDataDb";

    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "PdoSharedDataDb";

    public static final Class<PdoSharedDataDb> __ENTITY_CLASS = PdoSharedDataDb.class;

    public static final CursorFactory<PdoSharedDataDb> __CURSOR_FACTORY = new PdoSharedDataDbCursor.Factory();

    @Internal
    static final PdoSharedDataDbIdGetter __ID_GETTER = new PdoSharedDataDbIdGetter();

    /**
     * The first number is the position in __ALL_PROPERTIES, and the cursor tags values with this
     * Property's id; the true flag marks the id property.
     */
    public final static Property id =
        new Property(0, 1, long.class, "id", true, "id");

    public final static Property inboundTripStarted =
        new Property(1, 2, boolean.class, "inboundTripStarted");

    public final static Property atDestination =
        new Property(2, 3, boolean.class, "atDestination");

    public final static Property tripEnded =
        new Property(3, 4, boolean.class, "tripEnded");

    /**
     * The cursor writes Date properties as epoch milliseconds and skips them when they are null.
     */
    public final static Property autoCompleteTimeStamp =
        new Property(4, 5, Date.class, "autoCompleteTimeStamp");

    public final static Property secondaryTimerTimeStamp =
        new Property(5, 6, Date.class, "secondaryTimerTimeStamp");

    /**
     * There is no matching field on the entity: this property holds the target id of the
     * pickUpDropOffEventDb ToOne, which the cursor writes from getTargetId. The next two
     * properties do the same for matchingCustomerDb and threadViewDataDb.
     */
    public final static Property pickUpDropOffEventDbId =
        new Property(6, 7, long.class, "pickUpDropOffEventDbId");

    public final static Property matchingCustomerDbId =
        new Property(7, 8, long.class, "matchingCustomerDbId");

    public final static Property threadViewDataDbId =
        new Property(8, 9, long.class, "threadViewDataDbId");

    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        inboundTripStarted,
        atDestination,
        tripEnded,
        autoCompleteTimeStamp,
        secondaryTimerTimeStamp,
        pickUpDropOffEventDbId,
        matchingCustomerDbId,
        threadViewDataDbId
    };

    public final static Property __ID_PROPERTY = id;

    public final static PdoSharedDataDb_ __INSTANCE = new PdoSharedDataDb_();

    /**
     * Pairs the ToOne field with the property that holds its target id; the getter lets ObjectBox
     * reach that field on any instance.
     */
    public static final RelationInfo<PickUpDropOffEventDb> pickUpDropOffEventDb =
            new RelationInfo<>(__INSTANCE, PickUpDropOffEventDb_.__INSTANCE, pickUpDropOffEventDbId,
            new ToOneGetter<PdoSharedDataDb>() {
                @Override
                public ToOne<PickUpDropOffEventDb> getToOne(PdoSharedDataDb entity) {
                    return entity.getPickUpDropOffEventDb();
                }
            });

    public static final RelationInfo<MatchingCustomerDb> matchingCustomerDb =
            new RelationInfo<>(__INSTANCE, MatchingCustomerDb_.__INSTANCE, matchingCustomerDbId,
            new ToOneGetter<PdoSharedDataDb>() {
                @Override
                public ToOne<MatchingCustomerDb> getToOne(PdoSharedDataDb entity) {
                    return entity.getMatchingCustomerDb();
                }
            });

    public static final RelationInfo<ThreadViewDataDb> threadViewDataDb =
            new RelationInfo<>(__INSTANCE, ThreadViewDataDb_.__INSTANCE, threadViewDataDbId,
            new ToOneGetter<PdoSharedDataDb>() {
                @Override
                public ToOne<ThreadViewDataDb> getToOne(PdoSharedDataDb entity) {
                    return entity.getThreadViewDataDb();
                }
            });

    public static final RelationInfo<MessageViewDataDb> messageViewDataDb =
            new RelationInfo<>(__INSTANCE, MessageViewDataDb_.__INSTANCE,
            new ToManyGetter<PdoSharedDataDb>() {
                @Override
                public List<MessageViewDataDb> getToMany(PdoSharedDataDb entity) {
                    return entity.getMessageViewDataDb();
                }
            }, MessageViewDataDb_.pdoSharedDataDbId,
            new ToOneGetter<MessageViewDataDb>() {
                @Override
                public ToOne<PdoSharedDataDb> getToOne(MessageViewDataDb entity) {
                    return entity.pdoSharedDataDb;
                }
            });

    @Override
    public Class<PdoSharedDataDb> getEntityClass() {
        return __ENTITY_CLASS;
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
    public IdGetter<PdoSharedDataDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PdoSharedDataDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Same literal as __DB_NAME and __ENTITY_NAME, so a rename must update each one.
        return "PdoSharedDataDb";
    }

    @Override
    public int getEntityId() {
        // Must match __ENTITY_ID.
        return 10;
    }

    @Override
    public String getEntityName() {
        return "PdoSharedDataDb";
    }

    @Internal
    static final class PdoSharedDataDbIdGetter implements IdGetter<PdoSharedDataDb> {
        @Override
        public long getId(PdoSharedDataDb object) {
            // Goes through getId, the same accessor the cursor uses when it sets the assigned id
            // with setId.
            return object.getId();
        }
    }

}
