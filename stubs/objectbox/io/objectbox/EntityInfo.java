/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** What the store knows about one entity class; implemented by the generated XDb_ classes. */
public interface EntityInfo<T> {
    String getEntityName();

    String getDbName();

    Class<T> getEntityClass();

    int getEntityId();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
