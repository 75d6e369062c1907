/*
 * Feeds a two-level expandable list of flight search results: each group row is one Flight, and
 * its children are the Cabin entries stored under that flight's number in the cabin map. Every
 * group and child lookup goes from position to Flight, then through getFlightNo() into the map, so
 * the flight list and the map are shared state that must stay in step. A group row sums up the
 * flight using its first cabin, while each child row shows one cabin's class, seats left, P, K and
 * a derived net price. appendData swaps in new results and triggers a redraw.
 */
package com.example.jinriapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.db.MyDBHelper;
import com.example.jinriapp.serializable.flight.Cabin;
import com.example.jinriapp.serializable.flight.Flight;
import com.example.jinriapp.util.Static;

import java.util.List;
import java.util.Map;

public class MyExpandListAdapter extends BaseExpandableListAdapter{
	private LayoutInflater father_Inflater=null;
	private LayoutInflater son_Inflater=null;
	/**
	 * Flights in display order; a group position is an index into this list.
	 */
	private List<Flight> flitersFlights = null;
	/**
	 * Cabin lists keyed by flight number; every flight shown needs an entry here with at least one
	 * cabin, or the lookups below throw.
	 */
	private Map<String, List<Cabin>> flitersCabins = null;
	private Context context;
	public MyExpandListAdapter(Context context,List<Flight> flitersFlights,Map<String, List<Cabin>> flitersCabins){
		this.context=context;
		father_Inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		son_Inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both collections are kept by reference, and appendData clears and refills them in place,
		// so the caller that passed them in sees the new contents too.
		this.flitersFlights = flitersFlights;
		this.flitersCabins = flitersCabins;
	}
	
	public void appendData(List<Flight> flights,Map<String, List<Cabin>> cabins){
		flitersFlights.clear();
		flitersFlights.addAll(flights);
		flitersCabins.clear();
		flitersCabins.putAll(cabins);
		notifyDataSetChanged();
	}

	/**
	 * Replaces only the flights and keeps the cabin map, so the map must already hold a list for
	 * each new flight number.
	 */
	public void appendData(List<Flight> flights){
		flitersFlights.clear();
		flitersFlights.addAll(flights);
		notifyDataSetChanged();
	}
	@Override
	public int getGroupCount() {
		return this.flitersFlights.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String filghtNo=this.flitersFlights.get(groupPosition).getFlightNo();
		// A flight number with no entry in the map makes get return null and this line throw
		// NullPointerException.
		return this.flitersCabins.get(filghtNo).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.flitersFlights.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String filghtNo=this.flitersFlights.get(groupPosition).getFlightNo();
		return this.flitersCabins.get(filghtNo).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are their positions, so a group's id changes when the list is
		// reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Father_ViewHolder father_ViewHolder=null;
			// A new row inflates the layout once and caches its views in a holder on the tag; a
			// recycled row reads the holder back and skips the findViewById calls.
			if(convertView==null){
				convertView = father_Inflater.inflate(R.layout.flyresult_fly, null);
				father_ViewHolder=new Father_ViewHolder();
				father_ViewHolder.fr_fly_flyresult=(ImageView)convertView.findViewById(R.id.fr_fly_flyresult);
				father_ViewHolder.fr_fly_linegs=(TextView)convertView.findViewById(R.id.fr_fly_linegs);
				father_ViewHolder.fr_fly_flightno=(TextView)convertView.findViewById(R.id.fr_fly_flightno);
				father_ViewHolder.fr_fly_jx=(TextView)convertView.findViewById(R.id.fr_fly_jx);
				father_ViewHolder.fr_fly_gotime=(TextView)convertView.findViewById(R.id.fr_fly_gotime);
				father_ViewHolder.fr_fly_goairport=(TextView)convertView.findViewById(R.id.fr_fly_goairport);
				father_ViewHolder.fr_fly_totime=(TextView)convertView.findViewById(R.id.fr_fly_totime);
				father_ViewHolder.fr_fly_toairport=(TextView)convertView.findViewById(R.id.fr_fly_toairport);
				father_ViewHolder.fr_fly_pj=(TextView)convertView.findViewById(R.id.fr_fly_pj);
				father_ViewHolder.fr_fly_zcw=(TextView)convertView.findViewById(R.id.fr_fly_zcw);
				father_ViewHolder.fr_fly_cwzq=(TextView)convertView.findViewById(R.id.fr_fly_cwzq);
				father_ViewHolder.fr_fly_cabin=(TextView)convertView.findViewById(R.id.fr_fly_cabin);
				father_ViewHolder.fr_fly_fd=(TextView)convertView.findViewById(R.id.fr_fly_fd);
				father_ViewHolder.fr_fly_jsj=(TextView)convertView.findViewById(R.id.fr_fly_jsj);
				convertView.setTag(father_ViewHolder);
			}else
				father_ViewHolder=(Father_ViewHolder)convertView.getTag();
			
			//查询机场名
			MyDBHelper dbHelper=new MyDBHelper();
			// A new MyDBHelper is built on every bind, and its getAirport turns Scity and Ecity
			// into the departure and arrival texts set below.
			String Scity=this.flitersFlights.get(groupPosition).getScity();
			String Ecity=this.flitersFlights.get(groupPosition).getEcity();
			String FlightNo=this.flitersFlights.get(groupPosition).getFlightNo();
			String AirLine=this.flitersFlights.get(groupPosition).getAirLine();
			String FlightType=this.flitersFlights.get(groupPosition).getFlightType();
			String Stime=this.flitersFlights.get(groupPosition).getStime();
			String Etime=this.flitersFlights.get(groupPosition).getEtime();
			// The group row takes its cabin fields from element 0 of the flight's cabin list, so
			// an empty list throws IndexOutOfBoundsException here.
			String C=this.flitersCabins.get(FlightNo).get(0).getC();
			// The cabin code is looked up in Static.cabin1; a code with no entry falls back to the
			// fixed economy-class label below.
			String zcw=Static.cabin1.get(C);
			// D is parsed as an integer and divided by ten, so "85" becomes 8.5f and shows as
			// "8.5"; a non-numeric D throws NumberFormatException.
			String cwzq=String.valueOf(Float.valueOf(Integer.valueOf(this.flitersCabins.get(FlightNo).get(0).getD())).floatValue()/10.0f);
			if(zcw==null)
				zcw="经济舱";
			String P=this.flitersCabins.get(FlightNo).get(0).getP();
			String K=this.flitersCabins.get(FlightNo).get(0).getK();
			father_ViewHolder.fr_fly_linegs.setText(Static.AirComAN.get(AirLine));
			father_ViewHolder.fr_fly_flightno.setText(FlightNo);
			father_ViewHolder.fr_fly_jx.setText(FlightType);
			father_ViewHolder.fr_fly_gotime.setText(Stime);
			father_ViewHolder.fr_fly_goairport.setText(dbHelper.getAirport(context, Scity));
			father_ViewHolder.fr_fly_totime.setText(Etime);
			father_ViewHolder.fr_fly_toairport.setText(dbHelper.getAirport(context, Ecity));
			father_ViewHolder.fr_fly_pj.setText(P);
			father_ViewHolder.fr_fly_zcw.setText(zcw);
			if(C.equals("C")||C.equals("F")||C.equals("Y")){
				father_ViewHolder.fr_fly_cwzq.setText(cwzq);	
			}else{
				father_ViewHolder.fr_fly_cwzq.setText(cwzq);	
			}
			
			father_ViewHolder.fr_fly_cabin.setText(C);
			father_ViewHolder.fr_fly_fd.setText(K);
			// Net price is P minus K percent of P, cut to an int: P "1000" and K "3.5" give
			// 1000*3.5/100 = 35.0, cast to 35, shown as "965".
			father_ViewHolder.fr_fly_jsj.setText(String.valueOf(Integer.valueOf(P)-Integer.valueOf((int)((Integer.valueOf(P)*Float.valueOf(K)/100.0f)))));
			// The arrow image follows the group's expanded state, so it must be set on every bind
			// or a recycled row keeps the previous group's arrow.
			if(isExpanded){
				father_ViewHolder.fr_fly_flyresult.setImageDrawable(context.getResources().getDrawable(R.drawable.flyresultxia));
			}else{
				father_ViewHolder.fr_fly_flyresult.setImageDrawable(context.getResources().getDrawable(R.drawable.flyresult));
			}
			return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Son_ViewHolder son_ViewHolder=null;
		if(convertView==null){
			convertView = son_Inflater.inflate(R.layout.flyresult_cabin, null);
			son_ViewHolder=new Son_ViewHolder();
			son_ViewHolder.fr_cabin_zcabin=(TextView)convertView.findViewById(R.id.fr_cabin_zcabin);
			son_ViewHolder.fr_cabin_fd=(TextView)convertView.findViewById(R.id.fr_cabin_fd);
			son_ViewHolder.fr_cabin_cabin=(TextView)convertView.findViewById(R.id.fr_cabin_cabin);
			son_ViewHolder.fr_cabin_pj=(TextView)convertView.findViewById(R.id.fr_cabin_pj);
			son_ViewHolder.fr_cabin_cws=(TextView)convertView.findViewById(R.id.fr_cabin_cws);
			son_ViewHolder.fr_cabin_zfd=(TextView)convertView.findViewById(R.id.fr_cabin_zfd);
			son_ViewHolder.fr_cabin_jsj=(TextView)convertView.findViewById(R.id.fr_cabin_jsj);
			convertView.setTag(son_ViewHolder);
		}else
			son_ViewHolder=(Son_ViewHolder)convertView.getTag(); 
		String FlightNo=this.flitersFlights.get(groupPosition).getFlightNo();
		// The child position indexes the same per-flight cabin list the group row read its first
		// entry from.
		String C=this.flitersCabins.get(FlightNo).get(childPosition).getC();// C  舱位
		String zcw=Static.cabin1.get(C);
		if(zcw==null)
			zcw="经济舱";
		String N=this.flitersCabins.get(FlightNo).get(childPosition).getN();//N  余票库存
		// Stock code "A" shows as ">9", and any other value gets a "=" prefix, so "5" shows as
		// "=5".
		if(N.equals("A"))
			N=">9";
		else	
			N="="+N;
		String P=this.flitersCabins.get(FlightNo).get(childPosition).getP();//P  打折后票价
		String K=this.flitersCabins.get(FlightNo).get(childPosition).getK();//K  折扣
		// Same scaling as the group row: D "70" gives 7.0f, shown as "7.0".
		String D=String.valueOf(Float.valueOf(Integer.valueOf(this.flitersCabins.get(FlightNo).get(childPosition).getD())).floatValue()/10.0f);//对数据进行处理形式：0.0.......

		son_ViewHolder.fr_cabin_zcabin.setText(zcw);
		if(C.equals("C")||C.equals("F")||C.equals("Y")){
			son_ViewHolder.fr_cabin_fd.setText(D);
		}else{
			son_ViewHolder.fr_cabin_fd.setText(D);
		}
		son_ViewHolder.fr_cabin_cabin.setText(C);
		son_ViewHolder.fr_cabin_pj.setText(P);
		son_ViewHolder.fr_cabin_cws.setText(N);
		son_ViewHolder.fr_cabin_zfd.setText(K);
		// Same net-price formula as the group row, applied to this cabin: P "800" and K "10" give
		// 800 - 80 = "720".
		son_ViewHolder.fr_cabin_jsj.setText(String.valueOf((Integer.valueOf(P)-Integer.valueOf((int)(Integer.valueOf(P)*Float.valueOf(K)/100)))));
		return convertView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every cabin row can be selected, so list item clicks reach the child click listener.
		return true;
	}
	//父类VIewHolder的内部类，用来初始化flights的内容  
	public final class Father_ViewHolder{
		private ImageView fr_fly_flyresult;
		private TextView fr_fly_fd;
		private TextView fr_fly_linegs;
		private TextView fr_fly_flightno;
		private TextView fr_fly_jx;
		private TextView fr_fly_gotime;
		private TextView fr_fly_goairport;
		private TextView fr_fly_totime;
		private TextView fr_fly_toairport;
		private TextView fr_fly_pj;
		private TextView fr_fly_zcw;
		private TextView fr_fly_cwzq;
		private TextView fr_fly_cabin;
		private TextView fr_fly_jsj;
	}
	//子类ViewHolder的内部类，用来初始化childs的内容  
	public final class Son_ViewHolder{
		private TextView fr_cabin_zcabin;
		private TextView fr_cabin_fd;
		private TextView fr_cabin_cabin;
		private TextView fr_cabin_pj;
		private TextView fr_cabin_cws;
		private TextView fr_cabin_zfd;
		private TextView fr_cabin_jsj;
	}
	

}
