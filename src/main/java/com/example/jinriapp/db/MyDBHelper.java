/*
 * Reads the city table of the SQLite database address.db into City objects or single column
 * values. Each public method first calls DBHelper.getOrOpenDB. That call opens the database once
 * and keeps it in the static db field, which every MyDBHelper instance shares, so the Context only
 * matters on the first call. Each query runs through rawQuery, copies the cursor rows and closes
 * the cursor before returning. The nested helper creates the city table for a new database file,
 * and on a version change it drops and recreates the table.
 */
package com.example.jinriapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.jinriapp.entity.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDBHelper {
	Context context;
	private final static String DBNAME = "address.db";
	private final static int VERSION = 1;
	/**
	 * Shared connection for all instances; it stays null until the first getOrOpenDB call and is
	 * then reused for the life of the process.
	 */
	private static SQLiteDatabase db = null;

	/**
	 * Returns every city row in cursor order, with all eight columns read as strings; an empty
	 * table gives an empty list.
	 */
	public List<City> getCitys(Context context){
		List<City> citys = new ArrayList<City>();
		db = DBHelper.getOrOpenDB(context);
		String sql = "select * from city";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			City city = new City();
			// Columns are looked up by name, so the result does not depend on the column order of
			// the table.
			city.setId(cursor.getString(cursor.getColumnIndex("id")));
			city.setCityNameC(cursor.getString(cursor.getColumnIndex("CityNameC")));
			city.setCityCode(cursor.getString(cursor.getColumnIndex("CityCode")));
			city.setAirPortName(cursor.getString(cursor.getColumnIndex("AirPortName")));
			city.setCityNameE(cursor.getString(cursor.getColumnIndex("CityNameE")));
			city.setIsHot(cursor.getString(cursor.getColumnIndex("IsHot")));
			city.setValue(cursor.getString(cursor.getColumnIndex("Value")));
			city.setIsUse(cursor.getString(cursor.getColumnIndex("IsUse")));
			citys.add(city);
		}
		cursor.close();
		return citys;
	}
	
	/**
	 * Returns every city's Value (letter and name, e.g. "B-北京") under the key "Value".
	 */
	public Map<String, List<String>> getValues(Context context){
		Map<String, List<String>> values = new HashMap<String, List<String>>();
		List<String> list = new ArrayList<String>();
		db = DBHelper.getOrOpenDB(context);
		String sql = "select Value from city";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Index 0 is the Value column, the only one selected.
			list.add(cursor.getString(0));
		}
		cursor.close();
		values.put("Value", list);
		return values;
	}
	
	/**
	 * IsHot is a text column, so SQLite applies text affinity to the literal 1 and matches rows
	 * whose IsHot is "1".
	 */
	public List<City> getHotCitys(Context context){
		List<City> hotcitys = new ArrayList<City>();
		db = DBHelper.getOrOpenDB(context);
		String sql = "select * from city where IsHot = 1";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			City hotCity = new City();
			hotCity.setId(cursor.getString(cursor.getColumnIndex("id")));
			hotCity.setCityNameC(cursor.getString(cursor.getColumnIndex("CityNameC")));
			hotCity.setCityCode(cursor.getString(cursor.getColumnIndex("CityCode")));
			hotCity.setAirPortName(cursor.getString(cursor.getColumnIndex("AirPortName")));
			hotCity.setCityNameE(cursor.getString(cursor.getColumnIndex("CityNameE")));
			hotCity.setIsHot(cursor.getString(cursor.getColumnIndex("IsHot")));
			hotCity.setValue(cursor.getString(cursor.getColumnIndex("Value")));
			hotCity.setIsUse(cursor.getString(cursor.getColumnIndex("IsUse")));
			hotcitys.add(hotCity);
		}
		cursor.close();
		return hotcitys;
	}

	/**
	 * Compares the argument with CityCode and returns AirPortName from the first matching row, or
	 * an empty string when no row matches.
	 */
	public String getAirport(Context context,String cityName){
		String airport = new String();
		db = DBHelper.getOrOpenDB(context);
		String sql = "select AirPortName from city where CityCode = ?";
		// String.valueOf turns a null argument into the text "null", which is then bound as the
		// search value.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(cityName) });
		if(cursor.moveToFirst()){
			airport = cursor.getString(0);
		}
		cursor.close();
		return airport;
	}
	
	/**
	 * Maps a CityCode to its CityNameC; returns an empty string when no row matches and the first
	 * row's name when several match.
	 */
	public String getCityName(Context context,String cityCode){
		String cityname = new String();
		db = DBHelper.getOrOpenDB(context);
		String sql = "select CityNameC from city where CityCode = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(cityCode) });
		if(cursor.moveToFirst()){
			cityname = cursor.getString(0);
		}
		cursor.close();
		return cityname;
	}
	
	/**
	 * Reverse of getCityName: it looks up the code by CityNameC, with the same empty-string result
	 * on no match.
	 */
	public String getCityCode(Context context,String cityName){
		String citycode = new String();
		db = DBHelper.getOrOpenDB(context);
		String sql = "select CityCode from city where CityNameC = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(cityName) });
		if(cursor.moveToFirst()){
			citycode = cursor.getString(0);
		}
		cursor.close();
		return citycode;
	}

	private static class DBHelper extends SQLiteOpenHelper {
		private DBHelper(Context context) {
			super(context, DBNAME, null, VERSION);
		}
		/**
		 * Opens the writable database on the first call only and stores it in the outer class's
		 * static field; later calls return that same object whatever Context they pass.
		 */
		public static SQLiteDatabase getOrOpenDB(Context context) {
			if (db == null) {
				db = new DBHelper(context).getWritableDatabase();
			}
			return db;
		}
		private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when address.db is missing, as MyApplication copies the shipped one first.
			String sql = "create table city(id integer primary key,CityNameC text,CityNameE text,CityCode text,IsHot text,Value text,IsUse text,AirPortName text)";
			db.execSQL(sql);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade discards every stored city, because the table is dropped and onCreate
			// recreates it empty.
			String sql = "drop table if exists city";
			db.execSQL(sql);
			this.onCreate(db);
		}
	}

}
