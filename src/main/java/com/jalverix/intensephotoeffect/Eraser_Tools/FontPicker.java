/*
 * Builds a dialog listing the fonts in AdManager.fontFiles, creating every typeface from assets
 * before the dialog appears. The name and typeface arrays are filled in list order, so the tapped
 * index picks both the label and the typeface. setOnFontSelectListener both shows the dialog and
 * registers the callback, so each call opens a new dialog.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdManager;

/**
 * A list of the fonts in assets/font (AdManager.fontFiles), each written in its own typeface.
 * A tap reports the font's name (without extension), the text size in sp and the typeface.
 */
public class FontPicker {
    private static final int TEXT_SIZE = 30;
    private final Activity activity;

    public interface FontSelectListener {
        void onFontSelected(String fontName, int size, Typeface typeface);
    }

    private FontPicker(Activity activity) {
        this.activity = activity;
    }

    public static FontPicker getInstance(Activity activity) {
        // Each call returns a new picker, and nothing is shared between pickers.
        return new FontPicker(activity);
    }

    /** Shows the list; the listener hears the tapped font. */
    public void setOnFontSelectListener(final FontSelectListener listener) {
        final int count = AdManager.fontFiles.size();
        final String[] names = new String[count];
        final Typeface[] typefaces = new Typeface[count];
        for (int i = 0; i < count; i++) {
            String file = AdManager.fontFiles.get(i);
            // Cuts at the last dot only. For example, "my.font.ttf" gives "my.font", and a name
            // with no dot is kept whole.
            names[i] = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
            // All typefaces are created here, on the calling thread, before the dialog is built.
            typefaces[i] = Typeface.createFromAsset(activity.getAssets(), "font/" + file);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses simple_list_item_1, whose root is a TextView,
                // so the cast holds. The typeface is set on every call because a reused row may
                // still carry another font.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTypeface(typefaces[position]);
                return textView;
            }
        };
        new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle("Fonts")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFontSelected(names[which], TEXT_SIZE, typefaces[which]);
                    }
                })
                .show();
    }
}
