package com.dorsavik.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Intent receiver. This is just a placeholder that ignores received intents.
 */
public class IntentReceiver extends BroadcastReceiver {
    /**
     * Handle received intent.
     *
     * @param context Context.
     * @param intent  Intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
