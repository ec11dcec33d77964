/*
 * Drives the change-background flow screen by screen, with each screen started for result handed
 * back by hand: permission grant, picking a picture, cropping, erasing a stroke, then
 * SetEditBackActivity passing the erased bitmap on to the editor. The pictures are solid red PNGs
 * with no alpha, so any transparent pixel found later was made by the eraser. Two shorter tests
 * cover a cancelled crop and an eraser that cannot load its image; in both the dashboard must
 * start nothing further.
 */
package com.jalverix.intensephotoeffect.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalverix.intensephotoeffect.Cropimage.CropImage;
import com.jalverix.intensephotoeffect.Eraser_Tools.EraserActivity;
import com.jalverix.intensephotoeffect.Eraser_Tools.EraserTools;
import com.jalverix.intensephotoeffect.Eraser_Tools.PhotoEditorView;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Dashboard -> permissions -> pick -> crop -> eraser -> SetEditBackActivity -> editor;
 * then a cancelled crop and a failed eraser on the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundChangeTest {

    static File writePicture(int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        picture.setHasAlpha(false); // a photo: no alpha channel
        // Every call writes the same cache file, so a later call replaces the earlier picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single event with down and event time equal and no meta state; callers send down, move
        // and up in order to form one stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The next screen started for a result (dropping it from the plain started list too). */
    static ShadowActivity.IntentForResult next(Activity activity) {
        // Robolectric tracks plain starts and starts for result in separate lists, so the plain
        // one is drained here too; otherwise the later check for the next plain start would find
        // this earlier intent.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Draining the main looper runs work the screen posted during setup, such as loading its
        // picture, before the test uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void backgroundChangeRunsFromDashboardToEditor() throws Exception {
        DashBoardActvity dash = Robolectric.buildActivity(DashBoardActvity.class).setup().get();
        dash.findViewById(R.id.ll_background_change).performClick();
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(asked, shadowOf(dash).getLastRequestedPermission().requestedPermissions);
        shadowOf(dash.getApplication()).grantPermissions(asked);
        // Permissions are granted on the application and the result is then called directly with
        // both entries granted (0 is PERMISSION_GRANTED), since Robolectric shows no permission
        // dialog.
        dash.onRequestPermissionsResult(877, asked, new int[]{0, 0});

        ShadowActivity.IntentForResult pick = next(dash);
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // Answers the chooser with a file URI to a 200 by 100 red picture, which the dashboard
        // then sends to the crop screen.
        shadowOf(dash).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(writePicture(200, 100))));

        ShadowActivity.IntentForResult crop = next(dash);
        assertEquals(3, crop.requestCode);
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        CropImage cropScreen = open(CropImage.class, crop.intent);
        cropScreen.findViewById(R.id.crop_button).performClick();
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        // The crop screen overwrites the picture at the path it was given and returns that same
        // path, so the width read from the file must still be 200.
        String path = crop.intent.getStringExtra("image-path");
        assertEquals(path, cropped.getStringExtra("image-path"));
        assertEquals(200, BitmapFactory.decodeStream(new FileInputStream(path)).getWidth());
        shadowOf(dash).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), cropped);

        ShadowActivity.IntentForResult erase = next(dash);
        assertEquals(368, erase.requestCode);
        EraserActivity eraser = open(EraserActivity.class, erase.intent);
        View eraserView = eraser.findViewById(R.id.eraser_view);
        float x = eraserView.getWidth() / 2f;
        float y = eraserView.getHeight() / 2f;
        // A short stroke across the middle of the eraser view; the result must show the picture's
        // centre erased.
        touch(eraserView, MotionEvent.ACTION_DOWN, x, y);
        touch(eraserView, MotionEvent.ACTION_MOVE, x + 5, y);
        touch(eraserView, MotionEvent.ACTION_UP, x + 5, y);
        eraser.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        shadowOf(dash).receiveResult(erase.intent, Activity.RESULT_OK, shadowOf(eraser).getResultIntent());

        Uri result = EraserTools.getResultUri(shadowOf(eraser).getResultIntent());
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(result.getPath()));
        // Pixel (100, 50) is the centre of the 200 by 100 picture and must now be fully
        // transparent, while the corner pixel (2, 2) keeps its opaque red.
        assertEquals(0, Color.alpha(png.getPixel(100, 50)));
        assertEquals(Color.RED, png.getPixel(2, 2));
        Bitmap erased = AdManager.previewBitmap;
        assertNotNull(erased);
        // Handling the eraser result stores the erased bitmap in AdManager, starts
        // SetEditBackActivity with a plain start and finishes the dashboard.
        Intent next = shadowOf(dash).getNextStartedActivity();
        assertEquals(SetEditBackActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dash.isFinishing());

        SetEditBackActivity setBack = open(SetEditBackActivity.class, next);
        Intent edit = shadowOf(setBack).getNextStartedActivity();
        assertEquals(EditBackgroundActivity.class.getName(), edit.getComponent().getClassName());
        // SetEditBackActivity starts the editor and hands it the same bitmap object through
        // AdManager, not a copy.
        assertSame(erased, AdManager.sharedBitmap);
        EditBackgroundActivity editor = open(EditBackgroundActivity.class, edit);
        PhotoEditorView editorView = editor.findViewById(R.id.photoEditorView);
        Bitmap shown = ((BitmapDrawable) editorView.getSource().getDrawable()).getBitmap();
        // The editor shows that bitmap unchanged: full 200 width, red corner, transparent centre.
        assertEquals(200, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(2, 2));
        assertEquals(0, Color.alpha(shown.getPixel(100, 50)));
    }

    @Test
    public void cancelledCropAsksToCropAndStops() throws Exception {
        DashBoardActvity dash = open(DashBoardActvity.class, new Intent());
        CropImage crop = open(CropImage.class, new Intent().putExtra("image-path", writePicture(20, 20).getPath()));
        // Backing out of the crop screen leaves no result intent, and that empty answer is
        // delivered to the dashboard as its crop request 3.
        crop.onBackPressed();
        assertNull(shadowOf(crop).getResultIntent());
        dash.onActivityResult(3, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals("Please crop the Image!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    @Test
    public void failedEraserLeavesDashboard() {
        DashBoardActvity dash = open(DashBoardActvity.class, new Intent());
        Uri missing = Uri.fromFile(new File(dash.getCacheDir(), "missing.png"));
        // Points the eraser at a file that does not exist and starts it from the dashboard, so the
        // test reaches the eraser's load-failure path.
        EraserTools.builder().setImage(missing).setup().start().launch(dash);
        ShadowActivity.IntentForResult erase = next(dash);
        EraserActivity eraser = open(EraserActivity.class, erase.intent);
        assertTrue(eraser.isFinishing());
        // The eraser finishes during setup with result code 3680 and an error in its result
        // intent.
        assertEquals(3680, shadowOf(eraser).getResultCode());
        assertNotNull(EraserTools.getError(shadowOf(eraser).getResultIntent()));
        dash.onActivityResult(368, 3680, shadowOf(eraser).getResultIntent());
        // The dashboard must start nothing after a failed eraser and must stay open.
        assertNull(shadowOf(dash).getNextStartedActivity());
        assertFalse(dash.isFinishing());
    }
}
