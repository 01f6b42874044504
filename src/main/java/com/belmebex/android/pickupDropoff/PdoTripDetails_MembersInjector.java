/*
 * Sets the three service fields of a PdoTripDetails instance (signature upload, inbox and
 * pickup/drop-off) from their Providers. injectMembers fills all three in one call after a null
 * check, while each of the three static helpers fills one field from a provider passed in. Both
 * injectMembers and the helpers call get on the provider at injection time instead of keeping a
 * fetched value.
 */
package com.belmebex.android.pickupDropoff;

import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdoTripDetails_MembersInjector implements MembersInjector<PdoTripDetails> {
  private final Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider;

  private final Provider<Inbox2Service> inbox2ServiceProvider;

  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  /**
   * Keeps only the providers; no service is fetched until an injection method runs.
   */
  public PdoTripDetails_MembersInjector(
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.pdoUploadSignatureServiceProvider = pdoUploadSignatureServiceProvider;
    this.inbox2ServiceProvider = inbox2ServiceProvider;
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<PdoTripDetails> create(
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider,
      Provider<Inbox2Service> inbox2ServiceProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new PdoTripDetails_MembersInjector(pdoUploadSignatureServiceProvider, inbox2ServiceProvider, vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(PdoTripDetails instance) {
    // A null instance fails with a NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in a fixed order (signature upload, inbox, then pickup/drop-off), so if a
    // provider throws, the fields after it stay unset.
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
    instance.inbox2Service = inbox2ServiceProvider.get();
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectPdoUploadSignatureService(PdoTripDetails instance,
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider) {
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
  }

  public static void injectInbox2Service(PdoTripDetails instance,
      Provider<Inbox2Service> inbox2ServiceProvider) {
    instance.inbox2Service = inbox2ServiceProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(PdoTripDetails instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
