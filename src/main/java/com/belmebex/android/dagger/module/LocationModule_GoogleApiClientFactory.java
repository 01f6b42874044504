/*
 * Wraps LocationModule.googleApiClient as a Factory. Each get() pulls the Application from its
 * provider and calls the module method.
 */
package com.belmebex.android.dagger.module;

import android.app.Application;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_GoogleApiClientFactory implements Factory<GoogleApiClient> {
  private final LocationModule module;

  private final Provider<Application> applicationProvider;

  public LocationModule_GoogleApiClientFactory(
      LocationModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GoogleApiClient get() {
    // Nothing is cached here, so each call builds a new client. A null result throws
    // NullPointerException with the message below rather than being returned.
    return Preconditions.checkNotNull(
        module.googleApiClient(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleApiClient> create(
      LocationModule module, Provider<Application> applicationProvider) {
    return new LocationModule_GoogleApiClientFactory(module, applicationProvider);
  }
}
