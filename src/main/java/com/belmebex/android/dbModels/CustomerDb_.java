/*
 * Describes the CustomerDb entity to the ObjectBox store: its names, entity ID, eight properties,
 * ID getter, cursor factory and three relations. Static fields are built in textual order, so the
 * property objects exist before __ALL_PROPERTIES collects them, and __INSTANCE exists before the
 * RelationInfo fields that pass it in. Each EntityInfo getter below returns one of these
 * constants. The emailPdoDbs and phonePdoDbs relations are the list side of links whose ID is
 * stored on the EmailPdoDb and PhonePdoDb rows, not on the customer.
 */
package com.belmebex.android.dbModels;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class CustomerDb_ implements EntityInfo<CustomerDb> {

  public static final String __DB_NAME = "CustomerDb";

  public static final int __ENTITY_ID = 8;

  public static final String __ENTITY_NAME = "CustomerDb";

  public static final Class<CustomerDb> __ENTITY_CLASS = CustomerDb.class;

  public static final CursorFactory<CustomerDb> __CURSOR_FACTORY = new CustomerDbCursor.Factory();

  @Internal
  static final CustomerDbIdGetter __ID_GETTER = new CustomerDbIdGetter();

  /**
   * The first two arguments are the position in __ALL_PROPERTIES and the property ID that cursors
   * read as Property.id; the trailing true marks this as the ID property.
   */
  public static final Property id = new Property(0, 1, long.class, "id", true, "id");

  public static final Property customerId = new Property(1, 2, String.class, "customerId");

  public static final Property customerKey = new Property(2, 3, String.class, "customerKey");

  public static final Property firstName = new Property(3, 4, String.class, "firstName");

  public static final Property lastName = new Property(4, 5, String.class, "lastName");

  public static final Property preferredCommunication = new Property(5, 6, String.class, "preferredCommunication");

  public static final Property imageUrl = new Property(6, 7, String.class, "imageUrl");

  /**
   * Holds the target ID of the bestTimeToContactDb relation below.
   */
  public static final Property bestTimeToContactDbId = new Property(7, 8, long.class, "bestTimeToContactDbId");

  /**
   * Array order matches the first constructor argument of each property, 0 to 7.
   */
  public static final Property[] __ALL_PROPERTIES =
          new Property[]{id, customerId, customerKey, firstName, lastName, preferredCommunication, imageUrl, bestTimeToContactDbId};

  public static final Property __ID_PROPERTY = id;

  public static final com.belmebex.android.dbModels.CustomerDb_ __INSTANCE = new CustomerDb_();

  /**
   * To-one link whose target ID is kept in bestTimeToContactDbId; the getter hands the store the
   * entity's ToOne.
   */
  public static final RelationInfo<BestTimeToContactDb> bestTimeToContactDb = new RelationInfo<>(__INSTANCE, BestTimeToContactDb_.__INSTANCE, bestTimeToContactDbId, new ToOneGetter<CustomerDb>() {
    @Override
    public ToOne<BestTimeToContactDb> getToOne(CustomerDb entity) {
      return entity.bestTimeToContactDb;
    }
  });

  /**
   * To-many backlink: the getter returns the customer's list, while EmailPdoDb_.customerDbId and
   * the customerDb ToOne on EmailPdoDb say which email rows point at this customer.
   */
  public static final RelationInfo<EmailPdoDb> emailPdoDbs = new RelationInfo<>(__INSTANCE, EmailPdoDb_.__INSTANCE, new ToManyGetter<CustomerDb>() {
    @Override
    public List<EmailPdoDb> getToMany(CustomerDb entity) {
      return entity.emailPdoDbs;
    }
  }, EmailPdoDb_.customerDbId, new ToOneGetter<EmailPdoDb>() {
    @Override
    public ToOne<CustomerDb> getToOne(EmailPdoDb entity) {
      return entity.customerDb;
    }
  });

  /**
   * Same backlink shape as emailPdoDbs, keyed by PhonePdoDb_.customerDbId and PhonePdoDb's
   * customerDb ToOne.
   */
  public static final RelationInfo<PhonePdoDb> phonePdoDbs = new RelationInfo<>(__INSTANCE, PhonePdoDb_.__INSTANCE, new ToManyGetter<CustomerDb>() {
    @Override
    public List<PhonePdoDb> getToMany(CustomerDb entity) {
      return entity.phonePdoDbs;
    }
  }, PhonePdoDb_.customerDbId, new ToOneGetter<PhonePdoDb>() {
    @Override
    public ToOne<CustomerDb> getToOne(PhonePdoDb entity) {
      return entity.customerDb;
    }
  });

  @SuppressWarnings("unchecked")
  @Override
  public Class<CustomerDb> getEntityClass() {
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
  public IdGetter<CustomerDb> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<CustomerDb> getCursorFactory() {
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
   * Reads the public id field directly, with no lookup.
   */
  @Internal
  static final class CustomerDbIdGetter implements IdGetter<CustomerDb> {
    @Override
    public long getId(CustomerDb object) {
      return object.id;
    }
  }
}
