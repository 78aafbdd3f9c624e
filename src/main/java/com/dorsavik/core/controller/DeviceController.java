/*
 * Reports device traits: display size in pixels, phone or tablet type, a readable device name and
 * the secure Android ID. Display size is read once, when the singleton is built. The other values
 * are computed on each call by static methods that use the application context, so they work
 * without an instance.
 */
package com.dorsavik.core.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.dorsavik.main.RenterApplication;

public class DeviceController {

    private static final String DEVICE_TYPE_PHONE = "androidphone";
    private static final String DEVICE_TYPE_TABLET = "androidtablet";

    private static DeviceController configuration;
    private int displayWidth;
    private int displayHeight;

    /**
     * The default display's size is captured only here; the setters are private and not called
     * elsewhere, so later rotation or resizing does not change the stored values.
     */
    private DeviceController() {
        WindowManager wm = (WindowManager) RenterApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.setDisplayHeight(size.y);
        this.setDisplayWidth(size.x);
    }

    public static synchronized DeviceController get() {
        if (configuration == null) {
            configuration = new DeviceController();
        }
        return configuration;
    }


    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    private void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    private void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    public static String getVendorId() {
        // Vendor ID - the device name is used for now
        return DeviceController.getDeviceName();
    }

    /**
     * A screen counts as a tablet when its size bucket is large or extra large; normal and small
     * screens report as phones.
     */
    private static boolean isTablet() {
        boolean xlarge = ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == 4); // Configuration.SCREENLAYOUT_SIZE_XLARGE
        boolean large = ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return xlarge || large;
    }

    /**
     * Avoids repeating the maker: manufacturer "abc" with model "abc 10" gives "Abc 10", while
     * model "Z5" gives "Abc Z5".
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character is uppercased; null or empty input yields an empty string rather
     * than an exception.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getDeviceType() {
        return isTablet() ? DEVICE_TYPE_TABLET : DEVICE_TYPE_PHONE;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static Context getContext() {
        return RenterApplication.getContext();
    }

    public static boolean hasTelephonyFeature() {
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isSmall() {
        return ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL);
    }

	/**
	 * Matches only an exact stored size of 480 wide by 800 high, that is, the orientation in
	 * effect when the singleton was created.
	 */
	public boolean isS2() {
		return getDisplayHeight() == 800 && getDisplayWidth() == 480;
	}
}
