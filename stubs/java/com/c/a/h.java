// Stands for the event bus library's @Subscribe annotation (obfuscated name): marks a one-argument method
// that b_2 calls with each posted event of its parameter type.
package com.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface h {
}
