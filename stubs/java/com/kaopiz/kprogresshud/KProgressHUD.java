package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Stand-in for the KProgressHUD library (not served here): a small dialog with a spinning
 * progress bar. Only the members the app calls.
 */
public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;
    private int windowColor;
    private float dimAmount;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        dialog.setContentView(new ProgressBar(dialog.getContext()));
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** Background colour of the box. */
    public KProgressHUD setWindowColor(int color) {
        windowColor = color;
        return this;
    }

    /** Speed of the spinner; the platform spinner keeps its own. */
    public KProgressHUD setAnimationSpeed(int speed) {
        return this;
    }

    /** How much the screen behind dims. */
    public KProgressHUD setDimAmount(float dim) {
        dimAmount = dim;
        return this;
    }

    public KProgressHUD show() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(windowColor));
            window.setDimAmount(dimAmount);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
