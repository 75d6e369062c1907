/*
 * Inflates a layout with a progress container and a content container. Callers put a layout into
 * the content container with setContentView and switch between the two with setContentShown. Both
 * methods use the containers found in onViewCreated, so they work only after the view has been
 * created.
 */
package com.example.jinriapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.jinriapp.R;

/**
 * 先显示进度条，内容准备好后再显示内容的Fragment（布局 fragment_progress）。
 */
public class ProgressFragment extends Fragment {
	private View mProgressContainer;
	private ViewGroup mContentContainer;
	private View mContentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_progress, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mProgressContainer = view.findViewById(R.id.progress_container);
		mContentContainer = (ViewGroup) view.findViewById(R.id.content_container);
	}

	public View getContentView() {
		return mContentView;
	}

	public void setContentView(int layoutResId) {
		// Removes earlier content first, so repeated calls replace the layout instead of stacking
		// layouts.
		mContentContainer.removeAllViews();
		mContentView = LayoutInflater.from(getActivity()).inflate(layoutResId,
				mContentContainer, false);
		mContentContainer.addView(mContentView);
	}

	public void setContentShown(boolean shown) {
		mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
		mContentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
