package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.view.View;
import android.widget.ListView;

import com.belmebex.android.AppTest;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.model.InspectionUnitHolder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PendingInspectionListV3Test extends AppTest {

    /**
     * Six walk-arounds still uploading outnumber the dashboard's five rows → "see more" lists them
     * all → a row opens that inspection's upload tracker at the dashboard's dealer.
     */
    @Test
    public void seeMoreListsEveryUploadingWalkaroundAndOpensItsTracker() throws Exception {
        NavBarActivity main = WalkaroundV3Test.openWalkaroundTab();
        for (int i = 0; i < 6; i++) {
            main.findViewById(R.id.skipCustBtn).performClick();
            WalkaroundV3Test.chooseDealer("Hilltop Auto");
            WalkaroundV3Test.record(next(main, CameraActivityV3.class));
        }
        main.findViewById(R.id.pendingInspectionsBtn).performClick();
        PastInspectionsV3 past = next(main, PastInspectionsV3.class);
        assertEquals(5, ((ListView) past.findViewById(R.id.cuListView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, past.findViewById(R.id.currentSeeMore).getVisibility());
        past.findViewById(R.id.currentSeeMore).performClick();

        PendingInspectionListV3 pending = next(past, PendingInspectionListV3.class);
        ListView list = pending.findViewById(R.id.penCustList);
        assertEquals(6, list.getAdapter().getCount());
        InspectionUnitHolder last = (InspectionUnitHolder) list.getAdapter().getItem(5);
        // The first upload finishes while the list is shown: the last row still opens its own
        // inspection, and coming back from the tracker lists the five left.
        walkaroundUploadFinishes(((InspectionUnitHolder) list.getAdapter().getItem(0)).getWalkAroundDataID());
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        InspectionUploadTrackerV3 tracker = next(pending, InspectionUploadTrackerV3.class);
        assertEquals(last.getWalkAroundDataID(), tracker.getIntent().getLongExtra("walkAroundDataId", -1));
        assertEquals(past.getIntent().getStringExtra("dealerUUID"), tracker.getIntent().getStringExtra("dealerUUID"));
        assertEquals(2, ((ListView) tracker.findViewById(R.id.uploadItemList)).getAdapter().getCount());
        pending.onRestart();
        assertEquals(5, list.getAdapter().getCount());
    }
}
