/*
 * Shows the behaviour items stored locally for the current user and submits them. The items are
 * loaded from DBController into arrayList, which the adapter reads directly. Tapping a row's
 * delete icon records its position in delPos and opens a confirm dialog whose buttons the
 * activity's onClick handles. The OK button joins every listed item's id into a comma list,
 * records it locally with today's date and posts it as request 32. On success it opens
 * FeedbackBehaviourActivity, and that screen's result decides whether this one returns code 100 to
 * its caller.
 */
package com.privara.wisdom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.items.BehaviourItem;
import com.privara.utils.DBController;
import com.privara.utils.MyBaseDialog;
import com.privara.utils.MyHttpConnection;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;

public class SubmitBehaviourListActivity extends UIBaseAcivity implements
		View.OnClickListener {
	private ListView lvList;

	private MyListAdapter adapter = null;
	/**
	 * The adapter holds this same list object, so clearing and refilling it and then calling
	 * notifyDataSetChanged redraws the rows.
	 */
	public ArrayList<BehaviourItem> arrayList = new ArrayList<BehaviourItem>();
	DBController dbController = null;
	private String SelectedStr = "";
	/**
	 * Index into arrayList of the row awaiting delete confirmation; -1 means none is pending.
	 */
	private int delPos = -1;
	private MyBaseDialog dlgBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_submit_behaviour_list);
		initView();
		InitListView();
		getBehaviourItemList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		delPos = -1;
		dbController = new DBController(myglobal);
		((LinearLayout) findViewById(R.id.submitBehaviourListBackIcon))
				.setOnClickListener(this);
		((Button) findViewById(R.id.submitBehaviourListOkBtn))
				.setOnClickListener(this);
	}

	private void InitListView() {
		lvList = (ListView) findViewById(R.id.submitBehaviourList);
		adapter = new MyListAdapter(this, arrayList);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if (pos >= 0) {
					if (pos >= arrayList.size()) {
					} else {

					}
				}
			}
		});
	}

	/**
	 * Replaces the whole list with the database rows for the current user's BId, so repeated calls
	 * never duplicate items.
	 */
	private void getBehaviourItemList() {
		arrayList.clear();
		arrayList.addAll(dbController
				.getTbBehaviourData(myglobal.user.getBId()));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitBehaviourListBackIcon:
			finish();
			break;
		case R.id.submitBehaviourListOkBtn:
			SelectedStr = "";
			// Every item in the list is submitted, not only some: ids a, b and c give "a,b,c", and
			// an empty list leaves an empty string and shows the toast instead.
			for (int i = 0; i < arrayList.size(); i++) {
				if (SelectedStr.equals("")) {
					SelectedStr = arrayList.get(i).getBhId();
				} else {
					SelectedStr += ("," + arrayList.get(i).getBhId());
				}
			}
			if (SelectedStr.equals("")) {
				Toast.makeText(this, "请选择提交行为！", Toast.LENGTH_SHORT).show();
			} else {
				// Calendar.MONTH counts from zero, hence the +1; month and day are not
				// zero-padded, so single-digit values give one digit.
				Calendar calendar = Calendar.getInstance();
				String today = Integer.toString(calendar.get(Calendar.YEAR))
						+ "-"
						+ Integer.toString(calendar.get(Calendar.MONTH) + 1)
						+ "-"
						+ Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
				// The local record is written before the request is sent, so it stays even if the
				// post then fails.
				dbController.addCountSend(SelectedStr, myglobal.user.getBId(), today);

				RequestParams params = new RequestParams();
				params.put("bh_id", SelectedStr);

				setThread_flag(true);
				MyHttpConnection con = new MyHttpConnection();
				// Request 32 takes the user's invoker key, access token and BId from the
				// connection's fields; the params carry only bh_id.
				con.str_param = myglobal.user.getInvokerKey();
				con.str_param2 = myglobal.user.getAccessToken();
				con.str_param3 = myglobal.user.getBId();
				con.post(this, 32, params, handler);
				showProgress("请稍等!");
			}
			break;
		case R.id.btn_confirm_ok:
			// Uses delPos, which the adapter's delete icon set, to update the item in the database
			// and then reloads the list from it.
			dlgBox.dismiss();
			// delete
			dbController.setSelBehaviourItem(arrayList.get(delPos).getBhId(), myglobal.user.getBId());
			delPos = -1;
			getBehaviourItemList();
			break;
		case R.id.btn_confirm_no:
			dlgBox.dismiss();
			Toast.makeText(this, "confirm_no", Toast.LENGTH_SHORT).show();
			delPos = -1;
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String str_val = msg.getData().getString("content");

			// Any reply ends the wait state and closes the progress dialog before the state is
			// checked.
			setThread_flag(false);
			hideProgress();
			if (state == 1) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_internet_error));
			} else if (state == 3) {
				displayToastShort(mContext.getResources().getString(
						R.string.alert_server_error));
			} else if (state == 2) {
				Toast.makeText(SubmitBehaviourListActivity.this, str_val,
						Toast.LENGTH_SHORT).show();
			} else {
				switch (type) {
				case 32:
					if (state == 0) {
						Intent it = new Intent(mContext, FeedbackBehaviourActivity.class);
						// Request code 100 is the value that onActivityResult matches.
						SubmitBehaviourListActivity.this.startActivityForResult(it, 100);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK, Back included, closes this screen as well, without setting a
		// result.
		if (resultCode != RESULT_OK) {
			finish();
		} else {
			switch (requestCode) {
			case 100:
				// A missing "code" extra defaults to 100, so an OK result without it is passed on
				// too.
				int selected = data.getIntExtra("code", 100);
				if (selected == 100) {
					Intent it=getIntent();
					// Returns the launching intent, with code set to 100, as the result data.
					it.putExtra("code", 100);
					setResult(RESULT_OK, it);
					finish();
				}
				break;
			}
		}
	}

	public class MyListAdapter extends BaseAdapter implements View.OnClickListener {

		/**
		 * The same list object as arrayList, so getCount always matches the rows that getView
		 * reads.
		 */
		private ArrayList<?> arrListItem = null;

		public MyListAdapter(Context context, ArrayList<?> arrItem) {
			arrListItem = arrItem;
		}

		@Override
		public int getCount() {
			return arrListItem.size();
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
			View v = convertView;
			ViewHolder viewHolder;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.list_item_submit_behaviour, null);

				viewHolder = new ViewHolder();
				viewHolder.listItemSubmitBehaviourName = (TextView) v
						.findViewById(R.id.listItemSubmitBehaviourName);
				viewHolder.listItemSubmitUpBlank = (LinearLayout) v
						.findViewById(R.id.listItemSubmitUpBlank);
				viewHolder.listItemSubmitUpLine = (LinearLayout) v
						.findViewById(R.id.listItemSubmitUpLine);
				viewHolder.listItemSubmitUnderLine = (LinearLayout) v
						.findViewById(R.id.listItemSubmitUnderLine);
				viewHolder.listItemSubmitUnderLine = (LinearLayout) v
						.findViewById(R.id.listItemSubmitUnderLine);
				viewHolder.listItemSubmitBehaviourDelImg = (ImageView) v
						.findViewById(R.id.listItemSubmitBehaviourDelImg);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			// Only the last row's underline takes the hint colour. Both branches are needed
			// because recycled rows keep their old colour.
			if (arrayList.size() - 1 == position) {
				viewHolder.listItemSubmitUnderLine.setBackgroundColor(
						getResources().getColor(R.color.color_input_hint));
			} else {
				viewHolder.listItemSubmitUnderLine.setBackgroundColor(
						getResources().getColor(R.color.white));
			}

			// Only the first row shows the top gap and line, which hides them on recycled rows.
			if (position == 0) {
				viewHolder.listItemSubmitUpBlank.setVisibility(View.VISIBLE);
				viewHolder.listItemSubmitUpLine.setVisibility(View.VISIBLE);

			} else {
				viewHolder.listItemSubmitUpBlank.setVisibility(View.GONE);
				viewHolder.listItemSubmitUpLine.setVisibility(View.GONE);
			}

			BehaviourItem item = arrayList.get(position);
			if (item != null) {
				viewHolder.listItemSubmitBehaviourName.setText(item.getName());
				// The tag encodes the row index, so row 3 gets "submit3"; onClick drops the
				// six-letter prefix with substring(6) and parses back 3.
				viewHolder.listItemSubmitBehaviourDelImg.setTag("submit"
						+ position);
				viewHolder.listItemSubmitBehaviourDelImg.setOnClickListener(this);
			}
			return v;
		}

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				String tag = v.getTag().toString().trim();
				if (tag.startsWith("submit")) {
					// Stores the index so that the dialog's OK handler in the activity knows which
					// item to change.
					delPos = Integer.parseInt(tag.substring(6));
					show_Confirm("通知", "确定要删除行为");
				}
			}
		}

		/**
		 * Caches one row's child views in its tag so that recycled rows skip the findViewById
		 * lookups.
		 */
		public class ViewHolder {
			TextView listItemSubmitBehaviourName = null;
			ImageView listItemSubmitBehaviourDelImg = null;
			LinearLayout listItemSubmitUpBlank = null;
			LinearLayout listItemSubmitUpLine = null;
			LinearLayout listItemSubmitUnderLine = null;
		}
	}

	private void show_Confirm(String title, String content) {
		// This activity is passed as both listener arguments; its onClick handles the
		// btn_confirm_ok and btn_confirm_no ids.
		dlgBox = new MyBaseDialog(mContext, R.style.Theme_Transparent,
				"dlgConfirm", title, content, this, this);
		dlgBox.show();
	}
}
