package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * This class will store the information associated with the AuthorityDTODb_ object
 * @see AuthorityDTODb
 */
public final class AuthorityDTODb_ implements EntityInfo<AuthorityDTODb> {

     /**
      * getEntityName and getDbName both return this constant, so the two names always match.
      */
     public final static String __DB_NAME = "AuthorityDTODb";
     /**
      * getEntityId returns the literal 44 rather than this constant, so the two must be kept
      * equal.
      */
     public final static int __ENTITY_ID = 44;
     public final static String __ENTITY_NAME = "AuthorityDTODb";
     public final static Class<AuthorityDTODb> __ENTITY_CLASS = AuthorityDTODb.class;
     public final static CursorFactory<AuthorityDTODb> __CURSOR_FACTORY = new AuthorityDTODbCursor.Factory();
     @Internal
     final static AuthorityDTODbIdGetter __ID_GETTER = new AuthorityDTODbIdGetter();

    public final static Property id = new Property (0, 1, Long.TYPE, "id", true, "id");
    public final static Property authority = new Property (1, 2, String.class, "authority");
    /**
     * Holds the id of the related row. The cursor fills it from the ToOne's target id on every
     * put.
     */
    public final static Property userExtendedWithDealerAssociateMinimalDTODbId = new Property (2, 3, Long.TYPE, "userExtendedWithDealerAssociateMinimalDTODbId");
    public final static Property[] __ALL_PROPERTIES;
    public final static Property __ID_PROPERTY = id;
    /**
     * Must stay above the relation field below. Static fields initialize in textual order, and the
     * relation takes __INSTANCE as its source.
     */
    public final static AuthorityDTODb_ __INSTANCE = new AuthorityDTODb_();

    public final static RelationInfo<UserExtendedWithDealerAssociateMinimalDTODb>userExtendedWithDealerAssociateMinimalDTODb = new RelationInfo<UserExtendedWithDealerAssociateMinimalDTODb>(__INSTANCE,
                                                                                                                                                                                          UserExtendedWithDealerAssociateMinimalDTODb_.__INSTANCE,
                                                                                                                                                                                          userExtendedWithDealerAssociateMinimalDTODbId,new ToOneGetter<AuthorityDTODb>() {
        public ToOne<UserExtendedWithDealerAssociateMinimalDTODb>getToOne(AuthorityDTODb entity) {
            // Hands back the entity's own ToOne, so relation updates act on that field.
            return entity.userExtendedWithDealerAssociateMinimalDTODb;
        }
    });

    /**
     * Method to fetch the entity class
     * @see AuthorityDTODb_
     * @return the Class object of AuthorityDTODb
     */
    @Override
    public Class<AuthorityDTODb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Method to fetch the name of the entity
     * @see AuthorityDTODb_
     * @return String containing the name of the entity of AuthorityDTODb_
     */
    @Override
    public String getEntityName() {
        return __DB_NAME;
    }

    /**
     * Method to fetch the entity id
     * @see AuthorityDTODb_
     * @return int containing the id of the AuthorityDTODb entity
     */
    @Override
    public int getEntityId() {
        return 44;
    }

    /**
     * Method to fetch the id property
     * @see AuthorityDTODb_
     * @return Property instance containing the id of the entity
     */
    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Method to fetch the id getter
     * @see AuthorityDTODb_
     * @return IdGetter object containing the id of the entity
     */
    @Override
    public IdGetter<AuthorityDTODb> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Method to fetch the cursor factory of the table
     * @see AuthorityDTODb_
     * @return CursorFactory object
     */
    @Override
    public CursorFactory<AuthorityDTODb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static {
         // Order follows the first Property argument, 0 through 2. A new property must be appended
         // here and given a slot in the cursor's put.
         __ALL_PROPERTIES = new Property[]{
                 id,
                 authority,
                 userExtendedWithDealerAssociateMinimalDTODbId
         };

    }

    /**
     * Method to fetch the name of the db
     * @see AuthorityDTODb_
     * @return String containing the name of the db of AuthorityDTODb_
     */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Class to getId  of AuthorityDTODb
     */
    @Internal
    final static class AuthorityDTODbIdGetter implements IdGetter<AuthorityDTODb> {


        AuthorityDTODbIdGetter() {
        }

        public long getId(AuthorityDTODb object) {
            // Reports 0 for an entity that has not been put yet.
            return object.id;
        }
    }

}
