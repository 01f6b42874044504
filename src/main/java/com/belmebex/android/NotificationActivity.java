/*
 * Shows and edits the internal and external subscriber lists of one customer thread. onCreate
 * reads the ThreadViewData extra, binds each list to its own NotificationAdapter and starts a
 * NotificationAsyncTask to load subscribers. Adding goes through DealerAssociateSearchActivity and
 * onActivityResult, and revoking comes from the adapter through onRevokeButtonClick; both send a
 * NotificationSubscriberAsyncTask carrying an event name. refereshSubscriberList applies one of
 * the same four event names to the matching list and redraws its adapter, so the names must match
 * on every side.
 */
package com.belmebex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.asyncTasks.NotificationAsyncTask;
import com.belmebex.android.asyncTasks.NotificationSubscriberAsyncTask;
import com.belmebex.android.customView.NotificationAdapter;
import com.belmebex.android.model.AssociateSearchResult;
import com.belmebex.android.model.Subscribers;
import com.belmebex.android.model.ThreadViewData;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements NotificationAdapter.RevokeSubscriberListener{
    private ListView internalListView;
    private ListView externalListView;
    private TextView internalSubscriberLabel;
    private TextView externalSubscriberLabel;
    /**
     * Each list object is handed to its adapter in onCreate. refereshSubscriberList changes these
     * lists in place and then notifies the matching adapter.
     */
    private List<Subscribers> internalSubscribers = new ArrayList<>();
    private List<Subscribers> externalSubscribers = new ArrayList<>();
    private NotificationAdapter internalSubsAdapter;
    private NotificationAdapter externalSubsAdapter;
    private ProgressBar notificationProgressBar;
    private ThreadViewData threadViewData;
    /**
     * These two IDs come from the application object and are used for add and revoke requests. The
     * first load uses the IDs held in threadViewData instead.
     */
    private Long dealerID;
    private Long dealerDepartmentID;

    /*
     * Request code used during startActivityForResult
     */
    private static final int ADD_INTERNAL_SUBS = 1111;
    /**
     * onActivityResult tells the two searches apart by these codes, so they must differ.
     */
    private static final int ADD_EXTERNAL_SUBS = 2222;
    public List<Subscribers> getInternalSubscribers() {
        return internalSubscribers;
    }
    public void setInternalSubscribers(List<Subscribers>  internalSubscribers) {
        this.internalSubscribers  = internalSubscribers;
    }
    public List<Subscribers> getExternalSubscribers() {

        return externalSubscribers;
    }
    public void setExternalSubscribers(List<Subscribers> externalSubscribers) {
        this.externalSubscribers = externalSubscribers;
    }
    /**
     * Throws NullPointerException while threadViewData is null, so it only works once onCreate has
     * read the intent extra.
     */
    public String getCurrentAssignee() {
        return  threadViewData.getAssigneeName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // A string always contains itself, so this block always runs and both labels are always
        // coloured roStatusYellow.
        if("com.connect.android.app".contains("com.connect.android.app"))
        {
            internalSubscriberLabel = (TextView) findViewById(R.id.internalSubscribers);
            externalSubscriberLabel = (TextView) findViewById(R.id.externalSubscribers);
            internalSubscriberLabel.setTextColor(getResources().getColor(R.color.roStatusYellow));
            externalSubscriberLabel.setTextColor(getResources().getColor(R.color.roStatusYellow));
        }
        dealerID = ((MyApplication)getApplication()).getDealerID();
        dealerDepartmentID = ((MyApplication)getApplication()).getDealerDepartmentID();
        //add the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Notifications");
        notificationProgressBar = (ProgressBar) findViewById(R.id.progressBarNotification);

        // This must run before the adapters are built below, because getCurrentAssignee reads
        // threadViewData. If the extra is missing, the call at the next adapter line throws
        // NullPointerException.
        threadViewData = (ThreadViewData) getIntent().getSerializableExtra("threadViewData");
        //prepare the internal subscribers list view and add to NotificationAdapter
        internalListView = (ListView) findViewById(R.id.internalSubscribersList);
        // The boolean is true here and false for the external adapter. It is the only argument
        // that differs between the two adapters apart from the list.
        internalSubsAdapter = new NotificationAdapter(internalSubscribers, this,true, getCurrentAssignee());
        internalListView.setAdapter(internalSubsAdapter);

        // Both scroll listeners leave their callbacks empty, so scrolling triggers no loading.
        internalListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //nothing to do
            }

        });

        //prepare the external subscribers list view and add to NotificationAdapter
        externalListView = (ListView) findViewById(R.id.externalSubscribersList);
        externalSubsAdapter =new NotificationAdapter(externalSubscribers,this,false, getCurrentAssignee());
        externalListView.setAdapter(externalSubsAdapter);
        externalListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //nothing to do
            }

        });

        // The load takes dealer, customer and department IDs from the thread, the literal "BOTH"
        // and the base address, in that order.
        NotificationAsyncTask notificationAsyncTask = new NotificationAsyncTask(this);
        notificationAsyncTask.execute(threadViewData.getDealerID(), threadViewData.getCustomerID(), threadViewData.getDealerDepartmentID(),
                "BOTH",
                "https://app.autoservice.example/viewapi/");

    }
    /**
     * Sends the thread and the IDs already in the internal list, then waits for a result under
     * ADD_INTERNAL_SUBS. The internal list itself is not changed here.
     */
    public void addInternalSubscribers(View v){
        Intent intent = new Intent(this, DealerAssociateSearchActivity.class);
        intent.putExtra("threadViewData", threadViewData);
        intent.putExtra("eventName", "INTERNAL_SUBSRICTION_ADDED");
        intent.putStringArrayListExtra("subscriberIds", getSubscriberIds(internalSubscribers));
        startActivityForResult(intent, ADD_INTERNAL_SUBS);
    }

    public void addExternalSubscribers(View v){
        Intent intent = new Intent(this, DealerAssociateSearchActivity.class);
        intent.putExtra("threadViewData", threadViewData);
        intent.putExtra("eventName", "EXTERNAL_SUBSRIPTION_ADDED");
        intent.putStringArrayListExtra("subscriberIds", getSubscriberIds(externalSubscribers));
        startActivityForResult(intent, ADD_EXTERNAL_SUBS);
    }

    public ListView getInternalListView(){
        return internalListView;

    }
    public ListView getExternalListView(){
        return externalListView;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    public ProgressBar getNotificationProgressBar() {
        return notificationProgressBar;
    }

    @Override
    public void onRevokeButtonClick(Subscribers subscribers, Boolean isInternal) {
        // isInternal is a Boolean, so a null value throws NullPointerException when it is unboxed
        // here.
        String eventName = isInternal?"INTERNAL_SUBSRICTION_REVOKED":"EXTERNAL_SUBSRIPTION_REVOKED";
        NotificationSubscriberAsyncTask notificationSubscriberAsyncTask = new NotificationSubscriberAsyncTask(this);
        // Only the request is sent here. The list keeps the subscriber until
        // refereshSubscriberList receives a REVOKED event for it.
        notificationSubscriberAsyncTask.execute(dealerID, dealerDepartmentID, threadViewData.getCustomerID(), eventName, subscribers, "https://app.autoservice.example/viewapi//registersubscriptionevent");
    }

    public void showToastMessage(String message){
          Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code, or a cancelled search, is passed to the superclass unchanged.
        if ((requestCode == ADD_INTERNAL_SUBS || requestCode == ADD_EXTERNAL_SUBS) && resultCode == Activity.RESULT_OK) {
            // data and its AssociateSearchResult extra must both be non-null, or this line or the
            // next ones throw.
            AssociateSearchResult associateSearchResult = (AssociateSearchResult)data.getSerializableExtra("AssociateSearchResult");
            // The new Subscribers object carries only the picked associate's ID and name. It joins
            // a list only when refereshSubscriberList is called with an ADDED event.
            Subscribers subscribers = new Subscribers();
            subscribers.setDealerAssociateID(Long.valueOf(associateSearchResult.getDealerAssociateID()));
            subscribers.setDealerAssociateName(associateSearchResult.getAssociateName());
            String eventName = (requestCode == ADD_INTERNAL_SUBS)?"INTERNAL_SUBSRICTION_ADDED":"EXTERNAL_SUBSRIPTION_ADDED";
            NotificationSubscriberAsyncTask notificationSubscriberAsyncTask = new NotificationSubscriberAsyncTask(this);
            notificationSubscriberAsyncTask.execute(dealerID, dealerDepartmentID, threadViewData.getCustomerID(), eventName, subscribers, "https://app.autoservice.example/viewapi//registersubscriptionevent");
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Event names are compared ignoring case; a name matching none of the four leaves both lists
     * untouched. List.remove drops the first element equal to the argument by Subscribers.equals,
     * and does nothing if none matches. Example: ("EXTERNAL_SUBSRIPTION_ADDED", s) appends s to
     * externalSubscribers and redraws only the external list.
     */
    public void refereshSubscriberList(Subscribers subscribers, String eventName) {
        if ("INTERNAL_SUBSRICTION_REVOKED".equalsIgnoreCase(eventName)) {
            internalSubscribers.remove(subscribers);
            internalSubsAdapter.notifyDataSetChanged();
        }
        else if ("EXTERNAL_SUBSRIPTION_REVOKED".equalsIgnoreCase(eventName)) {
            externalSubscribers.remove(subscribers);
            externalSubsAdapter.notifyDataSetChanged();
        }
        else if ("INTERNAL_SUBSRICTION_ADDED".equalsIgnoreCase(eventName)) {
            internalSubscribers.add(subscribers);
            internalSubsAdapter.notifyDataSetChanged();
        }
        else if ("EXTERNAL_SUBSRIPTION_ADDED".equalsIgnoreCase(eventName)) {
            externalSubscribers.add(subscribers);
            externalSubsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns each subscriber's dealer associate ID into a string, keeping list order. Example: IDs
     * 42 and 7 give ["42", "7"]; an empty list gives an empty ArrayList.
     */
    private ArrayList<String> getSubscriberIds(List<Subscribers> subscribers) {
        ArrayList<String> ids = new ArrayList<>();
        for (Subscribers subscriber : subscribers) {
            ids.add(String.valueOf(subscriber.getDealerAssociateID()));
        }
        return ids;
    }
}
