/*
 * Drives the launch under Robolectric. It builds SplashScreen and pumps its main looper until the
 * splash starts another activity. It then builds StartActivity from that intent and waits for the
 * grid's adapter and its logos. Along the way it lays out the window at the display size, prints
 * the visible texts through show, and renders the decor view to a bitmap that it saves as a PNG.
 * Both waits rely on waitFor, a shared polling loop.
 */
package com.jalverix.intensephotoeffect;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalverix.intensephotoeffect.activity.SplashScreen;
import com.jalverix.intensephotoeffect.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the app under Robolectric (scripts/start.sh runs it with the stand-in server): the
 * launcher activity SplashScreen, then the screen it opens. Prints what each screen shows and
 * writes a PNG of the start screen (system property launcher.png). Not named *Test, so the
 * normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Failing here stops the run before SplashScreen posts to the built-in default address.
        assertNotNull("run scripts/start.sh: intense.applist.url is not set", System.getProperty("intense.applist.url"));
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        show("SplashScreen", splash);
        // Steps of 100 ms, for up to 30 seconds of wall time, let the splash's delayed posts and
        // its network reply run.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 100, 30);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash did not move on", next);
        System.out.println("SplashScreen opened " + next.getComponent().getShortClassName());

        // Building from the splash's own intent passes on any extras it set.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        RecyclerView grid = start.findViewById(R.id.recyel_view);
        // A step of 0 runs only the tasks already due, without moving the clock forward.
        waitFor(() -> grid.getAdapter() != null, 0, 20);
        View screen = start.getWindow().getDecorView();
        // With w360dp-h640dp at xhdpi, which is twice the dp, this gives 720 by 1280 pixels.
        int width = start.getResources().getDisplayMetrics().widthPixels;
        int height = start.getResources().getDisplayMetrics().heightPixels;
        // An explicit measure and layout gives the views real sizes; the RecyclerView needs them
        // to add rows, and draw needs them to paint.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        // The logos come from the server through Glide.
        waitFor(() -> grid.getChildCount() > 0 && logosShown(grid), 10, 10);
        show("StartActivity", start);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the parent folder must exist or the
        // stream throws.
        File png = new File(System.getProperty("launcher.png", "target/start-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen written to " + png.getAbsolutePath());
    }

    /**
     * With no rows the loop returns true, which is why the caller also checks the child count.
     */
    private static boolean logosShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.img_logo)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private static void show(String name, Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println(name + " shows: " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        // Skips invisible and gone views together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are collected depth first in view order, and empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns without failing on timeout, leaving the caller to decide what that means. Each round
     * idles the main looper by stepMillis, which runs posted tasks and advances the clock, then
     * sleeps 20 ms so background threads can progress.
     */
    private static void waitFor(BooleanSupplier done, long stepMillis, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
