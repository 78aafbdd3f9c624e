/*
 * The city name, province and CenLat/CenLong coordinates of a story, held as plain public fields.
 */
package com.dorsavik.api.models.stories;

import java.io.Serializable;

public class Location implements Serializable {
    private static final long serialVersionUID = 538994435952209396L;

    public String CityName;
    public String Province;
    public double CenLat;
    public double CenLong;
}
