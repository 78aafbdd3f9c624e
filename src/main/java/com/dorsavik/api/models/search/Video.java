/*
 * Wraps a single video URL as IContent of type VIDEO; the URL is set only through the constructor
 * and returned unchanged by getContentUrl.
 */
package com.dorsavik.api.models.search;

import com.dorsavik.models.content.ContentType;
import com.dorsavik.models.content.IContent;

public class Video implements IContent {
  private static final long serialVersionUID = -7121546008981018821L;

  public Video(String url) {
    VideoURL = url;
  }

  private String VideoURL;

  @Override
  public ContentType getContentType() {
    return ContentType.VIDEO;
  }

  @Override
  public String getContentUrl() {
    return VideoURL;
  }
}
