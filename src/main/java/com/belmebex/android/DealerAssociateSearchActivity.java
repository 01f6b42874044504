package com.belmebex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.belmebex.android.asyncTasks.SearchDealerAssociateAsyncTask;
import com.belmebex.android.model.AssociateSearchResult;
import com.belmebex.android.model.ThreadViewData;

import java.util.ArrayList;

/**
 * Picks a dealer associate to subscribe to a thread. The search skips the thread's current
 * subscribers ("subscriberIds") and, for external subscriptions, stays inside the thread's
 * department. The chosen associate goes back to NotificationActivity as the extra
 * "AssociateSearchResult".
 */
public class DealerAssociateSearchActivity extends AppCompatActivity {

    private static final String SEARCH_URL = "https://app.autoservice.example/viewapi//searchdealerassociate";

    private ListView associateSearchListView;
    private ThreadViewData threadViewData;
    private String eventName;
    private ArrayList<String> subscriberIds;
    private SearchDealerAssociateAsyncTask searchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_associate_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.associateSearchToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.associate_search_title));

        threadViewData = (ThreadViewData) getIntent().getSerializableExtra("threadViewData");
        eventName = getIntent().getStringExtra("eventName");
        subscriberIds = getIntent().getStringArrayListExtra("subscriberIds");
        if (subscriberIds == null) {
            subscriberIds = new ArrayList<>();
        }

        associateSearchListView = (ListView) findViewById(R.id.associateSearchListView);
        associateSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssociateSearchResult result = (AssociateSearchResult) parent.getItemAtPosition(position);
                Intent data = new Intent();
                data.putExtra("AssociateSearchResult", result);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        SearchView searchView = (SearchView) findViewById(R.id.associateSearchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!query.trim().isEmpty()) {
                    search(query.trim());
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Like the customer search of the thread list, searching starts at 3 characters.
                if (newText.trim().length() >= 3) {
                    search(newText.trim());
                }
                return false;
            }
        });
    }

    /**
     * Only the latest search may fill the list, so a running one is cancelled first.
     */
    private void search(String query) {
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.cancel(true);
        }
        searchTask = new SearchDealerAssociateAsyncTask(this);
        searchTask.execute(threadViewData.getDealerID(), subscriberIds, query,
                threadViewData.getDealerDepartmentID(), eventName, SEARCH_URL);
    }

    public ListView getAssociateSearchListView() {
        return associateSearchListView;
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
