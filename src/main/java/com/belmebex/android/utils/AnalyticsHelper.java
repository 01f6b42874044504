/*
 * Keeps one shared analytics parameter Bundle, reached through the eagerly created singleton.
 * createBundle fills it with dealer and user details, the signed-in associate's name when a
 * session exists, the device name and a fixed app version. It hands that bundle to
 * Utils.setFirebaseBundle and stores it. getBundle then copies whatever bundle init or
 * createBundle last stored.
 */
package com.belmebex.android.utils;

import android.os.Build;
import android.os.Bundle;

import com.belmebex.android.MyApplication;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.Session;

import java.util.Date;

public class AnalyticsHelper {
	
	private static AnalyticsHelper instance = new AnalyticsHelper();
	
	Bundle bundle = null; 
	
	private AnalyticsHelper(){
		
	}
	
	public static AnalyticsHelper getInstance(){
		return instance;
	}
	
	public void init(Bundle bundle){
		this.bundle = bundle;
	}
	
	public Bundle getBundle(){

		// Stamps event_time on a copy, so each event gets its own time and the stored bundle stays
		// unchanged.
		Bundle newBundle = new Bundle(bundle);
		
		newBundle.putString("event_time", DateUtils.getISODate(new Date()));
		
		return newBundle;
	}
	
	public Bundle createBundle(String dealerName, String appId, String emailId, String userName, Long dealerId, Long dealerAssociateId){
		
		Session session = null;
		
		try {
			session = MyApplication.getInstance().getSession();
		} catch (NoSessionFoundException e) {
			e.printStackTrace();
		}
		
		Bundle bundle = new Bundle();
		
		// dealerId and dealerAssociateId are unboxed for putLong, so both must be non-null.
		bundle.putLong("dealer_id", dealerId);
		bundle.putString("dealer_name", dealerName);
		bundle.putLong("dealer_associate_id", dealerAssociateId);
		bundle.putString("username", userName);
		bundle.putString("email", emailId);
		if (session != null) {
			bundle.putString("dealer_associate_fname", session.getDealerUser().getDealerAssociate().getFname());
			bundle.putString("dealer_associate_lname", session.getDealerUser().getDealerAssociate().getLname());
		}
		bundle.putString("device_model", getDeviceName());
		bundle.putString("app_version", "1.25.0");
		bundle.putString("app_identifier", "android_id");

		Utils.setFirebaseBundle(bundle);
		this.bundle = bundle;

		return getBundle();
	}
	
	private String getDeviceName() {
		  String manufacturer = Build.MANUFACTURER;
		  String model = Build.MODEL;
		  // The check is case-sensitive. With manufacturer "Acme", model "X1" gives "Acme X1",
		  // while model "Acme X1" is returned as is.
		  if (model.startsWith(manufacturer)) {
		    return model;
		  } else {
			    return manufacturer + " " + model;
		  }
	}
}
