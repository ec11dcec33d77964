/*
 * A DialogFragment whose dialog is an AlertDialog wrapping a GridView built in code. The grid's
 * adapter reads its count and file names straight from AdManager.stickerFiles and decodes each
 * sticker from assets whenever a cell is shown. A tap decodes the chosen file again, wraps it in a
 * ViewItem for the listener, and dismisses the dialog. With no listener set, a tap only closes the
 * dialog.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdManager;

/**
 * A dialog of the sticker pictures in assets/sticker (AdManager.stickerFiles); a tap hands the
 * picture to the StickerListener and closes the dialog.
 */
public class StickerManager extends DialogFragment {
    private StickerListener stickerListener;

    public interface StickerListener {
        void onItemAdded(ViewItem item);
    }

    public void setStickerListener(StickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Columns and cells are 72 dp. AUTO_FIT fits as many columns as the width allows: a 720 px
        // grid at density 2 gets 144 px columns, so five columns.
        final int size = (int) (72 * getResources().getDisplayMetrics().density);
        GridView gridView = new GridView(requireContext());
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth(size);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return AdManager.stickerFiles.size();
            }

            @Override
            public Object getItem(int position) {
                return AdManager.stickerFiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reused cells avoid creating new views, but each call still decodes the picture
                // afresh, since nothing is cached.
                ImageView imageView = convertView != null ? (ImageView) convertView
                        : new ImageView(parent.getContext());
                // The params are reset on every call, so reused and new cells get the same square
                // size.
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                String path = "sticker/" + getItem(position);
                imageView.setImageBitmap(FilterAdapter.loadAsset(parent.getContext(), path));
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = "sticker/" + AdManager.stickerFiles.get(position);
                Bitmap bitmap = FilterAdapter.loadAsset(requireContext(), path);
                // A sticker that fails to decode is skipped, but the dialog still closes.
                if (bitmap != null && stickerListener != null) {
                    stickerListener.onItemAdded(new ViewItem(bitmap));
                }
                dismiss();
            }
        });
        return new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setTitle("Stickers")
                .setView(gridView)
                .create();
    }
}
