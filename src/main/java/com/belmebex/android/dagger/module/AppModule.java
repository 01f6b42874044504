/*
 * Holds the Application passed at construction and provides it as a scoped binding. The cache and
 * location providers depend on that binding.
 */
package com.belmebex.android.dagger.module;

import android.app.Application;

import com.belmebex.android.dagger.scope.ApplicationScope;

import dagger.Provides;

@dagger.Module
public class AppModule {
    Application mApplication;


    public AppModule(Application application) {
        mApplication = application;
    }



    @ApplicationScope
    @Provides
    Application application() {
        return mApplication;
    }
}
