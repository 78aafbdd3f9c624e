/*
 * Wraps a content Uri and reads its MIME type and length through AWSUtils at construction;
 * getInputStream delegates each call to AWSUtils.openInputStream.
 */
package com.dorsavik.api.models.postlisting;

import android.net.Uri;

import com.dorsavik.helpers.AWSUtils;

import java.io.InputStream;

public class AWSImage {
    public final Uri uri;
    public final long contentLength;
    public final String contentType;

    public AWSImage(Uri uri) {
        this.uri = uri;
        this.contentType = AWSUtils.getMimeType(this.uri);
        this.contentLength = AWSUtils.getContentLenght(uri);
    }

    public InputStream getInputStream() throws Exception {
        return AWSUtils.openInputStream(uri);
    }
}
