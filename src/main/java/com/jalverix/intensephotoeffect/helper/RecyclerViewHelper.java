/*
 * addTo attaches one helper per RecyclerView and keeps it in the view's tag. The helper sets a
 * shared click listener on every row as the row is attached. A tap looks up the row's adapter
 * position and hands it to the current item listener.
 */
package com.jalverix.intensephotoeffect.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a RecyclerView row with the row's adapter position. One helper is kept per
 * RecyclerView, so calling addTo again only replaces the listener.
 */
public class RecyclerViewHelper {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View view);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // NO_POSITION comes back for a row that is being removed or is not yet bound, and such
            // taps are dropped.
            int position = recyclerView.getChildAdapterPosition(v);
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(recyclerView, position, v);
            }
        }
    };

    private RecyclerViewHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets addTo find this helper again; it replaces any other tag the RecyclerView
        // had.
        recyclerView.setTag(this);
        recyclerView.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(@NonNull View view) {
                        // Setting the listener on every attach covers rows created later, and it
                        // replaces any click listener the row already had.
                        view.setOnClickListener(clickListener);
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(@NonNull View view) {
                    }
                });
    }

    public static RecyclerViewHelper addTo(RecyclerView recyclerView) {
        if (recyclerView.getTag() instanceof RecyclerViewHelper) {
            return (RecyclerViewHelper) recyclerView.getTag();
        }
        return new RecyclerViewHelper(recyclerView);
    }

    public RecyclerViewHelper setOnItemClickListener(OnItemClickListener listener) {
        // The listener is read at tap time, so a replacement takes effect from the next tap.
        onItemClickListener = listener;
        return this;
    }
}
