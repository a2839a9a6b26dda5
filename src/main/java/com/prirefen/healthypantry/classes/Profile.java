package com.prirefen.healthypantry.classes;

/**
 * One row of the Profile table. allergies holds the profile's allergy codes as one
 * dash-separated string, e.g. "peanuts-milk-".
 */
public class Profile
{
	private int id;
	private String name, allergies;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAllergies() {
		return allergies;
	}

	public void setAllergies(String allergies) {
		this.allergies = allergies;
	}
}
