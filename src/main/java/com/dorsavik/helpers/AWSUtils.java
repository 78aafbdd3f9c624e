/*
 * Resolves rotation, byte length, MIME type and an input stream for an image Uri. Every entry
 * point chooses between a content-scheme path through the app's ContentResolver and a plain file
 * path taken from uri.getPath(). isContent drives that choice and treats a null Uri as not
 * content.
 */
package com.dorsavik.helpers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AWSUtils extends BaseHelper {
    
    /**
     * Returns 0, 90, 180 or 270 for file Uris, and whatever the media store's orientation column
     * holds for content Uris.
     */
    static int getRotation(Uri uri) {
        if (isContent(uri)) {
            return getContentRotation(uri);
        } else {
            return getCameraRotation(uri);
        }
    }

    private static int getCameraRotation(Uri uri) {
        int result = 0;
        ExifInterface exif;
        try {
            // A failed Exif read is logged and leaves result at 0. Orientations other than the
            // three plain rotations, such as flipped ones, also give 0.
            exif = new ExifInterface(uri.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                   ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90 :
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180 :
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270 :
                    result = 270;
                    break;
                default :
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int getContentRotation(Uri uri) {
        Cursor cursor = null;
        try {
            ContentResolver cr = getContentResolver();
            String[] projection = { 
                MediaStore.Images.ImageColumns.ORIENTATION,
            };
            // Any RuntimeException from the query or the read yields 0. The finally block closes
            // the cursor on every path, including the early return.
            cursor = cr.query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int orientation = cursor.getInt(0);
                return orientation;
            }
            return 0;
        } catch (RuntimeException ignored) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    public static long getContentLenght(Uri uri) {
        return isContent(uri) ? 
               getContentContentLenght(uri) : 
               new File(uri.getPath()).length();
    }

    private static long getContentContentLenght(Uri uri) {
        String[] projection = new String[] { MediaStore.Images.ImageColumns.SIZE };
        // A null cursor, an empty result or a null SIZE value gives 0. Otherwise the size is read
        // as text and parsed as a long.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return 0;
        }
        String result = null;
        try {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
                if (!cursor.isNull(columnIndex)) {
                    result = cursor.getString(columnIndex);
                }
            }
        } finally {
            cursor.close();
        }
        return Long.parseLong(result == null? "0" : result);
    }
    
    private static String getFileMimeType(Uri uri) {
        // The extension comes from the path, so photo.jpg maps to image/jpeg. An extension
        // MimeTypeMap does not know yields null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
        if (extension != null) {
            String mimeType = 
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return mimeType;
        }
        return null; 
    }
    
    public static String getMimeType(Uri uri) {
        return isContent(uri) ?  getContentResolver().getType(uri) : getFileMimeType(uri);
    }

    private static ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    private static boolean isContent(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }
    
    public static InputStream openInputStream(Uri uri) throws Exception {
        // The caller owns the returned stream and must close it.
        return isContent(uri) ? getContentResolver().openInputStream(uri) : new FileInputStream(new File(uri.getPath()));
    }
}
