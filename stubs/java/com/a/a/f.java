// Stand-in for the Crashlytics crash-reporter kit (obfuscated name); reports nothing.
package com.a.a;

public class f {
}
