/*
 * Drives Crop2Activity and the dashboard's crop round trip through helpers shared with
 * CropFlowsTest. One test taps the ratio buttons and rotate on a 600 x 900 picture, and after each
 * step checks both the stored crop size and the preview bitmap. One recreates the crop screen and
 * checks that it reloads the picture and exports the same picture URI to the next screen. One
 * gives the dashboard a cancelled cropper and a cropper that cannot decode its input, and expects
 * the dashboard to start nothing.
 */
package com.jalverix.intensephotoeffect.activity;

import static com.jalverix.intensephotoeffect.activity.CropFlowsTest.cropper;
import static com.jalverix.intensephotoeffect.activity.CropFlowsTest.openCropper;
import static com.jalverix.intensephotoeffect.activity.CropFlowsTest.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Crop2Activity's ratio and rotate sizes, and the dashboard on a crop that gives no picture. */
@RunWith(RobolectricTestRunner.class)
public class CropRulesTest {

    /**
     * Checks both the size the activity stores and the bitmap it actually shows, so a ratio change
     * that updates only one of them fails.
     */
    private static void assertSize(Crop2Activity crop2, int width, int height) {
        assertEquals(width, crop2.cropWidth);
        assertEquals(height, crop2.cropHeight);
        ImageView image = crop2.findViewById(R.id.iv_image);
        Bitmap preview = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(width, preview.getWidth());
        assertEquals(height, preview.getHeight());
    }

    @Test
    public void portraitRatioIsTheMirrorAndRotateSwapsOrientation() throws Exception {
        // A 600 x 900 picture is 2:3. With the long side at 1280 the matching size is 1280 * 2 / 3
        // = 853 in integer maths, which ratio 0 must give. Rotate swaps the two sides, and the
        // square ratio 1 stays 1280 x 1280 under rotate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crop2Activity.class);
        intent.putExtra("STRING_I_NEED", CropFlowsTest.picture(600, 900).toString());
        Crop2Activity crop2 = CropFlowsTest.crop2(intent);
        CropFlowsTest.tapRatio(crop2, 0);
        assertSize(crop2, 853, 1280);
        crop2.findViewById(R.id.ll_rotate).performClick();
        assertSize(crop2, 1280, 853);
        crop2.findViewById(R.id.ll_rotate).performClick();
        assertSize(crop2, 853, 1280);
        CropFlowsTest.tapRatio(crop2, 1);
        assertSize(crop2, 1280, 1280);
        crop2.findViewById(R.id.ll_rotate).performClick();
        assertSize(crop2, 1280, 1280);
    }

    @Test
    public void aRecreatedCropScreenShowsAndExportsItsPicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crop2Activity.class);
        intent.putExtra("STRING_I_NEED", CropFlowsTest.picture(600, 900).toString());
        // recreate() destroys and rebuilds the activity, so the picture must come back from the
        // intent extra alone.
        ActivityController<Crop2Activity> controller =
                Robolectric.buildActivity(Crop2Activity.class, intent).setup().recreate();
        Crop2Activity crop2 = controller.get();
        // The size is set only once loading ends, so the test polls. The height check then expects
        // 3/2 of the width, as for 600 x 900.
        CropFlowsTest.waitFor(() -> crop2.cropWidth > 0);
        assertSize(crop2, crop2.cropWidth, crop2.cropWidth * 3 / 2);
        AdManager.cropMode = "effect"; // as the dashboard's button sets it
        crop2.findViewById(R.id.iv_export).performClick();
        // Export starts the next screen later on the looper, and the edit intent must carry the
        // same picture URI string it was given.
        CropFlowsTest.waitFor(() -> Shadows.shadowOf(crop2).peekNextStartedActivity() != null);
        Intent edit = Shadows.shadowOf(crop2).getNextStartedActivity();
        assertEquals(intent.getStringExtra("STRING_I_NEED"), edit.getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void dashboardOpensNothingAfterACancelledOrFailedCrop() throws Exception {
        DashBoardActvity dashboard = CropFlowsTest.dashboard();
        Intent request = openCropper(dashboard, R.id.ll_start);
        CropImageActivity cancelled = cropper(request, CropFlowsTest.picture(400, 300));
        // Back in the cropper ends it with RESULT_CANCELED. returnTo hands that result to the
        // dashboard, which must start no activity.
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(cancelled).getResultCode());
        assertNull(returnTo(dashboard, request, cancelled));

        // Text bytes under a .png name cannot be decoded, so the cropper finishes itself at once
        // with a non-OK code and an error in its result intent.
        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
        Files.write(notAPicture.toPath(), "not a picture".getBytes());
        request = openCropper(dashboard, R.id.ll_blur_back);
        CropImageActivity failed = cropper(request, Uri.fromFile(notAPicture));
        assertTrue(failed.isFinishing());
        assertEquals(204, Shadows.shadowOf(failed).getResultCode());
        assertNotNull(CropImage.getActivityResult(Shadows.shadowOf(failed).getResultIntent()).getError());
        assertNull(returnTo(dashboard, request, failed));
    }
}
