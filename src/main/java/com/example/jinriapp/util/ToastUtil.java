/*
 * Builds two kinds of notice views: a standard toast moved to the top edge with an image placed
 * above its text, and a full-width popup window inflated from a layout resource.
 */
package com.example.jinriapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.jinriapp.R;

@SuppressLint("ShowToast")
public class ToastUtil {

	public static Toast makeLoginToast(Context context, String message,
			int length) {
		Toast loginToast = Toast.makeText(context, message, length);
		loginToast.setGravity(Gravity.TOP, 0, 0);
		// The cast relies on the toast's default view being a LinearLayout, and index 0 puts the
		// image before the message text.
		LinearLayout toastView = (LinearLayout) loginToast.getView();

		ImageView img = new ImageView(context);
		toastView.addView(img, 0);
		img.setImageResource(R.drawable.toast_title);
		return loginToast;
	}

	public static PopupWindow makeWindowToast(Context context, String message,
			int length) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.window_toast, null);
		// The true argument makes the window focusable, and the window is returned without being
		// shown, so the caller must position and display it.
		PopupWindow pinfo = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		return pinfo;
	}
}
