/*
 * Shows the bookable time slots of one expert, identified by the "euid" extra, and lets the user
 * book one. On create, mRunnable fetches the slots on a pool thread, parseJson turns them into one
 * model per day, and the result goes as a Message to mHandler, which updates the list or shows a
 * toast on the main thread. Tapping a grid cell stores did, nid and phonetime and marks that slot
 * with the user's uid. The bottom button then runs ReservationExperts, which posts those fields
 * through paresAddAppointment. Message codes: 1 is loaded data, 2, 3, 4 and 5 show a toast, and 11
 * means the booking succeeded.
 */
package com.jalvania.exam.ui.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ExportAppointModel;
import com.jalvania.exam.model.ExportTimeType;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.StringUtils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家预约页面
 * 
 */

public class ExportAppointmentActivity extends BaseActivity {

	private ListView mListView;
	private RelativeLayout back_image_re, yuyue_bootom_re;
	private TextView login_text;
	/**
	 * The same list instance backs the adapter until refreshData swaps in the parsed list.
	 */
	private List<ExportAppointModel> models;
	private ExportAppointmentAdapter mExportAppointMent;
	private boolean yuyueFlag = false, dianjiFlag = false;
	/**
	 * Request bundle for the booking call; it holds the user's id and key and the expert's euid,
	 * and ReservationExperts adds or overwrites did, nid and phonetime on each submission.
	 */
	private Bundle getParams;
	/**
	 * did, nid and phonetime stay null until a grid cell is tapped, and ReservationExperts refuses
	 * to submit while any of them is empty.
	 */
	private String euid, uid, key, did, nid, phonetime;
	private boolean isfirstInit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent must carry extras with "euid", as actionStart supplies; the uid and key come
		// from saved user data.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_export_exportappointment_ui);
		models = new ArrayList<ExportAppointModel>();
		getParams = new Bundle();
		euid = getIntent().getExtras().getString("euid");
		uid = SharpUtils.getUserId(this);
		key = SharpUtils.getUserKey(this);
		getParams.putString("id", uid);
		getParams.putString("key", key);
		getParams.putString("euid", euid);
		initView();
		initEvent();
		if (NetConnection.isConnection(this)) {
			showProgress("加载中");
			ThreadPoolWrap.getThreadPool().executeTask(mRunnable);
		} else {
			ToastUtils.shortshow(getApplicationContext(), "网络错误,请检查后重试");
		}
	}

	/**
	 * 
	 * 跳转到当前页面
	 * 
	 * 
	 */
	public static void actionStart(Context mContext,String euid){
		// Launches the booking screen for the expert whose id is passed as euid.
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("euid", euid);
		mIntent.putExtras(mBundle);
		mIntent.setClass(mContext, ExportAppointmentActivity.class);
		mContext.startActivity(mIntent);
	}
	/**
	 * 
	 * 预约时间
	 * 
	 * 
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// The slot query sends the expert's euid under "id", unlike getParams, which sends the
			// user's uid there. An exception here is only printed, so no message is posted.
			Bundle mBundle = new Bundle();
			mBundle.putString("id", euid);
			mBundle.putString("key", SharpUtils.getUserKey(ExportAppointmentActivity.this));
			try {
				JSONObject mJsonObject = HttpUtil.getJSONByGet(
						NetConfig.EXPORT_APPOINTMENT, mBundle, 0);
				parseJson(mJsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 
	 * 添加预约时间
	 * 
	 * 
	 */
	private Runnable ReservationExperts = new Runnable() {
		@Override
		public void run() {
			// Runs on a pool thread and only reports through mHandler, because views may be
			// touched only on the main thread.
			if (StringUtils.isNotStringEmpty(did)
					&& StringUtils.isNotStringEmpty(nid)
					&& StringUtils.isNotStringEmpty(phonetime)) {
				getParams.putString("did", did);
				getParams.putString("nid", nid);
				getParams.putString("phonetime", phonetime);
				try {
					JSONObject mResult = HttpUtil.getJSONByPost(
							NetConfig.EXPORT_ADD_APPOINTMENT, getParams, 0);
					paresAddAppointment(mResult);
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = 4;
					message.obj = "服务器异常";
					mHandler.sendMessage(message);
				}
			} else {
				Message message = Message.obtain();
				message.what = 4;
				message.obj = "请选择您预约的时间";
				mHandler.sendMessage(message);
			}
		}
	};
	/**
	 * 
	 * 解析预约信息
	 * 
	 * 
	 */
	private void paresAddAppointment(JSONObject mJsonObject) {
		// Maps the booking reply to handler codes: code 0 gives 11 with the server's msg, 99 gives
		// 5, and any other code gives 2 with msg. A null reply or a JSON error gives 4; a reply
		// without "msg" also ends up as 4, because getString throws.
		if (mJsonObject != null) {
			try {
				if (mJsonObject.has("code")
						&& mJsonObject.getInt("code") == 0) {
					Message message = Message.obtain();
					message.what = 11;
					message.obj = mJsonObject.getString("msg");
					mHandler.sendMessage(message);
				} else if (mJsonObject.has("code")
						&& mJsonObject.getInt("code") == 99) {
					Message message = Message.obtain();
					message.what = 5;
					message.obj = "账号异常登录";
					mHandler.sendMessage(message);
				} else {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = mJsonObject.getString("msg");
					mHandler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message message = Message.obtain();
				message.what = 4;
				message.obj = "服务器异常";
				mHandler.sendMessage(message);
			}
		} else {
			Message message = Message.obtain();
			message.what = 4;
			message.obj = "服务器异常";
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Created during activity construction, so it handles messages on the main looper. Every
	 * branch first hides the progress dialog, because both the load path and the submit path show
	 * one before posting here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgress();
			switch (msg.what) {
			case 1:
				List<ExportAppointModel> mmodels = (List<ExportAppointModel>) msg.obj;
				mExportAppointMent.refreshData(mmodels);
				break;
			case 2:
				ToastUtils.shortshow(ExportAppointmentActivity.this,
						(String) msg.obj);
				break;
			case 3:
				ToastUtils.shortshow(ExportAppointmentActivity.this,
						(String) msg.obj);
				break;
			case 4:
			case 5:
				ToastUtils.shortshow(ExportAppointmentActivity.this,
						(String) msg.obj);
				break;
			case 11:
				Toast.makeText(ExportAppointmentActivity.this,
						(String) msg.obj, Toast.LENGTH_SHORT).show();
				// Success closes the screen with the same slide animation the back button uses.
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_from_right);
				break;
			}
		}
	};

	/**
	 * Builds one ExportAppointModel per day key that is present. If only d2 and d5 exist, the list
	 * has two rows, and their slots still carry did "2" and "5", because did comes from the key
	 * number and not the row index.
	 */
	private void parseJson(JSONObject mJsonObject) {
		if (mJsonObject == null) {
			Message message = Message.obtain();
			message.what = 4;
			message.obj = "服务器异常";
			mHandler.sendMessage(message);
		} else {
			try {
				if (mJsonObject.has("code")
						&& mJsonObject.getInt("code") == 0) {
					JSONObject dataJson = mJsonObject.getJSONObject("data");
					JSONObject typeJSon = null;
					List<ExportAppointModel> meExportAppointModels = new ArrayList<ExportAppointModel>();
					// days are keyed "d1" to "d7"
					for (int i = 1; i < 8; i++) {
						String dd = "d" + i;
						if (dataJson.has(dd)) {
							ExportAppointModel exAppointModel = new ExportAppointModel();
							JSONArray mJsonArray = dataJson.getJSONArray(dd);
							List<ExportTimeType> exportTimeTypes = new ArrayList<ExportTimeType>();
							if (mJsonArray != null) {
								// The day header is read from the first slot. An empty array
								// throws JSONException here, and the catch below drops the whole
								// response and reports a server error.
								exAppointModel
										.setWeek(mJsonArray.getJSONObject(0).getString("week"));
								exAppointModel
										.setYears(mJsonArray.getJSONObject(0).getString("years"));
							}
							// Each slot keeps its own time, type, week and years; type 0 means
							// free, and a positive type is the uid of the user who holds the slot.
							for (int j = 0; j < mJsonArray.length(); j++) {
								ExportTimeType type = new ExportTimeType();
								typeJSon = mJsonArray.getJSONObject(j);
								type.setTime(typeJSon.getString("time"));
								type.setType(typeJSon.getInt("type"));
								type.setWeek(typeJSon.getString("week"));
								type.setYears(typeJSon.getString("years"));
								type.setDid(String.valueOf(i));
								// nid is the slot's index within its day, so day 3's first slot
								// gives did "3" and nid "0".
								type.setId(String.valueOf(j));
								exportTimeTypes.add(type);
							}
							exAppointModel.setmExportTimeTypes(exportTimeTypes);
							meExportAppointModels.add(exAppointModel);
						}
					}
					Message message = Message.obtain();
					message.what = 1;
					message.obj = meExportAppointModels;
					mHandler.sendMessage(message);
				} else if (mJsonObject.has("code")
						&& mJsonObject.getInt("code") == 99) {
					Message message = Message.obtain();
					message.what = 5;
					message.obj = "用户登录异常";
					mHandler.sendMessage(message);
				} else {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = mJsonObject.getString("msg");
					mHandler.sendMessage(message);
				}
			} catch (JSONException e) {
				Message message = Message.obtain();
				message.what = 4;
				message.obj = "服务器异常";
				mHandler.sendMessage(message);
			}
		}
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.export_listview);
		login_text = (TextView) findViewById(R.id.login_text);
		back_image_re = (RelativeLayout) findViewById(R.id.image_back_re);
		yuyue_bootom_re = (RelativeLayout) findViewById(R.id.yuyue_bootom_re);
	}

	private void initEvent() {
		login_text.setText("预约");
		back_image_re.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_from_right);
			}
		});
		// Binds the adapter to the initially empty models list; rows appear when message 1
		// arrives.
		mExportAppointMent = new ExportAppointmentAdapter(this, models);
		mListView.setAdapter(mExportAppointMent);
		yuyue_bootom_re.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that MyUtil.isFastClick flags are ignored. Otherwise, with a connection,
				// the submission runs off the main thread and its result arrives through mHandler.
				if (!MyUtil.isFastClick()) {
					if (NetConnection.isConnection(ExportAppointmentActivity.this)) {
						showProgress("提交预约");
						ThreadPoolWrap.getThreadPool().executeTask(ReservationExperts);
					} else {
						ToastUtils.shortshow(getApplicationContext(), "网络错误");
					}
				}
			}
		});
	}

	/**
	 * One row per day: a date header, a weekday label and a grid of that day's slots.
	 */
	protected class ExportAppointmentAdapter extends BaseAdapter {

		private Context mContext;

		private List<ExportAppointModel> mExportAppointModels;

		public ExportAppointmentAdapter(Context mContext,
				List<ExportAppointModel> mExportAppointModels) {
			this.mContext = mContext;
			this.mExportAppointModels = mExportAppointModels;
		}

		@Override
		public int getCount() {
			// A null or empty list both give zero rows.
			return mExportAppointModels == null
					|| mExportAppointModels.isEmpty() ? 0
					: mExportAppointModels.size();
		}

		/**
		 * Replaces the backing list reference rather than copying into it, then redraws every row.
		 */
		public void refreshData(List<ExportAppointModel> models) {
			mExportAppointModels = models;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return mExportAppointModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListHolderView mListHolderView;
			if (convertView == null) {
				mListHolderView = new ListHolderView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_export_appoint_gradview, null);
				mListHolderView.mYears = (TextView) convertView
						.findViewById(R.id.year_time);
				mListHolderView.week_time = (TextView) convertView
						.findViewById(R.id.week_time);
				mListHolderView.mGridView = (NoScrollGridView) convertView
						.findViewById(R.id.gridview);

				convertView.setTag(mListHolderView);
			} else {
				mListHolderView = (ListHolderView) convertView.getTag();
			}
			mListHolderView.mYears.setText(mExportAppointModels.get(position)
					.getYears());
			mListHolderView.week_time.setText(mExportAppointModels.get(position)
					.getWeek());
			final List<ExportTimeType> exportTimeTypes = mExportAppointModels
					.get(position).getmExportTimeTypes();
			final int row = position;
			// A fresh grid adapter is set on every bind, so a recycled row never shows another
			// day's slots.
			mListHolderView.mGridView.setAdapter(new GradViewAdapter(mContext,
					exportTimeTypes));
			mListHolderView.mGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// a slot booked by another user cannot be chosen
							if (exportTimeTypes.get(position).getType() > 0) {
								if (exportTimeTypes.get(position).getType() == Integer.parseInt(uid)) {
								} else {
									ToastUtils.shortshow(getApplicationContext(), "已经有预约了");
									return;
								}
							}
							did = exportTimeTypes.get(position).getDid();
							nid = exportTimeTypes.get(position).getId();
							// phonetime joins the day's years text and the slot time with no
							// separator.
							phonetime = exportTimeTypes.get(position).getYears()
									+ exportTimeTypes.get(position).getTime();
							// Highlights the tapped cell and sets the visible cells of this grid
							// to the default color right away; the refresh below redraws every
							// grid from the slot types.
							for (int i = 0; i < parent.getCount(); i++) {
								View v = parent.getChildAt(i);
								if (i == position) {
									((TextView) view
											.findViewById(R.id.today_time))
											.setTextColor(mContext
													.getResources()
													.getColor(
															R.color.common_green_text));
								} else {
									((TextView) v
											.findViewById(R.id.today_time))
											.setTextColor(mContext
													.getResources()
													.getColor(
															R.color.common_color_343434));
								}
							}
							// clear the user's previous selection before marking the new one
							for (int i = 0; i < mExportAppointModels.size(); i++) {
								List<ExportTimeType> exportTimeTypess = mExportAppointModels
										.get(i).getmExportTimeTypes();
								for (int j = 0; j < exportTimeTypess.size(); j++) {
									if (exportTimeTypess.get(j).getType() == Integer
											.parseInt(uid)) {
										exportTimeTypess.get(j).setType(0);
									}
								}
							}
							exportTimeTypes.get(position).setType(Integer.parseInt(uid));
							mExportAppointModels.get(row).setmExportTimeTypes(exportTimeTypes);
							// The list passed in is the same one already held, so this only
							// triggers a redraw.
							mExportAppointMent.refreshData(mExportAppointModels);
						}
					});

			return convertView;
		}
	}

	class GradViewHolder {
		private LinearLayout item_gridView;
		private TextView todayTime;
		private ImageView right_image;
	}

	/**
	 * Renders one day's slots; the text color comes only from each slot's type.
	 */
	class GradViewAdapter extends BaseAdapter {

		private List<ExportTimeType> exportTimeTypes;
		private Context mContext;

		public GradViewAdapter(Context mContext,
				List<ExportTimeType> exportTimeTypes) {
			this.exportTimeTypes = exportTimeTypes;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return exportTimeTypes != null ? exportTimeTypes.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return exportTimeTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GradViewHolder mGradView;
			if (convertView == null) {
				mGradView = new GradViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_gradview_item, null);
				mGradView.todayTime = (TextView) convertView
						.findViewById(R.id.today_time);
				mGradView.right_image = (ImageView) convertView
						.findViewById(R.id.right_image);
				mGradView.item_gridView = (LinearLayout) convertView
						.findViewById(R.id.item_textview);
				convertView.setTag(mGradView);
			} else {
				mGradView = (GradViewHolder) convertView.getTag();
			}
			if (position >= 0) {
				// Green marks the user's own slot and grey marks one held by someone else; only
				// free slots also get a white background.
				if (exportTimeTypes.get(position).getType() > 0) {
					if (exportTimeTypes.get(position).getType() == Integer.parseInt(uid)) {
						mGradView.todayTime.setTextColor(mContext.getResources().getColor(R.color.common_green_text));
					}else{
						mGradView.todayTime.setTextColor(mContext.getResources().getColor(R.color.common_color_d5d5d5));
					}
				} else {
					mGradView.todayTime.setTextColor(mContext.getResources()
							.getColor(R.color.common_color_343434));
					mGradView.item_gridView.setBackgroundColor(mContext
							.getResources().getColor(R.color.white));
				}
				// The divider image is hidden after the last slot and at positions 3, 7, 11 and so
				// on, and shown everywhere else.
				if (position == exportTimeTypes.size() - 1) {
					mGradView.right_image.setVisibility(View.INVISIBLE);
				} else {
					if (position % 4 == 3) {
						mGradView.right_image.setVisibility(View.INVISIBLE);
					} else {
						mGradView.right_image.setVisibility(View.VISIBLE);
					}
				}
			}
			mGradView.todayTime.setText(exportTimeTypes.get(position).getTime());
			return convertView;
		}

	}

	class ListHolderView {
		private TextView mYears, week_time;
		NoScrollGridView mGridView;
	}
}
