/*
 * Runs the photo-effect and blur-back flows from the dashboard through the third-party crop
 * screen. Each flow taps a dashboard button, answers the storage permission, opens the crop screen
 * for request 203, gives it a picked picture and hands its result back to the dashboard, which
 * opens the next screen. Because loading and layout happen on posted work, waitFor keeps idling
 * the main looper until a condition holds. The photo-effect flow then picks a ratio and exports to
 * the editor; the blur flow crops a quarter of the picture and saves it into the album.
 */
package com.jalverix.intensephotoeffect.activity;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdManager;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Photo effect and blur back, from the dashboard on. */
@RunWith(RobolectricTestRunner.class)
public class CropFlowsTest {

    /** A w x h PNG the user picks. */
    static Uri picture(int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        // The size in the file name keeps pictures of different sizes from replacing each other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "pick" + w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static DashBoardActvity dashboard() {
        return Robolectric.buildActivity(DashBoardActvity.class).setup().get();
    }

    /** Taps a dashboard button, grants the storage permission; returns the cropper request 203. */
    static Intent openCropper(DashBoardActvity dashboard, int button) {
        dashboard.findViewById(button).performClick();
        assertEquals(786, shadowOf(dashboard).getLastRequestedPermission().requestCode);
        // Storage permission is answered by calling the result method directly with a grant for
        // request 786.
        dashboard.onRequestPermissionsResult(786, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult request = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(203, request.requestCode);
        return request.intent;
    }

    /** Opens the crop screen for the request and answers its pick intent with the picture. */
    static CropImageActivity cropper(Intent request, Uri picked) {
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        // Built with the dashboard's request, the crop screen first starts its own pick intent for
        // result, which is answered here with the picture.
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        shadowOf(cropper).receiveResult(pick, RESULT_OK, new Intent().setData(picked));
        return cropper;
    }

    /** Hands the crop screen's result back to the dashboard as its request 203. */
    static Intent returnTo(DashBoardActvity dashboard, Intent request, CropImageActivity cropper) {
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // the starts so far (cropper, its pick intent) are not the answer
        }
        // With the plain start list drained, the start read right after this delivery can only be
        // the screen the dashboard opens in answer to the crop.
        shadowOf(dashboard).receiveResult(request, shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());
        return shadowOf(dashboard).getNextStartedActivity();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds of idling the main looper and sleeping 10 ms, about 15 seconds, before
        // the test fails.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static void touch(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Identical start and end points send no move event, so the gesture is a plain tap rather
        // than a drag.
        if (x1 != x2 || y1 != y2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x2, y2, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Crop2Activity with its picture loaded and the ratio list shown. */
    static Crop2Activity crop2(Intent intent) throws InterruptedException {
        Crop2Activity crop2 = Robolectric.buildActivity(Crop2Activity.class, intent).setup().get();
        RecyclerView ratios = crop2.findViewById(R.id.rv_effect2);
        // Waits until the picture is loaded, shown by a positive cropWidth, and until the ratio
        // list has bound position 2, the one tapped by the test.
        waitFor(() -> crop2.cropWidth > 0 && ratios.findViewHolderForAdapterPosition(2) != null);
        return crop2;
    }

    /** Taps the ratio at this position in the list. */
    static void tapRatio(Crop2Activity crop2, int position) {
        RecyclerView ratios = crop2.findViewById(R.id.rv_effect2);
        View item = ratios.findViewHolderForAdapterPosition(position).itemView;
        // Item left and top are in the list's own coordinates, so the tap is sent to the list at
        // the item's centre.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        touch(ratios, x, y, x, y);
    }

    @Test
    public void photoEffectReachesEditorAtChosenRatio() throws Exception {
        DashBoardActvity dashboard = dashboard();
        Intent request = openCropper(dashboard, R.id.ll_start);
        CropImageActivity cropper = cropper(request, picture(400, 300));
        cropper.findViewById(R.id.crop_button).performClick();
        Intent next = returnTo(dashboard, request, cropper);
        assertEquals(Crop2Activity.class.getName(), next.getComponent().getClassName());

        Crop2Activity crop2 = crop2(next);
        tapRatio(crop2, 2);
        crop2.findViewById(R.id.iv_export).performClick();
        Intent edit = shadowOf(crop2).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The picture reference passes unchanged from Crop2Activity to the editor, with the chosen
        // ratio giving an output size of 1280 by 853.
        assertEquals(next.getStringExtra("STRING_I_NEED"), edit.getStringExtra("STRING_I_NEED"));
        assertEquals(1280, edit.getIntExtra("xo", 0));
        assertEquals(853, edit.getIntExtra("yo", 0));
    }

    @Test
    public void blurBackSavesIntoAlbumAndOpensShare() throws Exception {
        DashBoardActvity dashboard = dashboard();
        Intent request = openCropper(dashboard, R.id.ll_blur_back);
        CropImageActivity cropper = cropper(request, picture(400, 300));
        // The user drags the window's lower right corner to the middle of the picture.
        CropImageView view = cropper.findViewById(R.id.crop_image_view);
        waitFor(() -> view.getWidth() > 0);
        // The 400 by 300 picture is scaled by the smaller fit factor and centred, so its lower
        // right corner sits at 200 and 150 scaled pixels from the view's centre; dragging it to
        // the centre leaves the upper left quarter.
        float scale = Math.min(view.getWidth() / 400f, view.getHeight() / 300f);
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // The drag starts exactly on the crop window's corner, so the window shrinks toward the
        // view centre instead of moving.
        touch(view, cx + 200 * scale, cy + 150 * scale, cx, cy);
        cropper.findViewById(R.id.crop_button).performClick();
        Intent next = returnTo(dashboard, request, cropper);
        assertEquals(ShapeBlurActivity.class.getName(), next.getComponent().getClassName());

        ShapeBlurActivity blur = Robolectric.buildActivity(ShapeBlurActivity.class, next).setup().get();
        blur.findViewById(R.id.btn_save).performClick();
        File saved = AdManager.outputFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "IntenseJalveRix"),
                saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved)) {
            png = BitmapFactory.decodeStream(in);
        }
        // Saving writes the cropped quarter: 400 by 300 halved on each side gives 200 by 150, and
        // the PNG file must have that size.
        assertEquals(200, png.getWidth());
        assertEquals(150, png.getHeight());
        // Once saved, the blur screen opens the share screen for the new file.
        assertEquals(ShareImageActivity.class.getName(),
                shadowOf(blur).getNextStartedActivity().getComponent().getClassName());
    }
}
