/*
 * Reads an InputStream to its end, either as raw bytes or as decoded text, copying through a fixed
 * 1024-element buffer. Neither method closes the stream, so the caller still owns it.
 */
package com.dorsavik.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtils {

    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // read returns -1 only at the end of the stream, and each pass copies just the n bytes
        // read, so a short read adds no stale buffer data.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    public static String toString(InputStream input) throws IOException {
        char buffer[] = new char[1024];
        StringBuilder sb = new StringBuilder();
        // No charset is given, so bytes are decoded with the platform default, which is UTF-8 on
        // Android.
        InputStreamReader isr = new InputStreamReader(input);
        for(int n; (n = isr.read(buffer)) != -1; ) {
            sb.append(buffer, 0, n);
        }

        return sb.toString();
    }
}
