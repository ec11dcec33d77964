/*
 * Loads the picture behind the source Uri into a mutable ARGB_8888 copy and hands it to
 * EraserView. It then wires the brush-size bar, the erase toggle and Done to that view. The extras
 * set by EraserTools.Builder decide whether the size bar shows and whether erasing starts on. Any
 * failure to read or write ends the activity with EraserTools.RESULT_ERROR_CODE and the exception
 * as an extra, which EraserTools.getError reads back.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.jalverix.intensephotoeffect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The eraser screen opened by EraserTools: the picture is erased under the finger, Done writes it
 * as a PNG and answers with its Uri.
 */
public class EraserActivity extends AppCompatActivity {
    private EraserView eraserView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eraser_layout);
        eraserView = findViewById(R.id.eraser_view);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(EraserTools.EXTRA_SOURCE);
        // Every failure in this block ends in finishWithError and returns before any listener is
        // wired. That covers a stream that cannot be opened and one that does not decode to a
        // picture.
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            if (picture == null) {
                throw new IOException("Not a picture: " + source);
            }
            // BitmapFactory returns an immutable bitmap by default, but the eraser draws into this
            // one, so it is copied as mutable. setHasAlpha marks it as having alpha, so cleared
            // pixels show as transparent.
            Bitmap editable = picture.copy(Bitmap.Config.ARGB_8888, true);
            editable.setHasAlpha(true);
            eraserView.setBitmap(editable);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        SeekBar brushSize = findViewById(R.id.brush_size);
        boolean setup = intent.getBooleanExtra(EraserTools.EXTRA_SETUP, false);
        brushSize.setVisibility(setup ? View.VISIBLE : View.GONE);
        brushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress counts density-independent pixels, and progress 0 is raised to 1 so the
                // brush never has zero width. For example, progress 25 at density 2.0 gives a 50
                // px brush.
                float density = getResources().getDisplayMetrics().density;
                eraserView.setBrushSize(Math.max(progress, 1) * density);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ToggleButton eraseToggle = findViewById(R.id.erase_toggle);
        eraseToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                eraserView.setErasing(isChecked);
            }
        });
        // The toggle is set after its listener is attached, so the starting state reaches the view
        // through the same callback. If the toggle is already unchecked and the extra is false, no
        // change fires and the view keeps its default of not erasing.
        eraseToggle.setChecked(intent.getBooleanExtra(EraserTools.EXTRA_START, false));
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The timestamp in the name gives each save its own file in the cache directory.
        File file = new File(getCacheDir(), "erased_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            eraserView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EraserTools.EXTRA_RESULT, Uri.fromFile(file)));
        finish();
    }

    private void finishWithError(Exception e) {
        // The exception travels as a Serializable extra, which EraserTools.getError casts back to
        // Exception.
        setResult(EraserTools.RESULT_ERROR_CODE, new Intent().putExtra(EraserTools.EXTRA_ERROR, e));
        finish();
    }
}
