// Stands for Gson's GsonBuilder under its obfuscated name; hands on to com.google.gson.GsonBuilder.
package com.google.c;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

public class g {
    private final GsonBuilder builder = new GsonBuilder();

    /** excludeFieldsWithoutExposeAnnotation: only fields marked with {@link com.google.c.a.a_2} are written and read. */
    public g a() {
        ExclusionStrategy onlyMarked = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return field.getAnnotation(com.google.c.a.a_2.class) == null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };
        builder.addSerializationExclusionStrategy(onlyMarked).addDeserializationExclusionStrategy(onlyMarked);
        return this;
    }

    /** setExclusionStrategies: applied when writing and reading. */
    public g a(final b_2 strategy) {
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return strategy.shouldSkipField(new c_2(field));
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return strategy.shouldSkipClass(clazz);
            }
        });
        return this;
    }

    /** create */
    public f b() {
        return new f(builder.create());
    }
}
