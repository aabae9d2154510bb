/*
 * RecyclerView adapter for a growing list of image URLs, with one image per row inflated from
 * single_tr_image and loaded with Picasso. Items are only appended through addImage, which
 * notifies the insertion at the new last index. Tapping an image reports its URL to the optional
 * StringResultListener.
 */
package com.prirovia.sitemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.listener.StringResultListener;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private Context context;
    private List<String> imageUrls;
    private LayoutInflater inflater;
    private StringResultListener listener;

    public ImageAdapter(Context context,StringResultListener listener){
        this.context=context;
        imageUrls=new ArrayList<>();
        inflater= LayoutInflater.from(context);
        this.listener=listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        loadImage(holder,position);
    }

    public ImageViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view=inflater.inflate(R.layout.single_tr_image,parent,false);
        ImageViewHolder holder=new ImageViewHolder(view);
        return holder;
    }

    /**
     * Null or empty URLs are skipped without clearing the ImageView, so a recycled holder keeps
     * whatever image it showed before.
     */
    public void loadImage(ImageViewHolder holder,int position){
        String url=imageUrls.get(position);
        if(url!=null && !url.equals("")){
            Picasso.with(context).load(url).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public void addImage(String imageUrl){
        imageUrls.add(imageUrl);
        // Example: with two URLs stored, adding a third notifies an insertion at position 2, so
        // only that row is bound.
        notifyItemInserted(imageUrls.size() - 1);

    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView= itemView.findViewById(R.id.image_view);
            imageView.setOnClickListener(this);
        }

        /**
         * A null listener makes taps do nothing. Otherwise the URL at the holder's current adapter
         * position is reported.
         */
        @Override
        public void onClick(View view) {
            if(listener!=null){
                if(view instanceof ImageView){
                    listener.onResult(imageUrls.get(getAdapterPosition()));
                }

            }
        }
    }

}
