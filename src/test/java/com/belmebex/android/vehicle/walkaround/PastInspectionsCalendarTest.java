/*
 * Tests the past walk-arounds screen and its day-by-day calendar. setOnlyMine flips the
 * own-inspections switch in a material drawer by laying out the drawer's item list by hand. uuids
 * reads inspection ids from a list holding either of two item types. The test goes from the
 * dashboard list, switched to everyone's walk-arounds, through see more into the calendar. It then
 * steps back a day and applies the filter again.
 */
package com.belmebex.android.vehicle.walkaround;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belmebex.android.AppTest;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.model.VehicleInspectionSaveData;
import com.mikepenz.materialdrawer.Drawer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PastInspectionsCalendarTest extends AppTest {

    /** Flips "Only My Inspections" in the screen's right-hand drawer as the user does, then closes the drawer. */
    public static void setOnlyMine(Drawer drawer, boolean on) {
        // Opened without animation so the drawer's list can be laid out at once.
        drawer.getDrawerLayout().openDrawer(Gravity.END, false);
        RecyclerView items = drawer.getRecyclerView();
        // A RecyclerView binds no rows until it is measured and laid out; a fixed 600 by 1200
        // pixel area makes it create its children so that findViewById can reach the switch.
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 600, 1200);
        for (int i = 0; i < items.getChildCount(); i++) {
            CompoundButton onlyMine = items.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch);
            // Clicked only when its state differs from on, so passing the current value leaves the
            // switch alone; performClick runs the switch's listener as a tap does.
            if (onlyMine != null && onlyMine.isChecked() != on) {
                onlyMine.performClick();
            }
        }
        drawer.getDrawerLayout().closeDrawer(Gravity.END, false);
        // Runs the tasks the switch change posted to the main looper, so callers can check the
        // lists right away.
        ShadowLooper.idleMainLooper();
    }

    /** The inspection uuids a list shows, top to bottom. */
    public static List<String> uuids(ListView list) {
        List<String> uuids = new ArrayList<>();
        // The adapter check sits in the loop condition, so a list with no adapter gives an empty
        // result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items are either the classic save-data type or the multi-dealer inspection data
            // type; any other type fails the cast.
            uuids.add(item instanceof VehicleInspectionSaveData ? ((VehicleInspectionSaveData) item).getInspectionUUID()
                    : ((com.belmebex.android.model.multiDealerModels.videoWalkAround.VehicleInspectionData) item).getInspectionUUID());
        }
        return uuids;
    }

    /**
     * Past walk-arounds of everyone at the dealer outnumber the dashboard's five rows → "see more"
     * opens them one day at a time, today first, newest first; the previous day shows that day's,
     * and "Only My Inspections" keeps the user's own.
     */
    @Test
    public void seeMoreShowsEveryonesWalkaroundsDayByDayAndOwnFilterNarrowsThem() throws Exception {
        NavBarActivity main = WalkaroundTest.signIn();
        WalkaroundTest.openHome(main).getView().findViewById(R.id.pendingInspectionsBtn).performClick();
        PastInspections past = next(main, PastInspections.class);
        ListView walkarounds = past.findViewById(R.id.pastWalkaroundsListView);
        // Only the user's own walk-arounds are shown at first: one row, so see more stays hidden.
        waitUntil(() -> walkarounds.getAdapter() != null && walkarounds.getAdapter().getCount() == 1);
        assertEquals(View.GONE, past.findViewById(R.id.pwSeeMore).getVisibility());

        // With everyone's walk-arounds included, the dashboard fills its five rows and see more
        // appears.
        setOnlyMine(past.inspectionDrawer, false);
        waitUntil(() -> walkarounds.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, past.findViewById(R.id.pwSeeMore).getVisibility());
        past.findViewById(R.id.pwSeeMore).performClick();

        PastInspectionsCalendar calendar = next(past, PastInspectionsCalendar.class);
        assertEquals(past.getString(R.string.pastWalkaroundsLabel), ((TextView) calendar.findViewById(R.id.inspectionsCalendar_title)).getText().toString());
        ListView day = calendar.findViewById(R.id.inspectionsListView);
        waitUntil(() -> day.getVisibility() == View.VISIBLE);
        // Today's three, newest first.
        assertEquals(Arrays.asList("insp-9007", "insp-9006", "insp-9005"), uuids(day));

        // Moves the calendar back one day and reloads it.
        calendar.findViewById(R.id.previous_date_btn).performClick();
        waitUntil(() -> day.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("insp-9008", "insp-9001"), uuids(day));
        setOnlyMine(calendar.inspectionDrawer, true);
        // setOnlyMine idles the main looper, so the filtered day is checked without waiting.
        assertEquals(Arrays.asList("insp-9001"), uuids(day));
    }
}
