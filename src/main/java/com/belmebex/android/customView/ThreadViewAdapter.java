/*
 * Builds each row of a message-thread list: a summary line of order number, customer name and
 * last-message time, an order status label tinted by its status, and a preview of the latest
 * message chosen by its protocol code. getView inflates a fresh row for every position and fills
 * it from the matching ThreadViewData, using formatDate for the time and OrderStatus for the
 * status text and color. Rows for unresponded threads get a highlighted background. The data list
 * can be swapped through setThreadViewDatas.
 */
package com.belmebex.android.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.utils.OrderStatus;
import com.belmebex.android.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ThreadViewAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    List<ThreadViewData> threadViewDatas;
    Context context;

    /**
     * The list is held by reference, so changes the caller makes to it appear on the next refresh.
     */
    public ThreadViewAdapter(List<ThreadViewData> threadViewDatas, Context context){
        this.threadViewDatas = threadViewDatas;
        this.context = context;
        this.layoutInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return threadViewDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return threadViewDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        /* Inflate the thread view layout*/
        View threadView = layoutInflater.inflate(R.layout.thread_view_layout,null);
        ThreadViewData threadViewData = threadViewDatas.get(i);

        /* get customer summary view*/
        TextView customerSummaryView = (TextView) threadView.findViewById(R.id.customerThreadSummary);
        /* create summary msg */
        String summaryMsg = (threadViewData.getOrderNumber() != null && !threadViewData.getOrderNumber().isEmpty() ? threadViewData.getOrderNumber()+" &#8226 ":"")+threadViewData.getCustomerName()+" &#8226 "+formatDate(new Date(threadViewData.getLastMessageOn()));
        customerSummaryView.setText(Utils.fromHtml(summaryMsg));

        /* get RO Status view */
        TextView latestROStatus = (TextView) threadView.findViewById(R.id.latestROStatus);
        // With a status, the text and tint come from OrderStatus. The layout's background must be
        // a StateListDrawable for the cast to succeed, and ADD mode adds the status color onto it.
        // Without a status the background is cleared to transparent.
        if(threadViewData.getOrderStatus()!= null && !threadViewData.getOrderStatus().isEmpty()) {
            OrderStatus orderStatus = OrderStatus.getOrderStatusForText(threadViewData.getOrderStatus());
            latestROStatus.setText(OrderStatus.getOrderStatusText(orderStatus, context));
            final StateListDrawable background = (StateListDrawable) latestROStatus.getBackground();
            background.setColorFilter(OrderStatus.getOrderStatusColor(orderStatus, context), PorterDuff.Mode.ADD);
        }
        else{
            latestROStatus.setBackgroundColor(Color.TRANSPARENT);
        }

        /* get latest message view*/
        TextView latestMessage = (TextView) threadView.findViewById(R.id.latestMessage);
        // Protocol codes fall into groups: some show the trimmed plain body, some a fixed email
        // label, some a fixed recorded-call label, and some the body parsed as HTML. Unmatched
        // codes, including null, show the unknown-type text.
        if("X".equals(threadViewData.getLastMessageProtocol()) || "C".equals(threadViewData.getLastMessageProtocol())
                || "N".equals(threadViewData.getLastMessageProtocol())){
            latestMessage.setText(threadViewData.getLastMessageBody().trim());
        }
        else if("E".equals(threadViewData.getLastMessageProtocol()) || "P".equals(threadViewData.getLastMessageProtocol()) ||
                "S".equals(threadViewData.getLastMessageProtocol()) || "M".equals(threadViewData.getLastMessageProtocol()) ||
                "G".equals(threadViewData.getLastMessageProtocol())){
            latestMessage.setText(threadView.getResources().getString(R.string.EmailMessage));
        }
        else if("V".equals(threadViewData.getLastMessageProtocol()) || "I".equals(threadViewData.getLastMessageProtocol())){
            latestMessage.setText(getRecordingFromMessageBody(threadViewData.getLastMessageBody()));
        }
        else if("U".equals(threadViewData.getLastMessageProtocol()) || "A".equals(threadViewData.getLastMessageProtocol())
                || "R".equals(threadViewData.getLastMessageProtocol())){
            latestMessage.setText(Utils.fromHtml(threadViewData.getLastMessageBody()));
        }
        else if("Q".equals(threadViewData.getLastMessageProtocol())){
            // Android N added the flags argument to Html.fromHtml, and older versions offer only
            // the single-argument form.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                latestMessage.setText(Html.fromHtml(threadViewData.getLastMessageBody().trim()));
            }else{
                latestMessage.setText(Html.fromHtml(threadViewData.getLastMessageBody().trim(),Html.FROM_HTML_MODE_COMPACT));
            }
        }
        else{
            latestMessage.setText(R.string.unknown_message_type);
        }

        // Only unresponded threads change the background. Other rows keep the layout default
        // because each row is freshly inflated.
        if(threadViewData.getIsUnresponded()) {
            threadView.setBackgroundColor(ContextCompat.getColor(context, R.color.errorTextBackground));
        }
        return threadView;
    }


    /**
     * Format the date in a human readable format. If it was message from any previous day, it will show date otherwise will
     * show time
     * @param inputDate the date in which the message was received.
     */
    String formatDate(Date inputDate){
        // Both dates are formatted with the same month/day/two-digit-year pattern and compared as
        // strings, so the check is by calendar day in the device's default time zone, not by a
        // 24-hour window. A message from today shows only the time on a 12-hour clock with an
        // AM/PM marker, such as 09:05PM. A message from any other day, earlier or later, shows the
        // date.
        SimpleDateFormat previousMessageDateFormat = new SimpleDateFormat("MM/dd/yy");
        String dateOfReceiving = previousMessageDateFormat.format(inputDate);
        boolean dayWasDifferent=false;
        if(previousMessageDateFormat.format(new Date()).equals(dateOfReceiving) == false)
        {
            dayWasDifferent=true;
        }
        if(dayWasDifferent==false)
        {
            previousMessageDateFormat = new SimpleDateFormat("hh:mma");
            dateOfReceiving = previousMessageDateFormat.format(inputDate);
        }
        return dateOfReceiving;
    }


    public void setThreadViewDatas(List<ThreadViewData> threadViewDatas) {
        this.threadViewDatas = threadViewDatas;
    }

    /**
     * Gives the same fixed label for every body.
     */
    private String getRecordingFromMessageBody(String data){
        return "(recorded phone call)";
    }
}
