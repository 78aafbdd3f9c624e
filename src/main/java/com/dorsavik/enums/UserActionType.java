/*
 * Gives each user action kind a fixed integer id, read back through getActionId.
 */
package com.dorsavik.enums;

public enum UserActionType {
	
	SHARE(5),
	LIKE(6),
	PHONECALL(7),
	EMAIL(8);
	
	private final int actionId;
	
	private UserActionType(int actionId) {
		this.actionId = actionId;
	}

	public int getActionId() {
		return actionId;
	}

}
