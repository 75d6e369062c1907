/*
 * Caches one search's flight and cabin rows in a local SQLite database and reads them back
 * filtered, grouped or sorted. insertDatas must run first, because it sets the shared static db
 * through DBHelper.getOrOpenDB. That call drops and recreates both tables, so each call replaces
 * the earlier rows before flights and then cabins are written. Query methods take a caller-built
 * FROM source or WHERE fragment and rebuild Flight objects or Cabin lists keyed by flight number.
 * Because db and VERSION are static, all instances share one connection and one schema version.
 */
package com.example.jinriapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.jinriapp.serializable.flight.Cabin;
import com.example.jinriapp.serializable.flight.Flight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 将获得的航班和舱位数据放入本地数据库中，并提供查询、筛选和排序。
 */

public class FlightDBHelper {

	/**
	 * Ready-made WHERE fragments on Cabin.C for getCabin's selection. A row whose C is NULL
	 * matches neither fragment.
	 */
	public final static String C_I = "C in ('C','F')";
	public final static String C_II = "C not in ('C','F')";

	/**
	 * Departure-time fragments for getChangFlight's time list. They test the alias s, which only
	 * that query defines as datetime(Stime). Both bounds are inclusive, so a 12:00 departure
	 * matches both TIME_zs and TIME_zw.
	 */
	public final static String TIME_ws = "(s>=datetime(\"19:00\") and s<=datetime(\"24:00\"))";
	public final static String TIME_zs = "(s>=datetime(\"06:00\") and s<=datetime(\"12:00\"))";
	public final static String TIME_zw = "(s>=datetime(\"12:00\") and s<=datetime(\"13:00\"))";
	public final static String TIME_xw = "(s>=datetime(\"13:00\") and s<=datetime(\"19:00\"))";

	/*
	 * 数据库相关属性
	 */
	private static int VERSION = 3;

	/**
	 * Shared by every instance and by DBHelper. It stays null until insertDatas runs, so calling a
	 * query method first throws NullPointerException.
	 */
	private static SQLiteDatabase db = null;

	/**
	 * @return the VERSION
	 */
	public static int getVERSION() {
		return VERSION;
	}

	/**
	 * 按与当前版本号的差值增加版本号
	 * 
	 * @param vERSION
	 */
	public void setVERSION(int vERSION) {
		// Adds the distance, so VERSION only grows: from 3, passing 5 gives 3+2=5, and passing 1
		// also gives 5. DBHelper reads the value only when constructed, which happens only while
		// db is null.
		int i = Math.abs(VERSION - vERSION);
		VERSION += i;
	}

	public void insertDatas(Context context, List<Flight> flitersFlights, Map<String, List<Cabin>> flitersCabins) {
		// Opening here empties both tables, which removes the rows from any earlier call.
		db = DBHelper.getOrOpenDB(context);
		insertFlight(flitersFlights);
		insertCabin(flitersCabins);

	}

	public String getMinPrice() {
		// An aggregate without GROUP BY always yields one row, so moveToNext succeeds even on an
		// empty table, and null is returned there.
		Cursor c = db.query("Cabin", new String[] { "min(P)" }, null, null, null, null, null);
		c.moveToNext();
		String min = c.getString(c.getColumnIndex("min(P)"));
		c.close();
		return min;
	}

	public List<String> getCompanyCode(String sql) {
		List<String> list = new ArrayList<String>();
		// sql is placed after FROM, so it may be a table or a join. The column "distinct AirLine"
		// makes this SELECT DISTINCT, and the cursor column is named AirLine.
		Cursor c = db.query(sql, new String[] { "distinct AirLine" }, null, null, null, null, null);
		String s = null;
		while (c.moveToNext()) {
			s = c.getString(c.getColumnIndex("AirLine"));
			list.add(s);
		}
		c.close();
		return list;
	}

	/*
	 * 按条件查询舱位，并按航班号分组
	 */
	public Map<String, List<Cabin>> getCabin(String s) {
		Map<String, List<Cabin>> map = new HashMap<String, List<Cabin>>();

		List<Cabin> list = new ArrayList<Cabin>();

		// s is a raw WHERE clause with no bound arguments, such as C_I. Passing null returns every
		// cabin.
		Cursor c = db.query("Cabin", null, s, null, null, null, null);
		String FlightNo = null;
		Cabin cabin = null;
		while (c.moveToNext()) {
			FlightNo = c.getString(c.getColumnIndex("FlightNo"));
			cabin = new Cabin();
			cabin.setC(c.getString(c.getColumnIndex("C")));
			cabin.setN(c.getString(c.getColumnIndex("N")));
			cabin.setD(c.getString(c.getColumnIndex("D")));
			cabin.setP(c.getString(c.getColumnIndex("P")));
			cabin.setK(c.getString(c.getColumnIndex("K")));
			cabin.setID(c.getString(c.getColumnIndex("ID")));
			cabin.setT(c.getString(c.getColumnIndex("T")));
			cabin.setXF(c.getString(c.getColumnIndex("XF")));
			cabin.setPI(c.getString(c.getColumnIndex("PI")));
			cabin.setChange(c.getString(c.getColumnIndex("Change")));
			cabin.setReturn(c.getString(c.getColumnIndex("Return")));
			cabin.setRT(c.getString(c.getColumnIndex("RT")));
			cabin.setRM(c.getString(c.getColumnIndex("RM")));
			cabin.setRID(c.getString(c.getColumnIndex("RID")));
			cabin.setOfficeNum(c.getString(c.getColumnIndex("OfficeNum")));
			cabin.setTicketSpeed(c.getString(c.getColumnIndex("TicketSpeed")));
			cabin.setWorkTime(c.getString(c.getColumnIndex("WorkTime")));
			cabin.setVtWorkTime(c.getString(c.getColumnIndex("vtWorkTime")));
			cabin.setPolicyType(c.getString(c.getColumnIndex("PolicyType")));
			// A new list starts only for an unseen FlightNo. Otherwise the row joins the list
			// started last, which is that flight's own list only when its rows arrive one after
			// another.
			if (!map.containsKey(FlightNo)) {
				list = new ArrayList<Cabin>();
			}
			list.add(cabin);
			map.put(FlightNo, list);
		}
		c.close();
		return map;
	}

	/**
	 * 按航班号及 K 值升序或降序查询舱位，并按航班号分组
	 * 
	 * @param IsAsc
	 * @return Map
	 */

	public Map<String, List<Cabin>> sortCabin_I(boolean IsAsc) {

		Map<String, List<Cabin>> map = new HashMap<String, List<Cabin>>();

		List<Cabin> list = new ArrayList<Cabin>();

		String asc = null;
		if (IsAsc) {
			// ASC/DESC binds only to K, so flight numbers always sort ascending, and with desc,
			// cabins K=5,2 of one flight come back 5 then 2. The HashMap keeps only the order
			// inside each list.
			asc = "FlightNo,K asc";
		} else {
			asc = "FlightNo,K desc";
		}
		Cursor c = db.query("Cabin", null, null, null, null, null, asc);

		String FlightNo = null;
		Cabin cabin = null;
		while (c.moveToNext()) {
			FlightNo = c.getString(c.getColumnIndex("FlightNo"));
			cabin = new Cabin();
			cabin.setC(c.getString(c.getColumnIndex("C")));
			cabin.setN(c.getString(c.getColumnIndex("N")));
			cabin.setD(c.getString(c.getColumnIndex("D")));
			cabin.setP(c.getString(c.getColumnIndex("P")));
			cabin.setK(c.getString(c.getColumnIndex("K")));
			cabin.setID(c.getString(c.getColumnIndex("ID")));
			cabin.setT(c.getString(c.getColumnIndex("T")));
			cabin.setXF(c.getString(c.getColumnIndex("XF")));
			cabin.setPI(c.getString(c.getColumnIndex("PI")));
			cabin.setChange(c.getString(c.getColumnIndex("Change")));
			cabin.setReturn(c.getString(c.getColumnIndex("Return")));
			cabin.setRT(c.getString(c.getColumnIndex("RT")));
			cabin.setRM(c.getString(c.getColumnIndex("RM")));
			cabin.setRID(c.getString(c.getColumnIndex("RID")));
			cabin.setOfficeNum(c.getString(c.getColumnIndex("OfficeNum")));
			cabin.setTicketSpeed(c.getString(c.getColumnIndex("TicketSpeed")));
			cabin.setWorkTime(c.getString(c.getColumnIndex("WorkTime")));
			cabin.setVtWorkTime(c.getString(c.getColumnIndex("vtWorkTime")));
			cabin.setPolicyType(c.getString(c.getColumnIndex("PolicyType")));

			if (!map.containsKey(FlightNo)) {
				list = new ArrayList<Cabin>();
			}
			list.add(cabin);
			map.put(FlightNo, list);
		}
		c.close();
		return map;

	}

	/*
	 * 按起飞时段和航空公司筛选航班
	 */
	public List<Flight> getChangFlight(String sql, List<String> time, List<String> Company) {

		List<Flight> list = new ArrayList<Flight>();
		Flight f = null;
		String selection = "";
		List<String> args = new ArrayList<String>();
		// A null or empty list adds no time condition. Otherwise the entries are ORed inside one
		// pair of parentheses: [TIME_zs, TIME_xw] becomes (TIME_zs or TIME_xw) once the substring
		// strips the four-character trailing " or ".
		if (time == null || time.size() == 0) {

		} else {
			// 起飞时间的筛选条件
			selection += "(";
			for (String s : time) {
				Log.i("s:", s);
				selection += s;
				selection += " or ";
			}
			if (!time.isEmpty())
				selection = selection.substring(0, selection.length() - 4);
			selection += ")";
		}

		if (Company == null || Company.size() == 0) {
		} else {
			// 航空公司的筛选条件
			if (time != null && time.size() != 0)
				selection += " and ";
			// Each company becomes a bound ? placeholder, and the last comma is dropped, so [a, b]
			// gives AirLine in (?,?) with args a, b.
			selection += " AirLine in (";
			for (String c : Company) {
				selection += "?,";
				args.add(c);
			}
			selection = selection.substring(0, selection.length() - 1);
			selection += ")";
		}

		Log.i("selection:", selection);

		// An empty selection adds no WHERE clause. sql must define the alias C for GROUP BY
		// C.FlightNo, which gives one row per flight number. The alias s serves both the TIME_
		// fragments and the departure-time ordering.
		Cursor c = db.query(sql, new String[] { "*,datetime(Stime) s" }, selection,
				args.toArray(new String[args.size()]), "C.FlightNo", null, "s");
		while (c.moveToNext()) {
			f = new Flight();
			f.setSdate(c.getString(c.getColumnIndex("Sdate")));
			f.setScity(c.getString(c.getColumnIndex("Scity")));
			f.setEcity(c.getString(c.getColumnIndex("Ecity")));
			f.setFlightNo(c.getString(c.getColumnIndex("FlightNo")));
			f.setAirLine(c.getString(c.getColumnIndex("AirLine")));
			f.setFlightType(c.getString(c.getColumnIndex("FlightType")));
			f.setStime(c.getString(c.getColumnIndex("Stime")));
			f.setEtime(c.getString(c.getColumnIndex("Etime")));
			f.setStop(c.getString(c.getColumnIndex("Stop")));
			f.setEPiao(c.getString(c.getColumnIndex("EPiao")));
			f.setTax(c.getString(c.getColumnIndex("Tax")));
			f.setAirTax(c.getString(c.getColumnIndex("AirTax")));
			f.setFees(c.getString(c.getColumnIndex("Fees")));
			f.setAirTerminal(c.getString(c.getColumnIndex("AirTerminal")));
			list.add(f);
		}
		c.close();
		return list;
	}

	/*
	 * 查询航班及其最低价格
	 */
	public List<Flight> sortPFlight(String sql) {
		List<Flight> list = new ArrayList<Flight>();
		Flight f = null;
		// Unless sql carries its own GROUP BY, min() collapses the result to one row, and SQLite
		// fills the * columns from the row with the lowest P. An empty source still yields one row
		// of NULLs, which becomes one Flight with null fields.
		Cursor c = db.query(sql, new String[] { "min(P) price", "*" }, null, null, null, null, null);
		while (c.moveToNext()) {
			f = new Flight();
			f.setSdate(c.getString(c.getColumnIndex("Sdate")));
			f.setScity(c.getString(c.getColumnIndex("Scity")));
			f.setEcity(c.getString(c.getColumnIndex("Ecity")));
			f.setFlightNo(c.getString(c.getColumnIndex("FlightNo")));
			f.setAirLine(c.getString(c.getColumnIndex("AirLine")));
			f.setFlightType(c.getString(c.getColumnIndex("FlightType")));
			f.setStime(c.getString(c.getColumnIndex("Stime")));
			f.setEtime(c.getString(c.getColumnIndex("Etime")));
			f.setStop(c.getString(c.getColumnIndex("Stop")));
			f.setEPiao(c.getString(c.getColumnIndex("EPiao")));
			f.setTax(c.getString(c.getColumnIndex("Tax")));
			f.setAirTax(c.getString(c.getColumnIndex("AirTax")));
			f.setFees(c.getString(c.getColumnIndex("Fees")));
			f.setAirTerminal(c.getString(c.getColumnIndex("AirTerminal")));
			list.add(f);
		}
		c.close();
		Log.i("f.size:", list.size() + "");
		if (!list.isEmpty())
			Log.i("F.Flight:", list.get(0).toString() + "");
		return list;
	}

	/**
	 * 按给定的查询语句获取航班信息
	 * 
	 * @param sql
	 * @return List
	 */

	public List<Flight> sortFlight_I(String sql) {
		List<Flight> list = new ArrayList<Flight>();
		Flight f = null;
		// sql follows SELECT * FROM, so any ordering must be part of it, for example "flight order
		// by Stime".
		Cursor c = db.query(sql, null, null, null, null, null, null);
		while (c.moveToNext()) {
			f = new Flight();
			// getColumnIndex returns -1 for an absent column and getString(-1) throws, so the
			// source must expose every column read here.
			f.setSdate(c.getString(c.getColumnIndex("Sdate")));
			f.setScity(c.getString(c.getColumnIndex("Scity")));
			f.setEcity(c.getString(c.getColumnIndex("Ecity")));
			f.setFlightNo(c.getString(c.getColumnIndex("FlightNo")));
			f.setAirLine(c.getString(c.getColumnIndex("AirLine")));
			f.setFlightType(c.getString(c.getColumnIndex("FlightType")));
			f.setStime(c.getString(c.getColumnIndex("Stime")));
			f.setEtime(c.getString(c.getColumnIndex("Etime")));
			f.setStop(c.getString(c.getColumnIndex("Stop")));
			f.setEPiao(c.getString(c.getColumnIndex("EPiao")));
			f.setTax(c.getString(c.getColumnIndex("Tax")));
			f.setAirTax(c.getString(c.getColumnIndex("AirTax")));
			f.setFees(c.getString(c.getColumnIndex("Fees")));
			f.setAirTerminal(c.getString(c.getColumnIndex("AirTerminal")));
			list.add(f);
		}
		c.close();
		Log.i("f.size:", list.size() + "");
		if (!list.isEmpty())
			Log.i("F.Flight:", list.get(0).toString() + "");
		return list;

	}

	/**
	 * 将 舱位信息 放入到数据库中
	 * 
	 * @param flitersCabins
	 */
	private void insertCabin(Map<String, List<Cabin>> flitersCabins) {
		// A null map leaves the Cabin table empty.
		if (flitersCabins == null) {
			return;
		}

		if (!flitersCabins.isEmpty()) {
			for (Iterator<Map.Entry<String, List<Cabin>>> i = flitersCabins.entrySet().iterator(); i.hasNext();) {
				// One ContentValues object serves all cabins of a flight. Every field is put again
				// for each cabin, so no value carries over, while the FlightNo set once stays
				// valid.
				ContentValues cv = new ContentValues();

				Map.Entry<String, List<Cabin>> e = i.next();
				String K = e.getKey();
				cv.put("FlightNo", K);

				List<Cabin> list = e.getValue();
				Cabin c = null;
				for (int j = 0; j < list.size(); j++) {
					c = list.get(j);
					cv.put("C", c.getC());
					cv.put("N", c.getN());
					cv.put("D", c.getD());
					cv.put("P", c.getP());
					cv.put("K", c.getK());

					cv.put("ID", c.getID());
					cv.put("T", c.getT());
					cv.put("XF", c.getXF());
					cv.put("PI", c.getPI());

					cv.put("RT", c.getRT());
					cv.put("RM", c.getRM());
					cv.put("RID", c.getRID());
					cv.put("OfficeNum", c.getOfficeNum());

					cv.put("Change", c.getChange());
					cv.put("Return", c.getReturn());

					cv.put("TicketSpeed", c.getTicketSpeed());
					cv.put("WorkTime", c.getWorkTime());
					// SQLite column names ignore case, so VtWorkTime fills the vtWorkTime column.
					cv.put("VtWorkTime", c.getVtWorkTime());
					cv.put("PolicyType", c.getPolicyType());
					// insert returns -1 on a failed row instead of throwing, so the loop moves on
					// to the next cabin.
					db.insert("Cabin", null, cv);

				}

			}

		}

	}

	/**
	 * 将 航班基本信息 放入到数据库中
	 * 
	 * @param flitersFlights
	 */
	private void insertFlight(List<Flight> flitersFlights) {
		// Each Flight becomes one row, and IsR is never written, so it stays NULL.
		for (Iterator<Flight> iterator = flitersFlights.iterator(); iterator.hasNext();) {
			Flight flight = iterator.next();

			ContentValues cv = new ContentValues();
			cv.put("Sdate", flight.getSdate());
			cv.put("Scity", flight.getScity());
			cv.put("Ecity", flight.getEcity());
			cv.put("FlightNo", flight.getFlightNo());

			cv.put("AirLine", flight.getAirLine());
			cv.put("FlightType", flight.getFlightType());
			cv.put("Stime", flight.getStime());
			cv.put("Etime", flight.getEtime());

			cv.put("Stop", flight.getStop());
			cv.put("EPiao", flight.getEPiao());

			cv.put("Tax", flight.getTax());
			cv.put("AirTax", flight.getAirTax());
			cv.put("Fees", flight.getFees());
			cv.put("AirTerminal", flight.getAirTerminal());

			db.insert("flight", null, cv);
		}

	}

	/*
	 * 创建/打开 数据库
	 */
	private static class DBHelper extends SQLiteOpenHelper {

		/**
		 * Tax, AirTax, Fees, P, K and XF are declared float, so numeric strings from the insert
		 * methods are stored as numbers. This lets min(P) and ORDER BY K compare values
		 * numerically.
		 */
		public final static String SQL_FLIGHT = "create table if not exists flight(Sdate	varchar(255),Scity	varchar(255),Ecity	varchar(255),FlightNo varchar(255),AirLine	varchar(255),FlightType	varchar(255),Stime	varchar(255),Etime	varchar(255),Stop	varchar(255),EPiao	varchar(255),Tax	float,AirTerminal	varchar(255),AirTax	float,Fees	float,IsR 	int)";
		public final static String SQL_CABIN = "create table if not exists Cabin(FlightNo varchar(255),C	varchar(255),N	varchar(255),D	varchar(255),P	float,K	float,ID	varchar(255),T	int,XF 	float,PI varchar(255),Change	varchar(255),Return	varchar(255),RT	varchar(255),RM	varchar(255),RID	varchar(255),OfficeNum	varchar(255),TicketSpeed varchar(255),WorkTime varchar(255),vtWorkTime varchar(255),PolicyType varchar(255))";

		public DBHelper(Context context) {
			// Takes VERSION as it stands at construction.
			super(context, "FlightAndCabin.db", null, VERSION);
		}

		/**
		 * 若数据库实例为空则打开数据库，然后清空并重建航班表和舱位表
		 * 
		 * @param context
		 * 
		 * @return SQLiteDatabase
		 */
		public static SQLiteDatabase getOrOpenDB(Context context) {
			// The connection opens once and is kept, but every call still drops and recreates both
			// tables, so callers always start with empty tables.
			if (db == null) {
				db = new DBHelper(context).getWritableDatabase();
			}
			String drop_flight = "drop table if exists flight";
			String drop_cabin = "drop table if exists Cabin";

			db.execSQL(drop_flight);
			db.execSQL(drop_cabin);

			db.execSQL(SQL_FLIGHT);
			db.execSQL(SQL_CABIN);

			return db;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SQL_FLIGHT);
			db.execSQL(SQL_CABIN);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Ignores both version numbers and rebuilds the tables. The cached rows are
			// disposable, since getOrOpenDB wipes them anyway.
			String drop_flight = "drop table if exists flight";
			String drop_cabin = "drop table if exists Cabin";

			db.execSQL(drop_flight);
			db.execSQL(drop_cabin);

			onCreate(db);
		}
	}
}
