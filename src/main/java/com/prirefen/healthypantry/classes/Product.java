/*
 * Carries one product's values for the screens that show it. Every value is a String, numeric ones
 * such as calories, votes and nbrOfGoodIng included, so a caller must parse it before any
 * arithmetic and must handle null for a value never set. The picture is a Bitmap set on its own,
 * and ingredients build up through addIngredient in call order.
 */
package com.prirefen.healthypantry.classes;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A packaged food as the pantry-data server describes it. Values the server leaves out stay null;
 * the ingredient list starts empty and is never null.
 */
public class Product
{
	/**
	 * Numbers and flags such as votes, fat, isGMO and servingsPerContainer are kept as text. Each
	 * setter stores what it is given with no parsing or range check, so an empty or non-numeric
	 * string is accepted as is.
	 */
	private String name, ID, UPCNumber, description, category, relatedInfo, contains, positive, votes, calories, cholesterol, fat, polyunsaturatedFat, protein, salt, saturatedFat, sugar, servingsPerContainer, isGMO, nbrOfGoodIng;
	private Bitmap picture;
	/**
	 * The only field given a starting value, which is why getIngredients never returns null even
	 * before any ingredient is added.
	 */
	private ArrayList<Ingredient> ingredients = new ArrayList<Ingredient>();

	/**
	 * Returns the field itself, not a copy, so a caller that adds to or clears this list changes
	 * the product's ingredients.
	 */
	public ArrayList<Ingredient> getIngredients() {
		return ingredients;
	}

	/**
	 * Appends at the end and keeps duplicates, because ArrayList.add does no check; getIngredients
	 * returns them in the order these calls were made.
	 */
	public void addIngredient(Ingredient ingredient) {
		ingredients.add(ingredient);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getUPCNumber() {
		return UPCNumber;
	}

	public void setUPCNumber(String UPCNumber) {
		this.UPCNumber = UPCNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setRelatedInfo(String relatedInfo) {
		this.relatedInfo = relatedInfo;
	}

	public void setContains(String contains) {
		this.contains = contains;
	}

	public String getPositive() {
		return positive;
	}

	public void setPositive(String positive) {
		this.positive = positive;
	}

	public String getVotes() {
		return votes;
	}

	public void setVotes(String votes) {
		this.votes = votes;
	}

	public String getCalories() {
		return calories;
	}

	public void setCalories(String calories) {
		this.calories = calories;
	}

	public void setCholesterol(String cholesterol) {
		this.cholesterol = cholesterol;
	}

	public String getFat() {
		return fat;
	}

	public void setFat(String fat) {
		this.fat = fat;
	}

	public void setPolyunsaturatedFat(String polyunsaturatedFat) {
		this.polyunsaturatedFat = polyunsaturatedFat;
	}

	public String getProtein() {
		return protein;
	}

	public void setProtein(String protein) {
		this.protein = protein;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public void setSaturatedFat(String saturatedFat) {
		this.saturatedFat = saturatedFat;
	}

	public String getSugar() {
		return sugar;
	}

	public void setSugar(String sugar) {
		this.sugar = sugar;
	}

	public String getServingsPerContainer() {
		return servingsPerContainer;
	}

	public void setServingsPerContainer(String servingsPerContainer) {
		this.servingsPerContainer = servingsPerContainer;
	}

	public String getIsGMO() {
		return isGMO;
	}

	public void setIsGMO(String isGMO) {
		this.isGMO = isGMO;
	}

	public String getNbrOfGoodIng() {
		return nbrOfGoodIng;
	}

	public void setNbrOfGoodIng(String nbrOfGoodIng) {
		this.nbrOfGoodIng = nbrOfGoodIng;
	}

	public Bitmap getPicture() {
		return picture;
	}

	public void setPicture(Bitmap picture) {
		this.picture = picture;
	}
}
