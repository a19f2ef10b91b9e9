/*
 * Shows the user's report list in a pull-to-refresh list, loading pages from
 * NetConfig.GET_REPORT_LIST through ZhiziAsyTask. onActivityCreated puts uid, key and the first
 * page into getParams and starts the first load. Pull-up reuses the same Bundle with the current
 * page in "p", while pull-down clears the list, resets the page to 1 and reloads. Each finished
 * task appends its rows to reportListModels, which the adapter shares, and advances the page
 * counter. Tapping a row opens UserReportActivity for that report's brid; a code 99 response
 * clears the stored login and opens the login screen.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.model.ReportListModel;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.UserReportActivity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.me.adapter.ZhiziReportAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiziReportFragment extends Fragment {
	private Bundle getParams;
	/**
	 * Next page number to request, starting at 1; only a successful page that has rows moves it
	 * on.
	 */
	private int temp = 1;
	private PullToRefreshListView mPullToRefresh;
	private ZhiziReportAdapter mZhiziReportAdapter;
	private List<ReportListModel> reportListModels;
	private ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One Bundle holds the request parameters for every task, so the uid and key set in
		// onActivityCreated stay in place and later loads only overwrite "p".
		getParams = new Bundle();
		reportListModels = new ArrayList<ReportListModel>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_zhizi_report_ui, null);
		mPullToRefresh = (PullToRefreshListView) mView
				.findViewById(R.id.zhizi_listview);
		mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		initListView();
		initEvent();
		return mView;
	}

	private void initListView() {
		mListView = mPullToRefresh.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setSelector(android.R.color.transparent);
	}

	private void initEvent() {
		mZhiziReportAdapter = new ZhiziReportAdapter(getActivity(), reportListModels);
		mListView.setAdapter(mZhiziReportAdapter);
		mPullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// getCurrentMode tells which end was pulled, since this single-callback
						// listener fires for both.
						if (mPullToRefresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							ZhiziAsyTask mzZhiziAsyTask = new ZhiziAsyTask();
							getParams.putString("p", String.valueOf(temp));
							mzZhiziAsyTask.execute(getParams);

						} else if (mPullToRefresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							// The list is emptied and the adapter refreshed before the reload
							// starts, so the old rows disappear while the request is in flight.
							ZhiziReportFragment.this.reportListModels.clear();
							mZhiziReportAdapter.refreshData(reportListModels);
							ZhiziAsyTask mzZhiziAsyTask = new ZhiziAsyTask();
							temp = 1;
							getParams.putString("p", String.valueOf(temp));
							mzZhiziAsyTask.execute(getParams);
						}
					}
				});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				int tempPosition = 0;
				// Positions are one ahead of the list index, and position 0 maps to index 0 rather
				// than to -1.
				if(position>=1){
		        	tempPosition = position - 1;
		        }
				
				UserReportActivity.actionStart(getActivity(), reportListModels.get(tempPosition).getBrid());
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getParams.putString("uid", SharpUtils.getUserId(getActivity()));
		getParams.putString("key", SharpUtils.getUserKey(getActivity()));
		getParams.putString("p", String.valueOf(temp));
		new ZhiziAsyTask().execute(getParams);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class ZhiziAsyTask extends AsyncTask<Bundle, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Bundle... params) {
			// Stays null when there is no connection or the request throws; onPostExecute then
			// only ends the refresh.
			JSONObject object = null;
			try {
				if (NetConnection.isConnection(getActivity())) {
					object = HttpUtil.getJSONByGet(
							NetConfig.GET_REPORT_LIST, params[0],
							0);
				}
			} catch (Exception e) {
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result!=null) {
				try {
					// Code 0 means success; has("code") is checked first because getInt throws on
					// a missing key.
					if (result.has("code")&&result.getInt("code") == 0) {
						JSONArray mJsonArray = result.getJSONArray("data");
						List<ReportListModel> models = new ArrayList<ReportListModel>();
						if (mJsonArray != null) {
							for (int i = 0; i < mJsonArray.length(); i++) {
								JSONObject mObject = mJsonArray.getJSONObject(i);
								ReportListModel model = new ReportListModel();
								model.parseReportListBean(model, mObject);
								models.add(model);
							}
						}
						// Any page with rows moves temp on, so the next pull-up asks for the page
						// after it; an empty page leaves temp where it is.
						if (!models.isEmpty()) {
							temp++;
						}
						// Rows are appended, not replaced; a pull-down shows a fresh page only
						// because onRefresh already cleared the list.
						ZhiziReportFragment.this.reportListModels.addAll(models);

						mZhiziReportAdapter.refreshData(reportListModels);
					} else if (result.has("code")
							&&result.getInt("code") == 99) {
						SharpUtils.clearUserInfo(getActivity());
						startActivity(new Intent(getActivity(), MyLoginActivity.class));
					}else if(result.has("code")){
						int code = result.getInt("code");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Sits outside the null and code checks, so the pull indicator is released whatever
			// the response was.
			mPullToRefresh.onRefreshComplete();
		}
	}
}
