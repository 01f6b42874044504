/*
 * Binds each SARForApptLedger of the list to a reused or freshly inflated ledger row. getView
 * fills every view on each call, setting both the visible and hidden state, because a recycled row
 * still carries the previous appointment's text and visibility. Whether the row shows an advisor
 * name or an assign button depends only on whether the requested advisor id is null. Taps on that
 * button go through the Appointments host, so it must stay attached while the list is on screen.
 */
package com.belmebex.android.customView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.appointment.AppointmentAdvisors;
import com.belmebex.android.appointment.Appointments;
import com.belmebex.android.model.SARForApptLedger;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Rows of the appointment ledger: start time, customer, vehicle, advisor and note. An
 * appointment without an advisor gets an "Assign advisor" button that opens AppointmentAdvisors
 * from the ledger fragment; the ledger fetches the day again when it resumes.
 */
public class AppointmentLedgerAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    private final Context context;
    /**
     * Host that starts AppointmentAdvisors; the Context alone is used for inflating views and
     * reading strings.
     */
    private final Appointments appointments;
    /**
     * Starts empty so getCount returns 0 before any list is set; a null passed to the setter would
     * make getCount throw.
     */
    private List<SARForApptLedger> appointmentList = new ArrayList<>();

    public AppointmentLedgerAdapter(Context context, Appointments appointments) {
        this.context = context;
        this.appointments = appointments;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The list is kept as given. Rows only refresh after notifyDataSetChanged.
     */
    public void setAppointmentList(List<SARForApptLedger> appointmentList) {
        this.appointmentList = appointmentList;
    }

    @Override
    public int getCount() {
        return appointmentList.size();
    }

    @Override
    public SARForApptLedger getItem(int position) {
        return appointmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across a new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every field below is overwritten or hidden.
        View row = convertView != null ? convertView
                : layoutInflater.inflate(R.layout.appointment_ledger_row, parent, false);
        // Final so the click listener captures this position's appointment, not whatever the row
        // later shows.
        final SARForApptLedger appointment = appointmentList.get(position);

        TextView apptTime = (TextView) row.findViewById(R.id.apptTime);
        TextView apptTimeFormat = (TextView) row.findViewById(R.id.apptTimeFormat);
        TextView apptCustomerName = (TextView) row.findViewById(R.id.apptCustomerName);
        TextView apptVehicleName = (TextView) row.findViewById(R.id.apptVehicleName);
        TextView apptAdvisorName = (TextView) row.findViewById(R.id.apptAdvisorName);
        TextView apptNote = (TextView) row.findViewById(R.id.apptNote);
        Button assignAdvisorBtn = (Button) row.findViewById(R.id.apptAssignAdvisorBtn);

        // "hh:mm AM" from the ISO start time is split into "hh:mm" and "AM", as in the trip list.
        apptTime.setText("");
        apptTimeFormat.setText("");
        // Null or empty start times leave both time views blank from the reset above.
        if (appointment.getApptDateStartTime() != null && !appointment.getApptDateStartTime().isEmpty()) {
            try {
                String localTime = DateUtils.getLocalTimeFromISODate(appointment.getApptDateStartTime());
                apptTime.setText(localTime.substring(0, 5));
                // With "09:30 pm", characters 0 to 5 give "09:30" and 6 to 8 give "pm", shown as
                // "PM". A shorter string throws, which is caught and logged, and the views keep
                // whatever was already set.
                apptTimeFormat.setText(localTime.substring(6, 8).toUpperCase());
            } catch (Exception e) {
                Timber.i(e);
            }
        }

        // A missing customer shows "N.A."; a missing vehicle shows an empty line.
        apptCustomerName.setText(appointment.getCustomerIdentifier() != null
                ? Utils.getCustomerName(appointment.getCustomerIdentifier()) : "N.A.");
        apptVehicleName.setText(appointment.getVehicleIdentifier() != null
                ? Utils.getVehicleName(appointment.getVehicleIdentifier()) : "");

        if (appointment.getTextNote() != null && !appointment.getTextNote().isEmpty()) {
            apptNote.setText(appointment.getTextNote());
            apptNote.setVisibility(View.VISIBLE);
        } else {
            apptNote.setVisibility(View.GONE);
        }

        // A null requested advisor id alone decides the unassigned state, whatever the name fields
        // hold.
        if (appointment.getRequestedSAID() == null) {
            apptAdvisorName.setVisibility(View.GONE);
            assignAdvisorBtn.setVisibility(View.VISIBLE);
            assignAdvisorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AppointmentAdvisors.class);
                    // The whole appointment travels as the extra, so the advisor screen works on
                    // this row's data.
                    intent.putExtra("sarForApptLedger", appointment);
                    appointments.startActivity(intent);
                }
            });
        } else {
            assignAdvisorBtn.setVisibility(View.GONE);
            // Drops the listener left from an unassigned appointment shown earlier in this row, so
            // the row keeps no reference to it.
            assignAdvisorBtn.setOnClickListener(null);
            apptAdvisorName.setVisibility(View.VISIBLE);
            // The trimmed full name fills the appt_ledger_advisor string resource.
            apptAdvisorName.setText(context.getString(R.string.appt_ledger_advisor,
                    Utils.getFullName(appointment.getRequestedSAFirstName(), appointment.getRequestedSALastName()).trim()));
        }
        return row;
    }
}
