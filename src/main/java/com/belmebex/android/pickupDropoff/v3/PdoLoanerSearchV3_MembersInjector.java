/*
 * Sets the single injected field of PdoLoanerSearchV3, the pickup and drop-off service, from a
 * Provider stored at construction. injectMembers rejects a null activity with a
 * NullPointerException before calling get(). The binding's scope therefore decides whether each
 * activity gets a shared service or a new one. The static injector performs the same assignment
 * for a caller-supplied provider, without the null check.
 */
package com.belmebex.android.pickupDropoff.v3;

import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdoLoanerSearchV3_MembersInjector implements MembersInjector<PdoLoanerSearchV3> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public PdoLoanerSearchV3_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<PdoLoanerSearchV3> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new PdoLoanerSearchV3_MembersInjector(vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(PdoLoanerSearchV3 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(PdoLoanerSearchV3 instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
