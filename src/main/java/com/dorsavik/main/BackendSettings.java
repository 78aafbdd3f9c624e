package com.dorsavik.main;

import com.dorsavik.helpers.FileUtils;
import com.dorsavik.helpers.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server settings shipped with the app in assets/backend.properties: the backend base URLs,
 * the geocoding and reachability hosts, the S3 endpoint and the shared encryption key. Read once,
 * on first use, from the application's assets.
 */
public final class BackendSettings {

    private static final String FILE_NAME = "backend.properties";

    private static Properties properties;

    private BackendSettings() {
    }

    /**
     * Returns the value of the key, or null when the file or the key is missing.
     */
    public static synchronized String get(String key) {
        if (properties == null) {
            properties = load();
        }
        return properties.getProperty(key);
    }

    private static Properties load() {
        Properties result = new Properties();
        InputStream stream = null;
        try {
            stream = RenterApplication.getContext().getAssets().open(FILE_NAME);
            result.load(stream);
        } catch (IOException e) {
            Logger.error(BackendSettings.class, "Cannot read " + FILE_NAME + ": " + e);
        } finally {
            FileUtils.close(stream);
        }
        return result;
    }
}
