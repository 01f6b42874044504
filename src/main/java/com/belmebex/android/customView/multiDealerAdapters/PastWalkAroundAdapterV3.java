/*
 * Lists past vehicle walkarounds and inspections as rows showing the customer name, the check-in
 * date in parentheses, a type icon and a send button. Each bind stores the row's record in the
 * tags of both the row and the button. The click listeners read the record back from the tag and
 * pass it to whichever of PastInspectionsV3, PastInspectionsCalendarV3 or
 * CustomerVehicleActivityV3 hosts the adapter; any other host gets no call. getCustomerName
 * supplies both the shown name and the rule that hides sending for records without a customer.
 */
package com.belmebex.android.customView.multiDealerAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CustomerVehicleActivityV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.PastInspectionsCalendarV3;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.PastInspectionsV3;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.VehicleInspectionData;
import com.belmebex.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PastWalkAroundAdapterV3 extends BaseAdapter {

    Context context = null;
    private final LayoutInflater layoutInflater;
    /**
     * Starts empty, so the adapter reports zero rows until setVehicleInspectionSaveDatas replaces
     * it with the caller's list.
     */
    List<VehicleInspectionData> pastWalkarounds = new ArrayList<>();
    public PastWalkAroundAdapterV3(Context context) {
        super();
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return pastWalkarounds.size();
    }

    @Override
    public Object getItem(int position) {
        return pastWalkarounds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.past_walkarounds_view, parent, false);
        }

        final VehicleInspectionData vehicleInspectionSaveData = pastWalkarounds.get(position);
        LinearLayout parent_walkarounds = (LinearLayout)convertView.findViewById(R.id.pastWalkaroundParent);
        TextView inspectionDate = (TextView) convertView.findViewById(R.id.inspectionDate);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.reportImage);
        ImageButton sendReport = (ImageButton) convertView.findViewById(R.id.sendInspectionReport);
        TextView customerName = (TextView) convertView.findViewById(R.id.customerName);

        // The date is wrapped in parentheses so it reads as a note after the customer name.
        inspectionDate.setText("("+ DateUtils.getVIFormattedDateFromISODate(vehicleInspectionSaveData.getCheckInDateTime())+")");

        customerName.setText(getCustomerName(vehicleInspectionSaveData));
        // A null or REGULAR category shows the walkaround icon and TECHNICIAN shows the report
        // icon. Any other category sets no image in this bind.
        if(vehicleInspectionSaveData.getInspectionCategory() != null  &&  !vehicleInspectionSaveData.getInspectionCategory().equalsIgnoreCase("REGULAR"))
        {
            if(vehicleInspectionSaveData.getInspectionCategory() != null  &&  vehicleInspectionSaveData.getInspectionCategory().equalsIgnoreCase("TECHNICIAN"))
                imageView.setImageResource(R.drawable.report_icon);
        }
        else
        {
            imageView.setImageResource(R.drawable.walkaround_icon);
        }

        // Records with neither name set cannot be sent, so the button is hidden and disabled. Both
        // visibility and enabled state are set on either path because rows are recycled.
        if(getCustomerName(vehicleInspectionSaveData).equalsIgnoreCase("Unassigned Customer"))
        {
            sendReport.setVisibility(View.INVISIBLE);
            sendReport.setEnabled(false);
        }
        else
        {
            sendReport.setVisibility(View.VISIBLE);
            sendReport.setEnabled(true);
        }
        // The record travels in the view tags, so each listener reads the record now bound to its
        // view.
        sendReport.setTag(vehicleInspectionSaveData);
        parent_walkarounds.setTag(vehicleInspectionSaveData);

        // The host checks run in order and only the first matching activity type is called.
        sendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VehicleInspectionData inspectionData = (VehicleInspectionData)view.getTag();
                if (context instanceof PastInspectionsV3) {
                    ((PastInspectionsV3) context).sendReport(inspectionData );
                }
                else if (context instanceof PastInspectionsCalendarV3) {
                    ((PastInspectionsCalendarV3) context).sendReport(inspectionData );
                }
                else if (context instanceof CustomerVehicleActivityV3) {
                    ((CustomerVehicleActivityV3) context).sendReport(inspectionData );
                }
            }
        });

        // A row tap asks the host to show hot spots for the record, passing the same name the row
        // displays, "Unassigned Customer" included.
        parent_walkarounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VehicleInspectionData inspectionData = (VehicleInspectionData)view.getTag();
                if (context instanceof PastInspectionsV3) {
                    ((PastInspectionsV3) context).showHotSpots(inspectionData, getCustomerName(vehicleInspectionSaveData));
                }
                else if (context instanceof PastInspectionsCalendarV3) {
                    ((PastInspectionsCalendarV3) context).showHotSpots(inspectionData,getCustomerName(vehicleInspectionSaveData));
                }
                else if (context instanceof CustomerVehicleActivityV3) {
                    ((CustomerVehicleActivityV3) context).showHotSpots(inspectionData,getCustomerName(vehicleInspectionSaveData));
                }
            }
        });
        return convertView;
    }

    /**
     * Keeps the caller's list itself, so the caller must notify the adapter afterwards for the
     * rows to redraw.
     */
    public void setVehicleInspectionSaveDatas(List<VehicleInspectionData> pastWalkarounds) {
        this.pastWalkarounds = pastWalkarounds;
    }

    /**
     * Joins first and last name with one space, treating null as empty, and does not trim the
     * returned name. First name "A" with a null last name gives "A ". Two nulls give " ", which
     * trims to empty and becomes "Unassigned Customer".
     */
    public String getCustomerName(VehicleInspectionData vehicleInspectionData) {
        String customerFirstName = vehicleInspectionData.getCustomerFname() != null ? vehicleInspectionData.getCustomerFname() : "";
        String customerLastName = vehicleInspectionData.getCustomerLname() != null ? vehicleInspectionData.getCustomerLname() : "";
        String customerName = customerFirstName+" " + customerLastName;
        if( customerName.trim().isEmpty()){
            customerName = "Unassigned Customer";
        }
        return customerName;
    }
}
