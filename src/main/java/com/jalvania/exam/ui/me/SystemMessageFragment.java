/*
 * Shows system messages fetched from the server in a pull-to-refresh list, and opens one in
 * MsgSysActivity when tapped. onCreateView inflates the layout, takes the host activity, builds
 * the list with an adapter over arrayList, and starts requestData. requestData fetches on a new
 * thread using the saved user id and key. It then replaces the contents of arrayList on the UI
 * thread and notifies the adapter, so the adapter and the list keep the same list object
 * throughout.
 */
package com.jalvania.exam.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.model.AppInfo;
import com.jalvania.exam.model.Home;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.me.adapter.SystemMessageAdapter;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.JsonUtil;

import java.util.ArrayList;

public class SystemMessageFragment extends Fragment {
	private View mView;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private Home home;
	private Activity activity;
	private SystemMessageAdapter adapter = null;
	private String userId;
	private String userKey;

	/**
	 * Final and shared with the adapter: each load clears and refills it rather than replacing it.
	 */
	public final ArrayList<AppInfo> arrayList = new ArrayList<AppInfo>();
	public SystemMessageFragment() {
	}

	/**
	 * activity is set by this constructor, or in onCreateView from the host. The adapter, the
	 * refresh callbacks and requestData all use it.
	 */
	@SuppressLint("ValidFragment")
	public SystemMessageFragment(MeMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_system_message_ui, null);
		// Overwrites any activity passed to the constructor with the real host, before the list
		// and the request that use it.
		activity = getActivity();
		initPullToRefreshListView();
		requestData();
		return mView;
	}

	public void initPullToRefreshListView() {
		refreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.system_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                   
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Both pull directions do the same full reload; onRefreshComplete is
						// called at once, and again when the fetched data is shown.
						if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									requestData();
									refreshListView.onRefreshComplete();
								}
							});
						} else {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									requestData();
									refreshListView.onRefreshComplete();
								}
							});
						}

					}
				});

		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setSelector(android.R.color.transparent);

		adapter = new SystemMessageAdapter(activity, arrayList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到单个系统消息界面
				AppInfo myCenter = arrayList.get(position - 1);
				Intent intent = new Intent(activity, MsgSysActivity.class);
				intent.putExtra("content", myCenter.getContent());
				startActivity(intent);

			}
		});
	}

	// 请求数据使用的方法
	private void requestData() {
		userId = SharpUtils.getUserId(activity);
		userKey = SharpUtils.getUserKey(activity);
		// Builds the query from the saved user id and key; for example, id 7 and key abc give
		// uid=7&&key=abc, appended to NetConfig.SYS.
		String data = "uid=" + userId + "&&key=" + userKey;
		final String url = NetConfig.SYS + data;
		// Captured so the worker posts back to the activity that was current when the request
		// started, even if the field changes later.
		final Activity host = activity;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = MyUtil.connServerForResult(url);
				host.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty or null result leaves the previous rows in place and only shows
						// a toast.
						if (!TextUtils.isEmpty(result)) {
							home = JsonUtil.parseJsonToBean(result, Home.class);
							arrayList.clear();
							arrayList.addAll(home.getData());
							adapter.notifyDataSetChanged();
							refreshListView.onRefreshComplete();
						} else {
							Toast.makeText(host, "请求数据为空", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

}
