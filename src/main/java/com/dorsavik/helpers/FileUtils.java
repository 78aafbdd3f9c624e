package com.dorsavik.helpers;

import android.content.Context;

import com.dorsavik.main.RenterApplication;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Files in the app's assets (also given as "file:///android_asset/..." paths) and in its cache.
 */
public class FileUtils {

    private static final String ASSETS_PREFIX = "file:///android_asset/";

    public static boolean isFilePathToAssets(String path) {
        return path != null && path.startsWith(ASSETS_PREFIX);
    }

    /**
     * "file:///android_asset/amenities/Amenities.csv" gives "amenities/Amenities.csv".
     */
    public static String trimAssetsPath(String path) {
        return isFilePathToAssets(path) ? path.substring(ASSETS_PREFIX.length()) : path;
    }

    public static boolean isFileExistInAssets(Context context, String path) {
        InputStream stream = null;
        try {
            // Opening the stream is the whole existence check: a missing asset throws IOException
            // and gives false.
            stream = context.getAssets().open(trimAssetsPath(path));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(stream);
        }
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static List<String> getFileLinesFromAssets(Context context, String path) {
        List<String> lines = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(trimAssetsPath(path)), "UTF-8"));
            List<String> result = new ArrayList<String>();
            for (String line; (line = reader.readLine()) != null; ) {
                result.add(line);
            }
            // The list is assigned only after the whole file is read, so an error partway returns
            // null rather than partial lines.
            lines = result;
        } catch (IOException e) {
            Logger.error(FileUtils.class, "Cannot read " + path + ": " + e);
        } finally {
            close(reader);
        }
        return lines;
    }

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // The failure is printed and swallowed so that calls from finally blocks do not
                // throw IOException.
                e.printStackTrace();
            }
        }
    }

    /**
     * A file of that name in the cache folder that other apps (the camera) can write to.
     */
    public static File createCacheFile(String name) {
        Context context = RenterApplication.getContext();
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache folder is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, name);
    }
}
