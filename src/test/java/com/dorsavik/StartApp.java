package com.dorsavik;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app from its launcher under Robolectric, prints the screen
 * that shows with its visible texts, and saves a picture of it. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Activity screen = AppLauncher.launch();
        // -Dtaps=A,B,...: taps the views with these texts one after the other, as a person would.
        for (String text : System.getProperty("taps", "").split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            AppLauncher.settle(screen);
            View view = AppLauncher.findByText(screen, text.trim());
            if (view == null) {
                System.out.println("Nothing to tap reads: " + text);
                break;
            }
            AppLauncher.tap(view);
            screen = AppLauncher.follow(screen, 8000);
        }
        String png = System.getProperty("screen.png", "target/screen.png");
        AppLauncher.savePng(screen, png);
        System.out.println("Showing: " + screen.getClass().getName());
        System.out.print(AppLauncher.visibleTexts(screen));
        Dialog dialog = AppLauncher.shownDialog(screen);
        if (dialog != null) {
            System.out.println("Dialog:");
            System.out.print(AppLauncher.visibleTexts(dialog.getWindow().getDecorView()));
        }
        System.out.println("Picture: " + png);
    }
}
