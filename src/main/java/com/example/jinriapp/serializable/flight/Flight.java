/*
 * Maps one flight XML element through Simple XML. It reads fourteen string attributes covering
 * date, cities, flight number, times, taxes and terminal, plus a child list of Cabin elements.
 * Getters and setters expose every field without checks.
 */
package com.example.jinriapp.serializable.flight;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@Element
public class Flight implements Serializable {
	/**
	 * Each attribute name comes from the field name with its case, and each is required by
	 * default, so a missing one fails the whole parse.
	 */
	@Attribute
	private String Sdate;
	@Attribute
	private String Scity;
	@Attribute
	private String Ecity;
	@Attribute
	private String FlightNo;
	@Attribute
	private String AirLine;
	@Attribute
	private String FlightType;
	@Attribute
	private String Stime;
	@Attribute
	private String Etime;
	@Attribute
	private String Stop;
	@Attribute
	private String EPiao;
	@Attribute
	private String Tax;
	@Attribute
	private String AirTax;
	@Attribute
	private String Fees;
	@Attribute
	private String AirTerminal;

	/**
	 * Not inline, so Simple expects the Cabin entries inside a wrapper element named after this
	 * field, Cabins. It is required by default, so that wrapper must be present.
	 */
	@ElementList
	private ArrayList<Cabin> Cabins;

	/**
	 * Leaves out Cabins, so the printed text shows no cabin data.
	 */
	@Override
	public String toString() {
		return "Flight [Sdate=" + Sdate + ", Scity=" + Scity + ", Ecity=" + Ecity + ", FlightNo=" + FlightNo + ", AirLine=" + AirLine + ", FlightType=" + FlightType + ", Stime=" + Stime + ", Etime=" + Etime + ", Stop=" + Stop + ", EPiao=" + EPiao + ", Tax=" + Tax + ", AirTax=" + AirTax + ", Fees=" + Fees + ", AirTerminal=" + AirTerminal + "]";
	}

	public String getSdate() {
		return Sdate;
	}

	public void setSdate(String sdate) {
		Sdate = sdate;
	}

	public String getScity() {
		return Scity;
	}

	public void setScity(String scity) {
		Scity = scity;
	}

	public String getEcity() {
		return Ecity;
	}

	public void setEcity(String ecity) {
		Ecity = ecity;
	}

	public String getFlightNo() {
		return FlightNo;
	}

	public void setFlightNo(String flightNo) {
		FlightNo = flightNo;
	}

	public String getAirLine() {
		return AirLine;
	}

	public void setAirLine(String airLine) {
		AirLine = airLine;
	}

	public String getFlightType() {
		return FlightType;
	}

	public void setFlightType(String flightType) {
		FlightType = flightType;
	}

	public String getStime() {
		return Stime;
	}

	public void setStime(String stime) {
		Stime = stime;
	}

	public String getEtime() {
		return Etime;
	}

	public void setEtime(String etime) {
		Etime = etime;
	}

	public String getStop() {
		return Stop;
	}

	public void setStop(String stop) {
		Stop = stop;
	}

	public String getEPiao() {
		return EPiao;
	}

	public void setEPiao(String ePiao) {
		EPiao = ePiao;
	}

	public String getTax() {
		return Tax;
	}

	public void setTax(String tax) {
		Tax = tax;
	}

	public String getAirTax() {
		return AirTax;
	}

	public void setAirTax(String airTax) {
		AirTax = airTax;
	}

	public String getFees() {
		return Fees;
	}

	public void setFees(String fees) {
		Fees = fees;
	}

	public String getAirTerminal() {
		return AirTerminal;
	}

	public void setAirTerminal(String airTerminal) {
		AirTerminal = airTerminal;
	}

	/**
	 * Returns the stored list itself, so changes made by callers are seen by this Flight.
	 */
	public ArrayList<Cabin> getCabins() {
		return Cabins;
	}

	/**
	 * Keeps the given list by reference; passing null clears the cabins.
	 */
	public void setCabins(ArrayList<Cabin> cabins) {
		Cabins = cabins;
	}
}
