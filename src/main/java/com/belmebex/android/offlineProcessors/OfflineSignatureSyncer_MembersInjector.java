/*
 * Dagger MembersInjector for OfflineSignatureSyncer that fills its two @Inject service fields,
 * pdoUploadSignatureService and vehiclePickUpDropOffService, from the providers given at
 * construction. injectMembers sets both fields in one call, and the static helpers each set one
 * field on their own.
 */
package com.belmebex.android.offlineProcessors;

import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfflineSignatureSyncer_MembersInjector
    implements MembersInjector<OfflineSignatureSyncer> {
  private final Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider;

  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public OfflineSignatureSyncer_MembersInjector(
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.pdoUploadSignatureServiceProvider = pdoUploadSignatureServiceProvider;
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<OfflineSignatureSyncer> create(
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new OfflineSignatureSyncer_MembersInjector(pdoUploadSignatureServiceProvider,
        vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(OfflineSignatureSyncer instance) {
    // A null target fails here with an explicit message, before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field receives whatever its provider's get returns at the time of injection.
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  /**
   * This sets only the upload service field and does not check the instance for null.
   */
  public static void injectPdoUploadSignatureService(OfflineSignatureSyncer instance,
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider) {
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
  }

  /**
   * This sets only the trip service field, also without a null check.
   */
  public static void injectVehiclePickUpDropOffService(OfflineSignatureSyncer instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }
}
