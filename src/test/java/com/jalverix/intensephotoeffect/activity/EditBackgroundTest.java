/*
 * Exercises EditBackgroundActivity on a 100 x 100 bitmap that is blue with its left half
 * transparent. The bitmap is placed in AdManager.sharedBitmap together with the asset lists
 * StartActivity would load. Each test gets a new activity from setUp. Layers are counted as the
 * editor view's children past the first two, added through the sticker dialog's grid or the text
 * dialog's list. The tests cover adding, undoing and redoing layers, saving to the album folder
 * and moving on to the share screen, doing nothing without storage permission, and the order of
 * back handling.
 */
package com.jalverix.intensephotoeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalverix.intensephotoeffect.Eraser_Tools.PhotoEditorView;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Background, sticker, text, undo/redo and save to the share screen; then undo/redo on
 * the last layer, save without storage permission, back with the background list open.
 */
@RunWith(RobolectricTestRunner.class)
public class EditBackgroundTest {
    /**
     * Built anew for each test in setUp.
     */
    private EditBackgroundActivity activity;
    /**
     * The editor view: its first two children are fixed, and every later child is one layer.
     */
    private PhotoEditorView editorView;

    @Before
    public void setUp() throws Exception {
        // As StartActivity fills them from the assets.
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // The asset lists are copied into AdManager's static lists, which the activity reads for
        // backgrounds, fonts and stickers.
        AdManager.backgroundFiles = new ArrayList<>(Arrays.asList(assets.list("background")));
        AdManager.fontFiles = new ArrayList<>(Arrays.asList(assets.list("font")));
        AdManager.stickerFiles = new ArrayList<>(Arrays.asList(assets.list("sticker")));
        Bitmap erased = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        erased.eraseColor(Color.BLUE);
        erased.setPixels(new int[50 * 100], 0, 50, 0, 0, 50, 100); // the left half erased
        AdManager.sharedBitmap = erased;
        // Cleared so that a finished save shows up as shareText turning non-null.
        AdManager.shareText = null;
        activity = Robolectric.buildActivity(EditBackgroundActivity.class).setup().get();
        editorView = activity.findViewById(R.id.photoEditorView);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so that work and dialogs posted by the click finish first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first view of the type, the view itself included. Returns null if
     * there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void addSticker(int position) {
        tap(R.id.radio_sticker);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sticker dialog's grid is found by type. Clicking a position with no item view adds
        // that sticker.
        find(dialog, GridView.class).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int layers() {
        // Subtracts the two fixed children, since layers sit from index 2 on.
        return editorView.getChildCount() - 2;
    }

    @Test
    public void backgroundStickerTextAndSaveOpenShareScreen() throws Exception {
        tap(R.id.radio_effect);
        RecyclerView list = activity.findViewById(R.id.rvFilterView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Background 1 is applied. Its asset's top-left pixel is the colour expected wherever
        // nothing covers it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        int background = BitmapFactory.decodeStream(activity.getAssets().open(
                "background/" + AdManager.backgroundFiles.get(1))).getPixel(0, 0);
        addSticker(0);
        tap(R.id.radio_text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(2, layers());
        // The text layer shows the first font's file name without its extension, so a name such as
        // a.ttf gives the text a.
        assertEquals(AdManager.fontFiles.get(0).replaceAll("\\.[^.]*$", ""),
                ((TextView) editorView.getChildAt(3)).getText().toString());
        // Undo drops the text layer and redo returns it.
        tap(R.id.imgUndo);
        assertEquals(1, layers());
        tap(R.id.imgRedo);
        assertEquals(2, layers());
        View sticker = editorView.getChildAt(2);
        // Drags the sticker from (10, 10) to (10, -90), which is 100 px up.
        BackgroundChangeTest.touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        BackgroundChangeTest.touch(sticker, MotionEvent.ACTION_MOVE, 10, -90);
        BackgroundChangeTest.touch(sticker, MotionEvent.ACTION_UP, 10, -90);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.radio_save);
        // Polls up to 500 times, 10 ms apart, until the save publishes the path in shareText.
        for (int i = 0; i < 500 && AdManager.shareText == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File saved = new File(AdManager.shareText);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "IntenseJalveRix"), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        // The PNG has the editor view's width.
        assertEquals(editorView.getWidth(), png.getWidth());
        assertEquals(background, png.getPixel(1, 1));
        int below = png.getHeight() / 2 + png.getWidth() / 4; // below the sticker and the text
        // Below the layers, the left quarter is the erased half of the shared bitmap, so the
        // background shows through. The right quarter is its blue half.
        assertEquals(background, png.getPixel(png.getWidth() / 4, below));
        assertEquals(Color.BLUE, png.getPixel(png.getWidth() * 3 / 4, below));
        Bitmap stickerPicture = BitmapFactory.decodeStream(activity.getAssets().open(
                "sticker/" + AdManager.stickerFiles.get(0)));
        // The sticker was moved 100 px up, so it sits at centre x, centre y - 100. Its asset's
        // (32, 32) pixel must show there.
        assertEquals(stickerPicture.getPixel(32, 32), png.getPixel(png.getWidth() / 2, png.getHeight() / 2 - 100));
        // Saving clears all layers.
        assertEquals(0, layers());
        // Five seconds of looper time let the share screen start.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void undoAndRedoTakeTheLastLayer() {
        // Undo with no layers changes nothing.
        tap(R.id.imgUndo);
        addSticker(0);
        addSticker(1);
        View first = editorView.getChildAt(2);
        tap(R.id.imgUndo);
        assertEquals(1, layers());
        // Undo takes the last added layer and leaves the first.
        assertEquals(first, editorView.getChildAt(2));
        tap(R.id.imgUndo);
        // A second undo empties the layers, and a third on none stays at zero.
        tap(R.id.imgUndo);
        assertEquals(0, layers());
        tap(R.id.imgRedo);
        assertEquals(first, editorView.getChildAt(2));
        // After a new layer is added, redo does not bring back the undone second sticker. The
        // count stays at the first plus the new one, 2.
        addSticker(2);
        tap(R.id.imgRedo);
        assertEquals(2, layers());
    }

    @Test
    public void saveWithoutStoragePermissionDoesNothing() throws Exception {
        tap(R.id.radio_save);
        // Real time and looper time both pass, so a save would have had time to finish. Nothing is
        // written, shown or started, and the folder is never made.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(AdManager.shareText);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "IntenseJalveRix").exists());
    }

    @Test
    public void backClosesBackgroundListBeforeAskingToExit() {
        tap(R.id.radio_effect);
        // Back first hides the open background list and asks nothing.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.rvFilterView).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // The back button asks to exit. Yes returns to the dashboard with CLEAR_TOP and finishes
        // this screen.
        tap(R.id.back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBoardActvity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(activity.isFinishing());
    }
}
