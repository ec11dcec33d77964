/*
 * Shows a list of image paths or URLs, each loaded into an ImageView by Glide when its row is
 * bound. The list of strings is kept by reference and read on every count and bind. Glide is tied
 * to the Context passed in rather than to the row's view.
 */
package com.jalverix.intensephotoeffect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalverix.intensephotoeffect.R;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    /**
     * Each string is handed straight to Glide, so its form decides how the image is fetched.
     */
    private List<String> items;
    private Context context;

    public ImageListAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        String item = items.get(position);
        // Glide decodes off the main thread and sets the image later.
        Glide.with(context).load(item).into(holder.image);


    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row, parent, false);
        return new ImageViewHolder(view);
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_shoe);
        }
    }


}
