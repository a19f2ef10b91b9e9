/*
 * Loads the list of article types from the server on a pool thread and shows one pager page per
 * type, with a sliding tab strip bound to the pager. Worker threads never touch views. They post
 * to mHandler with a code: 1 carries the type list, 2 an error text shown as a toast, 3 the
 * hot-search phrases, and 111 a timer tick that rotates those phrases. When the request fails, the
 * last successful response saved on external storage is parsed instead. A page-change listener
 * tracks which page a scroll started from.
 */
package com.jalvania.exam.ui.topic;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.model.ArticleTypeListEntity;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.ui.topic.adapter.MainTopicPagerAdapter;
import com.jalvania.exam.utils.FileUtils;
import com.zzh.lib.PagerSlidingTab;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态首页
 *
 */
public class MainTopicActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout publishTopic;
	private RelativeLayout searchTopic;
	private ViewPager viewPager;
	/**
	 * Hot-search phrases delivered by message 3; each 111 tick shows the next one.
	 */
	private List<String> dataStrings;
	private TextView lubBoTextView;
	private PagerSlidingTab pagerSlidingTab;
	private List<ArticleTypeListEntity> typeModels;
	/**
	 * Drives the phrase rotation; cancelled in onDestroy so no tick arrives after the screen is
	 * gone.
	 */
	Timer timer = new Timer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_maintopic_ui);
		initView();
		initEvent();

		// Page-tracking state read by mOnpa, reset before any scroll callback can arrive.
		m_nPrevPage = 0;
		m_nLastSlide = 0;
		m_bSetInStateChange = false;
		m_bRollBack = false;
		m_bLastPage = false;

		// The progress shown here is hidden only by message 1 or 2.
		if (NetConnection.isConnection(MainTopicActivity.this)) {
			showProgress("加载中");
			ThreadPoolWrap.getThreadPool().executeTask(
					topictypelistRunalbe);
		} else {
			createNetDialog("网络连接异常,请检查网络后重试", "是");
		}
	}

	private void initView() {
		publishTopic = (RelativeLayout) findViewById(R.id.send_topic_re);
		typeModels = new ArrayList<ArticleTypeListEntity>();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pagerSlidingTab = (PagerSlidingTab) findViewById(R.id.pagerSlidingTab);

	}

	private void initEvent() {
		publishTopic.setOnClickListener(this);
		// Keeps two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(mOnpa);
	}
	@Override
	protected void onResume() {
		super.onResume();
		CommonValues.login_state = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further 111 ticks to mHandler.
		ThreadPoolWrap.getThreadPool().removeTask(topictypelistRunalbe);
		ThreadPoolWrap.getThreadPool().removeTask(gethotsearchRunable);
		timer.cancel();
	}

	private Runnable gethotsearchRunable = new Runnable() {

		@Override
		public void run() {
			try {
				// Any failure of the request or the parse becomes message 2 with a timeout text.
				JSONObject mJsonObject = HttpUtil.getJSONByGet(
						NetConfig.TOPIC_SEARCHER_HOT, null, 0);
				parseJsonTopic(mJsonObject);
			} catch (Exception e) {
				Message message = Message.obtain();
				message.what = 2;
				message.obj = "网络连接超时";
				mHandler.sendMessage(message);
			}

		}
	};

	/**
	 * Only code 0 with a "data" array produces output, each entry wrapped as "孩子" + entry + "怎么办".
	 * Any other code or a missing key sends nothing, and JSON errors are only printed.
	 */
	private void parseJsonTopic(JSONObject mJsonObject) {
		try {
			if (mJsonObject.has("code")) {
				int code = mJsonObject.getInt("code");
				switch (code) {
					case 0:
						if (mJsonObject.has("data")) {
							JSONArray mJsonArray = mJsonObject.getJSONArray("data");
							List<String> datas = new ArrayList<String>();
							for (int i = 0; i < mJsonArray.length(); i++) {
								datas.add("孩子" + mJsonArray.getString(i) + "怎么办");
							}
							Message message = Message.obtain();
							message.obj = datas;
							message.what = 3;
							mHandler.sendMessage(message);
						}
						break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a pool thread. If the connection is gone by the time it runs, it posts nothing.
	 */
	private Runnable topictypelistRunalbe = new Runnable() {

		@Override
		public void run() {
			if (NetConnection.isConnection(MainTopicActivity.this)) {
				Bundle mBundle = new Bundle();
				try {
					JSONObject mJsonObject = HttpUtil.getJSONByGet(
							NetConfig.MAIN_TOPICTYPE, null, 0);
					topictypelistParseJson(mJsonObject);
				} catch (Exception e) {
					// Same path that topictypelistParseJson writes, holding the whole response
					// object.
					File mFile = new File(Environment
							.getExternalStorageDirectory().toString()
							+ "/zhizihua/json.txt");
					if (mFile.exists()) {
						try {
							String json = FileUtils.readTextFile(mFile);
							// The cache stores the full response, so "data" is read exactly as
							// from a live reply.
							JSONObject mJson = new JSONObject(json);
							JSONArray mJsonArray = mJson.getJSONArray("data");
							List<ArticleTypeListEntity> models= new ArrayList<>();
							for (int i = 0; i < mJsonArray.length(); i++) {
								ArticleTypeListEntity topicTypeModel = new ArticleTypeListEntity();
								topicTypeModel.parseModel(topicTypeModel, mJsonArray
										.getJSONObject(i));
								models.add(topicTypeModel);
							}
							Message message = Message.obtain();
							message.obj = models;
							message.what = 1;
							mHandler.sendMessage(message);
						} catch (Exception e1) {
							e1.printStackTrace();
							Message message = Message.obtain();
							message.what = 2;
							message.obj = "网络连接超时";
							mHandler.sendMessage(message);
						}

					} else {
						Message message = Message.obtain();
						message.what = 2;
						message.obj = "网络连接超时";
						mHandler.sendMessage(message);
					}
				}

			}
		}
	};

	/**
	 * With code 0 it caches the response, then builds one entity per "data" element and posts them
	 * as message 1. Any other code, or no code, posts the server "msg" as message 2 only when that
	 * key exists; otherwise nothing is posted.
	 */
	private void topictypelistParseJson(JSONObject mJsonObject) {
		try {
			if (mJsonObject.has("code")) {
				int code = mJsonObject.getInt("code");
				if (code == 0) {
					// The cache write is best effort: the mkdirs result is not checked and an
					// IOException is ignored, so parsing goes on either way.
					if (FileUtils.isSdCardMounted()) {
						File mFile = new File(Environment
								.getExternalStorageDirectory().toString()
								+ "/zhizihua");
						if (!mFile.exists()) {
							mFile.mkdirs();
						}
						try {
							FileUtils.writeTextFile(
									new File(Environment
											.getExternalStorageDirectory()
											.toString()
											+ "/zhizihua/json.txt"), mJsonObject
											.toString());
						} catch (IOException e) {
						}

					}
					JSONArray mJsonArray = mJsonObject.getJSONArray("data");
					List<ArticleTypeListEntity> models= new ArrayList<>();
					for (int i = 0; i < mJsonArray.length(); i++) {
						ArticleTypeListEntity topicTypeModel = new ArticleTypeListEntity();
						topicTypeModel.parseModel(topicTypeModel, mJsonArray
								.getJSONObject(i));
						models.add(topicTypeModel);
					}
					Message message = Message.obtain();
					message.obj = models;
					message.what = 1;
					mHandler.sendMessage(message);
				}else{
					if (mJsonObject.has("msg")) {
						Message message = Message.obtain();
						message.what = 2;
						message.obj = mJsonObject.getString("msg");
						mHandler.sendMessage(message);
					}
				}
			} else {
				if (mJsonObject.has("msg")) {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = mJsonObject.getString("msg");
					mHandler.sendMessage(message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Rethrown so the catch in topictypelistRunalbe turns it into the cache fallback.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs on the timer thread, so it only posts 111 and leaves the text update to the main
	 * thread.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			Message message = Message.obtain();
			message.what = 111;
			mHandler.sendMessage(message);
		}
	};
	/**
	 * Index of the phrase currently shown; wraps back to 0 after the last one.
	 */
	private int temp = 0;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler mHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					hideProgress();
					 // The tab strip is bound after the adapter is set, because it reads its pages
					 // from the pager.
					 typeModels= (List<ArticleTypeListEntity>) msg.obj;
					viewPager.setAdapter( new MainTopicPagerAdapter(
							getSupportFragmentManager(), typeModels));
					pagerSlidingTab.setViewPager(viewPager);
					break;
				case 2:
					hideProgress();
					String result = (String) msg.obj;
					Toast.makeText(MainTopicActivity.this,
							result, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					dataStrings = (List<String>) msg.obj;
					if (null != dataStrings && !dataStrings.isEmpty()) {
						// The first tick comes after 1500 ms, then one every 2500 ms.
						timer.schedule(task, 1500, 2500);
					}
					break; // 这里的这个时间是控制定时器启动的延迟时间

				case 111:
					// With 3 phrases, temp goes 0→1→2→0, so the first tick shows index 1 rather
					// than 0.
					if (temp < dataStrings.size() - 1) {
						temp += 1;
						lubBoTextView.setText(dataStrings.get(temp));
					} else {
						temp = 0;
						lubBoTextView.setText(dataStrings.get(temp));
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send_topic_re:
				// The transition must follow finish() to replace the default exit animation.
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
				break;

			default:
				break;
		}

	}

	// ///////////////
	private int m_nPrevPage;
	/**
	 * Pixel offset from the previous scroll callback; 0 means no scroll has been seen since the
	 * pager went idle.
	 */
	private int m_nLastSlide;
	/**
	 * True from drag start until idle. While it is true, m_nPrevPage keeps the page read at drag
	 * start.
	 */
	private boolean m_bSetInStateChange;
	private boolean m_bRollBack;
	private boolean m_bLastPage;

	private ViewPager.OnPageChangeListener mOnpa = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// For example, with 5 pages, a drag that starts on page 4 sets m_bLastPage, and a
			// callback at position 3 with an offset not near 1 then sets m_bRollBack.
			if (m_bLastPage && arg0 == viewPager.getAdapter().getCount() - 2
					&& Math.abs(1 - arg1) > 0.00001) {
				// do your logic here, like roll back when last scroll
				// inner has existed the threshold
				m_bRollBack = true;
			}

			// Only scrolls that began without a drag estimate the previous page from the offsets.
			if (m_bSetInStateChange == false) {
				// A zero offset means the pager is resting on arg0, so no estimate is made.
				if (Math.abs(arg1 - 0) > 0.00001 && arg2 > 0) {
					// first scroll callback since the pager went idle
					if (m_nLastSlide == 0)
					{
						// An offset within 0.00001 of 1 counts as already on the next page, e.g.
						// position 2 at 0.999995 gives 3.
						if (Math.abs(1 - arg1) < 0.00001) {
							m_nPrevPage = arg0 + 1;
						} else {
							m_nPrevPage = arg0;
						}
						Log.v("slide", "Scroll pre:" + m_nPrevPage);
					}
					// offset shrinking since the last callback
					else if (m_nLastSlide > arg2) {
						if (Math.abs(1 - arg1) < 0.00001) {
							m_nPrevPage = arg0 + 2;
						} else {
							m_nPrevPage = arg0 + 1;
						}
					}
					// offset growing since the last callback
					else {
						if (Math.abs(1 - arg1) < 0.00001) {
							m_nPrevPage = arg0 + 1;
						} else {
							m_nPrevPage = arg0;
						}
					}
				}
				// Stored for the shrinking/growing comparison on the next callback.
				m_nLastSlide = arg2;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
				m_bSetInStateChange = true;
				// The page under the finger at drag start is the reliable previous page.
				m_nPrevPage = viewPager.getCurrentItem();
				if (m_nPrevPage == viewPager.getAdapter().getCount() - 1)
					m_bLastPage = true;
			}
			if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				// Going idle clears every flag, so the next scroll starts fresh.
				m_nLastSlide = 0;
				m_bSetInStateChange = false;
				m_bRollBack = false;
				m_bLastPage = false;
			}

		}
	};

}
