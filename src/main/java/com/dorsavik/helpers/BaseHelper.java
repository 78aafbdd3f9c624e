/*
 * Gives static helper subclasses short access to the application Context from RenterApplication,
 * plus its strings, resources and input-method service. Each call fetches these anew from the
 * current application context.
 */
package com.dorsavik.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;

import com.dorsavik.main.RenterApplication;

public class BaseHelper {

    protected static Context getContext() {
        return RenterApplication.getContext();
    }

    protected static String getString(int resId) {
        return getContext().getString(resId);
    }

    protected static Resources getResources() {
        return getContext().getResources();
    }

    protected static InputMethodManager getInputMethodManager() {
        return ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

}
