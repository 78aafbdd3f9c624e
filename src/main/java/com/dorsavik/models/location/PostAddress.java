/*
 * One address component: long and short names plus the type tags that LocationAddress matches.
 */
package com.dorsavik.models.location;

import java.util.List;

public class PostAddress
{
	public String long_name;
	public String short_name;
	public List<String> types;
}
