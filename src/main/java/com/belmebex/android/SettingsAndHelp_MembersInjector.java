/*
 * Fills the two injected fields of a SettingsAndHelp from Dagger providers, either together
 * through injectMembers or one at a time through the static helpers. create returns the same kind
 * of injector the constructor builds.
 */
package com.belmebex.android;

import com.google.gson.Gson;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsAndHelp_MembersInjector implements MembersInjector<SettingsAndHelp> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<Gson> gsonProvider;

  public SettingsAndHelp_MembersInjector(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider, Provider<Gson> gsonProvider) {  
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<SettingsAndHelp> create(Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider, Provider<Gson> gsonProvider) {  return new SettingsAndHelp_MembersInjector(vehiclePickUpDropOffServiceProvider, gsonProvider);
  }

  @Override
  public void injectMembers(SettingsAndHelp instance) {  if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }
  // Writes the fields directly, which works because SettingsAndHelp declares them without private
  // in this same package.
  instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.gson = gsonProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(SettingsAndHelp instance, Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectGson(SettingsAndHelp instance, Provider<Gson> gsonProvider) {
    instance.gson = gsonProvider.get();
  }
}
