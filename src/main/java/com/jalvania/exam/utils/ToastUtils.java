/*
 * Shows short text in a custom toast view inflated from toast_layout, with the text placed in its
 * toast_text view. Each method builds a fresh Toast and view on every call, and the three differ
 * only in gravity, vertical offset and duration.
 */
package com.jalvania.exam.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;

public class ToastUtils {
	
	
	
	/**
	 * 短吐司--- Toast.LENGTH_SHORT
	 * 
	 * @param context
	 * @param info
	 */
	public static void shortshow(Context context, String info) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
		TextView textV = (TextView)view.findViewById(R.id.toast_text);
		textV.setText(info);

		Toast toast = new Toast(context);
		// The 100 goes through MyUtil.convertDipToPixels before it becomes the vertical offset from the
		// bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, MyUtil.convertDipToPixels(context, 100));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();

	}
	
	public static void loginshow(Context context, String info) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
		TextView textV = (TextView)view.findViewById(R.id.toast_text);
		textV.setText(info);

		Toast toast = new Toast(context);
		// Works like shortshow but uses 150 instead of 100, which places the toast further from
		// the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, MyUtil.convertDipToPixels(context, 150));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();

	}
	
	/**
	 * 长吐司--- Toast.LENGTH_LONG
	 * 
	 * @param context
	 * @param info
	 */
	public static void longshow(Context context, String info) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
		TextView textV = (TextView)view.findViewById(R.id.toast_text);
		textV.setText(info);

		Toast toast = new Toast(context);
		// With CENTER gravity the offset is measured from the screen center, not from an edge.
		// This is the only method that uses LENGTH_LONG.
		toast.setGravity(Gravity.CENTER, 0, MyUtil.convertDipToPixels(context, 150));
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();

	}
}
