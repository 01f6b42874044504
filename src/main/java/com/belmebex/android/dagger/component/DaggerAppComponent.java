/*
 * Assembles the app's dependency graph. The Builder gathers four modules, build supplies defaults
 * for three of them and insists on AppModule, and the private constructor runs initialize to wire
 * a Provider or MembersInjector for every binding. Wiring is lazy: Gson, the shared OkHttpClient,
 * five Retrofit instances and the services built on them are created on the first get() that needs
 * them, then cached by DoubleCheck for the life of this component. Screens, services and helpers
 * call the matching inject overload, which passes them to their injector so their injected members
 * are filled from those shared providers. getBelmeBexRestService exposes one service directly.
 * Objects are shared only within one component, so a second build yields a fresh set.
 */
package com.belmebex.android.dagger.component;

import android.app.Application;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.belmebex.android.CustomerDetailActivity;
import com.belmebex.android.CustomerDetailActivity_MembersInjector;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MessageViewActivity_MembersInjector;
import com.belmebex.android.MyApplication;
import com.belmebex.android.MyApplication_MembersInjector;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.NavBarActivity_MembersInjector;
import com.belmebex.android.PickupListViewFragment;
import com.belmebex.android.PickupListViewFragment_MembersInjector;
import com.belmebex.android.SettingsAndHelp;
import com.belmebex.android.SettingsAndHelp_MembersInjector;
import com.belmebex.android.SplashScreenActivity;
import com.belmebex.android.SplashScreenActivity_MembersInjector;
import com.belmebex.android.ThreadViewFragment;
import com.belmebex.android.ThreadViewFragment_MembersInjector;
import com.belmebex.android.VehicleInspection;
import com.belmebex.android.VehicleInspection_MembersInjector;
import com.belmebex.android.WebLogin;
import com.belmebex.android.WebLogin_MembersInjector;
import com.belmebex.android.activity.CustomNotificationActions;
import com.belmebex.android.activity.CustomNotificationActions_MembersInjector;
import com.belmebex.android.activity.CustomerCreation;
import com.belmebex.android.activity.CustomerCreation_MembersInjector;
import com.belmebex.android.activity.CustomerVehicleActivity;
import com.belmebex.android.activity.CustomerVehicleActivity_MembersInjector;
import com.belmebex.android.activity.ForcePasswordChange;
import com.belmebex.android.activity.ForcePasswordChange_MembersInjector;
import com.belmebex.android.activity.InspectionUploadTracker;
import com.belmebex.android.activity.InspectionUploadTracker_MembersInjector;
import com.belmebex.android.activity.NotificationDataFetcher;
import com.belmebex.android.activity.NotificationDataFetcher_MembersInjector;
import com.belmebex.android.activity.PickupCustomerSearch;
import com.belmebex.android.activity.PickupCustomerSearch_MembersInjector;
import com.belmebex.android.activity.VehicleCustomerSearch;
import com.belmebex.android.activity.VehicleCustomerSearch_MembersInjector;
import com.belmebex.android.activity.VehicleSearch;
import com.belmebex.android.activity.VehicleSearch_MembersInjector;
import com.belmebex.android.activity.VinScanHere;
import com.belmebex.android.activity.VinScanHere_MembersInjector;
import com.belmebex.android.activity.VinScanNative;
import com.belmebex.android.activity.VinScanNative_MembersInjector;
import com.belmebex.android.activity.multiDealerActivities.CustomerCreationV3;
import com.belmebex.android.activity.multiDealerActivities.CustomerCreationV3_MembersInjector;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraRecorderV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraRecorderV3_MembersInjector;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CustomerVehicleActivityV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CustomerVehicleActivityV3_MembersInjector;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.InspectionUploadTrackerV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.InspectionUploadTrackerV3_MembersInjector;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.PastInspectionsCalendarV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.PastInspectionsCalendarV3_MembersInjector;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.PastInspectionsV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.PastInspectionsV3_MembersInjector;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleCustomerSearchV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleCustomerSearchV3_MembersInjector;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleInspectionV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleInspectionV3_MembersInjector;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleSearchV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleSearchV3_MembersInjector;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanHereV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanHereV3_MembersInjector;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanNativeV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanNativeV3_MembersInjector;
import com.belmebex.android.appointment.AppointmentAdvisors;
import com.belmebex.android.appointment.AppointmentAdvisors_MembersInjector;
import com.belmebex.android.appointment.AppointmentDetails;
import com.belmebex.android.appointment.AppointmentDetails_MembersInjector;
import com.belmebex.android.appointment.AppointmentNotes;
import com.belmebex.android.appointment.AppointmentNotes_MembersInjector;
import com.belmebex.android.appointment.Appointments;
import com.belmebex.android.appointment.Appointments_MembersInjector;
import com.belmebex.android.customView.ImageViewAdapter;
import com.belmebex.android.customView.ImageViewAdapter_MembersInjector;
import com.belmebex.android.dagger.module.AppModule;
import com.belmebex.android.dagger.module.AppModule_ApplicationFactory;
import com.belmebex.android.dagger.module.LocationModule;
import com.belmebex.android.dagger.module.LocationModule_GoogleApiClientFactory;
import com.belmebex.android.dagger.module.NetworkModule;
import com.belmebex.android.dagger.module.NetworkModule_CookieManagerFactory;
import com.belmebex.android.dagger.module.NetworkModule_GenericSearchServiceFactory;
import com.belmebex.android.dagger.module.NetworkModule_GsonFactory;
import com.belmebex.android.dagger.module.NetworkModule_HttpCacheFactory;
import com.belmebex.android.dagger.module.NetworkModule_Inbox2ServiceFactory;
import com.belmebex.android.dagger.module.NetworkModule_LoggingInterceptorFactory;
import com.belmebex.android.dagger.module.NetworkModule_MapsAPIServiceFactory;
import com.belmebex.android.dagger.module.NetworkModule_MultiDealerCustomServicesFactory;
import com.belmebex.android.dagger.module.NetworkModule_BelmeBexRestServiceFactory;
import com.belmebex.android.dagger.module.NetworkModule_OkhttpClientFactory;
import com.belmebex.android.dagger.module.NetworkModule_PdoUploadSignatureServiceFactory;
import com.belmebex.android.dagger.module.NetworkModule_MvcRetrofitFactory;
import com.belmebex.android.dagger.module.NetworkModule_MapsRetrofitFactory;
import com.belmebex.android.dagger.module.NetworkModule_SignatureRetrofitFactory;
import com.belmebex.android.dagger.module.NetworkModule_CustomkidRetrofitFactory;
import com.belmebex.android.dagger.module.NetworkModule_RetrofitFactory;
import com.belmebex.android.dagger.module.NetworkModule_UploadFileServiceFactory;
import com.belmebex.android.dagger.module.NetworkModule_VehicleInspectionServiceFactory;
import com.belmebex.android.dagger.module.NetworkModule_VehiclePickUpDropOffServiceFactory;
import com.belmebex.android.dagger.module.PicassoModule;
import com.belmebex.android.dagger.module.PicassoModule_OkHttp3DownloaderFactory;
import com.belmebex.android.dagger.module.PicassoModule_PicassoFactory;
import com.belmebex.android.firebaseServices.MyFirebaseInstanceIDService;
import com.belmebex.android.firebaseServices.MyFirebaseInstanceIDService_MembersInjector;
import com.belmebex.android.firebaseServices.MyFirebaseMessagingService;
import com.belmebex.android.firebaseServices.MyFirebaseMessagingService_MembersInjector;
import com.belmebex.android.offlineProcessors.OfflineSignatureSyncer;
import com.belmebex.android.offlineProcessors.OfflineSignatureSyncer_MembersInjector;
import com.belmebex.android.pickupDropoff.PdoCreateTrip;
import com.belmebex.android.pickupDropoff.PdoCreateTrip_MembersInjector;
import com.belmebex.android.pickupDropoff.PdoLoanerSearch;
import com.belmebex.android.pickupDropoff.PdoLoanerSearch_MembersInjector;
import com.belmebex.android.pickupDropoff.PdoMapView;
import com.belmebex.android.pickupDropoff.PdoMapView_MembersInjector;
import com.belmebex.android.pickupDropoff.PdoOfflineDataSyncer;
import com.belmebex.android.pickupDropoff.PdoOfflineDataSyncer_MembersInjector;
import com.belmebex.android.pickupDropoff.PdoTripDetails;
import com.belmebex.android.pickupDropoff.PdoTripDetails_MembersInjector;
import com.belmebex.android.pickupDropoff.PdoTrips;
import com.belmebex.android.pickupDropoff.PdoTrips_MembersInjector;
import com.belmebex.android.pickupDropoff.v3.PdoCreateTripV3;
import com.belmebex.android.pickupDropoff.v3.PdoCreateTripV3_MembersInjector;
import com.belmebex.android.pickupDropoff.v3.PdoLoanerSearchV3;
import com.belmebex.android.pickupDropoff.v3.PdoLoanerSearchV3_MembersInjector;
import com.belmebex.android.pickupDropoff.v3.PdoMapViewV3;
import com.belmebex.android.pickupDropoff.v3.PdoMapViewV3_MembersInjector;
import com.belmebex.android.pickupDropoff.v3.PdoTripDetailsV3;
import com.belmebex.android.pickupDropoff.v3.PdoTripDetailsV3_MembersInjector;
import com.belmebex.android.pickupDropoff.v3.PdoTripsV3;
import com.belmebex.android.pickupDropoff.v3.PdoTripsV3_MembersInjector;
import com.belmebex.android.pickupDropoff.v3.PickupCustomerSearchV3;
import com.belmebex.android.pickupDropoff.v3.PickupCustomerSearchV3_MembersInjector;
import com.belmebex.android.services.GenericSearchService;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.LocationTrackIntentService;
import com.belmebex.android.services.LocationTrackIntentService_MembersInjector;
import com.belmebex.android.services.MapsAPIService;
import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.UploadFileService;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.DebugLogsFactory;
import com.belmebex.android.utils.DebugLogsFactory_MembersInjector;
import com.belmebex.android.vehicle.walkaround.CameraRecorder;
import com.belmebex.android.vehicle.walkaround.CameraRecorder_MembersInjector;
import com.belmebex.android.vehicle.walkaround.PastInspections;
import com.belmebex.android.vehicle.walkaround.PastInspectionsCalendar;
import com.belmebex.android.vehicle.walkaround.PastInspectionsCalendar_MembersInjector;
import com.belmebex.android.vehicle.walkaround.PastInspections_MembersInjector;
import com.belmebex.android.vehicle.walkaround.WalkaroundProcessor;
import com.belmebex.android.vehicle.walkaround.WalkaroundProcessor_MembersInjector;
import com.belmebex.android.vehicle.walkaround.WifiOnlyUploads;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.net.CookieManager;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Implements AppComponent by holding one Provider or MembersInjector per binding. Every field is
 * assigned once, in initialize during construction, and afterwards only the getter and the inject
 * methods read them.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Shared Gson, handed to all five Retrofit factories and directly to the MyApplication,
   * CustomerDetailActivity and SettingsAndHelp injectors, so all of them see one instance per
   * component.
   */
  private Provider<Gson> gsonProvider;

  /**
   * The Application comes from the AppModule that the Builder requires. It feeds the HTTP cache,
   * the five Retrofits, Picasso and the GoogleApiClient.
   */
  private Provider<Application> applicationProvider;

  /**
   * HTTP cache built from the Application; the OkHttpClient factory is its only consumer here.
   */
  private Provider<Cache> httpCacheProvider;

  /**
   * Logging interceptor whose only consumer in this component is the OkHttpClient factory.
   */
  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * Cookie manager given to the OkHttpClient and also injected straight into MyApplication and
   * WebLogin. Because it is wrapped in DoubleCheck, all three hold the same CookieManager object.
   */
  private Provider<CookieManager> cookieManagerProvider;

  /**
   * One OkHttpClient per component; initialize says which Retrofits and which Picasso downloader
   * receive it.
   */
  private Provider<OkHttpClient> okhttpClientProvider;

  /**
   * retrofitProvider, mvcRetrofitProvider, mapsRetrofitProvider, signatureRetrofitProvider and
   * customkidRetrofitProvider are five distinct Retrofit singletons of the same type. Which
   * service is built on which one is fixed in initialize, so swapping two of them points a service
   * at a different Retrofit.
   */
  private Provider<Retrofit> retrofitProvider;

  /**
   * Built on the main Retrofit. It is injected into MyApplication, SplashScreenActivity,
   * ForcePasswordChange and WebLogin, and returned by getBelmeBexRestService.
   */
  private Provider<BelmeBexRestService> belmeBexRestServiceProvider;

  private Provider<Retrofit> customkidRetrofitProvider;

  /**
   * Built on customkidRetrofit. Besides most V3 targets, it goes to MyApplication,
   * SplashScreenActivity, CustomerVehicleActivity, ForcePasswordChange, MessageViewActivity,
   * NavBarActivity, WebLogin, the appointment and notification targets and
   * MyFirebaseInstanceIDService.
   */
  private Provider<MultiDealerCustomServices> multiDealerCustomServicesProvider;

  /**
   * Built on the main Retrofit and injected into more targets than any other service here, from
   * the splash and navigation screens to the Firebase messaging service and both camera recorders.
   */
  private Provider<VehiclePickUpDropOffService> vehiclePickUpDropOffServiceProvider;

  /**
   * Injectors are not cached per target. Each inject call reuses one of these objects, which reads
   * its providers again each time, so every new screen instance still receives the same shared
   * singletons.
   */
  private MembersInjector<MyApplication> myApplicationMembersInjector;

  private MembersInjector<SplashScreenActivity> splashScreenActivityMembersInjector;

  /**
   * Built on the main Retrofit; ThreadViewFragment is its only consumer.
   */
  private Provider<GenericSearchService> genericSearchServiceProvider;

  /**
   * Third Retrofit, using the shared client; Inbox2Service is the only service built on it.
   */
  private Provider<Retrofit> mvcRetrofitProvider;

  /**
   * Built on mvcRetrofit and injected into the thread, trip details, map, customer-vehicle and
   * past-inspection screens. Each of these except the thread view also has a V3 form that receives
   * it.
   */
  private Provider<Inbox2Service> inbox2ServiceProvider;

  private MembersInjector<ThreadViewFragment> threadViewFragmentMembersInjector;

  /**
   * Picasso downloader given the shared OkHttpClient; the Picasso factory is its only consumer.
   */
  private Provider<OkHttp3Downloader> okHttp3DownloaderProvider;

  /**
   * Single Picasso built from the Application and that downloader, injected into
   * PickupCustomerSearch, CustomerDetailActivity and ImageViewAdapter.
   */
  private Provider<Picasso> picassoProvider;

  private MembersInjector<PickupCustomerSearch> pickupCustomerSearchMembersInjector;

  private MembersInjector<PickupListViewFragment> pickupListViewFragmentMembersInjector;

  /**
   * Fourth Retrofit, also using the shared client; MapsAPIService is the only service built on it.
   */
  private Provider<Retrofit> mapsRetrofitProvider;

  /**
   * Injected into CustomerDetailActivity and LocationTrackIntentService.
   */
  private Provider<MapsAPIService> mapsAPIServiceProvider;

  /**
   * Comes from LocationModule and is built with the Application; CustomerDetailActivity is its
   * only consumer.
   */
  private Provider<GoogleApiClient> googleApiClientProvider;

  /**
   * Built on the main Retrofit; only CustomerDetailActivity receives it.
   */
  private Provider<UploadFileService> uploadFileServiceProvider;

  private MembersInjector<CustomerDetailActivity> customerDetailActivityMembersInjector;

  private MembersInjector<ImageViewAdapter> imageViewAdapterMembersInjector;

  private MembersInjector<LocationTrackIntentService> locationTrackIntentServiceMembersInjector;

  /**
   * Built on the main Retrofit. It is used by the VIN scan, vehicle search, inspection, customer
   * creation, upload tracker and past-inspection screens, by the walkaround processor and by
   * DebugLogsFactory.
   */
  private Provider<VehicleInspectionService> vehicleInspectionServiceProvider;

  private MembersInjector<VinScanHere> vinScanHereMembersInjector;

  private MembersInjector<VinScanNative> vinScanNativeMembersInjector;

  private MembersInjector<VehicleCustomerSearch> vehicleCustomerSearchMembersInjector;

  private MembersInjector<CustomerVehicleActivity> customerVehicleActivityMembersInjector;

  private MembersInjector<InspectionUploadTracker> inspectionUploadTrackerMembersInjector;

  private MembersInjector<VehicleInspection> vehicleInspectionMembersInjector;

  private MembersInjector<CameraRecorder> cameraRecorderMembersInjector;

  private MembersInjector<ForcePasswordChange> forcePasswordChangeMembersInjector;

  private MembersInjector<CustomerCreation> customerCreationMembersInjector;

  private MembersInjector<PdoTrips> pdoTripsMembersInjector;

  private MembersInjector<PdoLoanerSearch> pdoLoanerSearchMembersInjector;

  /**
   * Fifth Retrofit, using the shared client; PdoUploadSignatureService is the only service built
   * on it.
   */
  private Provider<Retrofit> signatureRetrofitProvider;

  private Provider<PdoUploadSignatureService> pdoUploadSignatureServiceProvider;

  private MembersInjector<PdoTripDetails> pdoTripDetailsMembersInjector;

  private MembersInjector<MessageViewActivity> messageViewActivityMembersInjector;

  private MembersInjector<VehicleSearch> vehicleSearchMembersInjector;

  private MembersInjector<PdoCreateTrip> pdoCreateTripMembersInjector;

  private MembersInjector<PdoMapView> pdoMapViewMembersInjector;

  private MembersInjector<MyFirebaseMessagingService> myFirebaseMessagingServiceMembersInjector;

  private MembersInjector<MyFirebaseInstanceIDService> myFirebaseInstanceIDServiceMembersInjector;

  private MembersInjector<NavBarActivity> navBarActivityMembersInjector;

  private MembersInjector<SettingsAndHelp> settingsAndHelpMembersInjector;

  private MembersInjector<WalkaroundProcessor> walkaroundProcessorMembersInjector;

  private MembersInjector<OfflineSignatureSyncer> offlineSignatureSyncerMembersInjector;

  private MembersInjector<PdoOfflineDataSyncer> pdoOfflineDataSyncerMembersInjector;

  private MembersInjector<PastInspections> pastInspectionsMembersInjector;

  private MembersInjector<PastInspectionsCalendar> pastInspectionsCalendarMembersInjector;

  private MembersInjector<WebLogin> webLoginMembersInjector;

  private MembersInjector<PdoTripsV3> pdoTripsV3MembersInjector;

  private MembersInjector<PickupCustomerSearchV3> pickupCustomerSearchV3MembersInjector;

  private MembersInjector<PdoCreateTripV3> pdoCreateTripV3MembersInjector;

  private MembersInjector<PdoLoanerSearchV3> pdoLoanerSearchV3MembersInjector;

  private MembersInjector<CustomerCreationV3> customerCreationV3MembersInjector;

  private MembersInjector<PdoTripDetailsV3> pdoTripDetailsV3MembersInjector;

  private MembersInjector<PdoMapViewV3> pdoMapViewV3MembersInjector;

  private MembersInjector<VehicleInspectionV3> vehicleInspectionV3MembersInjector;

  private MembersInjector<VinScanHereV3> vinScanHereV3MembersInjector;

  private MembersInjector<VinScanNativeV3> vinScanNativeV3MembersInjector;

  private MembersInjector<VehicleSearchV3> vehicleSearchV3MembersInjector;

  private MembersInjector<VehicleCustomerSearchV3> vehicleCustomerSearchV3MembersInjector;

  private MembersInjector<CustomerVehicleActivityV3> customerVehicleActivityV3MembersInjector;

  private MembersInjector<CameraRecorderV3> cameraRecorderV3MembersInjector;

  private MembersInjector<PastInspectionsV3> pastInspectionsV3MembersInjector;

  private MembersInjector<InspectionUploadTrackerV3> inspectionUploadTrackerV3MembersInjector;

  private MembersInjector<PastInspectionsCalendarV3> pastInspectionsCalendarV3MembersInjector;

  private MembersInjector<NotificationDataFetcher> notificationDataFetcherMembersInjector;

  private MembersInjector<Appointments> appointmentsMembersInjector;

  private MembersInjector<AppointmentNotes> appointmentNotesMembersInjector;

  private MembersInjector<AppointmentAdvisors> appointmentAdvisorsMembersInjector;

  private MembersInjector<AppointmentDetails> appointmentDetailsMembersInjector;

  private MembersInjector<CustomNotificationActions> customNotificationActionsMembersInjector;

  private MembersInjector<DebugLogsFactory> debugLogsFactoryMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which has already filled in default
   * modules and checked for AppModule before initialize reads them.
   */
  private DaggerAppComponent(Builder builder) {  
    // After this returns every field is non-null, yet no Gson, client, Retrofit or service exists.
    // Each is made on the first get() that needs it, either directly or through an inject call.
    initialize(builder);
  }
  
  /**
   * Callers chain appModule(...) and any of the optional module setters, then call build().
   */
  public static Builder builder() {  
    return new Builder();
  }
  
  /**
   * Wires the graph in dependency order. Each provider field is assigned before any later factory
   * or injector receives it, because Java passes the field's current value, and moving an
   * assignment below its first use would hand that factory null. For example, httpCacheProvider
   * must follow applicationProvider, and okhttpClientProvider must follow the cache, the
   * interceptor and the cookie manager.
   */
  private void initialize(final Builder builder) {  
    // DoubleCheck.provider caches the first result of get() and returns it to every later caller,
    // locking so that concurrent first calls still produce one Gson. The same wrapper makes every
    // other binding below a per-component singleton.
    this.gsonProvider =
        DoubleCheck.provider(NetworkModule_GsonFactory.create(builder.networkModule));
    // The Application is wrapped too, so every consumer gets the object that the AppModule factory
    // returned on the first request.
    this.applicationProvider =
        DoubleCheck.provider(AppModule_ApplicationFactory.create(builder.appModule));
    this.httpCacheProvider =
        DoubleCheck.provider(
            NetworkModule_HttpCacheFactory.create(builder.networkModule, applicationProvider));
    this.loggingInterceptorProvider =
        DoubleCheck.provider(NetworkModule_LoggingInterceptorFactory.create(builder.networkModule));
    this.cookieManagerProvider =
        DoubleCheck.provider(NetworkModule_CookieManagerFactory.create(builder.networkModule));
    // The shared client is built from the cache, logging interceptor and cookie manager above.
    // retrofitProvider, mvcRetrofitProvider, mapsRetrofitProvider, signatureRetrofitProvider and Picasso's
    // downloader all receive this one provider.
    this.okhttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_OkhttpClientFactory.create(
                builder.networkModule,
                httpCacheProvider,
                loggingInterceptorProvider,
                cookieManagerProvider));
    // The main Retrofit. BelmeBexRestService, VehiclePickUpDropOffService, GenericSearchService,
    // UploadFileService and VehicleInspectionService are all built on this one instance.
    this.retrofitProvider =
        DoubleCheck.provider(
            NetworkModule_RetrofitFactory.create(
                builder.networkModule, gsonProvider, okhttpClientProvider, applicationProvider));
    // Taking retrofitProvider rather than a Retrofit keeps this lazy: the main Retrofit is built
    // only when this service is first requested.
    this.belmeBexRestServiceProvider =
        DoubleCheck.provider(
            NetworkModule_BelmeBexRestServiceFactory.create(
                builder.networkModule, retrofitProvider));
    // customkidRetrofit is the only Retrofit not given okhttpClientProvider. It therefore does not receive
    // this component's shared client, with its cache, logging interceptor and cookie manager.
    // MultiDealerCustomServices is its only consumer.
    this.customkidRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_CustomkidRetrofitFactory.create(
                builder.networkModule, gsonProvider, applicationProvider));
    // Any injector below that lists this provider pulls in customkidRetrofit on first use, whether
    // or not the shared OkHttpClient has been built yet.
    this.multiDealerCustomServicesProvider =
        DoubleCheck.provider(
            NetworkModule_MultiDealerCustomServicesFactory.create(
                builder.networkModule, customkidRetrofitProvider));
    // Assigned before the first injector because MyApplication and SplashScreenActivity both need
    // it. The other main-Retrofit services are assigned later, just before their first consumers.
    this.vehiclePickUpDropOffServiceProvider =
        DoubleCheck.provider(
            NetworkModule_VehiclePickUpDropOffServiceFactory.create(
                builder.networkModule, retrofitProvider));
    // MyApplication receives five bindings, including the CookieManager and Gson directly.
    // Resolving its three services reaches both the main Retrofit and customkidRetrofit.
    this.myApplicationMembersInjector =
        MyApplication_MembersInjector.create(
            cookieManagerProvider,
            gsonProvider,
            belmeBexRestServiceProvider,
            multiDealerCustomServicesProvider,
            vehiclePickUpDropOffServiceProvider);
    // SplashScreenActivity gets the pickup/drop-off, BelmeBex REST and multi-dealer services, but
    // neither Gson nor the CookieManager.
    this.splashScreenActivityMembersInjector =
        SplashScreenActivity_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider,
            belmeBexRestServiceProvider,
            multiDealerCustomServicesProvider);
    this.genericSearchServiceProvider =
        DoubleCheck.provider(
            NetworkModule_GenericSearchServiceFactory.create(
                builder.networkModule, retrofitProvider));
    // Same inputs as the main Retrofit, but a separate DoubleCheck. It is therefore a distinct
    // Retrofit that shares only Gson, the client and the Application with the main one.
    this.mvcRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_MvcRetrofitFactory.create(
                builder.networkModule, gsonProvider, okhttpClientProvider, applicationProvider));
    this.inbox2ServiceProvider =
        DoubleCheck.provider(
            NetworkModule_Inbox2ServiceFactory.create(builder.networkModule, mvcRetrofitProvider));
    this.threadViewFragmentMembersInjector =
        ThreadViewFragment_MembersInjector.create(
            genericSearchServiceProvider,
            inbox2ServiceProvider,
            vehiclePickUpDropOffServiceProvider);
    // Assigned before picassoProvider because the Picasso factory takes it as an argument.
    this.okHttp3DownloaderProvider =
        DoubleCheck.provider(
            PicassoModule_OkHttp3DownloaderFactory.create(
                builder.picassoModule, okhttpClientProvider));
    this.picassoProvider =
        DoubleCheck.provider(
            PicassoModule_PicassoFactory.create(
                builder.picassoModule, applicationProvider, okHttp3DownloaderProvider));
    // PickupCustomerSearch pairs the pickup/drop-off service with the shared Picasso.
    this.pickupCustomerSearchMembersInjector =
        PickupCustomerSearch_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider, picassoProvider);
    this.pickupListViewFragmentMembersInjector =
        PickupListViewFragment_MembersInjector.create(vehiclePickUpDropOffServiceProvider);
    // Built from the same three providers as the main and mvc Retrofits but held in its own
    // DoubleCheck, so it is a third separate Retrofit object.
    this.mapsRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_MapsRetrofitFactory.create(
                builder.networkModule, gsonProvider, okhttpClientProvider, applicationProvider));
    this.mapsAPIServiceProvider =
        DoubleCheck.provider(
            NetworkModule_MapsAPIServiceFactory.create(builder.networkModule, mapsRetrofitProvider));
    // Built through LocationModule, which Builder.build creates with its no-arg constructor when
    // none was set.
    this.googleApiClientProvider =
        DoubleCheck.provider(
            LocationModule_GoogleApiClientFactory.create(
                builder.locationModule, applicationProvider));
    this.uploadFileServiceProvider =
        DoubleCheck.provider(
            NetworkModule_UploadFileServiceFactory.create(
                builder.networkModule, retrofitProvider));
    // CustomerDetailActivity takes the most bindings of any target here, six. Its first injection
    // may build the main and maps Retrofits, the GoogleApiClient and Picasso's downloader
    // together.
    this.customerDetailActivityMembersInjector =
        CustomerDetailActivity_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider,
            mapsAPIServiceProvider,
            googleApiClientProvider,
            gsonProvider,
            uploadFileServiceProvider,
            picassoProvider);
    // ImageViewAdapter receives only Picasso.
    this.imageViewAdapterMembersInjector =
        ImageViewAdapter_MembersInjector.create(picassoProvider);
    this.locationTrackIntentServiceMembersInjector =
        LocationTrackIntentService_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider, mapsAPIServiceProvider);
    this.vehicleInspectionServiceProvider =
        DoubleCheck.provider(
            NetworkModule_VehicleInspectionServiceFactory.create(
                builder.networkModule, retrofitProvider));
    // VinScanHere and VinScanNative are wired identically, each with the inspection and
    // pickup/drop-off services.
    this.vinScanHereMembersInjector =
        VinScanHere_MembersInjector.create(
            vehicleInspectionServiceProvider, vehiclePickUpDropOffServiceProvider);
    this.vinScanNativeMembersInjector =
        VinScanNative_MembersInjector.create(
            vehicleInspectionServiceProvider, vehiclePickUpDropOffServiceProvider);
    this.vehicleCustomerSearchMembersInjector =
        VehicleCustomerSearch_MembersInjector.create(
            vehicleInspectionServiceProvider, vehiclePickUpDropOffServiceProvider);
    // Mixes services from three Retrofits: inspection from the main one, inbox from mvc and
    // multi-dealer from customkid.
    this.customerVehicleActivityMembersInjector =
        CustomerVehicleActivity_MembersInjector.create(
            vehicleInspectionServiceProvider,
            inbox2ServiceProvider,
            multiDealerCustomServicesProvider);
    this.inspectionUploadTrackerMembersInjector =
        InspectionUploadTracker_MembersInjector.create(vehicleInspectionServiceProvider);
    this.vehicleInspectionMembersInjector =
        VehicleInspection_MembersInjector.create(vehicleInspectionServiceProvider);
    this.cameraRecorderMembersInjector =
        CameraRecorder_MembersInjector.create(vehiclePickUpDropOffServiceProvider);
    // ForcePasswordChange takes the same two services as WebLogin, which also takes the
    // CookieManager.
    this.forcePasswordChangeMembersInjector =
        ForcePasswordChange_MembersInjector.create(
            belmeBexRestServiceProvider, multiDealerCustomServicesProvider);
    this.customerCreationMembersInjector =
        CustomerCreation_MembersInjector.create(vehicleInspectionServiceProvider);
    this.pdoTripsMembersInjector =
        PdoTrips_MembersInjector.create(vehiclePickUpDropOffServiceProvider);
    this.pdoLoanerSearchMembersInjector =
        PdoLoanerSearch_MembersInjector.create(vehiclePickUpDropOffServiceProvider);
    // Assigned after the pickup/drop-off injectors that do not need it, and before PdoTripDetails,
    // its first consumer.
    this.signatureRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_SignatureRetrofitFactory.create(
                builder.networkModule, gsonProvider, okhttpClientProvider, applicationProvider));
    // The pickup/drop-off signature uploads go through signatureRetrofit. The walkaround processor,
    // offline signature syncer, trip details and map views (plain and V3) all share this instance.
    this.pdoUploadSignatureServiceProvider =
        DoubleCheck.provider(
            NetworkModule_PdoUploadSignatureServiceFactory.create(
                builder.networkModule, signatureRetrofitProvider));
    // PdoTripDetails draws on three Retrofits: signature, mvc and main.
    this.pdoTripDetailsMembersInjector =
        PdoTripDetails_MembersInjector.create(
            pdoUploadSignatureServiceProvider,
            inbox2ServiceProvider,
            vehiclePickUpDropOffServiceProvider);
    this.messageViewActivityMembersInjector =
        MessageViewActivity_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider, multiDealerCustomServicesProvider);
    this.vehicleSearchMembersInjector =
        VehicleSearch_MembersInjector.create(vehicleInspectionServiceProvider);
    this.pdoCreateTripMembersInjector =
        PdoCreateTrip_MembersInjector.create(vehiclePickUpDropOffServiceProvider);
    // PdoMapView receives the same three services as PdoTripDetails, in the argument order its own
    // injector's create method declares.
    this.pdoMapViewMembersInjector =
        PdoMapView_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider,
            inbox2ServiceProvider,
            pdoUploadSignatureServiceProvider);
    this.myFirebaseMessagingServiceMembersInjector =
        MyFirebaseMessagingService_MembersInjector.create(vehiclePickUpDropOffServiceProvider);
    this.navBarActivityMembersInjector =
        NavBarActivity_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider, multiDealerCustomServicesProvider);
    // SettingsAndHelp receives Gson directly, alongside the pickup/drop-off service.
    this.settingsAndHelpMembersInjector =
        SettingsAndHelp_MembersInjector.create(vehiclePickUpDropOffServiceProvider, gsonProvider);
    // WalkaroundProcessor combines the pickup/drop-off, signature upload and inspection services,
    // so resolving them may build both the main and the signature Retrofits.
    this.walkaroundProcessorMembersInjector =
        WalkaroundProcessor_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider,
            pdoUploadSignatureServiceProvider,
            vehicleInspectionServiceProvider);
    this.offlineSignatureSyncerMembersInjector =
        OfflineSignatureSyncer_MembersInjector.create(
            pdoUploadSignatureServiceProvider, vehiclePickUpDropOffServiceProvider);
    this.pdoOfflineDataSyncerMembersInjector =
        PdoOfflineDataSyncer_MembersInjector.create(vehiclePickUpDropOffServiceProvider);
    // PastInspections adds Inbox2Service to the inspection and pickup/drop-off services, so it
    // also reaches mvcRetrofit.
    this.pastInspectionsMembersInjector =
        PastInspections_MembersInjector.create(
            vehicleInspectionServiceProvider,
            inbox2ServiceProvider,
            vehiclePickUpDropOffServiceProvider);
    this.pastInspectionsCalendarMembersInjector =
        PastInspectionsCalendar_MembersInjector.create(
            vehicleInspectionServiceProvider, inbox2ServiceProvider);
    // WebLogin is the second target, after MyApplication, that gets the CookieManager directly.
    this.webLoginMembersInjector =
        WebLogin_MembersInjector.create(
            belmeBexRestServiceProvider,
            multiDealerCustomServicesProvider,
            cookieManagerProvider);
    // The V3 injectors below mostly draw on multiDealerCustomServicesProvider, which is built on
    // customkidRetrofit and not on the shared OkHttpClient.
    this.pdoTripsV3MembersInjector =
        PdoTripsV3_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider, multiDealerCustomServicesProvider);
    // Unlike PickupCustomerSearch, PickupCustomerSearchV3 receives neither Picasso nor the
    // pickup/drop-off service, only the multi-dealer service.
    this.pickupCustomerSearchV3MembersInjector =
        PickupCustomerSearchV3_MembersInjector.create(multiDealerCustomServicesProvider);
    this.pdoCreateTripV3MembersInjector =
        PdoCreateTripV3_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider, multiDealerCustomServicesProvider);
    // Among the pickupDropoff.v3 injectors, this is the only one without the multi-dealer service;
    // it is wired like PdoLoanerSearch.
    this.pdoLoanerSearchV3MembersInjector =
        PdoLoanerSearchV3_MembersInjector.create(vehiclePickUpDropOffServiceProvider);
    this.customerCreationV3MembersInjector =
        CustomerCreationV3_MembersInjector.create(multiDealerCustomServicesProvider);
    // Four services from four Retrofits: main, customkid, signature and mvc.
    this.pdoTripDetailsV3MembersInjector =
        PdoTripDetailsV3_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider,
            multiDealerCustomServicesProvider,
            pdoUploadSignatureServiceProvider,
            inbox2ServiceProvider);
    // Same four bindings as PdoTripDetailsV3, in another order.
    this.pdoMapViewV3MembersInjector =
        PdoMapViewV3_MembersInjector.create(
            vehiclePickUpDropOffServiceProvider,
            pdoUploadSignatureServiceProvider,
            multiDealerCustomServicesProvider,
            inbox2ServiceProvider);
    // VehicleInspectionV3, like InspectionUploadTrackerV3 further down, takes only the inspection
    // service, exactly like its plain counterpart.
    this.vehicleInspectionV3MembersInjector =
        VehicleInspectionV3_MembersInjector.create(vehicleInspectionServiceProvider);
    // VinScanHereV3 and VinScanNativeV3 add the multi-dealer service to the two services their
    // plain counterparts take.
    this.vinScanHereV3MembersInjector =
        VinScanHereV3_MembersInjector.create(
            vehicleInspectionServiceProvider,
            vehiclePickUpDropOffServiceProvider,
            multiDealerCustomServicesProvider);
    this.vinScanNativeV3MembersInjector =
        VinScanNativeV3_MembersInjector.create(
            vehicleInspectionServiceProvider,
            vehiclePickUpDropOffServiceProvider,
            multiDealerCustomServicesProvider);
    // VehicleSearchV3 takes the multi-dealer service in place of the inspection service that
    // VehicleSearch uses. VehicleCustomerSearchV3 likewise drops both of its plain counterpart's
    // services for that one.
    this.vehicleSearchV3MembersInjector =
        VehicleSearchV3_MembersInjector.create(multiDealerCustomServicesProvider);
    this.vehicleCustomerSearchV3MembersInjector =
        VehicleCustomerSearchV3_MembersInjector.create(multiDealerCustomServicesProvider);
    this.customerVehicleActivityV3MembersInjector =
        CustomerVehicleActivityV3_MembersInjector.create(
            multiDealerCustomServicesProvider, vehicleInspectionServiceProvider, inbox2ServiceProvider);
    // CameraRecorderV3 takes only the pickup/drop-off service, the same as CameraRecorder.
    this.cameraRecorderV3MembersInjector =
        CameraRecorderV3_MembersInjector.create(vehiclePickUpDropOffServiceProvider);
    // Four bindings; the first injection can reach the main, customkid and mvc Retrofits.
    this.pastInspectionsV3MembersInjector =
        PastInspectionsV3_MembersInjector.create(
            vehicleInspectionServiceProvider,
            multiDealerCustomServicesProvider,
            vehiclePickUpDropOffServiceProvider,
            inbox2ServiceProvider);
    this.inspectionUploadTrackerV3MembersInjector =
        InspectionUploadTrackerV3_MembersInjector.create(vehicleInspectionServiceProvider);
    this.pastInspectionsCalendarV3MembersInjector =
        PastInspectionsCalendarV3_MembersInjector.create(
            vehicleInspectionServiceProvider, inbox2ServiceProvider, multiDealerCustomServicesProvider);
    // From here to the end of initialize, every injector except DebugLogsFactory's takes only the
    // multi-dealer service.
    this.notificationDataFetcherMembersInjector =
        NotificationDataFetcher_MembersInjector.create(multiDealerCustomServicesProvider);
    this.appointmentsMembersInjector =
        Appointments_MembersInjector.create(multiDealerCustomServicesProvider);
    this.appointmentNotesMembersInjector =
        AppointmentNotes_MembersInjector.create(multiDealerCustomServicesProvider);
    this.appointmentAdvisorsMembersInjector =
        AppointmentAdvisors_MembersInjector.create(multiDealerCustomServicesProvider);
    this.appointmentDetailsMembersInjector =
        AppointmentDetails_MembersInjector.create(multiDealerCustomServicesProvider);
    this.customNotificationActionsMembersInjector =
        CustomNotificationActions_MembersInjector.create(multiDealerCustomServicesProvider);
    this.debugLogsFactoryMembersInjector =
        DebugLogsFactory_MembersInjector.create(vehicleInspectionServiceProvider);
    // Assigned last, although the Firebase messaging injector was set much earlier. The order of
    // injector assignments matters only relative to the providers they take.
    this.myFirebaseInstanceIDServiceMembersInjector =
        MyFirebaseInstanceIDService_MembersInjector.create(multiDealerCustomServicesProvider);
  }
  
  /**
   * Returns the component's single BelmeBexRestService. The first call also creates Gson, the
   * cache, the interceptor, the cookie manager, OkHttpClient and the main Retrofit it depends on.
   */
  @Override
  public BelmeBexRestService getBelmeBexRestService() {  
    // Concurrent first calls still create one service, since the DoubleCheck wrapper locks around
    // creation.
    return belmeBexRestServiceProvider.get();
  }
  
  /**
   * Fills the application object's injected members. If nothing has been requested yet, this call
   * builds the shared network stack, the main Retrofit and customkidRetrofit.
   */
  @Override
  public void inject(MyApplication myApplication) {  
    myApplicationMembersInjector.injectMembers(myApplication);
  }
  
  /**
   * A later call for another SplashScreenActivity instance gets the same three service objects,
   * not new ones.
   */
  @Override
  public void inject(SplashScreenActivity splashScreenActivity) {  
    splashScreenActivityMembersInjector.injectMembers(splashScreenActivity);
  }
  
  @Override
  public void inject(ThreadViewFragment threadViewFragment) {  
    threadViewFragmentMembersInjector.injectMembers(threadViewFragment);
  }
  
  @Override
  public void inject(PickupCustomerSearch pickupCustomerSearch) {  
    pickupCustomerSearchMembersInjector.injectMembers(pickupCustomerSearch);
  }
  
  @Override
  public void inject(PickupListViewFragment pickupListViewFragment) {  
    pickupListViewFragmentMembersInjector.injectMembers(pickupListViewFragment);
  }
  
  /**
   * The first injection of a CustomerDetailActivity can create up to six singletons at once,
   * including the GoogleApiClient through LocationModule.
   */
  @Override
  public void inject(CustomerDetailActivity customerDetailActivity) {  
    customerDetailActivityMembersInjector.injectMembers(customerDetailActivity);
  }
  
  @Override
  public void inject(ImageViewAdapter imageViewAdapter) {  
    imageViewAdapterMembersInjector.injectMembers(imageViewAdapter);
  }
  
  @Override
  public void inject(LocationTrackIntentService locationTrackIntentService) {  
    locationTrackIntentServiceMembersInjector.injectMembers(locationTrackIntentService);
  }
  
  @Override
  public void inject(VinScanHere vinScanHere) {  
    vinScanHereMembersInjector.injectMembers(vinScanHere);
  }
  
  @Override
  public void inject(VinScanNative vinScanNative) {  
    vinScanNativeMembersInjector.injectMembers(vinScanNative);
  }
  
  @Override
  public void inject(VehicleCustomerSearch vehicleCustomerSearch) {  
    vehicleCustomerSearchMembersInjector.injectMembers(vehicleCustomerSearch);
  }
  
  @Override
  public void inject(CustomerVehicleActivity customerVehicleActivity) {  
    customerVehicleActivityMembersInjector.injectMembers(customerVehicleActivity);
  }
  
  @Override
  public void inject(InspectionUploadTracker inspectionUploadTracker) {  
    inspectionUploadTrackerMembersInjector.injectMembers(inspectionUploadTracker);
  }
  
  @Override
  public void inject(VehicleInspection vehicleInspection) {  
    vehicleInspectionMembersInjector.injectMembers(vehicleInspection);
  }
  
  @Override
  public void inject(CameraRecorder cameraRecorder) {  
    cameraRecorderMembersInjector.injectMembers(cameraRecorder);
  }
  
  @Override
  public void inject(ForcePasswordChange forcePasswordChange) {  
    forcePasswordChangeMembersInjector.injectMembers(forcePasswordChange);
  }
  
  @Override
  public void inject(CustomerCreation customerCreation) {  
    customerCreationMembersInjector.injectMembers(customerCreation);
  }
  
  @Override
  public void inject(PdoTrips pdoTrips) {  
    pdoTripsMembersInjector.injectMembers(pdoTrips);
  }
  
  @Override
  public void inject(PdoLoanerSearch pdoLoanerSearch) {  
    pdoLoanerSearchMembersInjector.injectMembers(pdoLoanerSearch);
  }
  
  @Override
  public void inject(PdoTripDetails pdoTripDetails) {  
    pdoTripDetailsMembersInjector.injectMembers(pdoTripDetails);
  }
  
  @Override
  public void inject(MessageViewActivity messageViewActivity) {  
    messageViewActivityMembersInjector.injectMembers(messageViewActivity);
  }
  
  @Override
  public void inject(VehicleSearch vehicleSearch) {  
    vehicleSearchMembersInjector.injectMembers(vehicleSearch);
  }
  
  @Override
  public void inject(PdoCreateTrip pdoCreateTrip) {  
    pdoCreateTripMembersInjector.injectMembers(pdoCreateTrip);
  }
  
  @Override
  public void inject(PdoMapView pdoMapView) {  
    pdoMapViewMembersInjector.injectMembers(pdoMapView);
  }
  
  /**
   * Both Firebase services are injected through the component like screens, but with different
   * services: messaging gets pickup/drop-off, while instance-ID gets multi-dealer.
   */
  @Override
  public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {  
    myFirebaseMessagingServiceMembersInjector.injectMembers(myFirebaseMessagingService);
  }
  
  @Override
  public void inject(MyFirebaseInstanceIDService myFirebaseInstanceIDService) {  
    myFirebaseInstanceIDServiceMembersInjector.injectMembers(myFirebaseInstanceIDService);
  }
  
  @Override
  public void inject(NavBarActivity navBarActivity) {  
    navBarActivityMembersInjector.injectMembers(navBarActivity);
  }
  
  /**
   * No injector field exists for WifiOnlyUploads. MembersInjectors.noOp() leaves the instance
   * unchanged, so this call sets nothing and creates no dependency.
   */
  @Override
  public void inject(WifiOnlyUploads wifiOnlyUploads) {  
    MembersInjectors.noOp().injectMembers(wifiOnlyUploads);
  }
  
  @Override
  public void inject(SettingsAndHelp settingsAndHelp) {  
    settingsAndHelpMembersInjector.injectMembers(settingsAndHelp);
  }
  
  @Override
  public void inject(WalkaroundProcessor walkaroundProcessor) {  
    walkaroundProcessorMembersInjector.injectMembers(walkaroundProcessor);
  }
  
  @Override
  public void inject(OfflineSignatureSyncer offlineSignatureSyncer) {  
    offlineSignatureSyncerMembersInjector.injectMembers(offlineSignatureSyncer);
  }
  
  @Override
  public void inject(PdoOfflineDataSyncer pdoOfflineDataSyncer) {  
    pdoOfflineDataSyncerMembersInjector.injectMembers(pdoOfflineDataSyncer);
  }
  
  @Override
  public void inject(PastInspections pastInspections) {  
    pastInspectionsMembersInjector.injectMembers(pastInspections);
  }
  
  @Override
  public void inject(PastInspectionsCalendar pastInspectionsCalendar) {  
    pastInspectionsCalendarMembersInjector.injectMembers(pastInspectionsCalendar);
  }
  
  /**
   * Delivers the same CookieManager object that MyApplication and the OkHttpClient hold.
   */
  @Override
  public void inject(WebLogin webLogin) {  
    webLoginMembersInjector.injectMembers(webLogin);
  }
  
  /**
   * For example, injecting a PdoTripsV3 first resolves pickup/drop-off (main Retrofit, shared
   * client) and multi-dealer (customkidRetrofit); a later inject(PdoCreateTripV3) reuses both
   * objects.
   */
  @Override
  public void inject(PdoTripsV3 pdoTripsV3) {  
    pdoTripsV3MembersInjector.injectMembers(pdoTripsV3);
  }
  
  @Override
  public void inject(PickupCustomerSearchV3 pickupCustomerSearchV3) {  
    pickupCustomerSearchV3MembersInjector.injectMembers(pickupCustomerSearchV3);
  }
  
  @Override
  public void inject(PdoCreateTripV3 pdoCreateTripV3) {  
    pdoCreateTripV3MembersInjector.injectMembers(pdoCreateTripV3);
  }
  
  @Override
  public void inject(PdoLoanerSearchV3 pdoLoanerSearchV3) {  
    pdoLoanerSearchV3MembersInjector.injectMembers(pdoLoanerSearchV3);
  }
  
  @Override
  public void inject(CustomerCreationV3 customerCreationV3) {  
    customerCreationV3MembersInjector.injectMembers(customerCreationV3);
  }
  
  @Override
  public void inject(PdoTripDetailsV3 pdoTripDetailsV3) {  
    pdoTripDetailsV3MembersInjector.injectMembers(pdoTripDetailsV3);
  }
  
  @Override
  public void inject(PdoMapViewV3 pdoMapViewV3) {  
    pdoMapViewV3MembersInjector.injectMembers(pdoMapViewV3);
  }
  
  @Override
  public void inject(VehicleInspectionV3 vehicleInspectionV3) {  
    vehicleInspectionV3MembersInjector.injectMembers(vehicleInspectionV3);
  }
  
  @Override
  public void inject(VinScanHereV3 vinScanHereV3) {  
    vinScanHereV3MembersInjector.injectMembers(vinScanHereV3);
  }
  
  @Override
  public void inject(VinScanNativeV3 vinScanNativeV3) {  
    vinScanNativeV3MembersInjector.injectMembers(vinScanNativeV3);
  }
  
  @Override
  public void inject(VehicleSearchV3 vehicleSearchV3) {  
    vehicleSearchV3MembersInjector.injectMembers(vehicleSearchV3);
  }
  
  @Override
  public void inject(VehicleCustomerSearchV3 vehicleCustomerSearchV3) {  
    vehicleCustomerSearchV3MembersInjector.injectMembers(vehicleCustomerSearchV3);
  }
  
  @Override
  public void inject(CustomerVehicleActivityV3 customerVehicleActivityV3) {  
    customerVehicleActivityV3MembersInjector.injectMembers(customerVehicleActivityV3);
  }
  
  @Override
  public void inject(CameraRecorderV3 cameraRecorderV3) {  
    cameraRecorderV3MembersInjector.injectMembers(cameraRecorderV3);
  }
  
  @Override
  public void inject(PastInspectionsV3 pastInspectionsV3) {  
    pastInspectionsV3MembersInjector.injectMembers(pastInspectionsV3);
  }
  
  @Override
  public void inject(InspectionUploadTrackerV3 inspectionUploadTrackerV3) {  
    inspectionUploadTrackerV3MembersInjector.injectMembers(inspectionUploadTrackerV3);
  }
  
  @Override
  public void inject(PastInspectionsCalendarV3 pastInspectionsCalendarV3) {  
    pastInspectionsCalendarV3MembersInjector.injectMembers(pastInspectionsCalendarV3);
  }
  
  @Override
  public void inject(NotificationDataFetcher notificationDataFetcher) {  
    notificationDataFetcherMembersInjector.injectMembers(notificationDataFetcher);
  }
  
  /**
   * The four appointment targets each get only the multi-dealer service. Injecting any of them
   * therefore builds customkidRetrofit without resolving okhttpClientProvider.
   */
  @Override
  public void inject(Appointments appointments) {  
    appointmentsMembersInjector.injectMembers(appointments);
  }
  
  @Override
  public void inject(AppointmentNotes appointmentNotes) {  
    appointmentNotesMembersInjector.injectMembers(appointmentNotes);
  }
  
  @Override
  public void inject(AppointmentAdvisors appointmentAdvisors) {  
    appointmentAdvisorsMembersInjector.injectMembers(appointmentAdvisors);
  }
  
  @Override
  public void inject(AppointmentDetails appointmentDetails) {  
    appointmentDetailsMembersInjector.injectMembers(appointmentDetails);
  }
  
  @Override
  public void inject(CustomNotificationActions customNotificationActions) {  
    customNotificationActionsMembersInjector.injectMembers(customNotificationActions);
  }
  
  /**
   * DebugLogsFactory receives the inspection service, so the first call here may build the main
   * Retrofit.
   */
  @Override
  public void inject(DebugLogsFactory debugLogsFactory) {  
    debugLogsFactoryMembersInjector.injectMembers(debugLogsFactory);
  }
  
  /**
   * Collects module instances. Only appModule must be supplied; the other three fall back to
   * no-arg instances in build.
   */
  public static final class Builder {
    /**
     * Null until networkModule(...) is called or build stores a default here.
     */
    private NetworkModule networkModule;
  
    private AppModule appModule;
  
    private PicassoModule picassoModule;
  
    private LocationModule locationModule;
  
    /**
     * Private; obtain one through DaggerAppComponent.builder().
     */
    private Builder() {  
    }
    
    /**
     * Each call creates a separate component with its own singletons. Modules held by this
     * Builder, including defaults stored by an earlier build, are reused by later calls.
     */
    public AppComponent build() {  
      // Defaults are written back into the Builder fields, not just used locally.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // AppModule has no default because the Application comes from it. For example,
      // builder().build() with no appModule throws IllegalStateException, whose message is
      // AppModule's canonical name followed by " must be set".
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (picassoModule == null) {
        this.picassoModule = new PicassoModule();
      }
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      // Reached only once all four fields are non-null, which initialize relies on when passing
      // them to factories.
      return new DaggerAppComponent(this);
    }
    
    /**
     * Rejects null at the call through Preconditions.checkNotNull, so a null module fails here
     * rather than in build. Calling it again replaces the earlier module.
     */
    public Builder appModule(AppModule appModule) {  
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
    
    /**
     * Optional: without it, build creates a NetworkModule with its no-arg constructor. Null is
     * rejected immediately.
     */
    public Builder networkModule(NetworkModule networkModule) {  
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
    
    /**
     * Optional, like networkModule; build falls back to a new PicassoModule.
     */
    public Builder picassoModule(PicassoModule picassoModule) {  
      this.picassoModule = Preconditions.checkNotNull(picassoModule);
      return this;
    }
    
    /**
     * Optional; build falls back to a new LocationModule, which supplies the GoogleApiClient.
     */
    public Builder locationModule(LocationModule locationModule) {  
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }
  }
}
