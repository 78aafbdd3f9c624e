/*
 * Records a user action in public fields, which are copied at construction from the email, the
 * listing details and the action type's numeric id.
 */
package com.dorsavik.api.models.user;

import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.enums.UserActionType;

public class UserAction {
	public String email;
	public int    listingid;
	public String companyid;
	
	/**
	 * Action type
	 */	
	public int actionid;
	
	public UserAction( String email, AdDetails details, UserActionType type ) {
		this.email = email;
		this.listingid = (int) details.getID();
		this.companyid = details.getCompanyId();
		this.actionid = type.getActionId();
	}
}
