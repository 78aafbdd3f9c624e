/*
 * Image content with small, medium and large URLs stored in S130x98, S500x375 and S1024x768; as
 * IContent it reports IMAGE and serves the medium URL.
 */
package com.dorsavik.api.models.search;

import com.dorsavik.models.content.ContentType;
import com.dorsavik.models.content.IContent;

public class Photo implements IContent {
  public Photo() {}

  /**
   * Like createStub, fills all three sizes with the same URL, so every size getter returns it.
   */
  public Photo(String stubUrl) {
    setLarge(stubUrl);
    setMedium(stubUrl);
    setSmall(stubUrl);
  }

  private static final long serialVersionUID = 1524135378606608581L;
  private String S130x98;
  private String S500x375;
  private String S1024x768;

  public String getSmall() {
    return S130x98;
  }

  public void setSmall(String small) {
    this.S130x98 = small;
  }

  public String getMedium() {
    return S500x375;
  }

  public void setMedium(String medium) {
    this.S500x375 = medium;
  }

  public String getLarge() {
    return S1024x768;
  }

  public void setLarge(String large) {
    this.S1024x768 = large;
  }


  public static Photo createStub(String url) {
    Photo photo = new Photo();
    photo.setLarge(url);
    photo.setMedium(url);
    photo.setSmall(url);
    return photo;
  }

  @Override
  public ContentType getContentType() {
    return ContentType.IMAGE;
  }

  /**
   * Uses the medium URL, so a Photo with only a large URL set returns null here.
   */
  @Override
  public String getContentUrl() {
    return getMedium();
  }
}
