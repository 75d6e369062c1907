/*
 * A ListView meant to sit inside a ScrollView. It measures tall enough for all its rows, up to
 * maxHeight, and while a finger is down it stops the registered parent ScrollView from taking over
 * the gesture.
 */
package com.example.jinriapp.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 放在ScrollView中的ListView：按内容展开行，最高不超过maxHeight，触摸时外层ScrollView不拦截。
 */
public class ListViewRun extends ListView {
	private ScrollView parentScrollView;
	/**
	 * The largest size a MeasureSpec can carry, because its top two bits hold the mode. With this
	 * default, the list measures at the full height of its content.
	 */
	private int maxHeight = Integer.MAX_VALUE >> 2;

	public ListViewRun(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(
					ev.getAction() != MotionEvent.ACTION_UP
							&& ev.getAction() != MotionEvent.ACTION_CANCEL);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
