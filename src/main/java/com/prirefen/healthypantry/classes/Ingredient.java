/*
 * Plain holder for one ingredient's attributes, filled through setters and read through getters.
 * Its only logic is in setAllergiesCode, which turns a hyphen-separated code string into list
 * entries.
 */
package com.prirefen.healthypantry.classes;

import java.util.ArrayList;

public class Ingredient
{
	private int ID, ingID, grade;
	private int organic;
	private int gmo;
	private boolean isAllergic;
	private String name, levelGrade, family, country, bannedFrom, INSNumber, EUNumber, USANumber, conditionCode, wikiName, comment;
	/**
	 * Created empty in the constructor and only ever appended to, so getAllergiesCode never
	 * returns null for an instance built with the no-argument constructor.
	 */
	private ArrayList<String> allergiesCode;

	public Ingredient()
	{
		// New ingredients start as not allergic until setAllergic is called.
		isAllergic = false;
		allergiesCode = new ArrayList<String>();
	}

	public boolean isAllergic() {
		return isAllergic;
	}

	public void setAllergic(boolean isAllergic) {
		this.isAllergic = isAllergic;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getIngID() {
		return ingID;
	}

	public void setIngID(int ingID) {
		this.ingID = ingID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevelGrade() {
		return levelGrade;
	}

	public void setLevelGrade(String levelGrade) {
		this.levelGrade = levelGrade;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getOrganic() {
		return organic;
	}

	public void setOrganic(int organic) {
		this.organic = organic;
	}

	public int getGmo() {
		return gmo;
	}

	public void setGmo(int gmo) {
		this.gmo = gmo;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getBannedFrom() {
		return bannedFrom;
	}

	public void setBannedFrom(String bannedFrom) {
		this.bannedFrom = bannedFrom;
	}

	public String getINSNumber() {
		return INSNumber;
	}

	public void setINSNumber(String iNSNumber) {
		INSNumber = iNSNumber;
	}

	public String getEUNumber() {
		return EUNumber;
	}

	public void setEUNumber(String eUNumber) {
		EUNumber = eUNumber;
	}

	public String getUSANumber() {
		return USANumber;
	}

	public void setUSANumber(String uSANumber) {
		USANumber = uSANumber;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this object.
	 */
	public ArrayList<String> getAllergiesCode() {
		return allergiesCode;
	}

	/**
	 * Appends rather than replaces, so a second call adds to the codes already held. Splitting
	 * "A-B--C-" on "-" gives "A", "B", "", "C"; the empty token is dropped, leaving A, B, C. A
	 * null argument throws from split.
	 */
	public void setAllergiesCode(String allergiesCode)
	{
		String[] temp = allergiesCode.split("-");

		for( String t : temp )
		{
			if( !t.equals("") )
				this.allergiesCode.add(t);
		}
	}

	public String getConditionCode() {
		return conditionCode;
	}

	public void setConditionCode(String conditionCode) {
		this.conditionCode = conditionCode;
	}

	public String getWikiName() {
		return wikiName;
	}

	public void setWikiName(String wikiName) {
		this.wikiName = wikiName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
