/*
 * Maps one cabin XML element through the Simple XML framework. Each private field binds to an
 * attribute of that element and is read into a string, exposed by a getter and setter pair.
 * toString prints every attribute.
 */
package com.example.jinriapp.serializable.flight;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@Element
public class Cabin implements Serializable {
	@Attribute
	private String C;
	@Attribute
	private String N;
	@Attribute
	private String D;
	@Attribute
	private String P;
	@Attribute
	private String K;
	@Attribute
	private String ID;
	@Attribute
	private String T;
	@Attribute
	private String XF;
	@Attribute
	private String PI;
	@Attribute
	private String RT;
	@Attribute
	private String RM;
	@Attribute
	private String RID;
	@Attribute
	private String OfficeNum;
	@Attribute
	private String Change;
	@Attribute
	private String Return;
	@Attribute
	private String TicketSpeed;
	@Attribute
	private String WorkTime;
	/**
	 * Unlike its neighbours this name starts in lower case, so the source attribute must be
	 * spelled vtWorkTime exactly.
	 */
	@Attribute
	private String vtWorkTime;
	@Attribute
	private String PolicyType;

	public String getC() {
		return C;
	}

	public void setC(String c) {
		C = c;
	}

	public String getN() {
		return N;
	}

	public void setN(String n) {
		N = n;
	}

	public String getD() {
		return D;
	}

	public void setD(String d) {
		D = d;
	}

	public String getP() {
		return P;
	}

	public void setP(String p) {
		P = p;
	}

	public String getK() {
		return K;
	}

	public void setK(String k) {
		K = k;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getT() {
		return T;
	}

	public void setT(String t) {
		T = t;
	}

	public String getXF() {
		return XF;
	}

	public void setXF(String xF) {
		XF = xF;
	}

	public String getPI() {
		return PI;
	}

	public void setPI(String pI) {
		PI = pI;
	}

	public String getRT() {
		return RT;
	}

	public void setRT(String rT) {
		RT = rT;
	}

	public String getRM() {
		return RM;
	}

	public void setRM(String rM) {
		RM = rM;
	}

	public String getRID() {
		return RID;
	}

	public void setRID(String rID) {
		RID = rID;
	}

	public String getOfficeNum() {
		return OfficeNum;
	}

	public void setOfficeNum(String officeNum) {
		OfficeNum = officeNum;
	}

	public String getChange() {
		return Change;
	}

	public void setChange(String change) {
		Change = change;
	}

	public String getReturn() {
		return Return;
	}

	/**
	 * The parameter cannot be named return, a Java keyword, while the field Return is legal
	 * because of its capital letter.
	 */
	public void setReturn(String returnValue) {
		Return = returnValue;
	}

	public String getTicketSpeed() {
		return TicketSpeed;
	}

	public void setTicketSpeed(String ticketSpeed) {
		TicketSpeed = ticketSpeed;
	}

	public String getWorkTime() {
		return WorkTime;
	}

	public void setWorkTime(String workTime) {
		WorkTime = workTime;
	}

	public String getVtWorkTime() {
		return vtWorkTime;
	}

	/**
	 * Needs this. because the parameter has the same name as the field and would otherwise shadow
	 * it.
	 */
	public void setVtWorkTime(String vtWorkTime) {
		this.vtWorkTime = vtWorkTime;
	}

	public String getPolicyType() {
		return PolicyType;
	}

	public void setPolicyType(String policyType) {
		PolicyType = policyType;
	}

	/**
	 * Lists all nineteen attributes in declaration order; an attribute that is null prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "Cabin [C=" + C + ", N=" + N + ", D=" + D + ", P=" + P + ", K=" + K + ", ID=" + ID + ", T=" + T + ", XF=" + XF + ", PI=" + PI + ", RT=" + RT + ", RM=" + RM + ", RID=" + RID + ", OfficeNum=" + OfficeNum + ", Change=" + Change + ", Return=" + Return + ", TicketSpeed=" + TicketSpeed + ", WorkTime=" + WorkTime + ", vtWorkTime=" + vtWorkTime + ", PolicyType=" + PolicyType + "]";
	}
}
