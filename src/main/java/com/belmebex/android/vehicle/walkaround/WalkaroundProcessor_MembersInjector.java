/*
 * Implements Dagger's MembersInjector for WalkaroundProcessor. It holds one Provider per service
 * and, on request, takes a value from each and assigns it straight into the processor's three
 * service fields. The constructor and the create factory only store the providers, so nothing is
 * fetched until injectMembers or one of the static single-field helpers runs.
 */
package com.belmebex.android.vehicle.walkaround;

import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WalkaroundProcessor_MembersInjector implements MembersInjector<WalkaroundProcessor> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider;

  private final Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  /**
   * Only stores the providers; no get() call happens here, so building an injector never creates a
   * service.
   */
  public WalkaroundProcessor_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.pdoUploadSignatureServiceProvider = pdoUploadSignatureServiceProvider;
    this.vehicleInspectionServiceProvider = vehicleInspectionServiceProvider;
  }

  public static MembersInjector<WalkaroundProcessor> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    return new WalkaroundProcessor_MembersInjector(
        vehiclePickUpDropOffServiceProvider,
        pdoUploadSignatureServiceProvider,
        vehicleInspectionServiceProvider);
  }

  @Override
  public void injectMembers(WalkaroundProcessor instance) {
    // A null target fails here, before any provider is called, so a bad call never triggers
    // provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether processors share a service instance depends
    // on each provider's scoping, not on this class.
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }

  /**
   * Each static helper sets one field from a provider the caller passes in, so a single dependency
   * can be injected without building a full injector.
   */
  public static void injectVehiclePickUpDropOffService(
      WalkaroundProcessor instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectPdoUploadSignatureService(
      WalkaroundProcessor instance,
      Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider) {
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
  }

  public static void injectVehicleInspectionService(
      WalkaroundProcessor instance,
      Provider<VehicleInspectionService> vehicleInspectionServiceProvider) {
    instance.vehicleInspectionService = vehicleInspectionServiceProvider.get();
  }
}
