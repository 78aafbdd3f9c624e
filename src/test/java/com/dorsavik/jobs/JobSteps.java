package com.dorsavik.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorsavik.AppLauncher;
import com.dorsavik.core.services.SessionService;
import com.dorsavik.mobile.android.ui.RenterActivity;
import com.dorsavik.mobile.android.ui.sections.poll.PollActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Steps the account, search and post-listing job tests share: the way from the app's start to the
 * main screen, taps, typing and the dialogs the screens show.
 */
final class JobSteps {

    static final String EMAIL = "jane.doe@example.com";
    static final String PASSWORD = "renter123";

    private JobSteps() {
    }

    /** The main screen of the rent target. */
    static RenterActivity mainScreen() {
        return mainScreen(R.id.button_rent);
    }

    /**
     * From the launcher through the poll: rent or buy (the target), find, this location, budget,
     * studio, 3 months, done. The poll started by the splash may end by itself after a step, so it
     * stops there.
     */
    static RenterActivity mainScreen(int rentOrBuy) {
        // The app's singletons outlive a test in this JVM; a fresh start has no session.
        SessionService.get().clear();
        Application app = RuntimeEnvironment.getApplication();
        Activity poll = follow(AppLauncher.start(
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), PollActivity.class);
        List<Integer> left = new ArrayList<>(Arrays.asList(rentOrBuy, R.id.button_find, R.id.button_yes,
                R.id.button_studio, R.id.button_3_months, R.id.button_done));
        for (int step = 0; step < 12 && !poll.isFinishing() && !left.isEmpty(); step++) {
            Integer id = R.id.button_next;
            for (Integer choice : left) {
                View view = poll.findViewById(choice);
                if (view != null && view.isShown()) {
                    id = choice;
                    break;
                }
            }
            left.remove(id);
            tap(poll, id);
        }
        return (RenterActivity) follow(poll, RenterActivity.class);
    }

    /**
     * Lets the app run, opening each activity that the showing one starts, until one of the given
     * type shows and nothing new starts for a while. A short "no internet" screen on the way (the
     * reachability check) closes by itself and is passed over.
     */
    static Activity follow(Activity current, Class<? extends Activity> wanted) {
        Activity found = wanted.isInstance(current) ? current : null;
        long end = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end
                && (found == null || System.currentTimeMillis() - quietSince < 2000)) {
            AppLauncher.run(100);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null && found != null && current != found) {
                next = shadowOf(found).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                current = AppLauncher.start(next);
                quietSince = System.currentTimeMillis();
                if (wanted.isInstance(current)) {
                    found = current;
                }
            }
        }
        assertNotNull("no " + wanted.getSimpleName() + ", showing " + current, found);
        return found;
    }

    /** Opens the side menu's sign-in and signs in with the backend's known user. */
    static void signIn(Activity main) {
        tap(main, R.id.button_login);
        type(main, R.id.mail, EMAIL);
        type(main, R.id.password, PASSWORD);
        tap(main, R.id.go_button);
        AppLauncher.run(3000);
    }

    /** Taps the view, waiting a few seconds for it to show up first. */
    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        for (int i = 0; i < 30 && (view == null || !view.isShown()); i++) {
            AppLauncher.run(100);
            view = activity.findViewById(id);
        }
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        AppLauncher.run(500);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static AlertDialog alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** The message of the latest dialog, which is then closed. */
    static String alertMessage() {
        AlertDialog dialog = alert();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.dismiss();
        ShadowDialog.reset();
        return message;
    }

    /**
     * Plays the user's part on the Twitter sign-in page that the app's Twitter caller shows in a
     * web view: the page (on the replacement backend) answers with a redirect to the app's callback,
     * which is handed to the web view's client as the browser would.
     */
    static void approveTwitterSignIn() throws Exception {
        WebView webView = null;
        for (int i = 0; i < 50 && webView == null; i++) {
            AppLauncher.run(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                webView = findWebView(dialog.getWindow().getDecorView());
            }
        }
        assertNotNull("no Twitter sign-in page", webView);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        String callback = page.getHeaderField("Location");
        page.disconnect();
        assertNotNull("no redirect from the sign-in page", callback);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
        AppLauncher.run(2000);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
