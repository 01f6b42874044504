/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox.internal;

/** Reads an entity's id field (0 while the entity has not been put). */
public interface IdGetter<T> {
    long getId(T object);
}
