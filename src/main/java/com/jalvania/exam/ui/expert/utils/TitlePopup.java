/*
 * Shows a white vertical LinearLayout in a PopupWindow. addAction and cleanAction only edit
 * mActionItems. Each show call clears the layout and builds one TextView per item in order, then
 * drops down below the anchor. Edits to the actions therefore take effect at the next show.
 */
package com.jalvania.exam.ui.expert.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menu of a post: a drop-down under the anchor listing its ActionItems; a tap closes it
 * and reports the item and its index. tag names the screen that owns the popup.
 */
public class TitlePopup extends PopupWindow {

	private final Context mContext;
	private final List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private final LinearLayout mList;
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context, int width, int height, String tag) {
		super(context);
		this.mContext = context;
		mList = new LinearLayout(context);
		mList.setOrientation(LinearLayout.VERTICAL);
		mList.setBackgroundColor(Color.WHITE);
		setContentView(mList);
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setOutsideTouchable(true);
		// With outside touch enabled, a background lets a tap outside close the popup. Transparent
		// leaves the white list as the only visible surface.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addAction(ActionItem action) {
		// Null items are skipped, so the index reported to the listener matches the item's
		// position in mActionItems.
		if (action != null) {
			mActionItems.add(action);
		}
	}

	public void cleanAction() {
		mActionItems.clear();
	}

	public void show(View anchor) {
		// Drops the rows of the previous show so items are not added twice.
		mList.removeAllViews();
		// 12 dp in pixels: at density 2.0, pad is 24 px, which gives 48 px of padding left and
		// right and 24 px top and bottom.
		int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		for (int i = 0; i < mActionItems.size(); i++) {
			final ActionItem item = mActionItems.get(i);
			// A final copy of the loop index so the click listener can report it.
			final int index = i;
			TextView text = new TextView(mContext);
			text.setText(item.mTitle);
			text.setTextColor(Color.BLACK);
			text.setGravity(Gravity.CENTER);
			text.setPadding(pad * 2, pad, pad * 2, pad);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup closes before the listener runs. With no listener set, a tap only
					// closes it.
					dismiss();
					if (mItemOnClickListener != null) {
						mItemOnClickListener.onItemClick(item, index);
					}
				}
			});
			mList.addView(text);
		}
		showAsDropDown(anchor);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}
}
