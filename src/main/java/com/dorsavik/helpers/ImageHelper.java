package com.dorsavik.helpers;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a picked or captured photo for upload.
 */
public class ImageHelper {

    private static final int MAX_SIZE = 1024;
    private static final int JPEG_QUALITY = 90;

    /**
     * Reads the image, scales it down to about MAX_SIZE, turns it upright and writes it as a JPEG
     * to a cache file of that name.
     */
    public static File saveToFile(Uri uri, String fileName) throws Exception {
        Bitmap bitmap;
        InputStream input = AWSUtils.openInputStream(uri);
        try {
            bitmap = BitmapHelper.getResizedFromInputStream(input, MAX_SIZE, MAX_SIZE);
        } finally {
            FileUtils.close(input);
        }
        bitmap = BitmapHelper.rotate(bitmap, AWSUtils.getRotation(uri));

        File file = FileUtils.createCacheFile(fileName);
        OutputStream output = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output);
        } finally {
            FileUtils.close(output);
        }
        return file;
    }
}
