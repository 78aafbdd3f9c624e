/*
 * Decodes images scaled down by a power-of-two sample size, either from any stream at a requested
 * size or from an asset sized to the display width, and rotates bitmaps by a given angle. Both
 * decoders first run a bounds-only pass to read outWidth and outHeight, then compute inSampleSize,
 * then decode the pixels.
 */
package com.dorsavik.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.dorsavik.core.Container;
import com.dorsavik.main.RenterApplication;

import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {

    public static Bitmap getResizedFromInputStream(InputStream is, int reqWidth, int reqHeight) throws IOException {
        // The stream is read fully into a byte array so the same bytes can be decoded twice, once
        // for the bounds and once for the pixels.
        byte[] byteArray = IOUtils.toByteArray(is);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
    }

    public static Bitmap decodeBitmapFitToWidth(String bitmapName) {

        Bitmap bitmap = null;
        InputStream stream = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Set inJustDecodeBounds to true to get the size of the image
        options.inJustDecodeBounds = true;
        try {
            stream = RenterApplication.getContext().getAssets()
                    .open(bitmapName);

            BitmapFactory.decodeStream(stream, null, options);
            int targetWidth = Container.get().getDeviceController().getDisplayWidth();


            // The target height keeps the source aspect ratio at display width. For example, a
            // 2000x1000 asset on a 1080-wide display gives a ratio of 2.0 and a height of 540.
            int targetHeight = calculateHeight(targetWidth,
                    calculateAspectRatio(options));

            // determine how much to scale down the image in powers of two
            options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);

            // set inJustDecodeBounds to false and decode the bitmap
            options.inJustDecodeBounds = false;
            // The bounds pass consumed the first stream, so the asset is reopened for the full
            // decode. Any IOException leaves bitmap null.
            stream.close();
            stream = RenterApplication.getContext().getAssets()
                    .open(bitmapName);
            bitmap = BitmapFactory.decodeStream(stream, null,
                    options);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return bitmap;

    }

    /**
     * Doubles the factor while both halved dimensions, divided by it, stay above the request. For
     * example, 4000x3000 requested at 1000x750 gives halves of 2000 and 1500; factor 1 passes and
     * becomes 2, and at 2 the height half of 750 no longer exceeds 750, so 2 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqWidth || width > reqHeight) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private static float calculateAspectRatio(BitmapFactory.Options options) {

        return (float) options.outWidth / (float) options.outHeight;

    }

    private static int calculateHeight(int width, float aspectRatio) {

        return (int) (width / aspectRatio);

    }

    /**
     * A zero angle returns the same bitmap. Otherwise a new rotated, filtered bitmap is created
     * and given the default density, and the input bitmap is left to the caller.
     */
    static Bitmap rotate(Bitmap b, int degrees) {
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);

            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            b.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            System.gc();
        }
        return b;
    }

}
