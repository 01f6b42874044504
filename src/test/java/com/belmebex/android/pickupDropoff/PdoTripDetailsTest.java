package com.belmebex.android.pickupDropoff;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.model.PickUpDropOffEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

public class PdoTripDetailsTest extends PdoTestBase {

    /** Row tap opens the trip; choosing driver 1 turns "Start" into "Update", which stores the trip as assigned to that driver. */
    @Test
    public void assignDriverInDetailsIsSavedAndListed() throws Exception {
        NavBarActivity main = signIn();
        PdoTrips trips = openTrips(main);
        PdoTripDetails details = openTrip(trips, "trip-1001");
        assertEquals("Dana Whitfield", ((TextView) details.findViewById(R.id.pdo_toolbar_title)).getText().toString());
        assertEquals("8 Elm St, Boston, MA 02118", ((TextView) details.findViewById(R.id.originText)).getText().toString());

        details.findViewById(R.id.editDriver1).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        chooseItem((AlertDialog) ShadowDialog.getLatestDialog(), "Alex Carter");
        Button start = details.findViewById(R.id.startTripBtn);
        assertEquals(details.getString(R.string.pdo_updateEvent), start.getText().toString());
        start.performClick();
        waitUntil(() -> start.getText().toString().equals(details.getString(R.string.pdo_startTrip))
                && details.findViewById(R.id.pdo_TripDetailsProgressBar).getVisibility() != android.view.View.VISIBLE);

        details.finish();
        trips.onResume();
        waitUntil(() -> shownTrips(trips) != null);
        PickUpDropOffEvent saved = listed(trips, "trip-1001");
        assertEquals("ASSIGNED", saved.getStatus());
        assertEquals("da-301", saved.getDealerAssociateUUID());
        assertEquals(2, saved.getmSubTrips().size());
    }

    static PdoTripDetails openTrip(PdoTrips trips, String uuid) {
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        int position = shownTrips(trips).indexOf(uuid);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return next(trips.getActivity(), PdoTripDetails.class);
    }

    static PickUpDropOffEvent listed(PdoTrips trips, String uuid) {
        ListView list = trips.getView().findViewById(R.id.tripsListView);
        return (PickUpDropOffEvent) list.getAdapter().getItem(shownTrips(trips).indexOf(uuid));
    }

    static void chooseItem(AlertDialog dialog, String text) {
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (text.contentEquals((CharSequence) items.getAdapter().getItem(i))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
