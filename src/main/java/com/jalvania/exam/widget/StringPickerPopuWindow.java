/*
 * Popup window holding a cyclic wheel of the level models' names and a confirm button. The
 * constructor inflates the layout and sets the wheel to item 0 with seven visible rows, then gives
 * the popup full width, a white background and focus. Each time a scroll finishes, the name at the
 * wheel's current item is passed to the supplied interface. The confirm click goes straight to the
 * caller's listener.
 */
package com.jalvania.exam.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.privara.wisdom.R;
import com.jalvania.exam.wheel.OnWheelScrollListener;
import com.jalvania.exam.wheel.WheelView;
import com.jalvania.exam.NumericWheelAdapter;
import com.jalvania.exam.model.LevelModel;
import com.jalvania.exam.ui.main.PerfectInterface;

import java.util.List;

public class StringPickerPopuWindow extends PopupWindow{
	private WheelView mWheelView;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private View mView;
	private Button queDing;
	private PerfectInterface mInterface;
	private List<LevelModel> levelModels;
	private View.OnClickListener mOnClickListener;
	/**
	 * The list must be assigned before initPopuWindow runs, since the wheel's items are built from
	 * it.
	 */
	public StringPickerPopuWindow(Context context,List<LevelModel> mlevelModels,View.OnClickListener mOnClickListener,PerfectInterface mInterface) {
		this.mContext=context;
		this.levelModels=mlevelModels;
		this.mOnClickListener=mOnClickListener;
		this.mInterface=mInterface;
		initPopuWindow();
	}
	
	private void initPopuWindow() {
		mLayoutInflater=LayoutInflater.from(mContext);
		mView=mLayoutInflater.inflate(R.layout.select_popu_ui, null);
		mWheelView = (WheelView) mView.findViewById(R.id.select_popu);
		queDing=(Button) mView.findViewById(R.id.queding);
		initWheelView();
	}
	private void initWheelView() {
		// One item per model, showing its name (kind 4); the adapter's count is the array length.
		String[] names = new String[levelModels.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = levelModels.get(i).getName();
		}
		NumericWheelAdapter mStringWheelAdapter=new NumericWheelAdapter(mContext, names);
		mStringWheelAdapter.SetKind(4);
		mWheelView.setViewAdapter(mStringWheelAdapter);
		mWheelView.setCurrentItem(0);
		// Cyclic scrolling lets the selection wrap from the last name back to the first.
		mWheelView.setCyclic(true);
		mWheelView.setVisibleItems(7);
		mWheelView.addScrollingListener(scrollListener);
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw=new ColorDrawable(0xFFFFFFFF);
		this.setBackgroundDrawable(dw);
		this.setFocusable(true);
		// The popup adds no dismissal of its own to the confirm click; that is left to the
		// caller's listener.
		queDing.setOnClickListener(mOnClickListener);
	}
	
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Only a finished scroll reports a value, so a user who confirms without scrolling
			// sends nothing to the interface for the first item shown initially.
			String reString = levelModels.get(mWheelView.getCurrentItem()).getName();
			mInterface.setDateValue(reString);
		}
	};
}
