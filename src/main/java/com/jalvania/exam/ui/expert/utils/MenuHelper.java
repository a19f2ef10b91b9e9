package com.jalvania.exam.ui.expert.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privara.wisdom.R;

import java.util.List;

/**
 * A drop-down filter of the expert list: showMenu lists items in container over a shade, a tap on
 * an entry closes it and reports the entry's index to OnMenuClick.onPopupMenuClick; a tap on the
 * shade, or disMenu, closes it without a choice. The caller writes the choice into the filter's
 * header and keeps the expert list itself.
 */
public class MenuHelper {
	private Activity activity;
	private ImageView arrow;
	private OnMenuClick listener;
	private List<String> items;
	private FrameLayout container;
	private FrameLayout shade;
	private boolean showing;

	public MenuHelper(Activity activity, TextView header, ImageView arrow, OnMenuClick listener, List<String> items,
			FrameLayout container, PullToRefreshListView list, FrameLayout shade) {
		this.activity = activity;
		this.arrow = arrow;
		this.listener = listener;
		this.items = items;
		this.container = container;
		this.shade = shade;
	}

	/** Opens the menu, or closes it when it is already open. */
	public void showMenu() {
		if (showing) {
			disMenu();
			return;
		}
		ListView menu = new ListView(activity);
		menu.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				disMenu();
				listener.onPopupMenuClick(position);
			}
		});
		container.removeAllViews();
		container.addView(menu);
		container.setVisibility(View.VISIBLE);
		shade.setVisibility(View.VISIBLE);
		shade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disMenu();
			}
		});
		showing = true;
	}

	/** Closes the menu and turns the arrow down again. */
	public void disMenu() {
		if (!showing) {
			return;
		}
		container.removeAllViews();
		container.setVisibility(View.GONE);
		shade.setVisibility(View.GONE);
		arrow.setBackgroundResource(R.drawable.iv_icon_expert_down);
		showing = false;
	}
}
