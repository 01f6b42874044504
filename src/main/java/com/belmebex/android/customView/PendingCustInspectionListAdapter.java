/*
 * Lists pending customer inspections, reusing row views through convertView and showing only each
 * holder's customer name. Data arrives through setPendingCustomerList, and the list is empty until
 * then.
 */
package com.belmebex.android.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.InspectionUnitHolder;

import java.util.ArrayList;
import java.util.List;

public class PendingCustInspectionListAdapter extends BaseAdapter {
	Context context = null;
	/**
	 * Starts empty, so getCount returns 0 before setPendingCustomerList is called.
	 */
	List<InspectionUnitHolder> inspectionList = new ArrayList<InspectionUnitHolder>();
	private final LayoutInflater layoutInflater;

	public PendingCustInspectionListAdapter(Context context){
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

		//Inflate a new row only when there is no view to reuse.
		if (convertView == null) {

			// Inflating against the parent with attachToRoot false keeps its layout params without
			// adding the row, which the list does itself.
			View freshView = layoutInflater.inflate(R.layout.pending_inspection_row, parent, false);
			convertView = freshView;

		}

		TextView customerNameView = (TextView)convertView.findViewById(R.id.customerName);
		LinearLayout pendingParentLayout = (LinearLayout)convertView.findViewById(R.id.pendingParentLayout);
		String customerName = inspectionList.get(position).getCustomerName();
		// The text is set on every call, so a reused row always shows the current position's name.
		customerNameView.setText(customerName);
		return convertView;
	}

	public void setPendingCustomerList(List<InspectionUnitHolder> pendingInspectionList) {
		// Replaces the reference only; the host must call notifyDataSetChanged for the list to
		// redraw.
		this.inspectionList = pendingInspectionList;
	}

}
