/*
 * Writes MultiUserDb objects to the store. One put is split over two calls: the first passes four
 * of the strings, and the second passes the fifth string, the active flag and the object id. The
 * second call returns the assigned id, which is copied back onto the object.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "MultiUserDb".
 */
public final class MultiUserDbCursor extends Cursor<MultiUserDb> {
    private static final MultiUserDb_.MultiUserDbIdGetter ID_GETTER = MultiUserDb_.__ID_GETTER;





    /**
     * Property ids are taken once from MultiUserDb_ and each tags the value passed beside it.
     */
    private static final int __ID_userFname = MultiUserDb_.userFname.id;
    private static final int __ID_userLname = MultiUserDb_.userLname.id;
    private static final int __ID_userUUID = MultiUserDb_.userUUID.id;
    private static final int __ID_userMkid = MultiUserDb_.userMkid.id;
    private static final int __ID_userKid = MultiUserDb_.userKid.id;
    private static final int __ID_isActive = MultiUserDb_.isActive.id;

    public MultiUserDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MultiUserDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MultiUserDb entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(MultiUserDb entity) {
        String userFname = entity.getUserFname();
        // A null string gets id 0, which leaves its slot unused. For example, a user with no last
        // name has only the other strings written.
        int __id1 = userFname != null ? __ID_userFname : 0;
        String userLname = entity.getUserLname();
        int __id2 = userLname != null ? __ID_userLname : 0;
        String userUUID = entity.getUserUUID();
        int __id3 = userUUID != null ? __ID_userUUID : 0;
        String userMkid = entity.getUserMkid();
        int __id4 = userMkid != null ? __ID_userMkid : 0;

        // This call opens the put with PUT_FLAG_FIRST and the call below closes it with
        // PUT_FLAG_COMPLETE, so the two must stay in this order. Only the closing call passes the
        // object id.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, userFname,
                __id2, userLname,
                __id3, userUUID,
                __id4, userMkid);

        String userKid = entity.getUserKid();
        int __id5 = userKid != null ? __ID_userKid : 0;

        // The flag goes in as a number, 1 for true and 0 for false. This call's return value is
        // the id the store used.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id5, userKid, 0, null, 0, null, 0, null,
                __ID_isActive, entity.isActive() ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0,
                0, 0.0f, 0, 0);
        entity.setId(__assignedId);

        // No attach step follows, because the entity has no store field or relations.
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<MultiUserDb> {
        @Override
        public Cursor<MultiUserDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MultiUserDbCursor(tx, cursor, boxStore);
        }
    }
}
