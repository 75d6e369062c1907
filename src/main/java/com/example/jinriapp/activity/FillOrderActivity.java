/*
 * Collects passengers for one flight and cabin, shows the total price, and submits an order to the
 * booking service. onCreate reads the first Flight and Cabin from the launching intent, attaches
 * the title and list fragments with the intent's extras, then wires up the views. Passenger data
 * comes back through onActivityResult, which also recomputes the total. The submit button runs
 * CreateOrder on a worker thread, which sends an outcome code through mhandle so the UI thread can
 * show a toast or open CreateSuccessActivity. A parsed order is kept in Static.createorder.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;
import com.example.jinriapp.entity.Person;
import com.example.jinriapp.fragment.FillingListViewFragment;
import com.example.jinriapp.fragment.FillingTitleFragment;
import com.example.jinriapp.serializable.createorder.JinRiOrderResponse;
import com.example.jinriapp.serializable.flight.Cabin;
import com.example.jinriapp.serializable.flight.Flight;
import com.example.jinriapp.util.Static;
import com.example.jinriapp.webservice.OrderService;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class FillOrderActivity extends FragmentActivity{

	private Button return_button;
	private TextView fillordertitle;
	private Intent intent;
	private Flight flight;
	private Cabin cabin;
	private Bundle bundle;
	private FillingTitleFragment title;
	private FillingListViewFragment listview;
	/**
	 * Filled by result 111. It is null until then, and submit refuses to run while it is null or
	 * empty.
	 */
	private ArrayList<Person> PList;
	private TextView lp;
	private Button submit;
	/**
	 * Taken from the cabin's P and K strings; both are parsed as floats when passengers arrive.
	 */
	private String lprice;
	private String price, discount;
	
	//网络请求使用
	private Handler mhandle;
    private Dialog mDialog;
    private ProgressBar progressBar;
    /**
     * Cleared at each submit and set when the user taps the progress bar.
     */
    private boolean isInterrupted = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setIntent has to come first because setFragment hands its bundle to the fragments. The
		// committed transactions run later, after setContentView has supplied their containers.
		setIntent();
		setFragment();
		setContentView(R.layout.activity_filling);

		// Created on the main thread, so handleMessage runs on the UI thread while the worker
		// thread only sends codes.
		mhandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				getMessage(msg);
			}
		};
		setViews();
		setListeners();
	}
	
	//注册监听器
	private void setListeners() {
		return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//填写订单提交到服务器 生成订单
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PList==null||PList.isEmpty()) {
					Toast.makeText(FillOrderActivity.this, "请选择乘机人", Toast.LENGTH_LONG).show();
				} else {
					getNetOrder();
				}
			}
		});
	}
	//实例化控件
	private void setViews() {
		lp = (TextView) findViewById(R.id.filling_lastPrice);
		submit = (Button) findViewById(R.id.filling_Submit);
		return_button = (Button) findViewById(R.id.top_return);
		fillordertitle = (TextView) findViewById(R.id.top_title);
		fillordertitle.setText("订单填写");
	}
	
	//handle获取到服务器返回的状态码之后进行跳转等操作
	private void getMessage(Message msg) {
		// Codes: 1 order created, 2 booking failed, 3 timeout, 4 bad ID number, 5 no fare for the
		// cabin. Each case dismisses the progress dialog.
		switch (msg.what) {
		case 1:
			mhandle.post(runnable);
			mDialog.dismiss();
			break;
		case 2:
			Toast.makeText(FillOrderActivity.this,"订位失败,请重新订位！", Toast.LENGTH_LONG).show();
			mDialog.dismiss();
			break;
		case 3:
			Toast.makeText(FillOrderActivity.this,"网络请求超时,请重新订位！",Toast.LENGTH_LONG).show();
			mDialog.dismiss();
			break;
		case 4:
			Toast.makeText(FillOrderActivity.this,"你输入的身份证号码有误！",Toast.LENGTH_LONG).show();
			mDialog.dismiss();
			break;
		case 5:
			Toast.makeText(FillOrderActivity.this, "该舱位无运价,请重新选择舱位！", Toast.LENGTH_LONG).show();
			mDialog.dismiss();
			break;
		default:
			mDialog.dismiss();
			break;
		}
	}
	/**
	 * Opens the success screen, passing FillingListViewFragment.jsj as the "jsj" extra.
	 */
	private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        	Intent intent = new Intent(FillOrderActivity.this,CreateSuccessActivity.class);
    		intent.putExtra("jsj",FillingListViewFragment.jsj);
    		startActivity(intent);
        }
    };
    //设置fragment展示
	private void setFragment() {
		// A recreated screen gets its fragments back from the saved state; only a new one adds them.
		title = (FillingTitleFragment) getSupportFragmentManager().findFragmentById(R.id.scroll_layoutI);
		listview = (FillingListViewFragment) getSupportFragmentManager().findFragmentById(R.id.scroll_layoutII);
		if (title != null && listview != null) {
			return;
		}
		if (title == null) {
			title = FillingTitleFragment.newInstance();
		}
		if (listview == null) {
			listview = FillingListViewFragment.newInstance();
		}
		// Both fragments receive the same bundle, the extras of the launching intent.
		title.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.scroll_layoutI, title).commit();
		listview.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.scroll_layoutII, listview).commit();
	}

	public void getNetOrder() {
		// Shows a progress dialog; tapping its bar sets isInterrupted and dismisses it.
		View layout=getLayoutInflater().inflate(R.layout.servicedialog,null);
		mDialog=new Dialog(this, R.style.smsDialog);
		mDialog.setContentView(layout);
		mDialog.show();
		isInterrupted = false;
		progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1); 
		progressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isInterrupted = true;
				mDialog.dismiss();
			}
		});
		// The service call runs off the UI thread, and every outcome goes back as a message to
		// mhandle.
		new Thread() {
			@Override
			public void run() {
	        	String isallowpnr = "";
	      	    String autopay = "F";
	      	    String Rid = cabin.getRID();
	      	    String C = cabin.getC();
	      	    // 折扣
	      	    String discount = cabin.getK();
	      	    // 航班号
	      	    String FlightNo = flight.getFlightNo();
	      	    // 出发地
	      	    String Scity = flight.getScity();
	      	    // 到达地
	      	    String Ecity = flight.getEcity();
	      	    // 出发日期
	      	    String Sdate = flight.getSdate();
	      	    
	      	    // 取乘机人姓名
	      	    String name = "";
	      	    // 取乘机人身份证
	      	    String idcard = "";

	      	    // 多个乘机人之间用|分隔
	      	    for (Person p : PList) {
	      		// For passengers named A and B with numbers 1 and 2, this builds "A|B|" and
	      		// "NI1|NI2|". The lines below trim the final bar, which is possible because submit
	      		// only starts this with a non-empty PList.
	      		name = name + p.getName() + "|";
	      		idcard = idcard + "NI" + p.getNumber() + "|";
	      	    }

	      	    name = name.substring(0,name.length() - 1);
	      	    idcard = idcard.substring(0, idcard.length() - 1);

	      	    String res = OrderService.getInstance().CreateOrder(Rid, name,
	      		    idcard, C, FlightNo, Scity, Ecity, Sdate, discount,
	      		    isallowpnr, autopay);
	      	    
	      	    // The checks run in this order; a response with none of the markers below, or an order
	      	    // whose Result is not "T", counts as failure 2.
	      	    if (res.contains("timeOut")) {
	      		Message msg = new Message();
	      		msg.what = 3;
	      		mhandle.sendMessage(msg);
	      	    } else if (res.contains("300266")) {
	      		Message msg = new Message();
	      		msg.what = 4;
	      		mhandle.sendMessage(msg);
	      	    }else if(res.contains("300300")){
	      	    	Message msg = new Message();
		      		msg.what = 5;
		      		mhandle.sendMessage(msg);
	      	    }else if (res.contains("OrderNo")) {
	      		// 实例化Xstream
	      		XStream xstream = new XStream();
	      		// Starts from denying every type, then allows null, primitives, String,
	      		// collections, and the classes in JinRiOrderResponse's package and its
	      		// subpackages, so fromXML builds only those types.
	      		xstream.addPermission(NoTypePermission.NONE);
	      		xstream.addPermission(NullPermission.NULL);
	      		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
	      		xstream.allowTypes(new Class[] { String.class });
	      		xstream.allowTypeHierarchy(java.util.Collection.class);
	      		xstream.allowTypesByWildcard(new String[] {
	      			JinRiOrderResponse.class.getPackage().getName() + ".**" });
	      		// 制定根节点别名
	      		xstream.alias("JinRiOrderResponse",
	      			JinRiOrderResponse.class);
	      		// 指定子节点别名
	      		xstream.alias("Response",
	      			JinRiOrderResponse.Response.class);

	      		JinRiOrderResponse order = (JinRiOrderResponse) xstream
	      			.fromXML(res);
	      		// Stored before Result is checked, so it is set even for a failed booking.
	      		Static.createorder = order;
	      		// When Result is not "T", the booking failed (message 2).
	      		if (order.Result.equals("T")) {
	      			Message msg = new Message();
		      		msg.what = 1;
		      		mhandle.sendMessage(msg);
	      		} else {
	      			Message msg = new Message();
		      		msg.what = 2;
		      		mhandle.sendMessage(msg);
	      		}

	      	    } else {
	      		Message msg = new Message();
	      		msg.what = 2;
	      		mhandle.sendMessage(msg);
	      	    }
	        }
		}.start();
	}
	
	//接收返回的乘机人数据
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result 111 brings the full passenger list; result 2 brings a single new passenger for
		// the list fragment.
		switch (resultCode) {
		case 111:
			PList=(ArrayList<Person>) intent.getSerializableExtra("PList");
			listview.openData(PList);
			if (PList.size()!=0) {
				// Worked case: price "1000" with discount "20" gives 1000 - 1000*20/100 = 800.
				// ROUND_UP then lifts any fraction, so 799.2 would become 800. With tax "50" and
				// two passengers, (800 + 50) * 2 shows as "￥1700.0". An empty list leaves the
				// previous total shown.
				Double settleP=(double) (Float.valueOf(price)-(Float.valueOf(price)*Float.valueOf(discount)/100));
				BigDecimal bigDecimal = new BigDecimal(settleP);
				int settleP2 =bigDecimal.setScale(0,BigDecimal.ROUND_UP).intValue();
				lprice=String.valueOf((settleP2+Float.valueOf(flight.getTax()))*PList.size());
				lp.setText("￥"+lprice);
				title.openData(PList.size(), lprice);
			}
			break;
		case 2:
			Person p=(Person) intent.getSerializableExtra("NewP");
			listview.openData(p);
			break;
		default:
			break;
		}
	}
	//数据传递
	@SuppressWarnings("unchecked")
	private void setIntent() {
		intent = this.getIntent();
		bundle = intent.getExtras();
		ArrayList<Flight> Flist = (ArrayList<Flight>) intent.getSerializableExtra("flight");
		ArrayList<Cabin> Clist = (ArrayList<Cabin>) intent.getSerializableExtra("cabin");
		// Only the first element of each list is used; a missing or empty list throws here.
		flight = Flist.get(0);
		cabin = Clist.get(0);
		price = cabin.getP();
		discount = cabin.getK();
	}
	//删除乘机人之后刷新价格
	public void removePerson() {
		// Clears the total and lets the title fragment update after a passenger is removed.
		lp.setText("");
		title.removePerson();
	}
}
