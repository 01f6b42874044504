/*
 * Writes PreferenceDTODb objects into the store and reports their ids. put first stores any
 * unsaved target of the entity's ToOne link, then gathers keyName, value and the link's target id
 * into one native collect313311 call. It then writes the returned id back into the entity and
 * attaches the store, so the link can be resolved later. Property ids are copied once from
 * PreferenceDTODb_ into static ints, and the nested Factory is what PreferenceDTODb_ registers to
 * build this cursor.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor of <b><em>PreferenceDTODb</em></b>
 */
public final class PreferenceDTODbCursor extends Cursor<PreferenceDTODb> {

    private final static PreferenceDTODb_.PreferenceDTODbIdGetter ID_GETTER = PreferenceDTODb_.__ID_GETTER;          
    /**
     * Property ids are looked up once at class load; put passes them to collect313311 to say which
     * column each value fills.
     */
    private final static int __ID_keyName = PreferenceDTODb_.keyName.id;
	private final static int __ID_value = PreferenceDTODb_.value.id;
	private final static int __ID_userExtendedWithDealerAssociateMinimalDTODbId = PreferenceDTODb_.userExtendedWithDealerAssociateMinimalDTODbId.id;
	
    public PreferenceDTODbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PreferenceDTODb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PreferenceDTODb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(PreferenceDTODb entity) {
        
        // Store the to-one target first if it still needs to be put.
        ToOne<UserExtendedWithDealerAssociateMinimalDTODb> userExtendedWithDealerAssociateMinimalDTODbToOne = entity.userExtendedWithDealerAssociateMinimalDTODb;
        // The target must be put before its id is read further down; otherwise a newly created
        // target would still lack an id when the link value is collected.
        if (userExtendedWithDealerAssociateMinimalDTODbToOne != null && userExtendedWithDealerAssociateMinimalDTODbToOne.internalRequiresPutTarget()) {
            Cursor<UserExtendedWithDealerAssociateMinimalDTODb> targetCursor = getRelationTargetCursor(UserExtendedWithDealerAssociateMinimalDTODb.class);
            try {
                userExtendedWithDealerAssociateMinimalDTODbToOne.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally, so the target cursor is released even when putting the target
                // throws.
                targetCursor.close();
            }
        }
		
        String keyName = entity.keyName;
        // A zero property id marks the slot as unused, so a null keyName is left out of the write
        // instead of being stored; value and the link id are handled the same way.
        int __id1 = keyName != null ? __ID_keyName : 0;
        String value = entity.value;
        int __id2 = value != null ? __ID_value : 0;
        
        Long userExtendedWithDealerAssociateMinimalDTODbId = entity.userExtendedWithDealerAssociateMinimalDTODb.getTargetId();
        int __id3 = userExtendedWithDealerAssociateMinimalDTODbId != null ? __ID_userExtendedWithDealerAssociateMinimalDTODbId : 0;

        // The arguments come in pairs of property id and value. Only keyName, value and the link
        // id are filled, and every other pair is 0 or null, which leaves it unused. The two flags
        // together mark this single call as carrying the whole object.
        long id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,  
		__id1, keyName, __id2, value,
        0, null, 0, null, __id3, userExtendedWithDealerAssociateMinimalDTODbId,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the returned id back means a later put of the same object reuses this id.
        entity.id = id;
		
		
        attachEntity(entity);
        return id;
    }
    
    /**
     * Gives the entity the store it was put into, which its ToOne needs to load the target later.
     */
    private void attachEntity(PreferenceDTODb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Created once by PreferenceDTODb_ as __CURSOR_FACTORY; each call builds a fresh cursor bound
     * to the given transaction.
     */
    @Internal
    static final class Factory implements CursorFactory<PreferenceDTODb> {
        @Override
        public Cursor<PreferenceDTODb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PreferenceDTODbCursor(tx, cursor, boxStore);
        }
    }
}
