/*
 * Lists replies, each with the replier's name, avatar, time, reply text and the content it
 * answers, in a pull-to-refresh list that pages through the server's results. getData requests
 * page p through Retrofit. Its callback replaces the list for page 1, appends later pages, or
 * rolls p back when a page is empty or rejected; the adapter draws datas, the one list all these
 * steps share. Pulling down restarts at page 1, pulling up asks for the next page, and returning
 * from a tapped item's detail screen with RESULT_OK reloads the last page.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.jalvania.exam.model.PinglunModel;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.QuestDetailActivity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PingLunActivity extends BaseActivity {
	@Bind(R.id.ll_back)
	LinearLayout back;
	@Bind(R.id.zan_listview)
	PullToRefreshListView mListView;
	private List<PinglunModel.DataEntity> datas = new ArrayList<>();
	private PingLunAdapter pingLunAdapter;
	/**
	 * Current page number, starting at 1. It is changed before a request and moved back when that
	 * page comes back empty or the server reports a non-zero code.
	 */
	private int p = 1;
	/**
	 * Size of the last non-empty page appended, used to remove that page before reloading it.
	 */
	private int recordnum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinglun);
		ButterKnife.bind(this);
		initView();
		initEvent();
	}
	
	private void initView() {
		pingLunAdapter = new PingLunAdapter();
		// BOTH enables pull-down and pull-up, which lead to the two refresh callbacks below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setAdapter(pingLunAdapter);
		getData();
	}
	
	private void initEvent() {
		back.setOnClickListener(v -> finish());
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//下拉刷新
				p = 1;
				getData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				p++;
				getData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PingLunActivity.this, QuestDetailActivity.class);
				// Positions from this list are one above the datas index, so the first entry
				// arrives as position 1.
				intent.putExtra("id", datas.get(position - 1).getId());
				startActivityForResult(intent, 100);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 去掉最后一页，重新加载
			datas.subList(Math.max(0, datas.size() - recordnum), datas.size()).clear();
			getData();
		}
	}
	
	private void getData() {
		showProgress("加载中...");
		Call<PinglunModel> pinglunList = RetrofitKit.getApiManager().getPinglunList(SharpUtils.getUserId(this), SharpUtils
				.getUserKey(this), p);
		pinglunList.enqueue(new Callback<PinglunModel>() {
			@Override
			public void onResponse(Call<PinglunModel> call, Response<PinglunModel> response) {
				hideProgress();
				// Both callbacks end the refresh animation, so the list can be pulled again.
				mListView.onRefreshComplete();
				if (response.isSuccessful()) {
					if (response.body().getCode() == 0) {
						// For an empty page past page 1, the counter steps back so the next
						// pull-up asks for the same page again; on page 1 the list is emptied
						// instead.
						if (response.body().getData() == null || response.body().getData().size() == 0) {
							
							ToastUtils.shortshow(PingLunActivity.this, "已经没有数据了~");
							if (p > 1)
								p--;
							else {
								datas.clear();
								pingLunAdapter.notifyDataSetChanged();
							}
							
						} else {
							// Page 1 replaces the list, and later pages append to it.
							if (p == 1) {
								datas.clear();
							}
							recordnum = response.body().getData().size();
							datas.addAll(response.body().getData());
							pingLunAdapter.notifyDataSetChanged();
						}
					} else {
						// A non-zero code also steps back the page counter and shows the server's
						// message.
						if (p > 1)
							p--;
						ToastUtils.shortshow(PingLunActivity.this, response.body().getMsg());
					}
				}
			}
			
			@Override
			public void onFailure(Call<PinglunModel> call, Throwable t) {
				hideProgress();
				mListView.onRefreshComplete();
			}
		});
	}
	
	class PingLunAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The adapter reads datas directly; the callbacks call notifyDataSetChanged after
			// changing it.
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
			// A row is inflated only when no recycled view is given; the holder is stored as the
			// view's tag and reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(PingLunActivity.this).inflate(R.layout.activity_pinglun_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Both name views show the replier's user name.
			holder.tvReplyname.setText(datas.get(position).getReplay_username());
			holder.tvReplyname1.setText(datas.get(position).getReplay_username());
			holder.tvContent.setText(datas.get(position).getArticle_content());
			holder.replyContent.setText(datas.get(position).getReplay_content());
			// Glide loads the avatar, keeps the source image in its disk cache and shows
			// main_moren until it arrives.
			Glide.with(PingLunActivity.this).load(datas.get(position).getReplay_user_avatar()).diskCacheStrategy(
					DiskCacheStrategy.SOURCE).placeholder(R.drawable.main_moren).crossFade().dontAnimate().into(holder.imgRound);
			holder.tvTime.setText(datas.get(position).getReply_at());
			
			return convertView;
		}
		
		class ViewHolder {
			@Bind(R.id.img_round)
			CircleImageView imgRound;
			@Bind(R.id.tv_replyname)
			TextView tvReplyname;
			@Bind(R.id.tv_time)
			TextView tvTime;
			@Bind(R.id.tv_replyname1)
			TextView tvReplyname1;
			@Bind(R.id.reply_content)
			TextView replyContent;
			@Bind(R.id.tv_content)
			TextView tvContent;
			
			/**
			 * ButterKnife.bind fills the six fields from the row view through the matching holder
			 * binder.
			 */
			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
