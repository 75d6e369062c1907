/*
 * Behaves as a plain ListView and keeps three values from its setters: whether dragging is on
 * (true by default), a DragSortController, and a DragListener whose drag method takes a from and a
 * to position.
 */
package com.example.jinriapp.entity.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可拖动排序的ListView的外壳：保存拖动开关、浮动视图管理器和拖动监听器；乘机人编辑页关闭了拖动，这里不含拖动引擎。
 */
public class DragSortListView extends ListView {
	private boolean dragEnabled = true;
	private DragSortController floatViewManager;
	private DragListener dragListener;

	public interface DragListener {
		void drag(int from, int to);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFloatViewManager(DragSortController manager) {
		floatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}
}
