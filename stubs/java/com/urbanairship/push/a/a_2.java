// Stand-in for the Urban Airship push SDK's DefaultNotificationFactory (obfuscated name); shows nothing here.
package com.urbanairship.push.a;

import android.content.Context;

public class a_2 {
    public a_2(Context context) {
    }

    /** setSmallIconId */
    public void a(int id) {
    }

    /** setLargeIcon */
    public void b(int id) {
    }

    /** setColor */
    public void c(int color) {
    }
}
