package com.belmebex.android.customView;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.belmebex.android.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Shows uploaded images, one cell per file name. Each dataset entry is appended as the filename
 * query parameter. picasso must be injected before the first bind, because it is used directly.
 */
public class ImageViewAdapter extends RecyclerView.Adapter<ImageViewAdapter.ViewHolder> {

    private List<String> mDataset;
    private Context mContext;

    @Inject Picasso picasso;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        // Provides a reference to widgets in each row of RecyclerView
        public ImageView mImageView;

        public ViewHolder(ImageView v) {
            super(v);
            mImageView = v;
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ImageViewAdapter(List<String> imageDataset,Context context){
        // The list is kept by reference, so changes to it appear only after the adapter is
        // notified.
        this.mDataset = imageDataset;
        this.mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ImageViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        ImageView imageView = (ImageView) LayoutInflater
                                        .from(parent.getContext())
                                        .inflate(R.layout.image_view_layout, parent, false);

        ViewHolder vh = new ViewHolder(imageView);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final String originalUri = "https://app.dealerportal.example/service/AccessUploadedFileServlet?filename="+mDataset.get(position);
        // Every ".jpg" in the URL is replaced, so "a.jpg" becomes "a_thumbnail.jpg". A name
        // without ".jpg" leaves the URL unchanged, and on error the same URL is requested again.
        String uriToLoad = originalUri.replace(".jpg","_thumbnail.jpg");

        final Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                Timber.i("Thumbnail Loaded Successfully");
            }

            // Fall back to the full-size image when no thumbnail is available
            @Override
            public void onError() {
                // Uses the same placeholder, 256x256 size and crop as the thumbnail, so the
                // fallback fills the cell the same way.
                picasso.load(originalUri)
                        .placeholder(R.drawable.user2)
                        .resize(256, 256)
                        .centerCrop()
                        .into(holder.mImageView);
            }
        };

        picasso.load(uriToLoad)
                .placeholder(R.drawable.user2)
                .resize(256, 256)
                .centerCrop()
                .into(holder.mImageView,callback);

        // The listener is replaced on every bind, so a recycled holder opens the item it currently
        // shows.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayImage(mDataset.get(position));
            }
        });
        Timber.i(mDataset.get(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    private void displayImage(String uri){
        Dialog builder = new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The title feature must be requested before setContentView, and findViewById below needs
        // the content view to be set already.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.image_display_dialog);

        ImageView imageView = (ImageView) builder.findViewById(R.id.iv_preview_image);

        String imageUri = "https://app.dealerportal.example/service/AccessUploadedFileServlet?filename="+uri;
        // There is no resize here, so the preview loads the full-size image.
        picasso.load(imageUri)
                    .placeholder(R.drawable.user2)
                    .into(imageView);

        builder.show();
    }
}
