/*
 * Declares the application-wide object graph. The listed modules supply the bindings, and each
 * inject overload fills the @Inject members of one class that Android or other app code constructs
 * itself, where constructor injection cannot reach. One provision method exposes the REST service
 * to components that depend on this one, and the login component gets it this way. Scoped bindings
 * are built at most once per component instance, so every class injected from the same component
 * shares one HTTP stack and one location client.
 */
package com.belmebex.android.dagger.component;

import com.belmebex.android.CustomerDetailActivity;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.PickupListViewFragment;
import com.belmebex.android.SettingsAndHelp;
import com.belmebex.android.SplashScreenActivity;
import com.belmebex.android.ThreadViewFragment;
import com.belmebex.android.VehicleInspection;
import com.belmebex.android.WebLogin;
import com.belmebex.android.activity.CustomNotificationActions;
import com.belmebex.android.activity.CustomerCreation;
import com.belmebex.android.activity.CustomerVehicleActivity;
import com.belmebex.android.activity.ForcePasswordChange;
import com.belmebex.android.activity.InspectionUploadTracker;
import com.belmebex.android.activity.NotificationDataFetcher;
import com.belmebex.android.activity.PickupCustomerSearch;
import com.belmebex.android.activity.VehicleCustomerSearch;
import com.belmebex.android.activity.VehicleSearch;
import com.belmebex.android.activity.VinScanHere;
import com.belmebex.android.activity.VinScanNative;
import com.belmebex.android.activity.multiDealerActivities.CustomerCreationV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraRecorderV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CustomerVehicleActivityV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.InspectionUploadTrackerV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.PastInspectionsCalendarV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.PastInspectionsV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleCustomerSearchV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleInspectionV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleSearchV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanHereV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanNativeV3;
import com.belmebex.android.appointment.AppointmentAdvisors;
import com.belmebex.android.appointment.AppointmentDetails;
import com.belmebex.android.appointment.AppointmentNotes;
import com.belmebex.android.appointment.Appointments;
import com.belmebex.android.customView.ImageViewAdapter;
import com.belmebex.android.dagger.module.AppModule;
import com.belmebex.android.dagger.module.LocationModule;
import com.belmebex.android.dagger.module.NetworkModule;
import com.belmebex.android.dagger.module.PicassoModule;
import com.belmebex.android.dagger.scope.ApplicationScope;
import com.belmebex.android.firebaseServices.MyFirebaseInstanceIDService;
import com.belmebex.android.firebaseServices.MyFirebaseMessagingService;
import com.belmebex.android.offlineProcessors.OfflineSignatureSyncer;
import com.belmebex.android.pickupDropoff.PdoCreateTrip;
import com.belmebex.android.pickupDropoff.PdoLoanerSearch;
import com.belmebex.android.pickupDropoff.PdoMapView;
import com.belmebex.android.pickupDropoff.PdoOfflineDataSyncer;
import com.belmebex.android.pickupDropoff.PdoTripDetails;
import com.belmebex.android.pickupDropoff.PdoTrips;
import com.belmebex.android.pickupDropoff.v3.PdoCreateTripV3;
import com.belmebex.android.pickupDropoff.v3.PdoLoanerSearchV3;
import com.belmebex.android.pickupDropoff.v3.PdoMapViewV3;
import com.belmebex.android.pickupDropoff.v3.PdoTripDetailsV3;
import com.belmebex.android.pickupDropoff.v3.PdoTripsV3;
import com.belmebex.android.pickupDropoff.v3.PickupCustomerSearchV3;
import com.belmebex.android.services.LocationTrackIntentService;
import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.utils.DebugLogsFactory;
import com.belmebex.android.vehicle.walkaround.CameraRecorder;
import com.belmebex.android.vehicle.walkaround.PastInspections;
import com.belmebex.android.vehicle.walkaround.PastInspectionsCalendar;
import com.belmebex.android.vehicle.walkaround.WalkaroundProcessor;
import com.belmebex.android.vehicle.walkaround.WifiOnlyUploads;

import dagger.Component;

/**
 * AppModule has no no-argument constructor, so whoever builds this component must pass an
 * AppModule holding the Application before build. NetworkModule and LocationModule have
 * no-argument constructors, so Dagger can create them when they are not supplied. The scope
 * annotation below must match the one on the scoped provider methods, or Dagger rejects the graph.
 */
@Component(modules = {AppModule.class, NetworkModule.class, PicassoModule.class, LocationModule.class})
@ApplicationScope
public interface AppComponent {
    // Dagger matches members injection by the declared parameter type. An instance passed here
    // gets only the members visible on that exact type and its supertypes, so a subclass needs its
    // own overload to have its own fields filled.
    void inject(MyApplication app);
    void inject(SettingsAndHelp activity);
    void inject(WebLogin activity);
    void inject(NavBarActivity activity);
    void inject(ThreadViewFragment fragment);
    void inject(CustomerDetailActivity fragment);
    void inject(VehicleSearch activity);
    void inject(VinScanHere activity);
    void inject(SplashScreenActivity activity);
    void inject(CustomNotificationActions activity);
    // Plain app objects such as this processor are not created by Android. Their creator must call
    // inject on them before any injected field is read, or those fields stay null.
    void inject(WalkaroundProcessor processor);
    void inject(WifiOnlyUploads wifiOnlyUploads);
    void inject(PickupCustomerSearch customerSearch);
    void inject(VehicleCustomerSearch vehicleCustomerSearch);
    void inject(VehicleInspection vehicleInspection);
    void inject(CustomerCreation customerCreation);
    void inject(CustomerCreationV3 customerCreationV3);
    // The older screens and their V3 counterparts are separate classes, so each needs its own
    // overload. Without one, inject(this) in that class fails to compile unless an overload for a
    // supertype exists, and that overload would skip the subclass fields.
    void inject(VehicleSearchV3 vehicleSearchV3);
    void inject(VehicleCustomerSearchV3 vehicleCustomerSearchV3);
    void inject(CustomerVehicleActivityV3 customerVehicleActivityV3);
    // This is a provision method rather than an injection. It returns the REST service binding
    // directly. It is the one binding here that dependent components can use, since they see only
    // what this interface declares.
    BelmeBexRestService getBelmeBexRestService();
    void inject(MessageViewActivity messageViewActivity);
    void inject(InspectionUploadTracker inspectionUploadTracker);
    void inject(NotificationDataFetcher notificationDataFetcher);
    void inject(VehicleInspectionV3 activity);
    void inject(PickupListViewFragment activity);
    void inject(PdoTripsV3 activity);
    void inject(PdoCreateTripV3 activity);
    void inject(CustomerVehicleActivity activity);
    void inject(PdoTripDetailsV3 activity);
    void inject(PdoLoanerSearchV3 activity);
    void inject(PdoMapViewV3 activity);
    void inject(PickupCustomerSearchV3 activity);
    void inject(AppointmentAdvisors appointmentAdvisors);
    void inject(AppointmentDetails appointmentDetails);
    void inject(AppointmentNotes appointmentNotes);
    void inject(Appointments appointments);
    void inject(ForcePasswordChange forcePasswordChange);
    void inject(PdoCreateTrip pdoCreateTrip);
    void inject(PdoLoanerSearch pdoLoanerSearch);
    void inject(PdoMapView pdoMapView);
    void inject(PdoTripDetails pdoTripDetails);
    // Services are created by the system, so they must call inject on themselves before touching
    // injected fields.
    void inject(MyFirebaseMessagingService service);
    void inject(MyFirebaseInstanceIDService service);
    void inject(PdoOfflineDataSyncer service);
    void inject(VinScanHereV3 activity);
    void inject(PdoTrips activity);
    void inject(LocationTrackIntentService activity);
    // The adapter is a plain object, so its injected fields stay null until something calls this
    // on it.
    void inject(ImageViewAdapter adapter);
    void inject(VinScanNativeV3 activity);
    void inject(VinScanNative activity);
    void inject(OfflineSignatureSyncer offlineSignatureSyncer);


    // The utility and recorder types below follow the same rule: the matching overload must be
    // called before their injected members are read.
    void inject(DebugLogsFactory debugLogsFactory);
    void inject(CameraRecorderV3 cameraRecorderV3);
    void inject(CameraRecorder cameraRecorder);
    void inject(PastInspectionsV3 pastInspectionsV3);
    void inject(PastInspections pastInspections);
    void inject(PastInspectionsCalendarV3 pastInspectionsCalendarV3);
    void inject(PastInspectionsCalendar pastInspectionsCalendar);
    void inject(InspectionUploadTrackerV3 inspectionUploadTrackerV3);
}
