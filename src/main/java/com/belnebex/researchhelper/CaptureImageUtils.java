package com.belnebex.researchhelper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Puts a bitmap into the device's gallery.
 */
public class CaptureImageUtils {

    /**
     * Inserts a gallery entry with the given title and description, writes the bitmap into it as a
     * JPEG and returns the entry's content Uri as a string, or null when the insert fails.
     */
    public static String insertImage(ContentResolver contentResolver, Bitmap bitmap, String title, String description) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        Uri uri = null;
        try {
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            OutputStream out = contentResolver.openOutputStream(uri);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            return uri.toString();
        } catch (Exception e) {
            // A half-written entry is taken out of the gallery again.
            if (uri != null) {
                contentResolver.delete(uri, null, null);
            }
            return null;
        }
    }
}
