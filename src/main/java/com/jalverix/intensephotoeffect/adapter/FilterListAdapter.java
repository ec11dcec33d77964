/*
 * Lists photo filters, each with a title, a preview and a lock icon. Previews come from Glide when
 * the genre string is longer than 3 characters, and otherwise from a generated checkerboard.
 * onCreateViewHolder stores the RecyclerView parent in a public field, and onBindViewHolder logs
 * that parent's size, so a bind relies on onCreateViewHolder having run first. Items from position
 * 108 onward are locked until AppConfig.filterUnlocked is set.
 */
package com.jalverix.intensephotoeffect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.config.AppConfig;
import com.jalverix.intensephotoeffect.model.DataItem;

import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterViewHolder> {
    private Context context;
    private List<DataItem> items;
    /**
     * Set on each onCreateViewHolder call and read in onBindViewHolder; it is null until the first
     * holder is created.
     */
    public ViewGroup parent;

    public FilterListAdapter(Context context, List<DataItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Same layout as the background previews but in darker greys: a frame-grey square with light
     * cells where both indices are even or both are odd. With 5 cells on 200 px that is 13 light
     * 40 px cells.
     */
    private Bitmap createCheckerboard(float cellCount, float width) {
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#E0E0E0"));
        Paint paintFrame = new Paint();
        paintFrame.setColor(Color.parseColor("#9E9E9E"));
        canvas.drawRect(0, 0, width, width, paintFrame);
        float kotaksample = width / cellCount;
        for (int x = 0; x < cellCount; x++) {
            for (int y = 0; y < cellCount; y++) {
                if (x % 2 == 0 && y % 2 == 0) {
                    canvas.drawRect(x * kotaksample, y * kotaksample, (x * kotaksample) + kotaksample, (y * kotaksample) + kotaksample, paint);
                }

                if (x % 2 == 1 && y % 2 == 1) {
                    canvas.drawRect(x * kotaksample, y * kotaksample, (x * kotaksample) + kotaksample, (y * kotaksample) + kotaksample, paint);
                }


            }

        }
        return bitmap;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        DataItem item = this.items.get(position);


        // Dereferences the stored parent, so this throws NullPointerException if bind runs before
        // any holder was created.
        Log.d("pesan", "panjang x=" + this.parent.getWidth() + ",y=" + this.parent.getHeight());
        holder.title.setText(item.getTitle());


        String genre = item.getGenre();
        // A genre longer than 3 characters is read as an image URI; shorter ones show the
        // checkerboard instead.
        if (item.getGenre().length() > 3) {
            Glide.with(context).load(Uri.parse(genre)).into(holder.preview);
        } else {


            Bitmap checkerboard = createCheckerboard(5, 200);
            holder.preview.setImageBitmap(checkerboard);

        }


        // Both branches set visibility so recycled holders never keep a lock from their previous
        // position.
        if (position >= 108 && !AppConfig.filterUnlocked) {
            Log.d("pesan", "pos=bayar");
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filterfile_list, parent, false);
        this.parent = parent;
        Log.d("pesan", "panjang x=" + this.parent.getWidth() + ",y=" + this.parent.getHeight());
        return new FilterViewHolder(view);
    }


    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView lockIcon;
        public ImageView preview;
        public TextView title;

        public FilterViewHolder(View itemView) {
            super(itemView);
            this.preview = itemView.findViewById(R.id.image_preview);
            this.lockIcon = itemView.findViewById(R.id.iv_lock);
            this.title = itemView.findViewById(R.id.title);
        }
    }
}
