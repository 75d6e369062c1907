/*
 * Draws the index labels in equal vertical slots and maps the y position of a touch to a slot. The
 * listener is called only when the touched slot changes. Lifting or cancelling the touch clears
 * the highlight without a callback.
 */
package com.example.jinriapp.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引：自上而下画出"热门"和A到Z，按下或滑动到哪一个就通知监听者。
 */
public class MyLetterListView extends View {
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] letters = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted label, or -1 while nothing is touched.
	 */
	private int choose = -1;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The height is split into 27 equal slots. The text size is the smaller of 80% of a slot
		// and 45% of the width, so the labels fit in both directions.
		float slot = (float) getHeight() / letters.length;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.45f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			canvas.drawText(letters[i], getWidth() / 2f, slot * i + slot * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: on a 540 px tall view, a touch at y=100 gives 100/540*27 = 5.0, which is index
		// 5, "E". Touches above or below the view are clamped to the first or last label.
		int i = (int) (event.getY() / getHeight() * letters.length);
		i = Math.max(0, Math.min(letters.length - 1, i));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
		} else if (i != choose) {
			choose = i;
			if (listener != null) {
				listener.onTouchingLetterChanged(letters[i]);
			}
		}
		invalidate();
		return true;
	}
}
