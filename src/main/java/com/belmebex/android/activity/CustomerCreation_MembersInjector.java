/*
 * Sets a CustomerCreation's vehicleInspectionService field from a Dagger provider. The
 * constructor, or create, stores the provider; injectMembers throws NullPointerException for a
 * null activity, otherwise calls the provider's get and assigns the result. The static
 * injectVehicleInspectionService makes the same assignment without the null check.
 */
package com.belmebex.android.activity;

import com.belmebex.android.services.VehicleInspectionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerCreation_MembersInjector implements MembersInjector<CustomerCreation> {
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  public CustomerCreation_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
  }

  public static MembersInjector<CustomerCreation> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    return new CustomerCreation_MembersInjector(vehicleInspectionServiceProvider);
  }

  @Override
  public void injectMembers(CustomerCreation instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  public static void injectVehicleInspectionService(
      CustomerCreation instance, Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }
}
