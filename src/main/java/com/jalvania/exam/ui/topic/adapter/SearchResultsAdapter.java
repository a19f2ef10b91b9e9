/*
 * Binds a list of search results to a ListView using three row layouts, chosen from each model's
 * type string, and lets rows collect, uncollect or report an item over HTTP. getView picks the
 * layout through getItemViewType, reuses a per-layout holder stored in the row's tag, fills in
 * text and Glide images, and attaches fresh click listeners for the row's current model. Each
 * click runs a POST on a new thread or on the shared pool, then hands the result back through one
 * of two Handlers. Those Handlers change the model's collect flag, call notifyDataSetChanged so
 * getView redraws the icon, and show a toast. Both Handlers are bound to the thread that builds
 * the adapter, so it must be built on a thread with a Looper, normally the main thread.
 */
package com.jalvania.exam.ui.topic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.JalvaniaClientApplication;
import com.jalvania.exam.model.SearchResultModel;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.topic.SearchHotResultActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied: setRefresh and both handlers work on the same list the caller
	 * passed, and getCount treats null as empty.
	 */
	private List<SearchResultModel> searchResultModels;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Scratch value written on every getItemViewType call and returned from it; it carries no
	 * state from one row to the next.
	 */
	private int topic_type = 0;

	public SearchResultsAdapter(Context context,
			List<SearchResultModel> searchResultModels) {
		this.mContext = context;
		this.searchResultModels = searchResultModels;
	}

	/**
	 * Swaps in a new list and redraws. Listeners already attached keep the model objects of the
	 * old list, and a position queued in a pending message 11 is applied to the new list.
	 */
	public void setRefresh(List<SearchResultModel> searchResultModels) {
		this.searchResultModels = searchResultModels;
		this.notifyDataSetChanged();
	}

	/**
	 * Must stay equal to the number of values getItemViewType returns (0, 1 and 2), since ListView
	 * keeps one recycle pool per view type.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Maps the type string to a layout index: "1" gives 0, "2" gives 1, and "3" or any other
	 * string gives 2. A null type throws NullPointerException from equals.
	 */
	@Override
	public int getItemViewType(int position) {
		String type = searchResultModels.get(position).getType();
		if (type.equals("1")) {
			topic_type = 0;
		} else if (type.equals("2")) {
			topic_type = 1;
		} else if (type.equals("3")) {
			topic_type = 2;
		} else {
			topic_type = 2;
		}

		return topic_type;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so ListView never calls getView or getItem against
		// it.
		if (searchResultModels == null || searchResultModels.isEmpty()) {
			return 0;
		}
		return searchResultModels.size();
	}

	@Override
	public Object getItem(int position) {
		return searchResultModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever setRefresh reorders the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// ListView hands back a convertView only from this type's own pool, so the tag cast below
		// always meets the holder class made for this type.
		int type = getItemViewType(position);
		mInflater = LayoutInflater.from(mContext);
		if (type == 0) {
			ResultArticleHolder resultArticleHolder;
			if (convertView == null) {
				// With a null parent, the layout root's own layout_ attributes from the XML are
				// not applied to the row.
				convertView = mInflater.inflate(
						R.layout.adapter_search_result_article, null);
				resultArticleHolder = new ResultArticleHolder();
				resultArticleHolder.content_text = (TextView) convertView
						.findViewById(R.id.content_text);
				resultArticleHolder.headImage = (ImageView) convertView
						.findViewById(R.id.head_image);
				resultArticleHolder.topic_time_text = (TextView) convertView
						.findViewById(R.id.topic_time_text);
				resultArticleHolder.topic_focus_text = (TextView) convertView
						.findViewById(R.id.topic_focus_text);
				resultArticleHolder.topic_comment_text = (TextView) convertView
						.findViewById(R.id.topic_comment_text);
				resultArticleHolder.topic_from_text = (TextView) convertView
						.findViewById(R.id.topic_from_text);
				resultArticleHolder.topic_collect_text = (TextView) convertView
						.findViewById(R.id.topic_collect_text);
				convertView.setTag(resultArticleHolder);
			} else {
				resultArticleHolder = (ResultArticleHolder) convertView
						.getTag();
			}
			// Binding runs on every call, whether the row is new or recycled, so each field shown
			// must be set here or a recycled row would keep the previous row's values.
			resultArticleHolder.content_text.setText(searchResultModels.get(
					position).getTitle());
			resultArticleHolder.topic_time_text.setText(searchResultModels.get(
					position).getCreate_time());
			resultArticleHolder.topic_focus_text.setText(searchResultModels
					.get(position).getLooknum());
			resultArticleHolder.topic_comment_text.setText(searchResultModels
					.get(position).getReplynum());
			resultArticleHolder.topic_from_text.setText(searchResultModels.get(
					position).getClassname());
			// A new listener is made on each bind, so a recycled row acts on the model now at this
			// position and not on the one it was first built for.
			resultArticleHolder.topic_collect_text
					.setOnClickListener(new MyCollectOnClickListener(position,
							searchResultModels.get(position)));

			// Glide ties the request to the ImageView, so an earlier load still pending for a
			// recycled row is replaced by this one.
			Glide.with(mContext).load(searchResultModels.get(position).getAvatar())
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(resultArticleHolder.headImage);

			// Bounds are set by hand because setCompoundDrawables draws only within the drawable's
			// bounds. The icon sits above the text; flag 1 shows the selected icon and any other
			// value the unselected one.
			if (searchResultModels.get(position).getIsCollect() == 1) {
				Drawable nav_up = mContext.getResources().getDrawable(R.drawable.icon_collect_select);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
				resultArticleHolder.topic_collect_text.setCompoundDrawables(null, nav_up, null, null);
			}else{
				Drawable nav_up =  mContext.getResources().getDrawable(R.drawable.icon_collect_unselect);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
				resultArticleHolder.topic_collect_text.setCompoundDrawables(null, nav_up, null, null);
			}
		} else if (type == 2) {
			ResultTopicHolder resultTopicHolder;
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.adapter_search_result_topic, null);
				resultTopicHolder = new ResultTopicHolder();
				resultTopicHolder.content_text = (TextView) convertView
						.findViewById(R.id.content_text);
				resultTopicHolder.headImage = (CircleImageView) convertView
						.findViewById(R.id.head_image);
				resultTopicHolder.topic_time_text = (TextView) convertView
						.findViewById(R.id.topic_time_text);
				resultTopicHolder.topic_focus_text = (TextView) convertView
						.findViewById(R.id.topic_focus_text);
				resultTopicHolder.topic_comment_text = (TextView) convertView
						.findViewById(R.id.topic_comment_text);
				resultTopicHolder.topic_from_text = (TextView) convertView
						.findViewById(R.id.topic_from_text);
				resultTopicHolder.topic_user_name = (TextView) convertView
						.findViewById(R.id.topic_user_name);
				resultTopicHolder.topic_collect_text = (TextView) convertView
						.findViewById(R.id.topic_collect_text);
				resultTopicHolder.topic_collect_text
						.setOnClickListener(new MyOnclickListener(position,
								searchResultModels.get(position), mContext));
				resultTopicHolder.level_text = (TextView) convertView
						.findViewById(R.id.level_text);
				resultTopicHolder.ju_bao_textview = (TextView) convertView.findViewById(R.id.ju_bao_textview);
				
				convertView.setTag(resultTopicHolder);
			} else {
				resultTopicHolder = (ResultTopicHolder) convertView.getTag();
			}
			// Topic rows show the content instead of the title, plus the user name and level that
			// article rows lack.
			resultTopicHolder.content_text.setText(searchResultModels.get(
					position).getContent());
			resultTopicHolder.topic_time_text.setText(searchResultModels.get(
					position).getCreate_time());
			resultTopicHolder.topic_focus_text.setText(searchResultModels
					.get(position).getLooknum());
			resultTopicHolder.topic_comment_text.setText(searchResultModels
					.get(position).getReplynum());
			resultTopicHolder.topic_user_name.setText(searchResultModels.get(
					position).getUname());
			resultTopicHolder.level_text.setText(searchResultModels.get(
					position).getLevel());
			resultTopicHolder.topic_from_text.setText(searchResultModels.get(
					position).getClassname());
			resultTopicHolder.topic_collect_text
					.setOnClickListener(new MyCollectOnClickListener(position,
							searchResultModels.get(position)));
			// Report button; its result only shows a toast and never changes the list.
			resultTopicHolder.ju_bao_textview.setOnClickListener(new MyJuBaoOnClickListener(position, searchResultModels.get(position)));
			Glide.with(mContext)
					.load(searchResultModels.get(position).getAvatar())
					.placeholder(R.drawable.icon_common_topic_behavior)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(resultTopicHolder.headImage);
			
			if (searchResultModels.get(position).getIsCollect() == 1) {
				Drawable nav_up = mContext.getResources().getDrawable(R.drawable.icon_collect_select);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
				resultTopicHolder.topic_collect_text.setCompoundDrawables(null, nav_up, null, null);
			}else{
				Drawable nav_up =  mContext.getResources().getDrawable(R.drawable.icon_collect_unselect);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
				resultTopicHolder.topic_collect_text.setCompoundDrawables(null, nav_up, null, null);
			}
			
		} else if (type == 1) {
			ArticleHolder topicHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adapter_maintopic_two_article2, null);
				topicHolder = new ArticleHolder();
				topicHolder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
				topicHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				topicHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				topicHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
				topicHolder.tv_active = (TextView) convertView.findViewById(R.id.tv_active);
				topicHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				topicHolder.tv_eye = (TextView) convertView.findViewById(R.id.tv_eye);
				topicHolder.tv_mess = (TextView) convertView.findViewById(R.id.tv_mess);
				topicHolder.tv_heart = (TextView) convertView.findViewById(R.id.tv_heart);
				topicHolder.iv_jb = (ImageView) convertView.findViewById(R.id.iv_jb);

				convertView.setTag(topicHolder);
			} else {
				topicHolder = (ArticleHolder) convertView.getTag();
			}

			topicHolder.tv_detail.setText(searchResultModels.get(position).getContent());
			topicHolder.tv_time
					.setText(searchResultModels.get(position).getCreate_time());
			topicHolder.tv_eye.setText(searchResultModels.get(position)
					.getLooknum());
			topicHolder.tv_mess.setText(searchResultModels.get(position)
					.getReplynum());
			topicHolder.tv_title.setText(searchResultModels.get(position).getTitle());
			topicHolder.tv_active.setText(searchResultModels.get(position).getClassname());

			topicHolder.tv_heart.setOnClickListener(new MyCollectOnClickListener(position,searchResultModels.get(position)));
			// The background image is as wide as getWith returns and half as tall, so 1080 gives
			// 1080 by 540. The params are rebuilt on every bind.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(JalvaniaClientApplication.getWith(mContext),JalvaniaClientApplication.getWith(mContext) / 2);
			topicHolder.iv_bg.setLayoutParams(params);
			Glide.with(mContext)
					.load(searchResultModels.get(position).getTitleimg())
					.placeholder(R.drawable.icon_common_topic_behavior)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(topicHolder.iv_bg);

			// Here the icon sits left of the text, showing a heart for flag 1 and a white outline
			// icon otherwise.
			if (searchResultModels.get(position).getIsCollect() == 1) {
				Drawable nav_up = mContext.getResources().getDrawable(R.drawable.icon_common_xiao_xin);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
				topicHolder.tv_heart.setCompoundDrawables(nav_up, null, null, null);
			}else{
				Drawable nav_up =  mContext.getResources().getDrawable(R.drawable.icon_collect_unselect_white);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
				topicHolder.tv_heart.setCompoundDrawables(nav_up, null, null, null);
			}
		}
		// Only types 0 to 2 reach here, since getItemViewType returns nothing else.
		return convertView;
	}

	/**
	 * Cached child views of the topic layout, kept in the row's tag so findViewById runs only when
	 * a row is first inflated.
	 */
	class ResultTopicHolder {
		TextView content_text;
		CircleImageView headImage;
		TextView ju_bao_textview;
		TextView topic_user_name, topic_time_text, topic_focus_text,
				topic_comment_text, topic_from_text, level_text;
		TextView topic_collect_text;
	}

	/**
	 * Same caching for the article-result layout, which has no user name, level or report view.
	 */
	class ResultArticleHolder {
		TextView content_text;
		ImageView headImage;
		TextView topic_time_text, topic_focus_text, topic_comment_text,
				topic_from_text;
		TextView topic_collect_text;
	}

	/**
	 * 文章的Holder
	 */
	class ArticleHolder {
		TextView tv_title;
		ImageView iv_head;
		TextView tv_active;
		TextView tv_time;
		TextView tv_eye;
		TextView tv_mess;
		TextView tv_detail;
		TextView tv_heart;
		ImageView iv_bg;
		ImageView iv_jb;
	}

	/**
	 * 收藏
	 */
	public class MyCollectOnClickListener implements View.OnClickListener {
		private SearchResultModel model;
		private int position;

		/**
		 * One Bundle per listener, refilled on each click; putString overwrites the earlier
		 * values, so every request carries the current user key and id.
		 */
		private Bundle collectMap;

		public MyCollectOnClickListener(int position, SearchResultModel model) {
			this.position = position;
			this.model = model;

			collectMap = new Bundle();
		}

		@Override
		public void onClick(View v) {
			
			// User key and id are read at click time, so a login change made after binding is
			// picked up.
			collectMap.putString("utype", String.valueOf(1));
			collectMap.putString("key", SharpUtils.getUserKey(mContext));
			collectMap.putString("type", model.getType());
			collectMap.putString("aid", model.getAid());
			collectMap.putString("uid", SharpUtils.getUserId(mContext));

			// Each click starts its own thread, so a second click can start another request before
			// the first one answers.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Message mess = Message.obtain();
						// The current flag picks the outcome: on success a 1 becomes 0 and a 0
						// becomes 1. Both directions use the same endpoint and parameters. A flag
						// other than 0 or 1 sends nothing and shows nothing.
						if (model.getIsCollect() == 1) {
							JSONObject mJsonObject = HttpUtil.getJSONByPost(
									NetConfig.TOPIC_TYPE_COLLECT, collectMap, 0);
							// Success needs a "code" field equal to 0; any other reply takes the
							// else branch and shows the server's text.
							if(mJsonObject.has("code") && mJsonObject.getInt("code") == 0){
								// The flag is changed on the handler's thread, before the what 23
								// message refreshes the list so the icon follows it.
								mMMHandler.post(new Runnable() {
									@Override
									public void run() {
										model.setIsCollect(0);
									}
								});
								mess.obj = "取消收藏";
								mess.what = 23;
								mMMHandler.sendMessage(mess);
							}else{
								// A reply without "msg" throws here and lands in the catch, which
								// shows the generic message.
								mess.obj = mJsonObject.getString("msg");
								mess.what = 20;
								mMMHandler.sendMessage(mess);
							}
						}else if(model.getIsCollect() == 0){
							JSONObject mJsonObject = HttpUtil.getJSONByPost(
									NetConfig.TOPIC_TYPE_COLLECT, collectMap, 0);
							
							if(mJsonObject.has("code") && mJsonObject.getInt("code") == 0){
								mMMHandler.post(new Runnable() {
									@Override
									public void run() {
										model.setIsCollect(1);
									}
								});
								mess.obj = "收藏成功";
								mess.what = 23;
								mMMHandler.sendMessage(mess);
							}else{
								mess.obj = mJsonObject.getString("msg");
								mess.what = 20;
								mMMHandler.sendMessage(mess);
							}
						}
					} catch (Exception e) {
						// Network errors, a null reply and JSON errors all end up here and show
						// the generic toast, leaving the model as it was.
						e.printStackTrace();
						mMMHandler.obtainMessage(20, "未知错误").sendToTarget();
					}
				}
			}).start();
			
			
		}
	}

	/**
	 * Sends the same collect request through the shared thread pool instead of a new thread, and
	 * routes the reply to parseJson.
	 */
	class MyOnclickListener implements View.OnClickListener {

		private SearchResultModel model;
		private int position;

		public MyOnclickListener(int position, SearchResultModel model,
				Context mContext) {
			this.position = position;
			this.model = model;
		}

		@Override
		public void onClick(View v) {

			ThreadPoolWrap.getThreadPool().executeTask(  
					new MyRunable(mContext, model,position));
		}

	}

	/**
	 * Builds the request on the worker thread, so SharpUtils is read there. It then passes the
	 * reply and the row position to parseJson, which posts its outcome to mAdapetrHandler.
	 */
	public class MyRunable implements Runnable {
		private Context mContext;
		private SearchResultModel model;
		private int position;
		private Bundle dataMap;

		public MyRunable(Context mContext, SearchResultModel model,int position) {
			this.mContext = mContext;
			this.model = model;
			this.position = position;
			dataMap = new Bundle();
		}

		@Override
		public void run() {
			dataMap.putString("utype",String.valueOf(1));
			dataMap.putString("key", SharpUtils.getUserKey(mContext));
			dataMap.putString("type", model.getType());
			dataMap.putString("aid", model.getAid());
			dataMap.putString("uid", SharpUtils.getUserId(mContext));
			try {
				JSONObject mJsonObject = HttpUtil.getJSONByPost(NetConfig.TOPIC_TYPE_COLLECT, dataMap, 0);
				parseJson(mJsonObject,position);
			} catch (Exception e) {
				// Exceptions from the request are only logged, so no toast appears for them.
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Reports the row's item to JU_BAO_API with the same parameters a collect request uses.
	 */
	class MyJuBaoOnClickListener implements View.OnClickListener{
		
		private SearchResultModel model;
		private  Bundle getParamas;
		
		public MyJuBaoOnClickListener(int position, SearchResultModel model) {
			this.model = model;
			getParamas =new Bundle();
		}
		@Override
		public void onClick(View v) {
			getParamas.putString("utype", String.valueOf(1));
			getParamas.putString("key", SharpUtils.getUserKey(mContext));
			getParamas.putString("type", model.getType());
			getParamas.putString("aid", model.getAid());
			getParamas.putString("uid", SharpUtils.getUserId(mContext));
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Message mess = Message.obtain();
						
						JSONObject mJsonObject = HttpUtil.getJSONByPost(NetConfig.JU_BAO_API, getParamas, 0);
						// Success and failure both use what 20, so either outcome only shows a
						// toast.
						if(mJsonObject.has("code") && mJsonObject.getInt("code") == 0){
							mess.obj = "举报成功";
							mess.what = 20;
							mMMHandler.sendMessage(mess);
						}else{
							mess.obj = mJsonObject.getString("msg");
							mess.what = 20;
							mMMHandler.sendMessage(mess);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mMMHandler.obtainMessage(20, "未知错误").sendToTarget();
					}
				}
			}).start();
		}
		
	}

	/**
	 * Runs on the worker thread and only posts messages. A null reply sends 33. When "code"
	 * exists, the switch value is read from "data": 0 sends 11 with the position, while 1 or 2
	 * sends 22 with the reply's "msg". Other values, and replies without "code", send nothing. A
	 * JSONException is logged and no message is sent.
	 */
	private void parseJson(JSONObject mJsonObject,int position) {
		if (mJsonObject == null) {
			mAdapetrHandler.sendEmptyMessage(33);
		} else {
			try {
				if (mJsonObject.has("code")) {
					int code = mJsonObject.getInt("data");
					Message message = Message.obtain();
					switch (code) {
					case 0:
						message.obj = position;
						message.what = 11;
						mAdapetrHandler.sendMessage(message);
						break;
					case 1:
					case 2:
						message.obj = mJsonObject.getString("msg");
						message.what = 22;
						mAdapetrHandler.sendMessage(message);
						break;
					default:
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the outcomes routed through parseJson, on the thread that built the adapter.
	 */
	private Handler mAdapetrHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				// The index is applied to whatever list is current when the message is handled,
				// and the flag is flipped locally without another request.
				int mPosition = (Integer) msg.obj;
				if(searchResultModels.get(mPosition).getIsCollect() == 1){
					searchResultModels.get(mPosition).setIsCollect(0);
				}else{
					searchResultModels.get(mPosition).setIsCollect(1);
				}
				
				SearchResultsAdapter.this.notifyDataSetChanged();
				break;
			case 22:
				// The cast means these toasts require the adapter's context to be a
				// SearchHotResultActivity; any other context throws ClassCastException.
				String Result = (String) msg.obj;
				Toast.makeText((SearchHotResultActivity)mContext, Result,
						Toast.LENGTH_SHORT).show();
				break;
			case 33:
				Toast.makeText((SearchHotResultActivity)mContext, "未知错误",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Handles messages from the collect and report threads. Every message's obj is cast to String,
	 * so senders must pass text or nothing.
	 */
	private Handler mMMHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 20:
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
				break;
			case 23:
				// The refresh runs before the toast, so getView redraws every visible row's icon
				// from the flags as they stand now.
				SearchResultsAdapter.this.notifyDataSetChanged();
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
				break;
				default:
					break;
			}
		};
	};

}
