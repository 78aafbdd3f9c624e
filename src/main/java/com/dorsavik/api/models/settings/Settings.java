/*
 * Wraps a list of name/value settings and looks entries up by name for the two access-key getters.
 */
package com.dorsavik.api.models.settings;

import java.util.ArrayList;
import java.util.List;

public class Settings {
    private List<SettingsValue> values;

    /**
     * Private, so instances come only from create or createDefault, which are the two places that
     * set values.
     */
    private Settings() {

    }

    public static Settings create(List<SettingsValue> values) {
        Settings settings = new Settings();
        settings.values = values;
        return settings;
    }

    public static Settings createDefault() {
        Settings settings = new Settings();
        settings.values = new ArrayList<>();
        return settings;
    }

    public String getAWSAccessKey() {
        return getValue("AWSS3AccessKey");
    }

    public String getAWSS3SecretKey(){
        return getValue("AWSS3SecretKey");
    }

    /**
     * Scans values in order and returns the first entry whose name matches ignoring case, so
     * "awss3secretkey" finds "AWSS3SecretKey"; with no match, including the empty default list, it
     * returns null.
     */
    private String getValue(String name) {
        String value = null;

        for (SettingsValue settingsValue : values) {
            if (settingsValue.getName().equalsIgnoreCase(name)) {
                value = settingsValue.getValue();
                break;
            }
        }

        return value;
    }
}
