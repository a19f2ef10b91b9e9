/*
 * Fetches the category list from the server and shows it in a ListView. onCreate builds an empty
 * shared list, wires an adapter around that list, and then submits a Runnable to ThreadPoolWrap.
 * The Runnable sends the user id, parses the JSON reply into MindModel objects, and posts either
 * the list (what=1) or the server message (what=2) to a Handler on the main thread. The Handler
 * swaps the list's contents and refreshes the adapter. A row click opens FindWebViewActivity when
 * the row has a URL, and MindPracticeActivity otherwise.
 */
package com.jalvania.exam.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.MindModel;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.FindMindAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 心智类目列表页面
 * @PackgeName: com.jalvania.exam.ui.find
 *
 */
public class FindMindActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;
	private TextView topTitle;
	private ListView mListView;

	/**
	 * This one list is shared by the Handler, the adapter and the click listener. It is only
	 * changed on the main thread, inside handleMessage.
	 */
	private List<MindModel> mindModels;

	private FindMindAdapter mFindMindAdapter;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the UI thread.
	 */
	private Handler mHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The old entries are cleared before the new ones are added, so a second fetch
				// replaces the list instead of duplicating it.
				mindModels.clear();
				mindModels.addAll((List<MindModel>) msg.obj);
				mFindMindAdapter.setRefresh(mindModels);
				break;
			case 2:
				// msg.obj here is the server's "msg" string from a reply whose code is not 0.
				Toast.makeText(FindMindActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	private Runnable mRunable = new Runnable() {

		@Override
		public void run() {
			Bundle mBundle = new Bundle();
			// The user id is read from SharpUtils and sent as the "uid" request parameter.
			mBundle.putString("uid", SharpUtils.getUserId(FindMindActivity.this));

			try {
				JSONObject mObject = HttpUtil.getJSONByGet(NetConfig.FIND_GET_LEIMU, mBundle, 0);
				// A null reply sends no message, so the list stays as it was.
				if (mObject != null) {
					Message message = Message.obtain();
					// Only a "code" equal to 0 counts as success. A reply with no "code" at all
					// goes to the error branch.
					if (mObject.has("code") && mObject.getInt("code") == 0) {
						JSONArray mArray = mObject.getJSONArray("data");
						
						// Built in a separate list and handed to the UI thread, which replaces the
						// entries rather than appending to them.
						List<MindModel> models = new ArrayList<MindModel>();
						for (int i = 0; i < mArray.length(); i++) {
							MindModel model = new MindModel() ;
							// parseMindModel fills the model object that is passed in, one per
							// array element.
							model.parseMindModel(model, mArray.getJSONObject(i)) ;
							models.add(model);
						}
						
						message.what = 1;
						message.obj = models;
						mHander.sendMessage(message);
					} else {
						message.what = 2;
						message.obj = mObject.getString("msg");
						mHander.sendMessage(message);
					}
				}
			} catch (Exception e) {
				// Any parse or network exception is only printed, and no message is sent, so the
				// screen shows no error.
				e.printStackTrace();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_mind_ui);
		// The list must exist before initView and initEvent run, because the adapter is created
		// around this same list reference.
		mindModels = new ArrayList<MindModel>();
		initView();
		initEvent();
		
		// The fetch starts only after the adapter exists, so the Handler always has an adapter to
		// refresh.
		ThreadPoolWrap.getThreadPool().executeTask(mRunable);
	}

	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
		topTitle = (TextView) findViewById(R.id.main_find_top_title);
		mListView = (ListView) findViewById(R.id.mind_listcontent);
		
		// onCreate calls initEvent again after this method returns. The adapter and listeners are
		// therefore set twice, and mFindMindAdapter ends up pointing to the second adapter, which
		// wraps the same list.
		initEvent();
	}

	private void initEvent() {
		backImage.setOnClickListener(this);
		topTitle.setText(getResources().getString(R.string.main_find_jiuzhongxinzhi));
		mFindMindAdapter = new FindMindAdapter(FindMindActivity.this, mindModels);
		mListView.setAdapter(mFindMindAdapter);

		/**
		 * 点击事件
		 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null or empty web URL sends the user to the practice screen instead of a web
				// page.
				if (mindModels.get(position).getWebUrl() != null && !mindModels.get(position).getWebUrl().equals("")) {
					FindWebViewActivity.goNextUI(FindMindActivity.this, mindModels.get(position).getName(), mindModels
							.get(position).getWebUrl());
				} else {
					MindPracticeActivity.goNextUI(FindMindActivity.this);
				}
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			}
		});

	}

	public static void goNetxtUI(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, FindMindActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// back_image is the only view that registers this activity as its click listener.
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			break;

		default:
			break;
		}
	}
}
