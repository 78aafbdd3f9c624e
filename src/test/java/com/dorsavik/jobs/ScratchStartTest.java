package com.dorsavik.jobs;

import android.app.Activity;

import com.dorsavik.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchStartTest {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity screen = AppLauncher.launch();
        System.out.println("Showing: " + screen.getClass().getName());
        System.out.print(AppLauncher.visibleTexts(screen));
    }
}
