/*
 * Robolectric tests for the rules EditActivity keeps while editing. Each test builds an editor
 * over a solid-colour picture with the shared helpers from EditActivityTest and drives it only
 * through its views. The tests cover several rules: deleting the selected text or sticker clears
 * the selection and shifts later items down, opacity changes stay on the item they were made for,
 * a double tap re-opens a text over its own place, locked stickers and filters do nothing, and
 * saving either crops to the picture or refuses an empty canvas. Private fields are read by
 * reflection where the activity exposes nothing.
 */
package com.jalverix.intensephotoeffect.activity;

import static com.jalverix.intensephotoeffect.activity.EditActivityTest.addSticker;
import static com.jalverix.intensephotoeffect.activity.EditActivityTest.addText;
import static com.jalverix.intensephotoeffect.activity.EditActivityTest.controller;
import static com.jalverix.intensephotoeffect.activity.EditActivityTest.drawn;
import static com.jalverix.intensephotoeffect.activity.EditActivityTest.editor;
import static com.jalverix.intensephotoeffect.activity.EditActivityTest.frames;
import static com.jalverix.intensephotoeffect.activity.EditActivityTest.settle;
import static com.jalverix.intensephotoeffect.activity.EditActivityTest.shown;
import static com.jalverix.intensephotoeffect.activity.EditActivityTest.tap;
import static com.jalverix.intensephotoeffect.activity.EditActivityTest.touch;
import static com.jalverix.intensephotoeffect.activity.EditActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.adapter.FilterListAdapter;
import com.jalverix.intensephotoeffect.adapter.StickerAdapter;
import com.jalverix.intensephotoeffect.ads.AdManager;
import com.jalverix.intensephotoeffect.model.DataItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The rules the editor's jobs rest on: selection after a delete, locks, and the cut on save. */
@RunWith(RobolectricTestRunner.class)
public class EditRulesTest {

    /**
     * Sends a down and, 50 ms later, an up at the same point (50, 50) in the view's own
     * coordinates, so the view sees a single tap that selects it rather than a drag.
     */
    static void press(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, t + 50, MotionEvent.ACTION_UP, 50, 50);
    }

    /**
     * Reads the private selectedTextIndex by reflection. It is -1 when no text is selected,
     * otherwise the text's position in editor.textViews.
     */
    static int textIndex(EditActivity editor) throws ReflectiveOperationException {
        Field field = EditActivity.class.getDeclaredField("selectedTextIndex");
        field.setAccessible(true);
        return field.getInt(editor);
    }

    /**
     * The editor holds two texts and one sticker. Deleting text 0 leaves "Two" alone at index 0,
     * so pressing it afterwards must give index 0, not 1. Selecting a sticker must clear the text
     * selection, so that only one kind is ever selected at a time.
     */
    @Test
    public void deleteClearsTheSelectionAndLaterIndicesShift() throws Exception {
        EditActivity editor = editor(400, 300, Color.rgb(200, 60, 40));
        TextView first = addText(editor, "One");
        TextView second = addText(editor, "Two");
        ImageView sticker = addSticker(editor);
        assertEquals(-1, textIndex(editor));

        press(first);
        assertEquals(0, textIndex(editor));
        assertEquals(-1, editor.selectedStickerIndex);
        // tv_selectorX deletes whatever is selected. Here that is the first text, which must also
        // leave canvasFrame, not only the list.
        editor.findViewById(R.id.tv_selectorX).performClick();
        assertEquals(1, editor.textViews.size());
        assertEquals(-1, textIndex(editor));
        assertEquals(-1, editor.canvasFrame.indexOfChild(first));

        press(second);
        assertEquals(0, textIndex(editor));
        // Pressing the sticker moves the selection across: the text index drops to -1 and the
        // sticker index becomes 0.
        press(sticker);
        assertEquals(-1, textIndex(editor));
        assertEquals(0, editor.selectedStickerIndex);
        editor.findViewById(R.id.tv_selectorX).performClick();
        assertTrue(editor.imageViews.isEmpty());
        assertEquals(-1, editor.selectedStickerIndex);

        // With nothing selected the tools change nothing, and a second delete removes nothing.
        int colour = second.getCurrentTextColor();
        ((SeekBar) editor.findViewById(R.id.seekBar1)).setProgress(10);
        // After a delete the selection is -1 on both sides, so this click and the opacity change
        // just before it must fall on nothing rather than on the remaining text.
        editor.findViewById(R.id.tv_selectorX).performClick();
        assertEquals(colour, second.getCurrentTextColor());
        assertEquals(1, editor.textViews.size());
        assertSame(second, editor.textViews.get(0));
    }

    /**
     * The opacity seek bar works on the newest or selected item. Adding another sticker must not
     * carry the value over or reset the earlier item. The asserts show that progress maps straight
     * to alpha: 180 gives alpha 180 at the sticker's centre, with a tolerance of 1 for rounding in
     * the drawn bitmap.
     */
    @Test
    public void aPlacedStickerLeavesTheFadedStickerOrTextAsItWas() throws Exception {
        EditActivity editor = editor(400, 300, Color.rgb(200, 60, 40));
        SeekBar opacity = editor.findViewById(R.id.seekBar1);
        ImageView faded = addSticker(editor);
        opacity.setProgress(180);
        addSticker(editor);
        Bitmap shown = shown(faded);
        assertEquals(180, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)), 1);
        // A text faded to 100 must keep alpha 100 when a sticker is placed after it.
        TextView text = addText(editor, "Hi");
        opacity.setProgress(100);
        addSticker(editor);
        assertEquals(100, Color.alpha(text.getCurrentTextColor()));
    }

    /**
     * Done commits the value and Close reverts it. Setting 140 and pressing Done, then 60 and
     * pressing Close, must leave 140, the value from before the panel was last opened, not the
     * original full alpha.
     */
    @Test
    public void opacityCloseRestoresTheAlphaTheTextHad() throws Exception {
        EditActivity editor = editor(400, 300, Color.rgb(200, 60, 40));
        TextView text = addText(editor, "Hi");
        SeekBar opacity = editor.findViewById(R.id.seekBar1);
        editor.findViewById(R.id.ll_opacitytext).performClick();
        opacity.setProgress(140);
        editor.findViewById(R.id.tv_opacitydone).performClick();
        editor.findViewById(R.id.ll_opacitytext).performClick();
        opacity.setProgress(60);
        editor.findViewById(R.id.tv_opacityclose).performClick();
        assertEquals(140, Color.alpha(text.getCurrentTextColor()));
    }

    @Test
    public void aReEditedTextOpensOverItsPlace() throws Exception {
        EditActivity editor = editor(400, 300, Color.rgb(200, 60, 40));
        TextView text = addText(editor, "Hello");
        // Lets layout run so that getX, getWidth and the others hold real values. The centre is
        // taken in the parent's coordinates before the text is replaced.
        frames();
        float cx = text.getX() + text.getWidth() / 2f;
        float cy = text.getY() + text.getHeight() / 2f;
        // A double tap opens the retyping box centred on the text it replaces.
        long t = SystemClock.uptimeMillis();
        // Four events 100 ms apart alternate down, up, down, up at (20, 20), which makes a double
        // tap on the text.
        for (int i = 0; i < 4; i++) {
            touch(text, t + 100 * i, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 20, 20);
        }
        frames();
        View box = editor.findViewById(R.id.ll_edittext2);
        // The box's centre must fall within 1 px of the old text's centre on both axes.
        assertEquals(cx, box.getX() + box.getWidth() / 2f, 1);
        assertEquals(cy, box.getY() + box.getHeight() / 2f, 1);
    }

    @Test
    public void lockedStickersShowTheLockAndAreNotPlaced() throws Exception {
        EditActivity editor = editor(400, 300, Color.rgb(200, 60, 40));
        editor.findViewById(R.id.iv_logotool).performClick();
        // The first tap on the logo list leaves a StickerAdapter on recycler_logo, which the cast
        // on the next lines relies on.
        tap(editor, R.id.recycler_logo, 0);
        // Only the first sticker of a pack is free from here on; no unlock flag is set.
        RecyclerView list = editor.findViewById(R.id.recycler_logo);
        StickerAdapter stickers = (StickerAdapter) list.getAdapter();
        // With a free count of 1, position 0 is free and position 1 and later are locked.
        stickers.setFreeCount(1);
        stickers.notifyDataSetChanged();
        StickerAdapter.StickerViewHolder locked =
                (StickerAdapter.StickerViewHolder) tap(editor, R.id.recycler_logo, 1);
        assertEquals(View.VISIBLE, locked.lockIcon.getVisibility());
        // Runs pending work, so a sticker added in the background would show up before imageViews
        // is checked.
        settle();
        assertTrue(editor.imageViews.isEmpty());
        StickerAdapter.StickerViewHolder free =
                (StickerAdapter.StickerViewHolder) tap(editor, R.id.recycler_logo, 0);
        assertEquals(View.INVISIBLE, free.lockIcon.getVisibility());
        // The free sticker is added asynchronously. Settling again and then checking for exactly
        // one shows that the tap did not add it twice.
        waitFor(() -> editor.imageViews.size() == 1);
        settle();
        assertEquals(1, editor.imageViews.size());
    }

    @Test
    public void filtersFrom108OnAreLocked() throws Exception {
        EditActivity editor = editor(400, 300, Color.rgb(200, 60, 40));
        // filterItems is private. Growing the live list makes positions 107 and 108 exist, so the
        // lock boundary can be tested with whatever filter list the app ships.
        Field field = EditActivity.class.getDeclaredField("filterItems");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<DataItem> filters = (List<DataItem>) field.get(editor);
        // Padding copies the genre of item 1 and gives an empty third argument, so the list must
        // already hold at least two items.
        while (filters.size() < 110) {
            filters.add(new DataItem("Filter " + filters.size(), filters.get(1).getGenre(), ""));
        }
        editor.findViewById(R.id.iv_filtertool).performClick();
        RecyclerView list = editor.findViewById(R.id.recycler_view2);
        list.getAdapter().notifyDataSetChanged();
        // Scrolling first makes sure a view holder is bound at position 108 before tap looks it
        // up.
        list.scrollToPosition(108);
        Bitmap source = shown(editor.backgroundImage);
        FilterListAdapter.FilterViewHolder locked =
                (FilterListAdapter.FilterViewHolder) tap(editor, R.id.recycler_view2, 108);
        assertEquals(View.VISIBLE, locked.lockIcon.getVisibility());
        settle();
        // The locked filter must leave the background showing the very same Bitmap instance, so
        // the check is by identity.
        assertSame(source, shown(editor.backgroundImage));
        FilterListAdapter.FilterViewHolder free =
                (FilterListAdapter.FilterViewHolder) tap(editor, R.id.recycler_view2, 107);
        assertEquals(View.INVISIBLE, free.lockIcon.getVisibility());
        // A free filter swaps in a new bitmap, so the test waits until the shown instance differs
        // from the source.
        waitFor(() -> shown(editor.backgroundImage) != source);
    }

    /**
     * A 200×400 picture on the canvas is fitted with empty space on the left and right. drawn is
     * its rectangle on the canvas. The saved PNG must be that rectangle's rounded size minus one
     * pixel in each direction (a width of 150.4 gives 149), and its opposite corners must both be
     * picture green, so no empty margin is kept.
     */
    @Test
    public void saveCutsTheCanvasToThePictureBetweenItsMargins() throws Exception {
        int green = Color.rgb(40, 160, 60);
        EditActivity editor = editor(200, 400, green);
        RectF drawn = drawn(editor);
        assertTrue(drawn.left > 10); // the canvas is empty left and right of the picture
        // Clearing outputFile makes the decode below read the file this save produced, never one
        // left by an earlier test.
        AdManager.outputFile = null;
        editor.findViewById(R.id.ib_next).performClick();
        Bitmap png = BitmapFactory.decodeFile(AdManager.outputFile.getPath());
        assertEquals(Math.round(drawn.width()) - 1, png.getWidth());
        assertEquals(Math.round(drawn.height()) - 1, png.getHeight());
        assertEquals(green, png.getPixel(0, 0));
        assertEquals(green, png.getPixel(png.getWidth() - 1, png.getHeight() - 1));
    }

    @Test
    public void aCanvasWithNothingDrawnSavesNothing() throws Exception {
        // A fully transparent picture has nothing drawn. Pressing next must write no file, start
        // no activity and leave the editor open.
        EditActivity editor = editor(300, 300, Color.TRANSPARENT);
        AdManager.outputFile = null;
        editor.findViewById(R.id.ib_next).performClick();
        settle();
        assertNull(AdManager.outputFile);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void leavingTheEditorStopsItsSpin() throws Exception {
        EditActivity editor = editor(300, 300, Color.rgb(200, 60, 40));
        // controller is the static ActivityController from EditActivityTest that built this
        // editor. Running it through destroy must stop both spin animators.
        controller.pause().stop().destroy();
        settle();
        assertFalse(editor.slowSpinAnimator.isStarted());
        assertFalse(editor.fastSpinAnimator.isStarted());
    }
}
