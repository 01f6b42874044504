/*
 * Writes EmailPdoDb entities into the ObjectBox store. put first saves a pending customerDb
 * target, then sends all fields in a single collect313311 call flagged as both first and complete.
 * It stores the returned ID back on the entity and attaches the entity to the store. Property IDs
 * are cached once from EmailPdoDb_.
 */
package com.belmebex.android.dbModels;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class EmailPdoDbCursor extends Cursor<EmailPdoDb> {
  private static final EmailPdoDb_.EmailPdoDbIdGetter ID_GETTER = EmailPdoDb_.__ID_GETTER;

  private final static int __ID_emailAddress = EmailPdoDb_.emailAddress.id;
  private final static int __ID_label = EmailPdoDb_.label.id;
  private final static int __ID_customerDbId = EmailPdoDb_.customerDbId.id;
  private final static int __ID_okToEmail = EmailPdoDb_.okToEmail.id;

  public EmailPdoDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, EmailPdoDb_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(EmailPdoDb entity) {
    return ID_GETTER.getId(entity);
  }

  /** Note: this method may change the entity's id. */
  @Override
  public final long put(EmailPdoDb entity) {
    ToOne<CustomerDb> customerDb = entity.customerDb;
    // Saving the target first gives a new customer its ID, so getTargetId below writes that ID
    // instead of 0; the target cursor is closed even if the save throws.
    if (customerDb != null && customerDb.internalRequiresPutTarget()) {
      Cursor<CustomerDb> targetCursor = getRelationTargetCursor(CustomerDb.class);
      try {
        customerDb.internalPutTarget(targetCursor);
      } finally {
        targetCursor.close();
      }
    }

    String emailAddress = entity.emailAddress;
    // A null string gets property ID 0, like the unused slots, so no value is written for it.
    int __id1 = emailAddress != null ? __ID_emailAddress : 0;
    String label = entity.label;
    int __id2 = label != null ? __ID_label : 0;

    // okToEmail is sent as an integer, 1 for true and 0 for false.
    long id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __id1, emailAddress, __id2, label, 0, null, 0, null,
            __ID_customerDbId, entity.customerDb.getTargetId(),
            __ID_okToEmail, entity.okToEmail ? 1 : 0,
            0, 0,
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 0);
    entity.id = id;

    attachEntity(entity);

    return id;
  }

  private void attachEntity(EmailPdoDb entity) {
    entity.__boxStore = boxStoreForEntities;
  }

  @Internal
  static final class Factory implements CursorFactory<EmailPdoDb> {
    @Override
    public Cursor<EmailPdoDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new EmailPdoDbCursor(tx, cursor, boxStore);
    }
  }
}
