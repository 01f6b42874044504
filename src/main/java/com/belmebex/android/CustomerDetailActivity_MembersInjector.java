package com.belmebex.android;

import com.belmebex.android.services.MapsAPIService;
import com.belmebex.android.services.UploadFileService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerDetailActivity_MembersInjector implements MembersInjector<CustomerDetailActivity> {
  private final Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  private final Provider<MapsAPIService> mapsAPIServiceProvider;

  private final Provider<GoogleApiClient> googleApiClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<UploadFileService> uploadFileServiceProvider;

  private final Provider<Picasso> picassoProvider;

  public CustomerDetailActivity_MembersInjector(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<MapsAPIService> mapsAPIServiceProvider,
      Provider<GoogleApiClient> googleApiClientProvider,
      Provider<Gson> gsonProvider,
      Provider<UploadFileService> uploadFileServiceProvider,
      Provider<Picasso> picassoProvider) {
    this.vehiclePickUpDropOffServiceProvider = vehiclePickUpDropOffServiceProvider;
    this.mapsAPIServiceProvider = mapsAPIServiceProvider;
    this.googleApiClientProvider = googleApiClientProvider;
    this.gsonProvider = gsonProvider;
    this.uploadFileServiceProvider = uploadFileServiceProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<CustomerDetailActivity> create(
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider,
      Provider<MapsAPIService> mapsAPIServiceProvider,
      Provider<GoogleApiClient> googleApiClientProvider,
      Provider<Gson> gsonProvider,
      Provider<UploadFileService> uploadFileServiceProvider,
      Provider<Picasso> picassoProvider) {
    return new CustomerDetailActivity_MembersInjector(vehiclePickUpDropOffServiceProvider, mapsAPIServiceProvider, googleApiClientProvider, gsonProvider, uploadFileServiceProvider, picassoProvider);
  }

  @Override
  public void injectMembers(CustomerDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
    instance.mapsAPIService = mapsAPIServiceProvider.get();
    instance.googleApiClient = googleApiClientProvider.get();
    instance.gson = gsonProvider.get();
    instance.uploadFileService = uploadFileServiceProvider.get();
    instance.picasso = picassoProvider.get();
  }

  public static void injectVehiclePickUpDropOffService(CustomerDetailActivity instance,
      Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider) {
    instance.vehiclePickUpDropOffService = vehiclePickUpDropOffServiceProvider.get();
  }

  public static void injectMapsAPIService(CustomerDetailActivity instance,
      Provider<MapsAPIService> mapsAPIServiceProvider) {
    instance.mapsAPIService = mapsAPIServiceProvider.get();
  }

  public static void injectGoogleApiClient(CustomerDetailActivity instance,
      Provider<GoogleApiClient> googleApiClientProvider) {
    instance.googleApiClient = googleApiClientProvider.get();
  }

  public static void injectGson(CustomerDetailActivity instance,
      Provider<Gson> gsonProvider) {
    instance.gson = gsonProvider.get();
  }

  public static void injectUploadFileService(CustomerDetailActivity instance,
      Provider<UploadFileService> uploadFileServiceProvider) {
    instance.uploadFileService = uploadFileServiceProvider.get();
  }

  public static void injectPicasso(CustomerDetailActivity instance,
      Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
