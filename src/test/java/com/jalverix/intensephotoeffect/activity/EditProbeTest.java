package com.jalverix.intensephotoeffect.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditProbeTest {
    @Test
    public void probe() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("STRING_I_NEED", Uri.fromFile(file).toString()).putExtra("xo", 400).putExtra("yo", 300);
        EditActivity a = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && a.backgroundBitmap == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println("bg=" + a.backgroundBitmap + " canvas=" + a.canvasFrame.getWidth() + "x" + a.canvasFrame.getHeight()
                + " bgview=" + a.backgroundImage.getWidth() + "x" + a.backgroundImage.getHeight() + " kb=" + EditActivity.keyboardVisible
                + " root=" + a.findViewById(com.jalverix.intensephotoeffect.R.id.activity_edit).getHeight() + " decor=" + a.getWindow().getDecorView().getHeight());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("bg=" + (a.backgroundBitmap == null ? null : a.backgroundBitmap.getWidth() + "x" + a.backgroundBitmap.getHeight()) + " finishing=" + a.isFinishing());
    }
}
