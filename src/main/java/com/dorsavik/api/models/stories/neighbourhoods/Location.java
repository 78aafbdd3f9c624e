/*
 * Neighbourhood location bean with city name, province, CenLat/CenLong coordinates and a city id,
 * each in a private field behind a getter and setter. It is a separate type from the stories
 * Location, which exposes public fields and has no city id.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import java.io.Serializable;

public class Location implements Serializable {
    private String CityName;
    private String Province;
    private double CenLat;
    private double CenLong;
    /**
     * A primitive long, so it reads 0 until it is set.
     */
    private long CityId;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public double getCenLat() {
        return CenLat;
    }

    public void setCenLat(double cenLat) {
        CenLat = cenLat;
    }

    public double getCenLong() {
        return CenLong;
    }

    public void setCenLong(double cenLong) {
        CenLong = cenLong;
    }

    public long getCityId() {
        return CityId;
    }

    public void setCityId(long cityId) {
        CityId = cityId;
    }
}
