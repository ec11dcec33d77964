/*
 * Checks the album screen against real PNG files: before each test two small pictures are written
 * into the external album folder and ad ids are set, and after it the ids are cleared. The grid is
 * laid out by hand so its cells can be tapped, and a tap must end in a share screen started for
 * result. The second test runs a delete on that share screen and hands its result back, so the
 * album must reload from disk without the removed file.
 */
package com.jalverix.intensephotoeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private File first;
    private File second;

    @Before
    public void savePictures() throws IOException {
        // The folder name must match the one the album screen reads, since the grid is filled from
        // the files found there.
        File album = new File(Environment.getExternalStorageDirectory(), "IntenseJalveRix");
        album.mkdirs();
        first = save(new File(album, "one.png"));
        second = save(new File(album, "two.png"));
        // Sets the ad ids the tapped picture's flow sees; clearIds undoes this after every test.
        LocalServer.adIds("ads");
    }

    static File save(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 blank bitmap is enough; only the file's presence and path matter to the
            // album.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static RecyclerView laidOutGrid(AlbumActivity album) {
        RecyclerView grid = album.findViewById(R.id.recy_album);
        // RecyclerView creates its child views only during layout, so an exact 800 by 1200 measure
        // and layout make the picture cells exist for getChildAt.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 1200);
        return grid;
    }

    /** Taps the picture at position and returns the share screen's intent, reached after the ads fail. */
    private static ShadowActivity.IntentForResult tap(AlbumActivity album, int position) {
        ShadowActivity shadow = shadowOf(album);
        laidOutGrid(album).getChildAt(position).performClick();
        // Waits up to the given limit, since the share screen starts only after the ad step ends
        // and not on the click itself.
        LocalServer.waitFor(() -> shadow.peekNextStartedActivityForResult() != null, 10);
        return shadow.getNextStartedActivityForResult();
    }

    @After
    public void clearIds() {
        // Resets the ids set in savePictures so they don't carry over into the next test.
        LocalServer.adIds("");
    }

    @Test
    public void listsSavedPicturesAndTapOpensShareScreen() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // Both pictures written before the test must appear as grid items.
        assertEquals(2, laidOutGrid(album).getAdapter().getItemCount());

        ShadowActivity.IntentForResult share = tap(album, 1);
        assertEquals(ShareImageActivity.class.getName(), share.intent.getComponent().getClassName());
        // The share screen is started for result with code 100, which the album later receives in
        // the delete test.
        assertEquals(100, share.requestCode);
        String path = share.intent.getStringExtra("image_Uri");
        // The tapped picture's path travels both as the image_Uri extra and through
        // AdManager.outputFile, and must match position 1 of the album's own path list.
        assertEquals(path, AdManager.outputFile.getPath());
        assertEquals(album.albumPaths.get(1), path);
    }

    @Test
    public void deleteOnShareScreenReloadsAlbum() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        ShadowActivity.IntentForResult share = tap(album, 0);
        ShareImageActivity shareScreen = Robolectric.buildActivity(ShareImageActivity.class, share.intent).setup().get();
        shareScreen.findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog deletes the file; idling the looper lets the share screen set its
        // result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(shareScreen).getResultCode());

        // Delivering the result to the album stands in for the share screen closing, which is what
        // makes the album reload its list.
        shadowOf(album).receiveResult(share.intent, Activity.RESULT_OK, null);
        // Only the picture that was not deleted is left, and the deleted path is gone from the
        // album's list.
        assertEquals(1, laidOutGrid(album).getAdapter().getItemCount());
        assertFalse(album.albumPaths.contains(share.intent.getStringExtra("image_Uri")));
    }
}
