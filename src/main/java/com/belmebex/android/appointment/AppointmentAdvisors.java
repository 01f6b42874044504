/*
 * Lets the user choose an advisor for the appointment record passed in the intent under
 * "sarForApptLedger". onCreate injects the service, builds the session and fetches the dealer's
 * advisors into a searchable list. Typing in the search view runs the adapter's filter against
 * backUpadvisorList, a copy kept apart from the adapter's own list so that each query rebuilds its
 * matches from the full set. Tapping a row sends an edit request that sets the appointment's
 * advisor; on success the updated record goes back to the caller with RESULT_OK, while the
 * toolbar's up button returns RESULT_CANCELED.
 */
package com.belmebex.android.appointment;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.GetDealerAssociatesResponse;
import com.belmebex.android.model.SARForApptLedger;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.UpdateAppointmentResponseForLedger;
import com.belmebex.android.model.multiDealerModels.DealerAssociateLite;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class AppointmentAdvisors extends AppCompatActivity {


    //Views
    private ListView searchListView;
    /**
     * Loading overlay shown both while the advisor list is fetched and while an assignment request
     * is running.
     */
    private RelativeLayout advisorProgressBar;
    /**
     * Shown when the server returns no advisors or when a search matches none; each query change
     * hides it again before filtering.
     */
    private TextView  noAdvisorLabel;
    /**
     * Appears only after a failed fetch; pressing it runs getAdvisorList again.
     */
    private Button retryAdvisorList;
    private SwipeRefreshLayout swipeToRefreshAdvisorList;
    private SearchView searchView;
    private Button cancel_advisorSearch;
    /**
     * Copy of the last fetched advisors; every filter pass reads from this list and never from the
     * adapter's, which publishResults clears.
     */
    private List<DealerAssociateLite> backUpadvisorList;
    private AppointmentAdvisorsAdapter appointmentAdvisorsAdapter;
    /**
     * Rebuilt by each performFiltering call that has a non-empty query, then handed to
     * publishResults as its values.
     */
    private List<DealerAssociateLite> filteredAdvisors;
    /**
     * Supplies the id sent as "kid=<id>" on both requests; it stays null if prepareSession catches
     * NoSessionFoundException.
     */
    private Session session;
    /**
     * Appointment record received from the launching intent; its SAR id selects the appointment to
     * edit, and it is returned to the caller carrying the new advisor fields.
     */
    private SARForApptLedger sarForApptLedger;

    //Services
    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_advisors);
        Toolbar myToolbar = findViewById(R.id.appt_advisor_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        MyApplication.get(this).getAppComponent().inject(this);
        assignViews();
        prepareSession();
        sarForApptLedger = (SARForApptLedger) getIntent().getSerializableExtra("sarForApptLedger");
        appointmentAdvisorsAdapter = new AppointmentAdvisorsAdapter(this);
        searchListView.setAdapter(appointmentAdvisorsAdapter);
        setClickListeners();
        getAdvisorList();
        // Expands the search view so its query field is open from the start.
        searchView.setIconified(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Hands the caller its own intent back unchanged with RESULT_CANCELED, so no
                // advisor change is reported.
                setResult(RESULT_CANCELED,getIntent());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void assignViews(){
        searchListView = (ListView) findViewById(R.id.advisorSearchResultListView);
        advisorProgressBar = (RelativeLayout) findViewById(R.id.advisorProgressBar);
        noAdvisorLabel = (TextView) findViewById(R.id.noAdvisorLabel);
        retryAdvisorList = (Button) findViewById(R.id.retryAdvisorList);
        swipeToRefreshAdvisorList = (SwipeRefreshLayout) findViewById(R.id.swipeToRefreshAdvisorList);
        searchView = (SearchView)findViewById(R.id.advisorSearchView);
        cancel_advisorSearch = (Button)findViewById(R.id.cancel_advisorSearch);
    }

    /**
     * Wires the search, selection, retry, clear and refresh actions; assignViews must have run
     * first because every listener targets one of its views.
     */
    private void setClickListeners(){
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Hides the empty label before filtering; publishResults shows it again only if
                // this query matches nothing.
                noAdvisorLabel.setVisibility(View.GONE);
                appointmentAdvisorsAdapter.getFilter().filter(s);
                // Returning false leaves the search view's default handling of the text change in
                // place.
                return false;
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's getItem reads from the currently filtered list, so a tap after
                // filtering selects the advisor that is actually shown.
                DealerAssociateLite dealerAssociateLite = (DealerAssociateLite) adapterView.getItemAtPosition(i);
                assignAdvisortoAppt(dealerAssociateLite);
            }
        });
        retryAdvisorList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAdvisorList();
            }
        });

        cancel_advisorSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the query fires onQueryTextChange with an empty string, and the filter
                // then restores the full advisor list.
                searchView.setQuery("",false);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true overrides the search view's default close behaviour, so the close
                // action neither clears the text nor collapses the field.
                return true;
            }
        });
        setSwipeRefreshListner();
    }

    public void setSwipeRefreshListner() {
        swipeToRefreshAdvisorList.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once because getAdvisorList shows its
                        // own loading overlay instead.
                        if(swipeToRefreshAdvisorList.isRefreshing())
                            swipeToRefreshAdvisorList.setRefreshing(false);
                        getAdvisorList();
                    }
                }
        );
    }

    private void prepareSession(){
        // In multi-dealer mode the session is built from the preferred dealer associate; otherwise
        // it comes from the application, and a missing session is only logged, which leaves
        // session null.
        if(PickupDeliveryV3Utils.isMultyiDealerActive()){
            session = MobileSessionToSessionConvertor.convertMkSessionToSession(LoginUtils.getPreferredDealerAssociate());
        }
        else {
            try {
                session = MyApplication.get(AppointmentAdvisors.this).getSession();
            } catch (NoSessionFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to set the appointment's DealerAssociateID field to the chosen advisor's id,
     * sent as a string, while the overlay covers the list.
     */
    private void assignAdvisortoAppt(final DealerAssociateLite dealerAssociateLite){
        advisorProgressBar.setVisibility(View.VISIBLE);
        multiDealerCustomServices.editAppointment("kid="+session.getId(),sarForApptLedger.getSarID(),"DealerAssociateID",String.valueOf(dealerAssociateLite.getId())).enqueue(new Callback<UpdateAppointmentResponseForLedger>() {
            @Override
            public void onResponse(Call<UpdateAppointmentResponseForLedger> call, Response<UpdateAppointmentResponseForLedger> response) {
                advisorProgressBar.setVisibility(View.GONE);
                // Success needs both a 200 status and an updated flag of true; any other outcome
                // keeps the screen open with a toast so the user can choose again.
                if(response.code() == 200 && response.body().getUpdated()){
                    // A missing first or last name is stored as an empty string, so the returned
                    // record never carries null names.
                    sarForApptLedger.setRequestedSAFirstName(dealerAssociateLite.getFname() != null ? dealerAssociateLite.getFname() : "");
                    sarForApptLedger.setRequestedSALastName(dealerAssociateLite.getLname() != null ? dealerAssociateLite.getLname() : "");
                    sarForApptLedger.setRequestedSAID(dealerAssociateLite.getId());
                    // The result travels back in the same intent that started this screen, with
                    // its "sarForApptLedger" extra replaced by the updated record.
                    Intent dataBackToActivity = getIntent();
                    dataBackToActivity.putExtra("sarForApptLedger",sarForApptLedger);
                    setResult(RESULT_OK,dataBackToActivity);
                    finish();
                }
                else{
                    advisorProgressBar.setVisibility(View.GONE);
                    Toast.makeText(AppointmentAdvisors.this,getResources().getString(R.string.somethingWrongMsg),Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<UpdateAppointmentResponseForLedger> call, Throwable t) {
                Timber.i(t);
                advisorProgressBar.setVisibility(View.GONE);
                Toast.makeText(AppointmentAdvisors.this,getResources().getString(R.string.somethingWrongMsg),Toast.LENGTH_SHORT).show();
            }
        });
    }


    // Fetches list of all advisor associated with dealer
    private void getAdvisorList(){
        // Resets the screen to a loading state: the list, the empty label and the retry button
        // stay hidden until the response decides which one to show.
        searchListView.setVisibility(View.GONE);
        advisorProgressBar.setVisibility(View.VISIBLE);
        noAdvisorLabel.setVisibility(View.GONE);
        retryAdvisorList.setVisibility(View.GONE);
        multiDealerCustomServices.fetchApptAdvisors("kid="+session.getId()).enqueue(new Callback<GetDealerAssociatesResponse>() {
            @Override
            public void onResponse(Call<GetDealerAssociatesResponse> call, Response<GetDealerAssociatesResponse> response) {
                advisorProgressBar.setVisibility(View.GONE);
                // Dismisses the soft keyboard that the open search view may have raised, so it
                // does not cover the result.
                hideKeyboard();
                // A 200 response whose body or list is null is handled like an error and offers
                // retry; an empty list shows the no-advisor label instead.
                if(response.code() == 200 && response.body() != null && response.body().getDaList() != null){
                    if(response.body().getDaList().isEmpty()){
                        noAdvisorLabel.setVisibility(View.VISIBLE);
                    }else{
                        renderAdvisorList(response.body().getDaList());
                    }
                }else{
                    advisorProgressBar.setVisibility(View.GONE);
                    retryAdvisorList.setVisibility(View.VISIBLE);
                    Toast.makeText(AppointmentAdvisors.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetDealerAssociatesResponse> call, Throwable t) {
                Timber.i(t);
                advisorProgressBar.setVisibility(View.GONE);
                retryAdvisorList.setVisibility(View.VISIBLE);
                Toast.makeText(AppointmentAdvisors.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void renderAdvisorList(List<DealerAssociateLite> advisorList){
        // The backup is a separate copy because the adapter keeps advisorList itself and
        // publishResults clears that list on every filter pass; sharing one list would erase the
        // source for later searches.
        backUpadvisorList = new ArrayList<>();
        backUpadvisorList.addAll(advisorList);
        appointmentAdvisorsAdapter.setList(advisorList);
        searchListView.setVisibility(View.VISIBLE);
        appointmentAdvisorsAdapter.notifyDataSetChanged();
    }

    private void hideKeyboard(){
        // Only a focused view provides a window token to close the keyboard with; if nothing has
        // focus, nothing is hidden.
        View view = this.getCurrentFocus();
        if(view !=null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows advisors as rows with a name and a round photo, and filters them by name. Its list is
     * the one on screen, refilled by publishResults from the matches that performFiltering takes
     * out of backUpadvisorList.
     */
    public class AppointmentAdvisorsAdapter extends BaseAdapter implements Filterable {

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
            // Row ids are just positions, so the same advisor gets a different id once filtering
            // removes rows above it.
            return i;
        }

        private final LayoutInflater layoutInflater;
        private Context context = null;
        private List<DealerAssociateLite> list = new ArrayList<>();
        public AppointmentAdvisorsAdapter(Context context) {
            this.context = context;
            layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            view = layoutInflater.inflate(R.layout.appt_advisor_search_layout, parent, false);
            // The contact drawable is shown while the photo loads and when loading fails, and
            // circleCrop makes the image round.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.appt_contact);
            requestOptions.error(R.drawable.appt_contact);
            requestOptions.circleCrop();
            TextView advisorDetail = (TextView) view.findViewById(R.id.advisorDetailTextView);
            ImageView advisorPic = view.findViewById(R.id.advisor_pic);
            advisorDetail.setText(getAdvisorName(list.get(position)));
            // The photo address is built by appending the advisor's image file name as the
            // filename query parameter of the file servlet.
            Glide.with(view).load("https://files.example/service/AccessUploadedFileServlet?filename="+list.get(position).getUrlImage()).apply(requestOptions).into(advisorPic);
            return view;
        }

        public void setList(List<DealerAssociateLite> list) {
            this.list = list;
        }

        private String getAdvisorName(DealerAssociateLite advisor) {
            // Joins first and last name with one space and uses "" for a missing part; for
            // example, first name "Ann" with no last name gives "Ann ", and a null advisor gives
            // "".
            return advisor != null ? (advisor.getFname()!=null?advisor.getFname():"") + " " + (advisor.getLname()!=null?advisor.getLname():"") : "";
        }

        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    // The shown list is emptied and then refilled by copying, so results.values,
                    // which can be the backup list itself, is never the list being cleared.
                    list.clear();
                    // With no matches the list stays empty and the no-advisor label appears again.
                    if(results.count == 0) {
                        notifyDataSetInvalidated();
                        noAdvisorLabel.setVisibility(View.VISIBLE);
                    }else {
                        list.addAll((List<DealerAssociateLite>) results.values);
                        appointmentAdvisorsAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Under the Filter contract this runs off the main thread, and publishResults
                    // then receives its result on the main thread.
                    Filter.FilterResults oReturn = new Filter.FilterResults();
                    filteredAdvisors = new ArrayList<>();
                    // A null or empty query returns the whole backup list, which is how clearing
                    // the search brings back every advisor.
                    if (constraint != null && constraint.length() != 0) {
                        CharSequence constraintLowerCase = constraint.toString().toLowerCase();
                        for (DealerAssociateLite advisor : backUpadvisorList) {
                            // Matching is a case-insensitive substring test on the joined name, so
                            // the space between the names counts: "n l" matches "Ann Lee", and
                            // "AN" matches "Dan Ray".
                            if (getAdvisorName(advisor).toLowerCase().contains(constraintLowerCase.toString())) {
                                filteredAdvisors.add(advisor);
                            }
                        }
                        oReturn.count = filteredAdvisors.size();
                        oReturn.values = filteredAdvisors;
                    } else {
                        oReturn.values = backUpadvisorList;
                        oReturn.count = backUpadvisorList.size();
                    }
                    return oReturn;
                }
            };
        }
    }
}
