/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox;

/**
 * One stored property of an entity, as declared in the generated XDb_ classes. The cursors write
 * values under {@link #id}; {@link #name} is the entity's Java field name.
 */
public class Property<ENTITY> {
    /** Position in the entity's __ALL_PROPERTIES. */
    public final int ordinal;
    /** Property id in the model, the key the cursors' collect calls write under. */
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;
    public final String dbName;

    public Property(int ordinal, int id, Class<?> type, String name) {
        this(ordinal, id, type, name, false, name);
    }

    public Property(int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
    }
}
