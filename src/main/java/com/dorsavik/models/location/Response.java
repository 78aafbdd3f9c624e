/*
 * Holds address results. getResults turns a null list into an empty one, so callers can iterate
 * safely.
 */
package com.dorsavik.models.location;

import java.util.ArrayList;
import java.util.List;

public class Response
{
	private List<LocationAddress> results;

	public List<LocationAddress> getResults()
	{
		if (results == null)
			results = new ArrayList<>();
		return results;
	}
}
