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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.config.AppConfig;
import com.jalverix.intensephotoeffect.model.DataItem;

import java.util.List;

public class BackgroundListAdapter extends RecyclerView.Adapter<BackgroundListAdapter.BackgroundViewHolder> {
    private Context context;
    private List<DataItem> items;

    public BackgroundListAdapter(Context context, List<DataItem> list) {
        this.context = context;
        this.items = list;

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Paints the whole square in the darker frame grey, then paints the light grey cells where x
     * and y are both even or both odd. With 5 cells on 200 px, each cell is 40 px and 13 of the 25
     * cells are light. The rest show the frame colour.
     */
    private Bitmap createCheckerboard(float cellCount, float width) {
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#f5f5f5"));
        Paint paintFrame = new Paint();
        paintFrame.setColor(Color.parseColor("#bdbdbd"));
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
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        DataItem item = this.items.get(position);
        Log.d("pesan", "isi=" + item.getTitle() + ", n=" + item.getGenre());


        String genre = item.getGenre();
        // The genre string picks the source: longer than 3 characters is parsed as a URI, anything
        // shorter falls back to the checkerboard. A null genre throws here.
        if (item.getGenre().length() > 3) {
            Glide.with(context).load(Uri.parse(genre)).into(holder.preview);
        } else {


            // Builds a new 200 px bitmap on every bind rather than reusing one.
            Bitmap checkerboard = createCheckerboard(5, 200);
            holder.preview.setImageBitmap(checkerboard);

        }


        // Visibility is set in both branches because holders are recycled. Otherwise a lock shown
        // for a later item would stay on an early one. INVISIBLE keeps the icon's layout space.
        if (position >= 14 && !AppConfig.backgroundUnlocked) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bacground_list, parent, false));
    }


    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView lockIcon;
        public ImageView preview;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            this.preview = itemView.findViewById(R.id.iv_lock);
            this.lockIcon = itemView.findViewById(R.id.iv_lock2);
        }
    }
}
