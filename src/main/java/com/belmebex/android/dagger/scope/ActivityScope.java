/*
 * Declares a javax.inject scope annotation. It has no @Retention, so Java's default CLASS
 * retention applies.
 */
package com.belmebex.android.dagger.scope;

import javax.inject.Scope;

@Scope
public @interface ActivityScope {

}
