/*
 * Shows one community topic and its replies in a pull-to-refresh list. onCreate reads the topic
 * id, and getData fetches one page of the topic over HTTP. Its success handler fills a header view
 * (author, text, counts and a hot-reply sub-list) and appends new replies to datesNew, which
 * NewAdapter shows below the header. The page counter p is shared by the pull listeners, getData
 * and huifu, and qdm holds the last parsed response that the click handlers read. A popup menu
 * built from that response calls BaseActivity's ShouCang or juBao, and header or row clicks call
 * DianZan.
 */
package com.jalvania.exam.ui.expert;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.jalvania.exam.model.QuestDetailModel;
import com.jalvania.exam.model.ReplyWenZhang;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.ActionItem;
import com.jalvania.exam.ui.expert.utils.TitlePopup;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.widget.ScrollListview;
import com.jalvania.exam.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class QuestDetailActivity extends BaseActivity {
	/**
	 * Topic id from the "id" extra; it is sent as topicid on each page request and to huifu
	 * indirectly through qdm's aid.
	 */
	String id;
	/**
	 * Last parsed response, assigned on every response whatever its code; it stays null until the
	 * first response arrives.
	 */
	QuestDetailModel qdm;
	HttpUtils http = new HttpUtils();
	private TextView name, content, time, looknum, zan, questionnum;
	/**
	 * One-based page number. Pull-down resets it to 1, pull-up advances it, and a failed or
	 * rejected load steps it back.
	 */
	private int p = 1;
	/**
	 * New replies from every page loaded so far; after the first success NewAdapter holds this
	 * same list object.
	 */
	private ArrayList<QuestDetailModel.DataBean.NewreplyBean> datesNew = new ArrayList<>();

	private NewAdapter NewAdapter_2;
	private HotAdapter hotAdapter;
	private ImageView imagezan;
	private CheckBox shoucangnum;
	private LinearLayout llzan;
	private LinearLayout Newbiaoti;
	private LinearLayout Hotbiaoti;
	private ImageView image;

	private View view1;
	private View view2;
	/**
	 * From the "isHide" extra, false when absent; when true, the rlGengduo menu button is hidden.
	 */
	private boolean isHide;
	@Bind(R.id.back_image_re)
	RelativeLayout backImageRe;
	@Bind(R.id.rl_gengduo)
	RelativeLayout rlGengduo;
	@Bind(R.id.pull_lv)
	PullToRefreshListView pullLv;
	@Bind(R.id.iv_wolaihuida)
	ImageView ivWolaihuida;
	private TitlePopup titlePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questdetail);
		ButterKnife.bind(this);
		// Cache expiry 0 keeps xUtils from answering a repeated GET for the same page from its
		// cache, so refreshes reach the server.
		http.configCurrentHttpCacheExpiry(0);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		isHide = intent.getBooleanExtra("isHide", false);
		titlePopup = new TitlePopup(QuestDetailActivity.this, -2, -2, "QuestDetailActivity");
		showProgress("加载中……");
		// getData only sends the request here; its callback writes into header views and adapters
		// that initDate creates, so those calls must have finished before the response is handled.
		getData();
		initView();
		initDate();
		initEvent();
	}

	private void initView() {
		if (isHide) {
			rlGengduo.setVisibility(View.GONE);
		}
		// BOTH enables pull-down (reload page 1) and pull-up (next page) on the same list.
		pullLv.setMode(PullToRefreshBase.Mode.BOTH);
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				p = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, after pages 1 and 2 have loaded, a pull-up requests page 3 and the
				// result is appended.
				p++;
				getData();
			}
		});
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// Page, topic and current user id go out as query parameters; the user id is whatever
		// SharpUtils has stored.
		params.addQueryStringParameter("p", String.valueOf(p));
		params.addQueryStringParameter("topicid", id);
		params.addQueryStringParameter("userid", SharpUtils.getUserId(QuestDetailActivity.this));
		http.send(HttpRequest.HttpMethod.GET, NetConfig.SHEQU_TOPIC_DETAIL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				hideProgress();
				String result = responseInfo.result;
				Gson gson = new Gson();
				qdm = gson.fromJson(result, QuestDetailModel.class);
				// Code 0 is the only value treated as success; any other code falls to the else
				// branch below.
				if (qdm.getCode() == 0) {
					// An idcollection other than "0" selects the first label pair for the popup.
					// cleanAction runs first so repeated loads do not stack duplicate entries.
					if (!"0".equals(qdm.getData().getIdcollection())) {
						titlePopup.cleanAction();
						titlePopup.addAction(new ActionItem("取消收藏"));
						titlePopup.addAction(new ActionItem("举报"));
					} else {
						titlePopup.cleanAction();
						titlePopup.addAction(new ActionItem("收藏"));
						titlePopup.addAction(new ActionItem("举报"));
					}
					// Only the set state is applied here, by switching the header icon and turning
					// the count green.
					if (!"0".equals(qdm.getData().getIdfavor())) {
						imagezan.setImageResource(R.drawable.icon_dianzanyes);
						zan.setTextColor(getResources().getColor(R.color.common_green));
					}
					Glide.with(QuestDetailActivity.this.getApplicationContext())
							.load(qdm.getData().getAvatar())
							.placeholder(R.drawable.main_moren)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(image);
					name.setText(qdm.getData().getUname());
					time.setText(qdm.getData().getCreate_time());
					content.setText(qdm.getData().getContent());
					zan.setText(qdm.getData().getThumbnum());
					looknum.setText(qdm.getData().getLooknum());
					// The new-replies heading is hidden only when page 1 comes back empty. An
					// empty later page leaves the heading showing because earlier pages are still
					// listed.
					if (qdm.getData().getNewreply().size() == 0 && p == 1) {
						Newbiaoti.setVisibility(View.GONE);
						view1.setVisibility(View.GONE);
					} else {
						Newbiaoti.setVisibility(View.VISIBLE);
						view1.setVisibility(View.VISIBLE);
					}
					if (qdm.getData().getHotreply().size() == 0) {
						Hotbiaoti.setVisibility(View.GONE);
						view2.setVisibility(View.GONE);
					} else {
						Hotbiaoti.setVisibility(View.VISIBLE);
						view2.setVisibility(View.VISIBLE);
					}
					// Page 1 starts the list over, for both a refresh and the reload after a
					// reply; later pages append.
					if (p == 1)
						datesNew.clear();
					datesNew.addAll(qdm.getData().getNewreply());
					// Hot replies come only from page 1, so later pages cannot replace them.
					if (p == 1)
						hotAdapter.setDateHot(qdm.getData().getHotreply());
					// Shows the accumulated count, not the page size. For example, 10 replies on
					// page 1 plus 4 on page 2 displays "(14)".
					questionnum.setText("(" + datesNew.size() + ")");
					NewAdapter_2.setDateNew(datesNew);
					NewAdapter_2.notifyDataSetChanged();
					hotAdapter.notifyDataSetChanged();
					// Stops the pull spinner; each path through both callbacks calls this, or the
					// list stays in its refreshing state.
					pullLv.onRefreshComplete();
				} else {
					// Undoes the pull-up increment so the next pull-up asks for the same page
					// again. For example, p=3 rejected becomes p=2, and the next pull-up requests
					// 3. Page 1 is never decremented.
					if (p > 1)
						p--;
					pullLv.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				hideProgress();
				ToastUtils.loginshow(QuestDetailActivity.this.getApplicationContext(), "请检查网络");
				// Same rollback as a rejected response, after a toast telling the user to check
				// the network.
				if (p > 1)
					p--;
				pullLv.onRefreshComplete();
			}
		});
	}

	private void initDate() {
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				// Entry 0 is the toggle item whose label was chosen from idcollection. Its handler
				// parses aid, type and usertype with Integer.valueOf, which throws on non-numeric
				// text.
				if (position == 0) {
					ShouCang(Integer.valueOf(qdm.getData().getAid()), Integer.valueOf(qdm.getData().getType()), Integer
							.valueOf(qdm.getData().getUsertype()), new ShouCangback() {
						@Override
						public void callback(int flag) {
							// Flag 0 switches the labels to the first pair and flag 1 to the
							// second pair; any other flag leaves the popup unchanged.
							if (flag == 0) {
								titlePopup.cleanAction();
								titlePopup.addAction(new ActionItem("取消收藏"));
								titlePopup.addAction(new ActionItem("举报"));
							}
							if(flag ==1 ){
								titlePopup.cleanAction();
								titlePopup.addAction(new ActionItem("收藏"));
								titlePopup.addAction(new ActionItem("举报"));
							}
						}
					});
				}
				// Entry 1 passes the same three ids to juBao; its callback result is ignored.
				if (position == 1) {
					juBao(Integer.valueOf(qdm.getData().getAid()), Integer.valueOf(qdm.getData().getType()), Integer.valueOf(qdm.getData().getUsertype()), new JuBaoCallback() {
						@Override
						public void callback(boolean flag) {
						}
					});
				}
			}
		});
		hotAdapter = new HotAdapter();
		NewAdapter_2 = new NewAdapter();
		// The header is inflated without a parent and then added to the list, so its views are
		// found here rather than through Butter Knife.
		View header = LayoutInflater.from(this).inflate(R.layout.activity_headerquestdetail, null);
		view1 = header.findViewById(R.id.view1);
		view2 = header.findViewById(R.id.view2);
		name = (TextView) header.findViewById(R.id.tv_name);
		content = (TextView) header.findViewById(R.id.tv_detail);
		time = (TextView) header.findViewById(R.id.tv_text);
		looknum = (TextView) header.findViewById(R.id.tv_text1);
		imagezan = (ImageView) header.findViewById(R.id.iv_zan);
		zan = (TextView) header.findViewById(R.id.tv_zannum);
		llzan = (LinearLayout) header.findViewById(R.id.ll_zan);
		image = (ImageView) header.findViewById(R.id.img_round);
		llzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps before the first response has been parsed.
				if (qdm == null || qdm.getData() == null)
					return;
				DianZan(Integer.valueOf(qdm.getData().getAid()), Integer.valueOf(qdm.getData().getType()), new BaseActivity.ZanCallback() {
					@Override
					public void callback(boolean flag) {
						if (flag) {
							imagezan.setImageResource(R.drawable.icon_dianzanyes);
							zan.setTextColor(getResources().getColor(R.color.common_green));
							// The count is computed from the loaded thumbnum and is not written
							// back to qdm. For example, thumbnum "12" shows 13, and it shows 13
							// again until getData reloads the model.
							zan.setText("" + (Integer.valueOf(qdm.getData().getThumbnum()) + 1));
						}
					}
				});
			}
		});
		Newbiaoti = (LinearLayout) header.findViewById(R.id.ll_New);
		Hotbiaoti = (LinearLayout) header.findViewById(R.id.ll_hot);
		questionnum = (TextView) header.findViewById(R.id.tv_qn);
		ScrollListview hotlistview = (ScrollListview) header.findViewById(R.id.lv_hotquest);
		hotlistview.setAdapter(hotAdapter);
		// null data and false make the header unselectable; it scrolls with the replies as the
		// first list item.
		pullLv.getRefreshableView().addHeaderView(header, null, false);
		// The adapter is set after addHeaderView so the list wraps it together with the header.
		pullLv.setAdapter(NewAdapter_2);
		pullLv.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initEvent() {
		rlGengduo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is anchored to the tapped rlGengduo view and shows whatever entries
				// the last response selected.
				titlePopup.show(v);
			}
		});
		backImageRe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivWolaihuida.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When isNotUidAndKey returns true, the comment-entry dialog opens and its text
				// goes to huifu; otherwise showLoginDialog runs.
				if (SharpUtils.isNotUidAndKey(QuestDetailActivity.this)) {
					PinglunDialog(new BaseActivity.CallBack() {
						@Override
						public void call(String content) {
							huifu(content);
						}
					});
				} else {
					showLoginDialog();
				}
			}
		});
	}

	private void huifu(String content) {
		// Does nothing until a response has been parsed, because the reply targets qdm's aid.
		if (qdm != null && qdm.getData() != null) {
			if (SharpUtils.isNotUidAndKey(this)) {
				showProgress("回复中……");
				// User id and aid are parsed with Integer.valueOf, so a non-numeric stored id
				// throws before the call is queued.
				Call<ReplyWenZhang> huifuhuati = RetrofitKit.getApiManager().huifuhuati(Integer
						.valueOf(SharpUtils.getUserId(this)), SharpUtils.getUserKey(this), SharpUtils.getUserName(this), Integer.valueOf(qdm
						.getData().getAid()), content, 1, 3);
				huifuhuati.enqueue(new retrofit2.Callback<ReplyWenZhang>() {
					@Override
					public void onResponse(Call<ReplyWenZhang> call, Response<ReplyWenZhang> response) {
						hideProgress();
						// A non-2xx HTTP response only hides the progress indicator; no toast is
						// shown.
						if (response.isSuccessful()) {
							if (response.body().getCode() == 0) {
								// Resetting to page 1 makes the success handler clear and refill
								// datesNew, so the new reply appears without duplicates.
								p = 1;
								getData();
								hotAdapter.notifyDataSetChanged();
								NewAdapter_2.notifyDataSetChanged();
								// RESULT_OK tells the calling activity that a reply was posted.
								QuestDetailActivity.this.setResult(RESULT_OK);
								ToastUtils.shortshow(getApplication(), response.body().getMsg());
							} else {
								ToastUtils.shortshow(getApplication(), response.body().getMsg());
							}
						}
					}

					@Override
					public void onFailure(Call<ReplyWenZhang> call, Throwable t) {
						hideProgress();
						ToastUtils.shortshow(getApplication(), "操作失败");
					}
				});
			} else {
				// Reached only if the login check fails here; the positive button opens
				// MyLoginActivity and dismisses BaseActivity's dialog field if it is set.
				createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(QuestDetailActivity.this, MyLoginActivity.class));
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
			}
		}
	}

	/**
	 * Lists the new replies below the header. Each row shows author, text, time, count, an avatar
	 * loaded through Glide and a divider, and its own tap handler calls DianZan.
	 */
	class NewAdapter extends BaseAdapter {
		private ArrayList<QuestDetailModel.DataBean.NewreplyBean> New = new ArrayList<>();
		private int size;

		public void setDateNew(ArrayList<QuestDetailModel.DataBean.NewreplyBean> New) {
			// Keeps the caller's list object rather than a copy, so later appends to datesNew show
			// up after notifyDataSetChanged.
			this.New = New;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the list shows no rows instead of failing.
			if (New != null) {
				size = New.size();
			} else {
				size = 0;
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			// Always null; rows read the list directly by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when none is recycled; otherwise its cached holder
			// is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(QuestDetailActivity.this).inflate(R.layout
						.activity_headerquestdetailitem, null);
				holder = new ViewHolder();
				holder.line = convertView.findViewById(R.id.line);
				holder.content = (TextView) convertView.findViewById(R.id.tv_detail);
				holder.image = (CircleImageView) convertView.findViewById(R.id.img_round);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.time = (TextView) convertView.findViewById(R.id.tv_text);
				holder.zhuanjia = (ImageView) convertView.findViewById(R.id.iv_zhuanjia);
				holder.zannum = (TextView) convertView.findViewById(R.id.tv_zannum);
				holder.zan = (ImageView) convertView.findViewById(R.id.iv_zan);
				holder.llzan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(New.get(position).getRuname());
			holder.content.setText(New.get(position).getContent());
			holder.time.setText(New.get(position).getReplytime());
			holder.zannum.setText(New.get(position).getLikenum());
			// Replyutype "2" shows the zhuanjia badge; every other value hides it.
			if ("2".equals(New.get(position).getReplyutype())) {
				holder.zhuanjia.setVisibility(View.VISIBLE);
			} else {
				holder.zhuanjia.setVisibility(View.GONE);
			}
			Glide.with(QuestDetailActivity.this.getApplicationContext())
					.load(New.get(position).getAvatar())
					.placeholder(R.drawable.main_moren)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(holder.image);
			holder.line.setVisibility(View.GONE);
			// Hides the divider under the last row only. For example, with 5 rows, position 4 has
			// no divider and positions 0 to 3 show one.
			if (getCount() == position + 1) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			// Both branches set icon and color because recycled views keep the previous row's
			// state otherwise.
			if (!"0".equals(New.get(position).getIdfavor())) {
				holder.zan.setImageResource(R.drawable.icon_dianzanyes);
				holder.zannum.setTextColor(getResources().getColor(R.color.common_green));
			} else {
				holder.zan.setImageResource(R.drawable.icon_dianzanno);
				holder.zannum.setTextColor(getResources().getColor(R.color.common_text_color_3));
			}
			// The listener is replaced on each bind so a recycled view acts on its current
			// position.
			holder.llzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row id is parsed with Integer.valueOf; 4 is passed as the type for every
					// reply row.
					DianZan(Integer.valueOf(New.get(position).getId()), 4, new BaseActivity.ZanCallback() {
						@Override
						public void callback(boolean flag) {
							if (flag) {
								// On success the bean itself is changed and the list redrawn, so
								// the state survives scrolling. For example, likenum "7" becomes
								// "8".
								New.get(position).setIdfavor("1");
								New.get(position).setLikenum("" + (Integer.valueOf(New.get(position)
										.getLikenum()) + 1));
								notifyDataSetChanged();
							}
						}
					});
				}
			});
			return convertView;
		}

		class ViewHolder {
			CircleImageView image;
			TextView name, content, time, zannum;
			CheckBox shoucangnum;
			ImageView zhuanjia;
			ImageView zan;
			LinearLayout llzan;
			View line;
		}
	}

	/**
	 * Shows the hot replies inside the header's ScrollListview. It uses the same row layout and
	 * binding rules as NewAdapter, and its list is replaced only from page-1 responses.
	 */
	class HotAdapter extends BaseAdapter {
		private List<QuestDetailModel.DataBean.HotreplyBean> Hot = new ArrayList<>();
		private int size;

		public void setDateHot(List<QuestDetailModel.DataBean.HotreplyBean> Hot) {
			// Stores the response's list directly; a null list is treated as empty by getCount.
			this.Hot = Hot;
		}

		@Override
		public int getCount() {
			if (Hot != null) {
				size = Hot.size();
			} else {
				size = 0;
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(QuestDetailActivity.this).inflate(R.layout
						.activity_headerquestdetailitem, null);
				holder = new ViewHolder();
				holder.line = convertView.findViewById(R.id.line);
				holder.zhuanjia = (ImageView) convertView.findViewById(R.id.iv_zhuanjia);
				holder.content = (TextView) convertView.findViewById(R.id.tv_detail);
				holder.image = (CircleImageView) convertView.findViewById(R.id.img_round);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.time = (TextView) convertView.findViewById(R.id.tv_text);
				holder.zannum = (TextView) convertView.findViewById(R.id.tv_zannum);
				holder.zan = (ImageView) convertView.findViewById(R.id.iv_zan);
				holder.llzan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// As in NewAdapter, replyutype "2" shows the zhuanjia badge and any other value hides
			// it.
			if ("2".equals(Hot.get(position).getReplyutype())) {
				holder.zhuanjia.setVisibility(View.VISIBLE);
			} else {
				holder.zhuanjia.setVisibility(View.GONE);
			}
			holder.name.setText(Hot.get(position).getRuname());
			holder.content.setText(Hot.get(position).getContent());
			holder.time.setText(Hot.get(position).getReplytime());
			holder.zannum.setText(Hot.get(position).getLikenum());
			Glide.with(QuestDetailActivity.this.getApplicationContext())
					.load(Hot.get(position).getAvatar())
					.placeholder(R.drawable.main_moren)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(holder.image);
			holder.line.setVisibility(View.GONE);
			// The divider is hidden only under the last hot reply, using the same count check as
			// NewAdapter.
			if (getCount() == position + 1) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			// Icon and color are set in both branches so a recycled row does not keep another
			// reply's state.
			if (!"0".equals(Hot.get(position).getIdfavor())) {
				holder.zan.setImageResource(R.drawable.icon_dianzanyes);
				holder.zannum.setTextColor(getResources().getColor(R.color.common_green));
			} else {
				holder.zan.setImageResource(R.drawable.icon_dianzanno);
				holder.zannum.setTextColor(getResources().getColor(R.color.common_text_color_3));
			}
			holder.llzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same call as the new-reply rows: the hot reply's id parsed as an int, with
					// type 4.
					DianZan(Integer.valueOf(Hot.get(position).getId()), 4, new BaseActivity.ZanCallback() {
						@Override
						public void callback(boolean flag) {
							if (flag) {
								// Changes the bean inside the hot list, which a later page-1 load
								// replaces with fresh server data.
								Hot.get(position).setIdfavor("1");
								Hot.get(position).setLikenum("" + (Integer.valueOf(Hot.get(position)
										.getLikenum()) + 1));
								notifyDataSetChanged();
							}

						}
					});
				}
			});
			return convertView;
		}

		class ViewHolder {
			CircleImageView image;
			TextView name, content, time, zannum;
			CheckBox shoucangnum;
			ImageView zhuanjia;
			ImageView zan;
			LinearLayout llzan;
			View line;
		}
	}

}
