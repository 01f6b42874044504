/*
 * Shows a searchable list of loaner vehicles for one dealer and returns the user's choice to the
 * calling activity. onCreate wires the views, injects the service and starts getLoanerList, which
 * posts a status and dealer filter and hands a non-empty result to renderLoanerList.
 * renderLoanerList keeps a full copy in backUpLoanerList, and the inner adapter's filter narrows
 * that copy into its own list on each query change. getLoanerName builds the one text used for the
 * row label, the search match and the returned "loaner" extra. The screen finishes with RESULT_OK
 * carrying either the picked vehicle or a noLoanerSelected flag, and it refetches after a pull to
 * refresh, a retry tap or a return from the add-loaner screen.
 */
package com.belmebex.android.pickupDropoff.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanHereV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.VinScanNativeV3;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetLoanerVehiclsByFilterRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.LoanerVehicleListResponse;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerVehicleModel;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PdoLoanerSearchV3 extends AppCompatActivity {
    /**
     * Set by the injection call in onCreate; it must be in place before the first getLoanerList,
     * which is why injection happens before that call.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    private SwipeRefreshLayout swipeToRefreshLoanerList;
    private ListView searchListView;
    SearchView searchView;
    private ImageButton addLoanerBtn;
    private RelativeLayout loanerProgressBar;
    /**
     * Unfiltered rows from the last non-empty response; the filter always reads from this copy, so
     * widening the query after narrowing it brings rows back.
     */
    private List<LoanerVehicleModel> backUpLoanerList;
    private List<LoanerVehicleModel> filteredLoaners;
    private LoanerSearchAdapterV3 loanerSearchAdapter;
    DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    private String dealerUUID;
    private GetLoanerVehiclsByFilterRequest loanerVehicleFilteredList;
    private List<String> loanerStatus;
    /**
     * Request code for the add-loaner screen; onActivityResult matches on it to reload the list.
     */
    private int ADD_LOANER_REQ = 1;
    private String rideType;
    private TextView noLoanerLabel;
    private Button retryLoanerList;
    private Button pdo_noLoanerVehicle;
    private TextView toolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdo_loaner_search_v3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.pdo_loaner_search_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        toolBarTitle = (TextView)findViewById(R.id.pdo_loaner_search_title);
        toolBarTitle.setText(getResources().getString(R.string.pdo_selectVeh));

        MyApplication myApplication = MyApplication.get(this);
        // Injection has to come before getLoanerList below, since that method calls the injected
        // service.
        myApplication.getAppComponent().inject(this);
        retryLoanerList = (Button) findViewById(R.id.retryLoanerList);

        loanerSearchAdapter = new LoanerSearchAdapterV3(this);
        // RideType picks which loaner statuses are requested; dealerUUID is resolved to a dealer
        // associate whose dealer id goes into each request and is also echoed back in every result
        // intent.
        rideType = getIntent().getStringExtra("RideType");
        dealerUUID = getIntent().getStringExtra("dealerUUID");
        dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        loanerProgressBar = (RelativeLayout)findViewById(R.id.loanerProgressBar);
        swipeToRefreshLoanerList = (SwipeRefreshLayout) findViewById(R.id.swipeToRefreshLoanerList);
        searchListView = (ListView) findViewById(R.id.loanerSearchResultListView);
        searchListView.setAdapter(loanerSearchAdapter);
        searchView = (SearchView)findViewById(R.id.loanerSearchView);
        pdo_noLoanerVehicle = (Button)findViewById(R.id.pdo_noLoanerVehicle);
        addLoanerBtn = (ImageButton)findViewById(R.id.createLoaner);
        noLoanerLabel = (TextView)findViewById(R.id.noLoanerLabel);
        getLoanerList();
        // The search field starts expanded so typing can begin at once, and the click listener
        // expands it again if it was collapsed.
        searchView.setIconified(false);
        searchView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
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
                // The empty label is hidden on each change and shown again by publishResults only
                // if the new query matches nothing.
                noLoanerLabel.setVisibility(View.GONE);
                loanerSearchAdapter.getFilter().filter(newText);
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true consumes the close event, so the SearchView does not run its
                // default clear-and-collapse behaviour.
                return true;
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // getItem returns the model at this position in the adapter's current, possibly
                // filtered list, so the cast matches what the row shows.
                Object o = adapterView.getItemAtPosition(pos);
                LoanerVehicleModel loanerVehicleModel = (LoanerVehicleModel) o;
                Intent intent = new Intent();
                intent.putExtra("loanerVehicle", loanerVehicleModel);
                // The "loaner" extra is the same text getLoanerName produced for the row label.
                intent.putExtra("loaner", getLoanerName(loanerVehicleModel));
                intent.putExtra("dealerUUID",dealerUUID);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        retryLoanerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLoanerList();
            }
        });

        pdo_noLoanerVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The caller tells this case apart from a normal pick by the noLoanerSelected
                // flag, since no loanerVehicle extra is sent.
                intent.putExtra("noLoanerSelected",true);
                intent.putExtra("dealerUUID",dealerUUID);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        // Both targets are started with addLoaner set to true and the dealerUUID, under
        // ADD_LOANER_REQ, so the list reloads on return.
        addLoanerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("com.connect.android.app".contains("com.connect.android.app")) {
                    startActivityForResult(new Intent(PdoLoanerSearchV3.this, VinScanNativeV3.class).putExtra("addLoaner", true).putExtra("dealerUUID", dealerUUID), ADD_LOANER_REQ);
                } else {
                    startActivityForResult(new Intent(PdoLoanerSearchV3.this, VinScanHereV3.class).putExtra("addLoaner", true).putExtra("dealerUUID", dealerUUID), ADD_LOANER_REQ);
                }
            }
        });

        setSwipeRefreshListner();

    }

    public void setSwipeRefreshListner(){
        swipeToRefreshLoanerList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The layout's own spinner is stopped at once because getLoanerList shows
                // loanerProgressBar as the loading indicator instead.
                if(swipeToRefreshLoanerList.isRefreshing()) {
                    swipeToRefreshLoanerList.setRefreshing(false);
                }
                getLoanerList();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads for any result code, so a cancelled add-loaner screen also triggers a
        // refetch.
        if(requestCode == ADD_LOANER_REQ)
        {
            getLoanerList();
        }
    }

    /**
     * Puts the screen in a loading state, builds a fresh filter request and enqueues it
     * asynchronously. On Android, Retrofit runs the callback on the main thread, so the callback
     * can change views directly.
     */
    public void getLoanerList(){

        searchListView.setVisibility(View.GONE);
        loanerProgressBar.setVisibility(View.VISIBLE);
        noLoanerLabel.setVisibility(View.GONE);
        retryLoanerList.setVisibility(View.GONE);
        loanerStatus = new ArrayList<>();
        // Drop-off rides also list CHECKED_OUT loaners, and every other ride type gets only
        // AVAILABLE and RESERVED. The match ignores case, so "dropoff vehicle" takes the first
        // branch as well.
        if(rideType.equalsIgnoreCase("Dropoff Vehicle")){
            loanerStatus.add("AVAILABLE");
            loanerStatus.add("RESERVED");
            loanerStatus.add("CHECKED_OUT");
        }else{
            loanerStatus.add("AVAILABLE");
            loanerStatus.add("RESERVED");
        }
        List<Long> dealerList = new ArrayList<>();
        // The dealer id list always holds exactly one entry, the dealer linked to the associate
        // found for dealerUUID.
        dealerList.add(Long.valueOf(dealerAssociateLiteMobileDb.dealer.getTarget().getmId()));
        loanerVehicleFilteredList = new GetLoanerVehiclsByFilterRequest();
        loanerVehicleFilteredList.setLoanerStatusList(loanerStatus);
        // Department UUIDs come from a new lookup by the same dealerUUID rather than from the
        // dealerAssociateLiteMobileDb field.
        loanerVehicleFilteredList.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID)));
        loanerVehicleFilteredList.setDealerIDList(dealerList);

        Call<LoanerVehicleListResponse> call = vehiclePickUpDropOffService.getLoanerListV3(loanerVehicleFilteredList);

        call.enqueue(new Callback<LoanerVehicleListResponse>() {
            @Override
            public void onResponse(Call<LoanerVehicleListResponse> call, Response<LoanerVehicleListResponse> response) {
                // The progress view is hidden on every response path. For an empty list only the
                // label appears, and the list view stays hidden from the loading step.
                loanerProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // For an empty list, renderLoanerList is skipped, so backUpLoanerList and
                        // the adapter keep whatever an earlier load left in them.
                        if(response.body().getLoanerList().isEmpty()){
                            noLoanerLabel.setVisibility(View.VISIBLE);
                        }else{
                            renderLoanerList(response.body());
                        }
                    }
                } else {
                    // This branch covers HTTP responses with a non-success status; transport
                    // errors and exceptions reach onFailure instead. Both paths show the retry
                    // button and the same toast.
                    loanerProgressBar.setVisibility(View.GONE);
                    retryLoanerList.setVisibility(View.VISIBLE);
                    Toast.makeText(PdoLoanerSearchV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoanerVehicleListResponse> call, Throwable t) {
                loanerProgressBar.setVisibility(View.GONE);
                retryLoanerList.setVisibility(View.VISIBLE);
                Toast.makeText(PdoLoanerSearchV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                // Logs the throwable at info level through Timber.
                Timber.i(t);
            }
        });
    }

    /**
     * The adapter receives the response list itself, while backUpLoanerList gets its own copy. The
     * copy matters because publishResults clears the adapter's list before refilling it; sharing
     * one list would empty the backup and break later searches.
     */
    public void renderLoanerList(LoanerVehicleListResponse loanerVehicleListResponse){
        backUpLoanerList = new ArrayList<>();
        backUpLoanerList.addAll(loanerVehicleListResponse.getLoanerList());
        loanerSearchAdapter.setList(loanerVehicleListResponse.getLoanerList());
        searchListView.setVisibility(View.VISIBLE);
        loanerSearchAdapter.notifyDataSetChanged();

    }

    /**
     * The adapter supplies one row per loaner in its list, which holds the rows currently shown.
     * It filters against the activity's backUpLoanerList, not its own list.
     */
    public class LoanerSearchAdapterV3 extends BaseAdapter implements Filterable {
        private List<LoanerVehicleModel> list = new ArrayList<>();
        Context context = null;
        private final LayoutInflater layoutInflater;
        public LoanerSearchAdapterV3(Context context) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so a row never
            // carries over the gray background of an earlier row.
            View view = layoutInflater.inflate(R.layout.pdo_loaner_search_row_layout, parent, false);
            LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.pdoLoanerSearchParent);
            TextView txtCustomerDetails = (TextView) view.findViewById(R.id.loanerDetailTextView);
            txtCustomerDetails.setText(getLoanerName(list.get(position)));
            // Even positions (0, 2, 4) get the light gray background, giving striped rows; odd
            // rows keep the layout's default background.
            if ((position % 2) == 0) {
                parentLayout.setBackgroundColor(getResources().getColor(R.color.lightGray));
            }
            return view;
        }

        /**
         * Stores the given reference as is; the caller then calls notifyDataSetChanged so the
         * ListView redraws.
         */
        public void setList(List<LoanerVehicleModel> list) {
            this.list = list;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {


                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();
                    List<LoanerVehicleModel> filteredLoaners = new ArrayList<>();
                    // A null or empty query returns the whole backup list. Otherwise the match is
                    // a case-insensitive substring test on the full getLoanerName text. For
                    // example, the query "X1" becomes "x1" and matches a loaner whose name
                    // lowercases to "2020 abc x1 v9 ", because that text contains "x1".
                    if (charSequence != null && charSequence.length() != 0) {
                        String filterString = charSequence.toString().toLowerCase();
                        for (LoanerVehicleModel loaner : backUpLoanerList) {
                            String loanerName = getLoanerName(loaner).toLowerCase();
                            if (loanerName.contains(filterString.toString())) {
                                filteredLoaners.add(loaner);
                            }
                        }
                        filterResults.count = filteredLoaners.size();
                        filterResults.values = filteredLoaners;
                    } else {
                        filterResults.values = backUpLoanerList;
                        filterResults.count = backUpLoanerList.size();
                    }

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The list is cleared first, so each result replaces the previous rows instead
                    // of adding to them.
                    list.clear();
                    // With no matches, the list stays empty, the view is invalidated and the empty
                    // label appears.
                    if(filterResults.count==0) {
                        notifyDataSetInvalidated();
                        noLoanerLabel.setVisibility(View.VISIBLE);
                    }else{
                        // The unchecked cast holds because performFiltering only ever stores a
                        // List<LoanerVehicleModel> in values.
                        list.addAll((List<LoanerVehicleModel>) filterResults.values);
                        loanerSearchAdapter.notifyDataSetChanged();
                    }
                }
            };
        }

        }

    /**
     * Joins year, make, model, VIN and loaner key with single spaces. Null parts become empty
     * strings, but their separators stay. For example, year 2020, make null, model "X1", VIN "V9"
     * and key null give "2020  X1 V9 ", with a double space and a trailing space.
     */
    public String getLoanerName(LoanerVehicleModel loannerVehicle){


        String loanerName = "";
        String loanerMake = "";
        String loanerModel = "";
        String loanerYear= "";
        String loanerKey= "";
        String loanerVin= "";
        loanerMake = loannerVehicle.getMake()==null?"":loannerVehicle.getMake().toString();
        loanerModel = loannerVehicle.getModel()==null?"":loannerVehicle.getModel().toString();
        loanerYear = loannerVehicle.getYear()==null?"":loannerVehicle.getYear().toString();
        loanerVin = loannerVehicle.getVin()==null?"":loannerVehicle.getVin().toString();
        loanerKey = loannerVehicle.getLoanerKey()==null?"":loannerVehicle.getLoanerKey().toString();

        loanerName = loanerYear + " " + loanerMake + " " + loanerModel + " " + loanerVin + " " + loanerKey;
        return loanerName;
    }
}
