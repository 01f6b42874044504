/*
 * Builds a MultiDealerCustomServices for Dagger from the Retrofit that customkidRetrofitProvider
 * supplies, using NetworkModule.multiDealerCustomServices. The static create method only stores
 * the module and provider.
 */
package com.belmebex.android.dagger.module;

import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_MultiDealerCustomServicesFactory implements Factory<MultiDealerCustomServices> {
  private final NetworkModule module;

  private final Provider<Retrofit> customkidRetrofitProvider;

  public NetworkModule_MultiDealerCustomServicesFactory(
      NetworkModule module, Provider<Retrofit> customkidRetrofitProvider) {
    this.module = module;
    this.customkidRetrofitProvider = customkidRetrofitProvider;
  }

  @Override
  public MultiDealerCustomServices get() {
    // The provider is called again on every get(), and this class keeps no result. Whether the
    // same Retrofit comes back each time depends on how that provider is built. A null service
    // throws here.
    return Preconditions.checkNotNull(
        module.multiDealerCustomServices(customkidRetrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MultiDealerCustomServices> create(
      NetworkModule module, Provider<Retrofit> customkidRetrofitProvider) {
    return new NetworkModule_MultiDealerCustomServicesFactory(module, customkidRetrofitProvider);
  }
}
