package com.dorsavik.core.services;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import com.dorsavik.api.models.Amenity;
import com.dorsavik.helpers.FileUtils;
import com.dorsavik.helpers.Logger;
import com.dorsavik.main.RenterApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResourcesManager {

    private static ResourcesManager manager;

    /**
     * The application context, taken at construction, serves the getCSVContent overload that takes
     * no context.
     */
    private final Context context = RenterApplication.getContext();

    private ResourcesManager(){
    }

    public synchronized static ResourcesManager get(){
        if (manager == null){
            manager = new ResourcesManager();
        }

        return manager;
    }

    public String getAmenitiesPath(){
        return "file:///android_asset/amenities/";
    }

    public String getAmenitiesContentPath(){
        return getAmenitiesPath() + "Amenities.csv";
    }

    public String getAmenitiesIconsPath(){
        return getAmenitiesPath() + "icons/";
    }

    public String getAmenityIconPath(Amenity amenity){
        return getAmenitiesIconsPath() + amenity.getIconName() + "-selected@2x.png";
    }

    public String getAmenityUnselectedIconPath(Amenity amenity){
        return getAmenitiesIconsPath() + amenity.getIconName() + "-normal@2x.png";
    }

    public Drawable getAmenityIcon(Context context, Amenity amenity){
        return getImageFromPath(context, getAmenityIconPath(amenity));
    }

    public Drawable getAmenityUnselectedIcon(Context context, Amenity amenity){
        return getImageFromPath(context, getAmenityUnselectedIconPath(amenity));
    }

    private Drawable getImageFromPath(AssetManager assetManager, String path){
        Drawable result = null;

        InputStream stream = null;
        try{
            // Paths FileUtils recognizes as asset paths are trimmed with trimAssetsPath before
            // AssetManager opens them; other paths are opened as given.
            stream = assetManager.open(FileUtils.isFilePathToAssets(path) ? FileUtils.trimAssetsPath(path) : path);
            result = Drawable.createFromStream(stream, null);
        }
        catch(OutOfMemoryError error){
            Logger.error(getClass(), "CAUGHT OUT OF MEMORY " + error);
            error.printStackTrace();
            System.gc();
        }
        catch(IOException ioException){
            Logger.error(getClass(), "CAUGHT IO EXCEPTION WHEN READ IMAGE FROM ASSETS: " + ioException);
            ioException.printStackTrace();
        }
        finally{
            // Runs on success and on both failures, so the stream is closed whenever it was
            // opened.
            FileUtils.close(stream);
        }

        return result;
    }

    /**
     * Tries each path in order through toString and decodes the first one that is an asset path
     * and exists in assets; later paths are skipped, and null is returned if none qualifies.
     */
    public Drawable getImageFromPath(Context context, Object... paths){
        String path = null;
        Drawable  result = null;

        for (Object pathObj : paths){
            path = pathObj.toString();
            if (FileUtils.isFilePathToAssets(path) && FileUtils.isFileExistInAssets(context, path)){
                result = getImageFromPath(context.getAssets(), path);
                break;
            }
        }

        return result;
    }

    public List<List<String>> getCSVContent(String path, String delimiter){
        return getCSVContent(context, path, delimiter);
    }

    /**
     * Returns null when FileUtils gives no lines and an empty list for an empty file. The
     * delimiter is a regular expression for String.split, so "|" must be escaped, and trailing
     * empty fields are dropped: "a,b,," gives [a, b].
     */
    public List<List<String>> getCSVContent(Context context, String path, String delimiter){
        List<List<String>> content = null;

        List<String> lines = FileUtils.getFileLinesFromAssets(context, path);
        if (lines != null){
            content = new ArrayList<List<String>>();

            String[] tokens;
            List<String> line;

            for (String string : lines){
                tokens = string.split(delimiter);

                line = new ArrayList<String>();
                Collections.addAll(line, tokens);
                content.add(line);
            }
        }

        return content;
    }
}
