// Stand-in for the Facebook SDK's GraphUser: the Graph API's answer about a user.
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getName();

    String getFirstName();

    String getLastName();

    String getBirthday();
}
