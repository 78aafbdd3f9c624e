/*
 * Package-private serializable pair of a name and an id, held in a list on AdDetails; its fixed
 * serialVersionUID keeps the stream id stable.
 */
package com.dorsavik.api.models.search;

import java.io.Serializable;

class AdSyndicationChannel implements Serializable {
	private static final long serialVersionUID = -4918364233088253420L;
	private String Name;
	private long ID;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}
}
