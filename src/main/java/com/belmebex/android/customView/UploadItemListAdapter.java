/*
 * Binds a list of upload items to rows that show a thumbnail, a type label, a progress bar, the
 * upload speed and a set of action buttons whose visibility follows the item's upload state
 * string. The list comes in through setUploadItemsList, and getView reads it by position. Each
 * button stores its row position as a tag, so at click time its listener finds the item, logs a
 * Firebase Analytics event and hands the item's observer ID and position to the hosting context if
 * that context is an InspectionUploadTracker. Resume and upload clicks first check the active
 * network against the stored "wifi_only" preference, and getView re-reads that preference on every
 * call.
 */
package com.belmebex.android.customView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.InspectionUploadTracker;
import com.belmebex.android.model.UploadItemHolder;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UploadItemListAdapter extends BaseAdapter{
	
	/**
	 * The context inflates rows, feeds analytics, looks up connectivity, shows toasts and receives
	 * the click callbacks. The list starts empty, so getCount returns 0 until setUploadItemsList
	 * supplies one.
	 */
	Context context = null;
	List<UploadItemHolder> uploadList = new ArrayList<UploadItemHolder>();
	private final LayoutInflater layoutInflater;
	
	//Firebase Analytics
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Set from the preference on every getView call and read later by the resume and upload
	 * listeners, so a click uses the value from the most recent bind of any row, not a fresh read.
	 */
	private boolean wifiOnlyUpload = false;
	
	public UploadItemListAdapter (Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFirebaseAnalytics= FirebaseAnalytics.getInstance(context);
	}
	
	@Override
	public int getCount() {
		return uploadList.size();
	}

	@Override
	public Object getItem(int position) {
		return uploadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs shift whenever items are inserted, removed or
		// reordered.
		return position;
	}

	/**
	 * setProgressTintList below exists only from API 21, hence the annotation.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View uploadItemRowView = null;
		// A recycled row is reused as is, so every view property set below must be set again for
		// each state, or the old item's values stay visible.
		if (null == view) {
			uploadItemRowView = layoutInflater.inflate(R.layout.upload_item_row,
													   parent, false);
		}else{
			uploadItemRowView = view;
		}

		ImageView imageView = (ImageView) uploadItemRowView.findViewById(R.id.thumbnail);
		ImageView greenTickiv = (ImageView) uploadItemRowView.findViewById(R.id.green_tick);
		ProgressBar progressBar= (ProgressBar) uploadItemRowView.findViewById(R.id.progress);
		TextView textView = (TextView) uploadItemRowView.findViewById(R.id.type);
		Button cancelButton = (Button) uploadItemRowView.findViewById(R.id.cancelBtn);
		Button pauseButton = (Button) uploadItemRowView.findViewById(R.id.pauseBtn);
		Button resumeButton = (Button) uploadItemRowView.findViewById(R.id.resumeBtn);
		Button deleteButton = (Button) uploadItemRowView.findViewById(R.id.deleteBtn);
		Button uploadButton= (Button) uploadItemRowView.findViewById(R.id.uploadBtn);
		TextView uploadSpeedtv = (TextView) uploadItemRowView.findViewById(R.id.uploadSpeed);
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.rgb(0,153,204)));
		final UploadItemHolder item = uploadList.get(position);
		wifiOnlyUpload = getWifiPref();
		// Types are compared case-insensitively; "video" and "VIDEO" both take the video path, and
		// every other type is treated as an image.
		if(item.getType().equalsIgnoreCase("Video"))
		{
			// MINI_KIND asks for a small frame grab taken from the video file at the local path.
			imageView.setImageBitmap(createVideoThumbnailFromPath(item.getLocalFileUrl(),MediaStore.Images.Thumbnails.MINI_KIND));
			textView.setText("Video");

		}else if(!item.getType().equalsIgnoreCase("Video"))
		{
			// The image is decoded and then scaled and center-cropped to 384 by 512 pixels.
			int width=384;
			int height=512;

			imageView.setImageBitmap(createImageThumbnailFromBitmap(item.getLocalFileUrl(),width,height));
			textView.setText(item.getType());

		}
		progressBar.setProgress(item.getProgresspercent());
		// A missing speed shows "0 Kb/s" instead of leaving the recycled row's old text.
		uploadSpeedtv.setText(item.getUploadSpeed()!=null?item.getUploadSpeed():"0 Kb/s");
		// The state checks are separate ifs matched case-insensitively; a state string that
		// matches none of them leaves button visibility as the layout default or as the previous
		// item left it.
		if(item.getUploadState().equalsIgnoreCase("PAUSED"))
		{
			pauseButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			// INVISIBLE keeps the bar's space in the row so the layout does not shift, whereas
			// GONE removes the buttons entirely.
			progressBar.setVisibility(View.INVISIBLE);
			resumeButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			uploadButton.setVisibility(View.GONE);
			greenTickiv.setVisibility(View.GONE);
			uploadSpeedtv.setVisibility(View.GONE);
		}
		// WAITING is shown exactly like IN_PROGRESS, with pause, cancel, progress and speed
		// visible.
		if(item.getUploadState().equalsIgnoreCase("IN_PROGRESS") || item.getUploadState().equalsIgnoreCase("WAITING"))
		{
			progressBar.setVisibility(View.VISIBLE);
			resumeButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			uploadButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			greenTickiv.setVisibility(View.GONE);
			uploadSpeedtv.setVisibility(View.VISIBLE);
		}
		if(item.getUploadState().equalsIgnoreCase("COMPLETED"))
		{
			progressBar.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);
			resumeButton.setVisibility(View.GONE);
			greenTickiv.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			uploadButton.setVisibility(View.GONE);
			uploadSpeedtv.setVisibility(View.GONE);
		}
		// A canceled or failed item offers the upload button as a retry. The delete button appears
		// only for non-video items, so a failed video can be retried but not deleted from this
		// row.
		if(item.getUploadState().equalsIgnoreCase("CANCELED") || item.getUploadState().equalsIgnoreCase("FAILED"))
		{	progressBar.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);
			resumeButton.setVisibility(View.GONE);
			greenTickiv.setVisibility(View.GONE);
			uploadSpeedtv.setVisibility(View.GONE);


			if(item.getType().equalsIgnoreCase("Video"))
			{
				deleteButton.setVisibility(View.GONE);
			}else{
				deleteButton.setVisibility(View.VISIBLE);
			}

			uploadButton.setVisibility(View.VISIBLE);
		}
		// Tags are rewritten on every bind because a recycled row still carries the previous
		// position; the listeners read the tag at click time instead of capturing position.
		imageView.setTag(position);
		cancelButton.setTag(position);
		pauseButton.setTag(position);
		resumeButton.setTag(position);
		deleteButton.setTag(position);
		uploadButton.setTag(position);

		// The analytics payload varies only in status, type, UUID and file URL; size, duration,
		// capture time, orientation and comment fields are sent as constant values. Videos report
		// their AWS video URL under the video event name, and other items report their file URL
		// under the image event name.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (int) v.getTag();
                Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                bundle.putString("status","CANCEL");
                bundle.putString("damage_type",uploadList.get(pos).getType());
                bundle.putString("inspection_uuid",uploadList.get(pos).getUUID());
                bundle.putDouble("size_in_MB",0.0d);
                bundle.putString("captured_time","");
                bundle.putDouble("duration_in_sec",0.0d);
                bundle.putString("orientation","POTRAIT");
                bundle.putString("comment_present", "Unknown");
                if (uploadList.get(pos).getType().equalsIgnoreCase("Video")) {
                    bundle.putString("file_url", uploadList.get(pos).getAwsVideoUrl());
                    mFirebaseAnalytics.logEvent("inspection_video_upload", bundle);
                }else{
                    bundle.putString("file_url", uploadList.get(pos).getFileURL());
                    mFirebaseAnalytics.logEvent("inspection_image_upload", bundle);
                }
                // If the context is not an InspectionUploadTracker, the click only logs analytics
                // and nothing else happens.
                if(context instanceof InspectionUploadTracker){
					((InspectionUploadTracker)context).cancelClicked(uploadList.get(pos).getObserverID(),pos);
				}

			}
		});
		// Same pattern as cancel, with status PAUSE and the pauseClicked callback.
		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                int pos = (int) v.getTag();
                Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                bundle.putString("status","PAUSE");
                bundle.putString("damage_type",uploadList.get(pos).getType());
                bundle.putString("inspection_uuid",uploadList.get(pos).getUUID());
                bundle.putDouble("size_in_MB",0.0d);
                bundle.putString("captured_time","");
                bundle.putDouble("duration_in_sec",0.0d);
                bundle.putString("orientation","POTRAIT");
                bundle.putString("comment_present", "Unknown");
                if (uploadList.get(pos).getType().equalsIgnoreCase("Video")) {
                    bundle.putString("file_url", uploadList.get(pos).getAwsVideoUrl());
                    mFirebaseAnalytics.logEvent("inspection_video_upload", bundle);
                }else{
                    bundle.putString("file_url", uploadList.get(pos).getFileURL());
                    mFirebaseAnalytics.logEvent("inspection_image_upload", bundle);
                }
				if(context instanceof InspectionUploadTracker){
					((InspectionUploadTracker)context).pauseClicked(uploadList.get(pos).getObserverID(),pos);
				}
			}
		});
		// Resume is gated on the network before anything is logged. With no connection it shows
		// the noInternet toast. With wifi-only on and a non-Wi-Fi connection, for example mobile
		// data (connected true, Wi-Fi false), it shows the noWifi toast and returns without
		// logging or calling back.
		resumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    boolean isConnected=false;
                boolean isWiFi=false;

				ConnectivityManager cm =
                        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // getActiveNetworkInfo returns null when there is no active network, which leaves
                // both flags false.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                 isConnected = activeNetwork != null &&
                        activeNetwork.isConnected();
                 isWiFi = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

                if(isConnected) {

                    if(wifiOnlyUpload && !isWiFi){
						Toast.makeText(context,R.string.noWifi,Toast.LENGTH_SHORT).show();
						return;
					}

                    int pos = (int) v.getTag();
                    Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                    bundle.putString("status", "RESUME");
                    bundle.putString("damage_type", uploadList.get(pos).getType());
                    bundle.putString("inspection_uuid", uploadList.get(pos).getUUID());
                    bundle.putDouble("size_in_MB", 0.0d);
                    bundle.putString("captured_time", "");
                    bundle.putDouble("duration_in_sec", 0.0d);
                    bundle.putString("orientation", "POTRAIT");
                    bundle.putString("comment_present", "Unknown");
                    if (uploadList.get(pos).getType().equalsIgnoreCase("Video")) {
                        bundle.putString("file_url", uploadList.get(pos).getAwsVideoUrl());
                        mFirebaseAnalytics.logEvent("inspection_video_upload", bundle);
                    } else {
                        bundle.putString("file_url", uploadList.get(pos).getFileURL());
                        mFirebaseAnalytics.logEvent("inspection_image_upload", bundle);
                    }
                    if (context instanceof InspectionUploadTracker) {
                        ((InspectionUploadTracker) context).resumeClicked(uploadList.get(pos).getObserverID(), pos);
                    }
                }else{
			        Toast.makeText(context,R.string.noInternet,Toast.LENGTH_SHORT).show();
                }
			}
		});

		// Upload acts as a retry with the same connection and wifi-only gating as resume, logs
		// status RETRY and calls uploadClicked.
		uploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isConnected=false;
				boolean isWiFi=false;

				ConnectivityManager cm =
						(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				isConnected = activeNetwork != null &&
						activeNetwork.isConnected();
				isWiFi = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

				if(isConnected) {

					if(wifiOnlyUpload && !isWiFi){
						Toast.makeText(context,R.string.noWifi,Toast.LENGTH_SHORT).show();
						return;
					}

					int pos = (int) v.getTag();
                    Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                    bundle.putString("status", "RETRY");
                    bundle.putString("damage_type", uploadList.get(pos).getType());
                    bundle.putString("inspection_uuid", uploadList.get(pos).getUUID());
                    bundle.putDouble("size_in_MB", 0.0d);
                    bundle.putString("captured_time", "");
                    bundle.putDouble("duration_in_sec", 0.0d);
                    bundle.putString("orientation", "POTRAIT");
                    bundle.putString("comment_present", "Unknown");
                    if (uploadList.get(pos).getType().equalsIgnoreCase("Video")) {
                        bundle.putString("file_url", uploadList.get(pos).getAwsVideoUrl());
                        mFirebaseAnalytics.logEvent("inspection_video_upload", bundle);
                    } else {
                        bundle.putString("file_url", uploadList.get(pos).getFileURL());
                        mFirebaseAnalytics.logEvent("inspection_image_upload", bundle);
                    }

					if (context instanceof InspectionUploadTracker) {
						((InspectionUploadTracker) context).uploadClicked(uploadList.get(pos).getObserverID(), pos);
					}
				}else{
					Toast.makeText(context,R.string.noInternet,Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Delete has no network check because it does not start a transfer; it logs DELETED and
		// calls deleteClicked.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (int) v.getTag();
                Bundle bundle = AnalyticsHelper.getInstance().getBundle();
                bundle.putString("status","DELETED");
                bundle.putString("damage_type",uploadList.get(pos).getType());
                bundle.putString("inspection_uuid",uploadList.get(pos).getUUID());
                bundle.putDouble("size_in_MB",0.0d);
                bundle.putString("captured_time","");
                bundle.putDouble("duration_in_sec",0.0d);
                bundle.putString("orientation","POTRAIT");
                bundle.putString("comment_present", "Unknown");
                if (uploadList.get(pos).getType().equalsIgnoreCase("Video")) {
                    bundle.putString("file_url", uploadList.get(pos).getAwsVideoUrl());
                    mFirebaseAnalytics.logEvent("inspection_video_upload", bundle);
                }else{
                    bundle.putString("file_url", uploadList.get(pos).getFileURL());
                    mFirebaseAnalytics.logEvent("inspection_image_upload", bundle);
                }
                if(context instanceof InspectionUploadTracker){
					((InspectionUploadTracker)context).deleteClicked(uploadList.get(pos).getObserverID(),pos);
				}
			}
		});
		// The thumbnail click logs nothing and passes the local file path and type instead of the
		// observer ID, so the host can open the media itself.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (int) v.getTag();
				if(context instanceof InspectionUploadTracker){
					((InspectionUploadTracker)context).thumbnailClicked(uploadList.get(pos).getLocalFileUrl(),pos,uploadList.get(pos).getType());
				}
			}
		});
		return uploadItemRowView;
	}
	/**
	 * ThumbnailUtils returns null when no frame can be extracted, and the ImageView then shows no
	 * image.
	 */
	public  Bitmap createVideoThumbnailFromPath(String videoPath,int KInd) {
		return ThumbnailUtils.createVideoThumbnail(videoPath,
				KInd);
	}
	/**
	 * decodeFile loads the full-resolution image before cropping and returns null if the file
	 * cannot be decoded.
	 */
	public Bitmap createImageThumbnailFromBitmap(String path, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}
	
	/**
	 * The adapter keeps the caller's list reference, so later changes the caller makes to that
	 * list are what getView reads.
	 */
	public void setUploadItemsList (List<UploadItemHolder> uploadList) {
		this.uploadList = uploadList;
	}
	/**
	 * Returns true only when the stored "wifi_only" value equals "true" ignoring case; any other
	 * string yields false.
	 */
	public  boolean getWifiPref() {
		boolean wifiPref=false;
		String wifiPrefString=Utils.getSharedPreferenceValue("wifi_only", MyApplication.getInstance());

		if(wifiPrefString.equalsIgnoreCase("true")){
			wifiPref=true;
		}else{
			wifiPref=false;
		}

		return wifiPref;
	}
}
