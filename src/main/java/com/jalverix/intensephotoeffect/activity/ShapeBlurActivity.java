/*
 * Loads the cropped photo named by the STRING_I_NEED extra, limits its long side to 1280 pixels,
 * and builds the shape-blur picture once in onCreate; the ImageView shows that picture and Save
 * writes it. saveBitmap records the written file in AdManager.outputFile. It then either shows an
 * interstitial, whose completion callback opens the share screen, or opens the share screen
 * directly. The progress HUD is shown before the ad and dismissed by that callback.
 */
package com.jalverix.intensephotoeffect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdCallback;
import com.jalverix.intensephotoeffect.ads.AdManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The "blur back" screen: the cropped photo (the STRING_I_NEED Uri) in a centred rounded shape
 * over a blurred copy of itself. Save writes that picture as PNG into the album folder and opens
 * the share screen, through an interstitial when there is a network.
 */
public class ShapeBlurActivity extends AppCompatActivity {
    /**
     * Built when the activity object is created, from the external storage root.
     */
    String saveDirectory = Environment.getExternalStorageDirectory().getPath() + "/IntenseJalveRix";
    private AdManager adManager;
    KProgressHUD progressHud;
    ImageView imageView;
    Bitmap shapeBitmap;

    /**
     * Only completions tagged "shapeblur", the purpose that saveBitmap passes, move on to the
     * share screen; other purposes are ignored.
     */
    AdCallback adListener = new AdCallback() {
        @Override
        public void onAdComplete(int adType, String ad_purpose, String result) {
            if (ad_purpose.equals("shapeblur")) {
                if (progressHud != null) progressHud.dismiss();
                startActivity(new Intent(ShapeBlurActivity.this, ShareImageActivity.class));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_blur);
        adManager = new AdManager(this, adListener);
        // The HUD cannot be cancelled, so it stays up until the ad callback dismisses it.
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setWindowColor(getResources().getColor(R.color.background))
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        imageView = findViewById(R.id.iv_image);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBitmap(shapeBitmap);
            }
        });
        // A missing extra, an unreadable Uri or a stream that does not decode all come back as
        // null and close the screen with a toast.
        Bitmap photo = loadPhoto(getIntent().getStringExtra("STRING_I_NEED"));
        if (photo == null) {
            Toast.makeText(this, "Cannot open the picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // shapeBitmap is set only on this path, so the Save listener sees it once the screen is
        // showing.
        shapeBitmap = createShapeBlur(photo);
        imageView.setImageBitmap(shapeBitmap);
    }

    /**
     * Decodes the picture, its long side brought down to 1280 as Crop2Activity loads it.
     */
    private Bitmap loadPhoto(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(path))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        // Example: a 4000 by 3000 photo gives 1280/4000 = 0.32 and becomes 1280 by 960. An 800 by
        // 600 photo gives 1.6 and is left as it is, so a photo is never enlarged.
        float scale = 1280f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            // Math.max keeps each side at least one pixel; a 1 by 5000 strip would otherwise round
            // to a width of 0.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    /**
     * The photo blurred to fill its own size (shrunk to a twentieth and stretched back with
     * filtering), then the whole photo at 80% in a centred rounded rectangle with a white edge.
     */
    private Bitmap createShapeBlur(Bitmap photo) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        // Shrinking to a twentieth and stretching back with filtering smears each pixel over about
        // 20 pixels, which gives the blur without a blur filter. For 1280 by 960 the small copy is
        // 64 by 48.
        Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, width / 20),
                Math.max(1, height / 20), true);
        Bitmap result = Bitmap.createScaledBitmap(small, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // For 1280 by 960 the shape spans 128..1152 across and 96..864 down, a 1024 by 768
        // rectangle with a 10% margin on each side.
        RectF shape = new RectF(width * 0.1f, height * 0.1f, width * 0.9f, height * 0.9f);
        // 8% of the short side, which is 76.8 pixels for a 960-pixel side.
        float radius = Math.min(width, height) * 0.08f;
        Matrix matrix = new Matrix();
        // Scaling the shader by 0.8 and then moving it to the rectangle's top-left corner maps the
        // whole photo exactly onto the 80% rectangle; CLAMP matters only at the antialiased edge.
        matrix.setScale(0.8f, 0.8f);
        matrix.postTranslate(shape.left, shape.top);
        BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        canvas.drawRoundRect(shape, radius, radius, paint);
        Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);
        edge.setStyle(Paint.Style.STROKE);
        edge.setColor(Color.WHITE);
        // 1% of the short side, but at least 2 pixels; 9.6 pixels for a 960-pixel side.
        edge.setStrokeWidth(Math.max(2f, Math.min(width, height) * 0.01f));
        // Drawn after the fill, so the white edge lies on top of the photo's border.
        canvas.drawRoundRect(shape, radius, radius, edge);
        return result;
    }

    /**
     * Writes a timestamp-named PNG into saveDirectory and opens the share screen, as
     * EditActivity.saveBitmap does.
     */
    private void saveBitmap(Bitmap bitmap) {
        // If the folder cannot be made, the FileOutputStream below throws and the toast is shown.
        new File(saveDirectory).mkdirs();
        // Naming the file by the current millisecond gives each save its own file.
        File file = new File(saveDirectory, System.currentTimeMillis() + ".png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Cannot save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after a successful write, before either route opens ShareImageActivity.
        AdManager.outputFile = file;
        if (adManager != null && adManager.isNetworkAvailable(getApplicationContext())) {
            if (progressHud != null) progressHud.show();
            // In this route the share screen opens from adListener when the ad completes.
            adManager.showAdMobInterstitial(0, "shapeblur", "0", false);
        } else {
            startActivity(new Intent(this, ShareImageActivity.class));
        }
    }
}
