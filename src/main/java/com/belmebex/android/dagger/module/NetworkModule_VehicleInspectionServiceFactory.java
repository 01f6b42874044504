/*
 * Builds a VehicleInspectionService for Dagger by handing the Retrofit from retrofitProvider to
 * NetworkModule.vehicleInspectionService. The static create method only stores the module and
 * provider.
 */
package com.belmebex.android.dagger.module;

import com.belmebex.android.services.VehicleInspectionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_VehicleInspectionServiceFactory implements Factory<VehicleInspectionService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_VehicleInspectionServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VehicleInspectionService get() {
    // Nothing is kept between calls, so each get() runs the provider and the module method again.
    // A null result throws with the message below.
    return Preconditions.checkNotNull(
        module.vehicleInspectionService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VehicleInspectionService> create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_VehicleInspectionServiceFactory(module, retrofitProvider);
  }
}
