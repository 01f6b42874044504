package com.belmebex.android.customView.multiDealerAdapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.PastInspectionsCalendarV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.PastInspectionsV3;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.VehicleInspectionData;
import com.belmebex.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for inspections whose report was sent (or is about to be sent) to the customer, for the
 * multi-dealer screens. A row tap shows the hotspots, the status icon cancels a pending message;
 * both go to the hosting PastInspectionsV3 or PastInspectionsCalendarV3, any other host ignores
 * them.
 */
public class SentToCustInspectionAdapterV3 extends BaseAdapter {

    Context context = null;
    private final LayoutInflater layoutInflater;
    List<VehicleInspectionData> inspectionMessages = new ArrayList<>();

    public SentToCustInspectionAdapterV3(Context context) {
        super();
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return inspectionMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return inspectionMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.sent_to_cust_view, parent, false);
        }
        VehicleInspectionData vehicleInspectionData = inspectionMessages.get(position);

        LinearLayout stcParent = (LinearLayout) convertView.findViewById(R.id.stcParent);
        TextView customerName = (TextView) convertView.findViewById(R.id.customerName);
        TextView inspectionDate = (TextView) convertView.findViewById(R.id.inspectionDate);
        ImageView inspectionMsgStatus = (ImageView) convertView.findViewById(R.id.inspectionMsgStatus);

        customerName.setText(getCustomerName(vehicleInspectionData));
        inspectionDate.setText("(" + DateUtils.getVIFormattedDateFromISODate(vehicleInspectionData.getCheckInDateTime()) + ")");
        // SENT shows the green tick, which cannot be tapped; any other status shows the red cross
        // that cancels the message. Both branches run on every bind because rows are recycled.
        if (vehicleInspectionData.getInspectionMessageStatus().equalsIgnoreCase("SENT")) {
            inspectionMsgStatus.setImageResource(R.drawable.ic_msg_sent_tick);
            inspectionMsgStatus.setColorFilter(ContextCompat.getColor(context, R.color.green));
            inspectionMsgStatus.setEnabled(false);
        } else {
            inspectionMsgStatus.setImageResource(R.drawable.ic_msg_cancel_cross);
            inspectionMsgStatus.setColorFilter(ContextCompat.getColor(context, R.color.roStatusRed));
            inspectionMsgStatus.setEnabled(true);
        }
        // The listeners read the row's current item back from the tag.
        stcParent.setTag(vehicleInspectionData);
        inspectionMsgStatus.setTag(vehicleInspectionData);

        stcParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VehicleInspectionData inspectionData = (VehicleInspectionData) view.getTag();
                if (context instanceof PastInspectionsV3) {
                    ((PastInspectionsV3) context).showHotSpots(inspectionData, getCustomerName(inspectionData));
                } else if (context instanceof PastInspectionsCalendarV3) {
                    ((PastInspectionsCalendarV3) context).showHotSpots(inspectionData, getCustomerName(inspectionData));
                }
            }
        });

        inspectionMsgStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VehicleInspectionData inspectionData = (VehicleInspectionData) view.getTag();
                if (context instanceof PastInspectionsV3) {
                    ((PastInspectionsV3) context).cancelMsgSending(inspectionData);
                } else if (context instanceof PastInspectionsCalendarV3) {
                    ((PastInspectionsCalendarV3) context).cancelMsgSending(inspectionData);
                }
            }
        });

        return convertView;
    }

    /**
     * Keeps the caller's list, not a copy; the caller calls notifyDataSetChanged.
     */
    public void setVehicleInspectionSaveDatas(List<VehicleInspectionData> vehicleInspectionDatas) {
        this.inspectionMessages = vehicleInspectionDatas;
    }

    /**
     * First and last name joined by a space; "Unassigned Customer" when both are missing.
     */
    private String getCustomerName(VehicleInspectionData vehicleInspectionData) {
        String firstName = vehicleInspectionData.getCustomerFname() != null ? vehicleInspectionData.getCustomerFname() : "";
        String lastName = vehicleInspectionData.getCustomerLname() != null ? vehicleInspectionData.getCustomerLname() : "";
        String customerName = firstName + " " + lastName;
        if (customerName.trim().isEmpty()) {
            return "Unassigned Customer";
        }
        return customerName;
    }
}
