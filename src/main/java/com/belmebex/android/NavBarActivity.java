/*
 * Hosts the main signed-in screen: a left drawer holding an expandable menu, a right-side pickup
 * and delivery filter drawer, and a content frame whose fragment is swapped on each menu choice.
 * onCreate injects the services and reads the advisor name. It then builds the filter drawer for
 * the active mode, multi-dealer or legacy, and sets the hide flags from authorities, features or
 * dealer-associate lists. Only then does it build the menu model, show Inbox and apply the launch
 * intent's extras. switchFragment and onNavigationItemSelected route by label or menu id and reuse
 * the trips fragment that the drawer setup created. Sign-out and user switching clear local
 * ObjectBox stores, then open WebLogin or relaunch the app.
 */
package com.belmebex.android;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.AbstractSwitchableDrawerItem;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VehicleInspectionV3;
import com.belmebex.android.appointment.Appointments;
import com.belmebex.android.asyncTasks.UnsubscribeAsyncTask;
import com.belmebex.android.customView.multiDealerAdapters.NavExpandableListAdapter;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.MultiUserDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTOResponseDb;
import com.belmebex.android.dbModels.multiDealerModels.UserExtendedWithDealerAssociateMinimalDTODb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.DealerFeature;
import com.belmebex.android.model.DealerUserAuthority;
import com.belmebex.android.model.DealerUserFeature;
import com.belmebex.android.model.MenuModel;
import com.belmebex.android.model.PdoSharedData;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PdoSharedDataV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import com.belmebex.android.pickupDropoff.PdoMapView;
import com.belmebex.android.pickupDropoff.PdoTrips;
import com.belmebex.android.pickupDropoff.v3.PdoMapViewV3;
import com.belmebex.android.pickupDropoff.v3.PdoTripsV3;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.DebugLogsFactory;
import com.belmebex.android.utils.FilterName;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.multiDealerUtils.MultiUserUtils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionConvertor;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;

import io.intercom.android.sdk.Intercom;
import io.objectbox.Box;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;


/**
 * The NavigationView listener handles menu-resource item ids, while clicks in the expandable list
 * are routed by label text through switchFragment; the two paths open the same screens.
 */
public class NavBarActivity extends BaseBelmeBexActivity
implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Filled by the inject call in onCreate, so it is null until then; it is used only to re-fetch
	 * a stored in-progress trip before its map view is reopened.
	 */
	@Inject
	VehiclePickUpDropOffService vehiclePickUpDropOffService;

	NavigationView navigationView;
	private Toolbar toolbar;

	/**
	 * First and last name joined by one space, e.g. "Ann" and "Lee" give "Ann Lee"; it stays null
	 * when no session exists and labels the menu header and the advisor row of the filter drawer.
	 */
	String advisorName = null;
	private ImageButton pdoDrawerBtn;
	/**
	 * The DrawerLayout behind the right-side filter drawer; it is locked closed except while the
	 * Pickup & Delivery screen is shown.
	 */
	public DrawerLayout pdoDrawerLayout;
	/**
	 * Built once in onCreate by one of the two drawer preparers; onBackPressed calls it without a
	 * null check, so it must exist before any back press.
	 */
	public Drawer pdo_Drawer;
	/**
	 * Reassigned each time a filter drawer is built; the builder methods cast the SwitchDrawerItem
	 * instances to this abstract type.
	 */
	public AbstractSwitchableDrawerItem myTripsSwitch, completedTrips, scheduledTrips, cancelledTripsSwitch, unAssignedTrips;
	/**
	 * Holds the six default values that signOut stores under the key "pdoSwitch".
	 */
	private Boolean[] pdoSwitch;
	private ExpandableListView expandableListView;
	private NavExpandableListAdapter expandableListAdapter;
	private FirebaseAnalytics mFirebaseAnalytics;

	@Inject
	MultiDealerCustomServices multiDealerCustomServices;

	/**
	 * Set by preparePreferredSession and read only by openTabBasedOnRole; stays null when no
	 * session can be loaded, and the role routing then does nothing.
	 */
	private Session preferredSession = null;
	/**
	 * Created by preparePdoDrawer in legacy mode only; in multi-dealer mode it stays null and only
	 * pdoTripsV3 is used.
	 */
	PdoTrips pdoTrips;
	/**
	 * Created by preparePdoDrawerV3 in multi-dealer mode only; the Pickup & Delivery routes reuse
	 * this one instance rather than building a new fragment.
	 */
	PdoTripsV3 pdoTripsV3;
	/**
	 * Read from the "first_launch" extra and cleared by openTabBasedOnRole, so role-based routing
	 * runs at most once per launch.
	 */
	private boolean firstLaunch = false;
	/**
	 * Group positions of the expandable list follow this list's order, so index 0 is always the
	 * advisor header.
	 */
	List<MenuModel> headerList = new ArrayList<>();
	/**
	 * Keyed by the header MenuModel; a null value marks a header with no children, and
	 * onChildClick checks for that before indexing.
	 */
	HashMap<MenuModel, List<MenuModel>> childList = new HashMap<>();
	/**
	 * These four flags default to false, meaning shown; onCreate sets them before prepareMenuData
	 * reads them, so changing that order would show items the user may not use.
	 */
	private boolean hidePickupDelivery =false;
	private boolean hideWalkAround=false;
	private boolean hideAppointments=false;
	private boolean hideInternalMessaging = false;
	boolean openWalkaround;
	boolean openPdo;
	boolean fromMap;
	/**
	 * Updated by onNavigationItemSelected and by the walkaround and pickup shortcuts; the code in
	 * this class only writes it.
	 */
	int selectedItemID;
	HashMap<String, String> inspectionMap;
	/**
	 * True only while the most recent switchFragment call opened Inbox; onBackPressed then sends
	 * the app to the home screen instead of reopening Inbox.
	 */
	private boolean inboxSelected=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to be called before setContentView, or Android throws at runtime.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_nav_bar);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		setSupportActionBar(toolbar);
		// Dependency injection has to run before anything uses vehiclePickUpDropOffService or
		// multiDealerCustomServices.
		MyApplication.get(this)
		.getAppComponent()
		.inject(this);

		try {
			// getSession throws NoSessionFoundException when there is no session; the catch logs
			// it and leaves advisorName null, which then labels the header and drawer row.
			advisorName = ((MyApplication) this.getApplication()).getSession().getDealerUser().getDealerAssociate().getFname() 
					+ " " + ((MyApplication) this.getApplication()).getSession().getDealerUser().getDealerAssociate().getLname();
		} catch (NoSessionFoundException e) {
			Timber.e(e,"session is null");
		}

		// The button has to be found before either drawer preparer runs, because each one attaches
		// its open/close click listener to it.
		pdoDrawerBtn = (ImageButton) findViewById(R.id.pdoDrawerBtn);
		// isMultyiDealerActive decides which fragment and filter drawer exist; the same test in
		// switchFragment and elsewhere picks the matching V3 or legacy path.
		if(PickupDeliveryV3Utils.isMultyiDealerActive()){
			preparePdoDrawerV3();
		}else{
			preparePdoDrawer();
		}

		if(PickupDeliveryV3Utils.isMultyiDealerActive()){
			hidePickupDelivery();
			hideVideoWalkaround();
			hideMenuItemsBasedOnAuthorityV3();
		}else{
			hideMenuItemsBasedOnAuthority();
			hideMenuItemsBasedOnFeature();
		}
		// Appointment access is checked the same way in both modes, against the current session's
		// authorities.
		checkAppointmentAccess();

		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		prepareMenuData();
		populateExpandableList();

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The anonymous subclass adds keyboard hiding whenever the left drawer opens, so a focused
		// text field in the fragment does not keep the keyboard over the menu.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// getCurrentFocus returns null when nothing has focus, hence the guard before
				// asking for its window token.
				View view = NavBarActivity.this.getCurrentFocus();
                if (view != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
						hideSoftInputFromWindow((view).getWindowToken(), 0);
                }
			}
		};
		drawer.setDrawerListener(toggle);
		// syncState aligns the toolbar's hamburger icon with the drawer's current open or closed
		// state.
		toggle.syncState();

		//Inbox is default screen
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		// Standard NavigationView menu clicks arrive in onNavigationItemSelected through this
		// listener.
		navigationView.setNavigationItemSelectedListener(NavBarActivity.this);
		navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.navDrawerBG));
        // Opens Inbox first on every create; switchFragment also hides the filter drawer button
        // and closes the left drawer.
        switchFragment("Inbox");
		// Must run before openTabBasedOnRole below, which reads preferredSession.
		preparePreferredSession();
		// The extras are applied in order after Inbox, so the last matching one decides the
		// screen; e.g. openPdo and fromMap both true ends on Inbox, and first_launch can still
		// route by role afterwards.
		firstLaunch = getIntent().getBooleanExtra("first_launch", false);
		openWalkaround = getIntent().getBooleanExtra("openWalkaround", false);
		openPdo = getIntent().getBooleanExtra("openPdo", false);
		fromMap = getIntent().getBooleanExtra("fromMap", false);
		if(openWalkaround)
			openWalkaroundTab();
		if(openPdo)
			openPickupDeliveryTab();
		if(fromMap)
			switchFragment("Inbox");
		if(firstLaunch)
			openTabBasedOnRole();

		// Any exception from the advisor check is logged at info level so that it cannot stop
		// onCreate.
		try{
			deleteInspectonOtherAdvisor();
		}catch (Exception e){
			Timber.i(e);
		}

	}

	/**
	 * Rebuilds headerList with only the advisor header, plus in multi-dealer mode its children;
	 * the expand listener uses it so the other menu entries vanish while the user list is open,
	 * and prepareMenuData restores them on collapse.
	 */
	private void emptyMenuData(){
		headerList.clear();
		childList.clear();
		if(PickupDeliveryV3Utils.isMultyiDealerActive()){
			MenuModel advisorMenu = new MenuModel(advisorName, true, true, null); //Advisor Menu with the other users
			List<MenuModel> childModelsList = new ArrayList<>();
			List<MultiUserDb> all = MyApplication.get(this)
					.getBoxStore()
					.boxFor(MultiUserDb.class)
					.getAll();
			// Only users whose isActive() is false become children, so the currently active user
			// appears as the header, not in the list.
			for (MultiUserDb userDetails: all){
				if(!userDetails.isActive()) {
					String name = userDetails.getUserFname()  + " " + userDetails.getUserLname();
					MenuModel menuModel = new MenuModel(name, false, false, userDetails.getUserUUID() );
					childModelsList.add(menuModel);
				}
			}
			// The "+ Add" entry is always the last child and carries no user UUID; onChildClick
			// recognises it by its text.
			MenuModel add = new MenuModel("+ Add", false, false, null);
			childModelsList.add(add);

			headerList.add(advisorMenu);
			// In multi-dealer mode the header maps to the child list; in legacy mode it maps to
			// null, so the header only acts as a label.
			if (advisorMenu.hasChildren) {
				childList.put(advisorMenu, childModelsList);
			}
		}else{
			MenuModel advisorMenu = new MenuModel(advisorName, true, false, null); //Advisor Menu
			headerList.add(advisorMenu);

			if (!advisorMenu.hasChildren) {
				childList.put(advisorMenu, null);
			}
		}

	}

	/**
	 * Builds the full menu; the hide flags decide which entries are added, and each label must
	 * match a name in switchFragment (case aside), because group clicks navigate by menuName.
	 */
	private void prepareMenuData() {
		headerList.clear();
		childList.clear();

		if(PickupDeliveryV3Utils.isMultyiDealerActive()){
			MenuModel advisorMenu = new MenuModel(advisorName, true, true, null); //Advisor Menu with the other users
			List<MenuModel> childModelsList = new ArrayList<>();
			List<MultiUserDb> all = MyApplication.get(this)
					.getBoxStore()
					.boxFor(MultiUserDb.class)
					.getAll();
			for (MultiUserDb userDetails: all){
				if(!userDetails.isActive()) {
					String name = userDetails.getUserFname()  + " " + userDetails.getUserLname();
					MenuModel menuModel = new MenuModel(name, false, false, userDetails.getUserUUID() );
					childModelsList.add(menuModel);
				}
			}
			MenuModel add = new MenuModel("+ Add", false, false, null);
			childModelsList.add(add);

			headerList.add(advisorMenu);
			if (advisorMenu.hasChildren) {
				childList.put(advisorMenu, childModelsList);
			}
		}else{
			MenuModel advisorMenu = new MenuModel(advisorName, true, false, null); //Advisor Menu
			headerList.add(advisorMenu);

			if (!advisorMenu.hasChildren) {
				childList.put(advisorMenu, null);
			}
		}




		// Inbox, Unread Customer, Waiting for Response, Settings & Help and Sign out are always
		// added; only the entries below that test a hide flag can be left out.
		MenuModel inbox = new MenuModel("Inbox", true, false, null); //Menu of Inbox
		headerList.add(inbox);
		if (!inbox.hasChildren) {
			childList.put(inbox, null);
		}
		// Left out when the user lacks the "Internal.Messaging" authority (see the two authority
		// methods).
		if(!hideInternalMessaging){
			MenuModel unreadI = new MenuModel("Unread Internal", true, false, null); //Menu of Unread Internal
			headerList.add(unreadI);
			if (!unreadI.hasChildren) {
				childList.put(unreadI, null);
			}
		}

		MenuModel unreadD = new MenuModel("Unread Customer", true, false, null); //Menu of Unread CX
		headerList.add(unreadD);
		if(!unreadD.hasChildren){
			childList.put(unreadD,null);
		}
		MenuModel unrespondedB = new MenuModel("Waiting for Response", true, false, null); //Menu of Unresponded
		headerList.add(unrespondedB);
		if(!unrespondedB.hasChildren){
			childList.put(unrespondedB,null);
		}
		if(!hideAppointments){
			MenuModel appointment = new MenuModel("Appointment", true, false, null); //Menu of Appointment
			headerList.add(appointment);
			if (!appointment.hasChildren) {
				childList.put(appointment, null);
			}
		}
		// hidePickupDelivery comes from hidePickupDelivery() in multi-dealer mode and from
		// hideMenuItemsBasedOnAuthority/Feature in legacy mode.
		if(!hidePickupDelivery){
			MenuModel pdo = new MenuModel("Pickup & Delivery", true, false, null); //Menu of PickUpDropOff
			headerList.add(pdo);
			if (!pdo.hasChildren) {
				childList.put(pdo, null);
			}
		}
		if(!hideWalkAround){
			MenuModel inspect = new MenuModel("Video WalkAround" , true, false, null); //Menu of Inspection
			headerList.add(inspect);
			if (!inspect.hasChildren) {
				childList.put(inspect, null);
			}
		}

		MenuModel settings = new MenuModel("Settings & Help", true, false, null); //Menu of Settings and Help
		headerList.add(settings);
		if (!settings.hasChildren) {
			childList.put(settings, null);
		}
		MenuModel signout = new MenuModel("Sign out", true, false, null); //Menu of SignOut
		headerList.add(signout);
		if (!signout.hasChildren) {
			childList.put(signout, null);
		}

		// Its label comes from a string resource and matches none of switchFragment's names, so
		// selecting it opens no screen.
		MenuModel belmebex = new MenuModel(getResources().getString(R.string.nav_versionName), false, false, null);
		headerList.add(belmebex);
		if (!belmebex.hasChildren) {
			childList.put(belmebex, null);
		}

	}

	/**
	 * A new adapter is created over the shared headerList and childList, so the later rebuilds of
	 * those lists only need setListData and notifyDataSetChanged.
	 */
	private void populateExpandableList() {
		expandableListAdapter = new NavExpandableListAdapter();
		expandableListAdapter.setListData(this, headerList, childList);
		expandableListView.setAdapter(expandableListAdapter);
		expandableListAdapter.notifyDataSetChanged();
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false lets ExpandableListView do its default expand or collapse after
				// this handler runs.
				Log.i("Group position is", String.valueOf(groupPosition));
				// Only group entries without children navigate; the multi-dealer advisor header
				// has children, so clicking it expands the user list instead.
				if (headerList.get(groupPosition).isGroup) {
					if (!headerList.get(groupPosition).hasChildren) {
						switchFragment(headerList.get(groupPosition).menuName);
					}
				}
				return false;
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Both adding and switching users need the network; offline, a toast is shown and
				// nothing else happens.
				if(Utils.isNetworkAvailable(NavBarActivity.this)){
					// Headers mapped to null have no children, so the lookup is guarded before
					// get(childPosition).
					if(childList.get(headerList.get(groupPosition)) != null){
						final MenuModel model = childList.get(headerList.get(groupPosition)).get(childPosition);
						// The "+ Add" test comes before the UUID test because that entry has a
						// null userUUID and would otherwise be ignored.
						if(model.menuName!=null && model.menuName.length() > 0 && model.menuName.equalsIgnoreCase("+ Add")) {
							Bundle bundle = AnalyticsHelper.getInstance().getBundle();
							mFirebaseAnalytics.logEvent("add_multiuser", bundle);

							// An empty message means no local data would be lost; otherwise the
							// user confirms first, and OK continues with the same action.
							String pendingMessage = MultiUserUtils.getPendingDataMessage();
							if(pendingMessage.isEmpty()){
								Intent i = new Intent(NavBarActivity.this, WebLogin.class);
								// WebLogin is started with addMultiUser set to true; this activity
								// stays open underneath.
								i.putExtra("addMultiUser", true);
								startActivity(i);
							}else{
								AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(NavBarActivity.this, R.style.myDialog));
								builder.setMessage(pendingMessage);
								builder.setCancelable(true);
								builder.setPositiveButton(NavBarActivity.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent i = new Intent(NavBarActivity.this, WebLogin.class);
										i.putExtra("addMultiUser", true);
										startActivity(i);
									}
								});
								builder.setNegativeButton(NavBarActivity.this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
								AlertDialog alrt = builder.create();
								alrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
								// With setCancelable(true) but no outside-touch cancel, only the
								// buttons or the back key close the dialog.
								alrt.setCanceledOnTouchOutside(false);
								alrt.show();
							}

						}
						else if(model.userUUID!=null && !model.userUUID.isEmpty()){
							Bundle bundle = AnalyticsHelper.getInstance().getBundle();
							mFirebaseAnalytics.logEvent("switch_multiuser", bundle);

							String pendingMessage = MultiUserUtils.getPendingDataMessage();
							if(pendingMessage.isEmpty()){
								switchUser(model.userUUID);
							}else{
								AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(NavBarActivity.this, R.style.myDialog));
								builder.setMessage(pendingMessage);
								builder.setCancelable(true);
								builder.setPositiveButton(NavBarActivity.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switchUser(model.userUUID);
									}
								});
								builder.setNegativeButton(NavBarActivity.this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
								AlertDialog alrt = builder.create();
								alrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
								alrt.setCanceledOnTouchOutside(false);
								alrt.show();
							}
						}
					}

				}
				else{
					Toast.makeText(NavBarActivity.this, R.string.multiUser_noInternet, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});

		// Expand and collapse listeners exist only in multi-dealer mode, where group 0 is the
		// advisor header with its user list.
		if(PickupDeliveryV3Utils.isMultyiDealerActive()){
			expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override public void onGroupExpand(int groupPosition) {
					if(groupPosition == 0){
						// The white background marks the user list view; collapsing restores
						// navDrawerBG and the full menu.
						navigationView.setBackgroundColor(ContextCompat.getColor(NavBarActivity.this, R.color.white));

						emptyMenuData();
						expandableListAdapter.setListData(NavBarActivity.this, headerList, childList);
						expandableListAdapter.notifyDataSetChanged();
					}
				}
			});

			expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				@Override public void onGroupCollapse(int groupPosition) {
					if(groupPosition == 0){
						navigationView.setBackgroundColor(ContextCompat.getColor(NavBarActivity.this, R.color.navDrawerBG));

						prepareMenuData();
						expandableListAdapter.setListData(NavBarActivity.this, headerList, childList);
						expandableListAdapter.notifyDataSetChanged();
					}
				}
			});
		}

	}

	/**
	 * Switching users runs in a fixed order: end current notification sessions, log and clear
	 * pending trips, log and clear inspections, replace the stored session response with the
	 * chosen user's mkid, then relaunch. Logging must happen before each clear, because the logged
	 * UUIDs are read from the stores being cleared.
	 */
	private void switchUser(String userUUID){
		unSubscribeFromNotifications();

		try{
			for(PdoSharedDataV3Db pdoDb : MyApplication.getInstance().getBoxStore().boxFor(PdoSharedDataV3Db.class).getAll()){
				// Each link in the chain is checked so that a record without a trip event or event
				// UUID is skipped, not thrown on.
				if(pdoDb!=null && pdoDb.pickupDeliveryTripEventDb.getTarget()!=null && pdoDb.pickupDeliveryTripEventDb.getTarget().getEventUUID()!=null){
					Bundle bundle = AnalyticsHelper.getInstance().getBundle();
					bundle.putString("TRIP_UUID", pdoDb.pickupDeliveryTripEventDb.getTarget().getEventUUID());
					mFirebaseAnalytics.logEvent("trip_discard_on_userswitch", bundle);
					DebugLogsFactory.prepareGrayLogDebugData(bundle, "trip_discard_on_userswitch");
				}
			}
		}catch (Exception e){
			Timber.i(e);
		}

		// The offline pickup and delivery records are cleared here after the discard events have
		// been sent.
		PdoObjectBoxConverter.clearOfflinePdoDb();

		List<WalkaroundData> all = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class).getAll();
		for(WalkaroundData walkaroundData : all){
			if(walkaroundData.getActualInspectionID()!=null && !walkaroundData.getActualInspectionID().isEmpty()){
				Bundle bundle = AnalyticsHelper.getInstance().getBundle();
				bundle.putString("inspection_uuid", walkaroundData.getActualInspectionID());
				mFirebaseAnalytics.logEvent("inspection_discard_on_userswitch", bundle);
				DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_discard_on_userswitch");
			}
		}
		// Inspections are cleared only after each discarded inspection UUID has been logged above.
		MultiUserUtils.clearInspectionData();

		LoginUtils.clearSessionExtendedDboResponseDb();

		Box multiDealerBox = MyApplication.get(this)
				.getBoxStore()
				.boxFor(SessionExtendedDTOResponseDb.class);

		Box multiUserBox = MyApplication.get(this)
				.getBoxStore()
				.boxFor(MultiUserDb.class);

		// The new response holds only a session with the chosen user's mkid; if no stored user
		// matches, the empty response is still stored, and if several match, the last one wins.
		SessionExtendedDTOResponseDb sessionExtendedDTOResponseDb = new SessionExtendedDTOResponseDb();
		List<MultiUserDb> all1 = multiUserBox.getAll();
		for (MultiUserDb userDetails : all1){
			if(userDetails.getUserUUID().equals(userUUID)){
				SessionExtendedDTODb sessionExtendedDTODb = new SessionExtendedDTODb();
				sessionExtendedDTODb.setMkID(userDetails.getUserMkid());
				sessionExtendedDTOResponseDb.session.setTarget(sessionExtendedDTODb);
			}
		}
		multiDealerBox.put(sessionExtendedDTOResponseDb);

		// Relaunching rebuilds the whole app from the newly stored session.
		restartApp();

	}

	/*
	 * Function to Start the Fragment
	 */
	private void switchFragment(String s){

		// Reset first so that only the Inbox branch leaves it true; any other label, even an
		// unknown one, clears it.
		inboxSelected=false;
		FragmentManager fragmentManager = getFragmentManager();
		// Every branch except Pickup & Delivery hides and locks the filter drawer, because only
		// that screen uses it.
		if (s.equalsIgnoreCase("Inbox")) {
			closePdoDrawer();
			ThreadViewFragment thrfrag = getFilterViewFragment(FilterName.INBOX.toString(), s);
			// Each switch is added to the back stack under a name, so the stack grows with every
			// navigation.
			fragmentManager.beginTransaction().replace(R.id.content_frame, thrfrag).addToBackStack("inbox").commit();
			inboxSelected=true;

		}
		else if (s.equalsIgnoreCase("Unread Internal")){
			closePdoDrawer();
			ThreadViewFragment thrfrag = getFilterViewFragment(FilterName.UNREAD_INTERNAL_NOTES.toString(), s);
			fragmentManager.beginTransaction().replace(R.id.content_frame, thrfrag).addToBackStack("unreadinternal").commit();
		}
		else if(s.equalsIgnoreCase("Unread Customer")){
			closePdoDrawer();
			ThreadViewFragment thrfrag = getFilterViewFragment(FilterName.UNOPENED.toString(),s);
			fragmentManager.beginTransaction().replace(R.id.content_frame,thrfrag).addToBackStack("unreadd").commit();

		}
		else if(s.equalsIgnoreCase("Waiting for Response")){
			closePdoDrawer();
			ThreadViewFragment thrfrag = getFilterViewFragment(FilterName.UNRESPONDED.toString(),s);
			fragmentManager.beginTransaction().replace(R.id.content_frame,thrfrag).addToBackStack("unresponded").commit();
		}
		else if(s.equalsIgnoreCase("Appointment")){
			closePdoDrawer();
			Appointments apptFrag = getAppointmentFeagment(FilterName.APPOINTMENT.toString(), getResources().getString(R.string.appt_ledger));
			fragmentManager.beginTransaction().replace(R.id.content_frame, apptFrag).addToBackStack("appointment").commit();
		}
		else if(s.equalsIgnoreCase("Video WalkAround")){
			closePdoDrawer();
			// Below Lollipop (API 21) only a dialog is shown and no inspection fragment is opened.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				showAndroid5Dialog();
			}else{
				if(PickupDeliveryV3Utils.isMultyiDealerActive()){

					VehicleInspectionV3 vehfrag = getVehicleInspectionFragmentV3(FilterName.VEHICLE_INSPECTION.toString(), s);
					fragmentManager.beginTransaction().replace(R.id.content_frame, vehfrag).addToBackStack("vehicleinspection").commit();
				}else{
					VehicleInspection vehfrag = getVehicleInspectionFragment(FilterName.VEHICLE_INSPECTION.toString(), s);
					fragmentManager.beginTransaction().replace(R.id.content_frame, vehfrag).addToBackStack("vehicleinspection").commit();
				}

			}
		}
		else if(s.equalsIgnoreCase("Pickup & Delivery")){
			// The filter button is shown and its drawer unlocked before the trips list or the
			// in-progress trip opens.
			pdoDrawerBtn.setVisibility(View.VISIBLE);
			pdoDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

			if(PickupDeliveryV3Utils.isMultyiDealerActive()){
				PdoSharedDataV3 pdoSharedDataV3=null;

				// The loop keeps the conversion of the last stored record; an empty box leaves
				// null, which shows the trips list.
				List<PdoSharedDataV3Db> listDBV3 = MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataV3Db.class).getAll();
				for(PdoSharedDataV3Db pdoSharedDataV3Db : listDBV3){
					pdoSharedDataV3=PdoObjectBoxConverterV3.reverseConvertpdoSharedDataV3(pdoSharedDataV3Db);
				}

				if(pdoSharedDataV3 == null){
					fragmentManager.beginTransaction().replace(R.id.content_frame, pdoTripsV3).addToBackStack("pickup").commit();

				}else if(PickupDeliveryV3Utils.getDAFromDealerUUID(pdoSharedDataV3.getPickupDeliveryTripEvent().getDealerUUID()) == null){
					fragmentManager.beginTransaction().replace(R.id.content_frame, pdoTripsV3).addToBackStack("pickup").commit();
				}else{
					// Any exception while opening the in-progress trip shows a generic toast
					// rather than crashing.
					try{
						openTripInProgressViewV3(pdoSharedDataV3,fragmentManager);
					}catch(Exception e){
						Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				PdoSharedData pdoSharedData=null;

				List<PdoSharedDataDb> listDB = MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataDb.class).getAll();
				for(PdoSharedDataDb pdoSharedDataDb : listDB){
					pdoSharedData=PdoObjectBoxConverter.reverseConvertpdoSharedData(pdoSharedDataDb);
				}

				// In legacy mode any stored record opens the in-progress flow; there is no dealer
				// associate lookup.
				if(pdoSharedData == null){
					fragmentManager.beginTransaction().replace(R.id.content_frame, pdoTrips).addToBackStack("pickup").commit();
				}else{
					try{
						openTripInProgressView(pdoSharedData,fragmentManager);
					}catch(Exception e){
						Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		else if(s.equalsIgnoreCase("Settings & Help")){
			closePdoDrawer();
			SettingsAndHelp settingsAndHelp = new SettingsAndHelp();
			fragmentManager.beginTransaction().replace(R.id.content_frame, settingsAndHelp).addToBackStack("settings&help").commit();
		}else if(s.equalsIgnoreCase("Sign out")){
			closePdoDrawer();
			// Stored walkaround records would be lost on sign-out, so a warning appears first when
			// the count is not 0.
			int items = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class).getAll().size();
			if(items!=0){
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
				builder.setMessage(getResources().getString(R.string.looseInspectionsLoginChange));
				builder.setCancelable(true);
				builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After the user accepts losing inspections, sign-out continues through
						// the pending-trip check.
						checkPendingTrips();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog alrt = builder.create();
				alrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				alrt.setCanceledOnTouchOutside(false);
				alrt.show();
			}
			else{
				checkPendingTrips();

			}
		}

		// The left drawer is closed on every call, even when the label matched no branch.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
	}

	/**
	 * Runs the walkaround branch of switchFragment, then on Lollipop and above commits another
	 * inspection fragment of the active mode and records nav_vehicle_inspect as the selected item.
	 */
	private void openWalkaroundTab(){
		switchFragment("Video WalkAround");
		FragmentManager fragmentManager = getFragmentManager();
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			showAndroid5Dialog();
		}else{
			closePdoDrawer();
			if(PickupDeliveryV3Utils.isMultyiDealerActive()){
				VehicleInspectionV3 vehfrag = getVehicleInspectionFragmentV3(FilterName.VEHICLE_INSPECTION.toString(), "Video WalkAround");
				fragmentManager.beginTransaction().replace(R.id.content_frame, vehfrag).addToBackStack("vehicleinspection").commit();
				selectedItemID = R.id.nav_vehicle_inspect;

			}else{
				VehicleInspection vehfrag = getVehicleInspectionFragment(FilterName.VEHICLE_INSPECTION.toString(), "Video WalkAround");
				fragmentManager.beginTransaction().replace(R.id.content_frame, vehfrag).addToBackStack("vehicleinspection").commit();
				selectedItemID = R.id.nav_vehicle_inspect;
			}
		}
	}

	/**
	 * Records nav_pickup as selected and unlocks the filter drawer before switchFragment's Pickup
	 * & Delivery branch does the navigation.
	 */
	private void openPickupDeliveryTab(){
		selectedItemID = R.id.nav_pickup;
		pdoDrawerBtn.setVisibility(View.VISIBLE);
		pdoDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		switchFragment("Pickup & Delivery");
	}

	/**
	 * Routes the first launch by role name, lowercased so "Technician" matches "technician";
	 * technicians get the walkaround and drivers get pickup and delivery when allowed, and any
	 * other role stays on Inbox.
	 */
	private void openTabBasedOnRole(){
		firstLaunch = false;

		// Any null along the session, user, associate, role or role name chain ends the routing
		// and leaves the current screen.
		if(preferredSession==null || preferredSession.getDealerUser()==null || preferredSession.getDealerUser().getDealerAssociate()==null
				||preferredSession.getDealerUser().getDealerAssociate().getRole()==null || preferredSession.getDealerUser().getDealerAssociate().getRole().getRoleName()==null)
			return;

		List<DealerFeature> dealerFeatures = preferredSession.getDealerUser().getDealer().getmDealerFeatures();
		List<DealerUserFeature> userFeatures = preferredSession.getDealerUser().getmDealerUserFeatures();
		List<DealerUserAuthority> userAuthorities = preferredSession.getDealerUser().getDealerUserAuthorities();

		switch (preferredSession.getDealerUser().getDealerAssociate().getRole().getRoleName().toLowerCase()){

			case "technician" :
				// The feature key depends on the mode: "video-walkaround" for multi-dealer and
				// "Video Walkaround" for legacy; both the dealer and the user must have it.
				if(PickupDeliveryV3Utils.isMultyiDealerActive()){
					if(Utils.checkDealerFeature(dealerFeatures,"video-walkaround") && Utils.checkDealerUserFeature(userFeatures,"video-walkaround")){
						openWalkaroundTab();
					}
				}else{
					if(Utils.checkDealerFeature(dealerFeatures,"Video Walkaround") && Utils.checkDealerUserFeature(userFeatures,"Video Walkaround")){
						openWalkaroundTab();
					}
				}
				break;
			case "driver" :
				// Drivers need the dealer feature, the user feature and the
				// "pickupdelivery.mobileapp.android" authority before the pickup tab opens.
				if(Utils.checkDealerFeature(dealerFeatures,"Pick Up and Delivery") && Utils.checkDealerUserFeature(userFeatures,"Pick Up and Delivery")
						&& Utils.checkUserAuthority(userAuthorities,"pickupdelivery.mobileapp.android")){
					openPickupDeliveryTab();
				}
				break;
		}


	}

	/**
	 * Multi-dealer mode converts the preferred dealer associate into a Session; legacy mode reads
	 * the app session and leaves the field null when none exists.
	 */
	private void preparePreferredSession(){
		if(PickupDeliveryV3Utils.isMultyiDealerActive()){
			preferredSession = MobileSessionToSessionConvertor.convertMkSessionToSession(LoginUtils.getPreferredDealerAssociate());
		}else{
			try {
				this.preferredSession = MyApplication.get(this).getSession();
			} catch (NoSessionFoundException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * When no session exists, the authority list stays null and the result of checkUserAuthority
	 * decides whether appointments are hidden.
	 */
	private void checkAppointmentAccess() {
		List<DealerUserAuthority> dealerUserAuthorities = null;
		try {
			dealerUserAuthorities = MyApplication.get(this).getSession().getDealerUser().getDealerUserAuthorities();
		} catch (NoSessionFoundException e) {
			Timber.e(e,"session is null");
		}
		if(!Utils.checkUserAuthority(dealerUserAuthorities, "appointment.ledger.mobileapp")) {
			this.hideAppointments = true;
		}
	}

	/**
	 * Pickup & Delivery is hidden when the list of dealer associates with access is null or empty;
	 * with at least one entry it is shown.
	 */
	private void hidePickupDelivery(){
		List<DealerAssociateLiteMobileDb> pickupDeliveryAcessDAList = PickupDeliveryV3Utils.getPickupDeliveryAcessDAList();
		if(pickupDeliveryAcessDAList!=null && pickupDeliveryAcessDAList.size()!=0){
			hidePickupDelivery = false;
		}else{
			hidePickupDelivery=true;
		}
	}

	/**
	 * The walkaround entry uses the same rule, based on the walkaround access list.
	 */
	private void hideVideoWalkaround(){
		List<DealerAssociateLiteMobileDb> videoWalkAroundAccessDAList = PickupDeliveryV3Utils.getVideoWalkAroundAccessDAList();

		if(videoWalkAroundAccessDAList!=null && videoWalkAroundAccessDAList.size()!=0){
			hideWalkAround = false;
		}else{
			hideWalkAround=true;
		}
	}

	/**
	 * In multi-dealer mode only internal messaging depends on an authority; pickup and walkaround
	 * visibility were already set from the dealer-associate lists.
	 */
	private void hideMenuItemsBasedOnAuthorityV3(){
		List<DealerUserAuthority> dealerUserAuthorities = null;
		try {
			dealerUserAuthorities = MyApplication.get(this).getSession().getDealerUser().getDealerUserAuthorities();
		} catch (NoSessionFoundException e) {
			Timber.e(e,"session is null");
		}
		if(!Utils.checkUserAuthority(dealerUserAuthorities,"Internal.Messaging")) {
			this.hideInternalMessaging = true;
		}
	}

	/**
	 * Legacy mode hides Pickup & Delivery without "pickupdelivery.mobileapp.android" and internal
	 * messaging without "Internal.Messaging"; these flags are only ever set to true here, never
	 * cleared.
	 */
	private void hideMenuItemsBasedOnAuthority(){
		List<DealerUserAuthority> dealerUserAuthorities = null;
		try {
			dealerUserAuthorities = MyApplication.get(this).getSession().getDealerUser().getDealerUserAuthorities();
		} catch (NoSessionFoundException e) {
			Timber.e(e,"session is null");
		}
		if(!Utils.checkUserAuthority(dealerUserAuthorities,"pickupdelivery.mobileapp.android")) {
			this.hidePickupDelivery = true;
		}
		if(!Utils.checkUserAuthority(dealerUserAuthorities,"Internal.Messaging")) {
			this.hideInternalMessaging = true;
		}
	}

	/**
	 * An entry stays visible only when both the dealer and the user have the named feature; e.g. a
	 * dealer with "Video Walkaround" but a user without it hides the walkaround.
	 */
	private void hideMenuItemsBasedOnFeature() {
		List<DealerFeature> dFeatures = null;
		List<DealerUserFeature> uFeatures = null;
		try {
			dFeatures = MyApplication.get(this).getSession().getDealerUser().getDealer().getmDealerFeatures();
			uFeatures = MyApplication.get(this).getSession().getDealerUser().getmDealerUserFeatures();
		} catch (NoSessionFoundException e) {
			Timber.e(e);
		}
		if(!Utils.checkDealerFeature(dFeatures,"Pick Up and Delivery") || !Utils.checkDealerUserFeature(uFeatures, "Pick Up and Delivery")) {
			this.hidePickupDelivery = true;
		}
		if(!Utils.checkDealerFeature(dFeatures,"Video Walkaround") || !Utils.checkDealerUserFeature(uFeatures, "Video Walkaround")) {
			this.hideWalkAround = true;
		}
	}

	/**
	 * Back closes the right filter drawer first, then the left drawer; from Inbox it sends the app
	 * to the home screen without finishing, and from any other screen it returns to Inbox.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if(pdo_Drawer.isDrawerOpen()){
			pdo_Drawer.closeDrawer();
		}
		else if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		}
		else if(inboxSelected){
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else{
			switchFragment("Inbox");
		}
	}

	/**
	 * Mirrors switchFragment but keys on menu item ids and uses the item title as the fragment
	 * title; it does not change inboxSelected. Returning true marks the item as selected in the
	 * NavigationView.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		selectedItemID = item.getItemId();
		String title = item.getTitle().toString();

		FragmentManager fragmentManager = getFragmentManager();

		if(selectedItemID == R.id.nav_inbox){
			closePdoDrawer();
			ThreadViewFragment thrfrag = getFilterViewFragment(FilterName.INBOX.toString(), title);
			fragmentManager.beginTransaction().replace(R.id.content_frame, thrfrag).addToBackStack("inbox").commit();
		}
		else if(selectedItemID ==  R.id.nav_unread_internal) {
			closePdoDrawer();
			ThreadViewFragment thrfrag = getFilterViewFragment(FilterName.UNREAD_INTERNAL_NOTES.toString(), title);
			fragmentManager.beginTransaction().replace(R.id.content_frame, thrfrag).addToBackStack("unreadinternal").commit();
		}
		else if(selectedItemID ==  R.id.nav_unread_customer) {
			closePdoDrawer();
			ThreadViewFragment thrfrag = getFilterViewFragment(FilterName.UNOPENED.toString(), title);
			fragmentManager.beginTransaction().replace(R.id.content_frame, thrfrag).addToBackStack("unreadd").commit();
		}
		else if(selectedItemID ==  R.id.nav_waiting_for_response) {
			closePdoDrawer();
			ThreadViewFragment thrfrag = getFilterViewFragment(FilterName.UNRESPONDED.toString(), title);
			fragmentManager.beginTransaction().replace(R.id.content_frame, thrfrag).addToBackStack("unresponded").commit();
		}
		else if(selectedItemID == R.id.nav_appt) {
			closePdoDrawer();
			Appointments apptFrag = getAppointmentFeagment(FilterName.APPOINTMENT.toString(), getResources().getString(R.string.appt_ledger));
			fragmentManager.beginTransaction().replace(R.id.content_frame, apptFrag).addToBackStack("appointment").commit();
		}
		else if(selectedItemID == R.id.nav_vehicle_inspect){
			closePdoDrawer();
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				showAndroid5Dialog();
			}else{
				if(PickupDeliveryV3Utils.isMultyiDealerActive()){
					VehicleInspectionV3 vehfrag = getVehicleInspectionFragmentV3(FilterName.VEHICLE_INSPECTION.toString(), title);
					fragmentManager.beginTransaction().replace(R.id.content_frame, vehfrag).addToBackStack("vehicleinspection").commit();
				}else{
					VehicleInspection vehfrag = getVehicleInspectionFragment(FilterName.VEHICLE_INSPECTION.toString(), title);
					fragmentManager.beginTransaction().replace(R.id.content_frame, vehfrag).addToBackStack("vehicleinspection").commit();
				}

			}
		}
		else if(selectedItemID == R.id.nav_pickup){
			pdoDrawerBtn.setVisibility(View.VISIBLE);
			pdoDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			if(PickupDeliveryV3Utils.isMultyiDealerActive()){
				PdoSharedDataV3 pdoSharedDataV3=null;

				// As in switchFragment, the last stored record wins and an empty box opens the
				// trips list.
				List<PdoSharedDataV3Db> listDBV3 = MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataV3Db.class).getAll();
				for(PdoSharedDataV3Db pdoSharedDataV3Db : listDBV3){
					pdoSharedDataV3=PdoObjectBoxConverterV3.reverseConvertpdoSharedDataV3(pdoSharedDataV3Db);
				}

				if(pdoSharedDataV3 == null){
					fragmentManager.beginTransaction().replace(R.id.content_frame, pdoTripsV3).addToBackStack("pickup").commit();

				}else if(PickupDeliveryV3Utils.getDAFromDealerUUID(pdoSharedDataV3.getPickupDeliveryTripEvent().getDealerUUID()) == null){
					fragmentManager.beginTransaction().replace(R.id.content_frame, pdoTripsV3).addToBackStack("pickup").commit();
				}else{
					try{
						openTripInProgressViewV3(pdoSharedDataV3,fragmentManager);
					}catch(Exception e){
						Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				PdoSharedData pdoSharedData=null;

				List<PdoSharedDataDb> listDB = MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataDb.class).getAll();
				for(PdoSharedDataDb pdoSharedDataDb : listDB){
					pdoSharedData=PdoObjectBoxConverter.reverseConvertpdoSharedData(pdoSharedDataDb);
				}

				if(pdoSharedData == null){
					fragmentManager.beginTransaction().replace(R.id.content_frame, pdoTrips).addToBackStack("pickup").commit();
				}else{
					try{
						openTripInProgressView(pdoSharedData,fragmentManager);
					}catch(Exception e){
						Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}


		}
		else if(selectedItemID == R.id.nav_settings){
			closePdoDrawer();
			SettingsAndHelp settingsAndHelp = new SettingsAndHelp();
			fragmentManager.beginTransaction().replace(R.id.content_frame, settingsAndHelp).addToBackStack("settings&help").commit();
		}
		else if(selectedItemID == R.id.nav_sign_out) {
			closePdoDrawer();
			// Same sign-out guard as switchFragment: stored inspections trigger a warning before
			// the pending-trip check.
			int items = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class).getAll().size();
			if(items!=0){
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
				builder.setMessage(getResources().getString(R.string.looseInspectionsLoginChange));
				builder.setCancelable(true);
				builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkPendingTrips();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog alrt = builder.create();
				alrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				alrt.setCanceledOnTouchOutside(false);
				alrt.show();
			}
			else{
				checkPendingTrips();

			}
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Each fragment factory passes its filter name and title in a Bundle under the keys
	 * "filterName" and "title".
	 */
	Appointments getAppointmentFeagment(String filterName, String title) {
		Appointments apptFrag = new Appointments();
		Bundle bundle = new Bundle();
		bundle.putString("filterName", filterName);
		bundle.putString("title", title);
		apptFrag.setArguments(bundle);
		return apptFrag;
	}

	VehicleInspection getVehicleInspectionFragment(String filterName, String title) {
		VehicleInspection vehfrag = new VehicleInspection();
		Bundle bundle = new Bundle();
		bundle.putString("filterName", filterName);
		bundle.putString("title", title);
		vehfrag.setArguments(bundle);
		return vehfrag;
	}

	VehicleInspectionV3 getVehicleInspectionFragmentV3(String filterName, String title) {
		VehicleInspectionV3 vehfrag = new VehicleInspectionV3();
		Bundle bundle = new Bundle();
		bundle.putString("filterName", filterName);
		bundle.putString("title", title);
		vehfrag.setArguments(bundle);
		return vehfrag;
	}
	/*
	* getting nav bar Fragment for PickUp and DropOff
	*/
	PdoTrips getPickUpDropOffFragment(String filterName, String title) {
		// This builder is only called from preparePdoDrawer, which stores its result in the
		// pdoTrips field.
		PdoTrips pdoTrips = new PdoTrips();
		Bundle bundle = new Bundle();
		bundle.putString("filterName", filterName);
		bundle.putString("title", title);
		pdoTrips.setArguments(bundle);
		return pdoTrips;
	}

	PdoTripsV3 getPickUpDropOffFragmentV3(String filterName, String title) {
		PdoTripsV3 pdoTripsV3 = new PdoTripsV3();
		Bundle bundle = new Bundle();
		bundle.putString("filterName", filterName);
		bundle.putString("title", title);
		pdoTripsV3.setArguments(bundle);
		return pdoTripsV3;
	}


	/*
	* getting nav bar Fragment for all the threads
	*/
	ThreadViewFragment getFilterViewFragment(String filterName, String title) {
		ThreadViewFragment thrfrag = new ThreadViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("filterName", filterName);
		bundle.putString("title", title);
		thrfrag.setArguments(bundle);
		return thrfrag;
	}

	/**
	 * Web view fragments receive "url" instead of "filterName"; openHelpCenter and submitSupport
	 * build them.
	 */
	FragmentWithWebView getWebViewFragment(String url, String title) {
		FragmentWithWebView webViewFrag = new FragmentWithWebView();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		webViewFrag.setArguments(bundle);
		return webViewFrag;
	}

	/**
	 * Children are deleted depth-first before their directory, because File.delete does not remove
	 * a directory that still has entries.
	 */
	private void deleteInspections(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteInspections(child);
			}
		}

		file.delete();
	}

	/**
	 * Shown in place of the walkaround screen on devices below Lollipop; OK only closes it.
	 */
	public void showAndroid5Dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
		builder.setMessage(getResources().getString(R.string.lollipopReq));
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alrt = builder.create();
		alrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		alrt.setCanceledOnTouchOutside(false);
		alrt.show();
	}

   /**
    * With a network connection it shows a wait dialog and re-fetches the stored trip. A 200 reply
    * whose first event has status COMPLETED or CANCELLED clears the offline data and shows the
    * trips list, and any other reply opens the map with the refreshed event. A non-200 reply, an
    * empty list or a failure opens the map with the stored data; offline, the map opens at once.
    */
   private void openTripInProgressView(PdoSharedData pdoSharedData, FragmentManager fragmentManager){
      if(Utils.isNetworkAvailable(this)){
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
			builder.setMessage(getResources().getString(R.string.pdo_fetchingTripsMessage));
			final AlertDialog alert = builder.create();
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			//prevent dismissing the dialog by touching outside it
			alert.setCanceledOnTouchOutside(false);
			// The dialog is dismissed on every callback path before the next screen opens.
			alert.show();
         vehiclePickUpDropOffService.fetchEvent(pdoSharedData.getPickUpDropOffEvent().getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
            @Override
            public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, Response<VehiclePickUpDropOffEventsResponse> response) {
               if(response.code() == 200){
						// Only the first event of the list is used; an empty list yields null and
						// falls through to opening the stored trip.
						PickUpDropOffEvent event = response.body().getEventList().isEmpty() ? null : response.body().getEventList().get(0);
                  if(event != null && event.getStatus() != null){
	                  // The in-memory shared data takes the refreshed event, so the map view gets
	                  // the latest status.
	                  pdoSharedData.setPickUpDropOffEvent(event);
							if(event.getStatus().equalsIgnoreCase("COMPLETED") ||
								event.getStatus().equalsIgnoreCase("CANCELLED")){
								alert.dismiss();
								PdoObjectBoxConverter.clearOfflinePdoDb();
								// The trips list reuses the pdoTrips instance that
								// preparePdoDrawer created.
								fragmentManager.beginTransaction().replace(R.id.content_frame, pdoTrips).addToBackStack("pickup").commit();
							}
							else{
								alert.dismiss();
		                  openTripView(pdoSharedData);
							}
	                  
                  }else{
	                  alert.dismiss();
							openTripView(pdoSharedData);
                  }
               }else{
                  alert.dismiss();
						openTripView(pdoSharedData);
               }
            }

            @Override
            public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
               alert.dismiss();
					openTripView(pdoSharedData);
            }
         });
      }else{
			openTripView(pdoSharedData);
      }

   }
	/**
	 * Starts the legacy map view with the stored event, customer and trip-stage flags;
	 * rideInProgress is always true here.
	 */
	public void openTripView(PdoSharedData pdoSharedData){
		Intent i = new Intent(NavBarActivity.this, PdoMapView.class);
		i.putExtra(getString(R.string.pdo_intentEventDetails), pdoSharedData.getPickUpDropOffEvent());
		i.putExtra(getString(R.string.pdo_intentMatchingCustomer), pdoSharedData.getMatchingCustomer());
		i.putExtra(getString(R.string.rideInProgress),true);
		i.putExtra(getString(R.string.pdo_intentInboundTripStarted),pdoSharedData.isInboundTripStarted());
		i.putExtra(getString(R.string.pdo_intentAtDestination),pdoSharedData.isAtDestination());
		i.putExtra(getString(R.string.pdo_tripEnd),pdoSharedData.hasTripEnded());
		startActivity(i);
	}

	/**
	 * Same flow as the legacy method, but the request also needs the dealer associate for the
	 * trip's dealer UUID; switchFragment checks that lookup for null before calling this.
	 */
	private void openTripInProgressViewV3(PdoSharedDataV3 pdoSharedDataV3, FragmentManager fragmentManager){
		if(Utils.isNetworkAvailable(this)){
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
			builder.setMessage(getResources().getString(R.string.pdo_fetchingTripsMessage));
			final AlertDialog alert = builder.create();
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			//prevent dismissing the dialog by touching outside it
			alert.setCanceledOnTouchOutside(false);
			alert.show();

			DealerAssociateLiteMobileDb daFromDealerUUID = PickupDeliveryV3Utils.getDAFromDealerUUID(pdoSharedDataV3.getPickupDeliveryTripEvent().getDealerUUID());

			GetTripByTripUUIDRequest getPDOTripByTripUUIDRequest = new GetTripByTripUUIDRequest();
			// The request carries the associate's dealer UUID and its department UUID list, both
			// taken from the associate found above.
			getPDOTripByTripUUIDRequest.setDealerUUID(daFromDealerUUID.dealer.getTarget().getUuid());
			getPDOTripByTripUUIDRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(daFromDealerUUID));

			vehiclePickUpDropOffService.fetchEventV3(pdoSharedDataV3.getPickupDeliveryTripEvent().getEventUUID(), getPDOTripByTripUUIDRequest).enqueue(new Callback<PickupDeliveryTripsResponse>() {
				@Override
				public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
					if(response.code() == 200){
						// As in the legacy version, only the first trip of the response is
						// examined.
						PickupDeliveryTripEvent event = response.body().getPickupDeliveryTripsList().isEmpty() ? null : response.body().getPickupDeliveryTripsList().get(0);
						if(event != null && event.getTripStatus() != null){
							pdoSharedDataV3.setPickupDeliveryTripEvent(event);
							if(event.getTripStatus().equalsIgnoreCase("COMPLETED") ||
									event.getTripStatus().equalsIgnoreCase("CANCELLED")){
								alert.dismiss();
								// Completed or cancelled trips clear only the V3 offline store
								// before the V3 trips list is shown.
								PdoObjectBoxConverterV3.clearOfflinePdoDb();
								fragmentManager.beginTransaction().replace(R.id.content_frame, pdoTripsV3).addToBackStack("pickup").commit();
							}
							else{
								alert.dismiss();
								openTripViewV3(pdoSharedDataV3);
							}

						}else{
							alert.dismiss();
							openTripViewV3(pdoSharedDataV3);
						}
					}else{
						alert.dismiss();
						openTripViewV3(pdoSharedDataV3);
					}
				}

				@Override
				public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
					alert.dismiss();
					openTripViewV3(pdoSharedDataV3);
				}
			});
		}else{
			openTripViewV3(pdoSharedDataV3);
		}

	}

	/**
	 * Passes the same extra keys as openTripView but opens PdoMapViewV3 with the V3 trip event.
	 */
	public void openTripViewV3(PdoSharedDataV3 pdoSharedDataV3){
		Intent i = new Intent(NavBarActivity.this, PdoMapViewV3.class);
		i.putExtra(getString(R.string.pdo_intentEventDetails), pdoSharedDataV3.getPickupDeliveryTripEvent());
		i.putExtra(getString(R.string.pdo_intentMatchingCustomer), pdoSharedDataV3.getMatchingCustomer());
		i.putExtra(getString(R.string.rideInProgress),true);
		i.putExtra(getString(R.string.pdo_intentInboundTripStarted),pdoSharedDataV3.isInboundTripStarted());
		i.putExtra(getString(R.string.pdo_intentAtDestination),pdoSharedDataV3.isAtDestination());
		i.putExtra(getString(R.string.pdo_tripEnd),pdoSharedDataV3.isTripEnded());
		startActivity(i);
	}

	/**
	 * Creates the legacy trips fragment and builds the right-hand (END gravity) filter drawer with
	 * the advisor row, a create-trip row and five switches. Identifiers 1, 3 and 6 are dividers.
	 * closeOnClick is false so toggling switches keeps the drawer open, and closing it calls
	 * refreshPdoFilter so the changes apply.
	 */
	public void preparePdoDrawer() {
		pdoTrips = getPickUpDropOffFragment(FilterName.PICKUP_DROPOFF.toString(), getResources().getString(R.string.pdo_tripLabel));

		BadgeStyle _badgeStyle = new BadgeStyle().withTextColor(getResources().getColor(R.color.grayText));

		final PrimaryDrawerItem advisor = new PrimaryDrawerItem().withIdentifier(0)
				.withBadgeStyle(_badgeStyle).withBadge("X").withName(advisorName).withTextColor(getResources().getColor(R.color.colorPrimary))
				.withTypeface(Typeface.defaultFromStyle(Typeface.BOLD)).withOnDrawerItemClickListener(
						new Drawer.OnDrawerItemClickListener() {
							@Override
							public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
								// Tapping the advisor row refreshes the trip filter at once and
								// closes the drawer.
								pdoTrips.refreshPdoFilter();
								pdo_Drawer.closeDrawer();
								return false;
							}
						});

		// The create-trip row has no click listener here and cannot be selected.
		final PrimaryDrawerItem createTrips = new PrimaryDrawerItem().withName("Create Trip").withSelectable(false)
				.withBadge("+").withIdentifier(2).withBadgeStyle(new BadgeStyle().withColor(getResources().getColor(R.color.black))
						.withTextColor(getResources().getColor(R.color.white))
						.withPaddingLeftRightDp(10));
		myTripsSwitch = (AbstractSwitchableDrawerItem) new SwitchDrawerItem().withSwitchEnabled(true).withName("Only My Trips")
				.withIdentifier(4).withSelectable(false);
		completedTrips =  (AbstractSwitchableDrawerItem) new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Completed").withIdentifier(7).withSelectable(false);
		scheduledTrips =  (AbstractSwitchableDrawerItem) new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Scheduled").withIdentifier(8).withSelectable(false);
		unAssignedTrips =  (AbstractSwitchableDrawerItem) new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Unassigned").withIdentifier(9).withSelectable(false);
		cancelledTripsSwitch =  (AbstractSwitchableDrawerItem) new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Cancelled").withIdentifier(10).withSelectable(false);

		pdo_Drawer = new DrawerBuilder()
				.withActivity(this)
				.withToolbar(toolbar)
				.withDrawerGravity(Gravity.END)
				.withSliderBackgroundColor(getResources().getColor(R.color.borderGray))
				.withCloseOnClick(false)
				.addDrawerItems(
						advisor,
						new DividerDrawerItem().withIdentifier(1),
						createTrips,
						new DividerDrawerItem().withIdentifier(3),
						myTripsSwitch,
						unAssignedTrips,
						new DividerDrawerItem().withIdentifier(6),
						completedTrips,
						scheduledTrips,
						cancelledTripsSwitch
				)
				.build();

		// Position 0 is the advisor row, so it starts highlighted.
		pdo_Drawer.setSelectionAtPosition(0);
		pdoDrawerLayout = pdo_Drawer.getDrawerLayout();
		// Locked closed until the Pickup & Delivery branch unlocks it; closePdoDrawer locks it
		// again.
		pdoDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


		// Only onDrawerClosed does work: it reapplies the filter from the switch states.
		pdoDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {}
			@Override
			public void onDrawerOpened(@NonNull View drawerView) {}
			@Override
			public void onDrawerClosed(@NonNull View drawerView) {
				pdoTrips.refreshPdoFilter();
			}
			@Override
			public void onDrawerStateChanged(int newState) {}
		});

		// The toolbar button toggles the filter drawer; it is only visible while Pickup & Delivery
		// is shown.
		pdoDrawerBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(pdo_Drawer.isDrawerOpen()){
					pdo_Drawer.closeDrawer();
				}else{
					pdo_Drawer.openDrawer();
				}
			}
		});
	}

	/**
	 * Same drawer as preparePdoDrawer, but it creates and refreshes pdoTripsV3 for multi-dealer
	 * mode.
	 */
	public void preparePdoDrawerV3() {
		pdoTripsV3 = getPickUpDropOffFragmentV3(FilterName.PICKUP_DROPOFF.toString(), getResources().getString(R.string.pdo_tripLabel));

		BadgeStyle _badgeStyle = new BadgeStyle().withTextColor(getResources().getColor(R.color.grayText));

		final PrimaryDrawerItem advisor = new PrimaryDrawerItem().withIdentifier(0)
				.withBadgeStyle(_badgeStyle).withBadge("X").withName(advisorName).withTextColor(getResources().getColor(R.color.colorPrimary))
				.withTypeface(Typeface.defaultFromStyle(Typeface.BOLD)).withOnDrawerItemClickListener(
						new Drawer.OnDrawerItemClickListener() {
							@Override
							public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
								pdoTripsV3.refreshPdoFilter();
								pdo_Drawer.closeDrawer();
								return false;
							}
						});

		final PrimaryDrawerItem createTrips = new PrimaryDrawerItem().withName("Create Trip").withSelectable(false)
				.withBadge("+").withIdentifier(2).withBadgeStyle(new BadgeStyle().withColor(getResources().getColor(R.color.black))
						.withTextColor(getResources().getColor(R.color.white))
						.withPaddingLeftRightDp(10));
		myTripsSwitch = (AbstractSwitchableDrawerItem) new SwitchDrawerItem().withSwitchEnabled(true).withName("Only My Trips")
				.withIdentifier(4).withSelectable(false);
		completedTrips =  (AbstractSwitchableDrawerItem) new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Completed").withIdentifier(7).withSelectable(false);
		scheduledTrips =  (AbstractSwitchableDrawerItem) new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Scheduled").withIdentifier(8).withSelectable(false);
		unAssignedTrips =  (AbstractSwitchableDrawerItem) new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Unassigned").withIdentifier(9).withSelectable(false);
		cancelledTripsSwitch =  (AbstractSwitchableDrawerItem) new SwitchDrawerItem().withSwitchEnabled(true).withName("Show Cancelled").withIdentifier(10).withSelectable(false);

		pdo_Drawer = new DrawerBuilder()
				.withActivity(this)
				.withToolbar(toolbar)
				.withDrawerGravity(Gravity.END)
				.withSliderBackgroundColor(getResources().getColor(R.color.borderGray))
				.withCloseOnClick(false)
				.addDrawerItems(
						advisor,
						new DividerDrawerItem().withIdentifier(1),
						createTrips,
						new DividerDrawerItem().withIdentifier(3),
						myTripsSwitch,
						unAssignedTrips,
						new DividerDrawerItem().withIdentifier(6),
						completedTrips,
						scheduledTrips,
						cancelledTripsSwitch
				)
				.build();

		pdo_Drawer.setSelectionAtPosition(0);
		pdoDrawerLayout = pdo_Drawer.getDrawerLayout();
		pdoDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


		pdoDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {}
			@Override
			public void onDrawerOpened(@NonNull View drawerView) {}
			@Override
			public void onDrawerClosed(@NonNull View drawerView) {
				pdoTripsV3.refreshPdoFilter();
			}
			@Override
			public void onDrawerStateChanged(int newState) {}
		});

		pdoDrawerBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(pdo_Drawer.isDrawerOpen()){
					pdo_Drawer.closeDrawer();
				}else{
					pdo_Drawer.openDrawer();
				}
			}
		});
	}

	public Drawer getPdo_Drawer(){
		return this.pdo_Drawer;
	}

	/**
	 * The button is always hidden; closing and locking happen only after a drawer has been built.
	 */
	public void closePdoDrawer(){
		pdoDrawerBtn.setVisibility(View.GONE);
		if(pdo_Drawer!=null) {
			if(pdo_Drawer.isDrawerOpen()){
				pdo_Drawer.closeDrawer();
			}
			pdoDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	/**
	 * Signs out at once when both the legacy and the V3 trip stores are empty; otherwise it asks
	 * first. Choosing OK logs each legacy trip UUID as discarded, clears the legacy offline store
	 * and signs out, and signOut then clears both stores.
	 */
	public void checkPendingTrips(){
		Box closedIterations = MyApplication.get(this)
				.getBoxStore()
				.boxFor(PdoSharedDataDb.class);

		Box closedIterationsV3 = MyApplication.get(this)
				.getBoxStore()
				.boxFor(PdoSharedDataV3Db.class);
		if (closedIterations.getAll().size()==0 && closedIterationsV3.getAll().size()==0){
			signOut();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
			builder.setMessage(getResources().getString(R.string.looseTrips));
			builder.setCancelable(true);
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					List<PdoSharedDataDb> all = MyApplication.getInstance().getBoxStore().boxFor(PdoSharedDataDb.class).getAll();
					for(PdoSharedDataDb pdoDb : all){
						// Records without a linked event or event UUID are skipped, not logged.
						if(pdoDb!=null && pdoDb.pickUpDropOffEventDb.getTarget()!=null && pdoDb.pickUpDropOffEventDb.getTarget().getEventUUID()!=null){
							Bundle bundle = AnalyticsHelper.getInstance().getBundle();
							bundle.putString("TRIP_UUID", pdoDb.pickUpDropOffEventDb.getTarget().getEventUUID());
							mFirebaseAnalytics.logEvent("trip_discard_on_sign_out", bundle);
							DebugLogsFactory.prepareGrayLogDebugData(bundle, "trip_discard_on_sign_out");
						}
					}
					PdoObjectBoxConverter.clearOfflinePdoDb();
					signOut();
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			AlertDialog alrt = builder.create();
			alrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			alrt.setCanceledOnTouchOutside(false);
			alrt.show();
		}

	}
	/**
	 * Resets the filter switches to defaults and ends notification sessions while the stored
	 * session id is still present. It then blanks the session preferences, logs out of Intercom,
	 * clears the local session, trip and dealer stores, and opens WebLogin.
	 */
	public void signOut(){
		pdoSwitch = new Boolean[]{true, false, false, true, true, false};

		Utils.storePdoSwitch(pdoSwitch, "pdoSwitch",this);
		// Must come before the session_id preference is blanked, because the legacy unsubscribe
		// reads that value.
		unSubscribeFromNotifications();
		Utils.saveSharedPreference(getString(R.string.session_id),"",this);
		Utils.saveSharedPreference("sessionJSON","",this);

		{
			Bundle bundle = AnalyticsHelper.getInstance().getBundle();
			mFirebaseAnalytics.logEvent("auth_logout", bundle);
		}

		Intercom.client().logout();
		PdoObjectBoxConverter.clearOfflinePdoDb();
		PdoObjectBoxConverterV3.clearOfflinePdoDb();
		MobileSessionConvertor.clearMobileSessionDb();
		LoginUtils.clearSessionExtendedDboResponseDb();
		LoginUtils.clearMultiDealerDb();
		// force_logout is set back to "false" once the sign-out cleanup is done.
		Utils.saveSharedPreference("force_logout", "false", this);
		startActivity(new Intent(this, WebLogin.class));
	}

	/**
	 * Multi-dealer mode ends one mobile session per stored dealer associate that has a session id;
	 * legacy mode runs a single unsubscribe task with the stored session id.
	 */
	public void unSubscribeFromNotifications() {
		if(PickupDeliveryV3Utils.isMultyiDealerActive()){

			List<DealerAssociateLiteMobileDb> all = MyApplication.getInstance().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class).getAll();
			for(DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb : all){
				if( dealerAssociateLiteMobileDb!=null && dealerAssociateLiteMobileDb.getSessionID()!=null){
					endMobileSession(dealerAssociateLiteMobileDb.getSessionID());
				}
			}

		}else{
			new UnsubscribeAsyncTask().execute(Utils.getSharedPreferenceValue((getString(R.string.session_id)),this),"https://app.example/");
		}
	}
	/**
	 * Both help screens hide the filter drawer first, then push a web view fragment onto the back
	 * stack.
	 */
	public void openHelpCenter(){
		closePdoDrawer();
		FragmentWithWebView webViewFrag = getWebViewFragment(Utils.HELP_CENTER_URL, "Help Center");
		getFragmentManager().beginTransaction().replace(R.id.content_frame, webViewFrag).addToBackStack("helpcenter").commit();
	}

	public void submitSupport(){
		closePdoDrawer();
		FragmentWithWebView webViewFrag = getWebViewFragment(Utils.SUPPORT_TICKET_URL, "Submit Support Ticket");
		getFragmentManager().beginTransaction().replace(R.id.content_frame, webViewFrag).addToBackStack("support").commit();
	}

	/**
	 * Fire-and-forget: the session id is sent with a "kid=" prefix and the platform "ANDROID", and
	 * both callbacks ignore the result.
	 */
	private void endMobileSession(String sessionID){
		multiDealerCustomServices.endMobileSession("kid=" + sessionID,"ANDROID").enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});
	}

	/**
	 * CLEAR_TOP with NEW_TASK relaunches the app's launcher activity, and finish closes this one
	 * so the app restarts from the new session.
	 */
	private void restartApp(){
		Intent mStartActivity = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mStartActivity);
		finish();
	}

	/**
	 * Asks for confirmation, then deletes the stored user whose UUID matches (the last match if
	 * several) and rebuilds the advisor-only list used while the user list is open.
	 */
	public void removeUser(final String UUID, String name ){
		final String message = "Are you sure you want to remove the user " + name + "?";
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Box multiUserBox = MyApplication.get(NavBarActivity.this)
						.getBoxStore()
						.boxFor(MultiUserDb.class);

				List<MultiUserDb> all = multiUserBox.getAll();
				MultiUserDb toRemove = null;
				for (MultiUserDb userDetails : all){
					if(userDetails.getUserUUID().equals(UUID)){
						toRemove=userDetails;
					}
				}
				if(toRemove!=null){
					multiUserBox.remove(toRemove);
				}

				// emptyMenuData rereads the user box, so the removed user disappears from the list
				// at once.
				emptyMenuData();
				expandableListAdapter.setListData(NavBarActivity.this, headerList, childList);
				expandableListAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alrt = builder.create();
		alrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		alrt.setCanceledOnTouchOutside(false);
		alrt.show();
	}


	/**
	 * Finds the signed-in advisor's UUID: in multi-dealer mode the first stored user, in legacy
	 * mode the session's associate, and "" when neither exists. If the stored associate id is
	 * non-empty, differs and inspections exist, a dialog lets the user discard them or log out.
	 */
	private void deleteInspectonOtherAdvisor() {
		String advisorUUID ="";
		if(PickupDeliveryV3Utils.isMultyiDealerActive()){
			Box uDetailsBox = MyApplication.get(this)
					.getBoxStore()
					.boxFor(UserExtendedWithDealerAssociateMinimalDTODb.class);
			// Take the UUID of the first stored user, if any
			if(uDetailsBox.getAll().size() != 0) {
				// Only the first stored user is read; the break stops the loop after one
				// iteration.
				for(UserExtendedWithDealerAssociateMinimalDTODb uDetailDb : (List<UserExtendedWithDealerAssociateMinimalDTODb>)uDetailsBox.getAll()){
					advisorUUID = uDetailDb.getUuid();
					break;
				}
			}
		}else{
			try {
				advisorUUID = MyApplication.get(this).getSession().getDealerUser().getDealerAssociate().getUuid();
			} catch (NoSessionFoundException e) {
				e.printStackTrace();
			}
		}

		final String signedInAdvisor = advisorUUID;
		// The comparison ignores case; an empty stored id skips the dialog, e.g. stored "" with
		// current "B" goes straight to saving "B".
		if(!advisorUUID.equalsIgnoreCase(Utils.getAssociateID(this)) && !"".equals(Utils.getAssociateID(this)) ){
			final Box<WalkaroundData> walkaroundDataBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);
			int count = walkaroundDataBox.getAll().size();
			if (count!=0){
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
				builder.setMessage(getResources().getString(R.string.looseInspectionsOtherAdv));
				builder.setCancelable(true);
				builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each inspection UUID is logged as discarded before the data is cleared,
						// because the clear removes the records being read.
						for(WalkaroundData data : walkaroundDataBox.getAll()){
							if(data.getActualInspectionID() != null && !data.getActualInspectionID().isEmpty()){
								Bundle bundle = AnalyticsHelper.getInstance().getBundle();
								bundle.putString("inspection_uuid", data.getActualInspectionID());
								mFirebaseAnalytics.logEvent("inspection_discard_on_logout", bundle);
								DebugLogsFactory.prepareGrayLogDebugData(bundle, "inspection_discard_on_logout");
							}
						}
						MultiUserUtils.clearInspectionData();
						// The new advisor is saved only after the old inspections are gone, so the
						// next launch does not warn again.
						Utils.saveAssociateID(signedInAdvisor, NavBarActivity.this);

						dialog.cancel();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.logout_title), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The second button signs out through the pending-trip check, leaving the
						// old advisor's inspections in place.
						checkPendingTrips();
					}
				});
				AlertDialog alrt = builder.create();
				alrt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				alrt.setCanceledOnTouchOutside(false);
				// Not cancelable, so back cannot dismiss it and the user must choose one of the
				// two buttons.
				alrt.setCancelable(false);
				alrt.show();
				// Returns so the new advisor id is not saved until the user accepts the discard.
				return;
			}
		}

		// The inspections on the device are now this advisor's: the next advisor who signs in
		// is compared with this one, and the uploader prunes only this advisor's completed ones.
		Utils.saveAssociateID(signedInAdvisor, this);
	}
}
