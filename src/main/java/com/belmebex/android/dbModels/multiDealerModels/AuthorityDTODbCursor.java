/*
 * Writes AuthorityDTODb entities, each with an authority string and a to-one link to
 * UserExtendedWithDealerAssociateMinimalDTODb. put first stores a link target that still needs
 * saving, so that its id exists. It then writes the string and the target id in one collect call,
 * and finally sets the entity's id and store.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * This class will store the information associated with the AuthorityDTODbCursor object
 * @see AuthorityDTODb
 */
public final class AuthorityDTODbCursor extends Cursor<AuthorityDTODb> {

    private final static AuthorityDTODb_.AuthorityDTODbIdGetter ID_GETTER = AuthorityDTODb_.__ID_GETTER;


    private final static int __ID_authority = AuthorityDTODb_.authority.id;
    /**
     * Id of the long column that holds the linked target's id.
     */
    private final static int __ID_userExtendedWithDealerAssociateMinimalDTODbId = AuthorityDTODb_.userExtendedWithDealerAssociateMinimalDTODbId.id;

    public AuthorityDTODbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AuthorityDTODb_.__INSTANCE, boxStore);
    }



    @Override
    public final long getId(AuthorityDTODb entity) {
        return ID_GETTER.getId(entity);
    }



    @Override
    public final long put(AuthorityDTODb entity) {

        // Store a new, not yet persisted relation target first so its id can be referenced
        ToOne<UserExtendedWithDealerAssociateMinimalDTODb> userExtendedWithDealerAssociateMinimalDTODb = entity.userExtendedWithDealerAssociateMinimalDTODb;
        if (userExtendedWithDealerAssociateMinimalDTODb != null
                && userExtendedWithDealerAssociateMinimalDTODb.internalRequiresPutTarget()) {
            // The target cursor is opened for this one put and closed in finally, so it is
            // released even when internalPutTarget throws.
            Cursor<UserExtendedWithDealerAssociateMinimalDTODb> targetCursor = getRelationTargetCursor(UserExtendedWithDealerAssociateMinimalDTODb.class);
            try {
                userExtendedWithDealerAssociateMinimalDTODb.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String authority = entity.authority;
        int __id1 = authority != null ? __ID_authority : 0;
        // Only the first string slot and the first long slot are used: the authority string, which
        // is skipped when null, and the target id read from the ToOne after any target put above.
        // The other slots pass id 0. FIRST and COMPLETE together make this the only call for the
        // record.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, authority, 0, null, 0, null, 0, null, __ID_userExtendedWithDealerAssociateMinimalDTODbId, entity.userExtendedWithDealerAssociateMinimalDTODb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);


        AuthorityDTODbCursor __cursor = this;
        entity.id = __assignedId;
        // The entity keeps a reference to the store so its ToOne relation can be resolved against
        // that store later.
        entity.__boxStore = __cursor.boxStoreForEntities;
        return __assignedId;
    }

    @Internal
    final static class Factory implements CursorFactory<AuthorityDTODb> {
        @Override
        public Cursor<AuthorityDTODb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AuthorityDTODbCursor(tx, cursor, boxStore);
        }
    }
}
