// Stands for Gson's JsonSyntaxException under its obfuscated name; f throws it where Gson throws the real one.
package com.google.c;

import com.google.gson.JsonParseException;

public class u extends JsonParseException {
    public u(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
