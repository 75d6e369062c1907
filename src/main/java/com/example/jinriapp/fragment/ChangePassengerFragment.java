/*
 * Shows a passenger list that can be reordered by dragging and whose rows can reveal a delete
 * button. onViewCreated hides the content and creates the Handler. The host then calls openData
 * with a ChangePassengerAdapter, which inflates the layout, schedules the content to be shown and
 * wires the DragSortListView to a controller and listeners. openData must come after onViewCreated
 * because it posts to mHandler. onDestroyView drops a pending show so it cannot run after the view
 * is gone.
 */
package com.example.jinriapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.jinriapp.R;
import com.example.jinriapp.adapter.ChangePassengerAdapter;
import com.example.jinriapp.entity.Person;
import com.example.jinriapp.entity.listview.DragSortController;
import com.example.jinriapp.entity.listview.DragSortListView;

public class ChangePassengerFragment extends ProgressFragment{
	private ChangePassengerAdapter adapter;
	private ListView lv;
	private Handler mHandler;
	private DragSortListView listview;
	public static ChangePassengerFragment newInstance(){
		return new ChangePassengerFragment();
	}
	
	private Runnable mShowContentShow=new Runnable() {
		
		@Override
		public void run() {
			setContentShown(true);
		}
	};
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onbtainData();
		
	}
	private void onbtainData() {
		setContentShown(false);
		mHandler=new Handler();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacks(mShowContentShow);
	}
	
	public void openData(ListAdapter listadapter){
		setContentView(R.layout.change_lv);
		mHandler.post(mShowContentShow);
		this.adapter=(ChangePassengerAdapter)listadapter;
		// The list view is looked up through the activity, so the layout set above must already be
		// reachable from there. The cast above requires a ChangePassengerAdapter.
		listview=(DragSortListView) getActivity().findViewById(R.id.listview_change);
		listview.setAdapter(adapter);
		// One controller serves as both float view manager and touch listener, so the same object
		// draws the dragged row and reads the gestures.
		DragSortController contronller=buildController(listview);
		listview.setFloatViewManager(contronller);
		listview.setOnTouchListener(contronller);
		// Dragging starts disabled even though the controller is attached with sorting enabled.
		listview.setDragEnabled(false);
		setListener();
		
	}
	
	/**
	 * 设置Drag功能
	 */
	private DragSortController buildController(DragSortListView lv){
		DragSortController c=new DragSortController(lv);
		c.setSortEnabled(true);
		c.setRemoveMode(0);
		c.setDragInitMode(1);
		c.setRemoveEnabled(false);
		return c;
	}
	/**
	 * 设置Drag拖动监听器
	 */
	private DragSortListView.DragListener onDrag=new DragSortListView.DragListener() {
		
		@Override
		public void drag(int from, int to) {
			// Example: from 0 to 2 reads the item at 0, removes it, then adds it back at index 2.
			// A drop on its own slot changes nothing.
			if(from!=to){
				Person p=adapter.getItem(from);
				adapter.remove(from);
				adapter.addItem(to, p);
			}
		}
	};
	private void setListener() {
		listview.setDragListener(onDrag);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					final int position, long arg3) {
				LinearLayout relativeLayoutI=(LinearLayout) view.findViewById(R.id.relativeLayoutI);
				final Button delete=(Button) view.findViewById(R.id.delete);
				
				// Alternates between showing the delete button and showing the row body, with each
				// click on the same row.
				if(delete.getVisibility()!=View.VISIBLE){
					delete.setVisibility(View.VISIBLE);
					relativeLayoutI.setVisibility(View.GONE);
				}else{
					delete.setVisibility(View.GONE);
					relativeLayoutI.setVisibility(View.VISIBLE);
				}
				// A new listener replaces the previous one on every click and captures this
				// click's position, so delete acts on the row it was revealed on.
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adapter.removePerson(position);
					}
				});
				
			}
		});
	}

}
