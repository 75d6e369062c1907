/*
 * Shows people by name and number from the caller's ArrayList, which the adapter keeps and changes
 * directly. removePerson deletes the person through PersonDBHelper by name, then takes it out of
 * the list and refreshes the view. addItem inserts a Person at a given index and refreshes the
 * view.
 */
package com.example.jinriapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.db.PersonDBHelper;
import com.example.jinriapp.entity.Person;

import java.util.ArrayList;

/*
 * 乘机人Adapter
 * 
 */
public class ChangePassengerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Person> persons;
	private Person p;
	private ViewHolder vh;
	private Context context;
	private PersonDBHelper helper;
	public ChangePassengerAdapter(Context context, ArrayList<Person> persons) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.persons = persons;
		helper = new PersonDBHelper(context);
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
	/*
	 * 删除数据库中的数据
	 */
	public void removePerson(int index){
		// The name is read before remove shifts the list; afterwards getItem(index) would return
		// the next person.
		helper.deletePerson(getItem(index).getName());
		remove(index);
		notifyDataSetChanged();
		
	}
	/*
	 * 去除该项
	 */
	public void remove(int index){
		// Changes only the list and does not refresh the view, unlike removePerson and addItem.
		persons.remove(index);
	}
	/*
	 * 在指定位置插入一项
	 */
	public void addItem(int index,Person p){
		persons.add(index, p);
		notifyDataSetChanged();
		
	}
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// Inflates a new row on every call and ignores the recycled view, so no holder state
		// carries over between rows.
		ViewHolder vh = new ViewHolder();
		contentView = inflater.inflate(R.layout.change_passenger_item, null);
		vh.editName = (TextView) contentView.findViewById(R.id.edit_name);
		vh.editNum = (TextView) contentView.findViewById(R.id.edit_num);
		vh.delete = (Button) contentView.findViewById(R.id.delete);
		
		p = getItem(position);
		
		vh.editName.setText(p.getName());
		vh.editNum.setText(p.getNumber());
		return contentView;
	}
	
	public ArrayList<Person> getPersons() {
		return persons;
	}

	public void setPersons(ArrayList<Person> persons) {
		this.persons = persons;
	}

	class ViewHolder{
		private TextView editName;
		private TextView editNum;
		private Button delete;
	}

}
