// Stand-in for the Fabric kit framework's entry class (obfuscated name): starting kits does nothing here.
package a.a.a.a;

import android.content.Context;

public class c {
    /** with */
    public static void a(Context context, Object... kits) {
    }
}
