/*
 * Writes MatchingCustomerDb objects to ObjectBox. put first stores a pending CustomerDb target so
 * it has an id, then writes the id and customerDbId in a single collect call. It copies the
 * returned id back onto the entity, attaches the store, and only then applies pending changes to
 * the backlinked VehiclePdoDb list.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for DB entity "MatchingCustomerDb".
 */
public final class MatchingCustomerDbCursor extends Cursor<MatchingCustomerDb> {
    private final static MatchingCustomerDb_.MatchingCustomerDbIdGetter ID_GETTER = MatchingCustomerDb_.__ID_GETTER;
    
    
    /**
     * Numeric property id that tags the customerDbId value in the collect call.
     */
    private final static int __ID_customerDbId = MatchingCustomerDb_.customerDbId.id;
    

    public MatchingCustomerDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MatchingCustomerDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MatchingCustomerDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its DB and returns its ID.
     */
    @Override
    public final long put(MatchingCustomerDb entity) {
        ToOne<CustomerDb> toOne = entity.customerDb;
        // The target is put before this entity so that getTargetId below has a stored id to write.
        if (toOne != null && toOne.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(CustomerDb.class);
            try {
                toOne.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally, so the relation cursor is released even if putting the target
                // throws.
                targetCursor.close();
            }
        }

        // Only one long slot carries data (customerDbId); the other zero-id and null pairs are
        // unused slots.
        long __entityId = collect313311(cursor, entity.getId(),
                            PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 
 0, null, 0, null, 0, null, 0, null,
 __ID_customerDbId, entity.getCustomerDb().getTargetId(),
                    0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Written back so the same object is updated, not inserted again, on its next put.
        entity.setId(__entityId);

        attachEntity(entity);

        // Runs after the id is assigned, because the linked VehiclePdoDb rows must store this
        // entity's id.
        checkApplyToManyToDb(entity.getVehiclePdoDbs(), VehiclePdoDb.class);

        return __entityId;
    }

    /**
     * Gives the entity its store reference so that its relation holders can work against the
     * database.
     */
    private  void attachEntity(MatchingCustomerDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<MatchingCustomerDb> {
        @Override
        public Cursor<MatchingCustomerDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MatchingCustomerDbCursor(tx, cursor, boxStore);
        }
    }
}
