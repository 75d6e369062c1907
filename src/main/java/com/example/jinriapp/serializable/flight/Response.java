/*
 * Simple XML mapping of a flight search reply: RowCount is read from an attribute and Flights from
 * an element list.
 */
package com.example.jinriapp.serializable.flight;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * 航班查询结果：RowCount 为航班数，Flights 为航班列表。
 */
public class Response {
	@Attribute
	private String RowCount;

	@ElementList
	private ArrayList<Flight> Flights;

	public ArrayList<Flight> getFlights() {
		return Flights;
	}
}
