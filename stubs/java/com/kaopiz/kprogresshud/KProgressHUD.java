package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Stand-in for the KProgressHUD library (not served here): a small dialog with a spinning
 * progress bar. Only the members the app calls, under the names it calls them.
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

    /** Cancellable. */
    public KProgressHUD a(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** Background colour of the box. */
    public KProgressHUD b(int color) {
        windowColor = color;
        return this;
    }

    /** Speed of the spinner; the platform spinner keeps its own. */
    public KProgressHUD a(int speed) {
        return this;
    }

    /** How much the screen behind dims. */
    public KProgressHUD a(float dim) {
        dimAmount = dim;
        return this;
    }

    /** Shows the dialog. */
    public KProgressHUD c() {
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

    /** Dismisses the dialog. */
    public void a() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
