/*
 * Stores a contact list of name, number and check flag in the Person table of PersonDB.db.
 * newInstance must run before any other method: it opens the database into the static db field and
 * executes SQL.TABLE_PERSON, and all other methods go through that field. onCreate and onUpgrade
 * are empty, so the table comes only from that statement. Reads map rows to Person objects, and
 * the list reads put checked rows (ischeck 1) first. Writes replace the whole table, append rows,
 * change flags or delete by id, name or number.
 */
package com.example.jinriapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.jinriapp.entity.Person;
import com.example.jinriapp.util.SQL;

import java.util.ArrayList;
import java.util.List;

public  class PersonDBHelper extends SQLiteOpenHelper {
	/**
	 * Null until newInstance is first called; any query method used before that throws
	 * NullPointerException.
	 */
	private static SQLiteDatabase db;
	public PersonDBHelper(Context context) {
		super(context,"PersonDB.db", null, 1);
	}
	/**
	 * Counts the rows of Person; it returns true when the count is 0, which includes a cursor with
	 * no row.
	 */
	public boolean tabIsEmpty() {
		boolean result = false;
		int count = 0;
		Cursor c = db.query("Person",new String[] { "count(*)" }, null, null, null, null, null);
		if(c.moveToNext()){
			// The result column is literally named "count(*)", so it is looked up by that text.
			count = c.getInt(c.getColumnIndex("count(*)"));
		}
		c.close();
		if (count == 0) {
			result = true;
		}
		return result;
	}
	public static PersonDBHelper newInstance(Context context) {
		PersonDBHelper helper = new PersonDBHelper(context);
		if (db == null) {
			db = helper.getWritableDatabase();
		}
		// Runs on every newInstance call, not only when the database is first created.
		db.execSQL(SQL.TABLE_PERSON);
		return helper;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	
		/**
		 * Replaces the table contents: all rows are deleted, then each person is added with
		 * ischeck reset to 0.
		 */
		public void insertPersons(List<Person> persons) {
			db.delete("Person", null, null);
			for (Person person : persons) {
				insertPerson(person);
			}
		}
		/**
		 * Appends without clearing, and each row keeps the person's own check flag.
		 */
		public void savePersons(List<Person> persons) {
			for (Person person : persons) {
				savePerson(person);
			}
		}
		private void savePerson(Person person) {
			ContentValues values = new ContentValues();
			values.put("name", person.getName());
			values.put("number", person.getNumber());
			values.put("ischeck", person.getIscheck());
			// A failing insert is printed and skipped, so the loop in savePersons goes on with the
			// next person.
			try {  
				db.insert("Person", null, values);  
			} catch (Exception e) {  
				e.printStackTrace();  
			} 
		}
	    public void insertPerson(Person person) {
			ContentValues values = new ContentValues();
			values.put("name", person.getName());
			values.put("number", person.getNumber());
			values.put("ischeck", 0);
			try {  
				db.insert("Person", null, values);  
			} catch (Exception e) {  
				e.printStackTrace();  
			} 
		}
	    

	    public ArrayList<Person> getIScheckPersons(){
	    	// The WHERE clause is put inside the table argument, because query builds "SELECT *
	    	// FROM " followed by that text; only rows with ischeck 1 come back.
	    	Cursor c=db.query("Person where ischeck = 1", null, null, null, null, null, null);
	    	ArrayList<Person> list=new ArrayList<Person>();
	    	while(c.moveToNext()){
	    		Person p=new Person();
	    		p.setId(c.getInt(c.getColumnIndex("id")));
	    		p.setName(c.getString(c.getColumnIndex("name")));
	    		p.setNumber(c.getString(c.getColumnIndex("number")));
	    		p.setIscheck(c.getInt(c.getColumnIndex("ischeck")));
	    		list.add(p);
	    	}
	    	c.close();
	    	return list;
	    }
	
	public ArrayList<Person> getFindPersons(String text) {
		// For text "li" the pattern is "%li%", which matches it anywhere in name or number; % or _
		// inside text act as wildcards, and an empty text matches every row whose name or number
		// is non-null.
		String pattern = "%" + text + "%";
		Cursor c = db.query("Person", null, "name like ? or number like ?", new String[] { pattern, pattern }, null, null, "ischeck desc");
		ArrayList<Person> list = new ArrayList<Person>();
		while (c.moveToNext()) {
			Person p = new Person();
			p.setId(c.getInt(c.getColumnIndex("id")));
			p.setName(c.getString(c.getColumnIndex("name")));
			p.setNumber(c.getString(c.getColumnIndex("number")));
			p.setIscheck(c.getInt(c.getColumnIndex("ischeck")));
			list.add(p);
		}
		c.close();
		return list;
	}

	    public ArrayList<Person> getPersons(){
	    	// ORDER BY is put inside the table argument as in getIScheckPersons, so checked rows
	    	// come first.
	    	Cursor c=db.query("Person order by ischeck desc", null, null, null, null, null, null);
	    	ArrayList<Person> list=new ArrayList<Person>();
	    	while(c.moveToNext()){
	    		Person p=new Person();
	    		p.setId(c.getInt(c.getColumnIndex("id")));
	    		p.setName(c.getString(c.getColumnIndex("name")));
	    		p.setNumber(c.getString(c.getColumnIndex("number")));
	    		p.setIscheck(c.getInt(c.getColumnIndex("ischeck")));
	    		list.add(p);
	    	}
	    	c.close();
	    	return list;
	    }	
	    
	    public void deleteListPerson(ArrayList<Person> list){
	    	for(Person p: list){
	    		deletePerson(p);
	    	}
	    }
	    
	    /**
	     * For each person it writes name and ischeck to the row with that id; number is not
	     * changed.
	     */
	    public void updataCheckPerson(ArrayList<Person> list){
	    	for(Person p: list){
	    		updataPerson(p);
	    	}
	    }
	    /**
	     * Stores the person's check flag in its row.
	     */
	    private void updataPerson(Person p){
	    	Log.i("updata:","!!!!!!!!");
	    	ContentValues values = new ContentValues();
	    	values.put("name", p.getName());
	    	values.put("ischeck", p.getIscheck());
			// Rows are matched by id, so the Person must carry the id read from the table.
			db.update("Person", values, "id=?", new String[] { String.valueOf(p.getId())});
	    }
	    
	    
		/**
		 * Deletes every row with this exact name and number pair, including duplicates.
		 */
		public void deletePerson(Person p) {
			db.delete("Person", "name=? and number=?", new String[] {p.name,p.number});	
		}
		
		public void deleteAllPerson(){		
			db.delete("Person", null, null);
		}

	/**
	 * Changes only the flag of the row with this id; 1 marks it checked for getIScheckPersons.
	 */
	public void setIsChecked(int id, int check){
		ContentValues values = new ContentValues();
		values.put("ischeck", check);
		db.update("Person", values, "id=?", new String[] { String.valueOf(id)});
	}

	/**
	 * Writes name and number by id and leaves ischeck unchanged.
	 */
	public void updatePerson(Person p){
		ContentValues values = new ContentValues();
		values.put("name", p.getName());
		values.put("number", p.getNumber());
		db.update("Person", values, "id=?", new String[] { String.valueOf(p.getId())});
	}
	public void deletePerson(long itemId){
        db.execSQL("delete from Person where id='" + itemId + "'");
        db.delete("Person", "id = ?", new String[] { "" + itemId });
    }
	/**
	 * Removes every row with this name, whatever its number.
	 */
	public void deletePerson(String name){
        Log.i("delete name:",name);
        db.delete("Person", "name = ?", new String[] { name });
    }

	public void setEmptyCheck(){
		// Clears the check flag on all rows at once.
		db.execSQL("update Person set ischeck=0");
	}
}
