/*
 * Plain holder for one allergy record: an int ID, a code and a name, each set after construction
 * with no checks.
 */
package com.prirefen.healthypantry.classes;

public class Allergy
{
	private int ID;
	private String code, name;

	public void setID(int iD) {
		ID = iD;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
