/*
 * Drives the appointment screens end to end under Robolectric, tapping through them as a user
 * would, and asserts both what is shown and what the test server stored. Every test starts with
 * signIn, which follows the web login into the main activity. openLedger then picks the drawer row
 * and waits for the first fetch, and openDetails taps a ledger row. Screens opened from one
 * another are collected with next, and finished screens hand their results back through
 * returnResult, because results are not delivered on their own here. Stored changes are checked by
 * opening the ledger again and reading its fresh rows, so each check covers a server round trip.
 */
package com.belmebex.android.appointment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.belmebex.android.AppTest;
import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.WebLogin;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CameraActivityV3;
import com.belmebex.android.alamkanak.weekview.WeekView;
import com.belmebex.android.alamkanak.weekview.WeekViewEvent;
import com.belmebex.android.customView.multiDealerAdapters.NavExpandableListAdapter;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.SARForApptLedger;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.vehicle.walkaround.CameraActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Appointment ledger jobs of a classic user (alex.carter, dealer 101): today's seed appointments are
 * Dana Whitfield 09:30 (advisor Alex Carter, a note) and Ravi Patel 11:00 (no advisor); Ravi has
 * another one the day after tomorrow.
 */
public class AppointmentsTest extends AppTest {

    /**
     * Today shows two rows in time order. One click moves to tomorrow, which has none, and a
     * second moves to the day after, which has one.
     */
    @Test
    public void ledgerListsTheDaySortedAndMovesBetweenDays() throws Exception {
        Appointments ledger = openLedger(signIn("alex.carter", "Service#2024"));
        ListView list = list(ledger);
        assertEquals(2, list.getCount());
        // Rows are built fresh from the adapter, so their texts come straight from the bound
        // appointments.
        View first = row(list, 0), second = row(list, 1);
        assertEquals("Dana Whitfield", text(first, R.id.apptCustomerName));
        assertEquals("2003 Honda Accord 1HGCM82633A004352", text(first, R.id.apptVehicleName));
        assertEquals("Advisor: Alex Carter", text(first, R.id.apptAdvisorName));
        assertEquals("Oil change and tire rotation", text(first, R.id.apptNote));
        // The time is split over two views, the digits and the AM/PM suffix, so the two texts are
        // joined before comparing.
        assertEquals("09:30AM", text(first, R.id.apptTime) + text(first, R.id.apptTimeFormat));
        assertEquals("Ravi Patel", text(second, R.id.apptCustomerName));
        // The second appointment has no advisor, and that is what makes its assign button visible.
        assertEquals(View.VISIBLE, second.findViewById(R.id.apptAssignAdvisorBtn).getVisibility());

        // The expected day is computed before the click so it matches the date the ledger moves
        // to. date_value shows only the day of the month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        ledger.getView().findViewById(R.id.next_date_btn).performClick();
        // Each click starts a new fetch. An empty day is answered with the status message in place
        // of the list.
        waitUntil(() -> ledger.getView().findViewById(R.id.responseStatusMsg).getVisibility() == View.VISIBLE);
        assertEquals(ledger.getString(R.string.appt_noAppts), text(ledger.getView(), R.id.responseStatusMsg));
        assertEquals(String.valueOf(day.get(Calendar.DATE)), text(ledger.getView(), R.id.date_value));

        ledger.getView().findViewById(R.id.next_date_btn).performClick();
        // The same ListView is reused across days, so the test waits until it is visible again and
        // holds the single later appointment.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1);
        assertEquals("2019 Ford Escape 1M8GDM9AXKP042788", text(row(list, 0), R.id.apptVehicleName));
    }

    /** The device turns before the next day is answered: the answer must not crash the app (settle rethrows it). */
    @Test
    public void turningTheDeviceBeforeTheDayIsAnsweredKeepsTheAppRunning() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        Appointments ledger = openLedger(main);
        ledger.getView().findViewById(R.id.next_date_btn).performClick();
        main.recreate();
        // No assertion follows. The test passes as long as settle completes without an exception
        // from the answer that arrives after the activity was recreated.
        settle();
    }

    @Test
    public void calendarDrawsTheChosenDayAndOpensTheTappedAppointment() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        Appointments ledger = openLedger(main);
        // Two clicks reach the day after tomorrow, the only day with the later appointment, before
        // the calendar tab is chosen.
        ledger.getView().findViewById(R.id.next_date_btn).performClick();
        ledger.getView().findViewById(R.id.next_date_btn).performClick();
        waitUntil(() -> list(ledger).getVisibility() == View.VISIBLE);
        TabLayout tabs = ledger.getView().findViewById(R.id.apptTabLayout);
        // Tab 1 is the calendar. Idling the looper lets the tab listener swap the visible screen.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ledger.getView().findViewById(R.id.calendarScreen).getVisibility());

        WeekView weekView = ledger.getView().findViewById(R.id.weekView);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        // The listener is asked for the month's events directly. Calendar.MONTH counts from zero,
        // so one is added; for example, the first month is asked for as 1.
        List<? extends WeekViewEvent> events = weekView.getMonthChangeListener()
                .onMonthChange(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1);
        assertEquals(1, events.size());
        assertEquals(day.get(Calendar.DATE), events.get(0).getStartTime().get(Calendar.DATE));
        assertEquals(14, events.get(0).getStartTime().get(Calendar.HOUR_OF_DAY));

        // Nothing is drawn under Robolectric by itself, so one draw onto an off-screen bitmap lets
        // the view lay out its event rectangles before the tap can hit one.
        weekView.draw(new Canvas(Bitmap.createBitmap(weekView.getWidth(), weekView.getHeight(), Bitmap.Config.ARGB_8888)));
        // 14:00 is scrolled near the top: one hour (60dp) below the 36dp header
        tap(weekView, weekView.getWidth() * 0.75f, dp(weekView, 36 + 60 + 20));
        // The tap opens the details of the event under it, and its vehicle line proves the later
        // appointment was chosen.
        AppointmentDetails details = next(main, AppointmentDetails.class);
        assertEquals("2019 Ford Escape 1M8GDM9AXKP042788", text(details, R.id.vehicle_name));
    }

    @Test
    public void detailsShowTheTappedAppointment() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        // Opens the details of the first row, today's morning appointment.
        AppointmentDetails details = openDetails(main, openLedger(main), 0);
        Calendar today = Calendar.getInstance();
        assertEquals("Dana Whitfield", text(details, R.id.appt_toolbar_title));
        // The date is shown as month/day/year, each part zero-padded to two digits, and % 100
        // keeps only the last two digits of the year.
        assertEquals(String.format("%02d/%02d/%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE),
                today.get(Calendar.YEAR) % 100), text(details, R.id.appt_date));
        assertEquals("09:30 am", text(details, R.id.appt_time));
        // Details show the advisor as a first name and last initial, unlike the full name on the
        // ledger row.
        assertEquals("Alex C.", text(details, R.id.appt_advisor));
        assertEquals("2003 Honda Accord 1HGCM82633A004352", text(details, R.id.vehicle_name));
        assertEquals("Oil change and tire rotation", text(details, R.id.appt_notes));
        assertEquals("Shuttle", text(details, R.id.transport_option));
        Calendar booked = Calendar.getInstance();
        booked.add(Calendar.DATE, -6);
        assertEquals(String.format("%02d/%02d/%02d \u2022 08:45 am", booked.get(Calendar.MONTH) + 1, booked.get(Calendar.DATE),
                booked.get(Calendar.YEAR) % 100), text(details, R.id.scheduledOn));
    }

    @Test
    public void notifyingTheAdvisorOfArrivalIsStored() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        AppointmentDetails details = openDetails(main, openLedger(main), 0);
        View notify = details.findViewById(R.id.notifyAdvisorBtn);
        // Full alpha marks the button as usable because today's appointment is within a day.
        assertEquals(1f, notify.getAlpha(), 0);
        notify.performClick();
        // The label changes to the sending text at once, before the request is answered.
        assertEquals(details.getString(R.string.appt_notification_sending), text(details, R.id.notifyBtnText));
        waitUntil(() -> text(details, R.id.notifyBtnText).equals(details.getString(R.string.appt_notification_sent)));
        // Three seconds of main-looper time are run so the delayed reset of the label back to
        // ready takes place.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(details.getString(R.string.appt_notification_ready), text(details, R.id.notifyBtnText));

        // Reopening the ledger fetches again, and the first row's status shows the arrival was
        // stored.
        assertEquals("ARRIVED", ((SARForApptLedger) list(openLedger(main)).getItemAtPosition(0)).getAppointmentStatus());
    }

    @Test
    public void notifyingIsOffFartherThanADayFromTheAppointment() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        Appointments ledger = openLedger(main);
        ledger.getView().findViewById(R.id.next_date_btn).performClick();
        ledger.getView().findViewById(R.id.next_date_btn).performClick();
        waitUntil(() -> list(ledger).getVisibility() == View.VISIBLE);
        AppointmentDetails details = openDetails(main, ledger, 0);
        View notify = details.findViewById(R.id.notifyAdvisorBtn);
        // Half alpha marks the button as off for an appointment two days away.
        assertEquals(0.5f, notify.getAlpha(), 0);
        notify.performClick();
        ShadowLooper.idleMainLooper();
        // The click changes nothing: the label stays ready and no screen is started.
        assertEquals(details.getString(R.string.appt_notification_ready), text(details, R.id.notifyBtnText));
        assertNull(Shadows.shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void assigningAnAdvisorIsStored() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        AppointmentDetails details = openDetails(main, openLedger(main), 1);
        // The second appointment has no advisor, so the advisor line is empty.
        assertEquals("", text(details, R.id.appt_advisor));
        // With no advisor set, the notify button opens the advisor search instead of sending a
        // notification.
        details.findViewById(R.id.notifyAdvisorBtn).performClick();
        AppointmentAdvisors advisors = next(details, AppointmentAdvisors.class);
        ListView found = advisors.findViewById(R.id.advisorSearchResultListView);
        waitUntil(() -> found.getVisibility() == View.VISIBLE);
        // The unfiltered search lists three advisors once its fetch is answered.
        assertEquals(3, found.getCount());
        ((SearchView) advisors.findViewById(R.id.advisorSearchView)).setQuery("mor", false);
        // setQuery with submit false only changes the text. The list filters on that change,
        // narrowing the three advisors to one.
        ShadowLooper.idleMainLooper();
        assertEquals(1, found.getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // Picking a row saves the advisor and finishes the search screen, and its result is then
        // handed back by hand.
        waitUntil(advisors::isFinishing);
        returnResult(advisors, details);
        assertEquals("Morgan L.", text(details, R.id.appt_advisor));

        // The ledger row shows the stored advisor by full name.
        assertEquals("Advisor: Morgan Lee", text(row(list(openLedger(main)), 1), R.id.apptAdvisorName));
    }

    @Test
    public void advisorSearchWithoutMatchShowsLabelAndCancelRestoresTheList() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        ListView ledgerList = list(openLedger(main));
        // Here the search is opened from the ledger row's assign button rather than from the
        // details screen.
        row(ledgerList, 1).findViewById(R.id.apptAssignAdvisorBtn).performClick();
        AppointmentAdvisors advisors = next(main, AppointmentAdvisors.class);
        ListView found = advisors.findViewById(R.id.advisorSearchResultListView);
        waitUntil(() -> found.getVisibility() == View.VISIBLE);
        ((SearchView) advisors.findViewById(R.id.advisorSearchView)).setQuery("zz", false);
        // A query with no match empties the list and shows the no-advisor label.
        ShadowLooper.idleMainLooper();
        assertEquals(0, found.getCount());
        assertEquals(View.VISIBLE, advisors.findViewById(R.id.noAdvisorLabel).getVisibility());
        // Cancel clears the query and restores all three advisors.
        advisors.findViewById(R.id.cancel_advisorSearch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, found.getCount());
    }

    @Test
    public void editingTheNoteIsStored() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        AppointmentDetails details = openDetails(main, openLedger(main), 0);
        ((View) details.findViewById(R.id.appt_notes).getParent().getParent()).performClick();
        // The notes row is clicked through the text view's grandparent, the clickable container.
        // The editor opens with the current note filled in.
        AppointmentNotes notes = next(details, AppointmentNotes.class);
        EditText note = notes.findViewById(R.id.addNote);
        assertEquals("Oil change and tire rotation", note.getText().toString());
        note.setText("Customer waits; also check wipers");
        // Saving sends the edited note. The editor finishes with a toast once the server answers.
        saveButton(notes).performClick();
        waitUntil(notes::isFinishing);
        assertEquals(notes.getString(R.string.appt_note_added), ShadowToast.getTextOfLatestToast());
        returnResult(notes, details);
        // The details screen shows the note carried back in the editor's result.
        assertEquals("Customer waits; also check wipers", text(details, R.id.appt_notes));

        // The reopened ledger's first row shows the new note, so it was stored.
        assertEquals("Customer waits; also check wipers", text(row(list(openLedger(main)), 0), R.id.apptNote));
    }

    @Test
    public void anEmptyNoteIsNotSent() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        // The second appointment is opened; its editor starts with no text.
        AppointmentDetails details = openDetails(main, openLedger(main), 1);
        ((View) details.findViewById(R.id.appt_notes).getParent().getParent()).performClick();
        AppointmentNotes notes = next(details, AppointmentNotes.class);
        // Saving empty text is refused without a request: a toast appears, the editor stays open
        // and its progress bar stays GONE.
        saveButton(notes).performClick();
        assertEquals(notes.getString(R.string.appt_no_note), ShadowToast.getTextOfLatestToast());
        assertFalse(notes.isFinishing());
        assertEquals(View.GONE, notes.findViewById(R.id.notesProgressBar).getVisibility());
    }

    @Test
    public void walkaroundStartsForTheAppointmentsCustomerAndVehicle() throws Exception {
        NavBarActivity main = signIn("alex.carter", "Service#2024");
        AppointmentDetails details = openDetails(main, openLedger(main), 0);
        View start = details.findViewById(R.id.videoWalkaroundBtn);
        // The walkaround button is visible for this user's appointment.
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        CameraActivity camera = next(details, CameraActivity.class);
        // The camera is started with the fromPdo extra set to true.
        assertTrue(camera.getIntent().getBooleanExtra("fromPdo", false));
        // The recorder header shows the customer name and the vehicle on two lines.
        assertEquals("Dana Whitfield\n2003 Honda Accord 1HGCM82633A004352", text(camera, R.id.recorderCustomer));
    }

    /** morgan.lee works for dealers 101 and 102; the app runs as the preferred (dealer 101) associate. */
    @Test
    public void multiDealerUserSeesThePreferredDealersLedgerAndStartsItsWalkaround() throws Exception {
        NavBarActivity main = signIn("morgan.lee", "Drive#2024");
        Appointments ledger = openLedger(main);
        // The preferred dealer's ledger lists two appointments, the same as for the single-dealer
        // user.
        assertEquals(2, list(ledger).getCount());
        AppointmentDetails details = openDetails(main, ledger, 1);
        View start = details.findViewById(R.id.videoWalkaroundBtn);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // This user gets the newer camera screen, and the preferred dealer is passed to it as
        // dealerUUID.
        CameraActivityV3 camera = next(details, CameraActivityV3.class);
        assertEquals("dealer-101", camera.getIntent().getStringExtra("dealerUUID"));
        assertEquals("Ravi Patel\n2019 Tesla Model 3 5YJ3E1EA2KF317000", text(camera, R.id.recorderCustomer));
    }

    // ---- helpers: what the user does ----

    static NavBarActivity signIn(String user, String password) throws Exception {
        // launch starts the app. Its first screen opens the web login, where the credentials are
        // typed in and submitted.
        WebLogin webLogin = next(launch(), WebLogin.class);
        signInOnWebPage(webLogin, user, password);
        // A successful sign-in ends in the main activity with the navigation drawer.
        return next(webLogin, NavBarActivity.class);
    }

    /** Taps the drawer's "Appointment" row; returns the ledger once its first fetch is answered. */
    static Appointments openLedger(NavBarActivity main) {
        ExpandableListView drawer = main.findViewById(R.id.expandableListView);
        NavExpandableListAdapter adapter = (NavExpandableListAdapter) drawer.getExpandableListAdapter();
        // Groups are matched by menuName, so the row is found wherever the drawer places it. A
        // missing row fails the test.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if ("Appointment".equals(adapter.getGroup(i).menuName)) {
                // performItemClick takes flat positions, so the group's flat position is derived
                // from its packed position.
                drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
                // Idling lets the fragment transaction commit, so content_frame holds the ledger
                // afterwards.
                ShadowLooper.idleMainLooper();
                Fragment f = main.getFragmentManager().findFragmentById(R.id.content_frame);
                Appointments ledger = (Appointments) f;
                waitUntil(() -> ledger.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
                return ledger;
            }
        }
        // fail always throws. The return after it exists only so the method compiles.
        fail("no Appointment row in the drawer");
        return null;
    }

    static AppointmentDetails openDetails(NavBarActivity main, Appointments ledger, int position) {
        ListView list = list(ledger);
        // Passes the row view, position and id the way a click from the list would. The details
        // screen is then taken from the started activities.
        list.performItemClick(row(list, position), position, position);
        return next(main, AppointmentDetails.class);
    }

    static ListView list(Appointments ledger) {
        return ledger.getView().findViewById(R.id.apptListView);
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row on each call, so assertions and
        // clicks use current data rather than a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    static View saveButton(AppointmentNotes notes) {
        // The save button is found by its text under the activity's content root.
        View content = notes.findViewById(android.R.id.content);
        List<View> found = new java.util.ArrayList<>();
        // findViewsWithText takes an ArrayList, hence the cast. It matches views whose text
        // contains the string, ignoring case. The first match is returned, and the call throws if
        // there is none.
        content.findViewsWithText((java.util.ArrayList<View>) found, notes.getString(R.string.appt_save_note), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    static void returnResult(Activity from, Activity to) {
        // Passes the finished screen's own intent as the request that started it, along with its
        // result code and data. The looper is then run so the receiving screen's work finishes.
        Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(),
                Shadows.shadowOf(from).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a short single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Then 400 ms of looper time pass, so tap handling that waits out a double-tap window can
        // still fire.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static float dp(View view, float dp) {
        // Converts dp to pixels with the screen density; for example, 116 dp at density 2 is 232
        // px.
        return dp * view.getResources().getDisplayMetrics().density;
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // not found.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Same as the View form, but the lookup starts from the activity's window.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
