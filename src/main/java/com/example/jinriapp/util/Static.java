/*
 * Keeps app-wide state in public static fields, so one screen can store a parsed server response
 * or lookup table and another screen can read it without passing it along. Nothing here fills or
 * clears these fields. The response holders start as null and the maps and city list start empty,
 * so readers must handle those states until some caller sets them.
 */
package com.example.jinriapp.util;

import com.example.jinriapp.entity.City;
import com.example.jinriapp.serializable.JinRiCustInfoResponse;
import com.example.jinriapp.serializable.JinRiOrderResponse;
import com.example.jinriapp.serializable.JinriPolicyResponse;
import com.example.jinriapp.serializable.flight.JinRiFlightResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Static {

	public static JinRiOrderResponse order = null;// 保存订单信息
	public static JinriPolicyResponse jinripolicy = null;// 保存政策信息
	/**
	 * Holds the order-creation response, which has a different type from the one in order even
	 * though both types share a simple name.
	 */
	public static com.example.jinriapp.serializable.createorder.JinRiOrderResponse createorder = null;
	
	public static List<City> citys = new ArrayList<City>();//所有城市，一次取出
	public static JinRiFlightResponse jitflightrespose = null;//航班唯一信息，解析信息
	
	public static JinRiCustInfoResponse jitcustinforesponse = null;//客户信息，解析信息
	public static Map<String, String> cabin = new HashMap<String, String>();//仓位对应的中文描述
	public static Map<String, String> cabin1 = new HashMap<String, String>();//仓位对应的中文描述
	public static Map<String, String> AirComAN = new HashMap<String, String>();
	public static Map<String, String> AirComNA = new HashMap<String, String>();
	public static Map<String, String> AirComC = new HashMap<String, String>();
	public static Map<String,String> orderstatus=new HashMap<String, String>();
	public static Map<String,String> orderstatu=new HashMap<String, String>();

	// 城市列表，航班信息，他们都是唯一的一个值，
	// 保存下来，便于其他Activity使用。

}
