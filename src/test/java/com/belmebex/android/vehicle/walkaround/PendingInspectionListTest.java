/*
 * Records six walk-arounds without a customer, then checks the screens that list them. The
 * dashboard's uploading list stops at five and shows see more, while the full list holds all six.
 * A row opens the tracker for its own inspection even after another upload finishes, and the list
 * shows five again on return.
 */
package com.belmebex.android.vehicle.walkaround;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.belmebex.android.AppTest;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.activity.InspectionUploadTracker;
import com.belmebex.android.activity.PendingInspectionList;
import com.belmebex.android.model.InspectionUnitHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class PendingInspectionListTest extends AppTest {

    /**
     * Six walk-arounds still uploading outnumber the dashboard's five rows → "see more" lists them
     * all → a row opens that inspection's upload tracker.
     */
    @Test
    public void seeMoreListsEveryUploadingWalkaroundAndOpensItsTracker() throws Exception {
        NavBarActivity main = WalkaroundTest.signIn();
        View home = WalkaroundTest.openHome(main).getView();
        // Each pass starts a walk-around without a customer and records it; a confirmation dialog
        // is answered only when one is showing.
        for (int i = 0; i < 6; i++) {
            home.findViewById(R.id.skipCustBtn).performClick();
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            WalkaroundTest.record(next(main, CameraActivity.class));
        }
        home.findViewById(R.id.pendingInspectionsBtn).performClick();
        PastInspections past = next(main, PastInspections.class);
        // Five rows, although six walk-arounds are pending.
        assertEquals(5, ((ListView) past.findViewById(R.id.cuListView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, past.findViewById(R.id.currentSeeMore).getVisibility());
        past.findViewById(R.id.currentSeeMore).performClick();

        PendingInspectionList pending = next(past, PendingInspectionList.class);
        ListView list = pending.findViewById(R.id.penCustList);
        assertEquals(6, list.getAdapter().getCount());
        // The sixth row's holder, kept so it can be compared with what the tracker opens.
        InspectionUnitHolder last = (InspectionUnitHolder) list.getAdapter().getItem(5);
        assertEquals("Unassigned Customer", last.getCustomerName());
        // The first upload finishes while the list is shown: the last row still opens its own
        // inspection, and coming back from the tracker lists the five left.
        walkaroundUploadFinishes(((InspectionUnitHolder) list.getAdapter().getItem(0)).getWalkAroundDataID());
        // Clicking position 5 after the data has changed checks that the list still maps that
        // position to the holder read before.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        InspectionUploadTracker tracker = next(pending, InspectionUploadTracker.class);
        assertEquals(last.getWalkAroundDataID(), tracker.getIntent().getLongExtra("walkAroundDataId", -1));
        // Two upload items: the video and the single photo hotspot each recording makes.
        assertEquals(2, ((ListView) tracker.findViewById(R.id.uploadItemList)).getAdapter().getCount());
        // Calls onRestart directly to run the reload that coming back from the tracker triggers;
        // five walk-arounds remain.
        pending.onRestart();
        assertEquals(5, list.getAdapter().getCount());
    }
}
