/*
 * Writes a UserExtendedWithDealerAssociateMinimalDTODb into the store as a chain of native collect
 * calls, then applies its four backlinked lists. put packs the strings four at a time: it opens
 * the record with PUT_FLAG_FIRST, adds a middle batch, and closes with PUT_FLAG_COMPLETE, which
 * returns the stored id. That id is written back into the entity, and the store handle is
 * attached, before the lists are applied, since the related objects must point at a real id.
 * Property ids are read from the metadata class when this class loads.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor implementation for "UserExtendedWithDealerAssociateMinimalDTODb". Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class UserExtendedWithDealerAssociateMinimalDTODbCursor extends Cursor<UserExtendedWithDealerAssociateMinimalDTODb> {
    /**
     * The store creates cursors through this factory, which it gets from the entity info's
     * getCursorFactory.
     */
    @Internal
    static final class Factory implements CursorFactory<UserExtendedWithDealerAssociateMinimalDTODb> {
        @Override
        public Cursor<UserExtendedWithDealerAssociateMinimalDTODb> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new UserExtendedWithDealerAssociateMinimalDTODbCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final UserExtendedWithDealerAssociateMinimalDTODb_.UserExtendedWithDealerAssociateMinimalDTODbIdGetter ID_GETTER = UserExtendedWithDealerAssociateMinimalDTODb_.__ID_GETTER;


    /**
     * Property ids are copied once from the metadata class, so put can pass plain ints instead of
     * going through Property objects.
     */
    private static final int __ID_firstName = UserExtendedWithDealerAssociateMinimalDTODb_.firstName.id;
    private static final int __ID_lastName = UserExtendedWithDealerAssociateMinimalDTODb_.lastName.id;
    private static final int __ID_userName = UserExtendedWithDealerAssociateMinimalDTODb_.userName.id;
    private static final int __ID_email = UserExtendedWithDealerAssociateMinimalDTODb_.email.id;
    private static final int __ID_phone = UserExtendedWithDealerAssociateMinimalDTODb_.phone.id;
    private static final int __ID_passwordExpires = UserExtendedWithDealerAssociateMinimalDTODb_.passwordExpires.id;
    private static final int __ID_forcePasswordChange = UserExtendedWithDealerAssociateMinimalDTODb_.forcePasswordChange.id;
    private static final int __ID_nickName = UserExtendedWithDealerAssociateMinimalDTODb_.nickName.id;
    private static final int __ID_textNumber = UserExtendedWithDealerAssociateMinimalDTODb_.textNumber.id;
    private static final int __ID_uuid = UserExtendedWithDealerAssociateMinimalDTODb_.uuid.id;
    public UserExtendedWithDealerAssociateMinimalDTODbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserExtendedWithDealerAssociateMinimalDTODb_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserExtendedWithDealerAssociateMinimalDTODb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(UserExtendedWithDealerAssociateMinimalDTODb entity) {
        // Each block leaves its slot id as the property id when the value is not null, and as 0
        // when it is null; a 0 id makes the collect call skip that slot. For example, the default
        // firstName "" gives __id5 = __ID_firstName, while the default null nickName gives __id35
        // = 0.
        int __id5 = 0;
        String firstName = entity.firstName;
        int __id9;
        if (firstName != null) {
            __id9 = __ID_firstName;
        } else {
            __id9 = 0;
        }
        __id5 = __id9 != 0 ? __id9 : __id5;
        int __id10 = 0;
        String lastName = entity.lastName;
        int __id14;
        if (lastName != null) {
            __id14 = __ID_lastName;
        } else {
            __id14 = 0;
        }
        __id10 = __id14 != 0 ? __id14 : __id10;
        int __id15 = 0;
        String userName = entity.userName;
        int __id19;
        if (userName != null) {
            __id19 = __ID_userName;
        } else {
            __id19 = 0;
        }
        __id15 = __id19 != 0 ? __id19 : __id15;
        int __id20 = 0;
        String email = entity.email;
        int __id24;
        if (email != null) {
            __id24 = __ID_email;
        } else {
            __id24 = 0;
        }
        __id20 = __id24 != 0 ? __id24 : __id20;
        // First batch of four strings. PUT_FLAG_FIRST starts a new record, and the key here is 0
        // because the real id is passed only on the closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id5, firstName, __id10, lastName, __id15, userName, __id20, email);
        int __id25 = 0;
        String phone = entity.phone;
        int __id29;
        if (phone != null) {
            __id29 = __ID_phone;
        } else {
            __id29 = 0;
        }
        __id25 = __id29 != 0 ? __id29 : __id25;
        int __id30 = 0;
        String passwordExpires = entity.passwordExpires;
        int __id34;
        if (passwordExpires != null) {
            __id34 = __ID_passwordExpires;
        } else {
            __id34 = 0;
        }
        __id30 = __id34 != 0 ? __id34 : __id30;
        int __id35 = 0;
        String nickName = entity.nickName;
        int __id39;
        if (nickName != null) {
            __id39 = __ID_nickName;
        } else {
            __id39 = 0;
        }
        __id35 = __id39 != 0 ? __id39 : __id35;
        int __id40 = 0;
        String textNumber = entity.textNumber;
        int __id44;
        if (textNumber != null) {
            __id44 = __ID_textNumber;
        } else {
            __id44 = 0;
        }
        __id40 = __id44 != 0 ? __id44 : __id40;
        // Middle batch with flags 0, adding four more strings to the same open record.
        collect400000(cursor, 0, 0, __id25, phone, __id30, passwordExpires, __id35, nickName, __id40, textNumber);
        int __id45 = 0;
        String uuid = entity.getUuid();
        int __id50;
        if (uuid != null) {
            __id50 = __ID_uuid;
        } else {
            __id50 = 0;
        }
        __id45 = __id50 != 0 ? __id50 : __id45;

        // A null Boolean sends id 0. The __id59 != 0 check runs first and short-circuits, so a
        // null is never unboxed, which would throw a NullPointerException. True is stored as 1 and
        // false as 0.
        Boolean forcePasswordChange = entity.forcePasswordChange;
        int __id59;
        if (forcePasswordChange != null) {
            __id59 = __ID_forcePasswordChange;
        } else {
            __id59 = 0;
        }
        // Closing call: it carries uuid and the Boolean, passes entity.id as the key and
        // PUT_FLAG_COMPLETE to finish the record, and returns the id the store used, which is a
        // new one when entity.id was 0. The remaining zero ids fill unused slots.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id45, uuid, 0, null, 0, null, 0, null, __id59, __id59 != 0 && forcePasswordChange ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        // Attaches the store before the lists are applied, so they can resolve against it.
        attachEntity(entity);

        // The lists are applied only after the id is written back, because each related object
        // stores this user's id as its link.
        checkApplyToManyToDb(entity.dealerAssociates, DealerAssociateMinimalDTODb.class);
        checkApplyToManyToDb(entity.userPreferences, PreferenceDTODb.class);
        checkApplyToManyToDb(entity.userFeatures, FeatureDTODb.class);
        checkApplyToManyToDb(entity.userAuthorities, AuthorityDTODb.class);

        return __assignedId;
    }

    private void attachEntity(UserExtendedWithDealerAssociateMinimalDTODb entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
