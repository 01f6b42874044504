/*
 * Fills three service fields of a CustomerVehicleActivity (VehicleInspectionService, Inbox2Service
 * and MultiDealerCustomServices) from Dagger providers. The providers are stored once, through the
 * constructor or create. Each injectMembers call asks every provider for a value with get and
 * assigns it, so whether the activity receives a shared or a new instance depends on how each
 * provider was bound. A null activity makes injectMembers throw NullPointerException before any
 * field is touched.
 */
package com.belmebex.android.activity;

import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerVehicleActivity_MembersInjector implements MembersInjector<CustomerVehicleActivity> {
  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  private final Provider<Inbox2Service> inbox2ServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public CustomerVehicleActivity_MembersInjector(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
    this.inbox2ServiceProvider = inbox2ServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<CustomerVehicleActivity> create(
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new CustomerVehicleActivity_MembersInjector(vehicleInspectionServiceProvider, inbox2ServiceProvider, multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(CustomerVehicleActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in the order shown, so a provider that throws leaves the fields after it
    // unset.
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
    instance.inbox2Service = inbox2ServiceProvider.get();
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  /**
   * Each static setter assigns one field from its provider and, unlike injectMembers, does not
   * check the activity for null first.
   */
  public static void injectVehicleInspectionService(
      CustomerVehicleActivity instance, Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  public static void injectInbox2Service(CustomerVehicleActivity instance,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    instance.inbox2Service = inbox2ServiceProvider.get();
  }

  public static void injectMultiDealerCustomServices(CustomerVehicleActivity instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
