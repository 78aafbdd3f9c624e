// Stands for Gson's ExclusionStrategy under its obfuscated name; g hands it on to the real one.
package com.google.c;

public interface b_2 {
    boolean shouldSkipField(c_2 field);

    boolean shouldSkipClass(Class<?> clazz);
}
