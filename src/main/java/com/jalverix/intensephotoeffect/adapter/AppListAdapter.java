/*
 * Shows a grid of app entries, each with a name, a logo loaded through Glide and a shake animation
 * started on every bind. The list is held by reference, so getItemCount and onBindViewHolder read
 * whatever the caller's list holds at that moment. Each row's height is derived from the parent's
 * width when the row is created.
 */
package com.jalverix.intensephotoeffect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.model.AppList;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private List<AppList> apps;
    private Context context;
    /**
     * Holds only the animation loaded by the most recent bind, because each bind loads a fresh one
     * and overwrites it.
     */
    Animation shakeAnimation;


    public AppListAdapter(Context context, List<AppList> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_row, parent, false);
        // Makes each row at least a third of the parent's measured width tall, e.g. a 900 px wide
        // parent gives rows of at least 300 px; before the parent is measured this is 0.
        view.setMinimumHeight(parent.getMeasuredWidth() / 3);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        holder.nameText.setText(apps.get(position).getName());
        // A TextView must be selected before a marquee ellipsis will scroll its text.
        holder.nameText.setSelected(true);
        Glide.with(context).load(apps.get(position).getLogo()).into(holder.logoImage);

        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_view);
        // A recycled holder may still be running the shake from its previous item; clearing it
        // first makes the new animation start from the beginning.
        holder.container.clearAnimation();
        holder.container.startAnimation(shakeAnimation);


    }


    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public RelativeLayout container;
        public ImageView logoImage;

        public AppViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            logoImage = itemView.findViewById(R.id.img_logo);
            container = (RelativeLayout) itemView.findViewById(R.id.image_rl);
        }
    }


}
