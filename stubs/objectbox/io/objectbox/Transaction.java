/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox;

/**
 * One write of a Box: the cursor of the put entity and the cursors of its related entities share it.
 * The in-memory store applies each write at once, so there is nothing to commit or roll back.
 */
public class Transaction {
    Transaction() {
    }
}
