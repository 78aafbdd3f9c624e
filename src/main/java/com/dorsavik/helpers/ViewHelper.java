/*
 * Converts between dp and pixel units, shows or hides the soft keyboard, and pops fragments from
 * an activity's back stack. All conversions use the display density of the context inherited from
 * BaseHelper. The keyboard methods use the input method manager that BaseHelper also supplies.
 */
package com.dorsavik.helpers;

import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.dorsavik.mobile.android.ui.base.BaseFragment;

public class ViewHelper extends BaseHelper {

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Scales by the logical density used by the framework for dp units. For example,
        // with density 2 (320 dpi bucket), 16 dp gives 32 px.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    public static int pxToDp(int pixels) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Inverse of dpToPx on the same density basis, rounded to the nearest pixel.
        int dp = Math.round(pixels / displayMetrics.density);
        return dp;
    }

    public static int getDimen(int res) {
        // getDimension returns pixels, so dividing by density gives dp, truncated toward zero. For
        // example, 24 px at density 1.5 gives 16.
        return (int) (getContext().getResources().getDimension(res) / getContext().getResources().getDisplayMetrics().density);
    }

    public static void hideKeyboard(View view) {
        // A null view is ignored rather than failing.
        if (view != null)
            getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void openKeyboard(final View view) {
        // Replaces any focus listener the view already had. The show request is posted so that it
        // runs after the focus callback returns.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        getInputMethodManager().showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        // Requesting focus after setting the listener is what fires the callback that opens the
        // keyboard.
        view.requestFocus();
    }

    public static void clearBackStack(BaseActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The count is read once before the loop because each popBackStack call only queues one
        // pop, so the count does not drop during the loop.
        int step = fm.getBackStackEntryCount();
        for (int i = 0; i < step; ++i) {
            fm.popBackStack();
        }
    }

    public static void popFromBackStack(BaseActivity activity, BaseFragment fragment) {
        // Animation is disabled before popping so the fragment leaves without its transition.
        fragment.setDisableFragmentAnimation(true);
        // Pops up to and including the entry named with the fragment's simple class name; if no
        // entry has that name, nothing is popped.
        activity.getSupportFragmentManager().popBackStack(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
