/*
 * Lists the detail entries of one logged day and opens the reason screen for the tapped one. It
 * sends no request of its own. onCreate copies myglobal.arrayBehaviorLogDetail, which
 * BehaviourLogListActivity fills before starting this screen, into arrayList and refreshes the
 * adapter built on that list. Each tap passes the entry's bh id to BehaviourReasonActivity as the
 * "bh_id" extra.
 */
package com.privara.wisdom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.items.BehaviorLogDetailItem;

import java.util.ArrayList;

public class BehaviourReasonListActivity extends UIBaseAcivity implements View.OnClickListener {
	private ListView lvList;

	private MyListAdapter adapter = null;
	public ArrayList<BehaviorLogDetailItem> arrayList = new ArrayList<BehaviorLogDetailItem>();// 用来存放数据源

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_behaviour_reason_list);

		initView();
		// The adapter must be set up before getBehaviourReasonList runs, because that method calls
		// notifyDataSetChanged on it.
		InitListView();
		getBehaviourReasonList();
	}

	private void initView() {
		((LinearLayout) findViewById(R.id.behaviourReasonListBackIcon)).setOnClickListener(this);
	}

	private void InitListView() {
		lvList = (ListView) findViewById(R.id.behaviourReasonList);
		// 生成适配器的Item和动态数组对应的元素
		adapter = new MyListAdapter(this, arrayList);
		// 添加并且显示
		lvList.setAdapter(adapter);

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ((position >= 0) && (position < arrayList.size())) {
					Intent it = new Intent(mContext, BehaviourReasonActivity.class);
					// BehaviourReasonActivity skips its request when this extra is missing or
					// empty.
					it.putExtra("bh_id", arrayList.get(position).getBhId());
					startActivity(it);
				}
			}
		});
	}

	private void getBehaviourReasonList() {
		// The entries are copied into this list instead of sharing the global one. These rows
		// therefore stay the same when the log list clears and refills the global list for another
		// day.
		arrayList.clear();

		// With no shared list the screen simply stays empty.
		if (myglobal.arrayBehaviorLogDetail != null) {
			arrayList.addAll(myglobal.arrayBehaviorLogDetail);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class MyListAdapter extends BaseAdapter {
		private ArrayList<?> arrListItem = null;

		public MyListAdapter(Context context, ArrayList<?> arrItem) {
			arrListItem = arrItem;
		}

		@Override
		public int getCount() {
			return arrListItem.size();
		}

		@Override
		public Object getItem(int position) {
			return arrListItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder viewHolder;

			if (v == null) {
				v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_behaviour_reason, null);
				viewHolder = new ViewHolder();

				viewHolder.listItemCenterLayout = (LinearLayout) v.findViewById(R.id.listItemCenterLayout);
				viewHolder.listItemBlankTopLayout = (RelativeLayout) v.findViewById(R.id.listItemBlankTopLayout);
				viewHolder.listItemBlankBottomLayout = (RelativeLayout) v.findViewById(R.id.listItemBlankBottomLayout);

				viewHolder.listItemNameTv = (TextView) v.findViewById(R.id.listItemNameTv);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			// Only the first row shows the top spacer and only the last row shows the bottom one.
			// With three rows, row 0 gets the top spacer, rows 0 and 1 get one pixel of bottom
			// padding as a separator, and row 2 gets the bottom spacer with no padding. Both
			// branches are set because rows are recycled.
			if (position != 0) {
				viewHolder.listItemBlankTopLayout.setVisibility(View.GONE);
			} else {
				viewHolder.listItemBlankTopLayout.setVisibility(View.VISIBLE);
			}
			
			if (position != (arrayList.size() - 1)) {
				viewHolder.listItemBlankBottomLayout.setVisibility(View.GONE);
				viewHolder.listItemCenterLayout.setPadding(0, 0, 0, 1);
			} else {
				viewHolder.listItemBlankBottomLayout.setVisibility(View.VISIBLE);
				viewHolder.listItemCenterLayout.setPadding(0, 0, 0, 0);
			}

			// Rows are read from the activity's arrayList, the list passed to this adapter.
			final BehaviorLogDetailItem item = arrayList.get(position);
			if (item != null) {
				viewHolder.listItemNameTv.setText(item.getName());
			}

			return v;
		}

		/**
		 * Kept on each row through setTag, so recycled rows skip the findViewById lookups.
		 */
		public class ViewHolder {
			LinearLayout listItemCenterLayout = null;
			RelativeLayout listItemBlankTopLayout = null;
			RelativeLayout listItemBlankBottomLayout = null;
			TextView listItemNameTv = null;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.behaviourReasonListBackIcon:
			finish();
			break;
		default:
			break;
		}
	}
}
