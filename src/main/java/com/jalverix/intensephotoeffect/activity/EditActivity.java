/*
 * Runs the photo editing screen. It loads the image named by the launching intent, crops it to the
 * aspect ratio given by two int extras and shows it as the background. The user can then lay text
 * views and picture stickers over it and change them with lookup filters, duotone gradients,
 * brightness, contrast and saturation, tints, opacity, rotation and textures. Editing actions
 * share state: selectedTextIndex or selectedStickerIndex picks the target in textViews or
 * imageViews, selectorFrame is the single selection box moved over that target, and currentBitmap
 * or backgroundBitmap is the source most effects are recomputed from. onCreate wires every button,
 * picker and gesture, and a worker thread scans the shown background for its non-transparent
 * bounds while the next button is disabled. The next button captures canvasFrame, crops it to
 * those bounds and hands the PNG to saveBitmap, which ends on the share screen, either directly or
 * after an interstitial ad.
 */
package com.jalverix.intensephotoeffect.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.jalverix.intensephotoeffect.Custom.CustomFrame;
import com.jalverix.intensephotoeffect.Custom.ItemAdapter;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.adapter.BackgroundListAdapter;
import com.jalverix.intensephotoeffect.adapter.ColorListAdapter;
import com.jalverix.intensephotoeffect.adapter.FilterListAdapter;
import com.jalverix.intensephotoeffect.adapter.FontListAdapter;
import com.jalverix.intensephotoeffect.adapter.GradientAdapter;
import com.jalverix.intensephotoeffect.adapter.OverlayAdapter;
import com.jalverix.intensephotoeffect.adapter.StickerAdapter;
import com.jalverix.intensephotoeffect.ads.AdCallback;
import com.jalverix.intensephotoeffect.ads.AdManager;
import com.jalverix.intensephotoeffect.config.AppConfig;
import com.jalverix.intensephotoeffect.filter.BlendWithBitmapFilter;
import com.jalverix.intensephotoeffect.filter.DuotoneFilter;
import com.jalverix.intensephotoeffect.model.DataItem;
import com.jalverix.intensephotoeffect.model.Warna;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class EditActivity extends AppCompatActivity {
    /**
     * Set true by the global layout listener while the content root is more than 200 dp shorter
     * than the window's root view, and set back to false once it grows again. Because it is
     * static, every instance of this activity shares one value. Deleting, tapping the canvas to
     * deselect, and re-editing text by double tap all do nothing while it is true.
     */
    static boolean keyboardVisible;
    /**
     * True only while applyGradientFilter is running; a gradient tap that arrives while it is set
     * is skipped rather than queued.
     */
    static boolean isApplyingFilter;
    /**
     * Index into imageViews of the selected sticker, or -1 when no sticker is selected. At -1 the
     * effect handlers work on the background image instead. The code that selects a sticker also
     * sets selectedTextIndex to -1.
     */
    int selectedStickerIndex = -1;
    /**
     * Text size in pixels read when the scale handle is pressed on a text view. Each move adds to
     * this start value rather than to the current size, so the size depends only on how far the
     * finger is from the text centre compared with where the press began.
     */
    private double startTextSize = 0.0;
    ImageView nextButton;
    /**
     * Image location from the intent extra STRING_I_NEED, parsed into imageUri. It stays null when
     * the intent carries no extras, and then no background is loaded.
     */
    String imagePath;
    /** The file openCamera hands the camera, read back for request 12. */
    String photoPath;
    /**
     * Source bitmap for the selected sticker, or for the background once it is cropped. Effect
     * handlers read it and write their output to an ImageView without replacing it, so moving a
     * slider twice recomputes from the same base. Several tool buttons reset it from the selected
     * sticker's displayed drawable, which makes the result shown at that moment the new base.
     */
    Bitmap currentBitmap;
    /**
     * Every sticker ImageView added to canvasFrame, in insertion order. selectedStickerIndex
     * indexes this list, so removing an entry shifts the indexes of the entries after it.
     */
    ArrayList<ImageView> imageViews = new ArrayList<>();
    /**
     * Every committed text view on canvasFrame, indexed by selectedTextIndex. Removals shift the
     * later indexes, which is why callers reset the index after removing an entry.
     */
    ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Container that text views and stickers are added to and that the next button renders into a
     * bitmap. Touch positions are converted into its coordinates with getAbsoluteLeft and
     * getAbsoluteTop.
     */
    CustomFrame canvasFrame;
    /**
     * Horizontal pickers. Each gets a list of DataItem, an adapter, and an ItemAdapter touch
     * listener that reports taps by position.
     */
    private RecyclerView fontRecycler, colorRecycler, gradientRecycler, filterRecycler, overlayRecycler, backRecycler, logoRecycler;
    private LinearLayoutManager gradientLayoutManager;
    private LinearLayoutManager filterLayoutManager;
    LayoutInflater layoutInflater;
    /**
     * Holds the layout most recently inflated for a sticker or a text. Only the child found in it
     * by id is added to canvasFrame.
     */
    View pendingView;
    /**
     * editText types a brand-new text and editText2 re-edits an existing one after a double tap.
     * The align buttons, the done button and the keyboard listener each act on whichever of the
     * two layouts is visible.
     */
    EditText editText, editText2;
    private FontListAdapter fontAdapter;
    private ColorListAdapter colorAdapter;
    private GradientAdapter gradientAdapter;
    /**
     * overlayBitmap is the texture last shown in textureImage. backgroundBitmap is the cropped
     * background that background effects start from. thumbnailBitmap is a 144 by 144 centre crop
     * of the latest loaded sticker.
     */
    Bitmap overlayBitmap, backgroundBitmap, thumbnailBitmap;
    private OverlayAdapter overlayAdapter;
    private BackgroundListAdapter textureAdapter;
    private StickerAdapter logoAdapter;

    InputMethodManager inputMethodManager;

    private Typeface typeface;

    /**
     * Two animators that restart each other from their end callbacks, forming a loop that only
     * ends when their listeners are removed.
     */
    ObjectAnimator slowSpinAnimator, fastSpinAnimator;
    /**
     * alphaSeekBar's progress is used directly as an alpha value, with 255 meaning opaque.
     * adjustSeekBar's progress is read by AdjustSeekBarListener according to toolMode.
     */
    SeekBar alphaSeekBar, adjustSeekBar;

    /**
     * Values saved when a color, opacity or font panel opens, so that panel's close button can put
     * the text or sticker back. imageAlpha holds the last opacity set on a sticker.
     */
    private int textColor, textAlpha, imageAlpha;
    /**
     * contentLeft, contentTop, contentRight and contentBottom are written by the background scan
     * and define the crop of the saved picture. imageOffsetX and imageOffsetY come from the extras
     * xo and yo and are used only as the ratio that sets the background's shape.
     */
    private int contentLeft = 0, contentTop = 0, imageOffsetX = 0, imageOffsetY = 0, contentRight = 0, contentBottom = 0;

    ImageView backgroundImage, textureImage;
    /**
     * Position of the sticker pack last opened in the logo picker, or -1 after the logo tool is
     * reopened.
     */
    private int selectedLogoIndex;

    /**
     * The single selection box. Most callers make it 20 dp larger than its target and place it 10
     * dp up and to the left, so it surrounds the target with a 10 dp margin. It is hidden by
     * moving it to 5000, 5000 rather than by changing its visibility.
     */
    FrameLayout selectorFrame;
    SharedPreferences preferences;

    /**
     * Data for the pickers. textureItems and filterItems begin with an entry whose genre is empty,
     * and their tap handlers act only on genres longer than 10 characters, so that first entry
     * means no texture or no filter. overlayItems also begins with a blank entry.
     */
    private ArrayList<DataItem> textureItems = new ArrayList<>();
    private ArrayList<DataItem> colorItems = new ArrayList<>();
    private ArrayList<DataItem> gradientItems = new ArrayList<>();
    private ArrayList<DataItem> filterItems = new ArrayList<>();
    private ArrayList<DataItem> fontItems = new ArrayList<>();
    ArrayList<DataItem> overlayItems = new ArrayList<>();
    private ArrayList<DataItem> stickerItems = new ArrayList<>();

    private FilterListAdapter filterAdapter;

    /**
     * Distance from the touch point to the dragged view's top-left corner. It is captured on
     * ACTION_DOWN and subtracted on each ACTION_MOVE, so the pressed point stays under the finger.
     * Sticker drags and text drags share these two fields.
     */
    private int dragOffsetX;
    private int dragOffsetY;

    ImageView indicatorIcon;

    LinearLayout brightnessLayout, contrastLayout, saturationLayout;
    LinearLayout rotateXLayout, rotateYLayout, rotateZLayout;
    private int selectedTextIndex = -1;
    /**
     * Which property adjustSeekBar controls: 0 brightness, 1 contrast, 2 saturation, 3 X rotation,
     * 4 Y rotation, 5 Z rotation. Each value is set by the matching click listener.
     */
    private int toolMode = 0;
    /**
     * brightness, contrast and saturation hold GPUImage filter values and are converted to and
     * from slider progress. Progress p gives brightness p/50 - 1, contrast p/25 and saturation
     * p/50, so the defaults 0, 1 and 1 sit at progress 50, 25 and 50.
     */
    private float brightness = 0.0f;
    /**
     * Shared by the two handles. The rotate handle stores the angle offset between the finger and
     * the view. The scale handle stores the finger's distance at the press.
     */
    private double gestureBaseValue;
    private double touchStartX;
    private double touchStartY;
    /**
     * Sticker size at the moment the scale handle is pressed. Each move sets the new size to these
     * values times the ratio of the current distance to the distance at the press.
     */
    private double startWidth;
    private double startHeight;
    /**
     * Length of the editor text at the last selector refit. The global layout listener refits the
     * selector only when the current length differs, and both editors compare against this one
     * value.
     */
    private int lastTextLength = 0;
    /**
     * 0 while the logo picker lists pack folders, 1 while it lists the stickers inside the opened
     * pack.
     */
    private int logoMode = 0;
    private float contrast = 1.0f;
    private float saturation = 1.0f;

    /**
     * Start and end colors for DuotoneFilter, as red, green and blue in 0 to 1. A gradient tap
     * replaces both colors before applying them.
     */
    Warna gradientStartColor = new Warna(1.0f, 0.0f, 0.0f);
    Warna gradientEndColor = new Warna(0.0f, 1.0f, 1.0f);

    Uri imageUri;
    /**
     * Starts at 1 and becomes 0 when the rate dialog's OK is pressed. The filter tap handler reads
     * it to decide between showing that dialog and applying the filter.
     */
    double featureLocked = 1;
    LinearLayout addTextLayout, backToolLayout, colorChangeLayout, colorTextLayout, controlLayout, editTextLayout, editText2Layout;
    LinearLayout filterLayout, fontChangeLayout, filter3dLayout, fontTextLayout, adLayout, logoToolLayout;
    LinearLayout opacityChangeLayout, opacityTextLayout, overlayToolLayout, rotateToolLayout, seekContainer, selectorLayout;
    LinearLayout textLayout;
    ImageView logoToolButton, backToolButton, colorToolButton, filterToolButton, overlayToolButton, rotateToolButton, textToolButton;
    ImageView colorCloseButton, colorDoneButton, fontCloseButton, fontDoneButton;
    ImageView opacityCloseButton, opacityDoneButton, rotateSelectorButton, scaleSelectorButton, deleteSelectorButton;
    TextView centerAlignButton, doneButton, leftAlignButton, rightAlignButton;
    ImageView mainImage;
    private int screenWidth;
    ImageView filter3dButton;

    /**
     * adManager shows the banner and interstitials and reports completion to adListener.
     * progressHud is shown while an interstitial is requested and dismissed when adListener runs.
     */
    private AdManager adManager;
    KProgressHUD progressHud;

    @Override
    public void onBackPressed() {
        // Back finishes the activity straight away, discarding everything placed on the canvas.
        Log.d("pesan", "Back");

        finish();
    }

    /**
     * Builds a fresh slow and fast spin pair and starts the loop. The slow animator waits its 5000
     * ms start delay and runs for 750 ms; its end starts the fast one for 250 ms, whose end starts
     * the slow one again. Because the delay stays set, each round takes about 6 s. The listeners
     * read the fields when they fire, so once this method replaces the pair, an end callback from
     * the earlier pair starts the new animators.
     */
    private void startSpinAnimators() {

        slowSpinAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.rotate_animation);
        slowSpinAnimator.setDuration(750);
        slowSpinAnimator.setStartDelay(5000);
        slowSpinAnimator.start();

        fastSpinAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.rotate_animation2);
        fastSpinAnimator.setDuration(250);

        fastSpinAnimator.addListener(new SecondaryAnimatorListener());
        slowSpinAnimator.addListener(new PrimaryAnimatorListener());


    }

    /**
     * Closes the loop by starting the slow animator again when the fast one ends.
     */
    private class SecondaryAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            slowSpinAnimator.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Hands over from the slow animator to the fast one when the slow one ends.
     */
    private class PrimaryAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            fastSpinAnimator.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Converts density-independent pixels to pixels using the display density. At a density of
     * 2.0, 10 dp gives 20 px, which is the selector margin used throughout this file.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, displayMetrics);
    }

    private void applyContentOrigin(int x, int y) {

    }

    /**
     * Writes a timestamp-named PNG into saveDirectory, then shows an interstitial ad when allowed,
     * or opens the share screen. The bitmap and the file are stored on AdManager before either
     * screen starts. A failed write opens neither.
     */
    private void saveBitmap(Bitmap bitmap) {
        AdManager.cachedBitmap = bitmap;
        // mkdirs also returns false when the folder already exists, and its result is not checked;
        // a folder that cannot be made shows up as a failed open in the try block. The file name
        // is the current time in milliseconds plus .png, so saves made in different milliseconds
        // do not overwrite each other.
        new File(saveDirectory).mkdirs();
        AdManager.outputFile = new File(saveDirectory, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(AdManager.outputFile);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90 for this format.
            AdManager.cachedBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // With a network available, the share screen is opened later by adListener once the ad
        // reports completion for purpose editactivity, and that callback also dismisses the HUD
        // shown here.
        if (adManager != null && adManager.isNetworkAvailable(getApplicationContext())) {
            if (progressHud != null) progressHud.show();
            adManager.showAdMobInterstitial(0, "editactivity", "0", false);
        } else {
            startActivity(new Intent(this, ShareImageActivity.class));
        }
    }

    /**
     * Adds bitmap to canvasFrame as a selected, draggable sticker no wider or taller than max
     * times the canvas width. The two checks scale the height first and then the width, keeping
     * the aspect ratio. With a 1000 px canvas and max 0.5, an 800 by 1200 bitmap becomes 333 by
     * 500 and then passes the width check. A scaled bitmap also replaces currentBitmap, so later
     * effects start from the resized image.
     */
    private void addStickerView(Bitmap bitmap, double max) {

        // With attachToRoot false the layout is only inflated. The image child is added to
        // canvasFrame further down.
        pendingView = layoutInflater.inflate(R.layout.image_layout, canvasFrame, false);
        final ImageView image = pendingView.findViewById(R.id.image);
        if (bitmap.getHeight() > canvasFrame.getWidth() * max) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (canvasFrame.getWidth() * max * bitmap.getWidth() / bitmap.getHeight()),
                    (int) (canvasFrame.getWidth() * max), false);
            currentBitmap = bitmap;
        }
        // The width check runs on the bitmap that the height check may already have scaled, so
        // both limits hold after the two steps.
        if (bitmap.getWidth() > canvasFrame.getWidth() * max) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (canvasFrame.getWidth() * max),
                    (int) (canvasFrame.getWidth() * max * bitmap.getHeight() / bitmap.getWidth()), false);
            currentBitmap = bitmap;
        }
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        // Centres the sticker on the centre of editTextLayout. It uses the bitmap's size because
        // the view has not been measured yet, and it copies that layout's rotation further down.
        image.setX(editTextLayout.getX() + editTextLayout.getWidth() / 2 - bitmap.getWidth() / 2);
        image.setY(editTextLayout.getY() + editTextLayout.getHeight() / 2 - bitmap.getHeight() / 2);

        canvasFrame.addView(image);

        // The selector box is the bitmap plus 10 dp on each side, and its frame adds another 20
        // dp. At density 2.0, a 333 px sticker gets a 373 px box inside a 413 px frame.
        selectorFrame.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
        selectorParams.width = bitmap.getWidth() + ((int) dpToPx(EditActivity.this, 10)) * 2;
        selectorParams.height = bitmap.getHeight() + ((int) dpToPx(EditActivity.this, 10)) * 2;
        selectorLayout.setLayoutParams(selectorParams);

        ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
        frameParams.width = (int) (selectorParams.width + dpToPx(EditActivity.this, 20));
        frameParams.height = (int) (selectorParams.height + dpToPx(EditActivity.this, 20));
        selectorFrame.setLayoutParams(frameParams);
        selectorFrame.setX(editTextLayout.getX() + editTextLayout.getWidth() / 2 - bitmap.getWidth() / 2 - dpToPx(EditActivity.this, 10));
        selectorFrame.setY(editTextLayout.getY() + editTextLayout.getHeight() / 2 - bitmap.getHeight() / 2 - dpToPx(EditActivity.this, 10));
        selectorFrame.setRotation(editTextLayout.getRotation());
        image.setRotation(editTextLayout.getRotation());


        // The new sticker becomes the selection. Moving alphaSeekBar to 255 fires its listener
        // only if the progress was something else, and that listener then redraws this sticker
        // from currentBitmap at full opacity.
        imageViews.add(image);
        selectedStickerIndex = imageViews.size() - 1;
        selectedTextIndex = -1;
        alphaSeekBar.setProgress(255);
        // Drag handler for this sticker. Raw screen coordinates are converted to canvasFrame
        // coordinates so they match the view's X and Y.
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int editX = (int) event.getRawX() - getAbsoluteLeft(canvasFrame);
                int editY = (int) event.getRawY() - getAbsoluteTop(canvasFrame);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragOffsetX = editX - (int) image.getX();
                        dragOffsetY = editY - (int) image.getY();

                        // On a press, the box is fitted to the sticker's current laid-out size,
                        // which includes any scaling done with the scale handle, and the frame is
                        // turned to the sticker's rotation.
                        ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
                        selectorParams.width = image.getWidth();
                        selectorParams.height = image.getHeight();
                        selectorLayout.setLayoutParams(selectorParams);
                        ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
                        frameParams.width = (int) (selectorParams.width + dpToPx(EditActivity.this, 20));
                        frameParams.height = (int) (selectorParams.height + dpToPx(EditActivity.this, 20));
                        selectorFrame.setLayoutParams(frameParams);
                        selectorFrame.setX(image.getX() - dpToPx(EditActivity.this, 10));
                        selectorFrame.setY(image.getY() - dpToPx(EditActivity.this, 10));
                        selectorFrame.setRotation(image.getRotation());


                        // Finds the touched view by identity. When this press changes the
                        // selection, currentBitmap is reloaded from the sticker's displayed
                        // bitmap, the slider is reset and the event is consumed without moving the
                        // sticker. When the same sticker was already selected, control falls
                        // through into ACTION_MOVE, which puts the view back at its own position
                        // with the fraction dropped.
                        int previousStickerIndex = selectedStickerIndex;
                        for (int i = 0; i < imageViews.size(); i++) {
                            if (image == imageViews.get(i)) {
                                Log.d("pesan", "sama=" + i);
                                selectedStickerIndex = i;
                                selectedTextIndex = -1;
                            }
                        }
                        if (selectedStickerIndex != -1 && previousStickerIndex != selectedStickerIndex) {
                            currentBitmap = (((BitmapDrawable) imageViews.get(selectedStickerIndex).getDrawable()).getBitmap());
                            alphaSeekBar.setProgress(255);
                            return true;
                        }
                    case MotionEvent.ACTION_MOVE:
                        if (selectedStickerIndex != -1) {

                            // editX - dragOffsetX keeps the pressed point of the sticker under the
                            // finger, and the selector follows 10 dp up and to the left.
                            image.setX(editX - dragOffsetX);
                            image.setY(editY - dragOffsetY);
                            selectorFrame.setX(editX - dragOffsetX - dpToPx(EditActivity.this, 10));
                            selectorFrame.setY(editY - dragOffsetY - dpToPx(EditActivity.this, 10));
                        }
                        break;
                }
                return true;
            }

        });


    }

    /**
     * Loads uri scaled to fit within ukuran by ukuran pixels and adds it as a sticker.
     * disallowHardwareConfig keeps the bitmap in ordinary memory, which the Canvas drawing and
     * pixel reads done on it later need.
     */
    private void loadImage(Uri uri, int ukuran) {
        Glide.with(this).load(uri).override(ukuran, ukuran).disallowHardwareConfig().into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                currentBitmap = ((BitmapDrawable) resource).getBitmap();
                // The sticker is added 50 ms later on the main thread. The thumbnail is cut from
                // the bitmap before addStickerView may scale it down.
                new Handler().postDelayed(new ThumbnailRunnable(), 50);

            }

            class ThumbnailRunnable implements Runnable {
                public void run() {

                    thumbnailBitmap = scaleAndCenter(currentBitmap, 144, 144);
                    addStickerView(currentBitmap, 0.5);

                }
            }

        });
    }

    /**
     * Fills stickerItems with one entry per file in the asset folder sticker_file/tajuk, titled
     * Pack0, Pack1 and so on, each pointing at its file through an android_asset file URI. The
     * list is cleared first. It stays empty when the folder holds one file or none, or when
     * listing fails, because the fallback array has length 1.
     */
    private void loadStickerPack(String tajuk) {
        stickerItems.clear();
        long masa1 = System.currentTimeMillis();
        String path = "sticker_file/" + tajuk;

        String[] files = new String[1];
        try {
            files = getAssets().list(path);
        } catch (IOException ignored) {
        }


        Log.d("pesan", "pangil=" + tajuk);
        Log.d("pesan", "time=" + (System.currentTimeMillis() - masa1));

        if (files.length > 1) {
            for (int i = 0; i < files.length; i++) {
                String genre = "file:///android_asset/" + path + "/" + files[i];
                String title = "Pack" + i;
                stickerItems.add(new DataItem(title, genre, ""));
                Log.d("pesan", i + ",name=" + title);
            }
            Log.d("pesan", "Jumlah=" + stickerItems.size() + ",time=" + (System.currentTimeMillis() - masa1));
        }
    }

    /**
     * Top of view relative to the root view, found by adding each ancestor's top until the parent
     * is the root. A view at top 30 inside a parent at top 100, whose parent is the root, gives
     * 130. Subtracting this from a raw touch Y gives a position in the view's own coordinates when
     * the root starts at the screen's top edge.
     */
    private int getAbsoluteTop(View view) {
        if (view.getParent() == view.getRootView())
            return view.getTop();
        else
            return view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    /**
     * Same walk as getAbsoluteTop, summing left offsets so a raw X can be converted.
     */
    private int getAbsoluteLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
    }


    /**
     * Scales source by the larger of the two ratios so it covers the whole width by height target,
     * centres it and cuts off the overflow. For a 2000 by 1000 source and a 1280 by 720 target,
     * the ratio is max(0.64, 0.72) = 0.72 and the scaled image is 1440 by 720. left is -80, so 80
     * px are cut from each side.
     */
    private Bitmap cropToFill(Bitmap source, int width, int height) {

        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        float widthOrg = source.getWidth();
        float heightOrg = source.getHeight();
        Canvas canvas = new Canvas(dest);

        float ratio = Math.max(width / widthOrg, height / heightOrg);
        float scaleX = ratio;
        float scaleY = ratio;
        float left = (width - widthOrg * scaleX) / 2;
        float top = (height - heightOrg * scaleY) / 2;

        // postTranslate and then preScale build a matrix that scales first and translates after,
        // so each source point is scaled and then shifted by left and top.
        Matrix matrix = new Matrix();
        matrix.postTranslate(left, top);
        matrix.preScale(scaleX, scaleY);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(source, matrix, paint);
        return dest;
    }


    /**
     * Turns a color string that Color.parseColor accepts into a Warna, with red, green and blue
     * scaled from 0..255 to 0..1; alpha is dropped. A string it cannot parse throws
     * IllegalArgumentException.
     */
    private Warna parseHexColor(String warna) {
        int colr = Color.parseColor(warna);
        float r = Color.red(colr) / 255.0f;
        float g = Color.green(colr) / 255.0f;
        float b = Color.blue(colr) / 255.0f;
        return new Warna(r, g, b);
    }

    /**
     * Renders view into a new ARGB bitmap of its current size, laying it out again at its existing
     * bounds before drawing. A view with zero width or height makes createBitmap throw.
     */
    public static Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return returnedBitmap;
    }


    /**
     * Applies lookup filter index from filterItems to the selected sticker, or to the background
     * when no sticker is selected. The lookup image is loaded by Glide and the filter runs on the
     * source captured before that load. The output then goes through BlendWithBitmapFilter, so
     * filters tapped one after another each start from the same source. The first entry has an
     * empty genre and does nothing here.
     */
    private void applyFilter(final int index) {
        if (index > -1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final GPUImage gpuImage = new GPUImage(EditActivity.this);
                    final GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();

                    if (index >= 0 && index < filterItems.size()) {
                        String genre = filterItems.get(index).getGenre();
                        Log.d("pesan", "isis=" + genre);
                        if (genre.length() > 10) {
                            // The source is fixed here, before the lookup image loads; the view
                            // that receives the output is picked inside the final runnable.
                            final Bitmap sourceBitmap = (selectedStickerIndex != -1) ? currentBitmap : backgroundBitmap;
                            Glide.with(EditActivity.this).load(genre).centerCrop().into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    lookupFilter.setBitmap(((BitmapDrawable) resource).getBitmap());
                                    gpuImage.setFilter(lookupFilter);

                                    if (sourceBitmap != null) {
                                        Bitmap filtered = gpuImage.getBitmapWithFilterApplied(sourceBitmap);

                                        // BlendWithBitmapFilter gets the unfiltered source as its
                                        // second input and the filtered bitmap as its first.
                                        GPUImageTwoInputFilter blendWithBitmapFilter = new BlendWithBitmapFilter();
                                        blendWithBitmapFilter.setBitmap(sourceBitmap);
                                        gpuImage.setFilter(blendWithBitmapFilter);
                                        final Bitmap result1 = gpuImage.getBitmapWithFilterApplied(filtered);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageView selected = (selectedStickerIndex != -1) ? imageViews.get(selectedStickerIndex) : backgroundImage;
                                                selected.setImageBitmap(result1);

                                            }
                                        });
                                    }
                                }
                            });

                        }
                    }
                }
            });
        }
    }

    /**
     * Moves text view k into editText2 for retyping rather than simply deleting it. The editor is
     * shown centred on the text with its rotation, pixel size, colors, typeface and gravity, and
     * the keyboard is forced up. The TextView is then taken out of canvasFrame and textViews. When
     * the keyboard closes, the global layout listener builds a new TextView from editText2.
     * Nothing happens while the keyboard is already up or when k is -1.
     */
    private void removeTextView(int k) {
        if (!keyboardVisible && k != -1) {
            fontChangeLayout.setVisibility(View.VISIBLE);
            fontChangeLayout.setVisibility(View.INVISIBLE);
            editText2.requestFocus();
            editText2.setFocusableInTouchMode(true);
            inputMethodManager.showSoftInput(editText2, InputMethodManager.SHOW_FORCED);

            editText2Layout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.INVISIBLE);
            selectorFrame.setVisibility(View.VISIBLE);


            // The editor starts empty, so the old words are not carried over; only the text's look
            // is.
            editText2.setText("");
            editText2.setGravity(textViews.get(k).getGravity());


            // Matches the editor's centre to the text's centre, using whatever width and height
            // editText2 had at its last layout.
            editText2Layout.setX(textViews.get(k).getWidth() / 2 + textViews.get(k).getX() - editText2.getWidth() / 2);
            editText2Layout.setY(textViews.get(k).getHeight() / 2 + textViews.get(k).getY() - editText2.getHeight() / 2);
            editText2Layout.setRotation(textViews.get(k).getRotation());
            editText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViews.get(k).getTextSize());
            editText2.setTextColor(textViews.get(k).getTextColors());
            editText2.setTypeface(textViews.get(k).getTypeface());

            ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
            selectorParams.width = textViews.get(k).getWidth();
            selectorParams.height = textViews.get(k).getHeight();
            selectorLayout.setLayoutParams(selectorParams);

            ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
            frameParams.width = (int) (textViews.get(k).getWidth() + dpToPx(EditActivity.this, 20));
            frameParams.height = (int) (textViews.get(k).getHeight() + dpToPx(EditActivity.this, 20));
            selectorFrame.setLayoutParams(frameParams);
            selectorFrame.setX(textViews.get(k).getX() - dpToPx(EditActivity.this, 10));
            selectorFrame.setY(textViews.get(k).getY() - dpToPx(EditActivity.this, 10));
            selectorFrame.setRotation(textViews.get(k).getRotation());

            Log.d("pesan", "isi=" + textViews.get(k).getText());
            // The selection is cleared before the removal because the list shifts and the old
            // index would point at a different view.
            selectedTextIndex = -1;
            canvasFrame.removeView(textViews.get(k));
            textViews.remove(k);

        }
    }

    // texture
    private void loadTextures() {
        // Texture list: a blank first entry for no texture, then one entry per asset in Texture,
        // titled Overlay 0, Overlay 1 and so on.
        textureItems.add(new DataItem("", "", ""));
        // If list throws, this one-element array remains and fails the length check below, so
        // nothing is added after the blank entry; a folder with a single file is skipped the same
        // way.
        String[] files = new String[1];
        try {
            files = getAssets().list("Texture");
        } catch (IOException ignored) {
        }


        if (files.length > 1) {
            for (int i = 0; i < files.length; i++) {
                String genre = "file:///android_asset/Texture/" + files[i];
                String judul = "Overlay " + i;
                textureItems.add(new DataItem(judul, genre, ""));
            }
        }
    }

    // gradient
    private void loadGradients() {
        // Builds 22 two-color presets in pairs: every second entry holds the colors of the entry
        // before it, swapped, so each pair offers a gradient and its reverse. The first six use
        // exact channel values; the rest are parsed from hex strings by parseHexColor.
        DataItem item1 = new DataItem();
        item1.setWarna1(new Warna(0.0f, 1.0f, 1.0f));
        item1.setWarna2(new Warna(1.0f, 0.0f, 0.0f));
        gradientItems.add(item1);

        DataItem item2 = new DataItem();
        item2.setWarna1(new Warna(1.0f, 0.0f, 0.0f));
        item2.setWarna2(new Warna(0.0f, 1.0f, 1.0f));
        gradientItems.add(item2);
        DataItem item3 = new DataItem();
        item3.setWarna1(new Warna(1.0f, 1.0f, 0.0f));
        item3.setWarna2(new Warna(0.0f, 0.0f, 1.0f));
        gradientItems.add(item3);
        DataItem item4 = new DataItem();
        item4.setWarna1(new Warna(0.0f, 0.0f, 1.0f));
        item4.setWarna2(new Warna(1.0f, 1.0f, 0.0f));
        gradientItems.add(item4);
        DataItem item5 = new DataItem();
        item5.setWarna1(new Warna(1.0f, 0.0f, 1.0f));
        item5.setWarna2(new Warna(0.0f, 1.0f, 0.0f));
        gradientItems.add(item5);
        DataItem item6 = new DataItem();
        item6.setWarna1(new Warna(0.0f, 1.0f, 0.0f));
        item6.setWarna2(new Warna(1.0f, 0.0f, 1.0f));
        gradientItems.add(item6);

        DataItem item7 = new DataItem();
        item7.setWarna1(parseHexColor("#000fff"));
        item7.setWarna2(parseHexColor("#fff000"));
        gradientItems.add(item7);
        DataItem item8 = new DataItem();
        item8.setWarna1(parseHexColor("#fff000"));
        item8.setWarna2(parseHexColor("#000fff"));
        gradientItems.add(item8);

        DataItem item9 = new DataItem();
        item9.setWarna1(parseHexColor("#ff000f"));
        item9.setWarna2(parseHexColor("#00fff0"));
        gradientItems.add(item9);
        DataItem item10 = new DataItem();
        item10.setWarna1(parseHexColor("#00fff0"));
        item10.setWarna2(parseHexColor("#ff000f"));
        gradientItems.add(item10);

        DataItem item11 = new DataItem();
        item11.setWarna1(parseHexColor("#f000ff"));
        item11.setWarna2(parseHexColor("#0fff00"));
        gradientItems.add(item11);
        DataItem item12 = new DataItem();
        item12.setWarna1(parseHexColor("#0fff00"));
        item12.setWarna2(parseHexColor("#f000ff"));
        gradientItems.add(item12);

        DataItem item13 = new DataItem();
        item13.setWarna1(parseHexColor("#f0f000"));
        item13.setWarna2(parseHexColor("#0f0fff"));
        gradientItems.add(item13);
        DataItem item14 = new DataItem();
        item14.setWarna1(parseHexColor("#0f0fff"));
        item14.setWarna2(parseHexColor("#f0f000"));
        gradientItems.add(item14);

        DataItem item15 = new DataItem();
        item15.setWarna1(parseHexColor("#00f0f0"));
        item15.setWarna2(parseHexColor("#ff0f0f"));
        gradientItems.add(item15);
        DataItem item16 = new DataItem();
        item16.setWarna1(parseHexColor("#ff0f0f"));
        item16.setWarna2(parseHexColor("#00f0f0"));
        gradientItems.add(item16);

        DataItem item17 = new DataItem();
        item17.setWarna1(parseHexColor("#000ff0"));
        item17.setWarna2(parseHexColor("#fff00f"));
        gradientItems.add(item17);
        DataItem item18 = new DataItem();
        item18.setWarna1(parseHexColor("#fff00f"));
        item18.setWarna2(parseHexColor("#000ff0"));
        gradientItems.add(item18);

        DataItem item19 = new DataItem();
        item19.setWarna1(parseHexColor("#0ff000"));
        item19.setWarna2(parseHexColor("#f00fff"));
        gradientItems.add(item19);
        DataItem item20 = new DataItem();
        item20.setWarna1(parseHexColor("#f00fff"));
        item20.setWarna2(parseHexColor("#0ff000"));
        gradientItems.add(item20);

        DataItem item21 = new DataItem();
        item21.setWarna1(parseHexColor("#f0000f"));
        item21.setWarna2(parseHexColor("#0ffff0"));
        gradientItems.add(item21);
        DataItem item22 = new DataItem();
        item22.setWarna1(parseHexColor("#0ffff0"));
        item22.setWarna2(parseHexColor("#f0000f"));
        gradientItems.add(item22);
    }

    // filter
    private void loadFilters() {
        // Filter list: position 0 is an entry with an empty genre, and the asset file at index i
        // sits at position i + 1, titled Filter i + 1. The caller notifies the adapter afterwards.
        filterItems.add(new DataItem("Original", "", ""));
        String[] files = new String[1];
        try {
            files = getAssets().list("filter");
        } catch (IOException ignored) {
        }


        if (files.length > 1) {
            for (int i = 0; i < files.length; i++) {
                String genre = "file:///android_asset/filter/" + files[i];
                String judul = "Filter " + (i + 1);
                filterItems.add(new DataItem(judul, genre, ""));
            }
        }
    }

    // font
    private void loadFonts() {

        // Fills fontItems from the assets in font. The file name is kept as genre for
        // Typeface.createFromAsset, and a readable title is made by dropping .otf and turning
        // hyphens and the separator underscore into spaces, so Open-Sans_Bold.otf is listed as
        // Open Sans Bold. It notifies fontAdapter, so it has to run after that adapter exists, as
        // it does in onCreate.
        String[] files = new String[1];
        try {
            files = getAssets().list("font");
        } catch (IOException ignored) {
        }
        if (files.length > 1) {
            for (int i = 0; i < files.length; i++) {
                String genre = files[i];
                String judul = files[i].replace(".otf", "").replace("-", " ").replace(separator, " ");
                fontItems.add(new DataItem(judul, genre, ""));
            }
        }
        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Lists each pack folder under sticker_file and adds one entry for each folder holding at
     * least two files. The entry is titled with the folder name and previewed by the folder's
     * first file, and the title is what loadStickerPack opens later. The list is cleared first
     * because the logo tool button calls this again on every tap.
     */
    private void loadStickers() {
        stickerItems.clear();
        long masa1 = System.currentTimeMillis();
        String path = "sticker_file";
        String[] packFolders = new String[1];
        try {
            packFolders = getAssets().list(path);
        } catch (IOException ignored) {
        }

        Log.d("pesan", "time=" + (System.currentTimeMillis() - masa1));

        if (packFolders.length > 1) {
            for (int i = 0; i < packFolders.length; i++) {
                String[] packFiles = new String[1];
                try {
                    packFiles = getAssets().list(path + "/" + packFolders[i]);
                } catch (IOException ignored) {
                }
                if (packFiles.length > 1) {
                    String previewUri = "file:///android_asset/" + path + "/" + packFolders[i] + "/" + packFiles[0];
                    Log.d("pesan", i + ",name=" + previewUri);
                    stickerItems.add(new DataItem(packFolders[i], previewUri, ""));
                }
            }
            Log.d("pesan", "Jumlah=" + stickerItems.size() + ",time=" + (System.currentTimeMillis() - masa1));
        }
    }

    /**
     * Overlay list: a blank first entry, then one entry per asset in flares. It notifies
     * overlayAdapter, so it has to run after that adapter is created.
     */
    private void loadOverlays() {
        overlayItems.add(new DataItem("", "", ""));
        String[] files = new String[1];
        try {
            files = getAssets().list("flares");
        } catch (IOException ignored) {
        }


        if (files.length > 1) {
            for (int i = 0; i < files.length; i++) {
                String genre = "file:///android_asset/flares/" + files[i];
                String judul = "Overlay " + i;
                overlayItems.add(new DataItem(judul, genre, ""));
            }
        }
        overlayAdapter.notifyDataSetChanged();
    }

    // color
    private void loadColors() {
        // Replaces colorItems with a new list of 74 ARGB hex strings stored as titles. Because it
        // assigns a new list, it has to run before ColorListAdapter is given colorItems, and
        // onCreate calls it just before. The color tap handler uses only the red, green and blue
        // of each entry.
        colorItems = new ArrayList<>();
        colorItems.add(new DataItem("#FFFAFAFA", "", ""));
        colorItems.add(new DataItem("#FFF5F5F5", "", ""));
        colorItems.add(new DataItem("#FFEEEEEE", "", ""));
        colorItems.add(new DataItem("#FFE0E0E0", "", ""));
        colorItems.add(new DataItem("#FFBDBDBD", "", ""));
        colorItems.add(new DataItem("#FF9E9E9E", "", ""));
        colorItems.add(new DataItem("#FF757575", "", ""));
        colorItems.add(new DataItem("#FF616161", "", ""));
        colorItems.add(new DataItem("#FF424242", "", ""));
        colorItems.add(new DataItem("#FF212121", "", ""));

        colorItems.add(new DataItem("#FFFF8A80", "", ""));
        colorItems.add(new DataItem("#FFFF5252", "", ""));
        colorItems.add(new DataItem("#FFFF1744", "", ""));
        colorItems.add(new DataItem("#FFd50000", "", ""));
        colorItems.add(new DataItem("#FFFF80AB", "", ""));
        colorItems.add(new DataItem("#FFFF4081", "", ""));
        colorItems.add(new DataItem("#FFF50057", "", ""));
        colorItems.add(new DataItem("#FFC51162", "", ""));

        colorItems.add(new DataItem("#FFEA80FC", "", ""));
        colorItems.add(new DataItem("#FFE040FB", "", ""));
        colorItems.add(new DataItem("#FFD500F9", "", ""));
        colorItems.add(new DataItem("#FFAA00FF", "", ""));
        colorItems.add(new DataItem("#FFB388FF", "", ""));
        colorItems.add(new DataItem("#FF7C4DFF", "", ""));
        colorItems.add(new DataItem("#FF651FFF", "", ""));
        colorItems.add(new DataItem("#FF6200EA", "", ""));

        colorItems.add(new DataItem("#FF8C9EFF", "", ""));
        colorItems.add(new DataItem("#FF536DFE", "", ""));
        colorItems.add(new DataItem("#FF3D5AFE", "", ""));
        colorItems.add(new DataItem("#FF304FFE", "", ""));
        colorItems.add(new DataItem("#FF82B1FF", "", ""));
        colorItems.add(new DataItem("#FF448AFF", "", ""));
        colorItems.add(new DataItem("#FF2979FF", "", ""));
        colorItems.add(new DataItem("#FF2962FF", "", ""));

        colorItems.add(new DataItem("#FF80D8FF", "", ""));
        colorItems.add(new DataItem("#FF40C4FF", "", ""));
        colorItems.add(new DataItem("#FF00B0FF", "", ""));
        colorItems.add(new DataItem("#FF0091EA", "", ""));
        colorItems.add(new DataItem("#FF84FFFF", "", ""));
        colorItems.add(new DataItem("#FF18FFFF", "", ""));
        colorItems.add(new DataItem("#FF00E5FF", "", ""));
        colorItems.add(new DataItem("#FF00B8D4", "", ""));

        colorItems.add(new DataItem("#FFA7FFEB", "", ""));
        colorItems.add(new DataItem("#FF64FFDA", "", ""));
        colorItems.add(new DataItem("#FF1DE9B6", "", ""));
        colorItems.add(new DataItem("#FF00BFA5", "", ""));
        colorItems.add(new DataItem("#FFB9F6CA", "", ""));
        colorItems.add(new DataItem("#FF69F0AE", "", ""));
        colorItems.add(new DataItem("#FF00E676", "", ""));
        colorItems.add(new DataItem("#FF00C853", "", ""));

        colorItems.add(new DataItem("#FFCCFF90", "", ""));
        colorItems.add(new DataItem("#FFB2FF59", "", ""));
        colorItems.add(new DataItem("#FF76FF03", "", ""));
        colorItems.add(new DataItem("#FF64DD17", "", ""));
        colorItems.add(new DataItem("#FFF4FF81", "", ""));
        colorItems.add(new DataItem("#FFEEFF41", "", ""));
        colorItems.add(new DataItem("#FFC6FF00", "", ""));
        colorItems.add(new DataItem("#FFAEEA00", "", ""));

        colorItems.add(new DataItem("#FFFFFF8D", "", ""));
        colorItems.add(new DataItem("#FFFFFF00", "", ""));
        colorItems.add(new DataItem("#FFFFEA00", "", ""));
        colorItems.add(new DataItem("#FFFFD600", "", ""));
        colorItems.add(new DataItem("#FFFFE57F", "", ""));
        colorItems.add(new DataItem("#FFFFD740", "", ""));
        colorItems.add(new DataItem("#FFFFC400", "", ""));
        colorItems.add(new DataItem("#FFFFAB00", "", ""));

        colorItems.add(new DataItem("#FFFFD180", "", ""));
        colorItems.add(new DataItem("#FFFFAB40", "", ""));
        colorItems.add(new DataItem("#FFFF9100", "", ""));
        colorItems.add(new DataItem("#FFFF6D00", "", ""));
        colorItems.add(new DataItem("#FFFF9E80", "", ""));
        colorItems.add(new DataItem("#FFFF6E40", "", ""));
        colorItems.add(new DataItem("#FFFF3D00", "", ""));
        colorItems.add(new DataItem("#FFDD2C00", "", ""));
    }

    /**
     * Creates an empty .jpg in the app's external pictures folder and stores its path in photoPath
     * for onActivityResult. The prefix is JPEG_, a timestamp and the separator, and createTempFile
     * adds digits of its own, so two calls in the same second still get different files.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + separator;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera for request 12 with EXTRA_OUTPUT set to a FileProvider URI for a new file,
     * so the full-size picture is written there. The authority is the package name plus .provider
     * and has to match a provider declared in the manifest. Nothing happens when no camera app
     * resolves the intent or the file cannot be created.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ignored) {
            }
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName() + ".provider", photoFile));
                startActivityForResult(takePictureIntent, 12);
            }
        }
    }

    /**
     * Asks, through a chooser, any app that offers image content for one picture, under request
     * 11.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
    }

    /** The picked (11) or taken (12) picture is laid on the canvas as a sticker. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 11) {
            // data.getData() is the picked image; it is loaded no larger than the screen width on
            // either side.
            loadImage(data.getData(), screenWidth);
        }
        if (resultCode == RESULT_OK && requestCode == 12) {
            // photoPath was set by createImageFile before the camera started. The activity does
            // not keep it across recreation, and onCreate finishes a recreated activity.
            loadImage(Uri.fromFile(new File(photoPath)), screenWidth);
        }
    }

    /**
     * Folder at the root of external storage where saveBitmap writes its PNG files.
     */
    String saveDirectory = Environment.getExternalStorageDirectory().getPath() + "/IntenseJalveRix";
    /**
     * Turned into spaces in font titles and appended to camera file prefixes.
     */
    String separator = "_";
    /**
     * Second half of saveBitmap's ad path: only completions tagged editactivity dismiss the HUD
     * and open the share screen.
     */
    AdCallback adListener = new AdCallback() {
        @Override
        public void onAdComplete(int adType, String ad_purpose, String result) {
            if (ad_purpose.equals("editactivity")) {
                if (progressHud != null) progressHud.dismiss();
                Intent intent = new Intent(EditActivity.this, ShareImageActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the whole screen. Order matters where a loader notifies an adapter or where an
        // adapter takes a list: each loader runs before or after its adapter as it requires.
        // layoutInflater and inputMethodManager are set at the very end, before any touch can
        // reach the handlers that use them.
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before the layout is set, and the listener installed there
        // requests it again whenever the system clears it.
        this.hideSystemUi();
        setContentView(R.layout.activity_edit);
        RelativeLayout ads = findViewById(R.id.rl_ads);
        adManager = new AdManager(EditActivity.this, adListener);
        progressHud = KProgressHUD.create(EditActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setWindowColor(getResources().getColor(R.color.background))
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // The banner is requested only when a network is available.
        if (adManager != null && adManager.isNetworkAvailable(getApplicationContext())) {
            adManager.showAdMobBanner(ads);
        }
        preferences = getSharedPreferences("com.shared.jalverix.intense", MODE_PRIVATE);
        preferences.getInt("com.jalverix.intensephotoeffect", 0);

        // When the activity is recreated with saved state it calls finish rather than restoring
        // the edit; the rest of onCreate still runs.
        if (savedInstanceState == null) {

            Bundle extras = getIntent().getExtras();

            if (extras == null) {

                imagePath = null;

            } else {

                // xo and yo default to 0 when absent. With both at 0, the ratio computed later is
                // 0/0, NaN, which matches neither branch and leaves a full 1280 square.
                imagePath = extras.getString("STRING_I_NEED");
                imageOffsetX = extras.getInt("xo");
                imageOffsetY = extras.getInt("yo");
            }

        } else {
            finish();
        }
        mainImage = findViewById(R.id.image);
        // The screen width in pixels bounds the size of images loaded as stickers.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        ImageView backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textToolButton = findViewById(R.id.iv_texttool);
        filterToolButton = findViewById(R.id.iv_filtertool);
        logoToolButton = findViewById(R.id.iv_logotool);
        overlayToolButton = findViewById(R.id.iv_overlaytool);
        backToolButton = findViewById(R.id.iv_backtool);
        colorToolButton = findViewById(R.id.iv_colortool);
        rotateToolButton = findViewById(R.id.iv_rotatetool);

        overlayToolLayout = findViewById(R.id.ll_overlaytool);
        backToolLayout = findViewById(R.id.ll_backtool);
        logoToolLayout = findViewById(R.id.ll_logotool);
        rotateToolLayout = findViewById(R.id.ll_rotatetool);
        seekContainer = findViewById(R.id.ll_seekcon);
        textLayout = findViewById(R.id.ll_text);
        filterLayout = findViewById(R.id.ll_filter);
        filter3dLayout = findViewById(R.id.ll_filter3d);
        editTextLayout = findViewById(R.id.ll_edittext);
        editText = findViewById(R.id.et_edittext);
        editText2Layout = findViewById(R.id.ll_edittext2);
        editText2 = findViewById(R.id.et_edittext2);
        controlLayout = findViewById(R.id.ll_contol);
        adLayout = findViewById(R.id.ll_iklan);
        doneButton = findViewById(R.id.tv_done);
        canvasFrame = findViewById(R.id.cf_draw);
        selectorFrame = findViewById(R.id.fl_selector);
        selectorLayout = findViewById(R.id.ll_selector);
        deleteSelectorButton = findViewById(R.id.tv_selectorX);
        scaleSelectorButton = findViewById(R.id.tv_selectorS);
        rotateSelectorButton = findViewById(R.id.tv_selectorR);
        leftAlignButton = findViewById(R.id.tv_left);
        centerAlignButton = findViewById(R.id.tv_center);
        rightAlignButton = findViewById(R.id.tv_right);
        addTextLayout = findViewById(R.id.ll_addtext);
        fontTextLayout = findViewById(R.id.ll_fonttext);
        colorTextLayout = findViewById(R.id.ll_colortext);
        opacityTextLayout = findViewById(R.id.ll_opacitytext);
        fontChangeLayout = findViewById(R.id.ll_fontchange);
        opacityChangeLayout = findViewById(R.id.ll_opacitychange);
        opacityCloseButton = findViewById(R.id.tv_opacityclose);
        opacityDoneButton = findViewById(R.id.tv_opacitydone);
        colorChangeLayout = findViewById(R.id.ll_colorchange);
        colorCloseButton = findViewById(R.id.tv_colorclose);
        colorDoneButton = findViewById(R.id.tv_colordone);
        fontCloseButton = findViewById(R.id.tv_fontclose);
        fontDoneButton = findViewById(R.id.tv_fontdone);
        alphaSeekBar = findViewById(R.id.seekBar1);

        nextButton = findViewById(R.id.ib_next);
        backgroundImage = findViewById(R.id.iv_bacground);
        textureImage = findViewById(R.id.iv_texture);
        adjustSeekBar = findViewById(R.id.seekBar2);
        indicatorIcon = findViewById(R.id.tv_indicator);
        brightnessLayout = findViewById(R.id.ll_brightness);
        contrastLayout = findViewById(R.id.ll_contrast);
        saturationLayout = findViewById(R.id.ll_saturation);
        rotateXLayout = findViewById(R.id.ll_rotate_x);
        rotateYLayout = findViewById(R.id.ll_rotate_y);
        rotateZLayout = findViewById(R.id.ll_rotate_z);
        filter3dButton = findViewById(R.id.tv_filter3d);

        // The brightness, contrast and saturation buttons only set toolMode and move the slider.
        // Nothing is re-rendered until the slider is released.
        adjustSeekBar.setOnSeekBarChangeListener(new AdjustSeekBarListener());

        brightnessLayout.setOnClickListener(new BrightnessClickListener());

        contrastLayout.setOnClickListener(new ContrastClickListener());

        saturationLayout.setOnClickListener(new SaturationClickListener());

        // Shows the sticker's X rotation as a share of a full turn, so 90 degrees gives progress
        // 25. The slider's change listener then applies the angle back through integer maths: 100
        // degrees gives 27, which the listener turns into 97.
        rotateXLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                indicatorIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_rotate_x));
                toolMode = 3;
                if (selectedStickerIndex != -1)
                    adjustSeekBar.setProgress((int) (100 * (imageViews.get(selectedStickerIndex).getRotationX()) / 360));
            }
        });

        rotateYLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                indicatorIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_rotate_y));
                toolMode = 4;
                if (selectedStickerIndex != -1)
                    adjustSeekBar.setProgress((int) (100 * (imageViews.get(selectedStickerIndex).getRotationY()) / 360));
            }
        });
        // Maps the sticker's Z rotation into 0..360 before converting it: -90 becomes 270 and
        // progress 75, and 450 becomes 90 and progress 25.
        rotateZLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                indicatorIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_rotate_z));
                toolMode = 5;
                if (selectedStickerIndex != -1) {
                    float angle = imageViews.get(selectedStickerIndex).getRotation();
                    Log.d("pesan", "sudut=" + angle);
                    if (angle < 0) {
                        angle = (-((-angle) % 360) + 360);
                    }
                    if (angle > 360) {
                        angle = angle % 360;
                    }
                    float progress = (angle * 100) / 360;
                    Log.d("pesan", "sudut1=" + progress);
                    adjustSeekBar.setProgress((int) progress);
                }
            }
        });


        imageUri = imagePath != null ? Uri.parse(imagePath) : null;
        if (imagePath != null) {
            // Loads the background no larger than 1280 on either side, in ordinary memory so the
            // Canvas in cropToFill can draw it, and continues 200 ms later.
            Glide.with(this)
                    .load(imageUri)
                    .disallowHardwareConfig()
                    .override(1280, 1280)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                            // The delay uses a Handler created here on the main thread, and
                            // runOnUiThread then runs the crop at once because it is already on
                            // that thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new CropBackgroundRunnable());
                                }

                                class CropBackgroundRunnable implements Runnable {
                                    @Override
                                    public void run() {
                                        // Sizes the background to the extras' aspect ratio a = xo
                                        // / yo inside a 1280 square. When a > 1 the width stays
                                        // 1280 and the height becomes 1280 / a; when a < 1 the
                                        // height stays 1280 and the width becomes 1280 * a. For xo
                                        // 4 and yo 3, a is about 1.333, giving 1280 by 960. x1 and
                                        // y1 only feed the log call.
                                        float p = 1280;
                                        float a = imageOffsetX / (float) imageOffsetY;
                                        int x1 = 0;
                                        int y1 = 0;
                                        int x2 = Math.round(p);
                                        int y2 = Math.round(p);

                                        if (a > 1) {
                                            y2 = Math.round(p / a);
                                            x1 = Math.round((p - x2) / 2);
                                            y1 = Math.round((p - y2) / 2);

                                        } else if (a < 1) {
                                            x2 = Math.round(a * p);
                                            x1 = Math.round((p - x2) / 2);
                                            y1 = Math.round((p - y2) / 2);

                                        }

                                        Log.d("pesan", "x1=" + x1 + ",y1=" + y1 + ",x2=" + x2 + ",y2=" + y2 + ",p=" + p);

                                        // cropToFill covers that size with the loaded image and
                                        // trims the overflow. The result becomes both
                                        // backgroundBitmap and currentBitmap, so background
                                        // effects start from it.
                                        Bitmap b1 = ((BitmapDrawable) resource).getBitmap();
                                        backgroundBitmap = cropToFill(b1, x2, y2);
                                        currentBitmap = backgroundBitmap;
                                        backgroundImage.setImageBitmap(currentBitmap);


                                        // The drawing cache is the ImageView rendered at its own
                                        // laid-out size, including its scaling, so the bounds
                                        // found by the scan are in view pixels rather than bitmap
                                        // pixels. The cache can be null, and then the scan thread
                                        // finishes the activity.
                                        backgroundImage.buildDrawingCache();
                                        final Bitmap source = backgroundImage.getDrawingCache();

                                        // finds the bounds of the non-transparent pixels of the background
                                        Thread thread = new Thread(new Runnable() {
                                            // Runs off the main thread because it calls getPixel
                                            // on every pixel. Columns are visited left to right
                                            // and each column top to bottom. contentLeft and
                                            // contentTop come from the first pixel with alpha
                                            // above 0, and contentRight and contentBottom from the
                                            // last one.
                                            public void run() {
                                                int i = 0;
                                                contentRight = 0;
                                                contentBottom = 0;
                                                contentLeft = 0;
                                                contentTop = 0;

                                                if (source != null) {
                                                    for (int x = 0; x < source.getWidth(); x++) {
                                                        for (int y = 0; y < source.getHeight(); y++) {
                                                            int pixel = source.getPixel(x, y);
                                                            int alfa = Color.alpha(pixel);
                                                            if (alfa > 0) {
                                                                contentRight = x;
                                                                contentBottom = y;
                                                            }
                                                            // i becomes 1 at the first hit, so only that pixel
                                                            // sets contentLeft and contentTop.
                                                            if (alfa > 0 && i == 0) {
                                                                contentLeft = x;
                                                                contentTop = y;
                                                                i++;
                                                            }
                                                        }
                                                    }

                                                    // Final copies for the runnable; the fields
                                                    // themselves are read again later by the next
                                                    // button.
                                                    final int cr = contentRight;
                                                    final int cb = contentBottom;

                                                    EditActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Back on the main thread: a new spin pair is
                                                            // started, the next button is enabled now that the
                                                            // bounds exist, and every picker is redrawn.
                                                            startSpinAnimators();
                                                            nextButton.setEnabled(true);

                                                            applyContentOrigin(cr, cb);
                                                            refreshAdapters();
                                                        }
                                                    });
                                                } else {
                                                    // With no drawing cache there is nothing to scan or
                                                    // save, so the screen closes.
                                                    finish();
                                                }
                                            }
                                        });
                                        // The next button reads the bounds, so it waits for the scan.
                                        nextButton.setEnabled(false);
                                        thread.start();
                                    }
                                }

                            }, 200);
                        }
                    });

        }
        // This spin pair runs from creation until the scan finishes and startSpinAnimators
        // replaces the fields. Its listeners below look the fields up each time they fire.
        slowSpinAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.rotate_animation);
        slowSpinAnimator.setDuration(750);
        slowSpinAnimator.setStartDelay(5000);
        slowSpinAnimator.start();

        fastSpinAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.rotate_animation2);
        fastSpinAnimator.setDuration(250);
        ObjectAnimator colorFade = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.rotate_animation3);

        fastSpinAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slowSpinAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slowSpinAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fastSpinAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });


        // Saves the canvas. The selection box is moved off the canvas first so it is not captured.
        // The spin loop is stopped with its listeners removed and its delay cleared, so end()
        // leaves the animated values at their final state and nothing restarts; the loop stays
        // stopped if the user comes back to this screen.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTextIndex = -1;
                selectedStickerIndex = -1;
                selectorFrame.setX(5000.f);
                selectorFrame.setY(5000.f);
                slowSpinAnimator.removeAllListeners();
                fastSpinAnimator.removeAllListeners();
                slowSpinAnimator.setStartDelay(0);
                if (slowSpinAnimator.isRunning()) {
                    slowSpinAnimator.end();
                    Log.d("pesan", "berhenti1");
                }
                if (fastSpinAnimator.isRunning()) {
                    fastSpinAnimator.end();
                    Log.d("pesan", "berhenti2");
                }


                Bitmap canvasBitmap = captureView(canvasFrame);
                if (canvasBitmap != null) {
                    int w = contentRight - contentLeft;
                    int h = contentBottom - contentTop;
                    // The crop starts at contentLeft, contentTop and is contentRight - contentLeft
                    // wide and contentBottom - contentTop high. When either size is 0 or less, as
                    // when no background was loaded and all four values are still 0, nothing is
                    // saved.
                    if (w > 0 && h > 0) {
                        Bitmap croppedBitmap = Bitmap.createBitmap(canvasBitmap, contentLeft, contentTop, contentRight - contentLeft, contentBottom - contentTop);
                        saveBitmap(croppedBitmap);
                    }
                }


            }
        });

        // Defaults used before any panel records a value: the editor's typeface, an off-white
        // color, and full opacity for text and stickers.
        typeface = editText.getTypeface();
        textColor = 0xfff5f5f5;
        textAlpha = 255;
        imageAlpha = 255;
        // Opacity slider. For text it keeps the red, green and blue and sets alpha to progress.
        // For a sticker it draws currentBitmap onto a new transparent bitmap with paint alpha
        // progress, so moving from 128 to 200 gives 200 rather than a compounded value. It also
        // runs on setProgress calls, since fromUser is not checked.
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.d("pesan", "int=" + progress);
                if (selectedTextIndex != -1) {
                    int warna1 = textViews.get(selectedTextIndex).getTextColors().getDefaultColor();
                    textViews.get(selectedTextIndex).setTextColor(Color.argb(progress, Color.red(warna1), Color.green(warna1), Color.blue(warna1)));
                }
                if (selectedStickerIndex != -1) {
                    Bitmap bitmap2 = currentBitmap;
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap1);
                    Paint paint = new Paint();
                    paint.setAlpha(progress);
                    canvas.drawBitmap(bitmap2, 0, 0, paint);
                    imageViews.get(selectedStickerIndex).setImageBitmap(bitmap1);
                    imageAlpha = progress;
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Each tool button shows its own panel and hides every other one; seekContainer is shown
        // only together with the rotate panel.
        filter3dButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.VISIBLE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
            }
        });


        // Opening the logo tool returns the picker to pack folders: the packs are listed again,
        // logoMode is reset to 0 and no pack is marked as selected.
        logoToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.VISIBLE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
                loadStickers();
                logoAdapter.setMode(0);
                logoAdapter.notifyDataSetChanged();
                logoMode = 0;
                selectedLogoIndex = -1;
            }
        });

        // Asks whether to take the picture from the gallery or the camera. The result comes back
        // through onActivityResult and is added as a sticker by loadImage.
        overlayToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(EditActivity.this).create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setMessage("Select picture from?");
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Gallery", new GalleryClickListener());
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Camera", new CameraClickListener());

                // The button colors are set once the dialog is showing, because getButton returns
                // null before then.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#424242"));
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#424242"));
                    }
                });
                dialog.show();
                Log.d("pesan", "Import");
            }

            class GalleryClickListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openGallery();
                }
            }

            class CameraClickListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openCamera();
                }
            }
        });
        backToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.VISIBLE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
            }
        });
        colorToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.VISIBLE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
            }
        });
        // Opening the rotate panel makes the selected sticker's displayed bitmap the new
        // currentBitmap, so effects applied before this point become part of the base.
        rotateToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.VISIBLE);
                seekContainer.setVisibility(View.VISIBLE);
                if (selectedStickerIndex != -1) {
                    currentBitmap = (((BitmapDrawable) imageViews.get(selectedStickerIndex).getDrawable()).getBitmap());
                }
            }
        });
        textToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);

            }
        });
        // Opening the filter panel takes the same step, so filters tapped next start from what the
        // sticker shows now.
        filterToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
                if (selectedStickerIndex != -1) {
                    currentBitmap = (((BitmapDrawable) imageViews.get(selectedStickerIndex).getDrawable()).getBitmap());
                }
            }
        });

        // Keeps whatever font is on the text and returns to the text panel.
        fontDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
            }
        });
        // Cancel for fonts: the typeface saved when the font panel opened is put back on the
        // selected text.
        fontCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
                if (selectedTextIndex != -1) {
                    textViews.get(selectedTextIndex).setTypeface(typeface);
                    // The selector is refitted 50 ms later, after the text view has been laid out
                    // with the restored font.
                    new Handler().postDelayed(new RefreshSelectorRunnable(), 50);
                }
            }

            // Reads selectedTextIndex when it runs, so it refits whichever text is selected at
            // that moment.
            class RefreshSelectorRunnable implements Runnable {
                public void run() {
                    ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
                    selectorParams.width = textViews.get(selectedTextIndex).getWidth();
                    selectorParams.height = textViews.get(selectedTextIndex).getHeight();
                    selectorLayout.setLayoutParams(selectorParams);
                    ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
                    frameParams.width = (int) (selectorParams.width + dpToPx(EditActivity.this, 20));
                    frameParams.height = (int) (selectorParams.height + dpToPx(EditActivity.this, 20));
                    selectorFrame.setLayoutParams(frameParams);
                    selectorFrame.setX(textViews.get(selectedTextIndex).getX() - dpToPx(EditActivity.this, 10));
                    selectorFrame.setY(textViews.get(selectedTextIndex).getY() - dpToPx(EditActivity.this, 10));
                }
            }

        });

        // Cancel for colors: a text gets back the color saved when the panel opened, and a sticker
        // gets back currentBitmap, which that panel stored from the sticker's display.
        colorCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
                if (selectedTextIndex != -1) {
                    textViews.get(selectedTextIndex).setTextColor(textColor);
                }
                if (selectedStickerIndex != -1) {
                    imageViews.get(selectedStickerIndex).setImageBitmap(currentBitmap);
                }
            }
        });

        // Confirms the color: the selected text's current color is stored as textColor, and with a
        // sticker selected textColor returns to the off-white default instead.
        colorDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
                if (selectedTextIndex != -1) {
                    textColor = textViews.get(selectedTextIndex).getTextColors().getDefaultColor();
                }
                if (selectedStickerIndex != -1) {
                    textColor = Color.parseColor("#fff5f5f5");
                }
            }
        });
        // Cancel for opacity: a text gets the saved alpha combined with textColor's red, green and
        // blue. A sticker is redrawn from currentBitmap at full opacity and the slider is reset to
        // 255.
        opacityCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
                if (selectedTextIndex != -1) {
                    textViews.get(selectedTextIndex).setTextColor(Color.argb(textAlpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
                }
                if (selectedStickerIndex != -1) {
                    Bitmap bitmap2 = currentBitmap;
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap1);
                    Paint paint = new Paint();
                    paint.setAlpha(255);
                    canvas.drawBitmap(bitmap2, 0, 0, paint);
                    imageViews.get(selectedStickerIndex).setImageBitmap(bitmap1);
                    alphaSeekBar.setProgress(255);
                }
            }
        });

        // Confirms opacity by storing the selected text's current alpha in textAlpha.
        opacityDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
                if (selectedTextIndex != -1) {
                    textAlpha = Color.alpha(textViews.get(selectedTextIndex).getTextColors().getDefaultColor());
                }
            }
        });

        // Opening the font panel stores the selected text's typeface for the close button.
        fontTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
                if (selectedTextIndex != -1) {
                    typeface = textViews.get(selectedTextIndex).getTypeface();
                }
            }
        });

        // Opening the color panel stores the text's color and the sticker's displayed bitmap,
        // which are the two things the close button restores.
        colorTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.VISIBLE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);
                if (selectedTextIndex != -1) {
                    textColor = textViews.get(selectedTextIndex).getTextColors().getDefaultColor();
                    Log.d("pesan", "warna=" + textColor);
                }
                if (selectedStickerIndex != -1) {
                    currentBitmap = (((BitmapDrawable) imageViews.get(selectedStickerIndex).getDrawable()).getBitmap());
                }
            }
        });

        // Opening the opacity panel moves the slider to the saved alpha, which fires its change
        // listener. For a sticker the slider moves before currentBitmap is refreshed from the
        // display, so any redraw this causes uses the earlier currentBitmap; swapping those two
        // statements would change which bitmap is redrawn.
        opacityTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.VISIBLE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);

                if (selectedTextIndex != -1) {
                    textAlpha = Color.alpha(textViews.get(selectedTextIndex).getTextColors().getDefaultColor());
                    alphaSeekBar.setProgress(textAlpha);
                }
                if (selectedStickerIndex != -1) {
                    alphaSeekBar.setProgress(imageAlpha);
                    currentBitmap = (((BitmapDrawable) imageViews.get(selectedStickerIndex).getDrawable()).getBitmap());
                }
            }
        });


        // Gradient picker: tapping position p copies both colors of entry p and renders them at
        // once with applyGradientFilter.
        loadGradients();
        gradientRecycler = findViewById(R.id.recycler_view3);
        gradientAdapter = new GradientAdapter(this, gradientItems);
        gradientLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        gradientRecycler.setLayoutManager(gradientLayoutManager);
        gradientRecycler.setItemAnimator(new DefaultItemAnimator());
        gradientRecycler.setAdapter(gradientAdapter);
        gradientRecycler.addOnItemTouchListener(new ItemAdapter(this, gradientRecycler, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0 && position < gradientItems.size()) {
                    gradientStartColor = gradientItems.get(position).getWarna1();
                    gradientEndColor = gradientItems.get(position).getWarna2();
                    // isApplyingFilter is set only inside applyGradientFilter, which runs to
                    // completion on this thread.
                    if (!isApplyingFilter) {
                        applyGradientFilter();
                    }
                    Log.d("pesan", "pos=" + position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // Filter picker; the lookup images are loaded by applyFilter from each entry's genre.
        filterRecycler = findViewById(R.id.recycler_view2);
        filterAdapter = new FilterListAdapter(this, filterItems);
        filterLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);
        filterRecycler.setItemAnimator(new DefaultItemAnimator());
        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.addOnItemTouchListener(new ItemAdapter(this, filterRecycler, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("pesan", "pos=" + position);
                // Taps at positions below 108, or at any position once AppConfig.filtersUnlocked
                // is true, go to applyFilter; other positions only log.
                if (position < 108 || AppConfig.filtersUnlocked) {
                    applyFilter(position);
                } else if (position >= 15 && position <= 17) {
                    if (featureLocked == 1) {
                        final AlertDialog dialog = new AlertDialog.Builder(EditActivity.this).create();
                        dialog.setTitle("Leave us a feedback");
                        dialog.setMessage("Leave us a feedback on the play store to unlock additional image filters. We promise to listen to your feedbacks and improve the app further.");
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DismissClickListener());
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new RateClickListener());
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#424242"));
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#424242"));
                            }
                        });
                        dialog.show();
                    } else if (featureLocked == 0) {
                        applyFilter(position);
                    } else {
                        Log.d("pesan", "pos=bayar");
                    }
                } else {
                    Log.d("pesan", "pos=bayar");
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            // OK in the rate dialog opens this package's store page through the market scheme and
            // falls back to the web page when no app handles that scheme. It then stores 1 under
            // the preference key and sets featureLocked to 0.
            class RateClickListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int which) {
                    String packageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                    preferences.edit().putInt("com.jalverix.intensephotoeffect", 1).apply();
                    featureLocked = 0;
                }
            }

            class DismissClickListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }
        }));

        // loadFilters does not notify its adapter, so the notify call follows it.
        loadFilters();
        filterAdapter.notifyDataSetChanged();

        // Has to come before the adapter is created, because loadColors assigns a new list.
        loadColors();

        colorRecycler = findViewById(R.id.recycler_view_color);
        colorAdapter = new ColorListAdapter(this, colorItems);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);


        colorRecycler.setLayoutManager(colorLayoutManager);
        colorRecycler.setItemAnimator(new DefaultItemAnimator());
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.notifyDataSetChanged();
        // Color picker. A text keeps its current alpha and takes the red, green and blue of the
        // tapped entry.
        colorRecycler.addOnItemTouchListener(new ItemAdapter(this, colorRecycler, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Log.d("pesan", "pos=" + position);
                if (selectedTextIndex != -1) {
                    int alfa = Color.alpha(textViews.get(selectedTextIndex).getTextColors().getDefaultColor());
                    int warna = Color.parseColor(colorItems.get(position).getTitle());

                    textViews.get(selectedTextIndex).setTextColor(Color.argb(alfa, Color.red(warna), Color.green(warna), Color.blue(warna)));
                    Log.d("pesan", "warna=" + textColor);
                }
                // A sticker is tinted on the GPU. A rectangle of the sticker's size filled with
                // the tapped color at alpha imageAlpha is the first input of
                // BlendWithBitmapFilter, and the sticker's displayed bitmap is the second. Because
                // it reads the displayed bitmap, a second tap builds on the first; the close
                // button goes back to currentBitmap.
                if (selectedStickerIndex != -1) {
                    // The handler is already on the main thread, so runOnUiThread runs the block
                    // immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int warna = Color.parseColor(colorItems.get(position).getTitle());
                            Bitmap bitmap2 = (((BitmapDrawable) imageViews.get(selectedStickerIndex).getDrawable()).getBitmap());

                            long masa1 = System.currentTimeMillis();
                            Bitmap bitmap1 = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap1);
                            Paint paint = new Paint();
                            paint.setColor(Color.argb(imageAlpha, Color.red(warna), Color.green(warna), Color.blue(warna)));
                            canvas.drawRect(0, 0, bitmap2.getWidth(), bitmap2.getHeight(), paint);

                            final GPUImage gpuImage = new GPUImage(EditActivity.this);
                            GPUImageTwoInputFilter blendWithBitmapFilter = new BlendWithBitmapFilter();
                            blendWithBitmapFilter.setBitmap(bitmap2);
                            gpuImage.setFilter(blendWithBitmapFilter);

                            Bitmap result1 = gpuImage.getBitmapWithFilterApplied(bitmap1);

                            Log.d("pesan", "waktu=" + (System.currentTimeMillis() - masa1));
                            imageViews.get(selectedStickerIndex).setImageBitmap(result1);

                        }
                    });

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));


        // Font picker: the tapped file under font is loaded as a new Typeface on each tap, and the
        // selector is refitted 50 ms later once the text has been measured with it.
        fontRecycler = findViewById(R.id.recycler_view);
        fontAdapter = new FontListAdapter(this, fontItems);
        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);


        fontRecycler.setLayoutManager(fontLayoutManager);
        fontRecycler.setItemAnimator(new DefaultItemAnimator());
        fontRecycler.setAdapter(fontAdapter);
        fontRecycler.addOnItemTouchListener(new ItemAdapter(this, fontRecycler, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("pesan", "pos=" + fontItems.get(position).getGenre());
                if (selectedTextIndex != -1) {
                    textViews.get(selectedTextIndex).setTypeface(Typeface.createFromAsset(getAssets(), "font/" + fontItems.get(position).getGenre()));
                    new Handler().postDelayed(new RefreshSelectorRunnable(), 50);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            class RefreshSelectorRunnable implements Runnable {
                public void run() {
                    ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
                    selectorParams.width = textViews.get(selectedTextIndex).getWidth();
                    selectorParams.height = textViews.get(selectedTextIndex).getHeight();
                    selectorLayout.setLayoutParams(selectorParams);
                    ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
                    frameParams.width = (int) (selectorParams.width + dpToPx(EditActivity.this, 20));
                    frameParams.height = (int) (selectorParams.height + dpToPx(EditActivity.this, 20));
                    selectorFrame.setLayoutParams(frameParams);
                    selectorFrame.setX(textViews.get(selectedTextIndex).getX() - dpToPx(EditActivity.this, 10));
                    selectorFrame.setY(textViews.get(selectedTextIndex).getY() - dpToPx(EditActivity.this, 10));

                }
            }
        }));

        // Runs after fontAdapter exists because loadFonts notifies it; loadOverlays further down
        // has the same need for overlayAdapter.
        loadFonts();
        overlayRecycler = findViewById(R.id.recycler_overlay);
        overlayAdapter = new OverlayAdapter(this, overlayItems);
        LinearLayoutManager overlayLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);


        overlayRecycler.setLayoutManager(overlayLayoutManager);
        overlayRecycler.setItemAnimator(new DefaultItemAnimator());
        overlayRecycler.setAdapter(overlayAdapter);
        Log.d("pesan", "overlay");
        overlayRecycler.addOnItemTouchListener(new ItemAdapter(this, overlayRecycler, new ItemClickHandler(this)));
        loadOverlays();
        loadTextures();
        backRecycler = findViewById(R.id.recycler_back);
        textureAdapter = new BackgroundListAdapter(this, textureItems);
        LinearLayoutManager textureLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);


        backRecycler.setLayoutManager(textureLayoutManager);
        backRecycler.setItemAnimator(new DefaultItemAnimator());
        backRecycler.setAdapter(textureAdapter);
        Log.d("pesan", "overlay");
        textureAdapter.notifyDataSetChanged();
        // Texture picker: positions below 14, or any position once AppConfig.texturesUnlocked is
        // true, are honoured. A real asset is loaded cropped to fill canvasFrame's current size
        // and shown in textureImage, and the blank first entry clears it.
        backRecycler.addOnItemTouchListener(new ItemAdapter(this, backRecycler, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 14 || AppConfig.texturesUnlocked) {
                    String genre = textureItems.get(position).getGenre();
                    Log.d("pesan", "pos=" + genre);
                    if (genre.length() > 10) {
                        Glide.with(EditActivity.this)
                                .load(genre)
                                .override(canvasFrame.getWidth(), canvasFrame.getHeight())
                                .centerCrop()
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        overlayBitmap = ((BitmapDrawable) resource).getBitmap();
                                        textureImage.setImageBitmap(overlayBitmap);
                                    }
                                });
                    } else {
                        overlayBitmap = null;
                        textureImage.setImageBitmap(null);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // Packs are listed before StickerAdapter is given stickerItems. Later refills clear and
        // reuse this same list object and then notify the adapter.
        loadStickers();
        logoRecycler = findViewById(R.id.recycler_logo);
        logoAdapter = new StickerAdapter(this, stickerItems);
        LinearLayoutManager logoLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);


        logoRecycler.setLayoutManager(logoLayoutManager);
        logoRecycler.setItemAnimator(new DefaultItemAnimator());
        logoRecycler.setAdapter(logoAdapter);
        Log.d("pesan", "overlay");
        logoAdapter.setFreeCount(1000);
        logoAdapter.setMode(0);
        logoAdapter.notifyDataSetChanged();
        // Two-step sticker picker. In mode 0 a tap opens the pack at that position: its files
        // replace stickerItems and logoMode becomes 1. In mode 1 a tap loads that sticker with
        // loadImage and switches to the color panel. The mode 1 block comes first so that opening
        // a pack does not also load a sticker at the same tap position.
        logoRecycler.addOnItemTouchListener(new ItemAdapter(this, logoRecycler, new ItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (logoMode == 1) {
                    String genre = null;
                    // With freeCount at 1000 and stickers locked, any position below 1000 resolves
                    // to its genre. A position at or past freeCount resolves only when
                    // AppConfig.stickersUnlocked is true.
                    if (position >= 10 && position < logoAdapter.getFreeCount() && !AppConfig.stickersUnlocked) {
                        genre = stickerItems.get(position).getGenre();
                    } else if (!(position >= logoAdapter.getFreeCount() && !AppConfig.stickersUnlocked)
                            && position >= 0 && position < stickerItems.size()) {
                        genre = stickerItems.get(position).getGenre();
                    }
                    if (genre != null && genre.length() > 0) {
                        // The sticker is loaded no larger than the screen width on either side.
                        loadImage(Uri.parse(genre), screenWidth);
                        fontChangeLayout.setVisibility(View.GONE);
                        textLayout.setVisibility(View.GONE);
                        filterLayout.setVisibility(View.GONE);
                        filter3dLayout.setVisibility(View.GONE);
                        colorChangeLayout.setVisibility(View.VISIBLE);
                        opacityChangeLayout.setVisibility(View.GONE);
                        overlayToolLayout.setVisibility(View.GONE);
                        backToolLayout.setVisibility(View.GONE);
                        logoToolLayout.setVisibility(View.GONE);
                        rotateToolLayout.setVisibility(View.GONE);
                        seekContainer.setVisibility(View.GONE);
                    }
                }
                if (logoMode == 0) {
                    if (position >= 0 && position < stickerItems.size()) {
                        loadStickerPack(stickerItems.get(position).getTitle());
                        logoAdapter.setFreeCount(1000);
                        logoAdapter.setMode(1);
                        logoAdapter.notifyDataSetChanged();
                        selectedLogoIndex = position;
                        logoMode = 1;
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // Alignment applies to whichever editor is visible; text views already on the canvas are
        // not changed.
        leftAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pesan", "kiri");
                if (editTextLayout.getVisibility() == View.VISIBLE) {
                    editText.setGravity(Gravity.LEFT);
                }
                if (editText2Layout.getVisibility() == View.VISIBLE) {
                    editText2.setGravity(Gravity.LEFT);
                }
            }
        });
        centerAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextLayout.getVisibility() == View.VISIBLE) {
                    editText.setGravity(Gravity.CENTER);
                }
                if (editText2Layout.getVisibility() == View.VISIBLE) {
                    editText2.setGravity(Gravity.CENTER);
                }
            }
        });
        rightAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextLayout.getVisibility() == View.VISIBLE) {
                    editText.setGravity(Gravity.RIGHT);
                }
                if (editText2Layout.getVisibility() == View.VISIBLE) {
                    editText2.setGravity(Gravity.RIGHT);
                }
            }
        });

        // A press on the canvas outside any child clears both selections and moves the selector
        // off the canvas, unless the keyboard is up. Returning true keeps the rest of the gesture
        // in this view.
        canvasFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!keyboardVisible) {
                        selectedTextIndex = -1;
                        selectedStickerIndex = -1;
                        selectorFrame.setX(5000.f);
                        selectorFrame.setY(5000.f);
                    }
                }
                return true;
            }
        });

        // Deletes the selected text view and the selected sticker, whichever is set, but only
        // while the keyboard is hidden. Each index is reset after the removal because later
        // entries shift down.
        deleteSelectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pesan", "close" + keyboardVisible + "," + selectedTextIndex);
                if (!keyboardVisible) {
                    if (selectedTextIndex != -1) {
                        selectorFrame.setX(5000);
                        selectorFrame.setY(5000);
                        canvasFrame.removeView(textViews.get(selectedTextIndex));
                        textViews.remove(selectedTextIndex);
                        selectedTextIndex = -1;
                    }
                }

                if (!keyboardVisible) {
                    if (selectedStickerIndex != -1) {
                        selectorFrame.setX(5000);
                        selectorFrame.setY(5000);
                        canvasFrame.removeView(imageViews.get(selectedStickerIndex));
                        imageViews.remove(selectedStickerIndex);
                        selectedStickerIndex = -1;
                    }
                }
            }
        });
        // rotates the selected sticker or text
        rotateSelectorButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Rotation drag. The angle from the sticker's centre to the finger is measured. On
                // the press, its difference from the current rotation is kept, and each move sets
                // the rotation to the new angle minus that difference, so the sticker turns with
                // the finger without jumping. With rotation 30 and the finger at 90 degrees the
                // offset is 60; moving the finger to 120 sets rotation 60.
                if (selectedStickerIndex != -1) {
                    int editX = (int) event.getRawX() - getAbsoluteLeft(canvasFrame);
                    int editY = (int) event.getRawY() - getAbsoluteTop(canvasFrame);
                    ImageView currentSticker = imageViews.get(selectedStickerIndex);
                    float midPointX = (currentSticker.getX() + currentSticker.getWidth() / 2);
                    float midPointY = (currentSticker.getY() + currentSticker.getHeight() / 2);

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.d("pesan", "r=" + currentSticker.getRotation());
                            gestureBaseValue = angleBetween(editX, editY, midPointX, midPointY) - currentSticker.getRotation();

                            break;
                        case MotionEvent.ACTION_MOVE:
                            float rotationValue = angleBetween(editX, editY, midPointX, midPointY) - (float) gestureBaseValue;
                            currentSticker.setRotation(rotationValue);
                            selectorFrame.setRotation(rotationValue);
                    }
                }
                // The same rotation drag for a selected text view.
                if (selectedTextIndex != -1) {

                    int editX = (int) event.getRawX() - getAbsoluteLeft(canvasFrame);
                    int editY = (int) event.getRawY() - getAbsoluteTop(canvasFrame);
                    TextView currentTextView = textViews.get(selectedTextIndex);
                    float midPointX = (currentTextView.getX() + currentTextView.getWidth() / 2);
                    float midPointY = (currentTextView.getY() + currentTextView.getHeight() / 2);

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.d("pesan", "r=" + currentTextView.getRotation());
                            gestureBaseValue = angleBetween(editX, editY, midPointX, midPointY) - currentTextView.getRotation();

                            break;
                        case MotionEvent.ACTION_MOVE:
                            float rotationValue = angleBetween(editX, editY, midPointX, midPointY) - (float) gestureBaseValue;
                            currentTextView.setRotation(rotationValue);
                            selectorFrame.setRotation(rotationValue);
                    }
                }


                return true;
            }
        });
        // scales the selected sticker or text
        scaleSelectorButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Sticker scaling measures the finger's distance from the sticker's top-left
                // corner. The new size is the size at the press times the current distance over
                // the distance at the press, so a 200 by 100 sticker pressed at 250 px and dragged
                // to 375 px becomes 300 by 150. X and Y stay put, so the sticker grows to the
                // right and down.
                if (selectedStickerIndex != -1) {
                    int editX = (int) event.getRawX() - getAbsoluteLeft(canvasFrame);
                    int editY = (int) event.getRawY() - getAbsoluteTop(canvasFrame);
                    ImageView currentSticker = imageViews.get(selectedStickerIndex);
                    float dx = editX - currentSticker.getX();
                    float dy = editY - currentSticker.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            gestureBaseValue = Math.sqrt(dx * dx + dy * dy);
                            touchStartX = editX;
                            touchStartY = editY;
                            startWidth = currentSticker.getWidth();
                            startHeight = currentSticker.getHeight();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            double distance = Math.sqrt(dx * dx + dy * dy);
                            double ratio = distance / gestureBaseValue;
                            double newWidth = Math.round(startWidth * ratio);
                            double newHeight = Math.round(startHeight * ratio);

                            // Only layout params change, so the view shows its new size after the
                            // next layout pass.
                            ViewGroup.LayoutParams params = currentSticker.getLayoutParams();

                            params.width = (int) newWidth;
                            params.height = (int) newHeight;
                            currentSticker.setLayoutParams(params);
                            Log.d("pesan", "_ukuranahirX1=" + currentSticker.getWidth() + ",_ukuranahirY1=" + currentSticker.getHeight());

                            // The selector gets the computed size directly, without waiting for
                            // that layout pass.
                            ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
                            selectorParams.width = (int) newWidth;
                            selectorParams.height = (int) newHeight;
                            selectorLayout.setLayoutParams(selectorParams);
                            ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
                            frameParams.width = (int) (newWidth + dpToPx(EditActivity.this, 20));
                            frameParams.height = (int) (newHeight + dpToPx(EditActivity.this, 20));

                            selectorFrame.setLayoutParams(frameParams);
                            selectorFrame.setX(currentSticker.getX() - dpToPx(EditActivity.this, 10));
                            selectorFrame.setY(currentSticker.getY() - dpToPx(EditActivity.this, 10));
                    }
                }
                // Text scaling measures the distance from the text's centre and adds a fifth of
                // the change to the starting pixel size. A 60 px text pressed at 100 px and
                // dragged to 200 px becomes 80 px.
                if (selectedTextIndex != -1) {

                    int editX = (int) event.getRawX() - getAbsoluteLeft(canvasFrame);
                    int editY = (int) event.getRawY() - getAbsoluteTop(canvasFrame);
                    TextView currentTextView = textViews.get(selectedTextIndex);
                    float midPointX = (currentTextView.getX() + currentTextView.getWidth() / 2);
                    float midPointY = (currentTextView.getY() + currentTextView.getHeight() / 2);
                    float dx = editX - midPointX;
                    float dy = editY - midPointY;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            gestureBaseValue = Math.sqrt(dx * dx + dy * dy);
                            touchStartX = editX;
                            touchStartY = editY;
                            startTextSize = currentTextView.getTextSize();
                            Log.d("pesan", "0=" + currentTextView.getTextSize());
                            currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) startTextSize);
                            Log.d("pesan", "1=" + currentTextView.getTextSize());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            double distance = Math.sqrt(dx * dx + dy * dy);

                            double newSize = startTextSize + (distance - gestureBaseValue) * 0.2;
                            Log.d("pesan", "1=" + newSize + ",2=" + startTextSize);

                            currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) newSize);
                            // The selector uses the text's current width and height, which come
                            // from the previous layout pass rather than from the size just set.
                            ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
                            selectorParams.width = currentTextView.getWidth();
                            selectorParams.height = currentTextView.getHeight();
                            selectorLayout.setLayoutParams(selectorParams);

                            ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
                            frameParams.width = (int) (currentTextView.getWidth() + dpToPx(EditActivity.this, 20));
                            frameParams.height = (int) (currentTextView.getHeight() + dpToPx(EditActivity.this, 20));
                            selectorFrame.setLayoutParams(frameParams);
                            selectorFrame.setX(currentTextView.getX() - dpToPx(EditActivity.this, 10));
                            selectorFrame.setY(currentTextView.getY() - dpToPx(EditActivity.this, 10));
                    }
                }


                return true;
            }
        });

        // Set last in onCreate; the handlers that use them only run on later touches, dialog
        // buttons or Glide callbacks.
        layoutInflater = getLayoutInflater();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        final View rootView = findViewById(R.id.activity_edit);

        // Keyboard detection and text commit. heightDiff is how much shorter the content root is
        // than the window's root view; above 200 dp, which is 550 px on a 2.75 density screen, the
        // keyboard counts as up. While it is up, the selector follows the editor as the text
        // changes. When it goes away, the new-text editor is cleared and hidden, and a re-edit in
        // editText2 becomes a new TextView.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();

                if (heightDiff > dpToPx(EditActivity.this, 200)) { // if more than 200 dp, it's probably a keyboard
                    Log.d("pesan", "ada");
                    keyboardVisible = true;
                    Log.d("pesan", "eksekusi");
                    // The selector is refitted only when the typed length changed since the last
                    // refit, so layout passes that come without typing leave it alone.
                    if (lastTextLength != editText.getText().toString().length()) {
                        if (editTextLayout.getVisibility() == View.VISIBLE) {
                            ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
                            selectorParams.width = editTextLayout.getWidth();
                            selectorParams.height = editTextLayout.getHeight();
                            selectorLayout.setLayoutParams(selectorParams);
                            ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
                            frameParams.width = (int) (editTextLayout.getWidth() + dpToPx(EditActivity.this, 20));
                            frameParams.height = (int) (editTextLayout.getHeight() + dpToPx(EditActivity.this, 20));
                            selectorFrame.setLayoutParams(frameParams);
                            selectorFrame.setX(editTextLayout.getX() - dpToPx(EditActivity.this, 10));
                            selectorFrame.setY(editTextLayout.getY() - dpToPx(EditActivity.this, 10));
                            lastTextLength = editText.getText().toString().length();
                            Log.d("pesan", "resize1");
                        }
                    }


                    // The same refit for the re-edit editor, compared against the same
                    // lastTextLength.
                    if (lastTextLength != editText2.getText().toString().length()) {
                        if (editText2Layout.getVisibility() == View.VISIBLE) {
                            ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
                            selectorParams.width = editText2Layout.getWidth();
                            selectorParams.height = editText2Layout.getHeight();
                            selectorLayout.setLayoutParams(selectorParams);
                            ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
                            frameParams.width = (int) (editText2Layout.getWidth() + dpToPx(EditActivity.this, 20));
                            frameParams.height = (int) (editText2Layout.getHeight() + dpToPx(EditActivity.this, 20));

                            selectorFrame.setLayoutParams(frameParams);
                            selectorFrame.setX(editText2Layout.getX() - dpToPx(EditActivity.this, 10));
                            selectorFrame.setY(editText2Layout.getY() - dpToPx(EditActivity.this, 10));

                            lastTextLength = editText2.getText().toString().length();
                            Log.d("pesan", "resize2");
                        }
                    }
                } else if (keyboardVisible) {
                    Log.d("pesan", "tidak ada");
                    // Closing the keyboard while adding a new text drops it: the editor is cleared
                    // and hidden. Only the done button turns that text into a TextView.
                    if (editTextLayout.getVisibility() == View.VISIBLE) {
                        Log.d("pesan", "eksekusi");
                        selectedTextIndex = -1;
                        selectorFrame.setX(5000);
                        selectorFrame.setY(5000);
                        editTextLayout.setVisibility(View.GONE);
                        editText.setText("");
                        controlLayout.setVisibility(View.GONE);
                        adLayout.setVisibility(View.VISIBLE);
                    }
                    // Closing the keyboard during a re-edit commits it: a TextView with the
                    // editor's text, gravity, rotation, size, color and typeface is added where
                    // the editor was, and it becomes the selection.
                    if (editText2Layout.getVisibility() == View.VISIBLE) {
                        Log.d("pesan", "hayo");
                        fontChangeLayout.setVisibility(View.GONE);
                        textLayout.setVisibility(View.GONE);
                        filterLayout.setVisibility(View.VISIBLE);
                        filter3dLayout.setVisibility(View.GONE);
                        colorChangeLayout.setVisibility(View.GONE);
                        opacityChangeLayout.setVisibility(View.GONE);
                        overlayToolLayout.setVisibility(View.GONE);
                        backToolLayout.setVisibility(View.GONE);
                        logoToolLayout.setVisibility(View.GONE);
                        rotateToolLayout.setVisibility(View.GONE);
                        seekContainer.setVisibility(View.GONE);
                        // The TextView is added to canvasFrame before its properties are set, and
                        // the keyboard is hidden through editText2's window token.
                        pendingView = layoutInflater.inflate(R.layout.text_layout, canvasFrame, false);
                        final TextView newText = pendingView.findViewById(R.id.text);
                        canvasFrame.addView(newText);
                        inputMethodManager.hideSoftInputFromWindow(editText2.getWindowToken(), 0);

                        newText.setText(editText2.getText().toString());
                        newText.setGravity(editText2.getGravity());


                        // X + width/2 - width/2 reduces to the editor's X, so the new text's left
                        // edge lines up with the editor's; Y works the same way.
                        newText.setX(editText2Layout.getX() + editText2Layout.getWidth() / 2 - editText2Layout.getWidth() / 2);
                        newText.setY(editText2Layout.getY() + editText2Layout.getHeight() / 2 - editText2Layout.getHeight() / 2);
                        newText.setRotation(editText2Layout.getRotation());
                        newText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText2.getTextSize());
                        newText.setTextColor(editText2.getTextColors());
                        newText.setTypeface(editText2.getTypeface());
                        Log.d("pesan", "r=" + editText2.getRotation());
                        editText2.setText("");
                        editText2Layout.setVisibility(View.GONE);
                        // The committed text is appended and selected, and any sticker selection
                        // is cleared.
                        textViews.add(newText);
                        selectedTextIndex = textViews.size() - 1;
                        selectedStickerIndex = -1;
                        controlLayout.setVisibility(View.GONE);
                        adLayout.setVisibility(View.VISIBLE);

                        // Drag and double-tap handling for the new text. Every event is also fed
                        // to the GestureDetector, and lastTouchedView tells the double tap which
                        // text was hit.
                        newText.setOnTouchListener(new View.OnTouchListener() {
                            private GestureDetector gestureDetector = new GestureDetector(EditActivity.this, new DoubleTapListener());
                            private View lastTouchedView = null;

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                int editX = (int) event.getRawX() - getAbsoluteLeft(canvasFrame);
                                int editY = (int) event.getRawY() - getAbsoluteTop(canvasFrame);

                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        dragOffsetX = editX - (int) v.getX();
                                        dragOffsetY = editY - (int) v.getY();
                                        ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
                                        selectorParams.width = v.getWidth();
                                        selectorParams.height = v.getHeight();
                                        selectorLayout.setLayoutParams(selectorParams);
                                        ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
                                        frameParams.width = (int) (v.getWidth() + dpToPx(EditActivity.this, 20));
                                        frameParams.height = (int) (v.getHeight() + dpToPx(EditActivity.this, 20));
                                        selectorFrame.setLayoutParams(frameParams);
                                        selectorFrame.setX(v.getX() - dpToPx(EditActivity.this, 10));
                                        selectorFrame.setY(v.getY() - dpToPx(EditActivity.this, 10));
                                        selectorFrame.setRotation(v.getRotation());

                                        // Selects the pressed text by identity and clears any
                                        // sticker selection.
                                        for (int i = 0; i < textViews.size(); i++) {
                                            if (v == textViews.get(i)) {
                                                selectedTextIndex = i;
                                                selectedStickerIndex = -1;
                                            }
                                        }
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        if (selectedTextIndex != -1) {

                                            v.setX(editX - dragOffsetX);
                                            v.setY(editY - dragOffsetY);
                                            selectorFrame.setX(editX - dragOffsetX - dpToPx(EditActivity.this, 10));
                                            selectorFrame.setY(editY - dragOffsetY - dpToPx(EditActivity.this, 10));
                                        }
                                        break;
                                }

                                lastTouchedView = v;
                                gestureDetector.onTouchEvent(event);
                                return true;
                            }

                            // A double tap on a text reopens it in editText2 through
                            // removeTextView.
                            class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
                                @Override
                                public boolean onDoubleTap(MotionEvent e) {
                                    Log.d("pesan", "onDoubleTap");
                                    for (int k = 0; k < textViews.size(); k++) {
                                        if (lastTouchedView == textViews.get(k)) {
                                            Log.d("pesan", "k=" + k);
                                            removeTextView(k);
                                        }
                                    }

                                    return super.onDoubleTap(e);
                                }
                            }

                        });
                    }
                    // Cleared whether or not either editor was visible, so the next shrink of the
                    // content root counts as a new keyboard.
                    keyboardVisible = false;
                }
            }
        });

        // Commits whichever editor is visible as a new, selected TextView and switches to the
        // filter panel. From the new-text editor only the words, gravity and position are copied,
        // so size, color and typeface come from text_layout. From the re-edit editor, rotation,
        // size, color and typeface are copied too. Both editors are emptied afterwards.
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.d("pesan", "kirim....");
                fontChangeLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                filter3dLayout.setVisibility(View.GONE);
                colorChangeLayout.setVisibility(View.GONE);
                opacityChangeLayout.setVisibility(View.GONE);
                overlayToolLayout.setVisibility(View.GONE);
                backToolLayout.setVisibility(View.GONE);
                logoToolLayout.setVisibility(View.GONE);
                rotateToolLayout.setVisibility(View.GONE);
                seekContainer.setVisibility(View.GONE);


                pendingView = layoutInflater.inflate(R.layout.text_layout, canvasFrame, false);
                final TextView newText = pendingView.findViewById(R.id.text);
                if (editTextLayout.getVisibility() == View.VISIBLE) {
                    newText.setText(editText.getText().toString());
                    editTextLayout.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    Log.d("pesan", "edit text22=" + editText.getText());
                    Log.d("pesan", "edit text23=" + editText.getText().toString());

                    newText.setGravity(editText.getGravity());
                    Log.d("pesan", "op=" + editTextLayout.getWidth());
                    // As in the keyboard path, the new text's left and top match the editor's.
                    newText.setX(editTextLayout.getX() + editTextLayout.getWidth() / 2 - editTextLayout.getWidth() / 2);
                    newText.setY(editTextLayout.getY() + editTextLayout.getHeight() / 2 - editTextLayout.getHeight() / 2);


                }
                if (editText2Layout.getVisibility() == View.VISIBLE) {
                    newText.setText(editText2.getText().toString());
                    editText2Layout.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(editText2.getWindowToken(), 0);


                    newText.setX(editText2Layout.getX() + editText2Layout.getWidth() / 2 - editText2Layout.getWidth() / 2);
                    newText.setY(editText2Layout.getY() + editText2Layout.getHeight() / 2 - editText2Layout.getHeight() / 2);
                    newText.setRotation(editText2Layout.getRotation());
                    newText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText2.getTextSize());
                    newText.setGravity(editText2.getGravity());
                    newText.setTextColor(editText2.getTextColors());
                    newText.setTypeface(editText2.getTypeface());
                    Log.d("pesan", "r=" + editText2.getRotation());

                }
                canvasFrame.addView(newText);
                Log.d("pesan", "goneeeee------");
                editText.setText("");
                editText2.setText("");
                textViews.add(newText);
                selectedTextIndex = textViews.size() - 1;
                selectedStickerIndex = -1;

                controlLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);

                // The same drag and double-tap handling as the text committed when the keyboard
                // closes.
                newText.setOnTouchListener(new View.OnTouchListener() {
                    private GestureDetector gestureDetector = new GestureDetector(EditActivity.this, new DoubleTapListener());
                    private View lastTouchedView = null;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        int editX = (int) event.getRawX() - getAbsoluteLeft(canvasFrame);
                        int editY = (int) event.getRawY() - getAbsoluteTop(canvasFrame);

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                dragOffsetX = editX - (int) v.getX();
                                dragOffsetY = editY - (int) v.getY();

                                ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
                                selectorParams.width = v.getWidth();
                                selectorParams.height = v.getHeight();
                                selectorLayout.setLayoutParams(selectorParams);
                                ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
                                frameParams.width = (int) (v.getWidth() + dpToPx(EditActivity.this, 20));
                                frameParams.height = (int) (v.getHeight() + dpToPx(EditActivity.this, 20));
                                selectorFrame.setLayoutParams(frameParams);
                                selectorFrame.setX(v.getX() - dpToPx(EditActivity.this, 10));
                                selectorFrame.setY(v.getY() - dpToPx(EditActivity.this, 10));
                                selectorFrame.setRotation(v.getRotation());


                                for (int i = 0; i < textViews.size(); i++) {
                                    if (v == textViews.get(i)) {
                                        selectedTextIndex = i;
                                        selectedStickerIndex = -1;
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (selectedTextIndex != -1) {

                                    v.setX(editX - dragOffsetX);
                                    v.setY(editY - dragOffsetY);
                                    selectorFrame.setX(editX - dragOffsetX - dpToPx(EditActivity.this, 10));
                                    selectorFrame.setY(editY - dragOffsetY - dpToPx(EditActivity.this, 10));
                                }
                                break;
                        }

                        lastTouchedView = v;
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }

                    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            Log.d("pesan", "onDoubleTap");
                            for (int k = 0; k < textViews.size(); k++) {
                                if (lastTouchedView == textViews.get(k)) {
                                    Log.d("pesan", "k=" + k);
                                    removeTextView(k);
                                }
                            }

                            return super.onDoubleTap(e);
                        }
                    }

                });


            }
        });

        // Opens the new-text editor centred on the canvas with the keyboard forced up.
        // editTextLayout's size here comes from its last layout pass, so the global layout
        // listener refits the selector once typing changes the length.
        addTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("pesan", "kirim....");
                editText.requestFocus();
                editText.setFocusableInTouchMode(true);
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

                editTextLayout.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.INVISIBLE);
                selectorFrame.setVisibility(View.VISIBLE);


                // Integer halves: a 1080 by 1500 canvas and a 400 by 100 editor give X 340 and Y
                // 700.
                float x = canvasFrame.getWidth() / 2 - editTextLayout.getWidth() / 2;
                float y = canvasFrame.getHeight() / 2 - editTextLayout.getHeight() / 2;
                editTextLayout.setX(x);
                editTextLayout.setY(y);
                editText.setGravity(Gravity.CENTER);
                ViewGroup.LayoutParams selectorParams = selectorLayout.getLayoutParams();
                selectorParams.width = editTextLayout.getWidth();
                selectorParams.height = editTextLayout.getHeight();
                selectorLayout.setLayoutParams(selectorParams);
                ViewGroup.LayoutParams frameParams = selectorFrame.getLayoutParams();
                frameParams.width = (int) (editTextLayout.getWidth() + dpToPx(EditActivity.this, 20));
                frameParams.height = (int) (editTextLayout.getHeight() + dpToPx(EditActivity.this, 20));


                selectorFrame.setLayoutParams(frameParams);
                selectorFrame.setX(x - dpToPx(EditActivity.this, 10));
                selectorFrame.setY(y - dpToPx(EditActivity.this, 10));
                selectorFrame.setRotation(editTextLayout.getRotation());
                // No text is selected while a new one is typed; the done button selects it when it
                // is committed.
                selectedTextIndex = -1;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The spin pair restarts itself from its end callbacks, so it is stopped here with the
        // listeners removed first, as the next button does.
        slowSpinAnimator.removeAllListeners();
        fastSpinAnimator.removeAllListeners();
        slowSpinAnimator.cancel();
        fastSpinAnimator.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fullscreen is requested again each time the screen comes to the front.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Requests fullscreen and requests it again whenever a visibility change clears the fullscreen
     * bit.
     */
    public void hideSystemUi() {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        });
    }

    /**
     * Angle in degrees of point 1 as seen from point 2, in the range 0 up to 360. Screen Y grows
     * downward, so 90 is straight below and 270 straight above, and a finger directly to the left
     * gives 180.
     */
    public float angleBetween(double x1, double y1, double x2, double y2) {
        float angle = (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
        return angle < 0 ? angle + 360 : angle;
    }


    /**
     * Centre-crops bitmap to width by height; height comes first in the parameter list. A 300 by
     * 200 bitmap cut to 144 by 144 is scaled by max(0.48, 0.72) = 0.72 to 216 by 144 and drawn
     * into the rectangle -36, 0, 180, 144, losing 36 px on each side.
     */
    public Bitmap scaleAndCenter(Bitmap bitmap, int height, int width) {
        int wb = bitmap.getWidth();


        int hb = bitmap.getHeight();

        float wratio = width / (float) wb;
        float hratio = height / (float) hb;

        // Scale images with center crop similar to glide
        float ratio = Math.max(wratio, hratio);
        float newwidth = wb * ratio;
        float newheight = hb * ratio;
        float centerX = (newwidth - width) / 2.0f;
        float centerY = (newheight - height) / 2.0f;

        RectF newrt = new RectF(-centerX, -centerY,
                newwidth - centerX,
                newheight - centerY);
        Bitmap newbitmap = Bitmap.createBitmap(width, height,
                bitmap.getConfig());


        Canvas can = new Canvas(newbitmap);
        can.drawBitmap(bitmap, null,
                newrt, null);

        return newbitmap;
    }


    /**
     * Starts from currentBitmap (backgroundBitmap when no sticker is selected), so a new gradient
     * replaces the previous effect rather than layering on it. The result goes to the selected
     * sticker, or to the background when none is selected.
     */
    public void applyGradientFilter() {
        isApplyingFilter = true;
        Bitmap bmap = (selectedStickerIndex != -1) ? currentBitmap : backgroundBitmap;
        final GPUImage gpuImage = new GPUImage(EditActivity.this);
        // DuotoneFilter gets two fixed numbers, then the start color's red, green and blue, then
        // the end color's.
        gpuImage.setFilter(new DuotoneFilter(0.03f, 0, gradientStartColor.getR(), gradientStartColor.getG(), gradientStartColor.getB(),
                gradientEndColor.getR(), gradientEndColor.getG(), gradientEndColor.getB()));
        if (bmap != null) {
            Bitmap result1 = gpuImage.getBitmapWithFilterApplied(bmap);

            ImageView selected = (selectedStickerIndex != -1) ? imageViews.get(selectedStickerIndex) : backgroundImage;
            selected.setImageBitmap(result1);
        }
        isApplyingFilter = false;
    }

    /**
     * Called when the background scan finishes, so every picker redraws its items.
     */
    void refreshAdapters() {
        gradientAdapter.notifyDataSetChanged();
        filterAdapter.notifyDataSetChanged();
        fontAdapter.notifyDataSetChanged();
        overlayAdapter.notifyDataSetChanged();
        textureAdapter.notifyDataSetChanged();
        logoAdapter.notifyDataSetChanged();
        boolean allUnlocked = AppConfig.allUnlocked;
    }

    /**
     * Saturation mode: the slider shows saturation × 50, so the default 1.0 sits at 50. Setting
     * the progress fires AdjustSeekBarListener, which ignores modes 0 to 2 while sliding, so
     * nothing is re-rendered until the slider is released.
     */
    class SaturationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            indicatorIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_saturation));
            toolMode = 2;
            float progress = saturation * 50f;
            Log.d("pesan", "seek=" + progress);
            adjustSeekBar.setProgress((int) (progress));
        }
    }

    /**
     * Contrast mode: the slider shows contrast × 25, so 1.0 sits at 25 and progress 100 would give
     * 4.
     */
    class ContrastClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            indicatorIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_contrast));
            toolMode = 1;
            float progress = contrast * 25f;
            Log.d("pesan", "seek=" + progress);
            adjustSeekBar.setProgress((int) (progress));
        }
    }

    /**
     * Brightness mode: the slider shows (brightness + 1) × 50, so 0 sits at 50 and -1 at 0.
     */
    class BrightnessClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            indicatorIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness));
            toolMode = 0;
            adjustSeekBar.setProgress((int) ((brightness + 1) * 50));
        }
    }

    /**
     * The rotation modes act live while the slider moves; the color modes act once, on release.
     */
    class AdjustSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (toolMode == 3) {
                // Integer maths: progress 25 gives 90 degrees and progress 33 gives 118.
                int sudut = 360 * seekBar.getProgress() / 100;
                if (selectedStickerIndex != -1) {
                    imageViews.get(selectedStickerIndex).setRotationX(sudut);
                }
            }
            if (toolMode == 4) {
                int sudut = 360 * seekBar.getProgress() / 100;
                if (selectedStickerIndex != -1) {
                    imageViews.get(selectedStickerIndex).setRotationY(sudut);
                }
            }

            if (toolMode == 5) {
                int sudut = 360 * seekBar.getProgress() / 100;
                if (selectedStickerIndex != -1) {
                    imageViews.get(selectedStickerIndex).setRotation(sudut);
                    selectorFrame.setRotation(sudut);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * On release, the current mode's value is read back from the slider. All three adjustments
         * are then rendered in a chain, brightness, contrast and saturation, and blended with the
         * source through BlendWithBitmapFilter. The three values are shared, so a brightness set
         * while one sticker was selected also applies when the background or another sticker is
         * adjusted.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (toolMode == 0) {
                brightness = seekBar.getProgress() / 50f - 1;
            }
            if (toolMode == 1) {
                contrast = seekBar.getProgress() / 25f;
            }
            if (toolMode == 2) {
                saturation = seekBar.getProgress() / 50f;

            }
            // A selected sticker starts from currentBitmap, so each release recomputes from the
            // same base rather than from the last result.
            if (selectedStickerIndex != -1 && (toolMode == 0 || toolMode == 1 || toolMode == 2)) {
                GPUImage gpuImage = new GPUImage(EditActivity.this);
                gpuImage.setFilter(new GPUImageBrightnessFilter(brightness));
                Bitmap brightened = gpuImage.getBitmapWithFilterApplied(currentBitmap);
                gpuImage.setFilter(new GPUImageContrastFilter(contrast));
                Bitmap contrasted = gpuImage.getBitmapWithFilterApplied(brightened);
                gpuImage.setFilter(new GPUImageSaturationFilter(saturation));
                Bitmap saturated = gpuImage.getBitmapWithFilterApplied(contrasted);
                GPUImageTwoInputFilter blendWithBitmapFilter = new BlendWithBitmapFilter();
                blendWithBitmapFilter.setBitmap(currentBitmap);
                gpuImage.setFilter(blendWithBitmapFilter);

                Bitmap result1 = gpuImage.getBitmapWithFilterApplied(saturated);

                imageViews.get(selectedStickerIndex).setImageBitmap(result1);

            }
            // background image
            else if (selectedStickerIndex == -1 && (toolMode == 0 || toolMode == 1 || toolMode == 2)) {
                // With no sticker selected, the background is rendered from backgroundBitmap into
                // backgroundImage.
                GPUImage gpuImage = new GPUImage(EditActivity.this);
                gpuImage.setFilter(new GPUImageBrightnessFilter(brightness));
                Bitmap brightened = gpuImage.getBitmapWithFilterApplied(backgroundBitmap);
                gpuImage.setFilter(new GPUImageContrastFilter(contrast));

                // A null result from the first pass ends the render without touching
                // backgroundImage.
                if (brightened == null) return;

                Bitmap contrasted = gpuImage.getBitmapWithFilterApplied(brightened);
                gpuImage.setFilter(new GPUImageSaturationFilter(saturation));
                Bitmap saturated = gpuImage.getBitmapWithFilterApplied(contrasted);
                GPUImageTwoInputFilter blendWithBitmapFilter = new BlendWithBitmapFilter();
                blendWithBitmapFilter.setBitmap(backgroundBitmap);
                gpuImage.setFilter(blendWithBitmapFilter);

                Bitmap result1 = gpuImage.getBitmapWithFilterApplied(saturated);

                backgroundImage.setImageBitmap(result1);
            }
        }
    }
}
