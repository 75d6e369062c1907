/*
 * Shows the passengers chosen for an order with the fare breakdown for one cabin. The fragment
 * arguments supply flight and cabin lists, and only the first entry of each is used. setViews
 * derives the rebate amount and the settlement price from the cabin's price and discount, and
 * stores the latter in the static jsj. Passengers reach the adapter through openData, and the
 * remove button clears them and notifies the hosting FillOrderActivity. The instance is retained
 * and its list saved under "p", so selections survive configuration changes.
 */
package com.example.jinriapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.activity.ChoosePassengerActivity;
import com.example.jinriapp.activity.FillOrderActivity;
import com.example.jinriapp.adapter.PassengerAdapter;
import com.example.jinriapp.db.PersonDBHelper;
import com.example.jinriapp.entity.ListViewRun;
import com.example.jinriapp.entity.Person;
import com.example.jinriapp.serializable.flight.Cabin;
import com.example.jinriapp.serializable.flight.Flight;

import java.util.ArrayList;

public class FillingListViewFragment extends Fragment{
	private ImageButton removePassenger;//订单删除
	private Button fillingChoose;//乘机人增加
	private ImageView iv;//乘机人未选时的显示
	private PassengerAdapter adapter;//listview适配器
	private ArrayList<Person> p;//乘机人
	private PersonDBHelper helper;//乘机人数据
	private ListViewRun lv;//自定义listview
	private ScrollView scrollview;//外部滚动类
	/**
	 * Static, so one value is shared by every instance and by other classes. Each setViews run
	 * overwrites it.
	 */
	public static String jsj;//结算价格
	private Flight flight;
	private Cabin cabin;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		helper=PersonDBHelper.newInstance(getActivity());
		p=new ArrayList<Person>();
		// The adapter is built on the first list; a restored list replaces p and is given to the
		// adapter.
		adapter=new PassengerAdapter(getActivity(), p);
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			p=(ArrayList<Person>) savedInstanceState.get("p");
			adapter.appendData(p);
		}
		// Retaining keeps the adapter and list across configuration changes, while onViewCreated
		// still rebuilds and rebinds the views each time.
		setRetainInstance(true);
	}
	public static FillingListViewFragment newInstance(){
		return new FillingListViewFragment();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_filling_list, container, false);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		outState.putSerializable("p", p);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setDatas();
		setViews();
		setListeners();
		// setViews must run first, since lv and scrollview are assigned there.
		lv.setAdapter(adapter);
		lv.setMaxHeight(1000);
		lv.setParentScrollView(scrollview);	
	}

	private void setDatas() {
		Bundle bundle=getArguments();
		// Both lists must be present and non-empty, or get(0) throws.
		ArrayList<Flight> flist=(ArrayList<Flight>) bundle.getSerializable("flight");
		ArrayList<Cabin> clist=(ArrayList<Cabin>) bundle.getSerializable("cabin");
		flight=flist.get(0);
		cabin=clist.get(0);
		
	}
	private void setViews() {
		String discount=cabin.getK();
		String price=cabin.getP();
		View root=getView();
		lv=(ListViewRun)root.findViewById(R.id.lv_run);
		fillingChoose=(Button)root.findViewById(R.id.filling_choose);
		removePassenger=(ImageButton) root.findViewById(R.id.remove_passenger);
		// The scroll view comes from the activity's layout, not this fragment's view.
		scrollview=(ScrollView) getActivity().findViewById(R.id.filling_scroll);
		
		TextView fillingFd=(TextView) root.findViewById(R.id.filling_fd);
		//首先设置折扣
		fillingFd.append(discount+"%");
		
		TextView fillingDlf=(TextView) root.findViewById(R.id.filling_dlf);
		//票面价*折扣/100，去尾取整，结算价即为向上取整
		String dlf=String.valueOf(Integer.valueOf(price)*Float.valueOf(discount)/(float)100);
		dlf=dlf.substring(0, dlf.indexOf("."));
		fillingDlf.append(dlf);
		//结算价
		TextView fillingJsj=(TextView) root.findViewById(R.id.filling_jsj);
		// Continuing: 1000 - 35.0 + 0.5 = 965.5, cut to "965". Since dlf is whole, the result
		// equals price minus dlf.
		jsj=String.valueOf(Integer.valueOf(price)-Float.valueOf(dlf)+0.5);
		jsj=jsj.substring(0, jsj.indexOf("."));
		fillingJsj.append(jsj);
		
		//ticketSpeed，出票速度
		TextView fillingSd=(TextView) root.findViewById(R.id.filling_sd);
		fillingSd.append(String.valueOf(cabin.getTicketSpeed())+"分钟");
		
		iv=(ImageView) root.findViewById(R.id.line_filling);
	}
	private void setListeners() {
		removePassenger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the stored checks, empties the list and shows the placeholder image
				// before notifying the host.
				helper.setEmptyCheck();
				adapter.removeData();
				iv.setVisibility(View.VISIBLE);
				//清空乘客后通知Activity
				FillOrderActivity activity=(FillOrderActivity) getActivity();
				activity.removePerson();
			}
		});
		fillingChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ChoosePassengerActivity.class);
				// The result returns to this fragment under request code 0.
				startActivityForResult(intent, 0);
			}
		});
	}
	/**
	 * 供外界调用
	 */
	public void openData(ArrayList<Person> persons){
		// Replaces the held list so a later onSaveInstanceState saves this one. It uses iv, so it
		// must come after onViewCreated.
		this.p=persons;
		iv.setVisibility(View.GONE);
		adapter.appendData(persons);
		
	}
	public void openData(Person p){
		
		// Adds one passenger to the adapter without touching p or the placeholder.
		adapter.appendPerson(p);
	}
}
