/*
 * Reads the picture file named by the intent, lets the user choose a region in a CropImageView,
 * and overwrites that same file with the crop as a PNG. onCreate must find a picture it can decode
 * before it wires the crop button, and saveCrop relies on the imagePath that onCreate stored.
 * Every exit finishes the activity cancelled, except a successful write, which returns RESULT_OK
 * with the unchanged path.
 */
package com.jalverix.intensephotoeffect.Cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalverix.intensephotoeffect.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen of the background change (request 3): shows the picture at the "image-path" extra
 * with a crop window the user moves and resizes, writes the crop back to that path and answers
 * with "image-path". Back answers with no path.
 */
public class CropImage extends AppCompatActivity {
    private CropImageView cropImageView;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        cropImageView = findViewById(R.id.crop_image_view);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);
        imagePath = getIntent().getStringExtra("image-path");
        // A missing extra and a file BitmapFactory cannot decode both leave bitmap null, so the
        // screen closes at once as cancelled instead of showing an empty crop view.
        Bitmap bitmap = imagePath != null ? BitmapFactory.decodeFile(imagePath) : null;
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
        findViewById(R.id.crop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCrop();
            }
        });
    }

    private void saveCrop() {
        Bitmap cropped = cropImageView.getCroppedImage();
        // The crop replaces the original file in place, so the caller reads the result from the
        // path it sent; if the file cannot be opened or written, the answer is cancelled.
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("image-path", imagePath);
        setResult(RESULT_OK, result);
        finish();
    }
}
