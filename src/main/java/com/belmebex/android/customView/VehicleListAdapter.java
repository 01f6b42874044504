/*
 * Shows one text line per vehicle, built by Utils.getVehicleDetail, from a list supplied through
 * setVehicleList, which is empty until that call.
 */
package com.belmebex.android.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VehicleListAdapter extends BaseAdapter {

	Context context = null;
	List<Vehicle> vehicleList = new ArrayList<Vehicle>();
	private final LayoutInflater layoutInflater;
	
	public VehicleListAdapter (Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return vehicleList.size();
	}

	@Override
	public Object getItem(int position) {
		return vehicleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// A recycled row is reused, and only its text is rewritten for the new position.
		View vehicleRowView = view;
		if (null == vehicleRowView) {
			vehicleRowView = layoutInflater.inflate(R.layout.vehicle_row_layout, parent, false); 
		}
		
		TextView vehicleTextView = (TextView) vehicleRowView.findViewById(R.id.vehicleDetail);
		ImageView carImage = (ImageView) vehicleRowView.findViewById(R.id.carImage);
		vehicleTextView.setText(Utils.getVehicleDetail(vehicleList.get(position)));
		
		return vehicleRowView;
	}
	
	/**
	 * Stores the caller's list reference, which later getView calls read.
	 */
	public void setVehicleList (List<Vehicle> vehicleList) {
		this.vehicleList = vehicleList;
	}
}
