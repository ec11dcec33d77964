package com.jalverix.intensephotoeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;

/**
 * Robolectric tests for ShareImageActivity over a real PNG. Each test saves a picture into the
 * IntenseJalveRix folder of external storage, points AdManager.outputFile at it and opens the
 * screen with all four ad ids set to "ads". The share helper presses a button, waits for a chooser
 * intent and returns the intent wrapped inside it. The other test checks that the delete button
 * removes the file only after confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {
    private ShareImageActivity screen;

    @Before
    public void openPicture() throws IOException {
        File album = new File(Environment.getExternalStorageDirectory(), "IntenseJalveRix");
        album.mkdirs();
        // The screen works on whatever AdManager.outputFile holds, so the file must exist before
        // the activity is built.
        AdManager.outputFile = AlbumActivityTest.save(new File(album, "shared.png"));
        LocalServer.adIds("ads");
        screen = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
    }

    private Intent share(int button) {
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(button).performClick();
        // The chooser is started asynchronously, so the helper runs the looper 10 ms at a time
        // until an activity start is queued. It fails if the started intent is not a chooser.
        LocalServer.waitFor(() -> shadow.peekNextStartedActivity() != null, 10);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * AdManager ids are static and outlive the test, so they are reset to "" for the next class
     * that runs.
     */
    @After
    public void clearIds() {
        LocalServer.adIds("");
    }

    @Test
    public void sharesThroughFileProvider() {
        // The general share names no package. The stream is a content Uri served by the app's
        // FileProvider authority and maps back to the saved file's path.
        Intent send = share(R.id.img_all_share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNull(send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.jalverix.intensephotoeffect.my.package.name.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/IntenseJalveRix/shared.png"));

        // The second share button sends the same picture to one fixed package.
        assertEquals("com.whatsapp", share(R.id.img_whatapp).getPackage());
    }

    @Test
    public void deletesOnlyAfterConfirmation() {
        screen.findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling must leave the file and the screen. Confirming must delete the file and
        // finish the screen, and idling the main looper lets the dialog's click handling run
        // first.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AdManager.outputFile.exists());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.img_delete).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AdManager.outputFile.exists());
        assertTrue(screen.isFinishing());
    }
}
