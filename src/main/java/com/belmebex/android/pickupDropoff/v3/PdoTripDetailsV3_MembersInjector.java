/*
 * Fills four service fields of PdoTripDetailsV3 from providers stored at construction: pickup and
 * drop-off, multi-dealer custom services, signature upload and Inbox2. Here the multi-dealer
 * provider comes before the signature upload provider, which is the reverse of the map view
 * injector. The constructor and create follow that same order, so callers must pass arguments to
 * match. injectMembers rejects a null instance, then assigns every field once with a provider
 * get(). Each static inject method sets just one field.
 */
package com.belmebex.android.pickupDropoff.v3;

import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdoTripDetailsV3_MembersInjector implements MembersInjector<PdoTripDetailsV3> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  private final Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider;

  private final Provider<Inbox2Service> inbox2ServiceProvider;

  public PdoTripDetailsV3_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.multiDealerCustomServicesProvider = multiDealerCustomServicesProvider;
    this.pdoUploadSignatureServiceProvider = pdoUploadSignatureServiceProvider;
    this.inbox2ServiceProvider = inbox2ServiceProvider;
  }

  public static MembersInjector<PdoTripDetailsV3> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider,
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    return new PdoTripDetailsV3_MembersInjector(vehiclePickUpDropOffServiceProvider, multiDealerCustomServicesProvider, pdoUploadSignatureServiceProvider, inbox2ServiceProvider);
  }

  @Override
  public void injectMembers(PdoTripDetailsV3 instance) {
    // The instance is checked before any provider is touched, so a null instance never triggers
    // provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs per injection, so the binding's scope decides whether instances share a
    // service object.
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
    instance.inbox2Service = inbox2ServiceProvider.get();
  }

  /**
   * These single-field setters skip the null check; a null instance fails with a
   * NullPointerException at the assignment.
   */
  public static void injectVehiclePickUpDropOffService(PdoTripDetailsV3 instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectMultiDealerCustomServices(PdoTripDetailsV3 instance,
      Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider) {
    instance.multiDealerCustomServices = multiDealerCustomServicesProvider.get();
  }

  public static void injectPdoUploadSignatureService(PdoTripDetailsV3 instance,
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider) {
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
  }

  public static void injectInbox2Service(PdoTripDetailsV3 instance,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    instance.inbox2Service = inbox2ServiceProvider.get();
  }
}
