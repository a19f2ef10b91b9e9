/*
 * Lists ActivitiesEntity rows from NetConfig.MAIN_ACTIVITYS with dynamic=7 in a pull-to-refresh
 * list inflated from the fragment_one layout, and opens MainH5Activity for a tapped row.
 * onCreateView shows a progress dialog and asks for page 1. Pulling down goes back to page 1 and
 * replaces the rows; pulling up requests the next page and appends it. The listeners, the request
 * callback and the click handler all share the page counter p and the datas list, and the click
 * handler reads that list by index.
 */
package com.jalvania.exam.ui.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.MyBaseDialog;
import com.jalvania.exam.model.ActivitiesEntity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.adpter.Activities1Adapter;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTwo extends Fragment {

	protected Context mContext;
	protected View mMainView;

	private HttpUtils httpUtils;
	private PullToRefreshListView listview;
	/**
	 * Held by the adapter and changed in place by the request callback before each
	 * notifyDataSetChanged, so it must not be swapped for a new list.
	 */
	private ArrayList<ActivitiesEntity> datas;
	private MyBaseDialog progress = null;
	private Activities1Adapter aa;
	/**
	 * Page sent as the p parameter, from 1 upward; a pull-up raises it first, and an empty or
	 * failed reply lowers it again.
	 */
	private int p = 1;
	private int recordnum = 0;
	private int mPostion;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_one, container, false);
		httpUtils = new HttpUtils();
		// A zero cache expiry keeps each GET going to the server rather than reusing a cached
		// reply.
		httpUtils.configCurrentHttpCacheExpiry(0);
		datas = new ArrayList<ActivitiesEntity>();
		initView();
		showProgress(getString(R.string.loading));
		// The request only appends to the empty list; the adapter made below wraps that same list,
		// which the callback fills.
		requestData(false);
		aa = new Activities1Adapter(datas, mContext);
		listview.setAdapter(aa);
		return mMainView;
	}

	private void initView() {
		listview = (PullToRefreshListView) mMainView.findViewById(R.id.list);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				p = 1;
				requestData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				p++;
				requestData(false);
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicked positions run one ahead of datas indexes in this code, so position 1
				// maps to datas.get(0).
				int tempPosition = position - 1;
				Intent intent = new Intent(getActivity(), MainH5Activity.class);
				intent.putExtra("id", datas.get(tempPosition).getName());
				intent.putExtra("message_count", datas.get(tempPosition).getReplynum());
				intent.putExtra("infourl", datas.get(tempPosition).getInfoUrl());
				intent.putExtra("title", datas.get(tempPosition).getTitle());
				intent.putExtra("titleImg", datas.get(tempPosition).getTitleimg());
				intent.putExtra("hidereplynum", true);
				intent.putExtra("type", "2");
				intent.putExtra("usertype", "1");
				// Null or empty ids become "0", so idfavor and idcollection always reach the
				// detail screen with a value.
				if (!TextUtils.isEmpty(datas.get(tempPosition).getIdfavor())) {
					intent.putExtra("idfavor", datas.get(tempPosition).getIdfavor());
				} else {
					intent.putExtra("idfavor", "0");
				}
				if (!TextUtils.isEmpty(datas.get(tempPosition).getIdcollection())) {
					intent.putExtra("idcollection", datas.get(tempPosition).getIdcollection());
				} else {
					intent.putExtra("idcollection", "0");
				}
				startActivityForResult(intent, 100);
			}
		});
	}

	private void requestData(final boolean isFromstart) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("p", String.valueOf(p));
		params.addQueryStringParameter("dynamic", String.valueOf(7));
		// The user id and key are attached only when SharpUtils.isNotUidAndKey(mContext) is true.
		if (SharpUtils.isNotUidAndKey(mContext)) {
			params.addQueryStringParameter("uid", SharpUtils.getUserId(mContext));
			params.addQueryStringParameter("key", SharpUtils.getUserKey(mContext));
		}
		params.addQueryStringParameter("version", String.valueOf(101));
		params.addQueryStringParameter("utype", String.valueOf(1));
		params.addQueryStringParameter("osversion", MyUtil.getAppVersionName(getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.MAIN_ACTIVITYS, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				hideProgress();
				listview.onRefreshComplete();
				String json = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Every path that yields no new rows steps p back when it is above 1: a
					// pull-up from page 2 to 3 that gets an empty array returns p to 2, so the
					// next pull-up tries page 3 again.
					if (jsonObject.getInt("code") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						if (jsonArray.length() == 0) {
							if (isFromstart) {
								// A pull-down that finds no rows empties the list rather than
								// keeping old entries.
								datas.clear();
								aa.notifyDataSetChanged();
							}
							if (p > 1) {
								p--;
							}
							ToastUtils.shortshow(getActivity(), "已经没有数据了!");
						} else {
							ArrayList<ActivitiesEntity> list = (ArrayList<ActivitiesEntity>) JSON.parseArray(jsonArray.toString(), ActivitiesEntity.class);
							if (isFromstart) {
								// Only a refresh drops the old rows; a pull-up keeps them and adds
								// the new page at the end.
								datas.clear();
							}
							recordnum = list.size();
							datas.addAll(list);
							aa.notifyDataSetChanged();
						}
					} else {
						if (p > 1) {
							p--;
						}
						// Shown only while getUserVisibleHint is true, whereas the empty-array
						// toast is shown regardless.
						if (getUserVisibleHint()) {
							ToastUtils.shortshow(getActivity(), "已经没有数据了!");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (p > 1) {
						p--;
					}
					if (getUserVisibleHint()) {
						ToastUtils.shortshow(getActivity(), "数据加载失败!");
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				hideProgress();
				if (p > 1) {
					p--;
				}
				listview.onRefreshComplete();
			}
		});
	}

	public void showProgress(String progState) {
		try {
			// A fresh dialog replaces the stored one on every call; a BadTokenException from show
			// is swallowed, so the screen simply goes without a dialog.
			progress = new MyBaseDialog(mContext, R.style.Theme_Transparent, "dlgProgress", progState);
			progress.show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	public void hideProgress() {
		// Dismisses only the last dialog stored in progress, which is null before the first
		// showProgress.
		if (progress != null) {
			progress.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the request or result code, returning here reloads from page 1 and replaces the
		// list.
		p = 1;
		requestData(true);
	}
}
