/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

/** Collects the entity classes of a store (MyObjectBox.builder()) and builds the store. */
public class BoxStoreBuilder {
    final List<EntityInfo<?>> entityInfos = new ArrayList<>();

    /**
     * The model (from ModelBuilder) describes the layout of a database file; the in-memory store
     * keeps the objects themselves and takes its entity classes from entity(), so it needs no more.
     */
    public BoxStoreBuilder(byte[] model) {
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfos.add(entityInfo);
    }

    /** The app context would locate the database file; an in-memory store has none. */
    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    /** A new, empty store. */
    public BoxStore build() {
        return new BoxStore(this);
    }
}
