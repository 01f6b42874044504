/*
 * Shows a paged list of message threads for one filter, with a customer search overlay and, in
 * multi-dealer mode, a dealer switcher. onCreateView binds the views and reads the filterName and
 * title arguments. onActivityCreated then injects the services, attaches an adapter to the shared
 * threadViewDataList, wires search, scroll paging and item clicks, and requests the first page.
 * getThreadViewData posts a FilterViewRequest and replaces or appends rows, while
 * doNotFireFetchRequest holds off scroll paging until a response brings rows. Search text of three
 * or more characters sends a cancellable request whose results replace the thread list with
 * searchListView, and tapping a result fetches thread metadata and opens MessageViewActivity.
 */
package com.belmebex.android;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmebex.android.customView.SearchViewAdapter;
import com.belmebex.android.customView.ThreadViewAdapter;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.CustomerInfoWithDealerOrderInfo;
import com.belmebex.android.model.CustomerSearchResult;
import com.belmebex.android.model.CustomerWithDealerOrderListResponse;
import com.belmebex.android.model.FilterViewRequest;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.ThreadInfo;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.services.GenericSearchService;
import com.belmebex.android.services.Inbox2Service;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ThreadViewFragment extends Fragment{
    ProgressBar loadingView;
    ListView listView;
    ListView searchListView;
    TextView noDataTextView;
    SearchView searchView;
    /**
     * Taken from the arguments and sent as the filter name on every thread fetch, including
     * refresh, paging and retry.
     */
    String filterName;
    /**
     * Phone number of the last tapped search result, forwarded as the custPhoneNumber extra by
     * openMessageActivity.
     */
    String custPhonerNumber;
    View view;
    /**
     * Set to true when a fetch is sent, and cleared only when a successful response brings at
     * least one row. While it is true, onScroll does not page, so an empty page, an error response
     * or a failure stops paging until a later fetch returns rows.
     */
    Boolean doNotFireFetchRequest = false;
    /**
     * Page numbers start at 1. Scroll paging raises this before each request, and a dealer switch
     * or a pull-to-refresh sets it back to 1.
     */
    int pageNo = 1;
    /**
     * Becomes true on the first ACTION_DOWN on the list, so onScroll calls made before the user
     * touches the list cannot start paging even when every row already fits on screen.
     */
    private Boolean userScrolled = false;
    /**
     * Page size sent as itemCount with every request; being static, it is shared by all instances.
     */
    static int itemCount = 7;
    RelativeLayout noInternetBanner;
    Button retryThreadView;
    private final static String SEARCH_BACKEND="0 1 1";
    String title;
    private final static String SEARCH_ID="9 6 7";
    /**
     * Latest search call, kept so it can be cancelled; a cancelled call ends in onFailure and
     * never renders results.
     */
    Call<CustomerWithDealerOrderListResponse> searchRequest;

    private ThreadViewAdapter threadViewAdapter;
    /**
     * Backing list for threadViewAdapter. It is only cleared and added to, never reassigned, so
     * the adapter always sees the current rows.
     */
    List<ThreadViewData> threadViewDataList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    private FirebaseAnalytics mFirebaseAnalytics;
    TextView dealerNameText;
    /**
     * Null if no session was found at creation; replaced when a dealer is picked.
     */
    private Session session ;
    ImageButton selectDealer;
    LinearLayout dealerParent;

    @Inject
    Inbox2Service inbox2Service ;
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService ;
    @Inject
    GenericSearchService genericSearchService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle, because getArguments() is read
        // without a null check.
        view = inflater.inflate(R.layout.filter_layout, container, false);
        filterName = getArguments().getString("filterName");
        title = getArguments().getString("title");
        dealerParent = view.findViewById(R.id.dealerParent);
        view.findViewById(R.id.dealerNameText);
        dealerNameText = view.findViewById(R.id.dealerNameText);
        selectDealer = view.findViewById(R.id.selectDealer);
        // If no session exists the error is only printed and session stays null, yet setDealerName
        // below reads it in multi-dealer mode.
        try {
            session = MyApplication.get(getActivity()).getSession();
        } catch (NoSessionFoundException e) {
            e.printStackTrace();
        }
        // The dealer bar shows only when multi-dealer mode is active; its name text, button and
        // container all open the same chooser.
        if(PickupDeliveryV3Utils.isMultyiDealerActive()) {
            setDealerName();
            dealerParent.setVisibility(View.VISIBLE);
        }else{
            dealerParent.setVisibility(View.GONE);
        }
        dealerNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDealerList();
            }
        });

        selectDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDealerList();
            }
        });

        dealerParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDealerList();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshThread);
        listView = (ListView) view.findViewById(R.id.inboxView);
        loadingView = (ProgressBar) view.findViewById(R.id.progressBar2);
        searchListView = (ListView) view.findViewById(R.id.searchListView);
        noDataTextView = (TextView) view.findViewById(R.id.noDataTextView);
        searchView = view.findViewById(R.id.searchView);
        noInternetBanner = view.findViewById(R.id.noInternetBanner);
        retryThreadView = view.findViewById(R.id.retryThreadViewBtn);

        // Pull-to-refresh asks for page 1. The old rows are cleared only when page 1 comes back
        // non-empty, so a failed or empty refresh leaves the current rows on screen.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("ThreadRefresh", "onRefresh called from SwipeRefreshLayout");

                swipeRefreshLayout.setRefreshing(true);
                pageNo = 1;
                getThreadViewData(filterName, 1);
            }
        });
        retryThreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryThreadView();
            }
        });
        // Sets the offline banner once, before any request has run.
        checkNetworkState();
        return view;
    }
    /**
     * Builds the dealer names in the same order as dealerAssociateList, so the tapped index
     * `which` maps back to the matching entry. Picking one swaps in that session, blanks the
     * stored session_id and sessionJSON preferences, resets the rows, paging and search list, then
     * restarts the fragment. The dialog can't be dismissed by back or an outside tap; only Cancel
     * closes it without a choice.
     */
    private void showDealerList() {
        final List<String> dealerName = new ArrayList<>();
        final List<DealerAssociateLiteMobileDb> dealerAssociateList = PickupDeliveryV3Utils.getUniqueUserList();
        for (DealerAssociateLiteMobileDb dealerAssociate : dealerAssociateList){
            dealerName.add(dealerAssociate.dealer.getTarget().getName());
        }
        final CharSequence[] dealerList = dealerName.toArray(new CharSequence[dealerName.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Dealership");
        builder.setItems(dealerList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dealerNameText.setText(dealerList[which]);
                session = MobileSessionToSessionConvertor.convertMkSessionToSession(dealerAssociateList.get(which));
                Utils.saveSharedPreference(getString(R.string.session_id), "", getActivity());
                Utils.saveSharedPreference("sessionJSON", "", getActivity());
                MyApplication.get(getActivity()).setSession(session);
                threadViewDataList.clear();
                pageNo = 1;
                userScrolled = false;
                searchListView.setVisibility(View.GONE);
                restartFragment();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void setDealerName(){
        dealerNameText.setText(session.getDealerUser().getDealer().getName());
    }

    /**
     * Detaching and reattaching the same fragment rebuilds its view, so setup and fetching run
     * again against the new session. setReorderingAllowed exists only from API 26, and turning it
     * off keeps the detach and attach as two separate, ordered steps.
     */
    private void restartFragment(){
        FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fragmentTransaction.setReorderingAllowed(false);
        }
        fragmentTransaction.detach(this).attach(this).commit();
    }

    /**
     * Services are injected here, before the first getThreadViewData call uses inbox2Service.
     * Analytics is set up only on API 23 and above, because getContext() on this Fragment class
     * exists only from that level; below it mFirebaseAnalytics stays null, and the item click logs
     * under the same check.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        }
        MyApplication.get(getActivity()).getAppComponent()
                .inject(this);
        // A new adapter is made on each pass over the same shared list, which also happens after a
        // dealer restart.
        threadViewAdapter = new ThreadViewAdapter(threadViewDataList, getActivity());
        listView.setAdapter(threadViewAdapter);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Blank text, or text under three characters, cancels any pending search and
                // brings the thread list back. The length check is on the untrimmed text, so "  a"
                // (length 3, not blank) still sends a search for "  a". Returning false leaves the
                // SearchView's default handling in place.
                if(newText.trim().isEmpty()){
                    if(searchRequest != null){
                        searchRequest.cancel();
                    }
                    searchListView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else if(newText.length()<3){
                    if(searchRequest != null){
                        searchRequest.cancel();
                    }
                    searchListView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    getSearchResult(newText);
                }
                return false;
            }

        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchListView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // The customer ID comes back as a string and is parsed with Long.valueOf. A non-numeric ID
        // throws there, before the try, while exceptions raised inside getThreaMetaData are caught
        // and logged.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CustomerSearchResult customerSearchResult = (CustomerSearchResult) adapterView.getItemAtPosition(position);
                final Long customerID = Long.valueOf(customerSearchResult.getCustomerID());
                final Long dealerID = ((MyApplication) getActivity().getApplication()).getDealerID();
                final Long departmentID = ((MyApplication) getActivity().getApplication()).getDealerDepartmentID();
                custPhonerNumber = customerSearchResult.getCustPhoneNumber();
                try {
                    getThreaMetaData(customerID, dealerID, departmentID);
                }catch (Exception e){
                    Timber.i(e);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A page is requested when the last row becomes visible after a touch. For
                // example, with 7 rows, firstVisibleItem 3 and visibleItemCount 4 give 3 + 4 = 7,
                // so pageNo goes to 2. getThreadViewData sets doNotFireFetchRequest at once, so
                // further onScroll calls don't stack requests.
                if (!doNotFireFetchRequest) {
                    if (userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                        loadingView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        pageNo++;
                        getThreadViewData(filterName, pageNo);
                    }
                }
            }
        });

        // Returns false so the list still scrolls and handles clicks for the same touch.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if(v == listView && motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    userScrolled = true;
                return false;
            }
        });

        // The position indexes threadViewDataList directly, and the list's own row object is
        // passed to MessageViewActivity, with no phone extra on this path.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ThreadViewData threadViewData = threadViewDataList.get(position);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                    bundle.putLong("customer_id",
                            threadViewData.getCustomerID());
                    mFirebaseAnalytics.logEvent("thread_opened",
                            bundle);
                }
                Intent intent = new Intent(getActivity(), MessageViewActivity.class);
                intent.putExtra("threadViewData",threadViewData);
                startActivity(intent);
            }
        });
        ((NavBarActivity)getActivity()).getSupportActionBar().setTitle(title);
        swipeRefreshLayout.setRefreshing(true);
        getThreadViewData(filterName, pageNo);
    }

    /**
     * The host activity must be a BaseBelmeBexActivity, which owns the progress dialog.
     */
    void dismissProgress(){
        ((BaseBelmeBexActivity)getActivity()).dismissProgress();
    }

    /**
     * Shows a blocking progress dialog and asks inbox2Service for the customer's thread metadata,
     * with null for the second argument. Any HTTP response, error statuses included, opens the
     * message screen with response.body(), which may be null. A failure only logs and closes the
     * dialog.
     */
    private void getThreaMetaData(final Long customerID,final Long dealerID, final Long departmentID){
        ((BaseBelmeBexActivity)getActivity()).showProgress("Fetching details","Please wait");
        final Call<ThreadInfo> getThreadMetaDataCall = inbox2Service.getThreadMetaData(customerID, null, dealerID, departmentID);
        getThreadMetaDataCall.enqueue(new Callback<ThreadInfo>() {
            @Override
            public void onResponse(Call<ThreadInfo> call, Response<ThreadInfo> response) {
                checkNetworkState();
                openMessageActivity(response.body(), customerID, departmentID, dealerID);
                dismissProgress();
            }

            @Override
            public void onFailure(Call<ThreadInfo> call, Throwable t) {
                Timber.e(t);
                dismissProgress();
                checkNetworkState();
            }
        });
    }

    /**
     * Cancels the previous search before sending the new one, so only the latest query can render.
     * The cancelled call's onFailure sees isCanceled() and logs at info level rather than as an
     * error.
     */
    private void getSearchResult(final String newText){
        MyApplication.get(getActivity()).getDealerID();
        if(searchRequest != null){
            searchRequest.cancel();
        }
        searchRequest = vehiclePickUpDropOffService.getCustomerwithRoList(newText);
        searchRequest.enqueue(new Callback<CustomerWithDealerOrderListResponse>() {
            @Override
            public void onResponse(Call<CustomerWithDealerOrderListResponse> call, Response<CustomerWithDealerOrderListResponse> response) {
                checkNetworkState();
                try {
                    renderSearcResults(response.body(), newText);
                }catch (Exception e){
                    Timber.e(e);
                }
            }
            @Override
            public void onFailure(Call<CustomerWithDealerOrderListResponse> call, Throwable t) {
                if(call.isCanceled()){
                    Timber.i("Request cancelled");
                } else {
                    Timber.e(t);
                }
                checkNetworkState();
            }
        });

    }

    public ListView getListView() {
        return listView;
    }
    public ListView getSearchListView() {
        return searchListView;
    }

    /**
     * Maps the response to CustomerSearchResult rows, skipping null entries and entries without
     * customer info. A null response or a null list gives an empty result, and the search list is
     * still shown, empty, in place of the thread list.
     */
    private void renderSearcResults(CustomerWithDealerOrderListResponse customerWithDealerOrderListResponse, String newText){
        List<CustomerSearchResult> customerSearchResults = new ArrayList<>();
        if(customerWithDealerOrderListResponse != null) {
            if (customerWithDealerOrderListResponse.getCustomersWithDealerOrder() != null) {
                for (CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfo : customerWithDealerOrderListResponse.getCustomersWithDealerOrder()) {
                    if(customerInfoWithDealerOrderInfo != null && customerInfoWithDealerOrderInfo.getCustomerInfo() != null) {
                        CustomerSearchResult customerSearchResult = new CustomerSearchResult();
                        customerSearchResult.setCustomerID(String.valueOf(customerInfoWithDealerOrderInfo.getCustomerInfo().getId()));
                        customerSearchResult.setCustomerDetail(Utils.getCustomerDetail(customerInfoWithDealerOrderInfo));
                        customerSearchResult.setCustPhoneNumber(Utils.getPhoneFromCustomerInfo(customerInfoWithDealerOrderInfo.getCustomerInfo()));
                        customerSearchResults.add(customerSearchResult);
                    }
                }
            }
        }

        // This local listView is the search list and shadows the thread-list field.
        final ListView listView = getSearchListView();
        listView.setVisibility(View.VISIBLE);
        getListView().setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        // The search adapter is made once, on the first result, and then reused with fresh data.
        SearchViewAdapter adapter = (SearchViewAdapter) listView.getAdapter();
        if (adapter == null) {
            adapter = new SearchViewAdapter(getActivity());
            listView.setAdapter(adapter);
        }
        // The query is split on single spaces; "john smith" gives ["john", "smith"].
        adapter.setWords(newText.split(" "));
        adapter.setCustomerSearchResults(customerSearchResults);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a ThreadViewData from the IDs. Thread ID, owner, assignee, latest order and customer
     * name are filled only when threadInfo is non-null. The phone extra is whatever search result
     * was tapped last.
     */
    protected void openMessageActivity(ThreadInfo threadInfo, Long customerID, Long departmentID, Long dealerID) {
        ThreadViewData threadViewData = new ThreadViewData();
        threadViewData.setCustomerID(customerID);
        threadViewData.setDealerDepartmentID(departmentID);
        threadViewData.setDealerID(dealerID);
        if(threadInfo != null){
            threadViewData.setThreadID(threadInfo.getThreadId());
            threadViewData.setCurrentThreadOwnerDAID(threadInfo.getAssigneeDAID());
            threadViewData.setAssigneeName(threadInfo.getThreadAssignee());
            threadViewData.setOrderNumber(threadInfo.getLatestRoNumber());
            threadViewData.setOrderStatus(threadInfo.getLatestRoStatus());
            threadViewData.setCustomerName(threadInfo.getCustomerName());
        }
        Intent intent = new Intent(getActivity(), MessageViewActivity.class);
        intent.putExtra("threadViewData", threadViewData);
        intent.putExtra("custPhoneNumber", custPhonerNumber);
        getActivity().startActivity(intent);
    }

    /**
     * Builds the request from the dealer and associate IDs held by the application. Beyond page 1,
     * the last loaded row's lastMessageOn is sent as a cursor; with 7 rows on page 2 that is row
     * index 6. If the list is empty, get(-1) throws, the error is logged, and the request goes out
     * without a date.
     */
    private void getThreadViewData(String filterName,final int pageNo) {
        Long dealerID = ((MyApplication) getActivity().getApplication()).getDealerID();
        Long dealerAssociateID = ((MyApplication) getActivity().getApplication()).getDealerAssociateID();
        FilterViewRequest filterViewRequest = new FilterViewRequest();
        filterViewRequest.setDealerID(dealerID);
        filterViewRequest.setDealerAssociateID(dealerAssociateID);
        filterViewRequest.setFilterName(filterName);
        filterViewRequest.setPageNo(pageNo);
        filterViewRequest.setItemCount(itemCount);
        if (pageNo != 1) {
            try {
                ThreadViewData threadViewData = threadViewDataList.get(threadViewDataList.size()-1);
                filterViewRequest.setLastMessageReceivedDate(String.valueOf(threadViewData.getLastMessageOn()));
            }catch (Exception e){
                Timber.i(e);
            }
        }
        doNotFireFetchRequest = true;
        Call<List<ThreadViewData>> threadViewDataCall = inbox2Service.getThreadViewData(filterViewRequest);
        threadViewDataCall.enqueue(new Callback<List<ThreadViewData>>() {
            @Override public void onResponse(Call<List<ThreadViewData>> call, Response<List<ThreadViewData>> response) {
                checkNetworkState();
                if (response.isSuccessful()) {
                    // This local list shadows the field, so ThreadViewFragment.this is used to
                    // reach the shared list.
                    List<ThreadViewData> threadViewDataList = response.body();
                    if (threadViewDataList != null && !threadViewDataList.isEmpty()) {
                        // Page 1 replaces the rows and later pages append. Only a non-empty
                        // successful page re-enables scroll paging.
                        if (pageNo == 1) {
                            ThreadViewFragment.this.threadViewDataList.clear();
                        }
                        for (ThreadViewData threadViewData : threadViewDataList) {
                            ThreadViewFragment.this.threadViewDataList.add(threadViewData);
                        }
                        doNotFireFetchRequest = false;
                    } else {
                        doNotFireFetchRequest = true;
                    }
                }
                // Runs on every response, successful or not, so the empty-state text tracks the
                // current list.
                renderThreads();
                loadingView.setVisibility(View.GONE);

                if(swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<ThreadViewData>> call, Throwable t) {
                // The rows and pageNo are left as they are, and doNotFireFetchRequest stays set,
                // so retryThreadView asks for the same page again.
                Timber.e("Error getting thread list", t);
                loadingView.setVisibility(View.GONE);
                if(swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
                checkNetworkState();
            }
        });
    }

    /**
     * When no rows are loaded, the no-data text is shown and the refresh layout is hidden.
     * Otherwise the no-data text is hidden, the refresh layout is shown again unless the search
     * list is up, and the adapter is told the shared list has changed.
     */
    private void renderThreads(){
        if (threadViewDataList == null || threadViewDataList.isEmpty() ) {
            noDataTextView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            noDataTextView.setVisibility(View.GONE);
            if (searchListView.getVisibility() != View.VISIBLE) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            threadViewAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Called after every response and failure, so the banner reflects connectivity at the time of
     * the latest call.
     */
    public void checkNetworkState() {
        if (Utils.isNetworkAvailable(getActivity())) {
            noInternetBanner.setVisibility(View.GONE);
        } else {
            noInternetBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the current pageNo, not page 1, so a failed page is retried in place. When offline
     * it only shows a toast and the banner.
     */
    public void retryThreadView() {
        if (Utils.isNetworkAvailable(getActivity())) {
            noInternetBanner.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(true);
            getThreadViewData(filterName, pageNo);
        }else {
            Toast.makeText(getActivity(), R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
            noInternetBanner.setVisibility(View.VISIBLE);
        }

    }
}
