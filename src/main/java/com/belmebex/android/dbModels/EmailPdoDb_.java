/*
 * Holds the EmailPdoDb entity's metadata for the ObjectBox store: names, entity ID, five
 * properties, the ID getter, the cursor factory that builds EmailPdoDbCursor, and the to-one
 * customerDb relation. EmailPdoDbCursor reads the property IDs here when it writes rows, and
 * CustomerDb_ uses customerDbId to find the emails of a customer. Static fields initialise in
 * textual order, so __INSTANCE must stay above the relation that passes it.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class EmailPdoDb_ implements EntityInfo<EmailPdoDb> {

  public static final String __DB_NAME = "EmailPdoDb";

  public static final int __ENTITY_ID = 9;

  public static final String __ENTITY_NAME = "EmailPdoDb";

  public static final Class<EmailPdoDb> __ENTITY_CLASS = EmailPdoDb.class;

  public static final CursorFactory<EmailPdoDb> __CURSOR_FACTORY = new EmailPdoDbCursor.Factory();

  @Internal
  static final EmailPdoDbIdGetter __ID_GETTER = new EmailPdoDbIdGetter();

  /**
   * Arguments are position in __ALL_PROPERTIES, property ID, type and name; true marks the ID
   * property.
   */
  public static final Property id = new Property(0, 1, long.class, "id", true, "id");

  public static final Property emailAddress = new Property(1, 2, String.class, "emailAddress");

  public static final Property label = new Property(2, 3, String.class, "label");

  /**
   * A primitive boolean, so it is always written; the cursor sends it as 1 or 0.
   */
  public static final Property okToEmail = new Property(3, 4, boolean.class, "okToEmail");

  /**
   * Stores the ID of the customer that the customerDb ToOne points at.
   */
  public static final Property customerDbId = new Property(4, 5, long.class, "customerDbId");

  /**
   * Array order follows each property's first constructor argument, 0 to 4.
   */
  public static final Property[] __ALL_PROPERTIES =
          new Property[]{id, emailAddress, label, okToEmail, customerDbId};

  public static final Property __ID_PROPERTY = id;

  public static final com.belmebex.android.dbModels.EmailPdoDb_ __INSTANCE = new EmailPdoDb_();

  /**
   * Having no to-many getter makes this the one-way side of the link. The list side lives in
   * CustomerDb_.
   */
  public static final RelationInfo<CustomerDb> customerDb = new RelationInfo<>(__INSTANCE, CustomerDb_.__INSTANCE, customerDbId, new ToOneGetter<EmailPdoDb>() {
    @Override
    public ToOne<CustomerDb> getToOne(EmailPdoDb entity) {
      return entity.customerDb;
    }
  });

  @SuppressWarnings("unchecked")
  @Override
  public Class<EmailPdoDb> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<EmailPdoDb> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<EmailPdoDb> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  /**
   * Reads the public id field directly.
   */
  @Internal
  static final class EmailPdoDbIdGetter implements IdGetter<EmailPdoDb> {
    @Override
    public long getId(EmailPdoDb object) {
      return object.id;
    }
  }
}
