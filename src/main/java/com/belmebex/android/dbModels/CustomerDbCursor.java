/*
 * Writes CustomerDb objects into the ObjectBox store. put first saves a pending
 * BestTimeToContactDb target through a cursor for that entity, then writes the six strings and the
 * target id in two collect calls. It stores the returned id on the entity, attaches the store, and
 * last applies pending changes to the email and phone lists. Property ids come from CustomerDb_,
 * and the nested Factory lets the store open this cursor.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for DB entity "CustomerDb".
 */
public final class CustomerDbCursor extends Cursor<CustomerDb> {
    private static final CustomerDb_.CustomerDbIdGetter ID_GETTER = CustomerDb_.__ID_GETTER;

    @Override
    public final long getId(CustomerDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CustomerDb entity) {
        ToOne<BestTimeToContactDb> bestTimeToContactDbToOne = entity.bestTimeToContactDb;
        // The target is put only when the ToOne reports that it needs it. The extra cursor is
        // closed in finally even if that put throws.
        if (bestTimeToContactDbToOne != null && bestTimeToContactDbToOne.internalRequiresPutTarget()) {
            Cursor<BestTimeToContactDb> targetCursor = getRelationTargetCursor(BestTimeToContactDb.class);
            try {
                // This must run before the collect calls below so that getTargetId already holds
                // the target's assigned id.
                bestTimeToContactDbToOne.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String customerId = entity.customerId;
        // Each null string gets property id 0, so collect skips it and writes nothing for that
        // property.
        int __id1 = customerId != null ? __ID_customerId : 0;
        String customerKey = entity.customerKey;
        int __id2 = customerKey != null ? __ID_customerKey : 0;
        String firstName = entity.firstName;
        int __id3 = firstName != null ? __ID_firstName : 0;
        String lastName = entity.lastName;
        int __id4 = lastName != null ? __ID_lastName : 0;

        // The first call opens the put with PUT_FLAG_FIRST and passes 0 in place of the entity id.
        // Only four strings fit here, so the rest go in the next call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, customerId, __id2, customerKey, __id3, firstName, __id4, lastName);

        String preferredCommunication = entity.preferredCommunication;
        int __id5 = preferredCommunication != null ? __ID_preferredCommunication : 0;
        String imageUrl = entity.imageUrl;
        int __id6 = imageUrl != null ? __ID_imageUrl : 0;

        // The second call ends the put with PUT_FLAG_COMPLETE and adds the entity id, the last two
        // strings and the to-one target id. An id of 0 inserts a new row, and the returned id is
        // the one the store used.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id5, preferredCommunication, __id6, imageUrl, 0, null, 0, null, __ID_bestTimeToContactDbId, entity.bestTimeToContactDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;

        // The store is attached before the to-many step, so the backlinked lists can reach it.
        attachEntity(entity);

        // List changes are applied last because the related objects need this customer's id, which
        // was set just above.
        checkApplyToManyToDb(entity.emailPdoDbs, EmailPdoDb.class);
        checkApplyToManyToDb(entity.phonePdoDbs, PhonePdoDb.class);
        return __assignedId;
    }

    /**
     * These ids are resolved once from CustomerDb_ when the class loads, and put reuses them on
     * every call.
     */
    private static final int __ID_customerId = CustomerDb_.customerId.id;
    private static final int __ID_customerKey = CustomerDb_.customerKey.id;
    private static final int __ID_firstName = CustomerDb_.firstName.id;
    private static final int __ID_lastName = CustomerDb_.lastName.id;
    private static final int __ID_preferredCommunication = CustomerDb_.preferredCommunication.id;
    private static final int __ID_imageUrl = CustomerDb_.imageUrl.id;
    private static final int __ID_bestTimeToContactDbId = CustomerDb_.bestTimeToContactDbId.id;

    public CustomerDbCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, CustomerDb_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<CustomerDb> {
        @Override
        public Cursor<CustomerDb> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new CustomerDbCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Sets the transient __boxStore field so the relations on this object can reach the store
     * after put.
     */
    private void attachEntity(CustomerDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
