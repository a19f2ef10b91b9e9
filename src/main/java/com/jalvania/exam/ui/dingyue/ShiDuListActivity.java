/*
 * Shows a paged, pull-to-refresh list of articles for one subject, fetched as JSON from
 * DINGYUE_SHIDU_GET and parsed with Gson. onCreate reads the subject id from the launching intent,
 * starts the first request and attaches an adapter over the shared dates list, which each response
 * replaces or extends. Pulling down reloads page 1, pulling up asks for the next page, and a
 * failed next-page request rolls the counter back. Tapping a row opens WeiGouWenzhangH5Activity,
 * and the "com.buy.dingyue" broadcast closes the screen.
 */
package com.jalvania.exam.ui.dingyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ShiDuModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.GlideRoundTransform;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShiDuListActivity extends BaseActivity {
	@Bind(R.id.lv_shidu)
	PullToRefreshListView mListView;
	@Bind(R.id.ll_back)
	LinearLayout back;
	@Bind(R.id.top_title)
	TextView topTitle;
	/**
	 * Cache expiry 0 keeps repeated GETs for the same page from being answered from the HTTP
	 * cache.
	 */
	HttpUtils http = new HttpUtils().configCurrentHttpCacheExpiry(0);
	private ShiDuAdapter adapter;
	private Gson gson;
	/**
	 * Shared with the adapter: responses change it in place and then notify, so it must not be
	 * reassigned.
	 */
	private ArrayList<ShiDuModel.DataBean.ListBean> dates;
	private String id;
	private MyReceiver myReceiver = new MyReceiver();

	/**
	 * Page of the latest request, starting at 1; the refresh listeners change it and a failed
	 * request may restore it.
	 */
	private int p = 1;
	/**
	 * title and charge are filled only in onResume and are only passed on to the article screen.
	 */
	private String title;
	private String charge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shidu);
		ButterKnife.bind(this);
		registerReceiver(myReceiver, new IntentFilter("com.buy.dingyue"));
		mListView.setEmptyView(getEmptyView());
		gson = new Gson();
		dates = new ArrayList<ShiDuModel.DataBean.ListBean>();
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		topTitle.setText(intent.getStringExtra("producttitle"));
		showProgress("加载中……");
		initView();
		// The request is asynchronous, so the adapter set on the next lines exists before its
		// callback uses it.
		getDateList();
		adapter = new ShiDuAdapter(dates);
		mListView.setAdapter(adapter);
	}

	private void initView() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// BOTH enables both the pull-down and the pull-up gesture.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShiDuListActivity.this, WeiGouWenzhangH5Activity.class);
				// The -1 skips one header row ahead of the data rows, so tapping position 1 opens
				// dates[0].
				intent.putExtra("id", dates.get(position - 1).getId());
				// Qualified because the listener's own id parameter hides the activity's subject
				// id.
				intent.putExtra("pid", ShiDuListActivity.this.id);
				intent.putExtra("charge", charge);
				intent.putExtra("title", dates.get(position - 1).getTitle());
				intent.putExtra("producttitle", title);
				startActivity(intent);
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting p to 1 makes the response clear dates before adding the rows.
				p = 1;
				getDateList();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				p = p + 1;
				getDateList();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the same launching intent that onCreate used, so id is unchanged here.
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("producttitle");
		charge = intent.getStringExtra("charge");
	}

	private void getDateList() {
		// Keeps the requested page number, because p can change before the response arrives.
		final int page = p;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page", String.valueOf(page));
		params.addQueryStringParameter("subject_id", id);
		params.addQueryStringParameter("uid", SharpUtils.getUserId(this));
		params.addQueryStringParameter("key", SharpUtils.getUserKey(this));
		http.send(HttpRequest.HttpMethod.GET, NetConfig.DINGYUE_SHIDU_GET, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				hideProgress();
				String result = responseInfo.result;
				ShiDuModel sdm = gson.fromJson(result, ShiDuModel.class);
				if (null != sdm.getData()) {
					// An empty page only ends the refresh animation; dates and p stay as they are.
					if (sdm.getData().getList().size() == 0) {
						mListView.onRefreshComplete();
					} else {
						// Checks the current p: page 1 replaces the list, while later pages append
						// to it.
						if (p == 1) {
							dates.clear();
						}
						dates.addAll(sdm.getData().getList());
						adapter.notifyDataSetChanged();
						mListView.onRefreshComplete();
					}
				} else {
					mListView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				hideProgress();
				ToastUtils.shortshow(getApplication(), "无网络");
				// Example: pulling up from page 2 sets p to 3; if that request fails and p is
				// still 3, p goes back to 2, so the next pull-up asks for page 3 again. Page 1 is
				// never rolled back, and p is left alone if another pull has changed it.
				if (page > 1 && p == page) {
					p = page - 1;
				}
				// Ends the refresh animation on failure too, so the list leaves its loading state.
				mListView.onRefreshComplete();
			}
		});

	}

	/**
	 * Holds one row's child views in that row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView image;
		TextView title;
		TextView subtitle;
		TextView viewnum;
		TextView votenum;
		TextView creattime;

	}

	private class ShiDuAdapter extends BaseAdapter {
		private List<ShiDuModel.DataBean.ListBean> date;

		/**
		 * Keeps the list it is given rather than a copy, so changes to dates show after
		 * notifyDataSetChanged.
		 */
		public ShiDuAdapter(List<ShiDuModel.DataBean.ListBean> date) {
			this.date = date;

		}

		@Override
		public int getCount() {
			return date.size();
		}

		@Override
		public Object getItem(int position) {
			return date.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no id of their own, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(ShiDuListActivity.this).inflate(R.layout.activity_shidu_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.iv);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
				holder.viewnum = (TextView) convertView.findViewById(R.id.view_num);
				holder.votenum = (TextView) convertView.findViewById(R.id.tv_scnum);
				holder.creattime = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				// A recycled row already carries the holder set when it was inflated.
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(date.get(position).getTitle());
			holder.subtitle.setText(date.get(position).getSummary());
			holder.viewnum.setText(date.get(position).getView_count());
			holder.votenum.setText(date.get(position).getVote_count());
			holder.creattime.setText(date.get(position).getCreated_at());

			// Loads the cover through GlideRoundTransform, shows the paic drawable until it
			// arrives, and caches the source image on disk.
			Glide.with(getApplicationContext())
					.load(date.get(position).getCover())
					.transform(new GlideRoundTransform(getApplicationContext(), 4.0F, false))
					.placeholder(R.drawable.paic)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(holder.image);
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(myReceiver);
	}
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the list on the broadcast; MainDingYueActivity reacts to the same action by
			// switching to its second page.
			finish();
		}
	}
}
