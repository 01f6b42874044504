/*
 * Stand-in for ObjectBox written for this project: an in-memory store shaped like the ObjectBox 1.x
 * generated-code API that the dbModels classes were generated against. Written from its callers.
 */
package io.objectbox.annotation.apihint;

/** Marks members meant for generated code and the store itself, not for app code. */
public @interface Internal {
}
