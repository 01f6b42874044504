/*
 * Builds a VehiclePickUpDropOffService for Dagger from the Retrofit supplied by retrofitProvider,
 * through NetworkModule.vehiclePickUpDropOffService. The static create method only stores both
 * references.
 */
package com.belmebex.android.dagger.module;

import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_VehiclePickUpDropOffServiceFactory implements Factory<VehiclePickUpDropOffService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_VehiclePickUpDropOffServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VehiclePickUpDropOffService get() {
    // The provider and the module method run again on every get(). A null from the module throws
    // here, so callers never receive one.
    return Preconditions.checkNotNull(
        module.vehiclePickUpDropOffService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VehiclePickUpDropOffService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_VehiclePickUpDropOffServiceFactory(module, retrofitProvider);
  }
}
