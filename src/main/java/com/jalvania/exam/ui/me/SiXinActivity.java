/*
 * Lists the current user's stored messages in a pull-to-refresh list, and reloads them on resume
 * and whenever a broadcast with ACTION_1 arrives. Each load asks InfoListDao for the user named in
 * SharpUtils, wraps the result in a new InfoContentAdapter and sets it on the list. The receiver
 * is registered in onCreate and onResume and unregistered in onPause.
 */
package com.jalvania.exam.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.InfoContentAdapter;
import com.jalvania.exam.ui.expert.utils.InfoList;
import com.jalvania.exam.ui.expert.utils.InfoListDao;

import java.util.ArrayList;
import java.util.List;

public class SiXinActivity extends BaseActivity {

	private static final String TAG = "Fragment4";

	private LinearLayout back; // 返回上一页


	// 上来刷新
	private List<InfoList> mDataArrays = new ArrayList<InfoList>();
	private InfoContentAdapter mAdapter;
	private PullToRefreshListView mPullToRefresh;
	private ListView mListView;

	/**
	 * Broadcast action that triggers refresh while the receiver is registered.
	 */
	public static final String ACTION_1 = "com.example.sixin.REFRESH";
	

	// 刷新动作
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_1)) {

				System.out.println("---------------我在刷新001");
				refresh();

			}

		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sixin);

		// 返回上一页
		back = (LinearLayout) findViewById(R.id.ll_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 上拉刷新
		mPullToRefresh = (PullToRefreshListView) findViewById(R.id.expert_listview);
		// BOTH allows pulling from the top and from the bottom; no refresh listener is set here,
		// so only broadcasts and onResume reload the list.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH); // 双向
		initListView(); // 设置列表样式
		// The list shows this view when the adapter holds no rows.
		mPullToRefresh.setEmptyView(getEmptyView());
		
		//list初始化数据
				InfoListDao dao=new InfoListDao(this);
				// queryAll runs twice, once to test for null and again to get the data; a null
				// result leaves the list without an adapter at this point.
				if(dao.queryAll(SharpUtils.getUserName(this))!=null){
					mDataArrays=dao.queryAll(SharpUtils.getUserName(this));
					mAdapter=new InfoContentAdapter(this, mDataArrays);
		            mPullToRefresh.setAdapter(mAdapter);   
				}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_1);
		this.registerReceiver(broadcastReceiver, intentFilter);
	}
	
	/**
	 * 设置列表的分隔线和选择器
	 */
	private void initListView() {

		// The settings below apply to the inner ListView, because the pull-to-refresh wrapper only
		// hosts it.
		mListView = mPullToRefresh.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setSelector(android.R.color.transparent);
	}


	/**
	 * Rebuilds the list from the DAO; when queryAll returns null, the new adapter is given null
	 * instead of a list.
	 */
	private void refresh() {
		// 刷新评论界面
		InfoListDao dao = new InfoListDao(this);
		
		System.out.println("---------------我在刷新");
		if (dao.queryAll(SharpUtils.getUserName(this)) != null) {
			mDataArrays = dao.queryAll(SharpUtils.getUserName(this));
			mAdapter = new InfoContentAdapter(this, mDataArrays);
			mPullToRefresh.setAdapter(mAdapter);
		} else {
			mDataArrays = null;
			mAdapter = new InfoContentAdapter(this, mDataArrays);
			mPullToRefresh.setAdapter(mAdapter);
		}

	}
	
	@Override
	public void onResume() {

		// Paired with the unregister in onPause, so broadcasts reach refresh while the screen is
		// resumed.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_1);
		this.registerReceiver(broadcastReceiver, intentFilter);
		
		// 重新加载消息列表
		InfoListDao dao = new InfoListDao(this);
		if (dao.queryAll(SharpUtils.getUserName(this)) != null) {
			mDataArrays = dao.queryAll(SharpUtils.getUserName(this));
			mAdapter = new InfoContentAdapter(this, mDataArrays);
			mPullToRefresh.setAdapter(mAdapter);
		} else {
			mDataArrays = null;
			mAdapter = new InfoContentAdapter(this, mDataArrays);
			mPullToRefresh.setAdapter(mAdapter);
		}
		Log.i(TAG, "wozaigenxi");

		System.out.println("ExampleFragment--on4Resume");
		super.onResume();
	}

	@Override
	public void onPause() {
		unregisterReceiver(broadcastReceiver);
		super.onPause();

	}

	@Override
	public void onStop() {

		System.out.println("ExampleFragment--on4Stop");

		super.onStop();
	}

	
	@Override
    public void onDestroy() {    
       super.onDestroy();

    }
}
