/*
 * Shows a screen of vehicle inspections in four sections: uploads still pending on the device,
 * past regular walkarounds, past technician inspections, and technician inspections whose message
 * is sent, pending or ready to send. onResume reloads five persisted switch states and shows or
 * hides sections from them. It then builds or refreshes a right-side drawer of those switches,
 * loads the local upload list and fires three independent server requests, whose callbacks each
 * fill one section with at most five rows. A customer search box queries the server from the third
 * character and opens that customer's vehicle screen. showHotSpots, cancelMsgSending and
 * sendReport act on one inspection; sendReport chains a short-URL request, a thread lookup and a
 * template fetch before opening the message screen, carrying data between steps in fields.
 */
package com.belmebex.android.vehicle.walkaround;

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
import com.mikepenz.materialdrawer.model.AbstractSwitchableDrawerItem;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.CustomerVehicleActivity;
import com.belmebex.android.activity.InspectionUploadTracker;
import com.belmebex.android.activity.PendingInspectionList;
import com.belmebex.android.customView.CurrentlyUploadingAdapter;
import com.belmebex.android.customView.CustomerSearchAdapter;
import com.belmebex.android.customView.PastWalkaroundAdapter;
import com.belmebex.android.customView.SentToCustInspectionAdapter;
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
import com.belmebex.android.model.VehicleInspectionResponseData;
import com.belmebex.android.model.VehicleInspectionSaveData;
import com.belmebex.android.model.VisualHotspot;
import com.belmebex.android.model.VisualInspectionStatusUpdateRequest;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.model.WalkaroundFilters;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import timber.log.Timber;

/**
 * All state lives on the UI thread: Retrofit enqueue callbacks on Android are delivered on the
 * main thread, so fields are read and written here without locking.
 */
public class PastInspections extends AppCompatActivity {

    /**
     * One spinner per server-backed section; each is shown when its fetch starts and hidden by
     * that section's populate method, whatever the outcome.
     */
    private ProgressBar ptiprogressBar;
    private ProgressBar pwProgressBar;
    private ProgressBar stcProgressBar;
    /**
     * "See more" rows for the four sections; each is shown only when its section's filtered list
     * holds more than five items, and each opens a screen with the full list.
     */
    private LinearLayout currentSeeMore;
    private LinearLayout pwSeeMore;
    private LinearLayout ptiSeeMore;
    private LinearLayout stcSeeMore;
    /**
     * Created on the first onResume and kept for the activity's life; later resumes only swap its
     * switch items, and closing it re-applies the section filter.
     */
    public Drawer inspectionDrawer;
    /**
     * Switch states in persisted order: only my inspections, currently uploading, past
     * walkarounds, past tech inspections, sent to customer. All start true, so by default every
     * section shows and lists are limited to the signed-in associate.
     */
    private Boolean omiSwitchState=true;
    private Boolean cuSwitchState=true;
    private Boolean pwSwitchState=true;
    private Boolean ptiSwitchState=true;
    private Boolean stcSwitchState=true;
    /**
     * Set only when the only-my-inspections switch flips; refreshInspectionFilter consumes it to
     * refetch lists, because the other switches change visibility and not content.
     */
    private Boolean switchChanged=false;
    /**
     * True while a manual refresh of the uploading section runs, so the empty-list toast appears
     * after a tap and not on every resume.
     */
    private Boolean cuRefreshSwitch=false;
    /**
     * Current drawer switch items; each toggle replaces the item object, so listeners must be
     * attached again to the new instance.
     */
    private AbstractSwitchableDrawerItem omiSwitch,cuSwitch,pwSwitch,ptiSwitch,stcSwitch;
    private SentToCustInspectionAdapter sentToCustInspectionAdapter;
    private CurrentlyUploadingAdapter currentlyUploadingAdapter;
    private PastWalkaroundAdapter pastTechnicianAdapter;
    private PastWalkaroundAdapter pastWalkaroundAdapter;
    private ListView pasttechInspectionsListView;
    private ListView pastWalkaroundsListView;
    private ListView sentToCustomerListView;
    private ListView cuListView;
    /**
     * Per-section lists: the ...All lists hold what survives the associate filter, pwListRegular,
     * ptiListTechnician and stcListMsg hold what survives the category or status filter, and the
     * short names hold the first five rows actually shown.
     */
    private List<InspectionUnitHolder> currentListAll;
    private List<VehicleInspectionSaveData> ptiListAll;
    private List<VehicleInspectionSaveData> pwListAll;
    private List<VehicleInspectionSaveData> pwListRegular;
    private List<VehicleInspectionSaveData> ptiListTechnician;
    private List<VehicleInspectionSaveData> stcListAll;
    private List<VehicleInspectionSaveData> stcListMsg;
    private List<InspectionUnitHolder> currentList;
    private List<VehicleInspectionSaveData> ptiList;
    private List<VehicleInspectionSaveData> pwList;
    private List<VehicleInspectionSaveData> stcList;
    /**
     * Raw server lists from the last fetch of each section that returned data; each 200 response
     * with data replaces the matching one.
     */
    private List<VehicleInspectionSaveData> inspectionStcCopy;
    private List<VehicleInspectionSaveData> inspectiontechCopy;
    private List<VehicleInspectionSaveData> inspectionWalkaroundCopy;
    private LinearLayout noCurrentUploads;
    private LinearLayout noSentToCustomer;
    private LinearLayout noPasttechInspections;
    private LinearLayout noPastWalkarounds;
    private TextView searchVinLabel;
    private LinearLayout currentlyUploading,pastWalkarounds,pastTechInspections,sentToCustomer;
    /**
     * Five-element array stored and read through Utils under the key "inspectionSwitch"; its index
     * order must match both getTripSwitchState and saveTripSwitchState.
     */
    private Boolean[] inspectionSwitch;
    /**
     * The injected services stay null until the inject call in onCreate runs.
     */
    @Inject
    Inbox2Service inbox2Service;
    @Inject
    VehicleInspectionService vehicleInspectionService;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    private CustomerSearchAdapter customerSearchAdapter;
    /**
     * The in-flight customer search, kept so a newer query or cleared text can cancel it before
     * its response renders.
     */
    private Call<CustomerWithDealerOrderListResponse> searchRequest;
    /**
     * Screen-wide overlay spinner shared by customer search, message cancellation and the
     * report-sending chain.
     */
    private RelativeLayout progressBar;
    private ListView customerSearchResultListView;
    private SearchView searchView;
    private CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfo;
    private MatchingCustomer matchingCustomer;
    private ImageButton inspectionDrawerBtn;
    private Session session=null;
    /**
     * Read from the application in onCreate and passed to the thread lookup when a report is sent.
     */
    private Long departmentID,dealerID;
    private List<HotSpotViewerUnit> hotSpotList;
    /**
     * Set by getInspectionReportUrl and read later by openMessageActivity to build the message
     * text.
     */
    private String reportShortUrl;
    /**
     * Message text built from a template or a fallback string; handed to the message screen under
     * the "reportShortUrl" extra.
     */
    private String reportFinalUrl;
    /**
     * Hold the values from the latest sendReport call until showMessageActivity reads them at the
     * end of the chain.
     */
    private String inspectioncategory;
    private String inspectionUUID;
    /**
     * Separate Retrofit instance with only a scalars converter, so the short-URL response body
     * arrives as a plain String; only getInspectionReportUrl uses it.
     */
    private Retrofit retrofitCustom;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_inspections);
        // Injection must come before any method that touches the service fields.
        MyApplication.get(this).getAppComponent().inject(this);

        // On NoSessionFoundException the stack trace is printed and session stays null; later code
        // reads the associate UUID from it when only-my-inspections is on.
        try {
            session = MyApplication.get(this).getSession();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
        }

        departmentID=((MyApplication) getApplication()).getDealerDepartmentID();
        dealerID=((MyApplication) getApplication()).getDealerID();

        // Views must be bound before setupCustomerSearch wires listeners to them and before
        // onResume reads them.
        assignViews();
        setupCustomerSearch();
        retrofitCustom = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://app.example/")
                .build();




    }


    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer; only a second press leaves the screen.
        if(inspectionDrawer.isDrawerOpen())
        {
            inspectionDrawer.closeDrawer();
        }
        else {
            super.onBackPressed();
        }

    }

    /**
     * Order matters. Switch states load first, sections are shown or hidden from them, the drawer
     * is built or its switches are updated from them, and listeners attach to the switch items
     * that drawer holds. Data loads last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getTripSwitchState();
        applyInspectionFilter();
        prepareInspectionFilter();
        setDrawerClickListners();
        assignClickListeners();
        // Runs on every resume, so returning from another screen reloads the upload list and
        // refetches all three server lists.
        populateFilters();

    }

    /**
     * Wires the search box, its result list, and the row tap that opens a customer's vehicle
     * screen.
     */
    private void setupCustomerSearch() {
        customerSearchAdapter=new CustomerSearchAdapter(this);
        customerSearchResultListView.setAdapter(customerSearchAdapter);
        // The box starts expanded but unfocused, so it is visible on entry without opening the
        // keyboard; tapping it expands it again.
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
                // Submit is ignored and returning false leaves it to the SearchView default;
                // searching happens only on text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box cancels any pending request and hides both the spinner and the
                // results.
                if(newText.trim().isEmpty()) {
                    if (searchRequest != null) {
                        searchRequest.cancel();
                    }
                    progressBar.setVisibility(View.GONE);
                    customerSearchResultListView.setVisibility(View.GONE);
                }
                else if(newText.length() >= 3) {
                    getSearchResult(newText);
                }

                return false;
            }
        });

        // Returning true consumes the close, so the SearchView does not collapse itself; the
        // result only marks the activity as cancelled for a caller.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                setResult(RESULT_CANCELED);
                return true;
            }
        });

        customerSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is converted to a MatchingCustomer for CustomerVehicleActivity;
                // the extras tell that screen to skip the VIN search and that it was opened from
                // here.
                customerInfoWithDealerOrderInfo = (CustomerInfoWithDealerOrderInfo) parent.getItemAtPosition(position);
                matchingCustomer = new MatchingCustomer();
                Utils.convertCustomer(matchingCustomer, customerInfoWithDealerOrderInfo);
                Intent intent = new Intent(PastInspections.this, CustomerVehicleActivity.class);
                intent.putExtra("matchingCustomer", matchingCustomer);
                intent.putExtra("isAssignToCustomer", false);
                intent.putExtra("skipVinSearch",true);
                intent.putExtra("fromPastInspections",true);
                if("com.connect.android.app".contains("com.connect.android.app")){
                    intent.putExtra("nativeScanner", true);
                }else{
                    intent.putExtra("nativeScanner", false);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Hides old results and shows the spinner before the request, so a stale list is never shown
     * under a new query.
     */
    private void getSearchResult(String searchText) {
        customerSearchResultListView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Cancelling the previous call makes its onFailure see isCanceled and return without
        // touching the UI, so only the newest query's response renders.
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        searchRequest = vehiclePickUpDropOffService.getCustomerwithRoList(searchText);
        final int REQUEST_SUCCESS = 200;
        searchRequest.enqueue(new Callback<CustomerWithDealerOrderListResponse>() {
            @Override
            public void onResponse(Call<CustomerWithDealerOrderListResponse> call, Response<CustomerWithDealerOrderListResponse> response) {
                int code = response.code();
                if (code == REQUEST_SUCCESS) {
                    // A 200 with no body, no list or an empty list counts as no match.
                    if (response.body() == null || response.body().getCustomersWithDealerOrder() == null || response.body().getCustomersWithDealerOrder().size() == 0) {
                        progressBar.setVisibility(View.GONE);
                        customerSearchResultListView.setVisibility(View.GONE);
                        Toast.makeText(PastInspections.this, getResources().getString(R.string.noMatchingCustomer), Toast.LENGTH_SHORT).show();
                    } else {
                        renderSearchResults(response.body(), searchText);
                    }
                } else {
                    // Any non-200 code hides the spinner and shows a generic error; the result
                    // list was already hidden when the request started.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PastInspections.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerWithDealerOrderListResponse> call, Throwable t) {
                // A cancelled call is expected after a newer query or cleared text, so it is only
                // logged and the spinner stays under the control of the newer request.
                if (call.isCanceled()) {
                    Timber.i("Request cancelled");
                } else {
                    progressBar.setVisibility(View.GONE);
                    // The message shown tells a lost connection apart from a server-side failure.
                    if (Utils.isNetworkAvailable(PastInspections.this)) {
                        Toast.makeText(PastInspections.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PastInspections.this, getResources().getString(R.string.noInternetBanner), Toast.LENGTH_SHORT).show();
                    }
                    Timber.e(t);
                }
            }
        });
    }

    /**
     * Swaps the adapter's list and shows it; the caller has already checked that the list is
     * non-null and non-empty, so the else branch only hides the spinner.
     */
    private void renderSearchResults(CustomerWithDealerOrderListResponse customerWithDealerOrderListResponse, String searchText) {
        if(customerWithDealerOrderListResponse.getCustomersWithDealerOrder()!=null) {
            customerSearchResultListView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            customerSearchAdapter.setList(customerWithDealerOrderListResponse.getCustomersWithDealerOrder());
            customerSearchAdapter.notifyDataSetChanged();
        }
        else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view field; it runs once from onCreate and must precede any other method here.
     */
    private void assignViews() {
        inspectionDrawerBtn=(ImageButton)findViewById(R.id.inspectionDrawerBtn);
        currentlyUploading=(LinearLayout)findViewById(R.id.currentlyUploading);
        pastWalkarounds=(LinearLayout)findViewById(R.id.pastWalkarounds);
        pastTechInspections=(LinearLayout)findViewById(R.id.pastTechInspections);
        sentToCustomer=(LinearLayout)findViewById(R.id.sentToCustomer);
        searchVinLabel=(TextView)findViewById(R.id.searchVinLabel);
        noCurrentUploads=(LinearLayout)findViewById(R.id.noCurrentUploads);
        noPastWalkarounds=(LinearLayout)findViewById(R.id.noPastWalkarounds);
        currentSeeMore=(LinearLayout)findViewById(R.id.currentSeeMore);
        pwSeeMore=(LinearLayout)findViewById(R.id.pwSeeMore);
        ptiSeeMore=(LinearLayout)findViewById(R.id.ptiSeeMore);
        stcSeeMore=(LinearLayout)findViewById(R.id.stcSeeMore);
        cuListView=(ListView) findViewById(R.id.cuListView);
        pastWalkaroundsListView=(ListView) findViewById(R.id.pastWalkaroundsListView);
        pasttechInspectionsListView=(ListView) findViewById(R.id.pasttechInspectionsListView);
        sentToCustomerListView=(ListView) findViewById(R.id.sentToCustomerListView);
        noPasttechInspections=(LinearLayout)findViewById(R.id.noPasttechInspections);
        noSentToCustomer=(LinearLayout)findViewById(R.id.noSentToCustomer);
        pwProgressBar=(ProgressBar)findViewById(R.id.pwProgressbar);
        ptiprogressBar=(ProgressBar)findViewById(R.id.ptiProgressbar);
        stcProgressBar=(ProgressBar)findViewById(R.id.stcProgressbar);
        progressBar=(RelativeLayout) findViewById(R.id.progressBar);
        customerSearchResultListView=(ListView) findViewById(R.id.customerSearchResultListView);
        searchView=(SearchView)findViewById(R.id.pastInspectionsSearchView);

    }

    /**
     * Called on each resume; setting a listener again replaces the previous one, so listeners do
     * not pile up.
     */
    private void assignClickListeners() {
        inspectionDrawerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the drawer; closing it through here also fires onDrawerClosed and
                // re-applies the filter.
                if(inspectionDrawer.isDrawerOpen())
                {
                    inspectionDrawer.closeDrawer();
                }
                else{
                    inspectionDrawer.openDrawer();
                }
            }
        });

        currentSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Currently uploading has its own list screen; the other three share
                // PastInspectionsCalendar and are told apart by the intentType extra "pw", "pti"
                // or "stc".
                Intent i=new Intent(PastInspections.this,PendingInspectionList.class);
                startActivity(i);
            }
        });

        pwSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(PastInspections.this,PastInspectionsCalendar.class);
                i.putExtra("intentType","pw");
                startActivity(i);
            }
        });

        ptiSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(PastInspections.this,PastInspectionsCalendar.class);
                i.putExtra("intentType","pti");
                startActivity(i);
            }
        });

        stcSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(PastInspections.this,PastInspectionsCalendar.class);
                i.putExtra("intentType","stc");
                startActivity(i);
            }
        });
    }

    /**
     * Loads the five switch states, falling back to all true when nothing usable is stored.
     */
    public void getTripSwitchState() {
        inspectionSwitch= Utils.getPdoSwitch("inspectionSwitch", this);
        try {
            // An empty array means nothing was saved yet. An array shorter than five throws on a
            // missing index, and a null array throws on length; both land in the catch and reset
            // every state to true. Example: a stored array of three values fails at index 3, so
            // all five become true, including the three already read.
            if (inspectionSwitch.length != 0) {
                omiSwitchState = inspectionSwitch[0];
                cuSwitchState = inspectionSwitch[1];
                pwSwitchState = inspectionSwitch[2];
                ptiSwitchState = inspectionSwitch[3];
                stcSwitchState = inspectionSwitch[4];
            } else {
                omiSwitchState = true;
                cuSwitchState = true;
                pwSwitchState = true;
                ptiSwitchState = true;
                stcSwitchState = true;
            }
        }
        catch(Exception e){
            Timber.i(e);
            omiSwitchState = true;
            cuSwitchState = true;
            pwSwitchState = true;
            ptiSwitchState = true;
            stcSwitchState = true;
        }

    }

    /**
     * Builds the filter drawer from the current switch states. The drawer is built once; a later
     * call only replaces its switches.
     */
    private void prepareInspectionFilter() {

        // The top item shows the advisor name with an "X" badge; tapping it closes the drawer, and
        // returning false lets the drawer handle the click as usual.
        BadgeStyle badgeStyle=new BadgeStyle().withTextColor(getResources().getColor(R.color.grayText));
        PrimaryDrawerItem cancelDrawerItem;
        cancelDrawerItem =new PrimaryDrawerItem().withIdentifier(0);
        cancelDrawerItem.withBadgeStyle(badgeStyle);
        cancelDrawerItem.withBadge("X");
        cancelDrawerItem.withName(Utils.getAdvisorName());
        cancelDrawerItem.withTextColor(getResources().getColor(R.color.colorPrimary)).withTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        cancelDrawerItem.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                inspectionDrawer.closeDrawer();
                return false;
            }
        });

        // The identifiers 2, 4, 5, 6 and 7 are how updateItem finds each switch in the drawer, so
        // the on/off helpers below must reuse the same numbers.
        omiSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Only My Inspections").withIdentifier(2).
                withSelectable(false);
        ((SwitchDrawerItem) omiSwitch).withChecked(omiSwitchState);

        cuSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Currently Uploading").withIdentifier(4).
                withSelectable(false);
        ((SwitchDrawerItem) cuSwitch).withChecked(cuSwitchState);

        pwSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Past Walkarounds").withIdentifier(5).
                withSelectable(false);
        ((SwitchDrawerItem) pwSwitch).withChecked(pwSwitchState);

        ptiSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Past Tech Inspections").withIdentifier(6).
                withSelectable(false);
        ((SwitchDrawerItem) ptiSwitch).withChecked(ptiSwitchState);

        stcSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Sent to Customer").withIdentifier(7).
                withSelectable(false);
        ((SwitchDrawerItem) stcSwitch).withChecked(stcSwitchState);

        // On later resumes the drawer already exists, so only the five switches are swapped in by
        // identifier with the reloaded states, and the rest of the build is skipped.
        if (inspectionDrawer != null) {
            for (IDrawerItem item : new IDrawerItem[]{omiSwitch, cuSwitch, pwSwitch, ptiSwitch, stcSwitch})
                inspectionDrawer.updateItem(item);
            return;
        }

        // Opens from the end edge with no action-bar toggle and stays open on clicks, so several
        // switches can be flipped in one visit.
        inspectionDrawer = new DrawerBuilder().withActivity(this)
                .withActionBarDrawerToggle(false)
                .withDrawerGravity(Gravity.END)
                .withSliderBackgroundColor(getResources().getColor(R.color.borderGray))
                .withCloseOnClick(false)
                .addDrawerItems(cancelDrawerItem,new DividerDrawerItem().withIdentifier(1),
                        omiSwitch,
                        new DividerDrawerItem().withIdentifier(3),
                        cuSwitch,
                        pwSwitch,
                        ptiSwitch,
                        stcSwitch
                )
                .build();
        // Position 0 is the header item carrying the advisor name.
        inspectionDrawer.setSelectionAtPosition(0);
        // Sections change visibility only when the drawer closes, not as each switch flips;
        // closing runs applyInspectionFilter, which also refetches lists if the
        // only-my-inspections switch changed.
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
     * Listeners belong to the switch item objects, and every toggle replaces its item, so each
     * toggle calls back here to attach listeners to the new objects. The switch fields must
     * already hold items, so this runs after prepareInspectionFilter.
     */
    private void setDrawerClickListners() {
        omiSwitch.withOnCheckedChangeListener(new com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                // Only this switch sets switchChanged, because it changes which inspections the
                // lists hold; the state is saved at once, so a later resume reloads it even if the
                // drawer is never closed.
                if(isChecked) {
                    omiOn();
                    omiSwitchState = true;
                    switchChanged = true;
                    saveTripSwitchState();
                }
                else {
                    omiOff();
                    omiSwitchState = false;
                    switchChanged = true;
                    saveTripSwitchState();
                }
            }
        });

        // The section switches only record and save their state; visibility follows when the
        // drawer closes.
        cuSwitch.withOnCheckedChangeListener(new com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    cuOn();
                    cuSwitchState = true;
                    saveTripSwitchState();
                }
                else {
                    cuOff();
                    cuSwitchState = false;
                    saveTripSwitchState();
                }
            }
        });

        pwSwitch.withOnCheckedChangeListener(new com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    pwOn();
                    pwSwitchState = true;
                    saveTripSwitchState();
                }
                else {
                    pwOff();
                    pwSwitchState = false;
                    saveTripSwitchState();
                }
            }
        });

        ptiSwitch.withOnCheckedChangeListener(new com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    ptiOn();
                    ptiSwitchState = true;
                    saveTripSwitchState();
                }
                else {
                    ptiOff();
                    ptiSwitchState = false;
                    saveTripSwitchState();
                }
            }
        });

        stcSwitch.withOnCheckedChangeListener(new com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    stcOn();
                    stcSwitchState = true;
                    saveTripSwitchState();
                }
                else {
                    stcOff();
                    stcSwitchState = false;
                    saveTripSwitchState();
                }
            }
        });
    }

    /**
     * Builds a fresh item with the same identifier and the given checked state, swaps it into the
     * drawer by identifier, then re-attaches listeners on all five items, since the new item has
     * none. Each on/off helper below follows this pattern with its own name and identifier.
     */
    private void omiOn() {
        omiSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Only My Inspections").withIdentifier(2).
                withSelectable(false);
        ((SwitchDrawerItem) omiSwitch).withChecked(true);
        inspectionDrawer.updateItem(omiSwitch);
        setDrawerClickListners();
    }

    private void omiOff() {
        omiSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Only My Inspections").withIdentifier(2).
                withSelectable(false);
        ((SwitchDrawerItem) omiSwitch).withChecked(false);
        inspectionDrawer.updateItem(omiSwitch);
        setDrawerClickListners();
    }

    private void cuOn() {
        cuSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Currently Uploading").withIdentifier(4).
                withSelectable(false);
        ((SwitchDrawerItem) cuSwitch).withChecked(true);
        inspectionDrawer.updateItem(cuSwitch);
        setDrawerClickListners();
    }

    private void cuOff() {
        cuSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Currently Uploading").withIdentifier(4).
                withSelectable(false);
        ((SwitchDrawerItem) cuSwitch).withChecked(false);
        inspectionDrawer.updateItem(cuSwitch);
        setDrawerClickListners();
    }

    private void pwOn() {
        pwSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Past Walkarounds").withIdentifier(5).
                withSelectable(false);
        ((SwitchDrawerItem) pwSwitch).withChecked(true);
        inspectionDrawer.updateItem(pwSwitch);
        setDrawerClickListners();
    }

    private void pwOff() {
        pwSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Past Walkarounds").withIdentifier(5).
                withSelectable(false);
        ((SwitchDrawerItem) pwSwitch).withChecked(false);
        inspectionDrawer.updateItem(pwSwitch);
        setDrawerClickListners();
    }

    private void ptiOn() {
        ptiSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Past Tech Inspections").withIdentifier(6).
                withSelectable(false);
        ((SwitchDrawerItem) ptiSwitch).withChecked(true);
        inspectionDrawer.updateItem(ptiSwitch);
        setDrawerClickListners();
    }

    private void ptiOff() {
        ptiSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Past Tech Inspections").withIdentifier(6).
                withSelectable(false);
        ((SwitchDrawerItem) ptiSwitch).withChecked(false);
        inspectionDrawer.updateItem(ptiSwitch);
        setDrawerClickListners();
    }

    private void stcOn() {
        stcSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Sent to Customer").withIdentifier(7).
                withSelectable(false);
        ((SwitchDrawerItem) stcSwitch).withChecked(true);
        inspectionDrawer.updateItem(stcSwitch);
        setDrawerClickListners();
    }

    private void stcOff() {
        stcSwitch=new SwitchDrawerItem().withSwitchEnabled(true).withName("Sent to Customer").withIdentifier(7).
                withSelectable(false);
        ((SwitchDrawerItem) stcSwitch).withChecked(false);
        inspectionDrawer.updateItem(stcSwitch);
        setDrawerClickListners();
    }

    /**
     * Writes a new five-element array in the index order getTripSwitchState reads back.
     */
    private void saveTripSwitchState(){
        inspectionSwitch=new Boolean[5];
        inspectionSwitch[0]=omiSwitchState;
        inspectionSwitch[1]=cuSwitchState;
        inspectionSwitch[2]=pwSwitchState;
        inspectionSwitch[3]=ptiSwitchState;
        inspectionSwitch[4]=stcSwitchState;
        Utils.storePdoSwitch(inspectionSwitch, "inspectionSwitch", this);
    }

    /**
     * Shows or hides each section from its state, then lets refreshInspectionFilter refetch if the
     * associate filter changed.
     */
    private void applyInspectionFilter() {
        if(cuSwitchState){
            currentlyUploading.setVisibility(View.VISIBLE);
        }
        else {
            currentlyUploading.setVisibility(View.GONE);
        }

        if(pwSwitchState){
            pastWalkarounds.setVisibility(View.VISIBLE);
        }
        else {
            pastWalkarounds.setVisibility(View.GONE);
        }

        if(ptiSwitchState){
            pastTechInspections.setVisibility(View.VISIBLE);
        }
        else {
            pastTechInspections.setVisibility(View.GONE);
        }

        if(stcSwitchState){
            sentToCustomer.setVisibility(View.VISIBLE);
        }
        else {
            sentToCustomer.setVisibility(View.GONE);
        }

        // With all four sections hidden the search hint shows instead; the only-my-inspections
        // state is left out because it filters lists and hides nothing.
        if(!cuSwitchState && !pwSwitchState && !ptiSwitchState && !stcSwitchState){
            searchVinLabel.setVisibility(View.VISIBLE);
        }
        else {
            searchVinLabel.setVisibility(View.GONE);
        }
        // Refetches only when the associate filter changed since the last apply.
        refreshInspectionFilter();

    }

    /**
     * The uploading list comes from PastInspectionsListGenerator and loads with or without a
     * network; the three server sections need a connection.
     */
    private void populateFilters() {

        populateCurrentlyUploading();

        if(Utils.isNetworkAvailable(this)) {
            fetchWalkarounds();
        }
        else{

            // Offline, each section is rendered from null, which clears its spinner and shows its
            // empty message.
            emptyPastInspections(1);
            emptyPastInspections(2);
            emptyPastInspections(3);

            Toast.makeText(this,R.string.noInternet,Toast.LENGTH_SHORT).show();
        }

    }

    // 1: past walkarounds, 2: past tech inspections, 3: sent to customer
    private void emptyPastInspections(final int TYPE) {

        // Passing null drives each populate method to its empty state; any other TYPE value does
        // nothing.
        switch(TYPE){

            case 1:{
                populatepastWalkarounds(null);
            }break;

            case 2:{
                populatepastTechInspections(null);
            }break;

            case 3:{
                populateSentToCustomer(null);
            }break;


        }

    }

    /**
     * Requests regular walkarounds. When only-my-inspections is on, the query is limited to the
     * signed-in associate's UUID; otherwise no associate list is set.
     */
    private void fetchRegularWalkarounds() {


        WalkaroundFilters walkaroundFilters=new WalkaroundFilters();
        List<String> walkaroundDAs=new ArrayList<>();

        if(omiSwitchState){
            walkaroundDAs.add(session.getDealerUser().getDealerAssociate().getUuid());
            walkaroundFilters.setWalkaroundDAList(walkaroundDAs);
        }

        List<String> inspectionCategory=new ArrayList<>();
        inspectionCategory.add("REGULAR");
        // Six is one more than the five rows shown, so a sixth result is what lets the populate
        // method show "See more". Example: six results give five rows plus the link; exactly five
        // give five rows and no link.
        walkaroundFilters.setPageSize(6);
        walkaroundFilters.setInspectionCategories(inspectionCategory);
        vehicleInspectionService.fetchPastInspections(walkaroundFilters).enqueue(new Callback<VehicleInspectionResponseData>() {
            @Override
            public void onResponse(Call<VehicleInspectionResponseData> call, Response<VehicleInspectionResponseData> response) {
                // Only a 200 with inspection data fills the section. A 200 without data, a 204,
                // another code or a failure all end in the empty state, and the last two also show
                // an error toast.
                if(response.code()== 200) {
                    if (response != null && response.body() != null && response.body().getInspectionData() != null) {
                        if (inspectionWalkaroundCopy == null) {
                            inspectionWalkaroundCopy = new ArrayList<>();
                        } else {
                            inspectionWalkaroundCopy.clear();
                        }
                        inspectionWalkaroundCopy = response.body().getInspectionData();
                        populatepastWalkarounds(response.body().getInspectionData());
                    } else {
                        emptyPastInspections(1);
                    }
                }else if(response.code()==204){
                    emptyPastInspections(1);
                }else{
                    Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                    emptyPastInspections(1);
                }

            }

            @Override
            public void onFailure(Call<VehicleInspectionResponseData> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                emptyPastInspections(1);

            }
        });

    }

    /**
     * Same request shape as fetchRegularWalkarounds for the TECHNICIAN category; its callbacks
     * settle only the past tech section.
     */
    private void fetchTechWalkarounds() {

        WalkaroundFilters walkaroundFilters=new WalkaroundFilters();
        List<String> walkaroundDAs=new ArrayList<>();

        if(omiSwitchState){
            walkaroundDAs.add(session.getDealerUser().getDealerAssociate().getUuid());
            walkaroundFilters.setWalkaroundDAList(walkaroundDAs);
        }

        List<String> inspectionCategory=new ArrayList<>();
        inspectionCategory.add("TECHNICIAN");
        walkaroundFilters.setPageSize(6);
        walkaroundFilters.setInspectionCategories(inspectionCategory);
        vehicleInspectionService.fetchPastInspections(walkaroundFilters).enqueue(new Callback<VehicleInspectionResponseData>() {
            @Override
            public void onResponse(Call<VehicleInspectionResponseData> call, Response<VehicleInspectionResponseData> response) {
                if(response.code()== 200) {
                    if (response != null && response.body() != null && response.body().getInspectionData() != null) {
                        if (inspectiontechCopy == null) {
                            inspectiontechCopy = new ArrayList<>();
                        } else {
                            inspectiontechCopy.clear();
                        }
                        inspectiontechCopy = response.body().getInspectionData();
                        populatepastTechInspections(response.body().getInspectionData());
                    } else {
                        emptyPastInspections(2);
                    }
                }else if(response.code()==204){
                    emptyPastInspections(2);
                }else{
                    Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                    emptyPastInspections(2);
                }

            }

            @Override
            public void onFailure(Call<VehicleInspectionResponseData> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                emptyPastInspections(2);

            }
        });

    }

    /**
     * Asks for technician inspections whose message status is SENT, PENDING or READY_TO_SEND;
     * populateSentToCustomer applies the same status test again to what comes back.
     */
    private void fetchSentToCustomer() {
        WalkaroundFilters walkaroundFilters=new WalkaroundFilters();
        List<String> walkaroundDAs=new ArrayList<>();

        if(omiSwitchState){
            walkaroundDAs.add(session.getDealerUser().getDealerAssociate().getUuid());
            walkaroundFilters.setWalkaroundDAList(walkaroundDAs);
        }

        List<String> inspectionCategory=new ArrayList<>();
        List<String> msgSentStatus=new ArrayList<>();
        msgSentStatus.addAll(Arrays.asList("SENT", "PENDING", "READY_TO_SEND"));
        inspectionCategory.add("TECHNICIAN");
        walkaroundFilters.setPageSize(6);
        walkaroundFilters.setInspectionCategories(inspectionCategory);
        walkaroundFilters.setInspectionMessageStatusList(msgSentStatus);
        vehicleInspectionService.fetchPastInspections(walkaroundFilters).enqueue(new Callback<VehicleInspectionResponseData>() {
            @Override
            public void onResponse(Call<VehicleInspectionResponseData> call, Response<VehicleInspectionResponseData> response) {
                // Outcome handling matches the other two fetches and settles only the
                // sent-to-customer section.
                if(response.code()== 200) {
                    if (response != null && response.body() != null && response.body().getInspectionData() != null) {
                        if (inspectionStcCopy == null) {
                            inspectionStcCopy = new ArrayList<>();
                        } else {
                            inspectionStcCopy.clear();
                        }
                        inspectionStcCopy = response.body().getInspectionData();
                        populateSentToCustomer(response.body().getInspectionData());
                    } else {
                        emptyPastInspections(3);
                    }
                }else if(response.code()==204){
                    emptyPastInspections(3);
                }else{
                    Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                    emptyPastInspections(3);
                }

            }

            @Override
            public void onFailure(Call<VehicleInspectionResponseData> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                emptyPastInspections(3);

            }
        });
    }

    /**
     * Puts all three server sections into a loading state, then starts three independent requests;
     * each callback settles only its own section, so they can finish in any order.
     */
    private void fetchWalkarounds() {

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

    /**
     * Refreshes one section on its own; the View parameter is unused and lets the method serve as
     * an onClick handler. Offline it only shows a toast and leaves the current rows in place.
     */
    public void refreshRegularWalkarounds(View view) {
        if(Utils.isNetworkAvailable(this)) {
            pwProgressBar.setVisibility(View.VISIBLE);
            pwSeeMore.setVisibility(View.GONE);
            noPastWalkarounds.setVisibility(View.GONE);
            pastWalkaroundsListView.setVisibility(View.GONE);
            fetchRegularWalkarounds();
        }
        else{
            Toast.makeText(this,R.string.noInternet,Toast.LENGTH_SHORT).show();
        }
    }

    public void refreshTechWalkarounds(View view) {
        if(Utils.isNetworkAvailable(this)) {
            ptiprogressBar.setVisibility(View.VISIBLE);
            ptiSeeMore.setVisibility(View.GONE);
            noPasttechInspections.setVisibility(View.GONE);
            pasttechInspectionsListView.setVisibility(View.GONE);
            fetchTechWalkarounds();
        }
        else{
            Toast.makeText(this,R.string.noInternet,Toast.LENGTH_SHORT).show();
        }
    }

    public void refreshStc(View view) {
        if(Utils.isNetworkAvailable(this)) {
            stcProgressBar.setVisibility(View.VISIBLE);
            stcSeeMore.setVisibility(View.GONE);
            noSentToCustomer.setVisibility(View.GONE);
            sentToCustomerListView.setVisibility(View.GONE);
            fetchSentToCustomer();
        }
        else{
            Toast.makeText(this,R.string.noInternet,Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reduces the list in three steps: the associate filter when the switch is on, the
     * message-status filter, then the first five rows.
     */
    private void populateSentToCustomer(List<VehicleInspectionSaveData> inspections) {

        stcListAll=new ArrayList<>();
        stcList=new ArrayList<>();
        stcListMsg=new ArrayList<>();
        // With the switch on, the list is filtered again locally by associate even though the
        // request was already limited; with it off and a null input, the list stays empty.
        if(omiSwitchState){
            stcListAll=getMyInspections(inspections);
        }
        else {
            if (inspections != null) {
                stcListAll = inspections;
            }
        }

        // Statuses compare case-insensitively; an item with a null status is dropped.
        for(VehicleInspectionSaveData inspection:stcListAll){
            if(inspection.getInspectionMessageStatus()!=null && (inspection.getInspectionMessageStatus().equalsIgnoreCase("SENT")
                    || inspection.getInspectionMessageStatus().equalsIgnoreCase("PENDING")
                    || inspection.getInspectionMessageStatus().equalsIgnoreCase("READY_TO_SEND"))){
                stcListMsg.add(inspection);
            }
        }

        // subList returns a view over stcListMsg, not a copy, so the shown rows share storage with
        // the full filtered list.
        if(stcListMsg!=null && stcListMsg.size()>=5){
            stcList=stcListMsg.subList(0,5);
        }
        else if(stcListMsg!=null){
            stcList=stcListMsg;
        }
        if(stcList.size()!=0) {

            // Spinner and empty message are cleared before the list becomes visible.
            stcProgressBar.setVisibility(View.GONE);
            noSentToCustomer.setVisibility(View.GONE);
            // The link needs more than five; exactly five fills the section without it.
            if (stcListMsg!= null && stcListMsg.size() > 5) {
                stcSeeMore.setVisibility(View.VISIBLE);

            } else {
                stcSeeMore.setVisibility(View.GONE);
            }
            sentToCustomerListView.setVisibility(View.VISIBLE);
            // The adapter is created once and reused on later fetches; in both paths the height
            // helper runs after the adapter gets its new rows, and the list is notified last.
            if (sentToCustInspectionAdapter == null) {
                sentToCustInspectionAdapter = new SentToCustInspectionAdapter(this);
                sentToCustInspectionAdapter.setVehicleInspectionSaveDatas(stcList);
                sentToCustomerListView.setAdapter(sentToCustInspectionAdapter);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(sentToCustomerListView);
                sentToCustInspectionAdapter.notifyDataSetChanged();
            } else {
                sentToCustInspectionAdapter.setVehicleInspectionSaveDatas(stcList);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(sentToCustomerListView);
                sentToCustInspectionAdapter.notifyDataSetChanged();
            }
        }
        else{
            sentToCustomerListView.setVisibility(View.GONE);
            stcProgressBar.setVisibility(View.GONE);
            noSentToCustomer.setVisibility(View.VISIBLE);
            stcSeeMore.setVisibility(View.GONE);
        }
    }

    private void populatepastTechInspections(List<VehicleInspectionSaveData> inspections) {

        // Fresh lists on every call, so nothing from an earlier render carries over.
        ptiListAll=new ArrayList<>();
        ptiList=new ArrayList<>();
        ptiListTechnician=new ArrayList<>();
        // A null input leaves every list empty, which ends in the empty state below.
        if(inspections!=null) {
            if (omiSwitchState) {
                ptiListAll = getMyInspections(inspections);
            } else {
                if (inspections != null) {
                    ptiListAll = inspections;
                }
            }
        }

        // Keeps only TECHNICIAN items, compared case-insensitively; a null category drops the item
        // here, unlike in populatepastWalkarounds.
        for(VehicleInspectionSaveData inspection:ptiListAll){
            if(inspection.getInspectionCategory()!=null && inspection.getInspectionCategory().equalsIgnoreCase("TECHNICIAN")){
                ptiListTechnician.add(inspection);
            }
        }

        if(ptiListTechnician!=null && ptiListTechnician.size()>=5){
            ptiList=ptiListTechnician.subList(0,5);
        }
        else if(ptiListTechnician!=null){
            ptiList=ptiListTechnician;
        }
        if(ptiList.size()!=0) {

            ptiprogressBar.setVisibility(View.GONE);
            noPasttechInspections.setVisibility(View.GONE);
            if (ptiListTechnician!= null && ptiListTechnician.size() > 5) {
                ptiSeeMore.setVisibility(View.VISIBLE);

            } else {
                ptiSeeMore.setVisibility(View.GONE);
            }
            pasttechInspectionsListView.setVisibility(View.VISIBLE);
            // The tech and walkaround sections use separate PastWalkaroundAdapter instances, each
            // holding its own list.
            if (pastTechnicianAdapter == null) {
                pastTechnicianAdapter = new PastWalkaroundAdapter(this);
                pastTechnicianAdapter.setVehicleInspectionSaveDatas(ptiList);
                pasttechInspectionsListView.setAdapter(pastTechnicianAdapter);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(pasttechInspectionsListView);
                pastTechnicianAdapter.notifyDataSetChanged();
            } else {
                pastTechnicianAdapter.setVehicleInspectionSaveDatas(ptiList);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(pasttechInspectionsListView);
                pastTechnicianAdapter.notifyDataSetChanged();
            }
        }
        else{
            ptiprogressBar.setVisibility(View.GONE);
            noPasttechInspections.setVisibility(View.VISIBLE);
            pasttechInspectionsListView.setVisibility(View.GONE);
            ptiSeeMore.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list of the items whose associate UUID equals the signed-in associate's,
     * ignoring case. Items with a null UUID are skipped, a null input yields an empty list, and
     * the input list is left unchanged.
     */
    private List<VehicleInspectionSaveData> getMyInspections(List<VehicleInspectionSaveData> inspections){
        List<VehicleInspectionSaveData> inspectionSaveDatas=new ArrayList<>();
        if(inspections!=null) {
            for (VehicleInspectionSaveData inspection : inspections) {
                if (inspection.getDealerAssociateUUID() != null && inspection.getDealerAssociateUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())) {
                    inspectionSaveDatas.add(inspection);
                }
            }
        }
        return inspectionSaveDatas;
    }

    private void populatepastWalkarounds(List<VehicleInspectionSaveData> inspections) {

        pwListAll=new ArrayList<>();
        pwList=new ArrayList<>();
        pwListRegular=new ArrayList<>();
        if(inspections!=null) {
            if (omiSwitchState) {
                pwListAll = getMyInspections(inspections);
            } else {
                if (inspections != null) {
                    pwListAll = inspections;
                }
            }
        }

        // A null category counts as a regular walkaround, so uncategorised inspections appear here
        // and not in the technician section.
        for(VehicleInspectionSaveData inspection:pwListAll) {
            if (inspection.getInspectionCategory() != null && inspection.getInspectionCategory().equalsIgnoreCase("REGULAR")) {
                pwListRegular.add(inspection);
            }
            else if(inspection.getInspectionCategory()==null){
                pwListRegular.add(inspection);
            }
        }

        if(pwListRegular!=null && pwListRegular.size()>=5){
            pwList=pwListRegular.subList(0,5);
        }
        else if(pwListRegular!=null){
            pwList=pwListRegular;
        }
        if(pwList.size()!=0) {

            pwProgressBar.setVisibility(View.GONE);
            noPastWalkarounds.setVisibility(View.GONE);
            if (pwListRegular!= null && pwListRegular.size() > 5) {
                pwSeeMore.setVisibility(View.VISIBLE);

            } else {
                pwSeeMore.setVisibility(View.GONE);
            }
            pastWalkaroundsListView.setVisibility(View.VISIBLE);
            if (pastWalkaroundAdapter == null) {
                pastWalkaroundAdapter = new PastWalkaroundAdapter(this);
                pastWalkaroundAdapter.setVehicleInspectionSaveDatas(pwList);
                pastWalkaroundsListView.setAdapter(pastWalkaroundAdapter);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(pastWalkaroundsListView);
                pastWalkaroundAdapter.notifyDataSetChanged();
            } else {
                pastWalkaroundAdapter.setVehicleInspectionSaveDatas(pwList);
                PastInspectionsListGenerator.setListViewHeightBasedOnItems(pastWalkaroundsListView);
                pastWalkaroundAdapter.notifyDataSetChanged();
            }
        }
        else{
            pwProgressBar.setVisibility(View.GONE);
            noPastWalkarounds.setVisibility(View.VISIBLE);
            pastWalkaroundsListView.setVisibility(View.GONE);
            pwSeeMore.setVisibility(View.GONE);
        }
    }

    /**
     * Reads pending uploads from PastInspectionsListGenerator and shows the first five; unlike the
     * server sections, the adapter and the row listener are rebuilt on every call.
     */
    private void populateCurrentlyUploading() {

        currentListAll=new ArrayList<>();
        currentList=new ArrayList<>();
        currentListAll= PastInspectionsListGenerator.getCurrentlyUploadingList();

        // Same cap as the other sections: five or more items show five rows, and only more than
        // five shows "See more".
        if(currentListAll!=null && currentListAll.size()>=5){
            currentList=currentListAll.subList(0,5);
        }
        else{
            currentList=currentListAll;
        }
        if(currentList.size()!=0)
        {
            noCurrentUploads.setVisibility(View.GONE);
            if(currentListAll!=null && currentListAll.size()>5){
                currentSeeMore.setVisibility(View.VISIBLE);
            }
            else{
                currentSeeMore.setVisibility(View.GONE);
            }

            currentlyUploadingAdapter=new CurrentlyUploadingAdapter(this);
            currentlyUploadingAdapter.setPendingCustomerList(currentList);
            cuListView.setAdapter(currentlyUploadingAdapter);
            PastInspectionsListGenerator.setListViewHeightBasedOnItems(cuListView);
            currentlyUploadingAdapter.notifyDataSetChanged();
            cuListView.setVisibility(View.VISIBLE);
            cuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // position indexes currentList, because that is the list the adapter holds.
                    InspectionUnitHolder selectedItem=currentList.get(position);
                    // The tap looks up the walkaround record in the ObjectBox store; when it is no
                    // longer there, the inspectionUploaded message shows instead of the tracker
                    // screen.
                    if(MyApplication.get(PastInspections.this).getBoxStore()
                            .boxFor(WalkaroundData.class).get(selectedItem.getWalkAroundDataID())!=null)
                    {
                        Intent intent = new Intent(PastInspections.this, InspectionUploadTracker.class);
                        intent.putExtra("walkAroundDataId", selectedItem.getWalkAroundDataID());
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(PastInspections.this,R.string.inspectionUploaded,Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else{
            cuListView.setVisibility(View.GONE);
            noCurrentUploads.setVisibility(View.VISIBLE);
            currentSeeMore.setVisibility(View.GONE);
            // The empty-data toast shows only after a manual refresh, and the flag is cleared so
            // the next automatic load stays quiet.
            if(cuRefreshSwitch){
                cuRefreshSwitch=false;
                Toast.makeText(this, R.string.noDataAvailable,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handler for the uploading section's refresh control; it reads only local data, so there is
     * no network check.
     */
    public void refreshUploading(View view) {
        cuRefreshSwitch=true;
        populateCurrentlyUploading();
    }

    /**
     * Consumes switchChanged: one refetch per change, with the flag reset after the reload starts.
     */
    private void refreshInspectionFilter() {
        if(switchChanged){
            populateFilters();
            switchChanged=false;
        }
    }

    /**
     * Opens the hotspot viewer only when the inspection has a check-in video URL. The list starts
     * with at most one video entry, preferring a non-empty processed video over a non-blank
     * check-in video, then adds one entry per hotspot in the map's iteration order.
     */
    public void showHotSpots(VehicleInspectionSaveData selectedItem,String custName) {
        if(selectedItem!=null && selectedItem.getCheckInVideoUrl()!=null)
        {
            hotSpotList=new ArrayList<>();
            HotSpotViewerUnit videoUnit=new HotSpotViewerUnit();
            // Example: an empty processed URL and a set check-in URL give the check-in video; if
            // the check-in URL is blank too, no video entry is added, yet the hotspots still open
            // the viewer.
            if(selectedItem.getProcessedVideoUrl()!=null && !selectedItem.getProcessedVideoUrl().isEmpty()){
                videoUnit.setType("Video");
                videoUnit.setUrl(selectedItem.getProcessedVideoUrl());
                hotSpotList.add(videoUnit);
            }else if(selectedItem.getCheckInVideoUrl()!=null && !selectedItem.getCheckInVideoUrl().trim().isEmpty()){
                videoUnit.setType("Video");
                videoUnit.setUrl(selectedItem.getCheckInVideoUrl());
                hotSpotList.add(videoUnit);
            }
            if(selectedItem.getHotspots()!=null)
            {
                // Only the map values are used; keys are ignored.
                Set<Map.Entry<String, VisualHotspot>> entrySet = selectedItem.getHotspots().entrySet();
                Iterator<Map.Entry<String, VisualHotspot>> it = entrySet.iterator();
                while(it.hasNext())
                {
                    HotSpotViewerUnit hotspotViewerUnit=new HotSpotViewerUnit();
                    Map.Entry<String, VisualHotspot> visualHotspotEntry=it.next();
                    VisualHotspot visualHotspot=visualHotspotEntry.getValue();
                    // A missing hotspot type becomes an empty string rather than null.
                    hotspotViewerUnit.setType(visualHotspot.getType()!=null?visualHotspot.getType():"");
                    hotspotViewerUnit.setUrl(visualHotspot.getFileUrl());
                    hotSpotList.add(hotspotViewerUnit);
                }
            }
            Intent i=new Intent(this,HotspotViewer.class);
            // The list travels as a Serializable extra together with the customer name.
            i.putExtra("hotSpotData",(Serializable) hotSpotList);
            i.putExtra("custName",custName);
            startActivity(i);
        }
    }

    /**
     * Asks for confirmation, then asks the server to set the inspection's message status to
     * CANCELLED.
     */
    public void cancelMsgSending(VehicleInspectionSaveData selectedItem) {

        AlertDialog.Builder alertDailogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.myDialog));
        alertDailogBuilder.setMessage(R.string.msgCancelConfirmation);
        alertDailogBuilder.setCancelable(true);

        alertDailogBuilder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The overlay covers the call, and both callbacks hide it.
                        progressBar.setVisibility(View.VISIBLE);

                        VisualInspectionStatusUpdateRequest visualInspectionStatusUpdateRequest=new VisualInspectionStatusUpdateRequest();
                        visualInspectionStatusUpdateRequest.setInspectionMessageStatus("CANCELLED");

                        // The request is keyed by the inspection's UUID.
                        vehicleInspectionService.cancelMsgSending(selectedItem.getInspectionUUID(),
                                visualInspectionStatusUpdateRequest).enqueue(new Callback<UpdateVisualInspectionResponse>() {
                            @Override
                            public void onResponse(Call<UpdateVisualInspectionResponse> call, Response<UpdateVisualInspectionResponse> response) {

                                progressBar.setVisibility(View.GONE);

                                // On a 200 with updated true, the sent-to-customer section is
                                // refetched so the row reflects the new status; a 200 with updated
                                // false only shows an error.
                                if(response.code()==200){
                                    if(response.body().getUpdated()){
                                        Toast.makeText(PastInspections.this,R.string.msgSendingCancelled,Toast.LENGTH_SHORT).show();
                                        stcProgressBar.setVisibility(View.VISIBLE);
                                        sentToCustomerListView.setVisibility(View.GONE);
                                        fetchSentToCustomer();
                                    }else{
                                        Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else if(response.code()== 400){
                                    try {
                                        Gson gson=new Gson();
                                        // A 400 carries a JSON error body that is read once and
                                        // parsed with Gson. The INVALID_INSPECTION_MESSAGE_STATUS
                                        // code leads to a refetch and the msgAlreadySent toast;
                                        // any other code, or a read or parse failure, gives the
                                        // generic error.
                                        UpdateVisualInspectionResponse updateVisualInspectionResponse=gson.fromJson(response.errorBody().string(),UpdateVisualInspectionResponse.class);
                                        if(updateVisualInspectionResponse!=null && updateVisualInspectionResponse.getApiError()!=null &&
                                                updateVisualInspectionResponse.getApiError().getErrorCode()!=null && updateVisualInspectionResponse.getApiError().getErrorCode().equals("INVALID_INSPECTION_MESSAGE_STATUS")){
                                            stcProgressBar.setVisibility(View.VISIBLE);
                                            sentToCustomerListView.setVisibility(View.GONE);
                                            fetchSentToCustomer();
                                            Toast.makeText(PastInspections.this,R.string.msgAlreadySent,Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {
                                        Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<UpdateVisualInspectionResponse> call, Throwable t) {
                                Timber.i(t);
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
        // No just dismisses the dialog and sends nothing.
        alertDailogBuilder.setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

        AlertDialog alertDialog = alertDailogBuilder.create();
        // The dialog gets a white background, and a touch outside does not dismiss it; back still
        // does, because the builder is cancelable.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Needs a customer on the inspection, or it only shows a toast. Otherwise it records the
     * category (REGULAR when absent) and the UUID for the final intent and starts the chain: short
     * URL, thread metadata, template, then the message screen.
     */
    public void sendReport(VehicleInspectionSaveData selectedItem)
    {
        if(selectedItem.getCustomerUUID()!=null && !selectedItem.getCustomerUUID().isEmpty()){
            inspectioncategory=selectedItem.getInspectionCategory()!=null?selectedItem.getInspectionCategory():"REGULAR";
            inspectionUUID=selectedItem.getInspectionUUID();
            String reportReqUrl = PastInspectionsListGenerator.generateReportReqUrl(selectedItem.getInspectionUUID());
            progressBar.setVisibility(View.VISIBLE);
            getInspectionReportUrl(reportReqUrl, selectedItem.getCustomerUUID(), selectedItem.getVehicleIdentifier());
        }
        else{
            Toast.makeText(PastInspections.this,R.string.noCustAssigned,Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Requests a short link for the report through the scalar Retrofit instance, with
     * "VEHICLE_WALKAROUND" as the second argument.
     */
    private void getInspectionReportUrl(String reportReqUrl, final String customerUUID, final Vehicle vehicleData) {

        retrofitCustom.create(VehicleInspectionService.class).getShortUrlForService(reportReqUrl, "VEHICLE_WALKAROUND")
                .enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only a successful response with a non-empty body moves on; the short URL
                        // goes into a field because two more async steps pass before it is used. A
                        // successful response with no usable body, or an unsuccessful one, hides
                        // the spinner and shows a generic error.
                        if(response.isSuccessful()){
                            if(response!=null && response.body()!=null && !response.body().isEmpty()){
                                if(!response.body().isEmpty()){
                                    progressBar.setVisibility(View.GONE);
                                    reportShortUrl=response.body();
                                    // The customer id is passed as null; the customer is
                                    // identified by UUID.
                                    getThreadMetaData(null, dealerID, departmentID, customerUUID,vehicleData);
                                }
                            }
                            else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PastInspections.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();

                    }
                });
    }


    /**
     * Looks up the message thread for the customer in the given dealer and department; customerId
     * is carried through to the later steps but is not sent in this request.
     */
    private void getThreadMetaData(final Long customerId, final Long dealerID, final Long dealerDepartmentID, final String customerUUID,final Vehicle vehicleData) {
        progressBar.setVisibility(View.VISIBLE);
        inbox2Service.getThreadMetaData(null, customerUUID, dealerID, dealerDepartmentID)
                .enqueue(new Callback<ThreadInfo>() {
                    @Override
                    public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                        // Only a 200 with a body continues, and the spinner stays up until the
                        // message screen opens.
                        if (response.code() == 200 && response.body() != null) {
                            openMessageActivity(response.body(), customerId, dealerDepartmentID, dealerID, customerUUID,vehicleData);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(PastInspections.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ThreadInfo> call, Throwable t) {
                        Timber.e(t);
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PastInspections.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches the technician video-walkaround template to build the message text, then opens the
     * message screen.
     */
    private void openMessageActivity(final ThreadInfo threadInfo, final Long customerId, final Long dealerDepartmentID, final Long dealerID, final String customerUUID,final Vehicle vehicleData) {

        progressBar.setVisibility(View.VISIBLE);
        List<String> emailTemplateTypeNameList=new ArrayList<>();
        emailTemplateTypeNameList.add("video_walkaround.technician");
        TemplateFilters templateFilters=new TemplateFilters();
        templateFilters.setEmailTemplateTypeNameList(emailTemplateTypeNameList);
        vehicleInspectionService.fetchTemplate(templateFilters).enqueue(new Callback<TemplateFetchResponse>() {
            @Override
            public void onResponse(Call<TemplateFetchResponse> call, Response<TemplateFetchResponse> response) {
                if(response.code()==200) {
                    if(response.body()!=null) {
                        List<Template> templateList = response.body().getTemplateList();
                        // The first template with the matching type name and non-null text wins,
                        // and the method returns at once; later matches are ignored.
                        for (Template template : templateList) {
                            if (template != null && template.getTemplateTypeName() != null && template.getTemplateTypeName().equalsIgnoreCase("video_walkaround.technician") && template.getTemplate()!=null){
                                // The short URL, the template text and the inspection's vehicle
                                // data go to PastInspectionsListGenerator.generateTechTemplate,
                                // whose result becomes the message text.
                                reportFinalUrl= PastInspectionsListGenerator.generateTechTemplate(reportShortUrl,template.getTemplate(),vehicleData);
                                showMessageActivity(threadInfo,customerId,dealerDepartmentID,dealerID,customerUUID);
                                return;
                            }
                        }
                        // With no usable template, the text falls back to the techTemplate string,
                        // a newline and the short URL; a 200 without a body uses the same
                        // fallback.
                        reportFinalUrl=getResources().getString(R.string.techTemplate) + "\n" + reportShortUrl;
                        showMessageActivity(threadInfo,customerId,dealerDepartmentID,dealerID,customerUUID);
                        progressBar.setVisibility(View.GONE);
                    }
                    else {
                        reportFinalUrl=getResources().getString(R.string.techTemplate)+"\n" + reportShortUrl;
                        showMessageActivity(threadInfo,customerId,dealerDepartmentID,dealerID,customerUUID);
                    }
                }
                else {
                    // Any non-200 ends the chain with an error and no message screen.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PastInspections.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TemplateFetchResponse> call, Throwable t) {
                Timber.e(t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PastInspections.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Builds the thread data for MessageViewActivity; the customer ID is always null there, and
     * thread fields are copied only when thread info is present.
     */
    private void showMessageActivity(ThreadInfo threadInfo, Long customerId, Long dealerDepartmentID, Long dealerID, String customerUUID) {

        ThreadViewData threadData = new ThreadViewData();
        threadData.setCustomerID(null);
        threadData.setDealerDepartmentID(dealerDepartmentID);
        threadData.setDealerID(dealerID);
        if (threadInfo != null) {
            threadData.setThreadID(threadInfo.getThreadId());
            threadData.setCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
            threadData.setAssigneeName(threadInfo.getThreadAssignee());
            threadData.setOrderNumber(threadInfo.getLatestRoNumber());
            threadData.setOrderStatus(threadInfo.getLatestRoStatus());
            threadData.setCustomerName(threadInfo.getCustomerName());
        }
        Intent intent = new Intent(PastInspections.this, MessageViewActivity.class);
        intent.putExtra("threadViewData", threadData);
        // The "reportShortUrl" extra carries the composed message text, not the bare short link.
        intent.putExtra("reportShortUrl",reportFinalUrl);
        intent.putExtra("custUUID", customerUUID);
        intent.putExtra("inspectionUUID", inspectionUUID);
        intent.putExtra("inspectionCategory", inspectioncategory);
        startActivity(intent);
        // Hiding the overlay here ends the chain started by sendReport.
        progressBar.setVisibility(View.GONE);
    }
}
