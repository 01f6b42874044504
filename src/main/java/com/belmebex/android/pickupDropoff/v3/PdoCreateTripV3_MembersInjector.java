/*
 * Fills the two injected fields of a PdoCreateTripV3 from the providers kept by the constructor or
 * create(). Each injectMembers call asks each provider once. The inherited service field is set
 * through PdoCreateTrip's injector, so it is assigned the same way as for the parent screen.
 */
package com.belmebex.android.pickupDropoff.v3;

import com.belmebex.android.pickupDropoff.PdoCreateTrip_MembersInjector;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the two injected fields of PdoCreateTripV3: its own multiDealerCustomServices, and the
 * vehiclePickUpDropOffService it inherits from PdoCreateTrip through that class's injector.
 */
public final class PdoCreateTripV3_MembersInjector implements MembersInjector<PdoCreateTripV3> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  public PdoCreateTripV3_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
  }

  public static MembersInjector<PdoCreateTripV3> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    return new PdoCreateTripV3_MembersInjector(
        vehiclePickUpDropOffServiceProvider, multiDealerCustomServicesProvider);
  }

  @Override
  public void injectMembers(PdoCreateTripV3 instance) {
    // A null instance fails here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's field is set first, through the parent injector's static helper, so one
    // injector covers both levels of the class hierarchy.
    PdoCreateTrip_MembersInjector.injectVehiclePickUpDropOffService(instance, vehiclePickUpDropOffServiceProvider);
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  /**
   * Sets only this field, with one get() on the provider; injectMembers does the same assignment
   * inline instead of calling this method.
   */
  public static void injectMultiDealerCustomServices(
      PdoCreateTripV3 instance, Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }
}
