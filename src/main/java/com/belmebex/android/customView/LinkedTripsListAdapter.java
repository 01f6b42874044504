/*
 * Fills a list view with one row per linked sub-trip of a single pickup/drop-off event. Each row
 * takes its driver from its own SubTripLight, but its customer name, start time and trip icon come
 * from the one shared event. Both setLinkedTrips and setPickUpDropOffEvents must be called before
 * rows are drawn, and the host must be a PdoTripDetails activity because getView casts the context
 * to it. getView stores the row's widgets in adapter fields and then calls renderTripView, which
 * writes through those fields, so the two must run back to back for the same row.
 */
package com.belmebex.android.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.pickupDropoff.PdoTripDetails;
import com.belmebex.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkedTripsListAdapter extends BaseAdapter{
    private Context context = null;
    /**
     * Starts empty, so getCount returns 0 until setLinkedTrips is called.
     */
    private List<SubTripLight> subTripLights = new ArrayList<>();
    /**
     * These widget fields hold only the views of the row most recently passed through getView;
     * renderTripView writes through them.
     */
    private TextView tripTime;
    private TextView tripTimeFormat;
    private TextView customerName;
    private TextView primaryDriver;
    private TextView secondaryDriver;
    private ImageView secondaryTripIcon;
    private LinearLayout secondaryDriverPanel;
    Button startTrip;
    Button deleteTrip;
    private LinearLayout secondaryDriverIcon;
    private ImageView tripTypeIcon;
    private final LayoutInflater layoutInflater;
    private PdoTripDetails pdoTripDetails;

    public LinkedTripsListAdapter(Context context){
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Shared by every row; it stays null until setPickUpDropOffEvents, and renderTripView
     * dereferences it without a check.
     */
    private PickUpDropOffEvent pickUpDropOffEvents;

    @Override
    public int getCount() {
        return subTripLights.size();
    }

    @Override
    public Object getItem(int position) {
        return subTripLights.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = layoutInflater.inflate(R.layout.pdo_event_detail_layout, parent, false);
        }

        // A context that is not a PdoTripDetails makes this cast throw ClassCastException.
        pdoTripDetails = ((PdoTripDetails) context);
        tripTime = (TextView) view.findViewById(R.id.pdo_tripTime);
        tripTimeFormat = (TextView) view.findViewById(R.id.pdo_tripTimeFormat);
        customerName = (TextView) view.findViewById(R.id.pdo_customerName);
        primaryDriver = (TextView) view.findViewById(R.id.pdo_primaryDriver);
        secondaryDriver = (TextView) view.findViewById(R.id.pdo_secondaryDriver);
        secondaryDriverPanel = (LinearLayout) view.findViewById(R.id.secondaryDriverPanel);
        secondaryDriverIcon = (LinearLayout) view.findViewById(R.id.secondaryDriverIcon);
        tripTypeIcon = (ImageView) view.findViewById(R.id.pdo_tripTypeIcon);
        startTrip = (Button) view.findViewById(R.id.pdo_startTrip);
        deleteTrip = (Button) view.findViewById(R.id.pdo_deleteTrip);
        // The tags carry the row position, but the click handlers below call the activity without
        // passing it.
        startTrip.setTag(position);
        deleteTrip.setTag(position);
        renderTripView(position);

        startTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start and delete calls take no row argument, so every row's button triggers
                // the same activity method.
                pdoTripDetails.setStartLinkedTrip();
            }
        });

        deleteTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdoTripDetails.checkDeleteStatus();
            }
        });


        return view;
    }

    public void setLinkedTrips(List<SubTripLight> subTripLightList){
        // Replaces the reference only; the list on screen redraws only when the caller notifies
        // the adapter.
        this.subTripLights = subTripLightList;
    }

    public void setPickUpDropOffEvents(PickUpDropOffEvent pickUpDropOffEvents) {
        this.pickUpDropOffEvents = pickUpDropOffEvents;
    }


    public void renderTripView(int position) {
        // A missing first or last name falls back to "No" or "Customer", so a fully unnamed
        // customer reads "No Customer".
        customerName.setText((pickUpDropOffEvents.getCustomerFirstName() != null ? pickUpDropOffEvents.getCustomerFirstName() : "No") + " " +
                (pickUpDropOffEvents.getCustomerLastName() != null ? pickUpDropOffEvents.getCustomerLastName() : "Customer")
        );

        // First name "Ann" with a null last name gives "Ann "; a null first name with last name
        // "Lee" gives "UNASSIGNED Lee"; both null gives "UNASSIGNED ".
        primaryDriver.setText(((subTripLights.get(position).getmDriverFirstName() != null ? subTripLights.get(position).getmDriverFirstName() + " " : "UNASSIGNED ") + (subTripLights.get(position).getmDriverLastName() != null ? subTripLights.get(position).getmDriverLastName() : "")));

        // The italic style applies only when both names were null, since the whole text, trailing
        // space included, must equal "UNASSIGNED "; "UNASSIGNED Lee" stays normal.
        if (primaryDriver.getText().toString().equalsIgnoreCase("UNASSIGNED ")) {
            primaryDriver.setTypeface(null, Typeface.ITALIC);
        } else {
            primaryDriver.setTypeface(null, Typeface.NORMAL);
        }

        // Every row hides the secondary driver icon and shows "(Inbound)" in dark gray, whatever
        // the sub-trip holds.
        secondaryDriverIcon.setVisibility(View.INVISIBLE);
        secondaryDriver.setText("(Inbound)");
        secondaryDriver.setTextColor(context.getResources().getColor(R.color.darkGray));

        // The substrings expect a layout like "09:30 am": characters 0 to 4 give "09:30", and 6 to
        // 7 give "am", upper-cased to "AM". A shorter string throws
        // StringIndexOutOfBoundsException.
        tripTime.setText(DateUtils.getLocalTimeFromISODate(pickUpDropOffEvents.getStartTime()).substring(0,5));
        tripTimeFormat.setText(DateUtils.getLocalTimeFromISODate(pickUpDropOffEvents.getStartTime()).substring(6,8).toUpperCase());
        String rideType = pickUpDropOffEvents.getRideType();
        // A null ride type throws NullPointerException in the switch. A value that matches no case
        // leaves whatever icon the recycled row already showed.
        switch (rideType) {
            case "DROPOFF_CUSTOMER":
                tripTypeIcon.setImageResource(R.drawable.customer_dropoff_icon);
                break;
            case "PICKUP_CUSTOMER":
                tripTypeIcon.setImageResource(R.drawable.customer_pickup_icon);
                break;
            case "DROPOFF_VEHICLE":
                tripTypeIcon.setImageResource(R.drawable.vehicle_dropoff_icon);
                break;
            case "PICKUP_VEHICLE":
                tripTypeIcon.setImageResource(R.drawable.vehicle_pickup_icon);
                break;
            case "LOANER_SWAP":
                tripTypeIcon.setImageResource(R.drawable.loaner_swap_icon);
                break;
            case "MISCELLANEOUS":
                tripTypeIcon.setImageResource(R.drawable.misc_ride_type_icon);
                break;
        }
    }
}
