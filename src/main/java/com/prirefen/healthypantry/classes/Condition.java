/*
 * Plain holder for one condition record: an int ID, a code and a name.
 */
package com.prirefen.healthypantry.classes;

public class Condition
{
	private int ID;
	private String code, name;

	public void setID(int iD) {
		ID = iD;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}
}
