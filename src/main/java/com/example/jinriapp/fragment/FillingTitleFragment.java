/*
 * Shows an order's flight summary: times, date and weekday, cities and airports, cabin class,
 * flight number, taxes and fees, and three prices derived from the cabin. setDatas reads the
 * flight, cabin and date from the fragment arguments. setViews then computes the nominal price,
 * the rebated settlement price rounded up, and the total with tax, and keeps them in fields.
 * openData and removePerson later rewrite the price texts through the Handler made in
 * onViewCreated, so both need the views to exist first. The instance is retained across
 * configuration changes and declares Parcelable while writing nothing to the parcel.
 */
package com.example.jinriapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.db.MyDBHelper;
import com.example.jinriapp.serializable.flight.Cabin;
import com.example.jinriapp.serializable.flight.Flight;
import com.example.jinriapp.util.Static;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class FillingTitleFragment extends Fragment implements Parcelable{
	private String discount;
	private String price;
	private String date;
	private String cabinCode;
	/**
	 * Starts empty and is filled by getWeek.
	 */
	private String Week="";
	
	/**
	 * Per-passenger total, settlement plus tax, as text. openData multiplies it and removePerson
	 * restores it.
	 */
	private String Price;
	private Flight flight;
	private Cabin cabin;
	private TextView nomFd;//标称返现率
	private String fd;//实际返现率
	private TextView nomPrice;//标称价格
	private String nominalPrice;
	/**
	 * Unrounded settlement price, kept before rounding into settleInt.
	 */
	private Double settleP;
	private int settleInt;//取整后的结算价格
	private TextView settlePrice;//结算价格
	private TextView priceView;//实际价格，即代客价格
	private Handler mHandle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeping the instance keeps the computed fields, while onViewCreated recomputes them for
		// each new view.
		setRetainInstance(true);
	}
	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_filling_context, container, false);
	};
	@Override
	public void onViewCreated(android.view.View view,
			android.os.Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mHandle=new Handler();
		setDatas();
		setViews();
	};
	
	private void setViews(){
		MyDBHelper dbHelper=new MyDBHelper();
		//记录数据
		discount=cabin.getK();
		cabinCode=cabin.getC();
		price=cabin.getP();
		View root=getView();
		nomFd=(TextView) root.findViewById(R.id.filling_nominal_fd);//标称折扣率
		fd=discount;//实际折扣率
		nomFd.setText("返"+fd+"%");
		
		nomPrice=(TextView) root.findViewById(R.id.filling_nominal_price);//标称价格
	    nominalPrice=price;//String类型的标称价格
		nomPrice.setText("￥"+price);
		
		settlePrice=(TextView) root.findViewById(R.id.filling_settlement_price);//结算价格
		//nominalPrice是String
		settleP=(double)(Float.valueOf(nominalPrice)-Float.valueOf(nominalPrice)*Float.valueOf(fd)/100);
		BigDecimal   b   =   new   BigDecimal(settleP);  
		// ROUND_UP drops no fraction: 955.35 becomes 956, while a whole 965.0 stays 965.
		settleInt = b.setScale(0,BigDecimal.ROUND_UP).intValue(); 
		settlePrice.setText("￥"+settleInt);
		
		priceView=(TextView) root.findViewById(R.id.filling_price);
		// Adds the tax and truncates: settleInt 956 with tax "50" gives 1006. A tax that does not
		// parse as a number throws.
		Price=(int)(Float.valueOf(settleInt)+Float.valueOf(flight.getTax()))+"";
		priceView.setText("￥"+Price);
		
		TextView fromTime=(TextView) root.findViewById(R.id.from_time);
		fromTime.setText(flight.getStime());
		
		TextView toTime=(TextView) root.findViewById(R.id.to_time);
		toTime.setText(flight.getEtime());
		
		TextView fillingContextDate=(TextView) root.findViewById(R.id.filling_context_date);
		fillingContextDate.setText(date);//设置日期
		
		TextView fillingContextCity=(TextView) root.findViewById(R.id.filling_context_city);
		// Cities and airports are both resolved from the same Scity and Ecity codes through the
		// database helper.
		String fromCity=dbHelper.getCityName(getActivity(), flight.getScity());
		String toCity=dbHelper.getCityName(getActivity(), flight.getEcity());
		fillingContextCity.setText(fromCity+"-"+toCity);//设置始末地点
		
		// getWeek needs date from setDatas, so setDatas must run before setViews.
		getWeek();
		TextView fillingContextWeek=(TextView) root.findViewById(R.id.filling_context_week);
		fillingContextWeek.setText(Week);//设置星期
		
		TextView fillingFromAiport=(TextView) root.findViewById(R.id.filling_fromairport);
		TextView fillingToAiport=(TextView) root.findViewById(R.id.filling_toairport);
		String fromAirport=dbHelper.getAirport(getActivity(), flight.getScity());
		String toAirport=dbHelper.getAirport(getActivity(), flight.getEcity());
		fillingFromAiport.setText(fromAirport);//设置起始航站楼
		fillingToAiport.setText(toAirport);//落地航站楼
		
		String Cstyle=Static.cabin1.get(cabinCode);
		// Cabin codes absent from Static.cabin1 fall back to a default label.
		if(Cstyle==null){
			Cstyle="经济舱";
		}
		TextView fillingCabinStyle=(TextView) root.findViewById(R.id.filling_cabin_style);
		fillingCabinStyle.setText(Cstyle);//舱位类型
		
		String flightStyle=flight.getFlightType();
		TextView fillingFlightStyle=(TextView) root.findViewById(R.id.filling_flight_style);
		fillingFlightStyle.setText(flightStyle);
		
		String AirLine=Static.AirComC.get(flight.getAirLine());
		String FlightNo=flight.getFlightNo();
		
		TextView fillingFlightNo=(TextView) root.findViewById(R.id.filling_flightno);
		fillingFlightNo.setText(AirLine+FlightNo);
		
		TextView fillingAirTax=(TextView) root.findViewById(R.id.filling_AirTax);
		// append adds to whatever text the layout already holds for these views.
		fillingAirTax.append(flight.getAirTax());
		
		TextView fillingFees=(TextView) root.findViewById(R.id.filling_Fees);
		fillingFees.append(flight.getFees());
	}
	private void getWeek(){
		// date must follow yyyy-MM-dd. On a parse failure, the trace is printed and c keeps the
		// current time, so today's weekday is shown.
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sf.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so exactly one of these checks
		// matches.
		if(c.get(Calendar.DAY_OF_WEEK)==1){
			
			Week="星期日";
		}
		if(c.get(Calendar.DAY_OF_WEEK)==2){
			
			Week="星期一";
		}
		if(c.get(Calendar.DAY_OF_WEEK)==3){
			
			Week="星期二";
		}
        if(c.get(Calendar.DAY_OF_WEEK)==4){
			
			Week="星期三";
		}
        if(c.get(Calendar.DAY_OF_WEEK)==5){
			
			Week="星期四";
		}
        if(c.get(Calendar.DAY_OF_WEEK)==6){
			
			Week="星期五";
		}
        if(c.get(Calendar.DAY_OF_WEEK)==7){
			
			Week="星期六";
		}
	}
	private void setDatas() {
		Bundle bundle=getArguments();
		ArrayList<Flight> flist=(ArrayList<Flight>) bundle.getSerializable("flight");
		ArrayList<Cabin> clist=(ArrayList<Cabin>) bundle.getSerializable("cabin");
		flight=flist.get(0);
		cabin=clist.get(0);
		date=bundle.getString("date");
	}
	public static FillingTitleFragment newInstance(){
		return new FillingTitleFragment();
	}
	/**
	 * Shows the total for count passengers. With Price "1006" and count 2, the text becomes
	 * "￥2012.0" because a float is converted to text. A count of 0 leaves the current total.
	 * Posting runs the update on the handler's thread, whatever thread calls this.
	 */
	public void openData(final int count,String p){
		mHandle.post(new Runnable() {
			@Override
			public void run() {
				if(count!=0){
					String nP=Float.valueOf(Price)*count+"";
					priceView.setText("￥"+nP);
				}
			}
		});
		
	}
	/**
	 * Restores the three price texts to the single-passenger values computed in setViews.
	 */
	public void removePerson(){
		mHandle.post(new Runnable() {
			@Override
			public void run() {
				nomPrice.setText("￥"+nominalPrice);
				settlePrice.setText("￥"+settleInt);
				priceView.setText("￥"+Price);
			}
		});
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
	}
}
