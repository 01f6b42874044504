/*
 * Binds a list of vehicle inspection records to report rows, each showing the formatted check-in
 * date, a vehicle description and a send button. The host supplies the records through
 * setVehicleInspectionSaveDatas, and getView reads them by position on every bind. The send button
 * hands the row's record back to the host activity only when it is a CustomerVehicleActivityV3.
 */
package com.belmebex.android.customView.multiDealerAdapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround.CustomerVehicleActivityV3;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.VehicleInspectionData;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;

import java.util.List;

public class InspectionReportListAdapterV3 extends BaseAdapter {
    Context context = null;
    private final LayoutInflater layoutInflater;
    /**
     * Starts null, so setVehicleInspectionSaveDatas must run before the list view calls getCount,
     * or getCount throws NullPointerException.
     */
    List<VehicleInspectionData> vehicleInspectionSaveDatas;

    public InspectionReportListAdapterV3(Context context) {
        super();
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return vehicleInspectionSaveDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicleInspectionSaveDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.report_row_layout, parent, false);
        }

        final VehicleInspectionData vehicleInspectionSaveData = vehicleInspectionSaveDatas.get(position);

        TextView inspectionDate = (TextView) convertView.findViewById(R.id.inspectionDate);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.reportImage);
        ImageButton sendReport = (ImageButton) convertView.findViewById(R.id.sendInspectionReport);

        inspectionDate.setText(DateUtils.getVIFormattedDateFromISODate(vehicleInspectionSaveData.getCheckInDateTime()));

        // Date colour depends on the application id of the build
        if ("com.connect.android.app".contains("com.belmebex.android.dsd")) {
            inspectionDate.setTextColor(ContextCompat.getColor(context, R.color.blue));
        } else if ("com.connect.android.app".contains("com.connect.android.app")) {
            inspectionDate.setTextColor(ContextCompat.getColor(context, R.color.roStatusYellow));
        }

        TextView oldVehicleDetail = (TextView) convertView.findViewById(R.id.oldVehicleDetail);
        oldVehicleDetail.setText(Utils.getVehicleDetail(vehicleInspectionSaveData.getVehicleIdentifier()));

        sendReport.setTag(position);
        // A fresh listener is set on every bind and captures this position's record, so a recycled
        // button sends the record it now shows.
        sendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPosition = (int) view.getTag();
                if (context instanceof CustomerVehicleActivityV3) {
                    ((CustomerVehicleActivityV3) context).sendReport(vehicleInspectionSaveData );
                }
            }
        });


        return convertView;
    }

    /**
     * Keeps the caller's list itself, so the caller must notify the adapter afterwards for the
     * list view to redraw.
     */
    public void setVehicleInspectionSaveDatas(List<VehicleInspectionData> vehicleInspectionSaveDatas ) {
        this.vehicleInspectionSaveDatas = vehicleInspectionSaveDatas;
    }


}
