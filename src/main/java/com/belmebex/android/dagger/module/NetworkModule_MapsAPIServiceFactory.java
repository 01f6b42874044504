/*
 * Factory for the maps API service, built from the Retrofit its provider supplies.
 */
package com.belmebex.android.dagger.module;

import com.belmebex.android.services.MapsAPIService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_MapsAPIServiceFactory implements Factory<MapsAPIService> {
  private final NetworkModule module;

  /**
   * Nothing in this type checks which Retrofit it receives. It must be the mapsRetrofit one, or
   * maps requests go to the main API host.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_MapsAPIServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MapsAPIService get() {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.mapsAPIService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MapsAPIService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_MapsAPIServiceFactory(module, retrofitProvider);
  }
}
