/*
 * Shows a loaded image at fixed aspect ratios, lets the user pick a ratio or swap orientation, and
 * passes the chosen output size to EditActivity. onCreate reads the image path from the intent and
 * loads it through Glide, capped at 1280 pixels. When the image arrives it is stored in
 * sourceBitmap and the ratio list is filled. Picking a ratio or tapping rotate recomputes
 * cropWidth and cropHeight inside a 1280 square and redraws the preview through
 * createCroppedBitmap. Export sends the path and both sizes, either at once or after an
 * interstitial whose completion arrives in adListener.
 */
package com.jalverix.intensephotoeffect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalverix.intensephotoeffect.Custom.ItemAdapter;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.adapter.CropListAdapter;
import com.jalverix.intensephotoeffect.ads.AdCallback;
import com.jalverix.intensephotoeffect.ads.AdManager;
import com.jalverix.intensephotoeffect.model.DataItem;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

public class Crop2Activity extends AppCompatActivity {
    String imagePath;
    /**
     * Null until Glide delivers the image. While it is null, createCroppedBitmap returns a blank
     * bitmap of the requested size.
     */
    Bitmap sourceBitmap;
    private AdManager adManager;
    ImageView imageView;
    LinearLayout rotateLayout;
    ImageView exportButton;
    KProgressHUD progressHud;
    private RecyclerView ratioRecycler;
    private CropListAdapter ratioAdapter;

    /**
     * Empty until the image loads. Its order matches the positions reported by the ratio strip,
     * which applyRatio uses as direct indexes.
     */
    private ArrayList<DataItem> ratios = new ArrayList<>();
    /**
     * Output size, sent as the "xo" and "yo" extras. It starts as the loaded bitmap's size and
     * changes with each ratio pick or rotate.
     */
    int cropWidth;
    int cropHeight;
    /**
     * Handles only completions tagged "crop", the purpose the export click requests. It then sends
     * the same extras as the direct path and closes this screen.
     */
    AdCallback adListener = new AdCallback() {
        @Override
        public void onAdComplete(int adType, String ad_purpose, String result) {
            if (!ad_purpose.equals("crop")) {
                return;
            }

            if (Crop2Activity.this.progressHud != null) {
                Crop2Activity.this.progressHud.dismiss();
            }

            // Navigation also needs a non-empty AdManager.cropMode. The direct path in
            // ExportClickListener has no such check.
            if (Crop2Activity.this.imagePath != null && !Crop2Activity.this.imagePath.equals("") && !AdManager.cropMode.equals("")) {
                Intent intent = new Intent(Crop2Activity.this, EditActivity.class);
                intent.putExtra("STRING_I_NEED", Crop2Activity.this.imagePath);
                intent.putExtra("xo", Crop2Activity.this.cropWidth);
                intent.putExtra("yo", Crop2Activity.this.cropHeight);
                Crop2Activity.this.startActivity(intent);
                Crop2Activity.this.finish();
            }
        }
    };

    /**
     * Fills a bitmap of the target size by scaling the source to cover it and centering it, so any
     * overflow on one axis is cut off. Example: a 1280x720 source into 1280x1280 gives scale
     * max(1.0, 1.778)=1.778, which makes a 2276x1280 image shifted left by about 498 pixels.
     */
    private Bitmap createCroppedBitmap(Bitmap bitmap, float targetWidth, float targetHeight) {
        float width;
        float height;
        Bitmap createBitmap = Bitmap.createBitmap ((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);
        if ( bitmap != null) {
            width = (float) bitmap.getWidth();
            height = (float) bitmap.getHeight();
            Canvas canvas = new Canvas(createBitmap);
            // scale to fill the target, centered
            float max = Math.max(targetWidth / width, targetHeight / height);
            Matrix matrix = new Matrix();
            matrix.postTranslate(( targetWidth - (width * max)) / 2.0f, (targetHeight - (height * max)) / 2.0f);
            // preScale after postTranslate still scales each point first, so the translation
            // centers the already scaled image.
            matrix.preScale(max, max);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        return createBitmap;
    }

    /**
     * Rebuilds the ratio choices. The first entry carries the loaded image's own width-over-height
     * ratio; the rest are fixed width-over-height values, so 3x2 is 1.5.
     */
    private void loadRatios(float originalRatio) {
        Log.d("pesan", "print=" + originalRatio);
        this.ratios.clear();
        this.ratios.add(new DataItem("Original", "", originalRatio));
        this.ratios.add(new DataItem("Square", "", 1.0f));
        this.ratios.add(new DataItem("3x2", "", 1.5f));
        this.ratios.add(new DataItem("5x3", "", 1.6666666f));
        this.ratios.add(new DataItem("4x3", "", 1.3333334f));
        this.ratios.add(new DataItem("5x4", "", 1.25f));
        this.ratios.add(new DataItem("7x5", "", 1.4f));
        this.ratios.add(new DataItem("16x9", "", 1.7777778f));
        this.ratioAdapter.notifyDataSetChanged();
    }

    /**
     * Fits the chosen ratio inside a 1280 square. Wider ratios keep a width of 1280, taller ones
     * keep a height of 1280, and exactly 1.0 gives 1280x1280. Example: 16x9 (1.7777778) gives 1280
     * by round(1280/1.7777778)=720, and a 0.75 original gives round(0.75*1280)=960 by 1280.
     */
    private void applyRatio(int position) {
        float ratio = (float) this.ratios.get(position).getRatio();

        int previewSize;
        int previewSize2;
        int defaultWidth = 1280;
        int defaultHeight = 1280;
        int offsetX = 0;
        int offsetY = 0;
        if (ratio > 1.0f) {
            previewSize = 1280;
            previewSize2 = Math.round(1280.0f / ratio);
            offsetX = Math.round((1280.0f - ((float) previewSize)) / 2.0f);
            offsetY =  Math.round((1280.0f - ((float) previewSize2)) / 2.0f);
        } else if (ratio < 1.0f) {
            previewSize = Math.round(ratio * 1280.0f);
            previewSize2 = 1280;
            offsetX = Math.round((1280.0f - ((float) previewSize)) / 2.0f);
            offsetY = Math.round((1280.0f - ((float) previewSize2)) / 2.0f);
        } else {
            previewSize = defaultWidth;
            previewSize2 = defaultHeight;
        }

        // Stored so that export and rotate both use the size now shown.
        this.cropWidth = previewSize;
        this.cropHeight = previewSize2;

        Log.d("pesan", "x1=" + offsetX + ",y1=" + offsetY + ",x2=" + previewSize + ",y2=" + previewSize2 + ",p=" + 1280.0f);
        Bitmap createCroppedBitmap = createCroppedBitmap(this.sourceBitmap, (float) previewSize, (float) previewSize2);
        this.imageView.setImageBitmap(createCroppedBitmap);

    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created before the banner request and before the HUD is used below. The HUD is
        // non-cancellable and stays up until adListener dismisses it.
        this.adManager = new AdManager(this, this.adListener);
        this.progressHud = KProgressHUD.create(this);
        this.progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        this.progressHud.setCancellable(false);
        this.progressHud.setWindowColor(getResources().getColor(R.color.background));
        this.progressHud.setAnimationSpeed(2);
        this.progressHud.setDimAmount(0.5f);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Crop2Activity.this.finish();
            }
        });
        this.imageView = (ImageView) findViewById(R.id.iv_image);
        this.rotateLayout = (LinearLayout) findViewById(R.id.ll_rotate);
        ImageView imageView2 = (ImageView) findViewById(R.id.iv_export);
        this.exportButton = imageView2;
        imageView2.setOnClickListener(new ExportClickListener());
        this.rotateLayout.setOnClickListener(new RotateClickListener());
        String path = null;
        // The path is read from the intent, which a recreated activity is given again.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            path = extras.getString("STRING_I_NEED");
        }
        this.imagePath = path;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_ads);
        if (adManager != null && adManager.isNetworkAvailable(getApplicationContext())) {
            this.adManager.showAdMobBanner(relativeLayout);
        }
        this.ratioRecycler = (RecyclerView) findViewById(R.id.rv_effect2);
        this.ratioAdapter = new CropListAdapter(this, this.ratios);
        this.ratioRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.ratioRecycler.setItemAnimator(new DefaultItemAnimator());
        this.ratioRecycler.setAdapter(this.ratioAdapter);
        Log.d("pesan", "overlay");
        RecyclerView recyclerView = this.ratioRecycler;
        // ItemAdapter reports taps by position to RatioItemListener, which applies the ratio at
        // that index.
        recyclerView.addOnItemTouchListener(new ItemAdapter(this, recyclerView, new RatioItemListener()));

        // With no path nothing is loaded, so the ratio list stays empty and the preview stays
        // blank.
        if (this.imagePath != null) {
            // override caps the decoded size at 1280. disallowHardwareConfig keeps the bitmap
            // drawable on the software Canvas in createCroppedBitmap, because hardware bitmaps
            // cannot be drawn there.
            Glide.with(this).load(Uri.parse(this.imagePath)).override(1280, 1280).disallowHardwareConfig().into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> drawableTransition) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // The starting output size is the loaded bitmap's own size, so exporting
                    // without picking a ratio passes that size unchanged.
                    Crop2Activity.this.cropWidth = bitmap.getWidth();
                    Crop2Activity.this.cropHeight = bitmap.getHeight();
                    Crop2Activity.this.sourceBitmap = bitmap;
                    float ratio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
                    Log.d("pesan", "oke=" + bitmap.getWidth());
                    Crop2Activity.this.imageView.setImageBitmap(bitmap);
                    // The ratio list is filled only here, after sourceBitmap is set. Until then
                    // the strip has no items to tap.
                    Crop2Activity.this.loadRatios(ratio);
                }
            });
        }
    }

    /**
     * Exports with the current cropWidth and cropHeight. With a network connection it shows the
     * HUD and requests a "crop" interstitial, leaving navigation to adListener.
     */
    class ExportClickListener implements View.OnClickListener {
        ExportClickListener() {
        }

        @Override
        public void onClick(View view) {
            Log.d("pesan", "Okes");
            if (Crop2Activity.this.adManager != null && Crop2Activity.this.adManager.isNetworkAvailable(Crop2Activity.this.getApplicationContext())) {
                if (Crop2Activity.this.progressHud != null) {
                    Crop2Activity.this.progressHud.show();
                }
                Crop2Activity.this.adManager.showAdMobInterstitial(0, "crop", "0", false);
                return;
            }
            // Direct path without a network connection: opens EditActivity and closes this screen,
            // so back does not return here.
            Intent intent = new Intent(Crop2Activity.this, EditActivity.class);
            intent.putExtra("STRING_I_NEED", Crop2Activity.this.imagePath);
            intent.putExtra("xo", Crop2Activity.this.cropWidth);
            intent.putExtra("yo", Crop2Activity.this.cropHeight);
            Crop2Activity.this.startActivity(intent);
            Crop2Activity.this.finish();
        }
    }

    class RatioItemListener implements ItemAdapter.ItemClickListener {

        RatioItemListener() {
        }

        @Override
        public void onItemClick(View view, int position) {
            Crop2Activity.this.applyRatio(position);
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    }

    /**
     * Swaps the preview's orientation by fitting the inverse of the current ratio (height over
     * width) into the 1280 square. Example: 1280x720 gives 0.5625, so the new size is
     * round(0.5625*1280)=720 by 1280, and a second tap returns 1280x720. A square stays 1280x1280.
     */
    class RotateClickListener implements View.OnClickListener {
        RotateClickListener() {
        }

        @Override
        public void onClick(View v) {
            float abs = (float) Crop2Activity.this.cropHeight / (float) Crop2Activity.this.cropWidth;

            int previewSize;
            int previewSize2;
            int defaultWidth = 1280;
            int defaultHeight = 1280;
            int offsetX = 0;
            int offsetY = 0;
            if (abs > 1.0f) {
                previewSize = 1280;
                previewSize2 = Math.round(1280.0f / abs);
                offsetX = Math.round((1280.0f - ((float) previewSize)) / 2.0f);
                offsetY =  Math.round((1280.0f - ((float) previewSize2)) / 2.0f);
            } else if (abs < 1.0f) {
                previewSize = Math.round(abs * 1280.0f);
                previewSize2 = 1280;
                offsetX = Math.round((1280.0f - ((float) previewSize)) / 2.0f);
                offsetY = Math.round((1280.0f - ((float) previewSize2)) / 2.0f);
            } else {
                previewSize = defaultWidth;
                previewSize2 = defaultHeight;
            }

            Crop2Activity.this.cropWidth = previewSize;
            Crop2Activity.this.cropHeight = previewSize2;

            Log.d("pesan", "x1=" + offsetX + ",y1=" + offsetY + ",x2=" + previewSize + ",y2=" + previewSize2 + ",p=" + 1280.0f);
            // Each redraw starts from sourceBitmap, not from the preview currently shown.
            Bitmap croppedBitmap = Crop2Activity.this.createCroppedBitmap(Crop2Activity.this.sourceBitmap, (float) previewSize, (float) previewSize2);
            Crop2Activity.this.imageView.setImageBitmap(croppedBitmap);

        }
    }
}
