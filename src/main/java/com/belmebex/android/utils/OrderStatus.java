/*
 * Maps each order status to a localized label and a display color taken from app resources, and
 * parses a status back from its constant name. The text and color lookups each switch over the
 * constants and need a Context to read resources.
 */
package com.belmebex.android.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.belmebex.android.R;

public enum OrderStatus {
	CLOSED,
	PAID,
	READY,
	SENT,
	PENDING,
	PAID_OTHER,
	PARTIALLY_PAID;
	
	/**
	 * Every constant has a case, so the empty default survives only if a new constant is added
	 * without a case; a null status throws NullPointerException at the switch.
	 */
	public static String getOrderStatusText(OrderStatus orderStatus, Context context){
		String orderStatusText =  "";
		
		switch(orderStatus) {
		
        case CLOSED: 
        	orderStatusText = context.getResources().getString(R.string.CLOSED);
            break; 
        case PAID: 
        	orderStatusText = context.getResources().getString(R.string.PAID);
            break; 
        case READY: 
        	orderStatusText = context.getResources().getString(R.string.READY);
            break; 
        case SENT: 
        	orderStatusText = context.getResources().getString(R.string.SENT);
            break;
        case PENDING: 
        	orderStatusText = context.getResources().getString(R.string.PENDING);
            break;  
        case PAID_OTHER:
        	orderStatusText = context.getResources().getString(R.string.PAID_OTHER);
            break; 
        case PARTIALLY_PAID:
        	orderStatusText = context.getResources().getString(R.string.PARTIALLY_PAID);
            break;
		}
		return orderStatusText;
	}
	
	/**
	 * CLOSED, PAID and PAID_OTHER share darkGray, and the others get their own status color. The 0
	 * initial value is returned only for a constant without a case.
	 */
	public static int getOrderStatusColor(OrderStatus orderStatus,Context context)
	{
		int color=0;
		
		switch(orderStatus) {
		
        case CLOSED: 
        	color = ContextCompat.getColor(context,R.color.darkGray);
            break; 
        case PAID: 
        	color = ContextCompat.getColor(context,R.color.darkGray);
            break; 
        case READY: 
        	color = ContextCompat.getColor(context,R.color.roStatusYellow);
            break; 
        case SENT: 
        	color = ContextCompat.getColor(context,R.color.roStatusGreen);
            break;
        case PENDING: 
        	color = ContextCompat.getColor(context,R.color.roStatusRed);
            break;  
        case PAID_OTHER:
        	color = ContextCompat.getColor(context,R.color.darkGray);
            break; 
        case PARTIALLY_PAID:
        	color = ContextCompat.getColor(context,R.color.roStatusBlue);
            break;
		}
		return color;
	}
	
	/**
	 * Compares case-insensitively against the constant names, so "paid_other" gives PAID_OTHER.
	 * Unknown text gives null, and null text throws NullPointerException.
	 */
	public static OrderStatus getOrderStatusForText(String text) {
	    for (OrderStatus status : OrderStatus.values()) {
	        if (text.equalsIgnoreCase(status.name())) {
	            return status;
	        }
	    }
	    return null;
	}

}
