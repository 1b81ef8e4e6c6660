/*
 * Shows consent page images in a list of zoomable PhotoView rows. Each URL is built from the
 * server base, a "DataTempImage/" folder and the record's path and file name after passing them
 * through Util.removeReversSlashStr. Picasso loads each image with its memory and network caches
 * bypassed.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.lorsatix.mplus.fatima.util.ConsentConfig;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ConsentImageAdapter extends RecyclerView.Adapter<ConsentImageAdapter.ViewHolder> {
    private static final String TAG = "ConsentImageAdapter";
    /**
     * The list is held by reference, so changes made by the caller show after the next bind.
     */
    private ArrayList<ConsentImageListVO> arrayList;

    public ConsentImageAdapter(ArrayList<ConsentImageListVO> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.consent_image_list_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        vh.ivConsent = v.findViewById(R.id.ivConsent);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int position) {
        ConsentImageListVO vo = arrayList.get(position);
        String imagePath = vo.getImagePath();
        String imageName = vo.getImageFileName();
        // The path and name are joined with no separator, so the path must already end with one.
        // For example, "p/" and "x.jpg" give "p/x.jpg".
        String imageUrl = imagePath + imageName;
        String loadUrl = ConsentConfig.SERVER_URL + "DataTempImage/" + Util.removeReversSlashStr(imageUrl);

        Log.e(TAG, "imageUrl -- > " + imageUrl);
        Log.e(TAG, "imagePath -- " + imagePath);
        Log.e(TAG, "imageName -- " + imageName);
        Log.e(TAG, "imageName -- " + loadUrl);

        // NO_CACHE on both policies skips Picasso's memory cache and the HTTP cache, so every
        // bind, including a bind caused by scrolling back to a row, downloads the image again.
        Picasso.get()
                .load(loadUrl)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(viewholder.ivConsent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public PhotoView ivConsent;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
