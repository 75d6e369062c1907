/*
 * Backs an editable list of passenger rows, each a name field and a number field bound to a Person
 * in the persons list, which starts with one empty Person. addItem and removeItem grow or shrink
 * that list at its end and refresh the view. getView binds a row, then setListener attaches text
 * watchers that copy every keystroke into the Person at that row's position. getPersons later
 * collects only the rows where both fields were filled. getView must set the shared vh field
 * before calling setListener, which reads it.
 */
package com.example.jinriapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.example.jinriapp.R;
import com.example.jinriapp.entity.Person;

import java.util.ArrayList;
import java.util.List;

public class AddPassengerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Person> persons;
	private Person p;
	private ViewHodler vh;
	public AddPassengerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		persons = new ArrayList<Person>();
		persons.add(new Person());
	}
	public List<Person> getPersons(){
		List<Person> per = new ArrayList<Person>();
		for(Person p : persons){
			
			// Keeps only people whose name and number are both non-empty and non-null, and marks
			// each kept one with ischeck 1. For example, rows ("A","1") and ("B","") give a
			// one-element list holding the first Person. The kept objects are the adapter's own,
			// so the mark stays on them.
			if(!"".equals(p.getName()) && !"".equals(p.getNumber())&& p.getName() !=null && p.getNumber() !=null){
				p.setIscheck(1);
				per.add(p);
			}
		}
		return per;
	}
	/*
	 * 在列表尾部去除一项
	 */
	public void removeItem(){
		// Does nothing on an empty list; otherwise it drops the last Person, along with anything
		// typed into it.
		if(getCount() !=0){
			int index = getCount() -1;
			persons.remove(index);
			notifyDataSetChanged();
		}
	}
	/*
	 * 在列表尾部添加一项
	 */
	public void addItem(){
		persons.add(new Person());
		notifyDataSetChanged();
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
		// The holder field is shared across calls; setListener keeps this row's holder for its
		// listeners.
		vh = null;
		if(contentView == null){
			vh = new ViewHodler();
			contentView = inflater.inflate(R.layout.fragment_change_passenger, null);
			vh.name = (EditText) contentView.findViewById(R.id.edit_name);
			vh.num  = (EditText) contentView.findViewById(R.id.edit_num);
			vh.del_name = (ImageButton) contentView.findViewById(R.id.del_name);
			vh.del_num  = (ImageButton) contentView.findViewById(R.id.del_num);
			contentView.setTag(vh);
		}else{
			vh = (ViewHodler) contentView.getTag();
		}
		// A recycled row view drops the watchers of the row it showed before, then shows this
		// row's person.
		p = getItem(position);
		// Removing the watchers before setText matters: otherwise setText would fire the old
		// watcher and write this person's text into the previously bound position.
		vh.name.removeTextChangedListener(vh.nameWatcher);
		vh.num.removeTextChangedListener(vh.numWatcher);
		vh.name.setText(p.getName());
		vh.num.setText(p.getNumber());
		// 为EditText绑定相应的监听器
		setListener(position,p);
		return contentView;
	}

	/**
	 * Takes the holder from the vh field rather than a parameter, so it has to run right after
	 * getView sets that field.
	 */
	private void setListener(final int position,Person p) 
	{
		final ViewHodler vh = this.vh;//本行的holder
		vh.name.addTextChangedListener(vh.nameWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s1 = "" + s;
				// Typing writes straight into the list by the position this view is bound to.
				persons.get(position).setName(s1);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		vh.num.addTextChangedListener(vh.numWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s1 = "" + s;
				// Works like the name watcher: each change replaces the stored number with the
				// field's whole current text.
				persons.get(position).setNumber(s1);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		// The clear button for each field shows only while that field has focus; INVISIBLE keeps
		// its layout space.
		vh.name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					vh.del_name.setVisibility(View.VISIBLE);
				}else{
					vh.del_name.setVisibility(View.INVISIBLE);
				}
			}
		});
		vh.num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					vh.del_num.setVisibility(View.VISIBLE);
				}else{
					vh.del_num.setVisibility(View.INVISIBLE);
				}
			}
		});
		vh.del_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires the name watcher, so the Person's name becomes "" and
				// getPersons then skips this row.
				vh.name.setText("");
			}
		});
		vh.del_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vh.num.setText("");
			}
		});
		
	}


	/**
	 * Per-row view cache stored as the view's tag; the watcher fields remember which watchers to
	 * remove when the view is rebound.
	 */
	class ViewHodler{
		private EditText name;
		private EditText num;
		private ImageButton del_name;
		private ImageButton del_num;
		private TextWatcher nameWatcher;
		private TextWatcher numWatcher;
	}
	
}
