/*
 * A Robolectric shadow for MediaStore.Images.Media that makes getBitmap decode the real content
 * behind a Uri, so tests see the picture they supplied.
 */
package com.jalverix.intensephotoeffect.activity;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric's MediaStore.Images.Media.getBitmap returns a blank bitmap whatever the Uri; Android
 * opens the resolver's stream and decodes it, as this does.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreBitmap {

    /**
     * The stream is closed by try-with-resources even if decoding throws. BitmapFactory returns
     * null for data it cannot decode, and openInputStream throws if the Uri cannot be opened.
     */
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream input = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
