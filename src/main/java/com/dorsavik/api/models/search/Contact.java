/*
 * Serializable company contact with phone, name and designation; getPhone/setPhone and
 * getName/setName read and write ContactPhone and ContactName, while the designation can only be
 * read.
 */
package com.dorsavik.api.models.search;

import java.io.Serializable;

public class Contact implements Serializable {

  private static final long serialVersionUID = -2368921812129611859L;

  private String ContactPhone;
  private String ContactName;
  private String ContactDesignation;

  public String getPhone() {
    return ContactPhone;
  }

  public void setPhone(String phone) {
    this.ContactPhone = phone;
  }

  public String getName() {
    return ContactName;
  }

  public void setName(String name) {
    this.ContactName = name;
  }

  public String getContactDesignation() {
    return ContactDesignation;
  }
}
