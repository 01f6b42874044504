/*
 * Writes RoleLiteMobileDb objects, which have only an id and two strings, in one native
 * collect313311 call per put, then writes the returned id back into the entity. The entity has no
 * relations, so put neither stores targets nor attaches the box store. The nested Factory is what
 * RoleLiteMobileDb_ uses to build this cursor.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor of <b><em>RoleLiteMobileDb</em></b>
 */
public final class RoleLiteMobileDbCursor extends Cursor<RoleLiteMobileDb> {

    private final static RoleLiteMobileDb_.RoleLiteMobileDbIdGetter ID_GETTER = RoleLiteMobileDb_.__ID_GETTER;          
    /**
     * Property ids are read once from RoleLiteMobileDb_ and reused by every put.
     */
    private final static int __ID_roleName = RoleLiteMobileDb_.roleName.id;
	private final static int __ID_roleAcronym = RoleLiteMobileDb_.roleAcronym.id;
	
    public RoleLiteMobileDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RoleLiteMobileDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RoleLiteMobileDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(RoleLiteMobileDb entity) {
        
        String roleName = entity.roleName;
        // A null roleName gets property id 0, which marks its slot as unused so nothing is written
        // for it; roleAcronym is handled the same way.
        int __id1 = roleName != null ? __ID_roleName : 0;
        String roleAcronym = entity.roleAcronym;
        int __id2 = roleAcronym != null ? __ID_roleAcronym : 0;

        // Only the first two string slots carry values; every other id and value pair is 0 or null
        // and so is skipped.
        long id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,  
		__id1, roleName, __id2, roleAcronym,
        0, null, 0, null, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The returned id replaces the old one, so the caller's object holds its store id after
        // the put.
        entity.id = id;
		
		
        return id;
    }
    
    @Internal
    static final class Factory implements CursorFactory<RoleLiteMobileDb> {
        @Override
        public Cursor<RoleLiteMobileDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RoleLiteMobileDbCursor(tx, cursor, boxStore);
        }
    }
}
