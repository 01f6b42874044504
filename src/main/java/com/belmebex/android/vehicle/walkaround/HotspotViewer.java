/*
 * Activity that pages through one list of inspection media with previous and next buttons.
 * onCreate reads the list and the customer name from the intent, wires the views and calls
 * showCurrent. Each button click moves the shared index current by one and calls showCurrent
 * again. showCurrent redraws the type, position and button states and switches between the
 * VideoView and the ImageView. A missing list becomes an empty one, and then only the empty-state
 * text shows.
 */
package com.belmebex.android.vehicle.walkaround;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.belmebex.android.R;
import com.belmebex.android.model.HotSpotViewerUnit;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the media of one inspection, one item at a time: the walkaround video (type "Video",
 * always first when present) and the hotspot photos. Extras: "hotSpotData" (List of
 * HotSpotViewerUnit) and "custName" (toolbar title).
 */
public class HotspotViewer extends AppCompatActivity {
    /**
     * Never null after onCreate, because a missing extra is replaced by an empty list, so
     * showCurrent and the click handlers need no null checks.
     */
    private List<HotSpotViewerUnit> hotSpotList;
    /**
     * Index of the shown unit. It stays within 0..size-1 because the handlers move it only when a
     * neighbour exists.
     */
    private int current = 0;
    private VideoView videoView;
    private ImageView imageView;
    private TextView typeText, positionText, emptyText;
    private Button previousBtn, nextBtn;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotspot_viewer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.hotspot_viewer_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        String custName = getIntent().getStringExtra("custName");
        ((TextView) toolbar.findViewById(R.id.hotspot_viewer_title)).setText(custName != null ? custName : "");
        hotSpotList = (List<HotSpotViewerUnit>) getIntent().getSerializableExtra("hotSpotData");
        if (hotSpotList == null)
            hotSpotList = new ArrayList<>();
        videoView = (VideoView) findViewById(R.id.hotspotVideo);
        imageView = (ImageView) findViewById(R.id.hotspotImage);
        typeText = (TextView) findViewById(R.id.hotspotType);
        positionText = (TextView) findViewById(R.id.hotspotPosition);
        emptyText = (TextView) findViewById(R.id.noHotspots);
        previousBtn = (Button) findViewById(R.id.previousHotspot);
        nextBtn = (Button) findViewById(R.id.nextHotspot);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current > 0) {
                    current--;
                    showCurrent();
                }
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three units the index stops at 2, since size - 1 is the last valid
                // position.
                if (current < hotSpotList.size() - 1) {
                    current++;
                    showCurrent();
                }
            }
        });
        showCurrent();
    }

    /**
     * Plays the video unit in the VideoView, or loads the photo into the ImageView.
     */
    private void showCurrent() {
        // An empty list disables both buttons and blanks the labels, and returns before
        // get(current), which would throw on an empty list.
        if (hotSpotList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            previousBtn.setEnabled(false);
            nextBtn.setEnabled(false);
            positionText.setText("");
            typeText.setText("");
            return;
        }
        emptyText.setVisibility(View.GONE);
        HotSpotViewerUnit unit = hotSpotList.get(current);
        typeText.setText(unit.getType() != null && !unit.getType().isEmpty() ? unit.getType() : getString(R.string.hotspotNoType));
        // The position is one-based: index 0 of three units passes 1 and 3 to the hotspotPosition
        // string.
        positionText.setText(getString(R.string.hotspotPosition, current + 1, hotSpotList.size()));
        previousBtn.setEnabled(current > 0);
        nextBtn.setEnabled(current < hotSpotList.size() - 1);
        // The match ignores case, so "video" also plays. Calling equalsIgnoreCase on the literal
        // makes a null type simply false, so such a unit goes to the photo branch.
        if ("Video".equalsIgnoreCase(unit.getType())) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            // Without a URL the VideoView is shown but nothing new is loaded into it.
            if (unit.getUrl() != null) {
                videoView.setVideoURI(Uri.parse(unit.getUrl()));
                videoView.start();
            }
        } else {
            // Stops any video left playing by the previous unit before its view is hidden.
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Picasso shows the user2 drawable while loading. Without a URL the same drawable is
            // set directly, so an earlier photo does not stay on screen.
            if (unit.getUrl() != null && !unit.getUrl().isEmpty())
                Picasso.with(this).load(unit.getUrl()).placeholder(R.drawable.user2).into(imageView);
            else
                imageView.setImageResource(R.drawable.user2);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
