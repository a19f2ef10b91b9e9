/*
 * Shows one topic's article list in a pull-to-refresh list and loads it in pages from
 * NetConfig.MY_TOPIC_API. A first load runs once the activity exists. After that, pull-down
 * reloads page 1 and replaces the list, and pull-up fetches page p and appends it. The two
 * AsyncTask subclasses share one request Bundle (dataMap), the page counter p and resultModels.
 * Each task writes "p" into the Bundle just before it runs. Both tasks turn the reply into
 * entities through parseJson and hand the whole list to MainTopicAdapter.
 */
package com.jalvania.exam.ui.topic.adapter;

import android.annotation.SuppressLint;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.model.ArticleListEntity;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the articles of one topic type, with pull-down reload and pull-up paging. The
 * two-argument constructor keeps models.get(position) in the arguments, which the system hands
 * back when it makes the fragment again through the empty constructor.
 */
public class SettingTopicFragment extends Fragment {
	private PullToRefreshListView mPulltoRefresh;
	private ListView mListView;
	private List<ArticleListEntity> resultModels;
	private MainTopicAdapter mResultAdapter;
	private String uid, key;
	private Bundle dataMap;

	private int position;
	private List<String> models;

	/**
	 * Next page a pull-up will request. It becomes 2 after a successful first load or pull-down,
	 * and grows by one after each successful pull-up.
	 */
	private int p = 1;

	public SettingTopicFragment() {

	}

	/**
	 * Only this constructor fills models and position. A fragment rebuilt through the empty
	 * constructor still has its "type" argument.
	 */
	@SuppressLint("ValidFragment")
	public SettingTopicFragment(int position, List<String> models) {
		this.models = models;
		this.position = position;
		this.p = 1;
		Bundle arguments = new Bundle();
		arguments.putString("type", models.get(position));
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Adds the request fields that stay the same for every page. "p" is left out here because
		// each request sets it just before it runs.
		resultModels = new ArrayList<ArticleListEntity>();

		dataMap = new Bundle();
		uid = SharpUtils.getUserId(this.getActivity());
		key = SharpUtils.getUserKey(this.getActivity());

		dataMap.putString("version", String.valueOf(101));
		dataMap.putString("osversion", MyUtil.getAppVersionName(this.getActivity()));
		dataMap.putString("key", key);
		dataMap.putString("uid", uid);
		// This requires arguments holding "type", as the two-argument constructor sets them.
		// Otherwise getArguments() is null here.
		dataMap.putString("type", getArguments().getString("type"));
		dataMap.putString("utype", String.valueOf(1));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.maintopic_fragment_ui, null);
		mPulltoRefresh = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// BOTH turns on pull-down and pull-up, and onRefresh tells them apart by the current mode.
		mPulltoRefresh.setMode(Mode.BOTH);
		// initView must run first, because initEvent sets the click listener on mListView.
		initView();
		initEvent();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AsyTaskRequest asyTaskRequest = new AsyTaskRequest();
		// First load: on success AsyTaskRequest appends page 1 and moves p from 1 to 2.
		dataMap.putString("p", String.valueOf(1));
		asyTaskRequest.execute(dataMap);
	}

	private void initView() {
		mListView = mPulltoRefresh.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setSelector(android.R.color.transparent);
	}

	private void initEvent() {
		mResultAdapter = new MainTopicAdapter(this.getActivity(), resultModels);
		mPulltoRefresh.setAdapter(mResultAdapter);

		mPulltoRefresh.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mPulltoRefresh.getCurrentMode() == Mode.PULL_FROM_END) {
					AsyTaskRequestPur asyTaskRequest = new AsyTaskRequestPur(2);
					// Example: after the first load p is 2, so this asks for page 2, and success
					// makes p 3.
					dataMap.putString("p", String.valueOf(p));
					asyTaskRequest.execute(dataMap);

				} else if (mPulltoRefresh.getCurrentMode() == Mode.PULL_FROM_START) {
					AsyTaskRequestPur asyTaskRequest = new AsyTaskRequestPur(1);
					dataMap.putString("p", String.valueOf(1));
					asyTaskRequest.execute(dataMap);
				}
			}

		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one ahead of the resultModels index, so position 1 opens
				// element 0. Other positions are ignored.
				if (position <= resultModels.size() && position >= 1) {
					int tempPosition = position - 1;
					Intent intent = new Intent(SettingTopicFragment.this.getActivity(), H5Activity.class);
					intent.putExtra("url", resultModels.get(tempPosition).getInfoUrl());
					startActivity(intent);
				}
			}
		});

	}

	public class AsyTaskRequest extends AsyncTask<Bundle, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Bundle... paramss) {
			JSONObject mJsonObject = null;
			try {
				// Any exception gives null, which parseJson treats as a failed load.
				mJsonObject = HttpUtil.getJSONByGet(NetConfig.MY_TOPIC_API, paramss[0], 0);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return mJsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			List<ArticleListEntity> models = parseJson(result);
			// Unlike a pull-driven load, a failure here shows no toast and leaves the list as it
			// is.
			if (models != null) {
				p++;
				resultModels.addAll(models);
				mResultAdapter.setRefresh(resultModels);
			}
		}

	}

	/**
	 * Returns null for a null reply, a missing "code", a code other than 0, or a JSON error. If
	 * code is 0 and the "data" array is empty, it returns an empty list, which callers count as
	 * success and so still move p on.
	 */
	private List<ArticleListEntity> parseJson(JSONObject mJsonObject) {
		List<ArticleListEntity> models = null;
		if (mJsonObject != null) {
			try {
				if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
					JSONArray mJsonArray = mJsonObject.getJSONArray("data");
					models = new ArrayList<ArticleListEntity>();
					ArticleListEntity model = null;
					JSONObject jsonObject = null;
					for (int i = 0; i < mJsonArray.length(); i++) {
						model = new ArticleListEntity();
						jsonObject = mJsonArray.getJSONObject(i);
						model.parseJson(model, jsonObject);
						models.add(model);
					}
				} else {
					models = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				models = null;
			}
		}
		return models;
	}

	public class AsyTaskRequestPur extends AsyncTask<Bundle, Void, JSONObject> {
		/**
		 * 2 means pull-up (append page p), 1 means pull-down (replace with page 1).
		 */
		private int mode;

		public AsyTaskRequestPur(int mode) {
			this.mode = mode;
		}

		@Override
		protected JSONObject doInBackground(Bundle... paramss) {
			JSONObject mJsonObject = null;
			try {
				mJsonObject = HttpUtil.getJSONByGet(NetConfig.MY_TOPIC_API, paramss[0], 0);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return mJsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			List<ArticleListEntity> models = parseJson(result);
			if (mode == 2) {
				if (models != null) {
					p++;
					resultModels.addAll(models);
				} else {
					ToastUtils.shortshow(SettingTopicFragment.this.getActivity(), "没有更多的数据了");
				}

			} else if (mode == 1) {
				// The list is cleared before the result is checked, so a failed pull-down leaves
				// it empty.
				resultModels.clear();
				if (models != null) {
					resultModels.addAll(models);
					// the next pull-up asks for the page after page 1
					p = 2;
				} else {
					ToastUtils.shortshow(SettingTopicFragment.this.getActivity(), "暂无数据了");
				}
			}
			// The pull gesture is ended and the adapter refreshed on every path, including failure
			// and any mode other than 1 or 2.
			mPulltoRefresh.onRefreshComplete();
			mResultAdapter.setRefresh(resultModels);
		}

	}

}
