/*
 * Builds the intent for EraserActivity and decodes its answer. A caller chains
 * builder().setImage(...), optionally adds setup() and start(), then calls launch(). Later, in
 * onActivityResult for REQUEST_CODE, it reads getResultUri on RESULT_OK or getError on
 * RESULT_ERROR_CODE. The extra keys are package-private, so only this class and EraserActivity
 * share them.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the eraser screen (EraserActivity) for request 368. It answers RESULT_OK with the Uri of
 * the erased PNG, or 3680 with the error when the picture cannot be read or written.
 */
public class EraserTools {
    public static final int REQUEST_CODE = 368;
    public static final int RESULT_ERROR_CODE = 3680;
    static final String EXTRA_SOURCE = "eraser-source";
    static final String EXTRA_SETUP = "eraser-setup";
    static final String EXTRA_START = "eraser-start";
    static final String EXTRA_RESULT = "eraser-result";
    static final String EXTRA_ERROR = "eraser-error";

    public static Builder builder() {
        return new Builder();
    }

    public static Uri getResultUri(Intent data) {
        // Gives null when the intent holds no result Uri, as in an error answer.
        return data.getParcelableExtra(EXTRA_RESULT);
    }

    public static Exception getError(Intent data) {
        return (Exception) data.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Builder {
        private Uri image;
        private boolean setup;
        private boolean start;

        public Builder setImage(Uri image) {
            this.image = image;
            return this;
        }

        /** The screen shows its brush size bar. */
        public Builder setup() {
            this.setup = true;
            return this;
        }

        /** The screen opens with erasing switched on. */
        public Builder start() {
            this.start = true;
            return this;
        }

        /**
         * Flags that were never set stay false, so by default the size bar is hidden and erasing
         * starts off.
         */
        public void launch(Activity activity) {
            Intent intent = new Intent(activity, EraserActivity.class);
            intent.putExtra(EXTRA_SOURCE, image);
            intent.putExtra(EXTRA_SETUP, setup);
            intent.putExtra(EXTRA_START, start);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
