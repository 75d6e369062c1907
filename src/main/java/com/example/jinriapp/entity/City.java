/*
 * Holds one row of the city table. MyDBHelper fills eight of its fields from the columns, and it
 * does not set Created, Updated or Deleted. toString returns the Chinese name, so anything that
 * displays a City through toString shows that name; it throws NullPointerException when CityNameC
 * is null.
 */
package com.example.jinriapp.entity;

public class City {
	private String id;
	private String CityNameC;
	private String CityNameE;
	private String CityCode;
	/**
	 * Flags are kept as strings, such as "1" for IsHot, matching the text columns they are read
	 * from.
	 */
	private String IsHot;
	private String Value;
	private String IsUse;
	private String AirPortName;
	private String Created;
	private String Updated;
	private String Deleted;


	public String toString(){
		return CityNameC.toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityNameC() {
		return CityNameC;
	}

	public void setCityNameC(String cityNameC) {
		CityNameC = cityNameC;
	}

	public String getCityNameE() {
		return CityNameE;
	}

	public void setCityNameE(String cityNameE) {
		CityNameE = cityNameE;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}

	public String getIsHot() {
		return IsHot;
	}

	public void setIsHot(String isHot) {
		IsHot = isHot;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getIsUse() {
		return IsUse;
	}

	public void setIsUse(String isUse) {
		IsUse = isUse;
	}

	public String getAirPortName() {
		return AirPortName;
	}

	public void setAirPortName(String airPortName) {
		AirPortName = airPortName;
	}

	public String getCreated() {
		return Created;
	}

	public void setCreated(String created) {
		Created = created;
	}

	public String getUpdated() {
		return Updated;
	}

	public void setUpdated(String updated) {
		Updated = updated;
	}

	public String getDeleted() {
		return Deleted;
	}

	public void setDeleted(String deleted) {
		Deleted = deleted;
	}
}
