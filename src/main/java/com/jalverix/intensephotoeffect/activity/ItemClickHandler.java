/*
 * Connects EditActivity's item list to GenreLoadTask: each click posts a task with the clicked
 * position to the UI thread, and long clicks are ignored.
 */
package com.jalverix.intensephotoeffect.activity;

import android.view.View;

import com.jalverix.intensephotoeffect.Custom.ItemAdapter.ItemClickListener;

class ItemClickHandler implements ItemClickListener {
    final EditActivity activity;

    ItemClickHandler(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onItemClick(View view, int pos) {
        activity.runOnUiThread(new GenreLoadTask(this, pos));
    }

    @Override
    public void onItemLongClick(View view, int i) {

    }
}
