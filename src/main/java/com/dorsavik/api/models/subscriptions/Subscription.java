/*
 * Holds one subscription item id and its opt-in flag. Only the flag can change after construction.
 * The no-arg constructor leaves the id at 0 and opt-in false.
 */
package com.dorsavik.api.models.subscriptions;

public class Subscription {
	private int subscriptionitemid;
	private boolean optin;
	
	public Subscription( final int subscriptionitemid, final boolean optin ) {
		this.subscriptionitemid = subscriptionitemid;
		this.optin = optin;
	}
	
	public Subscription() {}

	public int getSubscriptionitemid() {
		return subscriptionitemid;
	}

	public boolean isOptin() {
		return optin;
	}
	
	public void setOptin( boolean optin ) {
		this.optin = optin;
	}
}
