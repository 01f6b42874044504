/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox.internal;

import io.objectbox.relation.ToOne;

/** Hands out the ToOne field of a source entity. */
public interface ToOneGetter<SOURCE> {
    ToOne<?> getToOne(SOURCE object);
}
