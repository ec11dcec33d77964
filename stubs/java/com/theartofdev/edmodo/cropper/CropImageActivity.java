/*
 * Stands in for the image cropper library's crop screen (com.theartofdev.edmodo.cropper), which
 * is not served here. Given no picture, it first asks for one with a pick intent, then shows it
 * in a CropImageView. Its crop button writes the cut-out as PNG into the cache and returns
 * RESULT_OK with that file's Uri; a picture that cannot be read returns 204 with the error;
 * back (or no picture picked) returns RESULT_CANCELED.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jalverix.intensephotoeffect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;
    private CropImageView cropImageView;
    private Uri sourceUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        cropImageView = findViewById(R.id.crop_image_view);
        String guidelines = getIntent().getStringExtra(CropImage.EXTRA_GUIDELINES);
        cropImageView.setGuidelines(guidelines != null
                ? CropImageView.Guidelines.valueOf(guidelines) : CropImageView.Guidelines.OFF);
        findViewById(R.id.crop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropAndFinish();
            }
        });
        sourceUri = savedInstanceState != null ? savedInstanceState.getParcelable("source") : null;
        if (sourceUri != null) {
            loadPicture();
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(Intent.createChooser(pick, "Select a picture"), PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("source", sourceUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        sourceUri = data.getData();
        loadPicture();
    }

    private void loadPicture() {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(sourceUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        if (bitmap == null) {
            finishWithError(new IOException("Cannot read a picture from " + sourceUri));
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    private void cropAndFinish() {
        Bitmap cropped = cropImageView.getCroppedImage();
        if (cropped == null) {
            return;
        }
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
        setResult(RESULT_OK, result);
        finish();
    }

    private void finishWithError(Exception e) {
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }
}
