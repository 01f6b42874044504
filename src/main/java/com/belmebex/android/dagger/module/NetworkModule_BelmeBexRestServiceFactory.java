/*
 * Builds a BelmeBexRestService for Dagger. Each get() call takes a Retrofit from retrofitProvider
 * and passes it to NetworkModule.belmeBexRestService. The static create method wires the same
 * module and provider without calling the provider yet.
 */
package com.belmebex.android.dagger.module;

import com.belmebex.android.services.BelmeBexRestService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_BelmeBexRestServiceFactory implements Factory<BelmeBexRestService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_BelmeBexRestServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BelmeBexRestService get() {
    // If the module method returns null, this call throws with the message below, so a null never
    // reaches the injection site.
    return Preconditions.checkNotNull(
        module.belmeBexRestService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BelmeBexRestService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_BelmeBexRestServiceFactory(module, retrofitProvider);
  }
}
