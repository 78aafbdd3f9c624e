// Stands for Gson's Gson class under its obfuscated name; hands on to com.google.gson.Gson.
package com.google.c;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class f {
    private final Gson gson;

    public f() {
        this(new Gson());
    }

    f(Gson gson) {
        this.gson = gson;
    }

    public <T> T a(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            throw new u(e);
        }
    }

    public <T> T a(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            throw new u(e);
        }
    }

    public String b(Object src) {
        return gson.toJson(src);
    }

    public String b(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }
}
