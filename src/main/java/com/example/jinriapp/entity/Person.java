/*
 * A serializable passenger record with an id, a name, an ID number and the ischeck flag. Name and
 * number can be reached both as public fields and through accessors.
 */
package com.example.jinriapp.entity;

import java.io.Serializable;

/**
 * 乘机人：姓名、证件号码，ischeck为1表示已选中。
 */
public class Person implements Serializable {
	private int id;
	public String name;
	public String number;
	private int ischeck;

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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getIscheck() {
		return ischeck;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}
}
