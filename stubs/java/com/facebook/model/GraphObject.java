// Stand-in for the Facebook SDK's GraphObject: the fields of a Graph API answer.
package com.facebook.model;

public interface GraphObject {
    Object getProperty(String propertyName);
}
