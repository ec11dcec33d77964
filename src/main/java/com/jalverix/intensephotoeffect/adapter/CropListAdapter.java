/*
 * Lists crop ratio options, each with its title and a 100 px preview drawn on bind. The preview is
 * a dark square holding a 4 px light outline shaped to the item's ratio. createCropPreview fits
 * the ratio inside the square and centres it, with a separate inset case for square ratios.
 */
package com.jalverix.intensephotoeffect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.model.DataItem;

import java.util.List;

public class CropListAdapter extends RecyclerView.Adapter<CropListAdapter.CropViewHolder> {
    private List<DataItem> items;


    public CropListAdapter(Context context, List<DataItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /**
     * Fits a width:height rectangle into the square and centres it. For ratio 2 and size 100 it is
     * 100×50 at (0,25). For ratio 0.5 it is 50×100 at (25,0). Ratio 1 gets an 80×80 box at
     * (10,10), so the outline does not touch the edge.
     */
    private Bitmap createCropPreview(float ratio, float size) {
        Bitmap bitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#f5f5f5"));
        Paint paintFrame = new Paint();
        paintFrame.setColor(Color.parseColor("#131313"));
        canvas.drawRect(0, 0, size, size, paintFrame);

        // These starting values are always replaced in one of the branches below.
        float x1 = Math.round(size);
        float y1 = Math.round(size);
        int x, y;

        if (ratio > 1) {
            x1 = size;
            y1 = size / ratio;
            x1 = Math.round(x1);
            y1 = Math.round(y1);
            x = Math.round((size - x1) / 2);
            y = Math.round((size - y1) / 2);

        } else if (ratio < 1) {
            x1 = size * ratio;
            y1 = size;
            x1 = Math.round(x1);
            y1 = Math.round(y1);
            x = Math.round((size - x1) / 2);
            y = Math.round((size - y1) / 2);
        } else {
            x1 = (int) size - 20;
            y1 = (int) size - 20;
            x = Math.round((size - x1) / 2);
            y = Math.round((size - y1) / 2);
        }

        Log.d("pesan", "x1=" + size + ",y1=" + ratio);

        // The light rectangle is drawn first and then covered by a dark one inset by 4 px, leaving
        // only a 4 px light outline.
        canvas.drawRect(x, y, x1 + x, y1 + y, paint);
        canvas.drawRect(x + 4, y + 4, x1 + x - 4, y1 + y - 4, paintFrame);

        return bitmap;
    }


    @Override
    public void onBindViewHolder(CropViewHolder holder, int position) {
        DataItem item = this.items.get(position);
        holder.title.setText(item.getTitle());
        // Draws a new 100 px bitmap on each bind from the item's ratio; a ratio of 0 or less takes
        // the narrow-width branch.
        Bitmap previewCrop = createCropPreview(item.getRatio(), 100);
        holder.preview.setImageBitmap(previewCrop);
    }

    @Override
    public CropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CropViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.crop_list, parent, false));
    }


    public class CropViewHolder extends RecyclerView.ViewHolder {
        public ImageView preview;

        public TextView title;
        public LinearLayout layout;

        public CropViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tv_title);
            this.preview = itemView.findViewById(R.id.iv_lock);

            this.layout = (LinearLayout) itemView.findViewById(R.id.fl_utama);
        }
    }
}
