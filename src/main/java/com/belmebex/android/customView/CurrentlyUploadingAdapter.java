package com.belmebex.android.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.InspectionUnitHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "Currently Uploading" section of the past inspections dashboard: one row per
 * inspection still stored on the device, showing the customer name and the inspection type
 * ("Customer Vehicle" / "Loaner Vehicle"). Row taps are handled by the host's list listener.
 */
public class CurrentlyUploadingAdapter extends BaseAdapter {
	Context context = null;
	List<InspectionUnitHolder> inspectionList = new ArrayList<InspectionUnitHolder>();
	private final LayoutInflater layoutInflater;

	public CurrentlyUploadingAdapter(Context context){
		this.context = context;
		layoutInflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return inspectionList.size();
	}

	@Override
	public Object getItem(int position) {
		return inspectionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.currently_uploading_row, parent, false);
		}

		TextView customerNameView = (TextView) convertView.findViewById(R.id.customerName);
		TextView inspectionTypeView = (TextView) convertView.findViewById(R.id.inspectionType);
		InspectionUnitHolder inspection = inspectionList.get(position);
		customerNameView.setText(inspection.getCustomerName());
		inspectionTypeView.setText(inspection.getInspectionType() != null ? inspection.getInspectionType() : "");
		return convertView;
	}

	/**
	 * The list is kept as is. Rows only refresh after notifyDataSetChanged is called.
	 */
	public void setPendingCustomerList(List<InspectionUnitHolder> pendingInspectionList) {
		this.inspectionList = pendingInspectionList;
	}
}
