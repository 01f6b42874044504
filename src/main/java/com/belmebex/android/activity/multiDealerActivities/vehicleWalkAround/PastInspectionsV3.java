/*
 * Runs a dashboard of a dealer associate's inspections in four sections: local uploads still in
 * progress, recent regular walkarounds, recent technician inspections, and technician inspections
 * whose customer message is sent, pending or ready to send. Each resume reloads five saved switch
 * states, syncs a side drawer of switches, and refreshes every section. The switches hide sections
 * or narrow lists to the associate's own inspections, and they take effect when the drawer closes.
 * Server sections ask for six items, show five and offer a see-more link. Rows can open a hotspot
 * viewer, cancel a pending message, or send a report through chained network steps.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.AbstractSwitchableDrawerItem;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.customView.CurrentlyUploadingAdapter;
import com.belmebex.android.customView.CustomerSearchAdapter;
import com.belmebex.android.customView.multiDealerAdapters.PastWalkAroundAdapterV3;
import com.belmebex.android.customView.multiDealerAdapters.SentToCustInspectionAdapterV3;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.CustomerInfoWithDealerOrderInfo;
import com.belmebex.android.model.CustomerWithDealerOrderListResponse;
import com.belmebex.android.model.HotSpotViewerUnit;
import com.belmebex.android.model.InspectionUnitHolder;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.Template;
import com.belmebex.android.model.TemplateFetchResponse;
import com.belmebex.android.model.TemplateFilters;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.UpdateVisualInspectionResponse;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VisualHotspot;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerSearchRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundStatusUpdateRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.CustomerWalkaroundUpdateResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.VehicleInspectionData;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.WalkaroundFilterRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.WalkaroundFiltersV3;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;
import com.belmebex.android.vehicle.walkaround.HotspotViewer;
import com.belmebex.android.vehicle.walkaround.PastInspectionsListGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import timber.log.Timber;

public class PastInspectionsV3 extends AppCompatActivity {
    /**
     * Starts empty, then onCreate overwrites it with the intent extra, which may be null. It is
     * forwarded to every see-more screen and to the message screen, and sendReport replaces it
     * with the dealer of the inspection being reported.
     */
    private String dealerUUID = "";
    /**
     * Both are boxed from the mId of the associate record's related department and dealer, first
     * in onCreate and again in sendReport. They are handed to the thread lookup and stored in the
     * thread data for the message screen.
     */
    private Long departmentID, dealerID;

    /**
     * Associate record that scopes the screen. Its user UUID drives the "only my inspections"
     * request filter, its session ID goes into the short-URL and template requests, and
     * showMessageActivity converts it into the app session.
     */
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    /**
     * Built once by prepareInspectionFilter and kept across resumes; later resumes only swap its
     * switch items by identifier.
     */
    public Drawer inspectionDrawer;
    private ImageButton inspectionDrawerBtn;
    /**
     * Current drawer switch items. Each on/off helper replaces its field with a newly built item
     * that has the same identifier, so setDrawerClickListners must run again afterwards to put
     * listeners on the new objects.
     */
    private AbstractSwitchableDrawerItem omiSwitch,cuSwitch,pwSwitch,ptiSwitch,stcSwitch;
    /**
     * Flags in saved order: only-my-inspections, currently uploading, past walkarounds, past tech
     * inspections, sent to customer. All default to true. switchChanged is set only by the
     * only-my-inspections switch, and refreshInspectionFilter reads it when the drawer closes to
     * decide whether data must be reloaded.
     */
    private Boolean omiSwitchState = true,cuSwitchState = true,pwSwitchState = true,ptiSwitchState = true,stcSwitchState = true,switchChanged = false;
    /**
     * Set by the currently-uploading refresh button so an empty local list produces a one-time
     * toast. It is cleared only on that empty path, so after a non-empty refresh it stays set
     * until some later call finds the list empty.
     */
    private Boolean cuRefreshSwitch = false;
    /**
     * Five-element array stored through Utils under the key "inspectionSwitch"; its index order
     * matches the flag order above.
     */
    private Boolean []inspectionSwitch;
    private LinearLayout currentlyUploading, pastWalkarounds, pastTechInspections, sentToCustomer;
    private LinearLayout noCurrentUploads, noPastWalkarounds, currentSeeMore, pwSeeMore;
    private ListView cuListView, pastWalkaroundsListView;
    private ProgressBar pwProgressBar;
    private RelativeLayout progressBar;
    /**
     * currentListAll is every local upload from the list generator. currentList is the first five
     * of them (a subList view when there are five or more) and backs both the adapter and the row
     * click lookup.
     */
    private List<InspectionUnitHolder> currentListAll,currentList;
    private List<HotSpotViewerUnit> hotSpotList;
    /**
     * Two instances of the same adapter class, one per section. Each is created on the section's
     * first non-empty result and afterwards only receives new data.
     */
    private PastWalkAroundAdapterV3 pastWalkaroundAdapter,pastTechnicianAdapter;
    private CurrentlyUploadingAdapter currentlyUploadingAdapter;
    /**
     * pwListAll is the received list, narrowed to the associate's own when that switch is on.
     * pwListRegular keeps REGULAR and uncategorized entries, and pwList is the first five of those
     * that are shown.
     */
    private List<VehicleInspectionData> pwListAll, pwList, pwListRegular;
    private ListView sentToCustomerListView;
    private ListView pasttechInspectionsListView;
    /**
     * Same three-step split as the walkaround lists, keeping only TECHNICIAN entries.
     */
    private List<VehicleInspectionData>ptiListAll, ptiList, ptiListTechnician;
    private SentToCustInspectionAdapterV3 sentToCustInspectionAdapter;
    private LinearLayout ptiSeeMore, stcSeeMore;
    private ProgressBar ptiprogressBar;
    /**
     * Same split for the sent-to-customer section, keeping entries whose message status is SENT,
     * PENDING or READY_TO_SEND.
     */
    private List<VehicleInspectionData> stcListAll, stcList, stcListMsg;
    /**
     * Last inspection list received by each section's fetch, replaced on every 200 response that
     * carries data.
     */
    private List<VehicleInspectionData> inspectionWalkaroundCopy, inspectiontechCopy, inspectionStcCopy;
    private LinearLayout noPasttechInspections, noSentToCustomer;
    private ProgressBar stcProgressBar;
    /**
     * Injected in onCreate; used for the three section fetches and for cancelling a customer
     * message.
     */
    @Inject
    VehicleInspectionService vehicleInspectionService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_inspections_v3);
        // Injection has to happen before any injected service is used; the first fetches run
        // later, in onResume.
        MyApplication.get(this).getAppComponent().inject(this);
        dealerUUID = getIntent().getStringExtra("dealerUUID");
        // An explicit dealer in the launching intent wins. A null or blank value falls back to the
        // dealer of the logged-in session.
        if(dealerUUID !=null && !dealerUUID.trim().isEmpty())
        {
            dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        }
        else
        {
            try {
                // A NoSessionFoundException here is only printed, and the associate record is left
                // as it was.
                dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(MyApplication.getInstance().getSession().getDealerUser().getDealer().getUuid());
            } catch (NoSessionFoundException e) {
                e.printStackTrace();
            }
        }
        // Department and dealer IDs are read through the record's related entities and kept as
        // Long for the later thread lookup.
        departmentID = Long.valueOf(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getmId());
        dealerID = Long.valueOf(dealerAssociateLiteMobileDb.dealer.getTarget().getmId());
        // Views must be bound before setupCustomerSearch, which attaches the search adapter and
        // listeners to them.
        assignViews();
        setupCustomerSearch();
        // A separate Retrofit instance with the scalars converter, so the short-URL call can
        // return its body as a plain String instead of parsed JSON. getInspectionReportUrl is its
        // only user.
        retrofitCustom= new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://app.example/").build();

    }
    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer first; only a second press leaves the screen.
        if (inspectionDrawer.isDrawerOpen())
        {
            inspectionDrawer.closeDrawer();
        } else
        {
            super.onBackPressed();
        }
    }
    @Override
    protected void onResume()
    {
        // The order matters. Saved switch states load first because every later step reads them.
        // Visibility is applied next, then the drawer is built or synced with those states. The
        // listeners need the switch items just created, and the sections are reloaded last, so
        // every return to this screen refreshes all four.
        super.onResume();
        getTripSwitchState();
        applyInspectionFilter();
        prepareInspectionFilter();
        setDrawerClickListners();
        assignClickListeners();
        populateFilters();
    }
    private void assignViews()
    {
        // Binds the section containers, empty placeholders, see-more links, lists, progress
        // indicators and search views. searchVinLabel and the two search views are fields declared
        // further down the class.
        inspectionDrawerBtn = (ImageButton)findViewById(R.id.inspectionDrawerBtn);
        currentlyUploading = (LinearLayout)findViewById(R.id.currentlyUploading);
        pastWalkarounds = (LinearLayout)findViewById(R.id.pastWalkarounds);
        pastTechInspections = (LinearLayout)findViewById(R.id.pastTechInspections);
        sentToCustomer = (LinearLayout)findViewById(R.id.sentToCustomer);
        // Hint label that applyInspectionFilter shows only when all four sections are switched
        // off.
        searchVinLabel = findViewById(R.id.searchVinLabel);

        noCurrentUploads = (LinearLayout)findViewById(R.id.noCurrentUploads);
        noPastWalkarounds = (LinearLayout)findViewById(R.id.noPastWalkarounds);

        currentSeeMore = (LinearLayout)findViewById(R.id.currentSeeMore);
        pwSeeMore = (LinearLayout)findViewById(R.id.pwSeeMore);
        ptiSeeMore = (LinearLayout)findViewById(R.id.ptiSeeMore);
        stcSeeMore = (LinearLayout)findViewById(R.id.stcSeeMore);

        cuListView = (ListView)findViewById(R.id.cuListView);
        pastWalkaroundsListView = (ListView)findViewById(R.id.pastWalkaroundsListView);
        pasttechInspectionsListView = (ListView)findViewById(R.id.pasttechInspectionsListView);
        sentToCustomerListView = (ListView)findViewById(R.id.sentToCustomerListView);
        noPasttechInspections = (LinearLayout) findViewById(R.id.noPasttechInspections);
        noSentToCustomer = (LinearLayout) findViewById(R.id.noSentToCustomer);

        pwProgressBar = (ProgressBar) findViewById(R.id.pwProgressbar);
        ptiprogressBar = (ProgressBar) findViewById(R.id.ptiProgressbar);
        stcProgressBar = (ProgressBar) findViewById(R.id.stcProgressbar);
        progressBar = (RelativeLayout) findViewById(R.id.progressBar);

        customerSearchResultListView = findViewById(R.id.customerSearchResultListView);
        searchView = findViewById(R.id.pastInspectionsSearchView);
    }
    private void assignClickListeners()
    {
        // Runs on every resume. setOnClickListener replaces the previous listener, so repeated
        // calls do not stack handlers.
        inspectionDrawerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(inspectionDrawer.isDrawerOpen())
                {
                    inspectionDrawer.closeDrawer();
                }
                else
                {
                    inspectionDrawer.openDrawer();
                }
            }
        });

        // Currently uploading see-more opens the pending list screen for the same dealer.
        currentSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent seeMoreCurrent = new Intent(PastInspectionsV3.this, PendingInspectionListV3.class);
                seeMoreCurrent.putExtra("dealerUUID",dealerUUID);
                startActivity(seeMoreCurrent);
            }
        });
        // The three server sections share one calendar screen, and the intentType extra ("pw",
        // "pti" or "stc") tags which section asked for it.
        pwSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent seeMoreCalendar = new Intent(PastInspectionsV3.this, PastInspectionsCalendarV3.class);
                seeMoreCalendar.putExtra("intentType","pw");
                seeMoreCalendar.putExtra("dealerUUID",dealerUUID);
                startActivity(seeMoreCalendar);
            }
        });
        ptiSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent seeMoreCalendar = new Intent(PastInspectionsV3.this, PastInspectionsCalendarV3.class);
                seeMoreCalendar.putExtra("intentType","pti");
                seeMoreCalendar.putExtra("dealerUUID",dealerUUID);
                startActivity(seeMoreCalendar);
            }
        });
        stcSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent seeMoreCalendar = new Intent(PastInspectionsV3.this, PastInspectionsCalendarV3.class);
                seeMoreCalendar.putExtra("intentType","stc");
                seeMoreCalendar.putExtra("dealerUUID",dealerUUID);
                startActivity(seeMoreCalendar);
            }
        });
    }
    private void applyInspectionFilter()
    {
        // Maps each section flag to VISIBLE or GONE. The only-my-inspections flag has no section
        // of its own, so it never changes visibility here.
        if(cuSwitchState)
        {
            currentlyUploading.setVisibility(View.VISIBLE);
        }
        else
        {
            currentlyUploading.setVisibility(View.GONE);
        }
        if(pwSwitchState)
        {
            pastWalkarounds.setVisibility(View.VISIBLE);
        }
        else
        {
            pastWalkarounds.setVisibility(View.GONE);
        }
        if(ptiSwitchState)
        {
            pastTechInspections.setVisibility(View.VISIBLE);
        }
        else
        {
            pastTechInspections.setVisibility(View.GONE);

        }
        if(stcSwitchState)
        {
            sentToCustomer.setVisibility(View.VISIBLE);
        }
        else
        {
            sentToCustomer.setVisibility(View.GONE);
        }
        // Example: with all four section flags false, every container is hidden and the search
        // hint appears; turning any one back on hides the hint again.
        if(!cuSwitchState && !pwSwitchState && !ptiSwitchState && !stcSwitchState )
        {
            searchVinLabel.setVisibility(View.VISIBLE);
        }
        else
        {
            searchVinLabel.setVisibility(View.GONE);
        }
        // Runs on every resume and every drawer close. It reloads data only when the
        // only-my-inspections switch changed.
        refreshInspectionFilter();
    }

    private void refreshInspectionFilter()
    {
        // Only the only-my-inspections switch changes what is requested and how lists are
        // narrowed. Section switches just hide views, so they need no reload. Clearing the flag
        // stops the next drawer close from reloading again.
        if(switchChanged)
        {
            populateFilters();
            switchChanged= false;
        }
    }

    /**
     * Public and taking a View, the shape of an onClick handler named in a layout. The list,
     * placeholder and see-more are hidden and the spinner shown until the callback's populate or
     * empty path restores them. When offline only a toast appears and the current rows stay.
     */
    public void refreshRegularWalkarounds(View v)
    {
        if(Utils.isNetworkAvailable(this))
        {
            pwProgressBar.setVisibility(View.VISIBLE);
            pwSeeMore.setVisibility(View.GONE);
            noPastWalkarounds.setVisibility(View.GONE);
            pastWalkaroundsListView.setVisibility(View.GONE);
            fetchRegularWalkarounds();
        } else
        {
            Toast.makeText(PastInspectionsV3.this, R.string.noInternet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same refresh pattern for the technician section. Its fetch ends in
     * populatepastTechInspections or emptyPastInspections(2), either of which hides the spinner
     * again.
     */
    public void refreshTechWalkarounds(View v)
    {
        if(Utils.isNetworkAvailable(this))
        {
            ptiprogressBar.setVisibility(View.VISIBLE);
            ptiSeeMore.setVisibility(View.GONE);
            noPasttechInspections.setVisibility(View.GONE);
            pasttechInspectionsListView.setVisibility(View.GONE);
            fetchTechWalkarounds();
        } else
        {
            Toast.makeText(PastInspectionsV3.this, R.string.noInternet, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same refresh pattern for the sent-to-customer section. It is also reused after a message is
     * cancelled.
     */
    public void refreshStc(View v)
    {
        if(Utils.isNetworkAvailable(this))
        {
            stcProgressBar.setVisibility(View.VISIBLE);
            stcSeeMore.setVisibility(View.GONE);
            noSentToCustomer.setVisibility(View.GONE);
            sentToCustomerListView.setVisibility(View.GONE);
            fetchSentToCustomer();
        } else
        {
            Toast.makeText(PastInspectionsV3.this, R.string.noInternet, Toast.LENGTH_SHORT).show();
        }
    }
    private void fetchWalkarounds()
    {
        // Puts all three server sections into their loading state, then starts three independent
        // requests. They may finish in any order, and each callback touches only its own section's
        // views.
        pwProgressBar.setVisibility(View.VISIBLE);
        ptiprogressBar.setVisibility(View.VISIBLE);
        stcProgressBar.setVisibility(View.VISIBLE);

        pwSeeMore.setVisibility(View.GONE);
        ptiSeeMore.setVisibility(View.GONE);
        stcSeeMore.setVisibility(View.GONE);

        noPastWalkarounds.setVisibility(View.GONE);
        noPasttechInspections.setVisibility(View.GONE);
        noSentToCustomer.setVisibility(View.GONE);

        pastWalkaroundsListView.setVisibility(View.GONE);
        pasttechInspectionsListView.setVisibility(View.GONE);
        sentToCustomerListView.setVisibility(View.GONE);
        fetchRegularWalkarounds();
        fetchTechWalkarounds();
        fetchSentToCustomer();
    }
    private void fetchSentToCustomer()
    {
        // The request differs from the technician fetch only in the section it fills. When
        // only-my-inspections is on, the associate's user UUID is the single DA filter; otherwise
        // no DA filter is set and all associates' inspections come back.
        WalkaroundFilterRequest walkaroundFilterRequest = new WalkaroundFilterRequest();
        WalkaroundFiltersV3 walkaroundFiltersV3 = new WalkaroundFiltersV3();
        List<String> daList = new ArrayList<>();
        if(omiSwitchState) {
            daList.add(PickupDeliveryV3Utils.getUserUUID(dealerAssociateLiteMobileDb));
            walkaroundFiltersV3.setWalkaroundDAUserUUIDList(daList);
        }
        List<String> statusList2  = new ArrayList<>();
        statusList2.addAll(Arrays.asList("SENT","PENDING","READY_TO_SEND"));
        List<String> categoryList = new ArrayList<>();
        categoryList.add("TECHNICIAN");
        // A page of six lets the populate step show five rows and still tell whether more exist:
        // see-more appears only when more than five items survive filtering.
        walkaroundFiltersV3.setPageSize(6);
        walkaroundFiltersV3.setDealerUUIDList(PickupDeliveryV3Utils.getAllWalkAroundDealerUUIDList());
        walkaroundFiltersV3.setInspectionCategories(categoryList);
        walkaroundFilterRequest.setFilterDepartmentUUID(PickupDeliveryV3Utils.getAllWalkAroundDeptUUIDList());
        walkaroundFilterRequest.setWalkaroundFilters(walkaroundFiltersV3);

        // Retrofit delivers these callbacks on the main thread, so the views can be changed
        // directly.
        vehicleInspectionService.getVehicleInspectionDataForCustomerV3(walkaroundFilterRequest).enqueue(new Callback<CustomerWalkaroundResponse>() {
            @Override
            public void onResponse(Call<CustomerWalkaroundResponse> call, Response<CustomerWalkaroundResponse> response) {
                // Only a 200 carrying an inspection list fills the section. A 200 without data, a
                // 204, any other code and a network failure all end in the empty placeholder, and
                // the last two also show an error toast.
                if(response.code()==200)
                {
                    if(null==response || null==response.body() || null==response.body().getInspectionData()){
                        emptyPastInspections(3);
                    }
                    else {
                        // The copy is allocated or cleared, then immediately replaced by the
                        // response's own list reference.
                        if(inspectionStcCopy==null)
                        {
                            inspectionStcCopy = new ArrayList<>();
                        }
                        else
                        {
                            inspectionStcCopy.clear();
                        }
                        inspectionStcCopy = response.body().getInspectionData();
                        populateSentToCustomer(response.body().getInspectionData());
                    }
                } else if(response.code()==204)
                {
                    emptyPastInspections(3);
                }
                else
                {
                    Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    emptyPastInspections(3);
                }
            }

            @Override
            public void onFailure(Call<CustomerWalkaroundResponse> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                emptyPastInspections(3);
            }
        });
    }

    /**
     * Same request as the sent-to-customer fetch with the TECHNICIAN category. Every outcome
     * routes to section 2 of emptyPastInspections or to populatepastTechInspections.
     */
    private void fetchTechWalkarounds()
    {
        WalkaroundFilterRequest walkaroundFilterRequest = new WalkaroundFilterRequest();
        WalkaroundFiltersV3 walkaroundFiltersV3 = new WalkaroundFiltersV3();
        List<String> daList = new ArrayList<>();
        if(omiSwitchState) {
            daList.add(PickupDeliveryV3Utils.getUserUUID(dealerAssociateLiteMobileDb));
            walkaroundFiltersV3.setWalkaroundDAUserUUIDList(daList);
        }
        List<String> categoryList = new ArrayList<>();
        categoryList.add("TECHNICIAN");
        walkaroundFiltersV3.setPageSize(6);
        walkaroundFiltersV3.setDealerUUIDList(PickupDeliveryV3Utils.getAllWalkAroundDealerUUIDList());
        walkaroundFiltersV3.setInspectionCategories(categoryList);
        walkaroundFilterRequest.setFilterDepartmentUUID(PickupDeliveryV3Utils.getAllWalkAroundDeptUUIDList());
        walkaroundFilterRequest.setWalkaroundFilters(walkaroundFiltersV3);

        vehicleInspectionService.getVehicleInspectionDataForCustomerV3(walkaroundFilterRequest).enqueue(new Callback<CustomerWalkaroundResponse>() {
            @Override
            public void onResponse(Call<CustomerWalkaroundResponse> call, Response<CustomerWalkaroundResponse> response) {
                if(response.code()==200)
                {
                    if(null==response || null==response.body() || null==response.body().getInspectionData()){
                        emptyPastInspections(2);
                    }
                    else {
                        if(inspectiontechCopy==null)
                        {
                            inspectiontechCopy = new ArrayList<>();
                        }
                        else
                        {
                            inspectiontechCopy.clear();
                        }
                        inspectiontechCopy = response.body().getInspectionData();
                        populatepastTechInspections(response.body().getInspectionData());
                    }
                } else if(response.code()==204)
                {
                    emptyPastInspections(2);
                }
                else
                {
                    Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    emptyPastInspections(2);
                }
            }

            @Override
            public void onFailure(Call<CustomerWalkaroundResponse> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                emptyPastInspections(2);
            }
        });
    }

    /**
     * Same request shape with the REGULAR category. Results go to populatepastWalkarounds, and
     * every failure path goes to section 1.
     */
    private void fetchRegularWalkarounds()
    {
        WalkaroundFilterRequest walkaroundFilterRequest = new WalkaroundFilterRequest();
        WalkaroundFiltersV3 walkaroundFiltersV3 = new WalkaroundFiltersV3();
        List<String> daList = new ArrayList<>();
        if(omiSwitchState) {
            daList.add(PickupDeliveryV3Utils.getUserUUID(dealerAssociateLiteMobileDb));
            walkaroundFiltersV3.setWalkaroundDAUserUUIDList(daList);
        }
        List<String> categoryList = new ArrayList<>();
        categoryList.add("REGULAR");
        walkaroundFiltersV3.setPageSize(6);
        walkaroundFiltersV3.setDealerUUIDList(PickupDeliveryV3Utils.getAllWalkAroundDealerUUIDList());
        walkaroundFiltersV3.setInspectionCategories(categoryList);
        walkaroundFilterRequest.setFilterDepartmentUUID(PickupDeliveryV3Utils.getAllWalkAroundDeptUUIDList());
        walkaroundFilterRequest.setWalkaroundFilters(walkaroundFiltersV3);

        vehicleInspectionService.getVehicleInspectionDataForCustomerV3(walkaroundFilterRequest).enqueue(new Callback<CustomerWalkaroundResponse>() {
            @Override
            public void onResponse(Call<CustomerWalkaroundResponse> call, Response<CustomerWalkaroundResponse> response) {
                if(response.code()==200)
                {
                    if(null==response || null==response.body() || null==response.body().getInspectionData()){
                        emptyPastInspections(1);
                    }
                    else {
                        if(inspectionWalkaroundCopy==null)
                        {
                            inspectionWalkaroundCopy = new ArrayList<>();
                        }
                        else
                        {
                            inspectionWalkaroundCopy.clear();
                        }
                        inspectionWalkaroundCopy = response.body().getInspectionData();
                        populatepastWalkarounds(response.body().getInspectionData());
                    }
                }
                else if (response.code()==204)
                {
                    emptyPastInspections(1);
                }
                else
                {
                    Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    emptyPastInspections(1);
                }
            }

            @Override
            public void onFailure(Call<CustomerWalkaroundResponse> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                emptyPastInspections(1);
            }
        });
    }
    /**
     * Returns a new list in the original order, keeping entries whose dealer associate UUID
     * PickupDeliveryV3Utils.hasMatchingDA accepts. Null input gives an empty list, which is how
     * the empty paths stay safe when the switch is on. The request already carries the same DA
     * filter, and this repeats it on the received data.
     */
    private List<VehicleInspectionData> getMyInspections(List<VehicleInspectionData> data) {

        List<VehicleInspectionData> myInspections = new ArrayList<>();
        if(data!=null) {
            for (VehicleInspectionData currentInspection : data) {
                if (PickupDeliveryV3Utils.hasMatchingDA(currentInspection.getDealerAssociateUUID())) {
                    myInspections.add(currentInspection);
                }
            }
        }
        return myInspections;
    }
    /**
     * Pipeline: narrow to own inspections if switched on, keep messaging statuses, take five, then
     * show rows or the placeholder. Example: six received, all PENDING gives stcListMsg of 6,
     * stcList of the first 5, and see-more because 6 > 5. With exactly five, all five show and
     * see-more stays hidden.
     */
    private void populateSentToCustomer(List<VehicleInspectionData> list)
    {
        stcListAll = new ArrayList<>();
        stcList = new ArrayList<>();
        stcListMsg = new ArrayList<>();
        if(omiSwitchState) {
            stcListAll = getMyInspections(list);
        } else if(list!=null) {
            stcListAll = list;
        }
        for(VehicleInspectionData visd: stcListAll)
        {
            // Status is matched case-insensitively, and entries with a null status are dropped.
            if(visd.getInspectionMessageStatus()!=null && (visd.getInspectionMessageStatus().equalsIgnoreCase("SENT") || visd.getInspectionMessageStatus().equalsIgnoreCase("PENDING")||visd.getInspectionMessageStatus().equalsIgnoreCase("READY_TO_SEND")))
            {
                stcListMsg.add(visd);
            }
        }
        if(stcListMsg!=null && stcListMsg.size()>=5)
        {
            // subList returns a view backed by stcListMsg rather than a copy. stcListMsg is
            // rebuilt as a new list on the next call, so the view handed to the adapter is not
            // disturbed.
            stcList = stcListMsg.subList(0,5);
        }
        else if(stcListMsg!=null)
        {
            stcList = stcListMsg;
        }

        if(stcList.size()!=0) {
            stcProgressBar.setVisibility(View.GONE);
            noSentToCustomer.setVisibility(View.GONE);
            if (stcListMsg != null && stcListMsg.size() > 5) {
                stcSeeMore.setVisibility(View.VISIBLE);
            } else {
                stcSeeMore.setVisibility(View.GONE);
            }
            sentToCustomerListView.setVisibility(View.VISIBLE);

            // The adapter is created and attached on the first non-empty result; later calls only
            // replace its data. On both paths the height helper runs after the adapter already
            // holds the new rows.
            if(sentToCustInspectionAdapter==null)
            {
                sentToCustInspectionAdapter = new SentToCustInspectionAdapterV3(this);
                sentToCustInspectionAdapter.setVehicleInspectionSaveDatas(stcList);
                sentToCustomerListView.setAdapter(sentToCustInspectionAdapter);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(sentToCustomerListView);
                sentToCustInspectionAdapter.notifyDataSetChanged();
            }
            else
            {
                sentToCustInspectionAdapter.setVehicleInspectionSaveDatas(stcList);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(sentToCustomerListView);
                sentToCustInspectionAdapter.notifyDataSetChanged();
            }

        }
        else
        {
            // Empty path: the list, spinner and see-more are hidden and the placeholder shown. The
            // adapter keeps its previous rows behind the hidden list.
            sentToCustomerListView.setVisibility(View.GONE);
            stcProgressBar.setVisibility(View.GONE);
            noSentToCustomer.setVisibility(View.VISIBLE);
            stcSeeMore.setVisibility(View.GONE);
        }
    }
    /**
     * Same pipeline as the sent-to-customer section, keeping TECHNICIAN entries only.
     * Uncategorized entries are dropped here, unlike in the walkaround section. A null list skips
     * narrowing and leaves ptiListAll empty whatever the switch says.
     */
    private void populatepastTechInspections(List<VehicleInspectionData> list){

        ptiListAll = new ArrayList<>();
        ptiList = new ArrayList<>();
        ptiListTechnician = new ArrayList<>();
        if(list!=null) {
            if (omiSwitchState) {
                ptiListAll = getMyInspections(list);
            } else if (list != null) {
                ptiListAll = list;
            }

        }
        for(VehicleInspectionData visd: ptiListAll)
        {
            if(visd.getInspectionCategory()!=null && visd.getInspectionCategory().equalsIgnoreCase("TECHNICIAN"))
            {
                ptiListTechnician.add(visd);
            }
        }
        if(ptiListTechnician!=null && ptiListTechnician.size()>=5)
        {
            ptiList = ptiListTechnician.subList(0,5);
        }
        else if(ptiListTechnician!=null)
        {
            ptiList = ptiListTechnician;
        }

        if(ptiList.size()!=0) {
            ptiprogressBar.setVisibility(View.GONE);
            noPasttechInspections.setVisibility(View.GONE);
            if (ptiListTechnician != null && ptiListTechnician.size() > 5) {
                ptiSeeMore.setVisibility(View.VISIBLE);
            } else {
                ptiSeeMore.setVisibility(View.GONE);
            }
            pasttechInspectionsListView.setVisibility(View.VISIBLE);
            if(pastTechnicianAdapter==null)
            {
                pastTechnicianAdapter = new PastWalkAroundAdapterV3(this);
                pastTechnicianAdapter.setVehicleInspectionSaveDatas(ptiList);
                pasttechInspectionsListView.setAdapter(pastTechnicianAdapter);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(pasttechInspectionsListView);
                pastTechnicianAdapter.notifyDataSetChanged();
            }
            else
            {
                pastTechnicianAdapter.setVehicleInspectionSaveDatas(ptiList);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(pasttechInspectionsListView);
                pastTechnicianAdapter.notifyDataSetChanged();
            }

        }
        else
        {
            ptiprogressBar.setVisibility(View.GONE);
            noPasttechInspections.setVisibility(View.VISIBLE);
            pasttechInspectionsListView.setVisibility(View.GONE);
            ptiSeeMore.setVisibility(View.GONE);

        }
    }
    /**
     * Same pipeline for regular walkarounds. A null list leaves pwListAll empty and leads to the
     * placeholder.
     */
    private void populatepastWalkarounds(List<VehicleInspectionData> list)
    {
        pwListAll = new ArrayList<>();
        pwList = new ArrayList<>();
        pwListRegular = new ArrayList<>();
        if(list!=null) {
            if (omiSwitchState) {
                pwListAll = getMyInspections(list);
            } else if (list != null) {
                pwListAll = list;
            }

        }
        for(VehicleInspectionData visd: pwListAll)
        {
            // An entry with category REGULAR (any case) or no category at all counts as a regular
            // walkaround. Example: categories [REGULAR, null, TECHNICIAN] keep the first two.
            if(visd.getInspectionCategory()!=null && visd.getInspectionCategory().equalsIgnoreCase("REGULAR"))
            {
                pwListRegular.add(visd);
            } else if(visd.getInspectionCategory()==null)
            {
                pwListRegular.add(visd);
            }
        }
        if(pwListRegular!=null && pwListRegular.size()>=5)
        {
            pwList = pwListRegular.subList(0,5);
        }
        else if(pwListRegular!=null)
        {
            pwList = pwListRegular;
        }

        if(pwList.size()!=0) {
            pwProgressBar.setVisibility(View.GONE);
            noPastWalkarounds.setVisibility(View.GONE);
            if (pwListRegular != null && pwListRegular.size() > 5) {
                pwSeeMore.setVisibility(View.VISIBLE);
            } else {
                pwSeeMore.setVisibility(View.GONE);
            }
            pastWalkaroundsListView.setVisibility(View.VISIBLE);
            if(pastWalkaroundAdapter==null)
            {
                pastWalkaroundAdapter = new PastWalkAroundAdapterV3(this);
                pastWalkaroundAdapter.setVehicleInspectionSaveDatas(pwList);
                pastWalkaroundsListView.setAdapter(pastWalkaroundAdapter);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(pastWalkaroundsListView);
                pastWalkaroundAdapter.notifyDataSetChanged();
            }
            else
            {
                pastWalkaroundAdapter.setVehicleInspectionSaveDatas(pwList);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(pastWalkaroundsListView);
                pastWalkaroundAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            pwProgressBar.setVisibility(View.GONE);
            noPastWalkarounds.setVisibility(View.VISIBLE);
            pastWalkaroundsListView.setVisibility(View.GONE);
            pwSeeMore.setVisibility(View.GONE);
        }
    }
    /**
     * Public click handler. It marks the refresh so an empty result toasts, then rebuilds the
     * section from local data without any network call.
     */
    public void refreshUploading(View v)
    {
        cuRefreshSwitch= true;
        populateCurrentlyUploading();

    }
    private void populateFilters()
    {
         // The local uploading list is rebuilt every time, online or not.
         populateCurrentlyUploading();
        // When offline, each server section goes straight to its empty placeholder, and one toast
        // covers all three.
        if(Utils.isNetworkAvailable(this)) {
            fetchWalkarounds();
        } else
        {
            emptyPastInspections(1);
            emptyPastInspections(2);
            emptyPastInspections(3);
            Toast.makeText(PastInspectionsV3.this, R.string.noInternet, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Section codes are 1 for walkarounds, 2 for tech inspections and 3 for sent to customer; any
     * other value does nothing. Each case passes null, which every populate method turns into its
     * empty state.
     */
    private void emptyPastInspections(int i)
    {
        switch (i)
        {
            case 1:
                populatepastWalkarounds(null);
                break;
            case 2:
                populatepastTechInspections(null);
                break;
            case 3:
                populateSentToCustomer(null);
                break;
        }
    }
    /**
     * Reads in-progress uploads from the list generator, shows the first five, and shows see-more
     * when there are more than five. Unlike the server sections, a new adapter and a new row
     * listener are created on every call.
     */
    private void populateCurrentlyUploading()
    {
        currentListAll = new ArrayList<>();
        currentList = new ArrayList<>();

        currentListAll = PastInspectionsListGenerator.getCurrentlyUploadingList();
        if(currentListAll!=null && currentListAll.size()>=5){
            currentList = currentListAll.subList(0,5);
        }
        else
        {
            currentList = currentListAll;
        }
        if (currentList.size() != 0) {
            noCurrentUploads.setVisibility(View.GONE);
            if(currentListAll!=null && currentListAll.size()>5){
                currentSeeMore.setVisibility(View.VISIBLE);
            }
            else
            {
                currentSeeMore.setVisibility(View.GONE);
            }
            currentlyUploadingAdapter = new CurrentlyUploadingAdapter(this);
            currentlyUploadingAdapter.setPendingCustomerList(currentList);
            cuListView.setAdapter(currentlyUploadingAdapter);
            PastInspectionsListGenerator.setListViewHeightBasedOnItems(cuListView);
            currentlyUploadingAdapter.notifyDataSetChanged();
            cuListView.setVisibility(View.VISIBLE);
            // The listener reads currentList when a row is tapped, so it always uses the list from
            // the latest call.
            cuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                    InspectionUnitHolder unit  = currentList.get(position);
                    // The unit's WalkaroundData ID is looked up in the local object store. If the
                    // record still exists the upload tracker opens for it; if not, the uploaded
                    // toast appears instead.
                    if(MyApplication.get(PastInspectionsV3.this).getBoxStore().boxFor(WalkaroundData.class).get(unit.getWalkAroundDataID())!=null)
                    {
                        Intent inspectionUploadTrackerV3Intent= new Intent(PastInspectionsV3.this, InspectionUploadTrackerV3.class);
                        inspectionUploadTrackerV3Intent.putExtra("walkAroundDataId",unit.getWalkAroundDataID());
                        startActivity(inspectionUploadTrackerV3Intent);
                    }
                    else {
                        Toast.makeText(PastInspectionsV3.this, R.string.inspectionUploaded, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else
        {
            cuListView.setVisibility(View.GONE);
            noCurrentUploads.setVisibility(View.VISIBLE);
            currentSeeMore.setVisibility(View.GONE);
            // cuRefreshSwitch is cleared here so a later automatic reload on resume does not toast
            // again.
            if(cuRefreshSwitch) // only show when cu refresh is clicked
            {
                cuRefreshSwitch=false;
                Toast.makeText(PastInspectionsV3.this, R.string.noDataAvailable, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Reads the five saved flags in saveTripSwitchState's index order. Example: a saved [false,
     * true, true, false, true] turns only-my-inspections off and hides past tech inspections.
     */
    public void getTripSwitchState()
    {
        inspectionSwitch = Utils.getPdoSwitch("inspectionSwitch",this);
        try {
            // An empty array means nothing was saved yet, so every flag turns on.
            if(inspectionSwitch.length!=0)
            {
                omiSwitchState = inspectionSwitch[0];
                cuSwitchState = inspectionSwitch[1];
                pwSwitchState = inspectionSwitch[2];
                ptiSwitchState = inspectionSwitch[3];
                stcSwitchState = inspectionSwitch[4];
            }
            else
            {
                omiSwitchState = true;
                cuSwitchState = true;
                pwSwitchState = true;
                ptiSwitchState = true;
                stcSwitchState = true;
            }
        }
        catch (Exception e)
        {
            Timber.i(e);
            omiSwitchState = true;
            cuSwitchState = true;
            pwSwitchState = true;
            ptiSwitchState = true;
            stcSwitchState = true;
        }
    }
    /**
     * Builds the filter drawer once; on a later call only its switches are replaced with the
     * current states. Switch identifiers 2, 4, 5, 6 and 7 must match the ones used in the on/off
     * helpers, which replace items by identifier.
     */
    private void prepareInspectionFilter()
    {
        // The drawer header shows the advisor's name with a gray "X" badge. It and the two
        // dividers use identifiers 0, 1 and 3, so they never clash with the switch identifiers.
        BadgeStyle blackBadge = new BadgeStyle().withTextColor(getResources().getColor(R.color.grayText));

        PrimaryDrawerItem user = new PrimaryDrawerItem().withIdentifier(0).
                withBadgeStyle(blackBadge).withBadge("X")
                .withName(Utils.getAdvisorName()).withTextColor(getResources().getColor(R.color.colorPrimary))
                .withTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener()
        {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem)
            {
                inspectionDrawer.closeDrawer();
                // The drawer is built with close-on-click off, so the header closes the drawer
                // itself. Returning false leaves the click unconsumed.
                return false;
            }
        });

        SwitchDrawerItem nonTechTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Only My Inspections").withIdentifier(2).withSelectable(false);

        // withChecked returns the same item, so omiSwitch and nonTechTripData are one object. The
        // same holds for the four switches below.
        omiSwitch = nonTechTripData.withChecked(omiSwitchState);

        SwitchDrawerItem techTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Currently Uploading").withIdentifier(4).withSelectable(false);

        cuSwitch = techTripData.withChecked(cuSwitchState);

        SwitchDrawerItem orgnTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Past Walkarounds").withIdentifier(5).withSelectable(false);

        pwSwitch = orgnTripData.withChecked(pwSwitchState);

        SwitchDrawerItem techInspections = new SwitchDrawerItem().withSwitchEnabled(true).withName("Past Tech Inspections").withIdentifier(6).withSelectable(false);

        ptiSwitch = techInspections.withChecked(ptiSwitchState);

        SwitchDrawerItem customerData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Sent to Customer").withIdentifier(7).withSelectable(false);

        stcSwitch = customerData.withChecked(stcSwitchState);

        // On a later resume the early return also skips registering the drawer listener again, so
        // the listener from the first build stays in effect.
        if (inspectionDrawer != null) {
            for (IDrawerItem item : new IDrawerItem[]{omiSwitch, cuSwitch, pwSwitch, ptiSwitch, stcSwitch})
                inspectionDrawer.updateItem(item);
            return;
        }

        // Opens from the end side with no action-bar toggle. Close-on-click is off so flipping
        // switches does not shut the drawer.
        inspectionDrawer = new DrawerBuilder()
                .withActivity(this).withActionBarDrawerToggle(false).withDrawerGravity(Gravity.END).withSliderBackgroundColor(getResources().getColor(R.color.borderGray)).withCloseOnClick(false)
                .addDrawerItems(
                        user,
                        new DividerDrawerItem().withIdentifier(1),
                        omiSwitch,
                        new DividerDrawerItem().withIdentifier(3), cuSwitch, pwSwitch, ptiSwitch, stcSwitch)
                .build();

        inspectionDrawer.setSelectionAtPosition(0);
        // Closing the drawer is when switch changes take effect. Toggles made while it is open
        // only update flags and saved state; this call then applies visibility and, if needed,
        // reloads data.
        inspectionDrawer.getDrawerLayout().setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                applyInspectionFilter();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }
    /**
     * Attaches a listener to each current switch item. Each listener calls its on/off helper,
     * which swaps in a new item and calls this method again so the new item is wired too. Then it
     * records the flag and saves all five.
     */
    private void setDrawerClickListners() {
        omiSwitch.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                // Only this switch sets switchChanged, because it changes the request filter and
                // the client-side narrowing. The reload waits for the drawer to close, so several
                // toggles cost one reload.
                if (isChecked) {
                    omiOn();
                    omiSwitchState = true;
                    switchChanged = true;
                    saveTripSwitchState();
                } else {
                    omiOff();
                    omiSwitchState = false;
                    switchChanged = true;
                    saveTripSwitchState();
                }
            }
        });
        cuSwitch.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                // Section switches leave switchChanged alone. On drawer close the section is only
                // shown or hidden with the rows it already has.
                if (isChecked)
                {
                    cuOn();
                    cuSwitchState = true;
                    saveTripSwitchState();

                } else
                {
                    cuOff();
                    cuSwitchState = false;
                    saveTripSwitchState();

                }
            }
        });
        pwSwitch.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    pwOn();
                    pwSwitchState= true;
                    saveTripSwitchState();
                } else {
                    pwOff();
                    pwSwitchState = false;
                    saveTripSwitchState();
                }
            }
        });
        ptiSwitch.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    ptiOn();
                    ptiSwitchState = true;
                    saveTripSwitchState();
                } else
                {
                    ptiOff();
                    ptiSwitchState = false;
                    saveTripSwitchState();
                }
            }
        });
        stcSwitch.withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    stcOn();
                    stcSwitchState = true;
                    saveTripSwitchState();
                } else
                {
                    stcOff();
                    stcSwitchState = false;
                    saveTripSwitchState();
                }
            }
        });
    }
    /**
     * Builds a replacement item with identifier 2 checked. updateItem replaces the drawer entry
     * with that identifier, and the listeners are reattached because the new object has none.
     */
    private void omiOn() {
        SwitchDrawerItem nonTechTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Only My Inspections")
                .withIdentifier(2).withSelectable(false);
        omiSwitch = nonTechTripData.withChecked(true);
        inspectionDrawer.updateItem(omiSwitch);
        setDrawerClickListners();
    }
    /**
     * Same replacement as omiOn, leaving identifier 2 unchecked.
     */
    private void omiOff() {
        SwitchDrawerItem nonTechTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Only My Inspections")
                .withIdentifier(2).withSelectable(false);
        omiSwitch = nonTechTripData.withChecked(false);
        inspectionDrawer.updateItem(omiSwitch);
        setDrawerClickListners();
    }
    /**
     * Identifier 4 is the currently-uploading switch; the name and identifier must match those
     * built in prepareInspectionFilter.
     */
    private void cuOn() {
        SwitchDrawerItem nonTechTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Currently Uploading")
                .withIdentifier(4).withSelectable(false);
        cuSwitch = nonTechTripData.withChecked(true);
        inspectionDrawer.updateItem(cuSwitch);
        setDrawerClickListners();
    }
    /**
     * Unchecked counterpart for identifier 4.
     */
    private void cuOff() {
        SwitchDrawerItem nonTechTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Currently Uploading")
                .withIdentifier(4).withSelectable(false);
        cuSwitch = nonTechTripData.withChecked(false);
        inspectionDrawer.updateItem(cuSwitch);
        setDrawerClickListners();
    }
    /**
     * Identifier 5 is the past-walkarounds switch.
     */
    private void pwOn() {
        SwitchDrawerItem nonTechTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Past Walkarounds")
                .withIdentifier(5).withSelectable(false);
        pwSwitch = nonTechTripData.withChecked(true);
        inspectionDrawer.updateItem(pwSwitch);
        setDrawerClickListners();
    }
    /**
     * Unchecked counterpart for identifier 5.
     */
    private void pwOff() {
        SwitchDrawerItem nonTechTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Past Walkarounds")
                .withIdentifier(5).withSelectable(false);
        pwSwitch = nonTechTripData.withChecked(false);
        inspectionDrawer.updateItem(pwSwitch);
        setDrawerClickListners();
    }

    /**
     * Identifier 6 is the past-tech-inspections switch.
     */
    private void ptiOn() {
        SwitchDrawerItem nonTechTripData = new SwitchDrawerItem().withSwitchEnabled(true)
                .withName("Past Tech Inspections").withIdentifier(6).withSelectable(false);
        ptiSwitch = nonTechTripData.withChecked(true);
        inspectionDrawer.updateItem(ptiSwitch);
        setDrawerClickListners();
    }

    /**
     * Unchecked counterpart for identifier 6.
     */
    private void ptiOff() {
        SwitchDrawerItem nonTechTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Past Tech Inspections")
                .withIdentifier(6).withSelectable(false);
        ptiSwitch = nonTechTripData.withChecked(false);
        inspectionDrawer.updateItem(ptiSwitch);
        setDrawerClickListners();
    }

    /**
     * Identifier 7 is the sent-to-customer switch.
     */
    private void stcOn() {
        SwitchDrawerItem nonTechTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Sent to Customer")
                .withIdentifier(7).withSelectable(false);
        stcSwitch = nonTechTripData.withChecked(true);
        inspectionDrawer.updateItem(stcSwitch);
        setDrawerClickListners();
    }

    /**
     * Unchecked counterpart for identifier 7.
     */
    private void stcOff() {
        SwitchDrawerItem nonTechTripData = new SwitchDrawerItem().withSwitchEnabled(true).withName("Sent to Customer")
                .withIdentifier(7).withSelectable(false);
        stcSwitch = nonTechTripData.withChecked(false);
        inspectionDrawer.updateItem(stcSwitch);
        setDrawerClickListners();
    }

    /**
     * Writes the five flags in the index order getTripSwitchState reads back, so changing the
     * order or count here needs the same change there. It runs after every toggle, so states
     * survive leaving the screen even if the drawer is never closed.
     */
    private void saveTripSwitchState()
    {
        inspectionSwitch = new Boolean[5];
        inspectionSwitch[0] = omiSwitchState;
        inspectionSwitch[1] = cuSwitchState;
        inspectionSwitch[2] = pwSwitchState;
        inspectionSwitch[3] = ptiSwitchState;
        inspectionSwitch[4] = stcSwitchState;
        Utils.storePdoSwitch(inspectionSwitch, "inspectionSwitch",this);
    }

    /**
     * Does nothing unless the inspection and its check-in video URL are non-null. The list starts
     * with a "Video" entry using the processed video URL when it is non-empty, else the check-in
     * URL when it is non-blank. One entry per hotspot follows. Example: a processed URL and two
     * hotspots give three entries, the processed video first.
     */
    public void showHotSpots(VehicleInspectionData visd, String name)
    {
        if(visd!=null && visd.getCheckInVideoUrl()!=null)
        {
            hotSpotList = new ArrayList<>();
            HotSpotViewerUnit rootCheckInVideoUnit = new HotSpotViewerUnit();
            if(visd.getProcessedVideoUrl()!=null && !visd.getProcessedVideoUrl().isEmpty())
            {
                rootCheckInVideoUnit.setType("Video");
                rootCheckInVideoUnit.setUrl(visd.getProcessedVideoUrl());
                hotSpotList.add(rootCheckInVideoUnit);
            }
            else
            {
                if(visd.getCheckInVideoUrl()!=null && !visd.getCheckInVideoUrl().trim().isEmpty())
                {
                    rootCheckInVideoUnit.setType("Video");
                    rootCheckInVideoUnit.setUrl(visd.getCheckInVideoUrl());
                    hotSpotList.add(rootCheckInVideoUnit);
                }
            }
            if (visd.getHotspots()!=null) {
                Iterator it = visd.getHotspots().entrySet().iterator();
                while (it.hasNext()) {
                    HotSpotViewerUnit hotSpotViewerUnit = new HotSpotViewerUnit();
                    Map.Entry pair = (Map.Entry) it.next();
                    VisualHotspot hotspot = (VisualHotspot) pair.getValue();
                    // A null hotspot type becomes an empty string; the file URL is copied as is.
                    // Hotspots follow the map's iteration order.
                    hotSpotViewerUnit.setType(hotspot.getType()!=null ? hotspot.getType() : "");
                    hotSpotViewerUnit.setUrl(hotspot.getFileUrl()
                    );
                    hotSpotList.add(hotSpotViewerUnit);
                }
            }

            Intent hotspotIntent = new Intent(this, HotspotViewer.class);
            // The ArrayList is serializable, so the cast lets it travel as an intent extra under
            // "hotSpotData" along with the customer name.
            hotspotIntent.putExtra("hotSpotData", (Serializable) hotSpotList);
            hotspotIntent.putExtra("custName",name);
            startActivity(hotspotIntent);
        }
    }

    /**
     * Asks for confirmation, then sets the inspection's message status to CANCELLED. If updated,
     * the section reloads. A 400 carrying INVALID_INSPECTION_MESSAGE_STATUS also reloads and shows
     * the already-sent toast. Every other outcome only shows the error toast. The full-screen
     * overlay hides on every response and failure.
     */
    public void cancelMsgSending(final VehicleInspectionData visd)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        builder.setMessage(R.string.msgCancelConfirmation);
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        progressBar.setVisibility(View.VISIBLE);
                        CustomerWalkaroundStatusUpdateRequest customerWalkaroundStatusUpdateRequest = new CustomerWalkaroundStatusUpdateRequest();
                        customerWalkaroundStatusUpdateRequest.setInspectionMessageStatus("CANCELLED");
                        vehicleInspectionService.cancelMsgSendingV3(visd.getInspectionUUID(),customerWalkaroundStatusUpdateRequest).enqueue(new Callback<CustomerWalkaroundUpdateResponse>() {
                            @Override
                            public void onResponse(Call<CustomerWalkaroundUpdateResponse> call, Response<CustomerWalkaroundUpdateResponse> response) {
                                progressBar.setVisibility(View.GONE);
                                if(response.code()==200)
                                {
                                    // The update flag in the body decides success; a 200 with the
                                    // flag false still counts as a failure.
                                    if(response.body().getUpdated()) {
                                        Toast.makeText(PastInspectionsV3.this, R.string.msgSendingCancelled, Toast.LENGTH_SHORT).show();
                                        stcProgressBar.setVisibility(View.VISIBLE);
                                        sentToCustomerListView.setVisibility(View.GONE);
                                        fetchSentToCustomer();
                                    }else
                                    {
                                        Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } else if(response.code()==400)
                                {
                                    try {
                                        Gson gson = new Gson();
                                        // The error body is read as a string and parsed with Gson.
                                        // Any problem reading or parsing it lands in the catch
                                        // below with the generic error toast.
                                        UpdateVisualInspectionResponse uvisr = gson.fromJson(response.errorBody().string(), UpdateVisualInspectionResponse.class);
                                        if(uvisr!=null && uvisr.getApiError()!=null && uvisr.getApiError().getErrorCode()!=null && uvisr.getApiError().getErrorCode().equals("INVALID_INSPECTION_MESSAGE_STATUS"))
                                        {
                                            // The reload brings the list up to date, because the
                                            // status check shows the message had already gone out.
                                            stcProgressBar.setVisibility(View.VISIBLE);
                                            sentToCustomerListView.setVisibility(View.GONE);
                                            fetchSentToCustomer();
                                            Toast.makeText(PastInspectionsV3.this, R.string.msgAlreadySent, Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {
                                            Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<CustomerWalkaroundUpdateResponse> call, Throwable t) {

                                Timber.i(t);
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        // White background on the created dialog. An outside touch does not dismiss it, but back
        // still cancels because the builder is cancelable.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }


    public void sendReport(VehicleInspectionData visd)
    {
        // The associate and dealer switch to the inspection's own dealer. The short-URL call, the
        // thread lookup, the template fetch, the session and the message extras then all use it,
        // and later calls keep these values.
        dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(visd.getDealerUUID());
        dealerUUID = visd.getDealerUUID();
        departmentID= Long.valueOf(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getmId());
        dealerID = Long.valueOf(dealerAssociateLiteMobileDb.dealer.getTarget().getmId());
        // The dealer fields above are switched even when this check fails and only the no-customer
        // toast appears.
        if(visd.getCustomerUUID()!=null && !visd.getCustomerUUID().isEmpty()) {
            // Category (default REGULAR) and inspection UUID are kept in fields because only
            // showMessageActivity reads them, at the end of the asynchronous chain.
            inspectioncategory = visd.getInspectionCategory()!=null? visd.getInspectionCategory():"REGULAR";
            inspectionUUID = visd.getInspectionUUID();
            // The chain runs short URL, then thread lookup, then template, then message screen.
            // Each step starts the next from its success callback, and each failure ends with the
            // overlay hidden and an error toast.
            String inspectionUrl = PastInspectionsListGenerator.generateReportReqUrl(visd.getInspectionUUID());
            progressBar.setVisibility(View.VISIBLE);
            getInspectionReportUrl(inspectionUrl, visd.getCustomerUUID(),visd.getVehicleIdentifier());

        }
        else {
            Toast.makeText(PastInspectionsV3.this, R.string.noCustAssigned, Toast.LENGTH_SHORT).show();
        }
    }

    @Inject
    MultiDealerCustomServices multiDealerCustomServices;
    private void getInspectionReportUrl(String inspectionUrl, final String custUUID, final Vehicle vehicle)
    {
        // Sends the associate's session ID as "kid=" plus the ID, with the long report URL and the
        // type VEHICLE_WALKAROUND. Only a successful, non-empty string body becomes reportShortUrl
        // and starts the thread lookup, which shows the overlay again.
        retrofitCustom.create(MultiDealerCustomServices.class).getShortUrlForService("kid="+dealerAssociateLiteMobileDb.getSessionID(),inspectionUrl,"VEHICLE_WALKAROUND").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()){
                    if(response==null || response.body()==null){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(!response.body().isEmpty()){
                            progressBar.setVisibility(View.GONE);
                            reportShortUrl = response.body();
                            getThreadMetaData(null,dealerID ,departmentID ,custUUID,vehicle);

                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Inject
    Inbox2Service inbox2Service;
    private Retrofit retrofitCustom;
    /**
     * reportShortUrl is set by the short-URL step and read by the template step. reportFinalUrl is
     * the composed message text sent to the message screen under the "reportShortUrl" extra.
     */
    private String reportShortUrl, reportFinalUrl;
    private String inspectioncategory;
    private String inspectionUUID;

    /**
     * Looks up the messaging thread by customer UUID, dealer and department; the customer ID
     * argument is null from sendReport. A 200 with a body moves on to the template step, and
     * anything else ends the chain.
     */
    private void getThreadMetaData(final Long customerID, final Long dealerID, final Long departmentID, final String customerUUID, final Vehicle vehicle)
    {
        progressBar.setVisibility(View.VISIBLE);
        inbox2Service.getThreadMetaData(null, customerUUID, dealerID,departmentID).enqueue(new Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response)
            {
                if(response.code() == 200 && response.body() != null)
                {
                    openMessageActivity( response.body(),customerID, departmentID,dealerID, customerUUID,vehicle);

                } else
                {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t)
            {
                Timber.e(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches templates of type "video_walkaround.technician". The first one whose type matches
     * case-insensitively and whose text is non-null is filled by the generator with the short URL
     * and vehicle. With no body or no usable match, the text is the techTemplate string, a newline
     * and the short URL.
     */
    private void openMessageActivity(final ThreadInfo threadResponse, final Long customerID, final Long departmentID,final Long dealerID, final String customerUUID, final Vehicle vehicle)
    {
        progressBar.setVisibility(View.VISIBLE);
        final List<String> templateTypes = new ArrayList<>();
        templateTypes.add("video_walkaround.technician");
        TemplateFilters templateFilters = new TemplateFilters();
        templateFilters.setEmailTemplateTypeNameList(templateTypes);
        multiDealerCustomServices.fetchTemplate("kid="+dealerAssociateLiteMobileDb.getSessionID(),templateFilters).enqueue(new Callback<TemplateFetchResponse>() {
            @Override
            public void onResponse(Call<TemplateFetchResponse> call, Response<TemplateFetchResponse> response) {
                if(response.code()==200){
                    if(response.body()==null){
                        reportFinalUrl = getResources().getString(R.string.techTemplate)+"\n"+reportShortUrl;
                        showMessageActivity(threadResponse,customerID,departmentID,dealerID,customerUUID);
                    }
                    else  {
                        List<Template> templateList = response.body().getTemplateList();
                        for(Template template: templateList){
                            // Example: a list of [other type, matching type with null text] skips
                            // both and falls through to the default text below.
                            if(template!=null && template.getTemplateTypeName()!=null && template.getTemplateTypeName().equalsIgnoreCase("video_walkaround.technician")){
                                if(template.getTemplate()!=null){
                                    reportFinalUrl = PastInspectionsListGenerator.generateTechTemplate(reportShortUrl,template.getTemplate(),vehicle);
                                    showMessageActivity(threadResponse,customerID,departmentID,dealerID,customerUUID);
                                    // The return stops at the first usable template, so the
                                    // message screen opens once.
                                    return;
                                }
                            }
                        }
                        reportFinalUrl = getResources().getString(R.string.techTemplate)+"\n"+reportShortUrl;
                        showMessageActivity(threadResponse,customerID,departmentID,dealerID,customerUUID);
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TemplateFetchResponse> call, Throwable t) {
                Timber.e(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PastInspectionsV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void showMessageActivity(ThreadInfo threadResponse, Long customerID, Long departmentID,Long dealerID, String customerUUID ) {
        // The inspection dealer's associate becomes the app session, after the stored session ID
        // and session JSON preferences are blanked, so the message screen acts as that dealer.
        Session session = MobileSessionToSessionConvertor.convertMkSessionToSession(dealerAssociateLiteMobileDb);
        Utils.saveSharedPreference(getString(R.string.session_id), "", this);
        Utils.saveSharedPreference("sessionJSON","", this);
        MyApplication.get(PastInspectionsV3.this).setSession(session);
        ThreadViewData threadViewData = new ThreadViewData();
        // The customer ID is set to null; the message screen gets the customer through the
        // custUUID extra instead.
        threadViewData.setCustomerID(null);
        threadViewData.setDealerDepartmentID(departmentID);
        threadViewData.setDealerID(dealerID);
        // Thread details are copied only when a thread came back; otherwise only the dealer and
        // department are set.
        if (null != threadResponse) {
            threadViewData.setThreadID(threadResponse.getThreadId());
            threadViewData.setCurrentThreadOwnerDAID(threadResponse.getAssigneeDAID());
            threadViewData.setAssigneeName(threadResponse.getThreadAssignee());
            threadViewData.setOrderNumber(threadResponse.getLatestRoNumber());
            threadViewData.setOrderStatus(threadResponse.getLatestRoStatus());
            threadViewData.setCustomerName(threadResponse.getCustomerName());
        }

        Intent messageViewActivityIntent = new Intent(PastInspectionsV3.this, MessageViewActivity.class);
        messageViewActivityIntent.putExtra("threadViewData", threadViewData);
        messageViewActivityIntent.putExtra("reportShortUrl", reportFinalUrl);
        messageViewActivityIntent.putExtra("custUUID",customerUUID );
        messageViewActivityIntent.putExtra("dealerUUID",dealerUUID);
        messageViewActivityIntent.putExtra("pdoV3", true);
        messageViewActivityIntent.putExtra("inspectionUUID",inspectionUUID );
        messageViewActivityIntent.putExtra("inspectionCategory",inspectioncategory );
        startActivity(messageViewActivityIntent);
        progressBar.setVisibility(View.GONE);
    }

    private SearchView searchView;
    private ListView customerSearchResultListView;
    private CustomerSearchAdapter customerSearchAdapter;
    /**
     * Holds the in-flight search so a newer query, or clearing the text, can cancel it.
     */
    private Call<CustomerWithDealerOrderListResponse> searchRequest;
    private CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfo;
    private MatchingCustomer matchingCustomer;
    private TextView searchVinLabel;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    private void setupCustomerSearch() {
        customerSearchAdapter = new CustomerSearchAdapter(this);
        customerSearchResultListView.setAdapter(customerSearchAdapter);
        // The search view is expanded but unfocused, so the keyboard does not pop up when the
        // screen opens.
        searchView.setFocusable(false);
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Blank text cancels any pending search and hides the results. Three or more
                // characters start a new search, and one or two leave the current results alone.
                // Example: "ab" does nothing, "abc" searches. The length test uses the untrimmed
                // text, so " ab" also searches.
                if (newText.trim().isEmpty()) {
                    if (null != searchRequest) {
                        searchRequest.cancel();
                    }
                    progressBar.setVisibility(View.GONE);
                    customerSearchResultListView.setVisibility(View.GONE);
                } else if (newText.length() >= 3) {
                    getSearchResult(newText);
                }
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Returning true keeps SearchView's default close behaviour from running.
                setResult(Activity.RESULT_CANCELED);
                return true;
            }
        });

        customerSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped result becomes a MatchingCustomer for the customer-vehicle screen,
                // which opens with that customer's own dealer UUID and flags marking it as coming
                // from past inspections.
                customerInfoWithDealerOrderInfo = (CustomerInfoWithDealerOrderInfo) parent.getItemAtPosition(position);
                matchingCustomer = new MatchingCustomer();
                Utils.convertCustomer(matchingCustomer, customerInfoWithDealerOrderInfo);
                Intent intent = new Intent(PastInspectionsV3.this, CustomerVehicleActivityV3.class);
                intent.putExtra("matchingCustomer", matchingCustomer);
                intent.putExtra("isAssignToCustomer", false);
                intent.putExtra("skipVinSearch", true);
                intent.putExtra("fromPastInspections", true);
                intent.putExtra("dealerUUID", customerInfoWithDealerOrderInfo.getDealerInfo().getDealerUUID());
                intent.putExtra("nativeScanner", "com.connect.android.app".contains("com.connect.android.app"));

                startActivity(intent);
            }
        });
    }

    /**
     * Hides old results, shows the overlay and cancels any earlier call, so only the latest query
     * is answered. The requester is the first UUID from LoginUtils. A 200 with customers renders
     * them, an empty 200 shows the no-match toast, and other codes show the error toast.
     */
    private void getSearchResult(final String newText) {
        customerSearchResultListView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (null != searchRequest) {
            searchRequest.cancel();
        }

        // The dealer list comes from getWalkAroundDealerUUIDList, not the getAll variant that the
        // section fetches use.
        List<String> dealerUUIDList = PickupDeliveryV3Utils.getWalkAroundDealerUUIDList();
        CustomerSearchRequest customerSearchRequest = new CustomerSearchRequest();
        customerSearchRequest.setSearchTerm(newText);
        customerSearchRequest.setDealerUUIDList(dealerUUIDList);
        customerSearchRequest.setRequesterUserUUID(LoginUtils.getUserUUIDList().get(0));
        searchRequest = vehiclePickUpDropOffService.getCustomerwithRoListV3(customerSearchRequest);
        searchRequest.enqueue(new Callback<CustomerWithDealerOrderListResponse>() {
            @Override
            public void onResponse(Call<CustomerWithDealerOrderListResponse> call, Response<CustomerWithDealerOrderListResponse> response) {
                if (response.code() == 200) {
                    if (response.body() == null || response.body().getCustomersWithDealerOrder() == null || response.body().getCustomersWithDealerOrder().size() == 0) {
                        progressBar.setVisibility(View.GONE);
                        customerSearchResultListView.setVisibility(View.GONE);
                        Toast.makeText(PastInspectionsV3.this, getResources().getString(R.string.noMatchingCustomer), Toast.LENGTH_SHORT).show();
                    } else {
                        renderSearchResults(response.body(), newText);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PastInspectionsV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerWithDealerOrderListResponse> call, Throwable t) {
                // A cancelled call means a newer query or cleared text took over, so it is ignored
                // and the overlay stays with the newer request.
                if (call.isCanceled()) {
                    Timber.i("Request cancelled");
                } else {
                    progressBar.setVisibility(View.GONE);
                    // Other failures hide the overlay and choose the toast by connectivity: no
                    // connection gets the no-internet banner text, otherwise the generic error.
                    if (Utils.isNetworkAvailable(PastInspectionsV3.this)) {
                        Toast.makeText(PastInspectionsV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PastInspectionsV3.this, getResources().getString(R.string.noInternetBanner), Toast.LENGTH_SHORT).show();
                    }
                    Timber.e(t);
                }
            }
        });
    }

    private void renderSearchResults(CustomerWithDealerOrderListResponse body, String searchText) {
        // getSearchResult passes only non-empty lists, so the null branch only hides the overlay.
        // The adapter's list is replaced and redrawn in place.
        List<CustomerInfoWithDealerOrderInfo> mCustomer = body.getCustomersWithDealerOrder();
        if (mCustomer != null) {
            customerSearchResultListView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            customerSearchAdapter.setList(mCustomer);
            customerSearchAdapter.notifyDataSetChanged();
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
