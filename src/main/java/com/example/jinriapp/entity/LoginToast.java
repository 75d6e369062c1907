/*
 * Builds a toast that shows text at the top of the screen. It inflates the login_toast layout but
 * keeps only the toast_text TextView as the toast's view, so the rest of the layout is dropped.
 * makeText returns a plain Toast and passes time straight to setDuration.
 */
package com.example.jinriapp.entity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinriapp.R;

public class LoginToast extends Toast {

	public LoginToast(Context context) {
		super(context);
	}

	public static Toast makeText(Context context, String text, int time){
		Toast result = new Toast(context);
		LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		View v = inflate.inflate(R.layout.login_toast, null);
		TextView tvInfo = (TextView)v.findViewById(R.id.toast_text);
		tvInfo.setText(text);
		result.setView(tvInfo);
		result.setGravity(Gravity.TOP, 0, 0);
		result.setDuration(time);
		return result;
	}
}
