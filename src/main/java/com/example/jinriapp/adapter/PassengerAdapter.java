/*
 * Backs a passenger list where each row shows a Person's name and number and a button that opens
 * ChangePassengerActivity for that person. appendData replaces the list, appendPerson edits
 * matching entries in place, and removeData empties it, and each ends with a redraw.
 */
package com.example.jinriapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.jinriapp.R;
import com.example.jinriapp.activity.ChangePassengerActivity;
import com.example.jinriapp.entity.Person;

import java.util.ArrayList;
import java.util.List;

public class PassengerAdapter extends BaseAdapter {
	private List<Person> persons;
	private Activity activity;
	private LayoutInflater inflater;

	public PassengerAdapter(Activity activity, List<Person> persons) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		setPersons(persons);
	}

	/**
	 * A null list is swapped for an empty one, so getCount and getItem never act on null.
	 */
	private void setPersons(List<Person> persons) {
		if (persons != null)
			this.persons = persons;
		else
			this.persons = new ArrayList<Person>();
	}

	/**
	 * Null clears the current list in place; otherwise the given list becomes the backing list by
	 * reference, with no copy made.
	 */
	public void appendData(List<Person> p) {
		if (p == null) {
			persons.clear();
		} else {
			persons = p;
		}
		notifyDataSetChanged();
	}

	/**
	 * Matches by id with ==, copying name and number onto every matching entry; a person with no
	 * match is not added.
	 */
	public void appendPerson(Person p) {
		for (Person person : persons) {
			if (p.getId() == person.getId()) {
				person.setName(p.getName());
				person.setNumber(p.getNumber());
			}
		}
		notifyDataSetChanged();
	}

	public void removeData() {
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
		// The row id is the Person's own id rather than its position.
		return getItem(position).getId();
	}
	/**
	 * Holder for the row being bound, shared by getView and setListener; getView must set it
	 * before setListener reads its button.
	 */
	private ViewHodler vh;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.filling_item, null);
			vh = new ViewHodler();
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.num = (TextView) convertView.findViewById(R.id.num);
			vh.bt = (ImageButton) convertView.findViewById(R.id.choose_button);
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		final Person p = getItem(position);
		vh.name.setText(p.getName());
		vh.num.setText(p.getNumber());
		// The listener is bound again on every call so a recycled row's button points at the
		// person now shown, not the one it showed before.
		setListener(p);
		return convertView;
	}

	private void setListener(final Person p) {
		vh.bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						ChangePassengerActivity.class);
				Bundle bundle = new Bundle();
				// The person travels under key "p", and request code 2 lets the host activity's
				// onActivityResult tell this result apart.
				bundle.putSerializable("p", p);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 2);
			}
		});
	}

	class ViewHodler {
		private TextView name;
		private TextView num;
		private ImageButton bt;
	}

}
