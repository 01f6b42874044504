/*
 * Fills four service fields of PdoMapViewV3 from providers stored at construction: pickup and
 * drop-off, signature upload, multi-dealer custom services and Inbox2. injectMembers checks the
 * instance for null, then assigns all four in a fixed order and calls each provider's get() once
 * per injection. Each static inject method sets one field alone from a provider the caller passes
 * in. The constructor and create take the providers in the same order as the fields.
 */
package com.belmebex.android.pickupDropoff.v3;

import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdoMapViewV3_MembersInjector implements MembersInjector<PdoMapViewV3> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  private final Provider<Inbox2Service> inbox2ServiceProvider;

  public PdoMapViewV3_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.pdoUploadSignatureServiceProvider = pdoUploadSignatureServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
    this.inbox2ServiceProvider = inbox2ServiceProvider;
  }

  public static MembersInjector<PdoMapViewV3> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    return new PdoMapViewV3_MembersInjector(vehiclePickUpDropOffServiceProvider, pdoUploadSignatureServiceProvider, multiDealerCustomServicesProvider, inbox2ServiceProvider);
  }

  @Override
  public void injectMembers(PdoMapViewV3 instance) {
    // The null check runs before any provider is asked for a value, so a null instance never
    // causes provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calling get() here, rather than at construction, means each injection receives whatever the
    // binding's scope yields at that moment.
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
    instance.inbox2Service = inbox2ServiceProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field methods do not check for null; a null instance fails
   * with a NullPointerException at the assignment.
   */
  public static void injectVehiclePickUpDropOffService(PdoMapViewV3 instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectPdoUploadSignatureService(PdoMapViewV3 instance,
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider) {
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
  }

  public static void injectMultiDealerCustomServices(PdoMapViewV3 instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectInbox2Service(PdoMapViewV3 instance,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    instance.inbox2Service = inbox2ServiceProvider.get();
  }
}
