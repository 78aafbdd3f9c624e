// Stands for Gson's TypeToken under its obfuscated name. It captures its own type argument, since Gson
// rejects subclasses of subclasses of com.google.gson.reflect.TypeToken.
package com.google.c.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
    private final Type type;

    protected a_2() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
