/*
 * Links five checkboxes so that an "all" box and four single time boxes exclude each other.
 * setTimeListener installs one listener per box. Checking "all" clears the four boxes, and
 * checking any single box clears "all". Once all four single boxes are checked, "all" is checked
 * instead, and its own listener then clears the four again.
 */
package com.example.jinriapp.listener;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public class DialogListener {
	public void setTimeListener(final CheckBox all, final CheckBox time1, final CheckBox time2, final CheckBox time3, final CheckBox time4) {
		all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked transition acts; unchecking "all" leaves the four boxes as they
				// are.
				if (isChecked) {
					time1.setChecked(false);
					time2.setChecked(false);
					time3.setChecked(false);
					time4.setChecked(false);
				}
			}
		});
		
		time1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// setChecked notifies listeners only on a real change, so this is silent when
					// "all" is already clear.
					all.setChecked(false);
				}
				// Example: with time1 to time3 checked, checking time4 sets "all", whose listener
				// unchecks all four. Those unchecks arrive here with isChecked false and fail this
				// test, so the cascade stops.
				if (time1.isChecked() && time2.isChecked() && time3.isChecked() && time4.isChecked()) {
					all.setChecked(true);
				}
			}
		});
		
		time2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					all.setChecked(false);
				}
				if (time1.isChecked() && time2.isChecked() && time3.isChecked() && time4.isChecked()) {
					all.setChecked(true);
				}
			}
		});
		
		time3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					all.setChecked(false);
				}
				if (time1.isChecked() && time2.isChecked() && time3.isChecked() && time4.isChecked()) {
					all.setChecked(true);
				}
			}
		});
		
		time4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					all.setChecked(false);
				}
				if (time1.isChecked() && time2.isChecked() && time3.isChecked() && time4.isChecked()) {
					all.setChecked(true);
				}
			}
		});
	}
}
