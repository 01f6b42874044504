/*
 * Writes PhonePdoDb objects into an ObjectBox store. put first stores a related CustomerDb if the
 * ToOne needs it, so the link has a real target id. It then writes every field in one native
 * collect call using property ids cached from PhonePdoDb_, and finally attaches the store to the
 * object. The nested Factory builds a cursor per transaction.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class PhonePdoDbCursor extends Cursor<PhonePdoDb> {
    @Internal
    static final class Factory implements CursorFactory<PhonePdoDb> {

        @Override
        public Cursor<PhonePdoDb> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PhonePdoDbCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final PhonePdoDb_.PhonePdoDbIdGetter ID_GETTER = PhonePdoDb_.__ID_GETTER;


    private static final int __ID_label = PhonePdoDb_.label.id;
    private static final int __ID_okToCall = PhonePdoDb_.okToCall.id;
    private static final int __ID_okToText = PhonePdoDb_.okToText.id;
    private static final int __ID_phoneNumber = PhonePdoDb_.phoneNumber.id;
    /**
     * customerDbId is property id 6, an ordinary long column holding the related CustomerDb's id.
     */
    private static final int __ID_customerDbId = PhonePdoDb_.customerDbId.id;


    public PhonePdoDbCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, PhonePdoDb_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(PhonePdoDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PhonePdoDb entity) {
        ToOne<CustomerDb> customerDb = entity.customerDb;
        // When the ToOne holds a CustomerDb that must be put first, it is stored through a
        // CustomerDb cursor. getTargetId below then returns a real id instead of 0.
        if (customerDb != null && customerDb.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(CustomerDb.class);
            try {
                customerDb.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the relation cursor is released even if the put throws.
                targetCursor.close();
            }
        }
        String label = entity.label;
        int __id1 = label != null ? __ID_label : 0;
        String phoneNumber = entity.phoneNumber;
        int __id3 = phoneNumber != null ? __ID_phoneNumber : 0;

        // The target id fills the first long slot and the booleans go in as 1L or 0L. label and
        // phoneNumber use string slots, with 0 marking a null value. The new id lands in entity.id
        // before attachEntity runs.
        long id = entity.id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, label, __id3, phoneNumber, 0, null, 0, null,
                __ID_customerDbId, entity.customerDb.getTargetId(), __ID_okToCall, entity.okToCall ? 1L : 0L,
                __ID_okToText, entity.okToText ? 1L : 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        attachEntity(entity);
        return id;
    }

    /**
     * Gives the entity the store this cursor works for, so its ToOne can later load the
     * CustomerDb.
     */
    private void attachEntity(PhonePdoDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
