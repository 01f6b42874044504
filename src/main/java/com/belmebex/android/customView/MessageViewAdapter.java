/*
 * Builds one conversation row per MessageViewData for a list view: getView inflates
 * message_layout, fills in the sender, time, role and department/protocol label, then chooses
 * colours, icons and attachment or audio controls from the message's category, protocol and
 * purpose. The department map and the service advisor list are read from the application object
 * once, in the constructor, and looked up for every row. Audio playback is handed to a
 * MessageViewAdapterListener that the host sets, while a video attachment starts a download
 * service. A timestamp that fails to convert goes to captureCrashLogs, which asks a hosting
 * MessageViewActivity to capture logs once per "logCaptured" preference flag.
 */
package com.belmebex.android.customView;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmebex.android.MessageViewActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.MessageViewData;
import com.belmebex.android.model.ServiceAdvisorListResponse;
import com.belmebex.android.services.DownloadFileIntentService;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class MessageViewAdapter extends BaseAdapter
{
	/**
	 * Used for inflating, for colour lookups and for the casts to Activity and
	 * MessageViewActivity, so it must be an Activity.
	 */
	Context context;
	 
	private LayoutInflater inflater=null;
	List<MessageViewData> messageViewDatas;
	int[] imageId;
	private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy hh:mma");
	String[] result;
	private LinearLayout messageViewParent;
	/**
	 * Maps a dealer department id to its display name; filled in the constructor and read only
	 * through getDepartmentName.
	 */
	private HashMap<Long, String> dealerDepartments;
	private ImageButton videoPlayButton;
	/**
	 * Listener for Audio play button
	 */
	public interface MessageViewAdapterListener {
		/**
		 * Receives the row's own play button, seek bar and recording URL so the listener can drive
		 * that row's playback UI; the URL may be null.
		 */
		public void onPlayButtonClicked(ImageButton playButton, SeekBar s, String audioUrl);
	}

	/**
	 * Stays null until setMessageViewAdapterListener is called, and play clicks do nothing while
	 * it is null.
	 */
	private MessageViewAdapterListener messageViewAdapterListener;

	public void setMessageViewAdapterListener(MessageViewAdapterListener listener) {
		this.messageViewAdapterListener = listener;
	}


	/**
	 * Searched by dealer associate id to find the role name of senders who are not the customer.
	 */
	private ServiceAdvisorListResponse serviceAdvisorList;
	
	/**
	 * The list is kept by reference, and the context is cast to Activity here, so a non-Activity
	 * context fails with a ClassCastException.
	 */
	public MessageViewAdapter(List<MessageViewData> messageViewDatas,Context context)
	{
		this.messageViewDatas=messageViewDatas;
		this.context=context;
		inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Activity currentActivity = (Activity)context;
		dealerDepartments = MyApplication.get(currentActivity).getDealerDepartmentMap();
		serviceAdvisorList = MyApplication.get(currentActivity).getUserList();
	}

	/**
	 * Only swaps the reference; the host still has to call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setMessageViewDatas(List<MessageViewData> messageViewDatas) {
		this.messageViewDatas = messageViewDatas;
	}

	@Override
	public int getCount() {
		return messageViewDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return messageViewDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{	
		// Every call inflates a fresh row with no parent and ignores convertView, so each row
		// starts from the layout defaults and the branches below only set what differs from them.
		View vi = inflater.inflate(R.layout.message_layout, null);

		int size = messageViewDatas.size();

		MessageViewData messageViewData = messageViewDatas.get(position);
		
		TextView messageBody = (TextView) vi.findViewById(R.id.messageBody);
		messageViewParent = (LinearLayout) vi.findViewById(R.id.messageViewParent);

		// Defaults to an empty string because the switch on messagePurpose further down would
		// throw a NullPointerException on a null String.
		String messagePurpose = "";
		if(messageViewData.getMessagePurpose()!=null)
		{
			messagePurpose = messageViewData.getMessagePurpose();			
		}

		ImageView optOutImage = (ImageView) vi.findViewById(R.id.optOutImage);

		LinearLayout messageParent = (LinearLayout) vi.findViewById(R.id.messageParent);
		String fromName = messageViewData.getFromName();
		Boolean fromCustomer = messageViewData.getFromCustomer();
		String messageDateTime = messageViewData.getMessageTimeStamp();

		final String recUrl=messageViewData.getRecUrl();
		
		TextView senderName = (TextView) vi.findViewById(R.id.senderName);
		TextView messageDateTimeView = (TextView) vi.findViewById(R.id.messageDateTime);
			
		// A null or empty timestamp leaves the layout's default text; if conversion throws, the
		// field is blanked and the bad value is passed to captureCrashLogs.
		if (messageDateTime!=null && !messageDateTime.isEmpty()) {
            try{
                messageDateTimeView.setText(DateUtils.getLocalMessageDate(messageDateTime));
            }catch(Exception e){
				messageDateTimeView.setText("");
                captureCrashLogs(messageDateTime);
                Timber.i(e);
            }
        }

		TextView senderRole = (TextView) vi.findViewById(R.id.senderRole);

		// Holds the protocol enum's name, or an empty string when it is null, so the
		// equalsIgnoreCase checks below never see null.
		String messageProtocol = "";
		if(!(messageViewData.getMessageProtocol() == null))
		{
			messageProtocol = messageViewData.getMessageProtocol().name();
		}
		
		final ImageButton playButton=(ImageButton)vi.findViewById(R.id.playAudio);
		final SeekBar seekBar=(SeekBar)vi.findViewById(R.id.audioSeekBar);
		//when a play button is clicked
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (messageViewAdapterListener != null) {
					messageViewAdapterListener.onPlayButtonClicked(playButton,seekBar, recUrl);
				}
			}
		});

		// Customer messages get the fixed role "Customer" and the primary colour. For anyone else,
		// the role comes from the advisor whose id matches; if several match, the last one wins,
		// and with no match the layout's default role stays.
		if(fromCustomer)
		{
			senderRole.setText("Customer");
			senderName.setText(Utils.fromHtml(fromName));
			senderName.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
		}
		else
		{
			senderName.setText(Utils.fromHtml(fromName));
			
			if(null!=serviceAdvisorList && serviceAdvisorList.getServiceAdvisorList() != null) {

				for(DealerAssociateLiteExtended dealer : serviceAdvisorList.getServiceAdvisorList()) {
					// compareTo(...) == 0 compares the two ids by value rather than by object
					// identity.
					if(dealer.getId().compareTo(messageViewData.getDealerAssociateID())==0) {
						senderRole.setText(dealer.getRoleName());
					}					
				}
 			}
		}

		// An unknown department gives an empty name, so the label becomes " Text " for protocol
		// Text, while department "Service" gives "Service Text ".
		String departmentName =getDepartmentName(messageViewData);
		TextView departmentProtocolView = (TextView) vi.findViewById(R.id.messageDepartmentProtocol);
		departmentProtocolView.setText(departmentName + " " + messageProtocol+ " ");

		List<String> msgAttachments = messageViewData.getAttachments();
		String messageDataMessage=messageViewData.getMessageBody();
		String category="";

		if(!(messageViewData.getCategory() == null))
		{
			category = messageViewData.getCategory().name();

		}
		
		 // Rows fall into four styles by category name: Email or OTHER, VFC or MCFC, PR, PC or
		 // ACS, and everything else; a null category becomes "" and lands in the last group.
		 if(category.equalsIgnoreCase(MessageViewData.Category.Email.name()) ||
				category.equalsIgnoreCase(MessageViewData.Category.OTHER.name())){
			// Internal email/other messages are styled by purpose, and non-internal ones only get
			// the customer background.
			if(messageProtocol.equalsIgnoreCase(MessageViewData.Protocol.Internal.name())){
				switch (messagePurpose){
					// OPTIN_REQ is the only purpose that also paints the message parent yellow;
					// OPTIN_ACT uses the same accent colours and icon without the background.
					case "OPTIN_REQ":
						messageBody.setTextColor(context.getResources().getColor(R.color.colorAccent));
						messageDateTimeView.setTextColor(context.getResources().getColor(R.color.colorAccent));
						messageParent.setBackgroundColor(context.getResources().getColor(R.color.optInYellow));
						optOutImage.setImageResource(R.drawable.opt_in_warning);
						optOutImage.setVisibility(View.VISIBLE);
						// For every opt-in purpose the protocol part of the label is replaced with
						// "Request ".
						departmentProtocolView.setText(departmentName + "Request ");
						break;

					case "OPTIN_ACT":
						messageBody.setTextColor(context.getResources().getColor(R.color.colorAccent));
						messageDateTimeView.setTextColor(context.getResources().getColor(R.color.colorAccent));
						optOutImage.setImageResource(R.drawable.opt_in_warning);
						optOutImage.setVisibility(View.VISIBLE);
						departmentProtocolView.setText(departmentName + "Request ");
						break;

					case "OPTIN_APP":
						messageBody.setTextColor(context.getResources().getColor(R.color.roStatusGreen));
						optOutImage.setImageResource(R.drawable.opt_in_thumbs_up);
						optOutImage.setVisibility(View.VISIBLE);
						departmentProtocolView.setText(departmentName + "Request ");
						break;

					case "OPTIN_REJ":
						messageBody.setTextColor(context.getResources().getColor(R.color.roStatusRed));
						optOutImage.setImageResource(R.drawable.opt_in_thumbs_down);
						optOutImage.setVisibility(View.VISIBLE);
						departmentProtocolView.setText(departmentName + "Request ");
						break;

					// Any other purpose, including the empty default, tints the whole row with the
					// internal colour and shows only the protocol in the label.
					default:
						vi.setBackgroundColor(ContextCompat.getColor(context, R.color.internal));
						departmentProtocolView.setText(messageProtocol + " ");
						break;
				}
			}
			else {
				vi.setBackgroundColor(ContextCompat.getColor(context, R.color.customer));
			}
			
			// Email bodies are not shown; the placeholder "Email Message" is displayed in their
			// place.
			if(category.equalsIgnoreCase(MessageViewData.Category.Email.name())){
				messageDataMessage = "Email Message";				
			}

			List<String> msgAttachmentsImageList = new ArrayList<String>();
			List<String> msgAttachmentsVideoList = new ArrayList<String>();
			if(msgAttachments != null && msgAttachments.size() > 0) {
				for(String msgAttachment : msgAttachments){
					// Classification is a case-sensitive substring test on the attachment name,
					// and any name without one of these four substrings goes to the video list.
					if(msgAttachment.contains(".jpeg") ||
							msgAttachment.contains(".jpg") || 
							msgAttachment.contains(".png") ||
							msgAttachment.contains(".bmp")){
						msgAttachmentsImageList.add(msgAttachment);
						Timber.i(msgAttachment);
					}else{
						msgAttachmentsVideoList.add(msgAttachment);
					}
				}
			}
			
        	
            // Image attachments appear in a horizontal RecyclerView, which is made visible only
            // when at least one image exists.
            if(msgAttachmentsImageList.size()>0)
            {
            	RecyclerView imageListView = (RecyclerView) vi.findViewById(R.id.imageListView);
            	imageListView.setVisibility(View.VISIBLE);
            	LinearLayoutManager layoutManager
          		  = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            	
          		imageListView.setLayoutManager(layoutManager);
          		ImageViewAdapter imageViewAdapter=new ImageViewAdapter(msgAttachmentsImageList, context);

				// The image adapter is injected through the app component before it is attached,
				// so injection is done before setAdapter makes it start binding.
				MyApplication.get((Activity) context).getAppComponent().inject(imageViewAdapter);

          		imageListView.setAdapter(imageViewAdapter);
            } 

            // Only the first non-image attachment gets a button, even if there are several.
            if(msgAttachmentsVideoList.size() >0 ){

            	// The attachment name is appended as the filename query parameter of the
            	// file-access URL, and the download service also receives the bare name.
            	final String videoUrl = "https://app.example/service/AccessUploadedFileServlet?filename="+msgAttachmentsVideoList.get(0);
				videoPlayButton = (ImageButton)vi.findViewById(R.id.playVideoButton);
				videoPlayButton.setVisibility(View.VISIBLE);
				try {
					videoPlayButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DownloadFileIntentService.startActionDownload(context, videoUrl,
									msgAttachmentsVideoList.get(0));
						}
					});
	            } catch (Throwable e) {
	            	Log.e("MessageViewAdapter", "Error rendering video", e);
	            }
            }            
            
		}
		else if(category.equalsIgnoreCase("VFC") || category.equalsIgnoreCase("MCFC")){
            messageBody.setTextColor(context.getResources().getColor(R.color.blue));

            // Voice messages get pink centred text on white, plus the audio player if a recording
            // URL exists or the no-recording notice if it does not.
            if("Voice".equalsIgnoreCase(messageProtocol) && !category.equalsIgnoreCase("MCFC")){
            	messageBody.setTextColor(context.getResources().getColor(R.color.pink));
                messageBody.setGravity(Gravity.CENTER);
                messageViewParent.setBackgroundColor(context.getResources().getColor(R.color.white));
				if (recUrl!=null) {
					vi.findViewById(R.id.audioPlayerLayout).setVisibility(View.VISIBLE);
				}else{
					vi.findViewById(R.id.noRecordingTextView).setVisibility(View.VISIBLE);
				}
            }
        }
        else if(category.equalsIgnoreCase("PR") || category.equalsIgnoreCase("PC") || category.equalsIgnoreCase("ACS"))
        {
            // PR, PC and ACS text is green and centred, with the same voice handling as above.
            messageBody.setTextColor(context.getResources().getColor(R.color.green));
            messageBody.setGravity(Gravity.CENTER);

            if("Voice".equalsIgnoreCase(messageProtocol) && !category.equalsIgnoreCase("MCFC")){
            	messageBody.setTextColor(context.getResources().getColor(R.color.pink));
                messageBody.setGravity(Gravity.CENTER);
                messageViewParent.setBackgroundColor(context.getResources().getColor(R.color.white));
				if (recUrl!=null) {
					vi.findViewById(R.id.audioPlayerLayout).setVisibility(View.VISIBLE);
				}else{
					vi.findViewById(R.id.noRecordingTextView).setVisibility(View.VISIBLE);
				}
            }
        }
        else
        {
			// Every other category, including a missing one, gets dark orange centred text, and
			// voice messages again switch to the audio layout.
			messageBody.setTextColor(context.getResources().getColor(R.color.darkOrange));
			messageBody.setGravity(Gravity.CENTER);

            if("Voice".equalsIgnoreCase(messageProtocol) && !category.equalsIgnoreCase("MCFC")){
            	messageBody.setTextColor(context.getResources().getColor(R.color.pink));
                messageBody.setGravity(Gravity.CENTER);
                messageViewParent.setBackgroundColor(context.getResources().getColor(R.color.white));
				if (recUrl!=null) {
					vi.findViewById(R.id.audioPlayerLayout).setVisibility(View.VISIBLE);
				}else{
					vi.findViewById(R.id.noRecordingTextView).setVisibility(View.VISIBLE);
				}
            }
        }

		// Internal message bodies are rendered as HTML, and all others as plain text; both are
		// trimmed first.
		if(messageProtocol.equalsIgnoreCase(MessageViewData.Protocol.Internal.name())){
			messageBody.setText(Utils.fromHtml(messageDataMessage.trim()));
		}
		else{
			messageBody.setText(messageDataMessage.trim());
		}

		return vi;
	}

	//get department name by department id
	private String getDepartmentName(MessageViewData message){
		// Returns an empty string, never null, when the map is null or empty or has no entry for
		// the message's department id.
		String departmentName = "";
		if(dealerDepartments != null && !dealerDepartments.isEmpty()){
			if(dealerDepartments.get(message.getDealerDepartmentID()) != null){
				departmentName =dealerDepartments.get(message.getDealerDepartmentID());
			}
		}
		return departmentName;
	}
	/**
	 * A function to capture logs when we encounter invalid date which causes the crash
	 */
	private void captureCrashLogs(String date){
		// The "logCaptured" flag is written after the check whether or not capture ran, so capture
		// is attempted at most once, even when the host is not a MessageViewActivity; any
		// exception is only logged.
		try {
			if (!Utils.getSharedPreferenceValue("logCaptured", MyApplication.getInstance()).equalsIgnoreCase("true")) {
				if (context instanceof MessageViewActivity) {
					((MessageViewActivity) context).captureLogs(date);
				}
			}
			//Mark logs as captured so they are captured only once.
			Utils.saveSharedPreference("logCaptured","true", MyApplication.getInstance());
		}catch (Exception e){
			Timber.i(e);
		}
	}

    public void setPlayVideoAdapterListner(PlayVideoAdapterListner playVideoAdapterListner) {
        this.playVideoAdapterListner = playVideoAdapterListner;
    }

    private PlayVideoAdapterListner playVideoAdapterListner;

    public interface PlayVideoAdapterListner{
        void onPlayVideoClicked(String vidUrl);
    }
}
