/*
 * A checked exception type that adds no fields or constructors.
 */
package com.belmebex.android.exception;

public class NoSessionFoundException extends Exception {
}
