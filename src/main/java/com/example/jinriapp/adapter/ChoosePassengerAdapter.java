/*
 * Lists saved people, each with a checkbox whose state comes from the Person's ischeck flag.
 * Toggling a box writes the new flag both to the database through PersonDBHelper by id and to the
 * Person in memory, so the two stay in step. appendData replaces the whole content in place rather
 * than appending, and removeData empties it.
 */
package com.example.jinriapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.db.PersonDBHelper;
import com.example.jinriapp.entity.Person;

import java.util.ArrayList;
import java.util.List;

/*
 * 选择乘机人Adapter
 * 
 * 
 */
public class ChoosePassengerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Person> persons;
	private ArrayList<Person> datas = new ArrayList<Person>();
	private ViewHodler vh;
	private Person p;
	private PersonDBHelper helper;
	public ChoosePassengerAdapter(Context context, List<Person> persons) {
		this.inflater = LayoutInflater.from(context);
		helper = new PersonDBHelper(context);
		setPersons(persons);
	}
	/**
	 * 设置人员数据，如果参数为null则创建一个空的List
	 * 
	 * @param persons
	 */
	private void setPersons(List<Person> persons) {
		if(persons != null){
			this.persons = persons;
		}else{
			this.persons = new ArrayList<Person>();
		}
	}
	public List<Person> getPersons() {
		return persons;
	}

	public void appendData(List<Person> p){
		// Clears first, so passing this adapter's own list from getPersons ends with an empty
		// list.
		persons.clear();
		if(p!=null){
			persons.addAll(p);
		}
		
		notifyDataSetChanged();
	}
	public void removeData(){
		appendData(null);	
	}
	@Override
	public int getCount() {
		return persons.size();
	}


	@Override
	public Person getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		vh = null;
		// A new row is inflated on every call, so the listener set below never sits on a recycled
		// view.
		contentView = inflater.inflate(R.layout.choose_passenger_item, null);
		vh = new ViewHodler();
		vh.name = (TextView) contentView.findViewById(R.id.choose_name);
		vh.num = (TextView) contentView.findViewById(R.id.choose_num);
		vh.check = (CheckBox) contentView.findViewById(R.id.choose_check);
		// The checkbox is set before its listener is attached, so this initial setChecked writes
		// nothing to the database.
		if(getItem(position).getIscheck()==1){
			vh.check.setChecked(true);
		}else{
			vh.check.setChecked(false);
		}
		vh.name.setText(getItem(position).getName());
		vh.num.setText(getItem(position).getNumber());
		vh.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					// The values 1 and 0 follow the same ischeck convention read above.
					helper.setIsChecked(getItem(position).getId(), 1);
					getItem(position).setIscheck(1);
				}else{
					helper.setIsChecked(getItem(position).getId(), 0);
					getItem(position).setIscheck(0);
				}
			}
		});
		return contentView;
	}

	
	
	class ViewHodler{
		private TextView name;
		private TextView num;
		private CheckBox check;
		private boolean ischeck;
		

	}

}
