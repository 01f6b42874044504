/*
 * Turns the unqualified Retrofit provider into a GenericSearchService factory by running the
 * module's create step on demand.
 */
package com.belmebex.android.dagger.module;

import com.belmebex.android.services.GenericSearchService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GenericSearchServiceFactory
    implements Factory<GenericSearchService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_GenericSearchServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GenericSearchService get() {
    // The Retrofit is fetched only when get() runs, not at construction, so building this factory
    // does not build the HTTP stack. A null service throws NullPointerException.
    return Preconditions.checkNotNull(
        module.genericSearchService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GenericSearchService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GenericSearchServiceFactory(module, retrofitProvider);
  }
}
