/*
 * Factory for the inbox service. It calls NetworkModule.inbox2Service with whatever Retrofit its
 * provider returns.
 */
package com.belmebex.android.dagger.module;

import com.belmebex.android.services.Inbox2Service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_Inbox2ServiceFactory implements Factory<Inbox2Service> {
  private final NetworkModule module;

  /**
   * The provider's type carries no qualifier, so the caller must pass the mvcRetrofit provider. A
   * default Retrofit here would send inbox calls without the viewapi path segment.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_Inbox2ServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Inbox2Service get() {
    return Preconditions.checkNotNull(
        module.inbox2Service(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Inbox2Service> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_Inbox2ServiceFactory(module, retrofitProvider);
  }
}
