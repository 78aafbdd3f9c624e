/*
 * Reads parts of a geocoded address from its list of typed components and builds a position from
 * the geometry's coordinates. Each getter scans the components in order and returns the first
 * whose types contain the wanted tag, or null if none does. The province returns the short name,
 * and all others return the long name.
 */
package com.dorsavik.models.location;

import com.google.maps.android.a.b_2;
import com.google.maps.android.a.d;

import java.util.List;

public class LocationAddress implements b_2
{
	public String formatted_address;
	public List<PostAddress> address_components;

	private static final String TYPE_STREET_NUMBER = "street_number";
	private static final String TYPE_STREET_NAME = "route";
	private static final String TYPE_PROVINCE = "administrative_area_level_1";
	private static final String TYPE_CITY = "locality";
	private static final String TYPE_POSTAL_CODE = "postal_code";

	private Geometry geometry;

	/**
	 * Example: a component typed ["locality", "political"] with long_name "Oslo" makes
	 * getField("locality") return "Oslo".
	 */
	private String getField(String name)
	{
		for (PostAddress item : address_components)
		{
			for (String type : item.types)
			{
				if (type.equals(name))
					return item.long_name;
			}
		}
		return null;
	}

	public String getStreetNumber()
	{
		return getField(TYPE_STREET_NUMBER);
	}

	public String getStreetName()
	{
		return getField(TYPE_STREET_NAME);
	}

	/**
	 * Repeats the getField scan but returns short_name.
	 */
	public String getProvince()
	{
		for (PostAddress item : address_components)
		{
			for (String type : item.types)
			{
				if (type.equals(TYPE_PROVINCE))
					return item.short_name;
			}
		}
		return null;
	}

	public String getCity()
	{
		return getField(TYPE_CITY);
	}

	public String getPostalCode()
	{
		return getField(TYPE_POSTAL_CODE);
	}

	@Override
	public d getPosition()
	{
		return new d(geometry.location.lat, geometry.location.lng);
	}

}
