/*
 * Dagger members injector for CameraRecorder. create wraps the service provider in an injector.
 * injectMembers rejects a null instance with a NullPointerException, then passes the instance and
 * provider to the static helper of CameraRecorderV3's injector, so the field setting happens
 * there.
 */
package com.belmebex.android.vehicle.walkaround;

import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraRecorderV3_MembersInjector;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraRecorder_MembersInjector implements MembersInjector<CameraRecorder> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  public CameraRecorder_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
  }

  public static MembersInjector<CameraRecorder> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    return new CameraRecorder_MembersInjector(vehiclePickUpDropOffServiceProvider);
  }

  @Override
  public void injectMembers(CameraRecorder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This class keeps no field-setting code of its own; it reuses CameraRecorderV3's injector
    // helper for the pick-up and drop-off service.
    CameraRecorderV3_MembersInjector.injectVehiclePickUpDropOffService(instance, vehiclePickUpDropOffServiceProvider);
  }
}
