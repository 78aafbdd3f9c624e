// Stands for Gson's FieldAttributes under its obfuscated name; hands on to com.google.gson.FieldAttributes.
package com.google.c;

import com.google.gson.FieldAttributes;

public final class c_2 {
    private final FieldAttributes attributes;

    c_2(FieldAttributes attributes) {
        this.attributes = attributes;
    }

    /** getName */
    public String a() {
        return attributes.getName();
    }
}
