/*
 * Holds one coupon's text values and two images for the promotion screens. Dates, day counts and
 * flags are all plain strings, and every field stays null until its setter runs.
 */
package com.prirefen.healthypantry.classes;

import android.graphics.Bitmap;

/**
 * A coupon as the pantry-data server lists it. Used and IsSticky are the server's "Y" flags.
 */
public class Promotion
{
	/**
	 * Each setter stores its argument unchanged, so passing null or an empty string replaces any
	 * earlier value. No date or day count is parsed here.
	 */
	private String ID, description, details, promotionUPC, productUPC, startDate, endDate, status, nbrOfDays, isSticky, company, used;
	/**
	 * Two separate images, each null until set: image for the coupon and stickyImage for the one
	 * returned by getStickyImage.
	 */
	private Bitmap image, stickyImage;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getPromotionUPC() {
		return promotionUPC;
	}

	public void setPromotionUPC(String promotionUPC) {
		this.promotionUPC = promotionUPC;
	}

	public void setProductUPC(String productUPC) {
		this.productUPC = productUPC;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setNbrOfDays(String nbrOfDays) {
		this.nbrOfDays = nbrOfDays;
	}

	public String getIsSticky() {
		return isSticky;
	}

	public void setIsSticky(String isSticky) {
		this.isSticky = isSticky;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Returns the raw flag string, not a boolean, so a caller has to compare it with the server's
	 * flag value itself.
	 */
	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public Bitmap getStickyImage() {
		return stickyImage;
	}

	public void setStickyImage(Bitmap stickyImage) {
		this.stickyImage = stickyImage;
	}
}
