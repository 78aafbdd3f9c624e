package com.dorsavik.api.models.user.response;

public class PasswordRecoveryResponse extends LoginResponse { 

	private String message = "";
	
	/**
	 * @return true if status code is 403 or the message is "The user is registered with another vertical."
	 */
	public boolean isRegisteredInAnotherVertical(){
		return 403 == responseCode || "The user is registered with another vertical.".equalsIgnoreCase( message );
	}
	
	@Override
	public String toString() {
		return "PasswordRecoveryResponse [response: " + message + ",responseCode: " + responseCode +"]";
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
