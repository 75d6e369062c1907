/*
 * Holds SQL text as string constants: one complete CREATE TABLE for a Person table, and several
 * fragments that begin at a table or join and end with grouping or ordering. A caller has to put
 * its own select list in front of each fragment.
 */
package com.example.jinriapp.util;

public class SQL {

	/**
	 * 查看各仓位及票量sql语句
	 * 
	 * K:keys,仓等级
	 * P：prics，价格
	 * L：LabelLevel，标签等级
	 * S：SpaceQty，座位数
	 */
	public static final String CHANG = "Cabin C  join  flight F  on  F.FlightNo=C.FlightNo ";
	

	// 生成表
	public static final String TABLE_PERSON = "create table if not exists Person( "
			+ "	id integer primary key, " + " name varchar(255) unique,"
			+ " number varchar(255) unique, ischeck int )";
	
	/**
	 * 按出发日期和时间排序
	 */
	public static final String SORT_TIME = "flight F order by Sdate,Stime";
	
	/*
	 * 筛选最低仓位最高仓位
	 * */
	
	public static final String SORT_MAX_K = "Cabin C left join " +" flight F " +" on " +" F.FlightNo=C.FlightNo "+" group by C.FlightNo having max(k) order by k desc";


	/**
	 * Uses the same left join and per-flight grouping as SORT_MAX_K, but lists the groups in
	 * ascending k order instead of descending.
	 */
	public static final String SORT_MIN_K = "Cabin C "+" left join "+" flight F "+" on "+" F.FlightNo=C.FlightNo "+" group by C.FlightNo having min(k) order by k";
	
	
	/**
	 * 根据价格升序排列
	 */
	public static final String SORT_P = "Cabin C left join  flight F  on  F.FlightNo=C.FlightNo  group by F.FlightNo  order by  price ";

}
