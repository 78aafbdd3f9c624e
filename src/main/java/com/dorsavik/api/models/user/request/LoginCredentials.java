/*
 * Holds login credentials as strings and builds them through the static create methods. The
 * numeric getters turn two of the string ids into numbers, falling back to 0 when parsing fails.
 */
package com.dorsavik.api.models.user.request;

import com.google.gson.Gson;

public class LoginCredentials {
	private String authproviderid;
	private String email;
	private String extprofileid;
	private String password;
	
	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * A null or non-numeric id makes Integer.parseInt throw NumberFormatException, so this prints
	 * the trace and returns 0. For example, "7" gives 7 and "abc" gives 0.
	 */
	public int getAuthprovideridIntValue() {
		int result;
		try {
			result = Integer.parseInt( getAuthproviderid() ); 
		}
		catch( NumberFormatException e ){
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	public String getAuthproviderid() {
		return this.authproviderid;
	}

	public void setAuthproviderid(String authproviderid) {
		this.authproviderid = authproviderid;
	}
	
	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getExtprofileid() {
		return this.extprofileid;
	}
	
	/**
	 * Long.parseLong treats null the same way, so credentials built by the three-argument create
	 * return 0 here.
	 */
	public long getExtprofileidIntValue() {
		long result;
		try {
			result = Long.parseLong( getExtprofileid() );
		}
		catch( NumberFormatException e ){
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	public void setExtprofileid(String extprofileid) {
		this.extprofileid = extprofileid;
	}

	public static LoginCredentials create( String email, String authproviderid, String password ){
		// Passes null for the external profile id.
		return create( email, authproviderid, password, null);
	}

	public static LoginCredentials create( String email, String authproviderId, String password, String extProfileId ) {
		LoginCredentials result = new LoginCredentials();
		result.setEmail( email );
		result.setAuthproviderid( authproviderId );
		result.setPassword( password );
		result.setExtprofileid( extProfileId );
		return result;
	}
	
	@Override
	public String toString(){
		// Gson writes every field to JSON, and by default it leaves out the ones that are null.
		return new Gson().toJson(this);
	}
}
