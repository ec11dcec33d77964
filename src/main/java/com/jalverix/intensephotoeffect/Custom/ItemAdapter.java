/*
 * Watches a RecyclerView's touch stream without taking it, and feeds every event through one
 * GestureDetector. A finished single tap is reported from onInterceptTouchEvent, and a long press
 * is reported from the detector's own callback. Both find the item by hit-testing the touch point.
 * Interception always returns false, so scrolling and the items' own touch handling keep working.
 */
package com.jalverix.intensephotoeffect.Custom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's items into onItemClick and onItemLongClick with
 * the item's adapter position. Touches that miss every item are ignored.
 */
public class ItemAdapter implements RecyclerView.OnItemTouchListener {
    private final ItemClickListener listener;
    private final GestureDetector gestureDetector;

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public ItemAdapter(Context context, final RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector report the tap's lifting event as
                // handled, and that is what triggers onItemClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A long press over empty space finds no child and is dropped.
                if (child != null && ItemAdapter.this.listener != null) {
                    ItemAdapter.this.listener.onItemLongClick(child,
                            recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The detector sees every event, so it can tell a tap from a long press or a scroll.
        if (this.gestureDetector.onTouchEvent(e) && child != null && this.listener != null) {
            this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // The gesture is never claimed, which is why onTouchEvent below can stay empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
