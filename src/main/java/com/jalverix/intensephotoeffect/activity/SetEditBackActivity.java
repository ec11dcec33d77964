/*
 * A relay screen with no layout: it copies the preview bitmap into the slot that
 * EditBackgroundActivity reads, starts that activity and finishes at once.
 */
package com.jalverix.intensephotoeffect.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalverix.intensephotoeffect.ads.AdManager;

/**
 * Hands the erased picture (AdManager.previewBitmap, set by the dashboard) to
 * EditBackgroundActivity as AdManager.sharedBitmap and opens it.
 */
public class SetEditBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the reference is assigned, so both fields point at the same picture.
        AdManager.sharedBitmap = AdManager.previewBitmap;
        startActivity(new Intent(this, EditBackgroundActivity.class));
        // Finishing here keeps this screen off the back stack, so back from EditBackgroundActivity
        // skips it.
        finish();
    }
}
