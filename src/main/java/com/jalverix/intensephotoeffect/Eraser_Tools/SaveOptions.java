/*
 * An immutable pair of flags, made with SaveOptionsBuilder and read by PhotoEditor.saveAsFile.
 * Both flags default to false, so a builder with nothing set gives a white ground and keeps the
 * placed layers after saving.
 */
package com.jalverix.intensephotoeffect.Eraser_Tools;

/**
 * How PhotoEditor.saveAsFile writes: transparency keeps the uncovered parts clear (else they are
 * white); clearViews removes the placed layers once the file is written.
 */
public class SaveOptions {
    final boolean transparencyEnabled;
    final boolean clearViewsEnabled;

    /**
     * The builder's values are copied once here, so changing the builder later does not affect
     * options already built.
     */
    private SaveOptions(SaveOptionsBuilder builder) {
        this.transparencyEnabled = builder.transparencyEnabled;
        this.clearViewsEnabled = builder.clearViewsEnabled;
    }

    public static class SaveOptionsBuilder {
        private boolean transparencyEnabled;
        private boolean clearViewsEnabled;

        public SaveOptionsBuilder setTransparencyEnabled(boolean transparencyEnabled) {
            this.transparencyEnabled = transparencyEnabled;
            return this;
        }

        public SaveOptionsBuilder setClearViewsEnabled(boolean clearViewsEnabled) {
            this.clearViewsEnabled = clearViewsEnabled;
            return this;
        }

        public SaveOptions build() {
            return new SaveOptions(this);
        }
    }
}
