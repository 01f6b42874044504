/*
 * Supplies one Google Play services API client per AppComponent. The client is built from the
 * Application with only the location API added.
 */
package com.belmebex.android.dagger.module;

import android.app.Application;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.belmebex.android.dagger.scope.ApplicationScope;

import dagger.Provides;

@dagger.Module(includes = {AppModule.class})
public class LocationModule {
    public LocationModule() {

    }

    @ApplicationScope
    @Provides
    GoogleApiClient googleApiClient(Application application) {
        // build() only creates the client; it is not connected here.
        return new GoogleApiClient.Builder(application).addApi(LocationServices.API).build();
    }
}
