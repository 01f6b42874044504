/*
 * Fills PdoLoanerSearch's vehiclePickUpDropOffService field from a Dagger Provider. create wraps
 * the provider, and injectMembers rejects a null activity with a NullPointerException and then
 * writes one provided instance into the field. The static injectVehiclePickUpDropOffService sets
 * the same field without needing an injector instance.
 */
package com.belmebex.android.pickupDropoff;

import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdoLoanerSearch_MembersInjector implements MembersInjector<PdoLoanerSearch> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public PdoLoanerSearch_MembersInjector(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {  
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<PdoLoanerSearch> create(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new PdoLoanerSearch_MembersInjector(vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(PdoLoanerSearch instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether activities share one service depends on how the
    // provider's binding is scoped.
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(PdoLoanerSearch instance, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {  
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
