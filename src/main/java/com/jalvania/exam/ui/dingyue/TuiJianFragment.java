/*
 * Shows a paged, pull-to-refresh list of recommended items fetched from
 * NetConfig.DINGYUE_TUIJIAN_GET with the stored user id and key. onResume and pull-down reset page
 * to 1 and reload, and pull-up raises page by one. Each response is parsed with Gson into dates,
 * which MyAdapter reads directly, and its detail_url is kept in BaseUrl. Tapping a row builds a
 * detail URL from BaseUrl and the item id and opens TuiJianDetailActivity. A progress dialog is
 * shown once in onCreateView and hidden by the first reply, success or failure.
 */
package com.jalvania.exam.ui.dingyue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.jalvania.exam.MyBaseDialog;
import com.jalvania.exam.model.DingYueTuiJianModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 *
 */

public class TuiJianFragment extends BaseFragment {
	@Bind(R.id.pullToRefresh)
	PullToRefreshListView mListView;
	HttpUtils http = new HttpUtils();
	private MyAdapter adapter;
	/**
	 * 1-based page to request: reset to 1 by onResume and pull-down, raised by pull-up, and
	 * lowered again when the current later page fails.
	 */
	private int page = 1;
	/**
	 * The same list instance backs MyAdapter, so it is changed in place (cleared for page 1,
	 * appended otherwise) and never reassigned.
	 */
	private ArrayList<DingYueTuiJianModel.DataEntity.ListEntity> dates;
	/**
	 * Last parsed response. Its detail URL is kept in BaseUrl, which item clicks read.
	 */
	private DingYueTuiJianModel dytj;
	private Gson gson;
	private MyBaseDialog progress = null;
	private String H5url;
	/**
	 * Only replaced when a response carries data, so a reply without data leaves the previous
	 * value.
	 */
	private String BaseUrl;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tuijian, container,
				false);
		ButterKnife.bind(this, view);

		// Cache expiry of zero, so repeated GETs for the same page are not answered from the
		// HttpUtils cache.
		http.configCurrentHttpCacheExpiry(1000*0);

		mListView.setEmptyView(getEmptyView());
		dates = new ArrayList<DingYueTuiJianModel.DataEntity.ListEntity>();

		gson = new Gson();
		// initview uses mListView, so it must run after ButterKnife.bind.
		initview();

		// Dismissed by hideProgress in either request callback.
		showProgress(getString(R.string.loading));

		adapter = new MyAdapter(dates);
		mListView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the fragment reloads from page 1, which clears the older pages in
		// onSuccess.
		page = 1;
		getDateList();
	}

	private void initview() {
		// BOTH enables pull-down (reload) and pull-up (next page).
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getDateList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				getDateList();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list places a header row before the data, so the data index is position - 1;
				// for example the first item arrives as position 1 and reads dates.get(0).
				String Id = dates.get(position - 1).getId();
				// Example: BaseUrl "x.html" and id "42" give BASE_API_URL + "/x.html?id=42"; the
				// same string is sent as both url and shareurl.
				H5url = NetConfig.BASE_API_URL + "/"
						+ BaseUrl + "?id=" + Id;
				Intent intent = new Intent(getActivity(),
						TuiJianDetailActivity.class);
				intent.putExtra("id", dates.get(position - 1).getId());
				// 分享地址
				intent.putExtra("shareurl", NetConfig.BASE_API_URL + "/"
						+ BaseUrl + "?id=" + Id);
				intent.putExtra("url", H5url);
				intent.putExtra("charge", dates.get(position - 1)
						.getYearly_price());
				intent.putExtra("title", dates.get(position - 1)
						.getTitle());
				intent.putExtra("img", dates.get(position - 1)
						.getAvatar());
				startActivity(intent);

			}
		});
	}

	private void getDateList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid",
				SharpUtils.getUserId(getActivity()));
		params.addQueryStringParameter("key",
				SharpUtils.getUserKey(getActivity()));
		params.addQueryStringParameter("page", String.valueOf(page));
		// Records which page this request asked for, so the callbacks can tell whether page has
		// changed since another pull started.
		final int requestPage = page;
		http.send(HttpRequest.HttpMethod.GET, NetConfig.DINGYUE_TUIJIAN_GET, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideProgress();
						// A reply for a page that is no longer current is dropped, so a slow
						// earlier response cannot clear or append to a newer listing; the dialog
						// is still hidden first.
						if (requestPage != page) {
							return;
						}
						String result = responseInfo.result;
						dytj = gson
								.fromJson(result, DingYueTuiJianModel.class);
						if (dytj.getData() != null) {
							BaseUrl = dytj.getData().getDetail_url();
						}
						// Page 1 replaces the list; later pages append to it.
						if (page == 1) {
							dates.clear();
						}
						if (dytj.getData() != null
								&& dytj.getData().getList() != null) {
							dates.addAll(dytj.getData().getList());
						}
						adapter.notifyDataSetChanged();
						// Stops the pull indicator once the list is updated.
						mListView.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						hideProgress();
						// Undoes the pull-up increment only for a failure of the current page
						// above 1; for example page 3 failing sets page back to 2, so the next
						// pull-up asks for 3 again.
						if (requestPage == page && page > 1) {
							page--;
						}
						mListView.onRefreshComplete();
					}
				});
	}

	public void showProgress(String progState) {
		try {
			// A new dialog on each call; if the activity window cannot take it, BadTokenException
			// is swallowed and progress keeps its previous value.
			progress = new MyBaseDialog(getActivity(),
					R.style.Theme_Transparent, "dlgProgress", progState);
			progress.show();
		} catch (WindowManager.BadTokenException e) {

		}
	}

	public void hideProgress() {
		// progress is null until showProgress has succeeded once.
		if (progress != null) {
			progress.dismiss();
		}
	}

	static class ViewHolder {
		TextView title;
		TextView author;
		TextView honor;
		TextView subtitle;
		TextView yearly_price;
		TextView subscribe_count;
		ImageView avatar;
	}

	/**
	 * Reads the list instance it is given, here dates, so it shows whatever the request callbacks
	 * put there.
	 */
	class MyAdapter extends BaseAdapter {
		private List<DingYueTuiJianModel.DataEntity.ListEntity> date;

		public MyAdapter(List<DingYueTuiJianModel.DataEntity.ListEntity> date) {
			super();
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated and its views looked up once, then later
			// calls reuse the ViewHolder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_tuijian_item, null);
				holder = new ViewHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.author = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.honor = (TextView) convertView
						.findViewById(R.id.tv_touxian);
				holder.subtitle = (TextView) convertView
						.findViewById(R.id.tv_1);
				holder.yearly_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.subscribe_count = (TextView) convertView
						.findViewById(R.id.tv_dynum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(date.get(position).getTitle());
			holder.author.setText(date.get(position).getAuthor());
			holder.subtitle.setText(date.get(position).getSubtitle());
			holder.yearly_price.setText(date.get(position).getYearly_price());
			holder.subscribe_count.setText(date.get(position)
					.getSubscribe_count());
			// Avatar loads through Glide with the source image cached on disk, the paic drawable
			// shown while loading and on error, and no animation.
			Glide.with(getActivity()).load(date.get(position).getAvatar())
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.placeholder(R.drawable.paic).error(R.drawable.paic)
					.dontAnimate().into(holder.avatar);
			return convertView;
		}
	}
}
