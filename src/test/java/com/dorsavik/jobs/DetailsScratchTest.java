package com.dorsavik.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavik.AppLauncher;
import com.dorsavik.mobile.android.ui.RenterActivity;
import com.dorsavik.mobile.android.ui.views.sub.AdView;
import com.wall2wallmedia.rentersguide.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsScratchTest {
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type); if (t != null) return t; }
        return null;
    }
    static void tapView(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppLauncher.run(500);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        RenterActivity main = JobSteps.mainScreen();
        System.out.println("MAIN: " + AppLauncher.visibleTexts(main));
        main.findViewById(R.id.button_change_view).performClick();
        AppLauncher.run(3000);
        AdView card = find(main.getWindow().getDecorView(), AdView.class);
        System.out.println("CARD " + card);
        tapView(card.findViewById(R.id.vp_location_popup));
        AppLauncher.run(3000);
        Activity d = JobSteps.follow(main, com.dorsavik.mobile.android.ui.sections.details.AdsDetailsActivity.class);
        AppLauncher.run(2000);
        System.out.println("DETAILS: " + AppLauncher.visibleTexts(d));
        AppLauncher.savePng(d, "/tmp/dl/details.png");
        // favourites as guest
        d.findViewById(R.id.iv_add_to_favourites).performClick();
        AppLauncher.run(1000);
        Intent n = shadowOf(d).getNextStartedActivity();
        System.out.println("FAV guest -> " + n);
        // share
        d.findViewById(R.id.actionbar_share_button).performClick();
        AppLauncher.run(1000);
        android.app.DialogFragment share = (android.app.DialogFragment) d.getFragmentManager().findFragmentByTag("share_addetails_dialog");
        System.out.println("SHARE " + share + " view " + (share == null ? null : share.getView()));
        share.getView().findViewById(R.id.button_sms).performClick();
        AppLauncher.run(1000);
        n = shadowOf(d).getNextStartedActivity();
        System.out.println("SMS -> " + n + " " + (n == null ? null : n.getExtras()));
        d.findViewById(R.id.actionbar_share_button).performClick();
        AppLauncher.run(1000);
        share = (android.app.DialogFragment) d.getFragmentManager().findFragmentByTag("share_addetails_dialog");
        share.getView().findViewById(R.id.button_twitter).performClick();
        AppLauncher.run(3000);
        System.out.println("TW dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " next " + shadowOf(d).getNextStartedActivity());
        d.findViewById(R.id.actionbar_share_button).performClick();
        AppLauncher.run(1000);
        share = (android.app.DialogFragment) d.getFragmentManager().findFragmentByTag("share_addetails_dialog");
        share.getView().findViewById(R.id.button_facebook).performClick();
        AppLauncher.run(3000);
        System.out.println("FB next " + shadowOf(d).getNextStartedActivity() + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        d.findViewById(R.id.actionbar_share_button).performClick();
        AppLauncher.run(1000);
        share = (android.app.DialogFragment) d.getFragmentManager().findFragmentByTag("share_addetails_dialog");
        share.getView().findViewById(R.id.button_email).performClick();
        AppLauncher.run(1000);
        n = shadowOf(d).getNextStartedActivity();
        System.out.println("EMAIL -> " + n);
        Activity e = AppLauncher.start(n);
        AppLauncher.run(2000);
        System.out.println("EMAILSCREEN: " + AppLauncher.visibleTexts(e));
        AppLauncher.savePng(e, "/tmp/dl/email.png");
        // call
        d.findViewById(R.id.button_left).performClick();
        AppLauncher.run(1000);
        System.out.println("CALL -> " + shadowOf(d).getNextStartedActivity());
        d.findViewById(R.id.button_right).performClick();
        AppLauncher.run(1000);
        n = shadowOf(d).getNextStartedActivity();
        System.out.println("CONTACT -> " + n);
        // photo tap
        tapView(d.findViewById(R.id.pager));
        n = shadowOf(d).getNextStartedActivity();
        System.out.println("GALLERY -> " + n + " " + (n == null ? null : n.getExtras().getInt("AD_PHOTO_INDEX_KEY")));
        if (n != null) { Activity g = AppLauncher.start(n); AppLauncher.run(1000); System.out.println("GAL: " + AppLauncher.visibleTexts(g)); AppLauncher.savePng(g, "/tmp/dl/gallery.png"); }
        // local info
        View li = d.findViewById(R.id.local_info);
        System.out.println("LOCALINFO btn " + li);
        if (li != null) { li.performClick(); AppLauncher.run(500); n = shadowOf(d).getNextStartedActivity(); System.out.println("LI -> " + n);
          Activity l = AppLauncher.start(n); AppLauncher.run(1000); System.out.println("LI: " + AppLauncher.visibleTexts(l)); AppLauncher.savePng(l, "/tmp/dl/localinfo.png"); }
    }
}
