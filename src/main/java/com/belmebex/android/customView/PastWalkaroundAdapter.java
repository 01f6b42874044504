/*
 * Lists past vehicle inspections and reuses row views through convertView. Each row shows the
 * formatted check-in date, a customer name built by getCustomerName and an icon chosen by
 * inspection category. The send-report button and a tap on the row both hand the row's data, read
 * back from the view tag, to the hosting activity. Only PastInspections, PastInspectionsCalendar
 * and CustomerVehicleActivity are recognised, and with any other host the clicks do nothing. Data
 * arrives through setVehicleInspectionSaveDatas, and the list is empty until then.
 */
package com.belmebex.android.customView;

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
import com.belmebex.android.activity.CustomerVehicleActivity;
import com.belmebex.android.model.VehicleInspectionSaveData;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.vehicle.walkaround.PastInspections;
import com.belmebex.android.vehicle.walkaround.PastInspectionsCalendar;

import java.util.ArrayList;
import java.util.List;

public class PastWalkaroundAdapter extends BaseAdapter {
	Context context = null;
	/**
	 * Starts empty, so getCount returns 0 until setVehicleInspectionSaveDatas is called.
	 */
	List<VehicleInspectionSaveData> pastWalkarounds = new ArrayList<VehicleInspectionSaveData>();
	private final LayoutInflater layoutInflater;

	public PastWalkaroundAdapter(Context context){
		this.context = context;
		layoutInflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		//Inflate a new row only when there is no view to reuse.
		if (convertView == null) {

			// Inflating against the parent with attachToRoot false applies the parent's layout
			// params without adding the row to it, which the list does itself.
			View freshView = layoutInflater.inflate(R.layout.past_walkarounds_view, parent, false);
			convertView = freshView;

		}

		final VehicleInspectionSaveData vehicleInspectionSaveData = pastWalkarounds.get(position);
		LinearLayout pastWalkaroundParent = (LinearLayout) convertView.findViewById(R.id.pastWalkaroundParent);
		TextView inspectionDateTv = (TextView) convertView.findViewById(R.id.inspectionDate);
		ImageView reportImage = (ImageView) convertView.findViewById(R.id.reportImage);
		ImageButton sendInspectionReport = (ImageButton)convertView.findViewById(R.id.sendInspectionReport);
		TextView customerNameView = (TextView) convertView.findViewById(R.id.customerName);

		String formattedDate = DateUtils.getVIFormattedDateFromISODate(vehicleInspectionSaveData.getCheckInDateTime());
		// The formatted date is shown in parentheses, for example "(date)".
		inspectionDateTv.setText("("+formattedDate+")");
		customerNameView.setText(getCustomerName(vehicleInspectionSaveData));

		//Pick the icon for regular or technician inspections.
		if(vehicleInspectionSaveData.getInspectionCategory()!=null&&!vehicleInspectionSaveData.getInspectionCategory().equalsIgnoreCase("REGULAR")){
			if(vehicleInspectionSaveData.getInspectionCategory()!=null&&vehicleInspectionSaveData.getInspectionCategory().equalsIgnoreCase("TECHNICIAN")){
                reportImage.setImageResource(R.drawable.report_icon);
            }
		}else{
            reportImage.setImageResource(R.drawable.walkaround_icon);
		}

		//check if the vehicle walkaround has a customer assigned or not
		if(getCustomerName(vehicleInspectionSaveData).equalsIgnoreCase("Unassigned Customer")){
			sendInspectionReport.setVisibility(View.INVISIBLE);
			sendInspectionReport.setEnabled(false);
		}else{
			sendInspectionReport.setVisibility(View.VISIBLE);
			sendInspectionReport.setEnabled(true);
		}

		// Storing the item on the views lets the click handlers read the right item from the
		// clicked view instead of relying on a position.
		sendInspectionReport.setTag(vehicleInspectionSaveData);
		pastWalkaroundParent.setTag(vehicleInspectionSaveData);

		sendInspectionReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag set above always holds a VehicleInspectionSaveData, so this cast matches
				// this row's item.
				VehicleInspectionSaveData vehicleInspectionSaveDataInternal = (VehicleInspectionSaveData)v.getTag();
				//Send the report through whichever activity hosts this adapter.
				if(context instanceof PastInspections){
					((PastInspections)context).sendReport(vehicleInspectionSaveDataInternal);
				}else if(context instanceof PastInspectionsCalendar){
					((PastInspectionsCalendar)context).sendReport(vehicleInspectionSaveDataInternal);
				}else if(context instanceof CustomerVehicleActivity){
					((CustomerVehicleActivity)context).sendReport(vehicleInspectionSaveDataInternal);
				}
			}
		});

		pastWalkaroundParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item comes from the tag and the name from the captured variable; both were
				// set in the same getView call, so they describe the same inspection.
				VehicleInspectionSaveData inspectionUnitHolderInternal = (VehicleInspectionSaveData)v.getTag();
				//Show the hot spots through whichever activity hosts this adapter.
				if(context instanceof PastInspections){
					((PastInspections)context).showHotSpots(inspectionUnitHolderInternal,getCustomerName(vehicleInspectionSaveData));
				}else if(context instanceof PastInspectionsCalendar){
					((PastInspectionsCalendar)context).showHotSpots(inspectionUnitHolderInternal,getCustomerName(vehicleInspectionSaveData));
				}else if(context instanceof CustomerVehicleActivity){
					((CustomerVehicleActivity)context).showHotSpots(inspectionUnitHolderInternal,getCustomerName(vehicleInspectionSaveData));
				}
			}
		});

		return convertView;
	}

	/**
	 * Replaces the reference only; the host must call notifyDataSetChanged to redraw.
	 */
	public void setVehicleInspectionSaveDatas(List<VehicleInspectionSaveData> vehicleInspectionSaveDatas) {
		this.pastWalkarounds = vehicleInspectionSaveDatas;
	}

	public String getCustomerName(VehicleInspectionSaveData vehicleInspectionSaveData){
		// Null name parts become empty strings joined by one space, so first "Ana" with no last
		// name gives "Ana " with the trailing space kept.
		String customerName = (vehicleInspectionSaveData.getCustomerFname()!=null?vehicleInspectionSaveData.getCustomerFname():"")+" "+(vehicleInspectionSaveData.getCustomerLname()!=null? vehicleInspectionSaveData.getCustomerLname():"");
		// When both parts are null or blank, the result trims to empty and becomes "Unassigned
		// Customer", the value getView checks for.
		if(customerName.trim().isEmpty()){
			customerName = "Unassigned Customer";
		}
		return customerName;
	}
}
