/*
 * Lets the user edit the bitmap held in AdManager.sharedBitmap and save the result as a PNG.
 * onCreate builds the PhotoEditor and binds the four tool radio buttons to one click listener.
 * That listener hides the filter strip and then opens the chosen tool: filters, stickers, font
 * text or save. The activity itself receives filter picks, sticker items and editor events. A
 * successful save puts the file in AdManager.outputFile and asks for an interstitial with purpose
 * "completeImage"; resultListener then opens ShareImageActivity. Back closes the filter strip
 * first and otherwise asks before leaving.
 */
package com.jalverix.intensephotoeffect.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalverix.intensephotoeffect.Eraser_Tools.BitmapListener;
import com.jalverix.intensephotoeffect.Eraser_Tools.FilterAdapter;
import com.jalverix.intensephotoeffect.Eraser_Tools.FontPicker;
import com.jalverix.intensephotoeffect.Eraser_Tools.Layer;
import com.jalverix.intensephotoeffect.Eraser_Tools.LayerListener;
import com.jalverix.intensephotoeffect.Eraser_Tools.PhotoEditor;
import com.jalverix.intensephotoeffect.Eraser_Tools.PhotoEditorView;
import com.jalverix.intensephotoeffect.Eraser_Tools.SaveOptions;
import com.jalverix.intensephotoeffect.Eraser_Tools.StickerManager;
import com.jalverix.intensephotoeffect.Eraser_Tools.StickerManager.StickerListener;
import com.jalverix.intensephotoeffect.Eraser_Tools.TextStyle;
import com.jalverix.intensephotoeffect.Eraser_Tools.ViewItem;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdCallback;
import com.jalverix.intensephotoeffect.ads.AdManager;
import com.jalverix.intensephotoeffect.utils.PermissionUtils;

import java.io.File;
import java.io.IOException;

public class EditBackgroundActivity extends AppCompatActivity implements BitmapListener, LayerListener, StickerListener {
    private PhotoEditor editor;
    private PhotoEditorView photoEditorView;
    private StickerManager stickerManager;
    ImageView undoView;
    ImageView redoView;
    RadioButton stickerRadio;
    RadioButton effectRadio;
    RadioButton textRadio;
    RadioButton saveRadio;
    private RecyclerView filterList;
    /**
     * Built when the activity is constructed, with the activity passed for both arguments. It is
     * attached to filterList in onCreate, and its picks arrive in onBitmapSelected.
     */
    private FilterAdapter filterAdapter = new FilterAdapter(this, this);
    /**
     * Mirrors the visibility of filterList. It is changed only through setFilterVisible and is
     * read by onBackPressed.
     */
    private boolean filterVisible = false;
    Button backButton;
    AlertDialog exitDialog;
    AdManager helper;
    RelativeLayout editContainer;
    /**
     * Reacts only to the "completeImage" purpose, which saveImage requests after a successful
     * save, and opens the share screen. Any other purpose falls through the switch and does
     * nothing.
     */
    AdCallback resultListener = new AdCallback() {
        @Override
        public void onAdComplete(int adType, String ad_purpose, String result) {
            switch (ad_purpose) {
                case "completeImage":
                    Intent intent=new Intent(EditBackgroundActivity.this, ShareImageActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    @SuppressLint("NewApi")
    View.OnClickListener toolClickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // Hiding the strip first means every tool except effect leaves it closed. Tapping
            // effect hides it and then shows it again, so repeated taps keep it open.
            setFilterVisible(false);
            if (v == effectRadio) {
                setFilterVisible(true);
            } else if (v == stickerRadio) {

                // The picked sticker comes back through the StickerListener callback onItemAdded,
                // which hands it to the editor.
                stickerManager.show(getSupportFragmentManager(),stickerManager.getTag());
            } else if (v == textRadio) {
                pickFont();
            } else if (v == saveRadio) {
                // The saved file becomes the image that the share screen loads and deletes.
                saveImage();
            }
        }
    };

    /**
     * Writes the edited image as a PNG into the IntenseJalveRix folder on external storage.
     * Without storage permission it returns without feedback. The file is published in
     * AdManager.outputFile, which ShareImageActivity reads.
     */
    @SuppressLint("MissingPermission")
    private void saveImage() {
        boolean hasPermission = PermissionUtils.hasStoragePermission(EditBackgroundActivity.this);
        Log.e("gettingfinalimage", "saving permission result  ::  " + hasPermission);
        if (hasPermission) {
            // Every outcome dismisses this progress: onFailure, onSuccess and the IOException
            // catch.
            helper.showProgress(this,"Saving...");
            String path = Environment.getExternalStorageDirectory().getPath()+"/IntenseJalveRix";
            // The folder is created only when the path is missing or is not a directory, as
            // isExistingDirectory reports.
            if (!isExistingDirectory(path)) {
                File dir = new File(path);
                if (dir.mkdirs()) {
                    Log.v("dir", "is created 1");
                }
                if (dir.mkdir()){
                    Log.v("dir", "is created 2");
                }

            }

                // Naming the file after the current millisecond gives each save a new name unless
                // two saves land in the same millisecond. The file is stored in a static field so
                // ShareImageActivity can reach it after the activity switch.
                AdManager.outputFile = new File(path, System.currentTimeMillis() + ".png");
                try {
                    // createNewFile can throw IOException, for example when the folder could not
                    // be created. The catch below then dismisses the progress and shows the same
                    // snackbar as onFailure.
                    AdManager.outputFile.createNewFile();
                    SaveOptions.SaveOptionsBuilder saveOptionsBuilder = new SaveOptions.SaveOptionsBuilder();
                    saveOptionsBuilder.setTransparencyEnabled(true);
                    saveOptionsBuilder.setClearViewsEnabled(true);
                    SaveOptions saveOptions = saveOptionsBuilder.build();
                    // The callbacks arrive later; the code after this call does not wait for the
                    // file to be written.
                    editor.saveAsFile(AdManager.outputFile.getAbsolutePath(), saveOptions, new PhotoEditor.SaveListener() {
                        @Override
                        public void onFailure(Exception e) {
                            helper.dismissProgress();
                            helper.showSnackbar(EditBackgroundActivity.this,editContainer,"Something Went Wrong! Please Try Again");

                        }

                        @Override
                        public void onSuccess(String imagePath) {
                            // The path is stored before it is checked, so AdManager.shareText
                            // holds the callback's value even when the snackbar branch runs.
                            AdManager.shareText = imagePath;
                            helper.dismissProgress();
                            // Reloads the preview from the written file, so the editor view shows
                            // what was saved.
                            photoEditorView.getSource().setImageURI(Uri.fromFile(new File(imagePath)));
                            if (AdManager.shareText != null && !AdManager.shareText.equals("")) {
                                // The purpose string must match the case in resultListener, or the
                                // share screen never opens.
                                helper.showAdMobInterstitial(0,"completeImage","0",true);
                            } else {
                                helper.showSnackbar(EditBackgroundActivity.this,editContainer,"Something Went Wrong! Please Try Again");

                            }

                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    helper.dismissProgress();
                    helper.showSnackbar(EditBackgroundActivity.this,editContainer,"Something Went Wrong! Please Try Again");

                }

        }
    }

    /**
     * Returns true only when the path exists and is a directory. A plain file at that path gives
     * false.
     */
    public boolean isExistingDirectory(String path) {
        File dir = new File(path);
        return dir.exists() && dir.isDirectory();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity_frame);
        // Created before the try block so the save callbacks and resultListener have a helper to
        // use.
        helper=new AdManager(EditBackgroundActivity.this,resultListener);
        // If an Exception or NoClassDefFoundError is thrown anywhere in this block, it is caught
        // silently and the remaining setup lines do not run.
        try {
            editContainer=(RelativeLayout)findViewById(R.id.relative_edit);
            filterList = (RecyclerView) findViewById(R.id.rvFilterView);
            backButton =(Button) findViewById(R.id.back);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            filterList.setLayoutManager(layoutManager);
            filterList.setAdapter(filterAdapter);

            stickerManager = new StickerManager();
            stickerManager.setStickerListener(this);

            // Must come after filterList is looked up, because setFilterVisible changes its
            // visibility. The strip starts hidden.
            setFilterVisible(false);
            photoEditorView =  findViewById(R.id.photoEditorView);

            undoView =  findViewById(R.id.imgUndo);
            redoView =  findViewById(R.id.imgRedo);


            stickerRadio = (RadioButton) findViewById(R.id.radio_sticker);
            effectRadio = (RadioButton) findViewById(R.id.radio_effect);
            textRadio = (RadioButton) findViewById(R.id.radio_text);
            saveRadio = (RadioButton) findViewById(R.id.radio_save);

            stickerRadio.setOnClickListener(this.toolClickListener);
            effectRadio.setOnClickListener(this.toolClickListener);
            textRadio.setOnClickListener(this.toolClickListener);
            saveRadio.setOnClickListener(this.toolClickListener);





            PhotoEditor.PhotoEditorBuilder builder = new PhotoEditor.PhotoEditorBuilder(this, photoEditorView);
            builder.setHardwareAccelerated(true);
            editor = builder.build();
            // Passing the activity registers it for the editor's callbacks, the layer ones among
            // them.
            editor.setOnPhotoEditorListener(this);//passing the listeners
            // The image to edit is taken from the static AdManager.sharedBitmap rather than from
            // the intent.
            photoEditorView.getSource().setImageBitmap(AdManager.sharedBitmap);
            // Undo and redo go straight to the editor, which keeps the history.
            undoView.setOnClickListener(view -> {
                editor.undo();
            });

            redoView.setOnClickListener(view -> {
                editor.redo();
            });

        } catch(NoClassDefFoundError | Exception e){
        }
        // Routing through onBackPressed gives the on-screen button the same two steps as the
        // system back: close the filters, then confirm exit.
        backButton.setOnClickListener(view ->onBackPressed());


    }



    @Override
    public void onBitmapSelected(Bitmap bitmap, int pos) {
        // A filter pick replaces the editor's background with the given bitmap; the position is
        // not used.
        editor.setBackgroundBitmap(bitmap);
    }


    @Override
    public void onLayerSelected(Layer layer) {

    }

    @Override
    public void onLayerChanged(Layer layer, int type) {

    }


    @Override
    public void onViewChanged(View view, String text, int newTextColor) {

    }

    @Override
    public void onItemAdded(ViewItem item) {
        // Stickers picked in StickerManager are added to the editor as items.
        editor.addItem(item);

    }

    void setFilterVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden strip takes up no layout space.
        filterList.setVisibility(visible ? View.VISIBLE : View.GONE);
        filterVisible = visible;
    }

    void pickFont() {
        // Only registers the listener on the shared FontPicker instance. The text is added later,
        // when a font is chosen, and the font name itself is used as the text.
        FontPicker.getInstance(EditBackgroundActivity.this).setOnFontSelectListener(new FontPicker.FontSelectListener() {
            @Override
            public void onFontSelected(String fontName, int size, Typeface typeface) {
                TextStyle textStyle = new TextStyle();
                // The picker's size and typeface become the text's style.
                textStyle.setTextSize(size);
                textStyle.setTypeface(typeface);
                editor.addText(fontName, textStyle);
            }
        });
    }

    @Override
    public void onLayerRemoved(Layer layer) {

    }


    @Override
    public void onLayerMoved(Layer layer, int position) {

    }

    public void confirmExit() {

        // The dialog is kept in exitDialog so both button handlers can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(EditBackgroundActivity.this, R.style.AlertDialog);
        builder.setTitle(getResources().getString(R.string.exit_editimage_title));

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exitDialog.dismiss();
                Intent dashboard=new Intent(EditBackgroundActivity.this,DashBoardActvity.class);
                dashboard.addCategory(Intent.CATEGORY_HOME);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing dashboard in
                // the task. Calling finish afterwards also removes this screen.
                dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboard);
                finish();

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exitDialog.dismiss();
            }
        });

        exitDialog = builder.create();
        exitDialog.show();
    }


    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // While the filter strip is open, a back press only closes it and does not ask about
        // exiting.
        if (filterVisible) {
            setFilterVisible(false);
            return;
        }

        confirmExit();
    }

}
