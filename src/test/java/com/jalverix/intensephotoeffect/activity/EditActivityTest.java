/*
 * Runs EditActivity under Robolectric on a one-colour PNG written to the cache, started with the
 * extras Crop2Activity passes, and drives it by clicks and raw touch events. The static helpers
 * share a paused Choreographer and the main looper. Every wait advances the looper clock in 20 ms
 * steps and sleeps briefly in real time so background loads can finish. A test acts only after
 * editor() has seen the background scan end. Tests check text, sticker, effect, texture, overlay
 * and save results through view fields, shown bitmaps and pixels of the saved PNG.
 */
package com.jalverix.intensephotoeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The editor's text, stickers, effects and save, started as Crop2Activity starts it. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /** The last editor's controller, for its lifecycle. */
    static ActivityController<EditActivity> controller;

    /** The editor on a w x h picture of one colour, once its background scan has ended. */
    static EditActivity editor(int w, int h, int color) throws Exception {
        // The editor's spin animators start each other for ever: draw frames only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // The file name is fixed, so each call overwrites the previous test's picture.
        File file = picture(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), w, h, color);
        // xo and yo carry the picture's width and height alongside its URI, as the crop screen
        // sends them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("STRING_I_NEED", Uri.fromFile(file).toString())
                .putExtra("xo", w).putExtra("yo", h);
        // setup() runs create, start and resume and makes the window visible. The static
        // controller keeps the activity for later lifecycle calls.
        controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        EditActivity editor = controller.get();
        // Keeping the current animator lets the wait below notice when the field is replaced,
        // which marks the end of the background scan.
        ObjectAnimator first = editor.slowSpinAnimator;
        waitFor(() -> editor.slowSpinAnimator != first);
        return editor;
    }

    /** Writes a w x h picture of one colour to this file. */
    static File picture(File file, int w, int h, int color) throws Exception {
        // PNG is lossless, so tests can compare exact pixel values read back from the file.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Polls up to 300 times. Each round advances the paused looper clock by 20 ms, then sleeps 10
     * ms of real time so worker threads can post their results. That gives about 6 s of looper
     * time before the test fails.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Lets the clock and background loads run on for a while. */
    static void settle() throws InterruptedException {
        // Same steps as waitFor but with no condition: 30 rounds, 600 ms of looper time. It is
        // used where the test must show that nothing happened.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Runs the next frames: a shown window holds its other messages back until it is laid out. */
    static void frames() {
        // One 100 ms step of the looper clock lets the paused choreographer run the pending layout
        // and draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void touch(View view, long time, int action, float x, float y) {
        // Down time and event time are the same and meta state is 0. The coordinates are taken in
        // the receiving view's own space.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /** Taps the item at this position of a list, once the list shows it. */
    static RecyclerView.ViewHolder tap(EditActivity editor, int list, int position)
            throws InterruptedException {
        RecyclerView recycler = editor.findViewById(list);
        // Two taps on one list within the double-tap time would make a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A list lays out its rows only after frames run, so the holder may be null at first.
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        // The row's centre in the list's coordinates, where the touch is sent.
        float x = holder.itemView.getLeft() + holder.itemView.getWidth() / 2f;
        float y = holder.itemView.getTop() + holder.itemView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(recycler, t, MotionEvent.ACTION_DOWN, x, y);
        // A 50 ms press counts as a tap rather than a long press.
        touch(recycler, t + 50, MotionEvent.ACTION_UP, x, y);
        return holder;
    }

    static TextView addText(EditActivity editor, String text) {
        // Opens the text tool and its entry box. Done turns the entered text into a new TextView,
        // appended last to textViews.
        editor.findViewById(R.id.iv_texttool).performClick();
        editor.findViewById(R.id.ll_addtext).performClick();
        editor.editText.setText(text);
        editor.findViewById(R.id.tv_done).performClick();
        return editor.textViews.get(editor.textViews.size() - 1);
    }

    /** Opens the sticker tool, the first pack, and places that pack's first sticker. */
    static ImageView addSticker(EditActivity editor) throws InterruptedException {
        editor.findViewById(R.id.iv_logotool).performClick();
        // The first tap opens pack 0's stickers in the same list. The second, taken after the list
        // redraws, places that pack's first sticker.
        tap(editor, R.id.recycler_logo, 0);
        int before = editor.imageViews.size();
        tap(editor, R.id.recycler_logo, 0);
        // The sticker is added after its bitmap loads, so the count is polled. The new view sits
        // at the index equal to the old size.
        waitFor(() -> editor.imageViews.size() > before);
        return editor.imageViews.get(before);
    }

    /** Where the background picture is drawn on the canvas. */
    static RectF drawn(EditActivity editor) {
        Bitmap picture = editor.backgroundBitmap;
        RectF drawn = new RectF(0, 0, picture.getWidth(), picture.getHeight());
        // The image matrix maps the bitmap's own bounds to the rectangle the view draws it in, in
        // the view's coordinates.
        editor.backgroundImage.getImageMatrix().mapRect(drawn);
        return drawn;
    }

    static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view shows anything but a BitmapDrawable. Tests compare
        // these objects with != to tell a new bitmap from the old one.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Drags the selector handle from (dx1, dy1) to (dx2, dy2) around the centre of the view. */
    static void dragHandle(EditActivity editor, int handle, View view,
                           float dx1, float dy1, float dx2, float dy2) {
        int[] o = new int[2];
        // The centre is taken in window coordinates: the canvas's offset in the window plus the
        // view's position within the canvas. The handle is fed these values, which also become the
        // events' raw coordinates.
        editor.canvasFrame.getLocationInWindow(o);
        float cx = o[0] + view.getX() + view.getWidth() / 2f;
        float cy = o[1] + view.getY() + view.getHeight() / 2f;
        View button = editor.findViewById(handle);
        long t = SystemClock.uptimeMillis();
        touch(button, t, MotionEvent.ACTION_DOWN, cx + dx1, cy + dy1);
        // A single move step goes from start to end point, so only the two end points matter.
        touch(button, t + 30, MotionEvent.ACTION_MOVE, cx + dx2, cy + dy2);
        touch(button, t + 60, MotionEvent.ACTION_UP, cx + dx2, cy + dy2);
    }

    @Test
    public void textAddEditStyleMoveAndDelete() throws Exception {
        // Every test here starts from a 400 x 300 picture in one red.
        EditActivity editor = editor(400, 300, Color.rgb(200, 60, 40));
        TextView text = addText(editor, "Hello");
        assertEquals(editor.canvasFrame, text.getParent());
        editor.findViewById(R.id.ll_fonttext).performClick();
        Typeface before = text.getTypeface();
        tap(editor, R.id.recycler_view, 0);
        assertNotSame(before, text.getTypeface());
        editor.findViewById(R.id.ll_colortext).performClick();
        tap(editor, R.id.recycler_view_color, 0);
        // 0xFFFAFAFA is the colour the first palette entry gives the text.
        assertEquals(0xFFFAFAFA, text.getCurrentTextColor());
        editor.findViewById(R.id.ll_opacitytext).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBar1)).setProgress(100);
        // Seek progress maps straight to the text colour's alpha: 100 gives alpha 100.
        assertEquals(100, Color.alpha(text.getCurrentTextColor()));
        // Lets the new layout run so the text view has a size and position before it is touched.
        frames();

        // A double tap opens the text again in the second entry box; Done puts it back, aligned right.
        long t = SystemClock.uptimeMillis();
        // Two tap pairs 150 ms apart fall inside the double-tap time. The point is in the text
        // view's own coordinates.
        touch(text, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(text, t + 50, MotionEvent.ACTION_UP, 100, 100);
        touch(text, t + 150, MotionEvent.ACTION_DOWN, 100, 100);
        touch(text, t + 200, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_edittext2).getVisibility());
        // While it is being edited the text is out of textViews, and Done adds it back as entry 0.
        assertTrue(editor.textViews.isEmpty());
        editor.editText2.setText("World");
        editor.findViewById(R.id.tv_right).performClick();
        editor.findViewById(R.id.tv_done).performClick();
        TextView edited = editor.textViews.get(0);
        assertEquals("World", edited.getText().toString());
        assertEquals(Gravity.RIGHT, edited.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // The opacity set before the edit survives it.
        assertEquals(100, Color.alpha(edited.getCurrentTextColor()));
        frames();

        // Move it, then turn it a quarter and grow it through the selector's handles.
        float x = edited.getX();
        float y = edited.getY();
        t = SystemClock.uptimeMillis();
        // A drag of (+30, +20) in the view's coordinates must move the view by exactly that much.
        touch(edited, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(edited, t + 30, MotionEvent.ACTION_MOVE, 130, 120);
        touch(edited, t + 60, MotionEvent.ACTION_UP, 130, 120);
        assertEquals(x + 30, edited.getX(), 0.01);
        assertEquals(y + 20, edited.getY(), 0.01);
        frames();
        // Relative to the view's centre, the handle goes from straight right (50, 0) to straight
        // down (0, 50). With screen y pointing down, that is a 90-degree turn.
        dragHandle(editor, R.id.tv_selectorR, edited, 50, 0, 0, 50);
        assertEquals(90, edited.getRotation(), 0.01);
        float size = edited.getTextSize();
        // The handle moves from 50 to 100 px right of the centre, and the text size grows by 10.
        dragHandle(editor, R.id.tv_selectorS, edited, 50, 0, 100, 0);
        assertEquals(size + 10, edited.getTextSize(), 0.01);

        // The selector's X removes the selected text both from the list and from the canvas.
        editor.findViewById(R.id.tv_selectorX).performClick();
        assertTrue(editor.textViews.isEmpty());
        assertEquals(-1, editor.canvasFrame.indexOfChild(edited));
    }

    @Test
    public void stickerFromPackColouredFadedTurnedAndDeleted() throws Exception {
        EditActivity editor = editor(400, 300, Color.rgb(200, 60, 40));
        editor.findViewById(R.id.iv_logotool).performClick();
        // The first tap opens pack 1 and the second places its first sticker.
        tap(editor, R.id.recycler_logo, 1);
        tap(editor, R.id.recycler_logo, 1);
        waitFor(() -> editor.imageViews.size() == 1);
        ImageView sticker = editor.imageViews.get(0);
        assertEquals(editor.canvasFrame, sticker.getParent());
        // The new sticker becomes selected, and the colour controls appear for it.
        assertEquals(0, editor.selectedStickerIndex);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_colorchange).getVisibility());

        Bitmap plain = shown(sticker);
        // The sticker's centre pixel is read before and after each change.
        int cx = plain.getWidth() / 2;
        int cy = plain.getHeight() / 2;
        // The second pack, "squares", holds square_green and square_yellow.
        assertEquals(Color.rgb(253, 216, 53), plain.getPixel(cx, cy));
        tap(editor, R.id.recycler_view_color, 0);
        // The first palette colour recolours the sticker's centre to 0xFFFAFAFA.
        assertEquals(0xFFFAFAFA, shown(sticker).getPixel(cx, cy));
        ((SeekBar) editor.findViewById(R.id.seekBar1)).setProgress(128);
        // Progress 128 fades the sticker to alpha 128, with 1 of slack for rounding.
        assertEquals(128, Color.alpha(shown(sticker).getPixel(cx, cy)), 1);

        editor.findViewById(R.id.iv_rotatetool).performClick();
        SeekBar angle = editor.findViewById(R.id.seekBar2);
        // Each axis button picks which rotation the single seek bar sets, and earlier axes keep
        // their values. Progress 25, 50 and 75 give 90, 180 and 270 degrees, so the bar spans 0 to
        // 360 at 3.6 degrees per step.
        editor.findViewById(R.id.ll_rotate_x).performClick();
        angle.setProgress(25);
        editor.findViewById(R.id.ll_rotate_y).performClick();
        angle.setProgress(50);
        editor.findViewById(R.id.ll_rotate_z).performClick();
        angle.setProgress(75);
        assertEquals(90, sticker.getRotationX(), 0.01);
        assertEquals(180, sticker.getRotationY(), 0.01);
        assertEquals(270, sticker.getRotation(), 0.01);

        editor.findViewById(R.id.tv_selectorX).performClick();
        assertTrue(editor.imageViews.isEmpty());
        assertEquals(-1, editor.canvasFrame.indexOfChild(sticker));
    }

    @Test
    public void effectsRunThroughTheRenderer() throws Exception {
        EditActivity editor = editor(400, 300, Color.rgb(200, 60, 40));
        ImageView sticker = addSticker(editor);
        Bitmap plain = shown(sticker);
        // With the sticker selected, the 3D filter list acts on it. The renderer returns a new
        // bitmap object whose pixels still equal the original.
        editor.findViewById(R.id.tv_filter3d).performClick();
        tap(editor, R.id.recycler_overlay, 1);
        waitFor(() -> shown(sticker) != plain);
        assertTrue(shown(sticker).sameAs(plain));

        // A tap on the empty canvas leaves the sticker; the effects then go to the background.
        long t = SystemClock.uptimeMillis();
        touch(editor.canvasFrame, t, MotionEvent.ACTION_DOWN, 2, 2);
        touch(editor.canvasFrame, t + 50, MotionEvent.ACTION_UP, 2, 2);
        // -1 means no sticker is selected.
        assertEquals(-1, editor.selectedStickerIndex);
        Bitmap source = editor.backgroundBitmap;
        editor.findViewById(R.id.iv_filtertool).performClick();
        // With no selection the filter goes to the background, again as a new bitmap with the
        // source's pixels.
        tap(editor, R.id.recycler_view2, 1);
        waitFor(() -> shown(editor.backgroundImage) != source);
        assertTrue(shown(editor.backgroundImage).sameAs(source));
        Bitmap filtered = shown(editor.backgroundImage);
        // A gradient swaps in another bitmap object at once, with no waiting.
        tap(editor, R.id.recycler_view3, 2);
        assertNotSame(filtered, shown(editor.backgroundImage));
        Bitmap gradient = shown(editor.backgroundImage);
        editor.findViewById(R.id.iv_rotatetool).performClick();
        editor.findViewById(R.id.ll_contrast).performClick();
        SeekBar level = editor.findViewById(R.id.seekBar2);
        level.setProgress(60);
        // setProgress does not call onStopTrackingTouch, so the test calls it to make the contrast
        // apply.
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        assertNotSame(gradient, shown(editor.backgroundImage));
        // The contrast result is a new object whose pixels still match the source.
        assertTrue(shown(editor.backgroundImage).sameAs(source));

        editor.findViewById(R.id.iv_backtool).performClick();
        RecyclerView textures = editor.findViewById(R.id.recycler_back);
        // The texture list holds three entries. Position 0 is the entry that removes a texture, as
        // the next test shows.
        assertEquals(3, textures.getAdapter().getItemCount());
    }

    @Test
    public void aTextureShowsOverThePictureAndTheEmptyEntryRemovesIt() throws Exception {
        int red = Color.rgb(200, 60, 40);
        EditActivity editor = editor(400, 300, red);
        editor.findViewById(R.id.iv_backtool).performClick();
        tap(editor, R.id.recycler_back, 1);
        // The centre of the drawn picture in canvas coordinates, which the bitmap from captureView
        // shares.
        int x = (int) drawn(editor).centerX();
        int y = (int) drawn(editor).centerY();
        // The texture loads in the background, so the test polls until that canvas pixel is no
        // longer plain red.
        waitFor(() -> EditActivity.captureView(editor.canvasFrame).getPixel(x, y) != red);
        // texture_brown is (120, 80, 50) at half alpha: the picture shows through.
        int mixed = EditActivity.captureView(editor.canvasFrame).getPixel(x, y);
        // Each channel is half picture, half texture: red (200 + 120) / 2 = 160 and green (60 +
        // 80) / 2 = 70, with 2 of slack for rounding.
        assertEquals(160, Color.red(mixed), 2);
        assertEquals(70, Color.green(mixed), 2);
        // Cleared so that the read below sees the file this save writes.
        AdManager.outputFile = null;
        editor.findViewById(R.id.ib_next).performClick();
        Bitmap png = BitmapFactory.decodeFile(AdManager.outputFile.getPath());
        // The saved PNG's centre has the same mixed colour, so the texture is part of the output.
        assertEquals(mixed, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        // The entry at position 0 brings back the plain picture at once.
        tap(editor, R.id.recycler_back, 0);
        assertEquals(red, EditActivity.captureView(editor.canvasFrame).getPixel(x, y));
    }

    @Test
    public void aPictureFromTheGalleryOrTheCameraBecomesASticker() throws Exception {
        EditActivity editor = editor(400, 300, Color.rgb(200, 60, 40));
        // The overlay tool asks in a dialog whether to use the camera or the gallery. The negative
        // button picks the gallery, started for result with request code 11 through a chooser that
        // wraps the pick intent.
        editor.findViewById(R.id.iv_overlaytool).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        frames();
        IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(11, gallery.requestCode);
        Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A cancelled pick adds nothing; a picked picture is laid on the canvas.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        // Runs the looper on so that a late add would show up before the empty check.
        settle();
        assertTrue(editor.imageViews.isEmpty());
        File blue = picture(new File(editor.getCacheDir(), "blue.png"), 60, 40, Color.BLUE);
        // A picked file URI in the result data becomes a new sticker on the canvas, with the
        // picture's pixels.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(blue)));
        waitFor(() -> editor.imageViews.size() == 1);
        assertEquals(editor.canvasFrame, editor.imageViews.get(0).getParent());
        assertEquals(Color.BLUE, shown(editor.imageViews.get(0)).getPixel(5, 5));

        // Registers an app for the capture action so the camera intent resolves and the editor
        // starts it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(editor.getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The positive button picks the camera: request code 12, with the output sent to a URI
        // under the app's provider authority.
        editor.findViewById(R.id.iv_overlaytool).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames();
        IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(12, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(editor.getPackageName() + ".provider", output.getAuthority());
        // Plays the camera's part by writing the photo to photoPath, where the editor reads it
        // back. The result carries no data.
        picture(new File(editor.photoPath), 60, 40, Color.GREEN);
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitFor(() -> editor.imageViews.size() == 2);
        assertEquals(Color.GREEN, shown(editor.imageViews.get(1)).getPixel(5, 5));
    }

    @Test
    public void saveWritesTheDrawnPartIntoTheAlbumAndOpensShare() throws Exception {
        int red = Color.rgb(200, 60, 40);
        EditActivity editor = editor(400, 300, red);
        addText(editor, "Hi");
        addSticker(editor);
        // The new sticker is still selected, so the filter applies to the sticker, which the wait
        // below detects.
        editor.findViewById(R.id.iv_filtertool).performClick();
        Bitmap before = shown(editor.imageViews.get(0));
        tap(editor, R.id.recycler_view2, 1);
        waitFor(() -> shown(editor.imageViews.get(0)) != before);
        // Cleared so that the save below must set it.
        AdManager.outputFile = null;

        editor.findViewById(R.id.ib_next).performClick();
        File saved = AdManager.outputFile;
        // The file is saved into the IntenseJalveRix folder of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "IntenseJalveRix"),
                saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        RectF drawn = drawn(editor);
        // The cut is right minus left of the drawn pixels: one less than the drawn size.
        assertEquals(Math.round(drawn.width()) - 1, png.getWidth());
        assertEquals(Math.round(drawn.height()) - 1, png.getHeight());
        // The corners show the red picture, while the centre holds the text and the sticker, so it
        // differs.
        assertEquals(red, png.getPixel(0, 0));
        assertEquals(red, png.getPixel(png.getWidth() - 1, png.getHeight() - 1));
        assertFalse(red == png.getPixel(png.getWidth() / 2, png.getHeight() / 2));

        // No ad is ever available, so the share screen opens once the ad has failed.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(new ComponentName(editor, ShareImageActivity.class), share.getComponent());
        // A freshly built album lists the saved file's path.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertTrue(album.albumPaths.contains(saved.getPath()));
    }
}
