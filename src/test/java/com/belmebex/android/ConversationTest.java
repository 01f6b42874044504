/*
 * Robolectric tests of the conversation screen, driven through the UI against the local server's
 * fixed data. Each test signs in, opens the first inbox thread with openDana and waits with
 * messages until the thread's seven messages have loaded. send and messages wait on the list
 * adapter rather than on fixed delays. row builds a fresh row view to check what the adapter would
 * draw. Index 0 is the latest message, so a message just sent shows there.
 */
package com.belmebex.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belmebex.android.model.MessageViewData;
import com.belmebex.android.services.DownloadFileIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The conversation screen: reading a thread, sending texts and notes, attachments, calls. */
public class ConversationTest extends AppTest {

    /** Waits for the screen to list the count of messages (newest first) and gives them. */
    static List<MessageViewData> messages(MessageViewActivity conversation, int count) {
        // Waits on the adapter count and the refresh spinner together, so a list that has the
        // right size while a reload is still running is not read.
        ListView list = conversation.getListView();
        SwipeRefreshLayout refresh = conversation.findViewById(R.id.swipeRefreshMessage);
        waitUntil(() -> list.getAdapter().getCount() == count && !refresh.isRefreshing());
        List<MessageViewData> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add((MessageViewData) list.getAdapter().getItem(i));
        }
        return out;
    }

    /** Types a text to the customer, sends it and waits until it shows as the newest message. */
    static void send(MessageViewActivity conversation, String text) {
        ((EditText) conversation.findViewById(R.id.sendMessageBodyCustomer)).setText(text);
        conversation.findViewById(R.id.sendMessageButton).performClick();
        ListView list = conversation.getListView();
        // Checks the count first so getItem(0) is never called on an empty adapter. The wait ends
        // when the sent body is the newest item.
        waitUntil(() -> list.getAdapter().getCount() > 0
                && text.equals(((MessageViewData) list.getAdapter().getItem(0)).getMessageBody()));
    }

    static View row(MessageViewActivity conversation, int position) {
        ListView list = conversation.getListView();
        // A null convertView makes the adapter inflate and bind a new row, so the view reflects
        // the current item rather than a recycled one.
        return list.getAdapter().getView(position, null, list);
    }

    static MessageViewActivity openDana(NavBarActivity main) {
        // The inbox is the fragment in content_frame. Waiting for its seven customers before
        // tapping row 0 avoids tapping a list that is still loading.
        ThreadViewFragment inbox = (ThreadViewFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        MessagesTest.customers(inbox, 7);
        return MessagesTest.tapRow(main, inbox.getListView(), 0, MessageViewActivity.class);
    }

    @Test
    public void readsTheThreadAndSendsATextAndAnInternalNote() throws Exception {
        NavBarActivity main = MessagesTest.signIn("alex.carter", "Service#2024");
        MessageViewActivity conversation = openDana(main);
        // Seven is the thread's size in the server's data; index 6 is the oldest message, the
        // customer's first.
        List<MessageViewData> thread = messages(conversation, 7);
        assertEquals("Can you also check the tire pressure sensor?", thread.get(0).getMessageBody());
        assertEquals("Hi, the check engine light came on again. Can I bring the Accord in this week?", thread.get(6).getMessageBody());
        assertEquals("Dana Whitfield", conversation.getTitle().toString());
        assertEquals("Loaner L-01 reserved for Dana on Thursday.",
                ((TextView) row(conversation, 3).findViewById(R.id.messageBody)).getText().toString());

        // After send returns, the list holds eight messages and the composer must have been
        // cleared.
        send(conversation, "Sure, we will check the sensor on Thursday.");
        MessageViewData sent = messages(conversation, 8).get(0);
        assertEquals("Alex Carter", sent.getFromName());
        assertEquals(MessageViewData.Protocol.Text, sent.getMessageProtocol());
        assertEquals("", ((EditText) conversation.findViewById(R.id.sendMessageBodyCustomer)).getText().toString());

        // Choosing the internal radio swaps in the separate note field, which is checked for
        // visibility before typing into it.
        conversation.findViewById(R.id.internalMessageRadio).performClick();
        EditText note = conversation.findViewById(R.id.sendMessageBodyInternal);
        assertEquals(View.VISIBLE, note.getVisibility());
        note.setText("Order a TPMS sensor for the Accord.");
        conversation.findViewById(R.id.sendMessageButton).performClick();
        MessageViewData internal = messages(conversation, 9).get(0);
        assertEquals("Order a TPMS sensor for the Accord.", internal.getMessageBody());
        assertEquals(MessageViewData.Protocol.Internal, internal.getMessageProtocol());

        // Both are stored: the thread opened again lists them.
        MessageViewActivity again = Robolectric.buildActivity(MessageViewActivity.class, conversation.getIntent()).setup().get();
        assertEquals("Order a TPMS sensor for the Accord.", messages(again, 9).get(0).getMessageBody());
    }

    /** A picked image is uploaded, sent with the text and shown as a thumbnail of the message. */
    @Test
    public void pickedImageIsUploadedSentAndShown() throws Exception {
        NavBarActivity main = MessagesTest.signIn("alex.carter", "Service#2024");
        MessageViewActivity conversation = openDana(main);
        messages(conversation, 7);
        // Row 4 of the loaded thread already carries images, so the thumbnail list is visible for
        // a received message as well.
        assertEquals(View.VISIBLE, row(conversation, 4).findViewById(R.id.imageListView).getVisibility());

        conversation.findViewById(R.id.attachButton).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the dialog's first item should start a chooser for a result, which the next
        // lines answer as a picker app would.
        Shadows.shadowOf(choice.getListView()).performItemClick(0);
        Intent picker = Shadows.shadowOf(conversation).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        Uri image = Uri.parse("content://com.example.filepicker/picked/brake-pads.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // The shadow content resolver serves these bytes for the picked URI, so the screen can
        // read the file to upload.
        Shadows.shadowOf(conversation.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes));
        Shadows.shadowOf(conversation).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        TextView attachments = conversation.findViewById(R.id.attachmentsTextView);
        // Waits for the pending-attachment label before sending, so the send includes the
        // attachment.
        waitUntil(() -> attachments.getVisibility() == View.VISIBLE);

        send(conversation, "Your brake pads are worn.");
        MessageViewData sent = messages(conversation, 8).get(0);
        assertEquals(1, sent.getAttachments().size());
        assertTrue(sent.getAttachments().get(0).endsWith("brake-pads.jpg"));
        assertEquals(View.GONE, attachments.getVisibility());
        RecyclerView thumbnails = row(conversation, 0).findViewById(R.id.imageListView);
        assertEquals(View.VISIBLE, thumbnails.getVisibility());
        assertEquals(1, thumbnails.getAdapter().getItemCount());
    }

    /** The video of a message is downloaded and opened; a recorded call plays in its row. */
    @Test
    public void videoIsDownloadedAndRecordedCallPlays() throws Exception {
        NavBarActivity main = MessagesTest.signIn("alex.carter", "Service#2024");
        MessageViewActivity conversation = openDana(main);
        messages(conversation, 7);

        row(conversation, 1).findViewById(R.id.playVideoButton).performClick();
        Intent download = Shadows.shadowOf(conversation).getNextStartedService();
        // handleIntent runs the download on the test thread, so the file exists as soon as it
        // returns.
        Robolectric.buildIntentService(DownloadFileIntentService.class, download).create().handleIntent();
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), "walkaround-601.mp4");
        // 24 bytes is the size of the video the local server serves for this message.
        assertEquals(24, Files.readAllBytes(video.toPath()).length);
        // The viewer is started through the application rather than the activity, so it is read
        // from the application's shadow.
        Intent viewer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("video/mp4", viewer.getType());

        View call = row(conversation, 2);
        assertEquals(View.VISIBLE, call.findViewById(R.id.audioPlayerLayout).getVisibility());
        String recording = conversation.getMessageViewDataList().get(2).getRecUrl();
        // ShadowMediaPlayer can only prepare a data source it knows; this registers the recording
        // with a 42000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(42000, 0));
        ImageButton play = call.findViewById(R.id.playAudio);
        play.performClick();
        // The pause icon appears only once the queued main-thread work has run.
        ShadowLooper.idleMainLooper();
        assertEquals(android.R.drawable.ic_media_pause, Shadows.shadowOf(play.getDrawable()).getCreatedFromResId());
        // A second tap pauses, and the play icon is back without idling the looper.
        play.performClick();
        assertEquals(android.R.drawable.ic_media_play, Shadows.shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
