package com.dorsavik.api.models.subscriptions;

import com.dorsavik.targets.Target;

import java.util.List;

/**
 * Subscription state for one email. The list must be set before any find method is called.
 */
public class Subscriptions {
	private String email;
	private List<Subscription> subscriptions;

	public String getEmail() {
		return this.email;
	}

	public void setEmail( String email ) {
		this.email = email;
	}

	public List<Subscription> getSubscriptions() {
		return this.subscriptions;
	}

	public void setSubscriptions( List<Subscription> subscriptions ) {
		this.subscriptions = subscriptions;
	}

	/**
	 * Method returns already created subscription for passed subscriptionItemId or creates new one
	 * 
	 * @param subscriptionItemId
	 * @return Subscription
	 */
	public Subscription findCurrent( int subscriptionItemId ) {
		for ( Subscription subscription : subscriptions ) {
			if ( subscription.getSubscriptionitemid() == subscriptionItemId ) {
				return subscription;
			}
		}
		// The new entry is added to this object's list, so later calls with the same id return
		// this same instance.
		Subscription subscription = new Subscription( subscriptionItemId, false );
		subscriptions.add(subscription);
		return subscription;
	}
	
	/**
	 * Method returns already created subscription item for the renter vertical or creates new one
	 * 
	 * @return Subscription item
	 */
	public Subscription findForRenter(){
		return findCurrent( Target.Renter.getConfiguration().getConstants().getSubscriptionId() );
	}
	
	/**
	 * Method returns already created subscription item for the condo vertical or creates new one
	 * 
	 * @return Subscription item
	 */
	public Subscription findForCondo(){
		return findCurrent( Target.Condo.getConfiguration().getConstants().getSubscriptionId() );
	}
}
