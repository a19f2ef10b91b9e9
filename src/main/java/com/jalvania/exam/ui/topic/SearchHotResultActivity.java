/*
 * Shows the results of a keyword search passed in the launching intent as a pull-up-to-load list.
 * The screen first fetches a page size, then the first page of behaviour results. When a behaviour
 * page holds fewer items than that size, article results from a second endpoint are added and
 * later pull-ups page through articles; otherwise pull-ups keep paging behaviour results. Worker
 * runnables and AsyncTasks pass parsed lists to mHandler by message code, and the handler updates
 * the list on the main thread. They share mapData, pageNum, the two page counters and flag; a new
 * search typed on the screen resets these and reloads.
 */
package com.jalvania.exam.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.model.SearchResultModel;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MainHomeActivity;
import com.jalvania.exam.ui.topic.adapter.SearchResultsAdapter;
import com.jalvania.exam.utils.MyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 热搜结果列表
 */

public class SearchHotResultActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Backs the adapter: the handler appends each page here, onItemClick reads from it, restSearch
	 * clears it and message 111 replaces it.
	 */
	private List<SearchResultModel> mSearchModels;
	private SearchResultsAdapter mResultAdapter;
	private ImageView backImage;
	private ImageView searchImage;
	private PullToRefreshListView mPullToRefreshListview;
	private LinearLayout finSpecialist;
	private LinearLayout sendRequestHelp;
	private ListView pullListView;
	private RelativeLayout back_image_re;
	private RelativeLayout search_image_re;
	private EditText search_edit_id;
	private ImageView delete_seacher_ci;
	/**
	 * Filled from the "data" of FEN_YE_SHU; a behaviour page with fewer items than this is taken
	 * as the last one. It stays 0 until that request succeeds, which resultRunable checks.
	 */
	private int pageNum = 0;// 页数
	/**
	 * Request parameters shared by the first load, both kinds of paging and the article requests;
	 * "p" is overwritten before each request, so it holds whichever page was asked for last.
	 */
	private Bundle mapData;
	private String key = null;
	private String uid = null;
	/**
	 * Page number for TOPIC_SEARCH_RESULT, raised before each article pull-up; message 1 sets it
	 * to 0 so the first pull asks for page 1, message 3 sets it to 1 because page 1 is already
	 * shown.
	 */
	private int article = 1;// 相关文章
	/**
	 * Page number for TOPIC_SEARCHBEHAVIOR, raised before each behaviour pull-up and reset to 1 by
	 * a new search.
	 */
	private int havior = 1;// 相关行为
	private String keyWord;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_topic_search_hotresult_ui);
		mapData = new Bundle();
		mSearchModels = new ArrayList<SearchResultModel>();
		// Kept unencoded; every request re-encodes it, so a later search only has to replace this
		// field.
		keyWord = getIntent().getExtras().getString("keyword");
		mapData.putString("version", String.valueOf(101));
		mapData.putString("p", String.valueOf(1));
		// UTF-8 is a charset every Java platform supports, so the catch does not run in practice.
		try {
			mapData.putString("keyword",
					URLEncoder.encode(keyWord, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		key = SharpUtils.getUserKey(this);
		uid = SharpUtils.getUserId(this);
		// Key and uid are sent only when non-empty, so a user without them stored sends neither.
		if (key != null && !key.equals("")) {
			mapData.putString("key", key);

		}
		if (uid != null && !uid.equals("")) {
			mapData.putString("uid", uid);

		}
		mapData.putString("utype", String.valueOf(1));
		initView();
		initEvent();
		// Without a connection only a toast shows and the list stays empty until a new search is
		// made.
		if (NetConnection.isConnection(SearchHotResultActivity.this)) {
			showProgress("加载中...");
			ThreadPoolWrap.getThreadPool().executeTask(pageNumRunable);
		} else {
			Toast.makeText(SearchHotResultActivity.this, "网络连接错误,请查看后再试",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * mBundle carries the "keyword" that onCreate searches for; every caller passes one.
	 */
	public static void goToNextUI(Activity activity, Bundle mBundle) {
		Intent intent = new Intent();
		intent.setClass(activity, SearchHotResultActivity.class);
		if (mBundle != null) {
			intent.putExtras(mBundle);
		}
		activity.startActivity(intent);
	}

	private void initView() {
		backImage = (ImageView) findViewById(R.id.back_image);
		searchImage = (ImageView) findViewById(R.id.search_image);
		back_image_re = (RelativeLayout) findViewById(R.id.back_image_re);
		search_image_re = (RelativeLayout) findViewById(R.id.search_image_re);
		search_edit_id = (EditText) findViewById(R.id.search_edit_id);
		delete_seacher_ci = (ImageView) findViewById(R.id.delete_seacher_ci);
		mPullToRefreshListview = (PullToRefreshListView) findViewById(R.id.pull_content);
		finSpecialist = (LinearLayout) findViewById(R.id.finSpecialist);
		sendRequestHelp = (LinearLayout) findViewById(R.id.sendRequestHelp);
		// Only pulling past the bottom of the list triggers onRefresh.
		mPullToRefreshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullListView = mPullToRefreshListview.getRefreshableView();
		pullListView.setDividerHeight(0);
		pullListView.setSelector(android.R.color.transparent);
	}

	private void initEvent() {
		delete_seacher_ci.setOnClickListener(this);
		back_image_re.setOnClickListener(this);
		search_image_re.setOnClickListener(this);
		sendRequestHelp.setOnClickListener(this);
		finSpecialist.setOnClickListener(this);
		mResultAdapter = new SearchResultsAdapter(
				SearchHotResultActivity.this, mSearchModels);
		pullListView.setAdapter(mResultAdapter);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of mSearchModels indexes: tapping position 3 opens
				// mSearchModels.get(2).
				int tempPosition = position - 1;
				SearchResultModel model = mSearchModels.get(tempPosition);
				Intent intent = new Intent(getApplicationContext(),
						H5Activity.class);
				intent.putExtra("url", model.getInfoUrl());
				startActivity(intent);
			}
		});
		mPullToRefreshListview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (mPullToRefreshListview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							// flag chooses the source of the next page: article results once
							// behaviour results ran short, behaviour results before that.
							if (flag) {
								// Raised before the request; if the article endpoint answers code
								// 2, secondTwotParse lowers it again so the next pull asks for the
								// same page.
								article++;
								ArticleAsyTask mArticleAsyTask = new ArticleAsyTask();
								try {
									// Re-encoded from keyWord so paging follows the term of the
									// latest search.
									mapData.putString("keyword",
											URLEncoder.encode(keyWord, "utf-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								mapData.putString("p",
										String.valueOf(article));
								mArticleAsyTask.execute(mapData);
							} else {
								BehaviorAsyTask asyTaskRequest = new BehaviorAsyTask();
								havior++;
								try {
									mapData.putString("keyword",
											URLEncoder.encode(keyWord, "utf-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								mapData.putString("p",
										String.valueOf(havior));
								asyTaskRequest.execute(mapData);
							}
						} else if (mPullToRefreshListview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							// Restarts behaviour paging at page 1; the result goes through
							// firstParse and message 1, so it is appended to what is listed.
							BehaviorAsyTask asyTaskRequest = new BehaviorAsyTask();
							havior = 1;
							try {
								mapData.putString("keyword",
										URLEncoder.encode(keyWord, "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							mapData.putString("p", String.valueOf(havior));
							asyTaskRequest.execute(mapData);
						}
					}
				});
		search_edit_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true consumes the search key so the editor does nothing more with it.
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					restSearch();
					flag = true;
				}
				return flag;
			}
		});
	}

	/**
	 * False while pull-ups page behaviour results; set true by a short behaviour page and by
	 * messages 3 and 11; restSearch sets it back to false.
	 */
	private boolean flag = false;

	/**
	 * 页数的请求后的解析
	 * 
	 * @param mJsonObject
	 */
	private void firstParse1(JSONObject mJsonObject) {
		// Called on a worker thread from the runnables, so it makes its own blocking requests.
		// Example with pageNum 10: 7 behaviour items make it fetch articles and send both as
		// message 3; 10 items go alone as message 1.
		if (mJsonObject == null) {
			return;
		}
		try {
			if (mJsonObject.has("code")
					&& mJsonObject.getInt("code") == 0) {
				JSONArray mJsonArray = mJsonObject.getJSONArray("data");
				SearchResultModel model = null;
				List<SearchResultModel> models = new ArrayList<SearchResultModel>();
				for (int i = 0; i < mJsonArray.length(); i++) {
					model = new SearchResultModel();
					model.parseJson(model, mJsonArray.getJSONObject(i));
					models.add(model);
				}
				if (models != null && models.size() < pageNum) {
					try {
						JSONObject json1;
						// Uses whatever "p" mapData holds; on the first load that is 1.
						json1 = HttpUtil.getJSONByGet(NetConfig.TOPIC_SEARCH_RESULT,
								mapData, 0);
						List<SearchResultModel> articles = getPareseJSONMNodel(json1);
						// no article page (code 2): the behaviour results are shown alone
						if (articles != null) {
							models.addAll(articles);
						}
						Message message = Message.obtain();
						message.what = 3;
						message.obj = models;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message = Message.obtain();
						message.what = 1;
						message.obj = models;
						mHandler.sendMessage(message);
					}
				} else {
					Message message = Message.obtain();
					message.what = 1;
					message.obj = models;
					mHandler.sendMessage(message);
				}
			} else if (mJsonObject.has("code")
					&& mJsonObject.getInt("code") == 2) {
				try {
					article = 1;
					mapData.putString("p", String.valueOf(article));
					JSONObject json1 = HttpUtil.getJSONByGet(NetConfig.TOPIC_SEARCH_RESULT, mapData, 0);
					secondtParse(json1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从搜索接口获取的相关文章 下拉刷新的 相关数据 封装对象
	 * 
	 * @param mJsonObject
	 */
	private List<SearchResultModel> getPareseJSONMNodel(JSONObject mJsonObject) {
		// Returns null for any code other than 0 and for unreadable JSON; firstParse1 then shows
		// the behaviour items alone.
		try {
			if (mJsonObject.has("code")
					&& mJsonObject.getInt("code") == 0) {
				JSONArray mJsonArray = mJsonObject.getJSONArray("data");
				SearchResultModel model = null;
				List<SearchResultModel> list = new ArrayList<SearchResultModel>();
				for (int i = 0; i < mJsonArray.length(); i++) {
					model = new SearchResultModel();
					model.parseJson(model, mJsonArray.getJSONObject(i));
					list.add(model);
				}
				return list;
			} else {
				return null;
			}
		} catch (JSONException e1) {
			return null;
		}
	}

	/**
	 * 请求相关文字的后的第一级解析
	 * 
	 * @param mJsonObject
	 */
	private void firstParse(JSONObject mJsonObject) {
		// Runs on the main thread from BehaviorAsyTask.onPostExecute and on a worker from
		// resultRunable, so it makes no request on the calling thread; its code 2 fallback to
		// article page 1 is handed to the thread pool.
		if (mJsonObject == null) {
			return;
		}
		try {
			if (mJsonObject.has("code")
					&& mJsonObject.getInt("code") == 0) {
				JSONArray mJsonArray = mJsonObject.getJSONArray("data");
				SearchResultModel model = null;
				List<SearchResultModel> models = new ArrayList<SearchResultModel>();
				for (int i = 0; i < mJsonArray.length(); i++) {
					model = new SearchResultModel();
					model.parseJson(model, mJsonArray.getJSONObject(i));
					models.add(model);
				}
				Message message = Message.obtain();
				// Message 1 leaves it to the handler to compare the page size with pageNum.
				message.what = 1;
				message.obj = models;
				mHandler.sendMessage(message);
			} else if (mJsonObject.has("code")
					&& mJsonObject.getInt("code") == 2) {
				article = 1;
				mapData.putString("p", String.valueOf(article));
				ThreadPoolWrap.getThreadPool().executeTask(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject json1 = HttpUtil.getJSONByGet(NetConfig.TOPIC_SEARCH_RESULT, mapData, 0);
							secondtParse(json1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the article page 1 fallback: code 0 sends its items as message 11, code 2 sends
	 * message 111 with a null list.
	 */
	private void secondtParse(JSONObject mJsonObject) {
		try {
			if (mJsonObject.has("code")
					&& mJsonObject.getInt("code") == 0) {
				JSONArray mJsonArray = mJsonObject.getJSONArray("data");
				SearchResultModel model = null;
				List<SearchResultModel> models = new ArrayList<SearchResultModel>();
				for (int i = 0; i < mJsonArray.length(); i++) {
					model = new SearchResultModel();
					model.parseJson(model, mJsonArray.getJSONObject(i));
					models.add(model);
				}
				Message message = Message.obtain();
				message.what = 11;
				message.obj = models;
				mHandler.sendMessage(message);
			} else if (mJsonObject.has("code")
					&& mJsonObject.getInt("code") == 2) {
				Message message = Message.obtain();
				message.what = 111;
				message.obj = null;
				mHandler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a later article page loaded by ArticleAsyTask; a null response shows nothing.
	 */
	private void secondTwotParse(JSONObject mJsonObject) {
		if (mJsonObject == null) {
			return;
		}
		try {
			if (mJsonObject.has("code")
					&& mJsonObject.getInt("code") == 0) {
				JSONArray mJsonArray = mJsonObject.getJSONArray("data");
				SearchResultModel model = null;
				List<SearchResultModel> models = new ArrayList<SearchResultModel>();
				for (int i = 0; i < mJsonArray.length(); i++) {
					model = new SearchResultModel();
					model.parseJson(model, mJsonArray.getJSONObject(i));
					models.add(model);
				}
				Message message = Message.obtain();
				message.what = 11;
				message.obj = models;
				mHandler.sendMessage(message);
			} else if (mJsonObject.has("code")
					&& mJsonObject.getInt("code") == 2) {
				// Undoes the increment from onRefresh, so the page with no data is not skipped,
				// and message 12 tells the user there is no more.
				article--;
				mHandler.sendEmptyMessage(12);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called right after super.onBackPressed finishes the activity, so this pair of animations
		// replaces the default exit transition.
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	private Runnable pageNumRunable = new Runnable() {
		@Override
		public void run() {
			try {
				// The page size comes back as a string in "data"; a value that is not a number
				// ends in the catch and shows the network error toast.
				JSONObject jsonObject = HttpUtil.getJSONByGet(NetConfig.FEN_YE_SHU, null, 0);
				if (jsonObject.has("code")
						&& jsonObject.getInt("code") == 0) {
					pageNum = Integer.parseInt(jsonObject.getString("data"));
					JSONObject object = HttpUtil.getJSONByGet(NetConfig.TOPIC_SEARCHBEHAVIOR, mapData,
							0);
					firstParse1(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message message = Message.obtain();
				message.what = 2;
				message.obj = "网络连接错误,请查看后再试";
				mHandler.sendMessage(message);
			}
		}
	};
	private Runnable resultRunable = new Runnable() {
		@Override
		public void run() {
			// 0 means the page size was never fetched, for example when onCreate had no
			// connection, so it is requested before the search.
			if (pageNum == 0) {
				try {
					JSONObject jsonObject = HttpUtil.getJSONByGet(NetConfig.FEN_YE_SHU, null, 0);
					if (jsonObject.has("code")
							&& jsonObject.getInt("code") == 0) {
						pageNum = Integer.parseInt(jsonObject
								.getString("data"));
						JSONObject object = HttpUtil.getJSONByGet(NetConfig.TOPIC_SEARCHBEHAVIOR, getParams,
								0);
						// firstParse is used here rather than firstParse1: a short first page gets
						// no articles added, but message 1 then sets flag and sets article to 0,
						// so the first pull-up loads article page 1.
						firstParse(object);
					}
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = "网络连接错误,请查看后再试";
					mHandler.sendMessage(message);
				}
			} else {
				JSONObject object = null;
				try {
					object = HttpUtil.getJSONByGet(NetConfig.TOPIC_SEARCHBEHAVIOR, getParams, 0);
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = 2;
					message.obj = "网络连接错误,请查看后再试";
					mHandler.sendMessage(message);
				}
				// object stays null if the request threw; the error message above hides the
				// progress dialog, and firstParse1 returns early on null.
				firstParse1(object);
			}
		}
	};
	/**
	 * These are the request parameters for searches typed on this screen. mapData keeps the
	 * parameters for the article results and pull-up paging, and takes these over on a new search.
	 */
	Bundle getParams = new Bundle();

	/**
	 * Runs a new search from the edit box: blank input only shows a toast; otherwise the page
	 * counters, flag and list are reset before resultRunable loads the first page.
	 */
	private void restSearch() {
		if (search_edit_id.getText().toString().trim() != null
				&& !search_edit_id.getText().toString().trim().equals("")) {
			getParams.putString("p", String.valueOf(1));
			try {
				keyWord = search_edit_id.getText().toString().trim();
				getParams.putString("keyword",
						URLEncoder.encode(search_edit_id.getText().toString().trim(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			key = SharpUtils.getUserKey(this);
			uid = SharpUtils.getUserId(this);
			// Unlike onCreate, key and uid are put even when empty or null.
			getParams.putString("key", key);
			getParams.putString("uid", uid);
			getParams.putString("utype", String.valueOf(1));
			article = 1;
			havior = 1;
			flag = false;
			// the article results fetched beside a short first page, and the paging, follow the new keyword
			mapData.putAll(getParams);
			// Cleared before the request so the handler's appends start from an empty list.
			mSearchModels.clear();
			showProgress("加载中...");
			ThreadPoolWrap.getThreadPool().executeTask(resultRunable);
		} else {
			Toast.makeText(SearchHotResultActivity.this, "关键字不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image_re:
			finish();
			this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_from_right);
			break;
		case R.id.search_image_re:
			// Taps that MyUtil.isFastClick5s reports as too close together are ignored, so one
			// search cannot be started twice at once.
			if (MyUtil.isFastClick5s()) {

			} else {
				restSearch();
			}
			break;
		case R.id.delete_seacher_ci:
			search_edit_id.setText("");
			break;
		case R.id.sendRequestHelp:
			if (MyUtil.isFastClick()) {
			} else {
				PublishTopicActivity.actionSatrt(this);
				this.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
			}

			break;
		case R.id.finSpecialist:
			if (MyUtil.isFastClick()) {
			} else {
				// login_state is set to 2 before MainHomeActivity.goToMeUI opens its screen, and
				// this screen then closes.
				CommonValues.login_state = 2;
				MainHomeActivity.goToMeUI(this);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued result messages are dropped so the handler does not update views of a destroyed
		// activity.
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.removeMessages(11);
		mHandler.removeMessages(22);
		mHandler.removeMessages(3);
		mHandler.removeMessages(12);
		mHandler.removeMessages(111);
		ThreadPoolWrap.getThreadPool().removeTask(pageNumRunable);
	}

	/**
	 * Loads the next behaviour page; the request runs in doInBackground and the result is parsed
	 * on the main thread.
	 */
	class BehaviorAsyTask extends AsyncTask<Bundle, Integer, JSONObject> {

		@Override
		protected JSONObject doInBackground(Bundle... params) {
			JSONObject reslutString = null;
			try {
				reslutString = HttpUtil.getJSONByGet(NetConfig.TOPIC_SEARCHBEHAVIOR,
						params[0], 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return reslutString;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// A failed request yields null, which firstParse ignores; onRefreshComplete runs
			// either way, so the pull indicator always stops.
			firstParse(result);
			mPullToRefreshListview.onRefreshComplete();
		}

	}

	/**
	 * Receives parsed results on the main thread: 1 and 3 carry behaviour pages, 11 carries
	 * article pages, 2 carries an error text, and 12 and 111 signal no more data.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message hides the progress dialog, errors included.
			hideProgress();
			List<SearchResultModel> models = new ArrayList<SearchResultModel>();
			switch (msg.what) {
			case 1:
				models.clear();
				models = (List<SearchResultModel>) msg.obj;
				// Example with pageNum 10: 6 items mark the end of behaviour results, so flag
				// becomes true and pull-ups switch to articles.
				if (models != null && models.size() < pageNum) {
					flag = true;
					mSearchModels.addAll(models);
					mResultAdapter.setRefresh(mSearchModels);
					// The next pull-up raises this to 1 and asks for article page 1.
					article = 0;
				} else {
					if (models != null) {
						mSearchModels.addAll(models);
						mResultAdapter.setRefresh(mSearchModels);
					}
				}
				break;
			case 3:
				models.clear();
				models = (List<SearchResultModel>) msg.obj;
				flag = true;
				mSearchModels.addAll(models);
				mResultAdapter.setRefresh(mSearchModels);
				// Article page 1 already came in with this message, so the next pull-up asks for
				// page 2.
				article = 1;
				break;
			case 2:
				String str = (String) msg.obj;
				Toast.makeText(SearchHotResultActivity.this, str,
						Toast.LENGTH_SHORT).show();
				break;
			case 11:
				models.clear();
				List<SearchResultModel> models1 = (List<SearchResultModel>) msg.obj;
				flag = true;
				// A null list only shows the no-more-data toast.
				if (models1 != null) {
					mSearchModels.addAll(models1);
					mResultAdapter.setRefresh(mSearchModels);
				} else {
					Toast.makeText(SearchHotResultActivity.this, "没有更多的数据了",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 12:
				Toast.makeText(SearchHotResultActivity.this, "没有更多的数据了",
						Toast.LENGTH_SHORT).show();
				break;
			case 111:
				List<SearchResultModel> emptyResult = (List<SearchResultModel>) msg.obj;
				// keep the list usable for later searches when no results came back
				mSearchModels = emptyResult != null ? emptyResult
						: new ArrayList<SearchResultModel>();
				mResultAdapter.setRefresh(mSearchModels);
				break;
			}
		}
	};

	/**
	 * Loads the next article page; secondTwotParse handles the result on the main thread, and the
	 * pull indicator then stops.
	 */
	class ArticleAsyTask extends AsyncTask<Bundle, Integer, JSONObject> {

		@Override
		protected JSONObject doInBackground(Bundle... params) {
			JSONObject reslutString = null;
			try {
				reslutString = HttpUtil.getJSONByGet(NetConfig.TOPIC_SEARCH_RESULT,
						params[0], 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return reslutString;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			secondTwotParse(result);
			mPullToRefreshListview.onRefreshComplete();
		}

	}
}
