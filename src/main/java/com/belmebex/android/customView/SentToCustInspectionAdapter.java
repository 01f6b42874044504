/*
 * Binds a list of vehicle inspection records to rows that show the customer name, the check-in
 * date in parentheses and a message-status icon. The hosting screen supplies the records through
 * setVehicleInspectionSaveDatas, and the list widget then pulls rows through getCount and getView.
 * Each row stores its record as a view tag. Taps on the row or on the icon go back to whichever of
 * three screen types the adapter's context is, either to show hot spots or to cancel message
 * sending.
 */
package com.belmebex.android.customView;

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
import com.belmebex.android.activity.CustomerVehicleActivity;
import com.belmebex.android.model.VehicleInspectionSaveData;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.vehicle.walkaround.PastInspections;
import com.belmebex.android.vehicle.walkaround.PastInspectionsCalendar;

import java.util.ArrayList;
import java.util.List;

public class SentToCustInspectionAdapter extends BaseAdapter {
    /*layoutInflater for views*/
    private final LayoutInflater layoutInflater;
    /*data to be bind to view */
    Context context=null;
    /**
     * Starts as an empty list so getCount returns zero before any data is set. The setter replaces
     * it wholesale rather than copying into it.
     */
    List<VehicleInspectionSaveData> inspectionMessages = new ArrayList<VehicleInspectionSaveData>();

    /**
     * The context is used to resolve colors and for the instanceof checks that pick which screen
     * receives click callbacks, so it is expected to be one of those activities.
     */
    public  SentToCustInspectionAdapter(Context context){
        this.context=context;
        layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return inspectionMessages.size();
    }

    @Override
    public Object getItem(int i) {
        return inspectionMessages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        // A recycled row is reused as it is, so every view property changed below must be set on
        // both branches of the status check.
        if(view==null){
            view = layoutInflater.inflate(R.layout.sent_to_cust_view,parent,false);
        }
        VehicleInspectionSaveData vehicleInspectionSaveData = inspectionMessages.get(i);

        LinearLayout stcParent = (LinearLayout) view.findViewById(R.id.stcParent);
        TextView customerName = (TextView)view.findViewById(R.id.customerName);
        TextView inspectionDate = (TextView)view.findViewById(R.id.inspectionDate);
        ImageView inspectionMsgStatus = (ImageView)view.findViewById(R.id.inspectionMsgStatus);

        customerName.setText(getCustomerName(vehicleInspectionSaveData));
        inspectionDate.setText("("+DateUtils.getVIFormattedDateFromISODate(vehicleInspectionSaveData.getCheckInDateTime())+")");
        // Expects a non-null status. The match ignores case, so any casing of SENT shows the green
        // tick and disables the icon so it can no longer trigger cancelling.
        if(vehicleInspectionSaveData.getInspectionMessageStatus().equalsIgnoreCase("SENT")){
            inspectionMsgStatus.setImageResource(R.drawable.ic_msg_sent_tick);
            inspectionMsgStatus.setColorFilter(ContextCompat.getColor(context, R.color.green));
            inspectionMsgStatus.setEnabled(false);
        }else{
            inspectionMsgStatus.setImageResource(R.drawable.ic_msg_cancel_cross);
            inspectionMsgStatus.setColorFilter(ContextCompat.getColor(context, R.color.roStatusRed));
            /* a recycled row may have been disabled for a sent message */
            inspectionMsgStatus.setEnabled(true);
        }
        // The tags carry the current record, so the click handlers read the item the row shows now
        // and not one from an earlier binding of a recycled view.
        stcParent.setTag(vehicleInspectionSaveData);
        inspectionMsgStatus.setTag(vehicleInspectionSaveData);

        stcParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VehicleInspectionSaveData vehicleInspectionSaveData = (VehicleInspectionSaveData)view.getTag();
                // A context that is not one of these three screens makes the tap do nothing.
                if(context instanceof PastInspections) {
                    ((PastInspections) context).showHotSpots(vehicleInspectionSaveData,getCustomerName(vehicleInspectionSaveData));
                }
                else if(context instanceof PastInspectionsCalendar){
                    ((PastInspectionsCalendar) context).showHotSpots(vehicleInspectionSaveData,getCustomerName(vehicleInspectionSaveData));
                }else if(context instanceof CustomerVehicleActivity){
                    ((CustomerVehicleActivity) context).showHotSpots(vehicleInspectionSaveData,getCustomerName(vehicleInspectionSaveData));
                }
            }
        });

        inspectionMsgStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VehicleInspectionSaveData vehicleInspectionSaveData = (VehicleInspectionSaveData)view.getTag();
                if(context instanceof PastInspections){
                    ((PastInspections) context).cancelMsgSending(vehicleInspectionSaveData);
                }else if(context instanceof PastInspectionsCalendar){
                    ((PastInspectionsCalendar) context).cancelMsgSending(vehicleInspectionSaveData);
                }
                else if(context instanceof CustomerVehicleActivity){
                    ((CustomerVehicleActivity) context).cancelMsgSending(vehicleInspectionSaveData);
                }
            }
        });

        return view;
    }

    /**
     * The list is kept by reference, and no change notification is sent here, so the list widget
     * shows the new data only after notifyDataSetChanged is called.
     */
    public void setVehicleInspectionSaveDatas(List<VehicleInspectionSaveData> vehicleInspectionSaveDatas) {
        this.inspectionMessages = vehicleInspectionSaveDatas;
    }

    /*
    * if there is no name set unknown name
    * */
    public String getCustomerName(VehicleInspectionSaveData vehicleInspectionSaveData){

        // Null name parts become empty strings. With both missing, the joined text is a single
        // space, which trims to empty and yields Unassigned Customer. A lone first name keeps a
        // trailing space.
        String firstName = vehicleInspectionSaveData.getCustomerFname() != null? vehicleInspectionSaveData.getCustomerFname() : "";
        String lastName = vehicleInspectionSaveData.getCustomerLname() != null? vehicleInspectionSaveData.getCustomerLname() : "";

        String customerName = firstName + " " + lastName;

        if(customerName.trim().isEmpty()){
            return "Unassigned Customer";
        }

        return customerName;
    }
}
