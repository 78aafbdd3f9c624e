/*
 * A serializable request naming the ad, or the ad's floor plan, to mark as a favourite. The
 * constructors copy the ad's id and ad type and take the company id from the first listed company.
 * Email and comment are left null for the caller to fill in through setters.
 */
package com.dorsavik.models;

import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.Company;
import com.dorsavik.api.models.search.FloorPlan;

import java.io.Serializable;
import java.util.List;

public class FavouriteRequestModel implements Serializable {
	private static final long serialVersionUID = -4245606894817169336L;

	private long id;
	private String email;
	private int adTypeId;
	private long companyId;
	private String comment;
	private boolean isFloorPlan = false;

	public FavouriteRequestModel() {
	}

	public FavouriteRequestModel(Ad ad) {
		this.setId(ad.getID());
		this.setAdTypeId(ad.getAdTypeID());
		this.setCompanyId(getCompanyId(ad.getCompanies()));
	}

	public FavouriteRequestModel(AdDetails ad) {
		this.setId(ad.getID());
		this.setAdTypeId(ad.getAdTypeID());
		this.setCompanyId(getCompanyId(ad.getCompanies()));
	}

	/**
	 * Keeps the ad's type and company but replaces the id with the floor plan's id and sets
	 * isFloorPlan; a null floor plan leaves a plain ad request.
	 */
	public FavouriteRequestModel(AdDetails ad, FloorPlan floorPlan) {
		this(ad);
		if (floorPlan != null) {
			this.isFloorPlan = true;
			this.id = floorPlan.getID();
		}
	}

	/**
	 * Returns the first company's id, or -1 when the list is null or empty. For example, companies
	 * [7, 9] give 7.
	 */
	private long getCompanyId(List<Company> companies) {
		final long ID = companies != null && companies.size() > 0 ? companies.get(0).getCompanyID() : -1L;
		return ID;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getAdTypeId() {
		return adTypeId;
	}

	public void setAdTypeId(int adTypeId) {
		this.adTypeId = adTypeId;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isFloorPlan() {
		return isFloorPlan;
	}

	public void setFloorPlan(boolean isFloorPlan) {
		this.isFloorPlan = isFloorPlan;
	}
}
