/*
 * Holds the sort, remove and drag-start settings for a DragSortListView. As a touch listener it
 * returns false from onTouch, so each touch event goes on to the view's own handling.
 */
package com.example.jinriapp.entity.listview;

import android.view.MotionEvent;
import android.view.View;

/**
 * DragSortListView的控制器：保存排序、删除和起拖方式的设置；触摸不消费，点击照常传给列表。
 */
public class DragSortController implements View.OnTouchListener {
	private DragSortListView listView;
	private boolean sortEnabled;
	private boolean removeEnabled;
	private int removeMode;
	private int dragInitMode;

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public void setRemoveMode(int mode) {
		removeMode = mode;
	}

	public void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
