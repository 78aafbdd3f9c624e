/*
 * init hands p.a the application, the value a_2.a derives from it, and a callback whose body runs
 * only when onAirshipReady fires, not during init. There it fills options with the app icon
 * drawable twice and a 0, passes them and then true to airship.m().a, and logs p.a().m().t() at
 * warning level.
 */
package com.dorsavik.main;

import android.app.Application;

import com.dorsavik.helpers.Logger;
import com.urbanairship.a_2;
import com.urbanairship.p;
import com.wall2wallmedia.rentersguide.app.android.R;

public class UrbanInitializer {
    public static void init(final Application context) {
        p.a(context, a_2.a(context),
                new p.a_2() {
                    @Override
                    public void onAirshipReady(p airship) {
                        com.urbanairship.push.a.a_2 options = new com.urbanairship.push.a.a_2(context);
                        options.a(R.drawable.app_icon);
                        options.c(0);
                        options.b(R.drawable.app_icon);

                        airship.m().a(options);
                        airship.m().a(true);
                        Logger.warn(UrbanInitializer.class, "Application onCreate - App APID: " + p.a().m().t());
                    }
                });
    }
}
