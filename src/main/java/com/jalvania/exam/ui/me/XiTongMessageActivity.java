/*
 * Shows the user's system messages in a list that pages through the server. Each pull-down or
 * pull-up changes the page number p and calls getData. Its asynchronous callback either replaces
 * datas (page 1) or appends to it, then tells the adapter to redraw. On empty, error or failed
 * replies it steps p back, so the next pull-up asks for the same page again. The adapter reads
 * datas directly, and tapping a row opens H5Activity with that message's title, cover, summary and
 * url.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.SystemMessageModel;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XiTongMessageActivity extends BaseActivity{

	@Bind(R.id.xitong_listview) PullToRefreshListView mListView;
	@Bind(R.id.ll_back) LinearLayout back;

	private XiTongMessageAdapter xiTongMessageAdapter;
	/**
	 * Shared by the callback, the adapter and the click listener; the adapter's count and rows are
	 * read straight from this list.
	 */
	private List<SystemMessageModel.DataEntity> datas = new ArrayList<>();
	/**
	 * Page number sent to getSystemMessage. Pull-down sets it to 1 and pull-up raises it by one.
	 * getData lowers it again when a later page comes back empty, with an error code, or fails.
	 */
	private int p = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xitongmessage);
		// Binding must happen before initView and initEvent, which both use mListView and back.
		ButterKnife.bind(this);
		initView();
		initEvent();
	}

	private void initEvent() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the reply clear datas before adding, so a pull-down
				// replaces the list instead of appending to it.
				p = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Raised before the request is sent; if page 3 comes back empty, the callback
				// turns p back to 2, and the next pull-up asks for 3 again.
				p++;
				getData();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(XiTongMessageActivity.this, H5Activity.class);
				// Positions here are one ahead of datas, so the first message, at position 1, is
				// read from datas.get(0).
				intent.putExtra("title", datas.get(position - 1).getTitle());
				intent.putExtra("titleimg", datas.get(position - 1).getCover());
				intent.putExtra("subtitle", datas.get(position - 1).getSummary());
				intent.putExtra("url", datas.get(position - 1).getUrl());
				startActivity(intent);
			}
		});
	}

	private void initView() {
		xiTongMessageAdapter = new XiTongMessageAdapter();
		mListView.setEmptyView(getEmptyView());
		// BOTH enables pull-down and pull-up, feeding the two callbacks set in initEvent.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setAdapter(xiTongMessageAdapter);
		// The first load runs with p still at 1.
		getData();
	}

	private void getData() {
		showProgress("加载中...");
		Call<SystemMessageModel> systemMessage = RetrofitKit.getApiManager().getSystemMessage(SharpUtils.getUserId(this),
				SharpUtils.getUserKey(this), p);
		systemMessage.enqueue(new Callback<SystemMessageModel>() {
			@Override
			public void onResponse(Call<SystemMessageModel> call, Response<SystemMessageModel> response) {
				hideProgress();
				// The refresh indicator is stopped on every reply, whatever its outcome.
				mListView.onRefreshComplete();
				if (response.isSuccessful()) {
					if (response.body().getCode() == 0) {
						if (response.body().getData() != null && response.body().getData().size() != 0) {
							// Only page 1 clears the old rows; later pages append.
							if (p == 1) {
								datas.clear();
							}
							datas.addAll(response.body().getData());
							xiTongMessageAdapter.notifyDataSetChanged();
						} else {
							ToastUtils.shortshow(XiTongMessageActivity.this, "已经没有数据了~");
							// Page 1 is never lowered, so p stays at least 1.
							if (p > 1) {
								p--;
							}
						}
					} else {
						if (p > 1) {
							p--;
						}
						ToastUtils.shortshow(XiTongMessageActivity.this, response.body().getMsg());
					}
				} else if (p > 1) {
					p--;
				}
			}

			@Override
			public void onFailure(Call<SystemMessageModel> call, Throwable t) {
				hideProgress();
				mListView.onRefreshComplete();
				if (p > 1) {
					p--;
				}
				ToastUtils.shortshow(XiTongMessageActivity.this, "网络连接失败");
			}
		});
	}

	class XiTongMessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// A new row is inflated only when no recycled view is given; its holder is stored
				// as the tag so later reuse skips the view lookups.
				convertView = LayoutInflater.from(XiTongMessageActivity.this).inflate(R.layout.activity_xitongmessage_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The divider is hidden on every row, whether recycled or new.
			holder.divider.setVisibility(View.GONE);
			holder.tvTotal.setText(datas.get(position).getTitle());
			holder.tvTime.setText(datas.get(position).getCreatetime());
			holder.textView2.setText(datas.get(position).getSummary());
			// Glide keeps the source image in its disk cache and shows the placeholder until the
			// cover loads.
			Glide.with(XiTongMessageActivity.this).load(datas.get(position).getCover())
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存原始图片大小
					.placeholder(R.drawable.paic)
					.dontAnimate()
					.crossFade()
					.into(holder.iv);
			return convertView;
		}

		class ViewHolder {
			@Bind(R.id.tv_time) TextView tvTime;
			@Bind(R.id.tv_total) TextView tvTotal;
			@Bind(R.id.iv) ImageView iv;
			@Bind(R.id.textView2) TextView textView2;
			@Bind(R.id.divider) View divider;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
