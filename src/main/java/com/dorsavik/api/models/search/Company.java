/*
 * Serializable company record with an ID, name, logo, website and a list of Contact entries; it
 * has getters for the ID, name, website and contacts, and a setter only for contacts.
 */
package com.dorsavik.api.models.search;

import java.io.Serializable;
import java.util.List;

public class Company implements Serializable {
  private static final long serialVersionUID = -7373792977554627008L;
  private long CompanyID;
  private String CompanyName;
  private String CompanyLogo;
  private String CompanyWebsite;
  private List<com.dorsavik.api.models.search.Contact> Contacts;

  public long getCompanyID() {
    return CompanyID;
  }

  public String getCompanyName() {
    return CompanyName;
  }

  public List<com.dorsavik.api.models.search.Contact> getContacts() {
    return Contacts;
  }

  public void setContacts(List<com.dorsavik.api.models.search.Contact> contacts) {
    Contacts = contacts;
  }

  public String getCompanyWebsite() {
    return CompanyWebsite;
  }
}
