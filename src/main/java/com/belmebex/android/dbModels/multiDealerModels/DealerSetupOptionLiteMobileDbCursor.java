/*
 * Writes DealerSetupOptionLiteMobileDb objects into an ObjectBox store through a native cursor. It
 * takes the property ids and the id getter from DealerSetupOptionLiteMobileDb_. A put first stores
 * the linked DealerLiteMobileDb when its ToOne asks for that. It then sends the three string
 * fields and the dealer's target id in one collect313311 call, writes the returned id back into
 * the object, and attaches the store to it. The nested Factory is how the store builds one of
 * these cursors for a transaction.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class DealerSetupOptionLiteMobileDbCursor extends Cursor<DealerSetupOptionLiteMobileDb> {
    private static final DealerSetupOptionLiteMobileDb_.DealerSetupOptionLiteMobileDbIdGetter ID_GETTER = DealerSetupOptionLiteMobileDb_.__ID_GETTER;

    /**
     * Property ids are read once from the metadata class. In put they tell the native call which
     * slot holds which property.
     */
    private static final int __ID_optionKey = DealerSetupOptionLiteMobileDb_.optionKey.id;
    private static final int __ID_optionValue = DealerSetupOptionLiteMobileDb_.optionValue.id;
    private static final int __ID_inModule = DealerSetupOptionLiteMobileDb_.inModule.id;
    private static final int __ID_dealerLiteMobileDbId = DealerSetupOptionLiteMobileDb_.dealerLiteMobileDbId.id;

    public DealerSetupOptionLiteMobileDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DealerSetupOptionLiteMobileDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DealerSetupOptionLiteMobileDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DealerSetupOptionLiteMobileDb entity) {
        ToOne<DealerLiteMobileDb> dealerLiteMobileDb = entity.dealerLiteMobileDb;
        // The target is stored first so that its id exists before getTargetId is read in the
        // collect call below. The finally block closes the borrowed target cursor even if that put
        // throws.
        if (dealerLiteMobileDb != null && dealerLiteMobileDb.internalRequiresPutTarget()) {
            Cursor<DealerLiteMobileDb> targetCursor = getRelationTargetCursor(DealerLiteMobileDb.class);
            try {
                dealerLiteMobileDb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String optionKey = entity.optionKey;
        // A null string sends property id 0 instead of its real id. That slot is then skipped, so
        // the property is stored as absent rather than as an empty value.
        int __id2 = optionKey != null ? __ID_optionKey : 0;
        String optionValue = entity.optionValue;
        int __id3 = optionValue != null ? __ID_optionValue : 0;
        String inModule = entity.inModule;
        int __id4 = inModule != null ? __ID_inModule : 0;

        // Arguments come in id/value pairs grouped by value type. Every pair whose id is 0 is
        // unused, so only the three strings and the dealer link are written.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, optionKey, __id3, optionValue, __id4, inModule, 0, null, __ID_dealerLiteMobileDbId, entity.dealerLiteMobileDb.getTargetId(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        // A new object whose id was 0 gets the id the store assigned. An object that was already
        // stored keeps the same id.
        entity.id = __assignedId;

        attachEntity(entity);
        return __assignedId;
    }

    /**
     * The object keeps a reference to the store so that its ToOne can later load the dealer on
     * demand.
     */
    private void attachEntity(DealerSetupOptionLiteMobileDb entity) { entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<DealerSetupOptionLiteMobileDb> {
        @Override
        public Cursor<DealerSetupOptionLiteMobileDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DealerSetupOptionLiteMobileDbCursor(tx, cursor, boxStore);
        }
    }
}
