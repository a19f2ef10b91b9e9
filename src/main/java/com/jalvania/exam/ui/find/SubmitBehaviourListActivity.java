/*
 * Shows the current user's stored behaviour records in a list, lets each be deleted, and submits
 * them all to the server in one POST. onCreate loads the records from BehaviorService into
 * arrayList and binds them to MyListAdapter, whose delete icons remove a record from the database
 * and reload the list. The OK button runs subRunable on a thread pool; it joins the record ids,
 * posts them, and reports the outcome to mHandler through Message.what codes 1 to 4. The handler
 * then hides the progress and toasts, navigates or finishes on the main thread. arrayList is
 * shared by the activity, the adapter and the worker.
 */
package com.jalvania.exam.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.db.BehaviorService;
import com.jalvania.exam.model.BehaviourItem;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.utils.MyUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 提交行为记录列表
 * 
 */
public class SubmitBehaviourListActivity extends BaseActivity implements View.OnClickListener {

	private ListView lvList;
	private BehaviorService mBehaviorService;

	private MyListAdapter adapter = null;
	/**
	 * Replaced as a whole by InitListView and refresh(), so the adapter and the worker always read
	 * the list loaded last.
	 */
	public ArrayList<BehaviourItem> arrayList = new ArrayList<BehaviourItem>();
	private String SelectedStr = "";
	/**
	 * Row index parsed from the tag of the delete icon last tapped; -1 until a delete happens.
	 */
	private int delPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_submit_behaviour_list);
		initView();
		InitListView();
	}

	// 初始化控件
	private void initView() {
		delPos = -1;
		mBehaviorService = BehaviorService.getInstance(this);
		// 返回图标
		((RelativeLayout) findViewById(R.id.submitBehaviourListBackIcon)).setOnClickListener(this);
		// 确定按钮
		((Button) findViewById(R.id.submitBehaviourListOkBtn)).setOnClickListener(this);
	}

	/**
	 * 点击事件的处理
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitBehaviourListBackIcon:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;
		case R.id.submitBehaviourListOkBtn:
			// Progress is shown only when a submission actually starts; every path of
			// submitBehaviour and subRunable ends in a message to mHandler, which hides it.
			if (!MyUtil.isFastClick()) {
				showProgress("加载中");
				// 提交行为记录
				submitBehaviour();
			}
			break;
		}
	}

	// 初始化ListView
	private void InitListView() {
		lvList = (ListView) findViewById(R.id.submitBehaviourList);
		// Loads only the records stored under the current user id.
		arrayList = (ArrayList<BehaviourItem>) mBehaviorService.findAllBehaviorItems(SharpUtils.getUserId(this));
		adapter = new MyListAdapter(this, arrayList);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (position >= 0) {
					if (position < arrayList.size()) {

					} else {

					}
				}
			}
		});
	}

	/**
	 * 重写onRestart()方法
	 */
	protected void onRestart() {
		super.onRestart();
		// Reloads from the database when the screen comes back, so records changed elsewhere
		// appear.
		adapter.refresh();
	}

	/**
	 * 重写onResume()方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	// *************** 提交请求 ***************
	// 提交行为记录
	private void submitBehaviour() {
		// When offline, what=2 is posted straight to mHandler, so the user gets a toast and no
		// worker is started.
		if (NetConnection.isConnection(SubmitBehaviourListActivity.this)) {
			ThreadPoolWrap.getThreadPool().executeTask(subRunable);
		} else {
			Message mMessage = Message.obtain();
			mMessage.what = 2;// 网络异常
			mMessage.obj = "网络异常";
			mHandler.sendMessage(mMessage);
			return;
		}
	}

	// 提交子线程
	private Runnable subRunable = new Runnable() {
		@Override
		public void run() {
			StringBuffer sbBuffer = new StringBuffer();

			// An empty list sends no request and ends with what=3.
			if (arrayList == null || arrayList.isEmpty()) {
				Message mMessage = Message.obtain();
				mMessage.what = 3;// 行为记录为空
				mMessage.obj = "行为记录不能为空";
				mHandler.sendMessage(mMessage);
				return;
			} else {
				// Builds a comma list with no trailing comma: ids 5, 8, 13 give "5,8,13"; a single
				// record gives "5". The delimiter parameter sent below names the same separator.
				if (arrayList != null && arrayList.size() > 1) {
					for (int i = 0; i < arrayList.size() - 1; i++) {
						sbBuffer.append(arrayList.get(i).getBhid()).append(",");
					}
					sbBuffer.append(arrayList.get(arrayList.size() - 1).getBhid());
				} else {
					sbBuffer.append(arrayList.get(arrayList.size() - 1).getBhid());
				}
			}

			// 提交参数
			Bundle mBundle = new Bundle();
			mBundle.putString("bhids", sbBuffer.toString());
			mBundle.putString("uid", SharpUtils.getUserId(SubmitBehaviourListActivity.this));
			mBundle.putString("key", SharpUtils.getUserKey(SubmitBehaviourListActivity.this));
			mBundle.putString("delimiter", ",");
			try {
				// A null reply is treated like a server or network failure (what=3).
				JSONObject mJsonObject = HttpUtil.getJSONByPost(NetConfig.ADD_BEHAVIOR, mBundle, 0); // 行为提交
				Message mMessage = Message.obtain();
				if (mJsonObject != null) {
					// Code 0 means success: all of this user's stored records are deleted before
					// what=1 is posted, so they can't be submitted twice, and the server's msg
					// becomes the toast.
					if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
						// 删除数据库中该用户以前提交的数据
						mBehaviorService.deleteBehaviors(SharpUtils.getUserId(SubmitBehaviourListActivity.this));
						mMessage.what = 1;// 成功
						mMessage.obj = mJsonObject.getString("msg");
						mHandler.sendMessage(mMessage);
					} else if (mJsonObject.has("code") && mJsonObject.getInt("code") == 99) {
						// Code 99 makes the handler clear user info and send the user to login.
						mMessage.what = 4;// 账号登录异常
						mMessage.obj = "账号登录异常，请重新登录";
						mHandler.sendMessage(mMessage);
					} else {
						// Any other code shows the server's own msg.
						mMessage.what = 2;// 请求不成功 提示错误信息
						mMessage.obj = mJsonObject.getString("msg");
						mHandler.sendMessage(mMessage);
					}
				} else {
					mMessage.what = 3;// 服务器或网络异常
					mMessage.obj = "服务器或网络异常";
					mHandler.sendMessage(mMessage);
				}
			} catch (Exception e) {
				// Any exception, whether from the request or from reading code or msg, ends as
				// what=3 so the progress is still hidden.
				Message mMessage = Message.obtain();
				mMessage.what = 3;// 服务器或网络异常
				mMessage.obj = "服务器或网络异常";
				mHandler.sendMessage(mMessage);
			}
		}
	};

	// Handler处理
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// Runs before the switch, so the progress is hidden for every code, including unknown
			// ones.
			hideProgress();
			switch (msg.what) {
			case 1:
				Toast.makeText(SubmitBehaviourListActivity.this, result, Toast.LENGTH_SHORT).show();// 成功
				// 跳转到行为反馈记录界面
				FeedbackBehaviourActivity.actionStart(SubmitBehaviourListActivity.this);
				finish();
				break;
			case 2:
				Toast.makeText(SubmitBehaviourListActivity.this, result, Toast.LENGTH_SHORT).show();// 请求不成功
																									// 提示错误信息
				break;
			case 3:
				Toast.makeText(SubmitBehaviourListActivity.this, result, Toast.LENGTH_SHORT).show();// 服务器或网络异常
				break;
			case 4:
				// Stored login data is cleared before the login screen opens and this one closes.
				SharpUtils.clearUserInfo(SubmitBehaviourListActivity.this);// 账号登录异常
				startActivity(new Intent(SubmitBehaviourListActivity.this, MyLoginActivity.class));
				finish();
				break;
			}
		};
	};

	/**
	 * ListView数据适配器
	 * 
	 * 
	 */
	public class MyListAdapter extends BaseAdapter implements View.OnClickListener {
		// 数据源
		private ArrayList<?> arrListItem = null;

		public MyListAdapter(Context context, ArrayList<?> arrItem) {
			// Holds the same list object as arrayList; refresh() replaces both together.
			arrListItem = arrItem;
		}

		@Override
		public int getCount() {
			// A null or empty list yields zero rows.
			return (arrListItem == null || arrListItem.isEmpty()) ? 0 : arrListItem.size();
		}

		@Override
		public Object getItem(int position) {
			return arrListItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its ViewHolder in its tag, so child lookups only happen when a
			// row is first inflated.
			View v = convertView;
			ViewHolder viewHolder;

			if (v == null) {
				v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.list_item_submit_behaviour, null);

				viewHolder = new ViewHolder();
				viewHolder.listItemSubmitBehaviourName = (TextView) v.findViewById(R.id.listItemSubmitBehaviourName);// 行为名称
				viewHolder.listItemSubmitUpBlank = (LinearLayout) v.findViewById(R.id.listItemSubmitUpBlank);// 上面空白（第一行上面）
				viewHolder.listItemSubmitUpLine = (LinearLayout) v.findViewById(R.id.listItemSubmitUpLine);// 上面细线（第一行上面）
				viewHolder.listItemSubmitUnderLine = (LinearLayout) v.findViewById(R.id.listItemSubmitUnderLine);// 细线
				viewHolder.listItemSubmitUnderLine = (LinearLayout) v.findViewById(R.id.listItemSubmitUnderLine);// 下面细线
				viewHolder.listItemSubmitBehaviourDelImg = (ImageView) v.findViewById(R.id.listItemSubmitBehaviourDelImg);// 删除图标

				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			// Only the last row gets the hint-coloured bottom line; with 3 records, position 2 is
			// coloured and 0 and 1 get white. Both branches set a colour because rows are
			// recycled.
			if ((arrayList.size() - 1) == position) {
				viewHolder.listItemSubmitUnderLine.setBackgroundColor(getResources().getColor(
						R.color.color_input_hint));
			} else {
				viewHolder.listItemSubmitUnderLine.setBackgroundColor(getResources().getColor(R.color.white));
			}

			// Only the first row shows the top spacer and line; other rows hide them explicitly,
			// since a recycled view may have been row 0.
			if (position == 0) {
				viewHolder.listItemSubmitUpBlank.setVisibility(View.VISIBLE);// 上面空白（第一行上面）
				viewHolder.listItemSubmitUpLine.setVisibility(View.VISIBLE);// 上面细线（第一行上面）
			} else {
				viewHolder.listItemSubmitUpBlank.setVisibility(View.GONE);// 上面空白（第一行上面）
				viewHolder.listItemSubmitUpLine.setVisibility(View.GONE);// 上面细线（第一行上面）
			}

			final BehaviourItem item = arrayList.get(position);
			if (item != null) {
				viewHolder.listItemSubmitBehaviourName.setText(item.getTitle());
				// The tag carries the row index, e.g. "submit2", which the adapter's onClick
				// parses back.
				viewHolder.listItemSubmitBehaviourDelImg.setTag("submit" + position);
				viewHolder.listItemSubmitBehaviourDelImg.setOnClickListener(this);
			}

			return v;
		}

		/**
		 * 删除按钮的点击事件
		 */
		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				String tag = v.getTag().toString().trim();

				if (tag.startsWith("submit")) {
					// substring(6) drops the six characters of "submit", so "submit2" gives delPos
					// 2, an index into arrayList.
					delPos = Integer.parseInt(tag.substring(6));
					// 在数据库中删除数据
					mBehaviorService.deleteBehavior(arrayList.get(delPos));
					// 刷新UI界面
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refresh();
							Log.e("mBehaviorService", "mBehaviorService12");
						}
					});
				}
			}
		}

		/**
		 * 刷新
		 */
		public void refresh() {
			// 刷新
			arrayList = (ArrayList<BehaviourItem>) mBehaviorService
					.findAllBehaviorItems(SharpUtils.getUserId(SubmitBehaviourListActivity.this));
			// Points the adapter at the freshly loaded list before notifying, so getCount and
			// getItem read the new data.
			arrListItem = arrayList;
			notifyDataSetChanged();
		}

		// /////////////ViewHolder class//////////////////
		public class ViewHolder {
			/**
			 * Child views of one row, looked up once per inflated view and reused while the view
			 * is recycled.
			 */
			TextView listItemSubmitBehaviourName = null;// 行为名称
			ImageView listItemSubmitBehaviourDelImg = null;// 删除图标
			LinearLayout listItemSubmitUpBlank = null;// 上面空白（第一行上面）
			LinearLayout listItemSubmitUpLine = null;// 上面细线（第一行上面）
			LinearLayout listItemSubmitUnderLine = null;//下面细线
		}
	}
}
