// Stand-in for the Urban Airship push SDK's AirshipConfigOptions (obfuscated name).
package com.urbanairship;

import android.content.Context;

public class a_2 {
    /** loadDefaultOptions */
    public static a_2 a(Context context) {
        return new a_2();
    }
}
