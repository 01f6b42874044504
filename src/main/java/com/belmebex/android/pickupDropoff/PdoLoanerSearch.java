/*
 * Lets the user pick a loaner vehicle for a pickup or dropoff and sends the choice back to the
 * calling screen. onCreate wires the views and listeners, then getLoanerList asks
 * VehiclePickUpDropOffService for loaners whose status fits the ride type. A successful, non-empty
 * reply goes to renderLoanerList, which keeps an unfiltered copy in backUpLoanerList and gives the
 * list to LoanerSearchAdapter. Typing in the SearchView filters that copy against the text built
 * by getLoanerName. Picking a row, choosing no loaner, or coming back from the add-loaner scanner
 * ends in either a result Intent or a reload.
 */
package com.belmebex.android.pickupDropoff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.belmebex.android.activity.VinScanHere;
import com.belmebex.android.activity.VinScanNative;
import com.belmebex.android.model.LoanerVehicleFilteredList;
import com.belmebex.android.model.LoanerVehicleResponse;
import com.belmebex.android.model.LoanerVehiclesListResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PdoLoanerSearch extends AppCompatActivity {

    /**
     * Set by the app component's inject call in onCreate and null until then. It is not private
     * because PdoLoanerSearch_MembersInjector assigns it directly.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    /**
     * Created once in onCreate with this activity as its Context. The ListView, the search
     * listener and publishResults all use this one instance.
     */
    private LoanerSearchAdapter loanerSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdo_loaner_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pdo_loaner_search_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just above.
        // The empty title hides the default label, so the separate toolbar TextView shows the
        // screen title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolBarTitle = findViewById(R.id.pdo_loaner_search_title);
        toolBarTitle.setText(getResources().getString(R.string.pdo_selectVeh));
        // Must run before getLoanerList below, which calls vehiclePickUpDropOffService and would
        // find the field still null.
        MyApplication.get(this).getAppComponent().inject(this);
        retryLoanerList=findViewById(R.id.retryLoanerList);
        loanerSearchAdapter=new LoanerSearchAdapter(this);
        // The calling screen must supply a "RideType" string extra, because getLoanerList compares
        // it with "Dropoff Vehicle" before any null check.
        rideType = getIntent().getStringExtra("RideType");
        loanerProgressBar= findViewById(R.id.loanerProgressBar);
        swipeToRefreshLoanerList=(SwipeRefreshLayout) findViewById(R.id.swipeToRefreshLoanerList);
        searchListView=(ListView) findViewById(R.id.loanerSearchResultListView);
        searchListView.setAdapter(loanerSearchAdapter);
        searchView =(SearchView)findViewById(R.id.loanerSearchView);
        pdo_noLoanerVehicle =findViewById(R.id.pdo_noLoanerVehicle);
        addLoanerBtn =findViewById(R.id.createLoaner);
        noLoanerLabel =(TextView) findViewById(R.id.noLoanerLabel);
        // Starts the first network load. The list stays hidden behind loanerProgressBar until the
        // callback renders the results.
        getLoanerList();
        // Opens the search field at once instead of showing only the search icon.
        searchView.setIconified(false);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });



        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's default handling, since
                // filtering already happens on every text change.
                return  false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The label is hidden first because publishResults shows it again only when the
                // new keyword matches nothing.
                noLoanerLabel.setVisibility(View.GONE);
                loanerSearchAdapter.getFilter().filter(newText);
                return  false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true overrides SearchView's default close behaviour of clearing the
                // query and collapsing, so the field stays open with its text.
                return  true;
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reads from the adapter's current filtered list, so the position matches the row
                // the user sees after filtering.
                LoanerVehicleResponse lVR=(LoanerVehicleResponse) adapterView.getItemAtPosition(position);
                Intent data= new Intent();
                // The caller receives both the vehicle object and the same display text that is
                // shown in the row.
                data.putExtra("loanerVehicle",lVR);
                data.putExtra("loaner",getLoanerName(lVR));
                setResult(RESULT_OK,data);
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
                Intent data= new Intent();
                // A separate boolean extra tells the caller that no loaner was chosen, still under
                // RESULT_OK rather than a cancel.
                data.putExtra("noLoanerSelected", true);
                setResult(RESULT_OK,data);
                finish();
            }
        });

        // The scanner is started for a result so that onActivityResult can recognise
        // ADD_LOANER_REQ and reload the list.
        addLoanerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the VIN scanner screen by app package
                if("com.connect.android.app".contains("com.connect.android.app")){
                    Intent intent = new Intent(PdoLoanerSearch.this, VinScanNative.class);
                    intent.putExtra("addLoaner", true);
                    startActivityForResult(intent,ADD_LOANER_REQ);
                }else{
                    Intent intent = new Intent(PdoLoanerSearch.this, VinScanHere.class);
                    intent.putExtra("addLoaner" , true);
                    startActivityForResult(intent,ADD_LOANER_REQ);
                }
            }
        });

        setSwipeRefreshListner();
    }
    /**
     * Stops the swipe spinner right away because getLoanerList shows its own loanerProgressBar.
     * Each swipe therefore starts a full reload with the current ride type.
     */
    public void setSwipeRefreshListner(){
        swipeToRefreshLoanerList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (swipeToRefreshLoanerList.isRefreshing()) {
                    swipeToRefreshLoanerList.setRefreshing(false);
                }
                getLoanerList();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for any result code from the scanner, including a cancel, so a newly added
        // loaner appears without a manual refresh.
        if(requestCode==ADD_LOANER_REQ){
            getLoanerList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar up arrow finishes without setResult, so the caller gets RESULT_CANCELED
            // and no extras.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Holds the rows currently shown in list, while every filter pass starts again from the
     * activity's backUpLoanerList. getItemId is just the row position, so ids change whenever the
     * filter does.
     */
    public class LoanerSearchAdapter extends BaseAdapter implements Filterable {
        private final LayoutInflater layoutInflater;
        private List<LoanerVehicleResponse> list = new ArrayList<LoanerVehicleResponse>();
        Context context=null;

        public LoanerSearchAdapter(Context context){
            this.context=context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row, so only even rows need a background set; odd rows keep
            // the layout's own background.
            View rowView = layoutInflater.inflate(R.layout.pdo_loaner_search_row_layout, viewGroup, false);
            LinearLayout parentLayout=(LinearLayout) rowView.findViewById(R.id.pdoLoanerSearchParent);

            TextView loanerDetail=(TextView) rowView.findViewById(R.id.loanerDetailTextView);
            loanerDetail.setText(getLoanerName(list.get(i)));
            // Positions 0, 2 and 4 get the light gray stripe. Position 3 gives 3 % 2 = 1 and keeps
            // the default.
            int colorPos= i%2;
            if(colorPos==0){
                parentLayout.setBackgroundColor(getResources().getColor(R.color.lightGray));
            }
            return rowView;
        }
        /**
         * Stores the caller's list itself, not a copy, so the clear and addAll in publishResults
         * change that same list.
         */
        public void setList(List<LoanerVehicleResponse> vehicleResponseList){
            this.list=vehicleResponseList;
        }

        @Override
        public Filter getFilter() {
            // Android's Filter runs performFiltering off the main thread and publishResults on it.
            // A new Filter is built on every getFilter call, which here means every text change.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence keyword) {
                    FilterResults results = new FilterResults();
                    List<LoanerVehicleResponse> filteredLoaners=new ArrayList<>();
                    // No list has been loaded yet (still loading or empty response)
                    if(backUpLoanerList==null){
                        backUpLoanerList=new ArrayList<>();
                    }
                    // Matching is a case-insensitive substring test on the whole getLoanerName
                    // text. For example, keyword "v1" matches a row whose text is "2019 Mk X V1
                    // K7" through its VIN part.
                    if(keyword!=null && keyword.length()!=0){
                        String modifiedSearch= keyword.toString().toLowerCase();
                        for(LoanerVehicleResponse temp:backUpLoanerList){
                            String searchedLoaner=getLoanerName(temp);
                            searchedLoaner=searchedLoaner.toLowerCase();
                            if(searchedLoaner.contains(modifiedSearch.toString())){
                                filteredLoaners.add(temp);
                            }
                        }
                        results.count=filteredLoaners.size();
                        results.values=filteredLoaners;
                    }else{
                        // A null or empty keyword brings back every loaded vehicle.
                        results.values=backUpLoanerList;
                        results.count=backUpLoanerList.size();
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence keyword, FilterResults filterResults) {
                    // list is cleared before both branches, so a zero-count result leaves the
                    // ListView empty.
                    list.clear();
                    // Zero results also occur when nothing has loaded yet, because
                    // backUpLoanerList is then empty. In either case noLoanerLabel is shown.
                    if(filterResults.count==0){
                        notifyDataSetInvalidated();
                        noLoanerLabel.setVisibility(View.VISIBLE);
                    }else{
                        // values is the list built in performFiltering, or backUpLoanerList itself
                        // when the keyword is empty. addAll copies its elements into list.
                        list.addAll((List<LoanerVehicleResponse>)filterResults.values);
                        loanerSearchAdapter.notifyDataSetChanged();
                    }
                }
            };
        }
    }

    /**
     * The statuses sent to the server as the list filter, rebuilt on each getLoanerList call.
     */
    private List<String> loanerStatus;
    private LoanerVehicleFilteredList loanerVehicleFilteredList;
    SearchView searchView;
    private RelativeLayout loanerProgressBar;
    /**
     * Puts the screen into a loading state, builds the status filter and enqueues the request
     * asynchronously. Retrofit delivers the callbacks on Android's main thread, so they can touch
     * the views directly.
     */
    public  void getLoanerList(){
        searchListView.setVisibility(View.GONE);
        loanerProgressBar.setVisibility(View.VISIBLE);
        noLoanerLabel.setVisibility(View.GONE);
        retryLoanerList.setVisibility(View.GONE);
        loanerStatus=new ArrayList<>();
        // A dropoff also allows CHECKED_OUT loaners. A "Dropoff Vehicle" ride type, in any letter
        // case, sends three statuses; every other ride type sends only AVAILABLE and RESERVED.
        if(rideType.equalsIgnoreCase("Dropoff Vehicle")){
            loanerStatus.add("AVAILABLE");
            loanerStatus.add("RESERVED");
            loanerStatus.add("CHECKED_OUT");
        }else{
            loanerStatus.add("AVAILABLE");
            loanerStatus.add("RESERVED");
        }
        loanerVehicleFilteredList=new LoanerVehicleFilteredList();
        loanerVehicleFilteredList.setLoanerStatus(loanerStatus);
        vehiclePickUpDropOffService.getLoanerList(loanerVehicleFilteredList).enqueue(new Callback<LoanerVehiclesListResponse>() {
            @Override
            public void onResponse(Call<LoanerVehiclesListResponse> call, Response<LoanerVehiclesListResponse> response) {
                loanerProgressBar.setVisibility(View.GONE);
                // Only a successful, non-empty reply makes the list visible again through
                // renderLoanerList. An empty list shows noLoanerLabel instead.
                if(response.isSuccessful()){
                    if (response.body()!=null){
                        if(response.body().getLoanerList().isEmpty()){
                            noLoanerLabel.setVisibility(View.VISIBLE);
                        }else{
                            renderLoanerList(response.body());
                        }
                    }
                }else{
                    loanerProgressBar.setVisibility(View.GONE);
                    // A non-2xx status arrives here rather than in onFailure. The retry button
                    // calls getLoanerList again.
                    retryLoanerList.setVisibility(View.VISIBLE);
                    Toast.makeText(PdoLoanerSearch.this,getResources().getString(R.string.somethingWrongMsg),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoanerVehiclesListResponse> call, Throwable t) {
                // Network and conversion errors arrive here. The throwable is logged at info level
                // through Timber.
                loanerProgressBar.setVisibility(View.GONE);
                retryLoanerList.setVisibility(View.VISIBLE);
                Toast.makeText(PdoLoanerSearch.this,getResources().getString(R.string.somethingWrongMsg),Toast.LENGTH_SHORT).show();
                Timber.i(t);
            }
        });
    }

    /**
     * Unfiltered copy of the last rendered server list. Every filter pass reads from it.
     */
    private List<LoanerVehicleResponse> backUpLoanerList;
    private List<LoanerVehicleResponse> filteredLoaners;
    public void renderLoanerList(LoanerVehiclesListResponse loanerVehiclesListResponse){
        backUpLoanerList=new ArrayList<>();
        // The copy matters because the adapter receives the response's own list and clears it on
        // each filter pass. Without this copy, the first search would empty the source.
        backUpLoanerList.addAll(loanerVehiclesListResponse.getLoanerList());
        loanerSearchAdapter.setList(loanerVehiclesListResponse.getLoanerList());
        searchListView.setVisibility(View.VISIBLE);
        // Shows the full list at once. Text already typed in the search box is not applied again
        // until it changes.
        loanerSearchAdapter.notifyDataSetChanged();
    }

    /**
     * Joins year, make, model, VIN and loaner key with one space between each, turning null fields
     * into empty strings. For example, year "2019", make "Mk", model null, VIN "V1" and key null
     * give "2019 Mk  V1 ". The same text is shown in rows, returned as "loaner" and searched by
     * the filter.
     */
    public String getLoanerName(LoanerVehicleResponse lVR){
        String make= lVR.getMake();
        String model =lVR.getModel();
        String year=lVR.getYear();
        String vin=lVR.getVin();
        String loanerNum=lVR.getLoanerKey();
        // Without these checks, concatenation would insert the text "null", which the filter would
        // then match.
        if(make==null){
            make="";
        }

        if(model==null){
            model="";
        }

        if(year == null){
            year="";
        }

        if(vin == null){
            vin="";
        }
        if(loanerNum==null){
            loanerNum="";
        }

        return year +" "+make +" "+ model +" "+vin+" "+loanerNum;
    }

    private Button pdo_noLoanerVehicle;
    private Button retryLoanerList;
    private ListView searchListView;
    private TextView noLoanerLabel;
    /**
     * Request code used both to start the scanner and to recognise its result in onActivityResult.
     */
    private int ADD_LOANER_REQ=1;
    private ImageButton addLoanerBtn;
    /**
     * The "RideType" intent extra, read once in onCreate and used on every load.
     */
    private String rideType;
    private TextView toolBarTitle;
    private SwipeRefreshLayout swipeToRefreshLoanerList;
}
