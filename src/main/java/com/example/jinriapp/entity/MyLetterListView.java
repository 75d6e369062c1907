package com.example.jinriapp.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SKELETON (issue 6 helper replaces this whole file)
public class MyLetterListView extends View {
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
	}
}
