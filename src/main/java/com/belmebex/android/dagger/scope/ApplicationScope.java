/*
 * Declares a javax.inject scope annotation that is kept in class files but cannot be read through
 * runtime reflection.
 */
package com.belmebex.android.dagger.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(value = RetentionPolicy.CLASS)
public @interface ApplicationScope {

}
