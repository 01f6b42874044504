/*
 * Fills PdoMapView's three service fields from Dagger Providers for the pickup/dropoff, Inbox2 and
 * signature-upload services. create wraps the providers. injectMembers throws a
 * NullPointerException for a null instance before touching any provider, then takes one instance
 * from each provider and writes it into the matching field, which must not be private. Each of the
 * three static inject methods sets just its own field from a given provider, without an injector
 * instance.
 */
package com.belmebex.android.pickupDropoff;

import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdoMapView_MembersInjector implements MembersInjector<PdoMapView> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<Inbox2Service> inbox2ServiceProvider;

  private final Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider;

  public PdoMapView_MembersInjector(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider, Provider<Inbox2Service> inbox2ServiceProvider, Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider) {  
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.inbox2ServiceProvider = inbox2ServiceProvider;
    this.pdoUploadSignatureServiceProvider = pdoUploadSignatureServiceProvider;
  }

  public static MembersInjector<PdoMapView> create(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider, Provider<Inbox2Service> inbox2ServiceProvider, Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider) {
    return new PdoMapView_MembersInjector(vehiclePickUpDropOffServiceProvider, inbox2ServiceProvider, pdoUploadSignatureServiceProvider);
  }

  @Override
  public void injectMembers(PdoMapView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order, so if a provider throws, the fields after it stay unset.
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.inbox2Service = inbox2ServiceProvider.get();
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
  }

  /**
   * Each call runs get on the provider again, so repeated calls may assign a new instance unless
   * the binding is scoped.
   */
  public static void injectVehiclePickUpDropOffService(PdoMapView instance, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {  
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectInbox2Service(PdoMapView instance, Provider<Inbox2Service> inbox2ServiceProvider) {  
    instance.inbox2Service = inbox2ServiceProvider.get();
  }

  public static void injectPdoUploadSignatureService(PdoMapView instance, Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider) {  
    instance.pdoUploadSignatureService = pdoUploadSignatureServiceProvider.get();
  }
}
