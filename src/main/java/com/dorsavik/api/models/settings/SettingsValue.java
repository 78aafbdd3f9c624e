package com.dorsavik.api.models.settings;

/**
 * One name/value pair of the settings reply.
 */
public class SettingsValue {
	private String Name;
	private String Value;

	public String getName() {
		return Name;
	}

	public String getValue() {
		return Value;
	}
}
