/*
 * Stores DealerAssociateLiteMobileDb objects in ObjectBox. put works in a fixed order: it stores
 * pending targets of the four to-one relations so their ids exist, then streams the eight strings
 * and four relation ids through four native collect calls. The first call carries PUT_FLAG_FIRST,
 * the last PUT_FLAG_COMPLETE and the returned id, and that id is written back to the entity. Once
 * the store reference is attached, it applies pending changes to the three backlink lists, which
 * need the associate's id. Property ids come from the metadata class, and Factory builds a cursor
 * per transaction.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for table "DealerAssociateLiteMobileDb".
 */
public final class DealerAssociateLiteMobileDbCursor extends Cursor<DealerAssociateLiteMobileDb> {
    /**
     * Shared with the metadata class; reads the id field without conversion.
     */
    private static final DealerAssociateLiteMobileDb_.DealerAssociateLiteMobileDbIdGetter ID_GETTER = DealerAssociateLiteMobileDb_.__ID_GETTER;
    
    /**
     * Cached at class load; a string's id is passed only when its value is non-null.
     */
    private static final int __ID_sessionID = DealerAssociateLiteMobileDb_.sessionID.id;
    private static final int __ID_uuid = DealerAssociateLiteMobileDb_.uuid.id;
    private static final int __ID_mId = DealerAssociateLiteMobileDb_.mId.id;
    private static final int __ID_fName = DealerAssociateLiteMobileDb_.fName.id;
    private static final int __ID_lName = DealerAssociateLiteMobileDb_.lName.id;
    private static final int __ID_phone = DealerAssociateLiteMobileDb_.phone.id;
    private static final int __ID_textNumber = DealerAssociateLiteMobileDb_.textNumber.id;
    private static final int __ID_email = DealerAssociateLiteMobileDb_.email.id;
    private static final int __ID_roleId = DealerAssociateLiteMobileDb_.roleId.id;
    private static final int __ID_dealerDepartmentId = DealerAssociateLiteMobileDb_.dealerDepartmentId.id;
    private static final int __ID_dealerId = DealerAssociateLiteMobileDb_.dealerId.id;
    private static final int __ID_mobileSessionDbId = DealerAssociateLiteMobileDb_.mobileSessionDbId.id;

    /**
     * Binds to the transaction and native handle; Factory is the caller.
     */
    public DealerAssociateLiteMobileDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DealerAssociateLiteMobileDb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DealerAssociateLiteMobileDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DealerAssociateLiteMobileDb entity) {
        // Each of the four relation blocks uses one pattern: the target is stored before the
        // associate so getTargetId below returns a real id instead of the unsaved target's id.
        ToOne<RoleLiteMobileDb> role = entity.role;
        if (role != null && role.internalRequiresPutTarget()) {
            java.lang.Class<RoleLiteMobileDb> __roleRelCls = null;
            io.objectbox.Cursor<RoleLiteMobileDb> __roleRelCursor = null;
            try {
                __roleRelCls = RoleLiteMobileDb.class;
                // The temporary cursor shares this transaction and is closed in finally even if
                // the target put fails.
                __roleRelCursor = getRelationTargetCursor(__roleRelCls);
                role.internalPutTarget(__roleRelCursor);
            } finally {
                if (__roleRelCursor != null) {
                    __roleRelCursor.close();
                }
            }
        }
        // Same pattern for the department target.
        ToOne<DealerDepartmentLiteMobileDb> dealerDepartment = entity.dealerDepartment;
        if (dealerDepartment != null && dealerDepartment.internalRequiresPutTarget()) {
            java.lang.Class<DealerDepartmentLiteMobileDb> __dealerDepartmentRelCls = null;
            io.objectbox.Cursor<DealerDepartmentLiteMobileDb> __dealerDepartmentRelCursor = null;
            try {
                __dealerDepartmentRelCls = DealerDepartmentLiteMobileDb.class;
                __dealerDepartmentRelCursor = getRelationTargetCursor(__dealerDepartmentRelCls);
                dealerDepartment.internalPutTarget(__dealerDepartmentRelCursor);
            } finally {
                if (__dealerDepartmentRelCursor != null) {
                    __dealerDepartmentRelCursor.close();
                }
            }
        }
        // Same pattern for the dealer target.
        ToOne<DealerLiteMobileDb> dealer = entity.dealer;
        if (dealer != null && dealer.internalRequiresPutTarget()) {
            java.lang.Class<DealerLiteMobileDb> __dealerRelCls = null;
            io.objectbox.Cursor<DealerLiteMobileDb> __dealerRelCursor = null;
            try {
                __dealerRelCls = DealerLiteMobileDb.class;
                __dealerRelCursor = getRelationTargetCursor(__dealerRelCls);
                dealer.internalPutTarget(__dealerRelCursor);
            } finally {
                if (__dealerRelCursor != null) {
                    __dealerRelCursor.close();
                }
            }
        }
        // Same pattern for the session target, which goes out in the last collect call.
        ToOne<MobileSessionDb> mobileSessionDb = entity.mobileSessionDb;
        if (mobileSessionDb != null && mobileSessionDb.internalRequiresPutTarget()) {
            java.lang.Class<MobileSessionDb> __mobileSessionDbRelCls = null;
            io.objectbox.Cursor<MobileSessionDb> __mobileSessionDbRelCursor = null;
            try {
                __mobileSessionDbRelCls = MobileSessionDb.class;
                __mobileSessionDbRelCursor = getRelationTargetCursor(__mobileSessionDbRelCls);
                mobileSessionDb.internalPutTarget(__mobileSessionDbRelCursor);
            } finally {
                if (__mobileSessionDbRelCursor != null) {
                    __mobileSessionDbRelCursor.close();
                }
            }
        }

        // A null value sends slot id 0 and the field is skipped. For example, with sessionID null
        // and uuid "abc", the first pair is ignored and only uuid is written.
        String sessionIDVal = entity.sessionID;
        int __assignedId_sessionID = sessionIDVal != null ? __ID_sessionID : 0;
        String uuidVal = entity.uuid;
        int __assignedId_uuid = uuidVal != null ? __ID_uuid : 0;
        String mIdVal = entity.mId;
        int __assignedId_mId = mIdVal != null ? __ID_mId : 0;
        String fNameVal = entity.fName;
        int __assignedId_fName = fNameVal != null ? __ID_fName : 0;
        // collect400000 carries at most four strings, so the eight string fields need two calls.
        // The id argument 0 with PUT_FLAG_FIRST opens the row buffer.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __assignedId_sessionID, sessionIDVal, __assignedId_uuid, uuidVal, __assignedId_mId, mIdVal, __assignedId_fName, fNameVal);
        String lNameVal = entity.lName;
        int __assignedId_lName = lNameVal != null ? __ID_lName : 0;
        String phoneVal = entity.phone;
        int __assignedId_phone = phoneVal != null ? __ID_phone : 0;
        String textNumberVal = entity.textNumber;
        int __assignedId_textNumber = textNumberVal != null ? __ID_textNumber : 0;
        String emailVal = entity.email;
        int __assignedId_email = emailVal != null ? __ID_email : 0;
        // Flags of 0 mark a middle call that only adds values to the open row.
        collect400000(cursor, 0, 0, __assignedId_lName, lNameVal, __assignedId_phone, phoneVal, __assignedId_textNumber, textNumberVal, __assignedId_email, emailVal);
        // The string slots stay empty; the long slots carry the role, department and dealer target
        // ids.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_roleId, entity.role.getTargetId(), __ID_dealerDepartmentId, entity.dealerDepartment.getTargetId(), __ID_dealerId, entity.dealer.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // PUT_FLAG_COMPLETE with entity.id ends the row; the store returns the stored id, newly
        // assigned when entity.id was 0. Calls have to keep this order, first to complete.
        entity.id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, __ID_mobileSessionDbId, entity.mobileSessionDb.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        attachEntity(entity);
        // Run only after the id is known, since each list entry's relation stores this associate's
        // id.
        checkApplyToManyToDb(entity.authorities, DealerAssociateAuthorityLiteMobileDb.class);
        checkApplyToManyToDb(entity.features, FeatureLiteMobileDb.class);
        checkApplyToManyToDb(entity.preferences, DealerAssociatePreferenceLiteMobileDb.class);
        return entity.id;
    }

    /**
     * Gives the entity the store reference that its relations use to load their targets.
     */
    private void attachEntity(DealerAssociateLiteMobileDb entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<DealerAssociateLiteMobileDb> {
        @Override
        public Cursor<DealerAssociateLiteMobileDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DealerAssociateLiteMobileDbCursor(tx, cursor, boxStore);
        }
    }
}
