/*
 * Holds a registration reply. Success means an auth token was set, whatever the code is. A 403 set
 * through setResponceCode marks the user as registered with another vertical.
 */
package com.dorsavik.api.models.user.response;

public class RegisterResponse {
	private String authtoken;
	private String tokenexpires;
	/**
	 * status code of response
	 */
	private int responceCode;

	public boolean isSuccess() {
		return authtoken != null;
	}
	
	public boolean isRegisteredInAnotherVertical(){
		return 403 == responceCode;
	}
	
	@Override
	public String toString() {
		return "LoginResponse [authtoken: " + authtoken + ",tokenexpires: " +tokenexpires + "]";
	}

	public void setResponceCode(int responceCode) {
		this.responceCode = responceCode;
	}
}
