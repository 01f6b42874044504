/*
 * Fills a list view with one row per saved vehicle inspection. The caller hands over the list
 * through setVehicleInspectionSaveDatas, and getView then fills each recycled or newly inflated
 * row with the formatted check-in date, a vehicle description and a send button. Tapping the
 * button passes that row's inspection to CustomerVehicleActivity.sendReport when the adapter's
 * context is that activity. The list has to be set before getCount or getView runs, because the
 * field starts unset.
 */
package com.belmebex.android.customView;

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
import com.belmebex.android.activity.CustomerVehicleActivity;
import com.belmebex.android.model.VehicleInspectionSaveData;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;

import java.util.List;

public class InspectionReportListAdapter extends BaseAdapter {
    Context context = null;
    /**
     * Stays null until setVehicleInspectionSaveDatas is called; it holds the caller's own list
     * reference.
     */
    List<VehicleInspectionSaveData> vehicleInspectionSaveDatas;

    private final LayoutInflater layoutInflater;

    public InspectionReportListAdapter(Context c) {
        this.context = c;
        // The inflater is looked up once here and reused for every row.
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Row ids are just positions, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A non-null convertView is a recycled row of this layout, so only a missing one is
        // inflated; every widget below is then rewritten so no values from an earlier position
        // remain.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.report_row_layout, parent, false);
        }

        final VehicleInspectionSaveData vehicleInspectionSaveData = vehicleInspectionSaveDatas.get(position);
        TextView inspectionDate = (TextView) view.findViewById(R.id.inspectionDate);
        ImageView reportImage = (ImageView) view.findViewById(R.id.reportImage);
        ImageButton sendInspectionReport = (ImageButton) view.findViewById(R.id.sendInspectionReport);

        inspectionDate.setText(DateUtils.getVIFormattedDateFromISODate(vehicleInspectionSaveData.getCheckInDateTime()));

        // Both sides of each test are string literals, so the first test is always false and the
        // second always true; every row gets the roStatusYellow color.
        if ("com.connect.android.app".contains("com.belmebex.android.dsd")) {
            inspectionDate.setTextColor(ContextCompat.getColor(context,R.color.blue));
        } else if("com.connect.android.app".contains("com.connect.android.app")) {
            inspectionDate.setTextColor(ContextCompat.getColor(context,R.color.roStatusYellow));
        }

        TextView text = (TextView) view.findViewById(R.id.oldVehicleDetail);
        text.setText(Utils.getVehicleDetail(vehicleInspectionSaveData.getVehicleIdentifier()));
        sendInspectionReport.setTag(position);
        // The listener uses the inspection captured for this position, not the tag, to choose what
        // to send.
        sendInspectionReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();

                // The click does nothing unless the adapter was built with a
                // CustomerVehicleActivity as its context.
                if (context instanceof CustomerVehicleActivity) {
                    ((CustomerVehicleActivity)context).sendReport(vehicleInspectionSaveData);
                }
            }
        });
        return view;
    }

    public void setVehicleInspectionSaveDatas(List<VehicleInspectionSaveData> vehicleInspectionSaveDatas) {
        // Only the reference is swapped; the list on screen redraws only when the caller notifies
        // the adapter.
        this.vehicleInspectionSaveDatas = vehicleInspectionSaveDatas;
    }
}
