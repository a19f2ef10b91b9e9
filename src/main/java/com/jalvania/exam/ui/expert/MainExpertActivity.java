/*
 * Shows a paginated list of counsellors that can be filtered by three drop-down menus and
 * requested as a phone callback. Worker threads fetch list pages and menu data, and each posts its
 * reply to the handler under a numeric code; the handler fills the adapter or builds a MenuHelper.
 * The fields sid, jtid, sort, page and flag are the shared query state. Every filter change and
 * every pull-down rebuilds page 1, while a pull-up asks for the next page and appends it. A
 * broadcast receiver and two timer tasks drive the dialogs for an urgent appointment, and the
 * getData1 → checkmoney → Telling chain checks the balance and places a VoIP callback.
 */
package com.jalvania.exam.ui.expert;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.ExpertList;
import com.jalvania.exam.ui.expert.utils.MenuHelper;
import com.jalvania.exam.ui.expert.utils.MyUtils;
import com.jalvania.exam.ui.expert.utils.OnMenuClick;
import com.jalvania.exam.ui.expert.utils.PullBean;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.me.MeMoneyRechargeActivity;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.jalvania.exam.utils.AnimationLoader;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MenuHelper popups report the chosen row back through onPopupMenuClick, which is why the activity
 * itself is passed to each helper as the OnMenuClick listener.
 */
@SuppressLint("NewApi")
public class MainExpertActivity extends UnTintBaseActivity implements
		OnMenuClick {

	/**
	 * Each container hosts the popup of one filter menu and is handed to the matching MenuHelper
	 * together with the shared list and the fl_forecolor overlay.
	 */
	private FrameLayout container;
	private FrameLayout container2;
	private FrameLayout container3;
	private FrameLayout fl_forecolor;
	private TextView button;
	private TextView button2;
	private TextView button3;
	private ImageView search; // 搜索按钮
	private ImageView delete; // 删除按钮
	/**
	 * Only mMenuHelper3 is built in onCreate. mMenuHelper is built when handler case 5 arrives and
	 * mMenuHelper2 when case 3 arrives, so either can still be null until its menu data has
	 * loaded.
	 */
	private MenuHelper mMenuHelper;
	private MenuHelper mMenuHelper2;
	private MenuHelper mMenuHelper3;
	private ImageView iv_down1;
	private ImageView iv_down2;
	private ImageView iv_down3;
	/**
	 * The row index itself is sent as the sort value, so the order of this list is part of the
	 * request format: picking the row at index 2 sends sort=2.
	 */
	private List<String> menuData2;// 排序数据
	/**
	 * menuData11/menuData12 and menuData21/menuData22 are parallel lists, so the id at index i
	 * belongs to the name shown at index i, and onPopupMenuClick looks up both with the same
	 * position.
	 */
	private List<String> menuData11;// 擅长项目id
	private List<String> menuData12;// 擅长项目name
	private List<String> menuData21;// 具体疗法id
	private List<String> menuData22;// 具体疗法name
	private RelativeLayout re_1;
	private RelativeLayout re_2;
	private RelativeLayout re_3;
	private PullToRefreshListView pullToRefresh;
	private EditText etsearch;
	/**
	 * Set by the re_1, re_2 and re_3 click handlers just before a popup opens, and read by
	 * onPopupMenuClick to decide which filter the chosen row applies to. At 0 no case matches and
	 * a click does nothing.
	 */
	private int state = 0; // 监听哪个Button为过滤条件 1 2 3
	/**
	 * sort, jtid and sid all start as "0" in onCreate, and every filtered request sends all three,
	 * so changing one filter keeps the other two.
	 */
	private String sort;// 排序传递的数据
	private String jtid;// 具体疗法传递的数据
	private String sid;// 擅长项目传递的数据
	/**
	 * Number of the last page requested. It resets to 1 on a filter change or a pull-down and is
	 * incremented before each pull-up request.
	 */
	private int page = 1;
	/**
	 * Tells handler case 1 what to do with the next list reply: true replaces the whole list,
	 * false appends the page. A pull-up sets it to false, and the append branch sets it back to
	 * true as soon as it consumes a reply.
	 */
	private Boolean flag = true;
	/**
	 * Chooses the filter query (sid/sort/jtid) or the name query built from ss in the
	 * pull-to-refresh listener.
	 */
	private Boolean searchflag = true;
	/**
	 * Replaced by the parsed page in handler case 1 and passed to adapter.setData. The adapter
	 * then holds this same list object, so adapter.addLast also grows it.
	 */
	private List<PullBean> data = new ArrayList<>();
	private List<ExpertList> data2 = new ArrayList<>();
	private List<ExpertList> data11 = new ArrayList<>();
	private String ss; // 搜索编辑框内容
	MyAdapter adapter;
	/**
	 * Created once in onResume and reused by the broadcast receiver and MyTask1, which is why
	 * those paths can call loadDialog and dismiss on it without building a new dialog.
	 */
	private Dialog mDialog = null;
	private String ACTION_1 = "com.xiazdong";
	/**
	 * Read from the "user_info" preferences under "id" and joined into every list query. If it is
	 * absent, Java string concatenation writes the text "null" into the query.
	 */
	private String uid;
	private HttpUtils httpUtils;
	/**
	 * phone and text1 to text3 are filled by getDate1. money1 and the teacher fields are filled by
	 * getData1. money2 is filled in checkmoney and passed on to the recharge screen.
	 */
	private String online1;
	private String phone;
	private String text1;
	private String text2;
	private int text3;
	private String money1;
	private String money2;
	private String teachernamne;
	private String teacheravatar;

	/**
	 * Query suffix appended to every list request. It is "&area=" plus the area extra when one was
	 * passed, otherwise empty; an area of "north" gives "&area=north".
	 */
	private String houzhui;// 区域
	private String area;// 区域
	private String teachertitle;// 咨询师头衔
	private String voipphone;// 咨询师电话

	// 加急预约
	private ECMessage msg;
	/**
	 * Only one timer is kept. Each new schedule cancels the previous one first, so at most one
	 * MyTask or MyTask1 is pending, and onDestroy cancels whatever is left.
	 */
	private Timer timer;
	private ECChatManager manager;

	/**
	 * Customer name taken from preferences and used as the greeting prefix of the dialog messages
	 * sent by the counsellor.
	 */
	private String kehuname = null;

	/**
	 * Entry animation started on each dialog view built by createTiShiDialog and huiboDialog.
	 */
	private AnimationSet mAnimIn;
	private boolean isShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_main);
		kehuname = (String) SPutils.get(this, "user_info", "name", "");
		mAnimIn = AnimationLoader.getInAnimation(this);
		jtid = "0";
		sort = "0";
		sid = "0";
		// httpUtils has to exist before getDate1 on the next lines, because getDate1 sends its
		// request through it.
		httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		getDate1();
		SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		uid = sp.getString("id", null);
		// 获取控件
		container = (FrameLayout) findViewById(R.id.container);
		container2 = (FrameLayout) findViewById(R.id.container2);
		container3 = (FrameLayout) findViewById(R.id.container3);
		fl_forecolor = (FrameLayout) findViewById(R.id.fl_forecolor);
		// 返回
		LinearLayout llback = (LinearLayout) findViewById(R.id.ll_back);

		// With an "area" extra, every list query is limited to that area through houzhui.
		area = getIntent().getStringExtra("area");
		if (!TextUtils.isEmpty(area)) {
			houzhui = "&area=" + area;
		} else {
			houzhui = "";
		}
		button = (TextView) findViewById(R.id.expert_main_top_1);// 擅长项目
		button2 = (TextView) findViewById(R.id.expert_main_top_2);// 具体疗法
		button3 = (TextView) findViewById(R.id.expert_main_top_3);// 排序

		re_1 = (RelativeLayout) findViewById(R.id.re_container);
		re_2 = (RelativeLayout) findViewById(R.id.re_container2);
		re_3 = (RelativeLayout) findViewById(R.id.re_container3);

		iv_down1 = (ImageView) findViewById(R.id.iv_down1);
		iv_down2 = (ImageView) findViewById(R.id.iv_down2);
		iv_down3 = (ImageView) findViewById(R.id.iv_down3);

		// 下拉数据

		menuData2 = new ArrayList<String>();
		menuData2.add("智能排序");
		menuData2.add("人气");
		menuData2.add("评价");
		menuData2.add("咨询时长");

		/* 上拉下拉 */
		re();
		// This has to come after re(), which assigns pullToRefresh. Built earlier, the helper
		// would be given a null list view.
		mMenuHelper3 = new MenuHelper(this, button3, iv_down3, this, menuData2,
				container3, pullToRefresh, fl_forecolor);
		// Swaps the arrow icon, opens the sort popup and records state 3, so that the row picked
		// next is treated as a sort choice.
		re_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_down3.setBackground(null);
				mMenuHelper3.showMenu();
				iv_down3.setBackground(getResources().getDrawable(
						R.drawable.iv_icon_expert_up));
				state = 3;

			}
		});

		/* 网络请求 */
		String reqdata = "p=1&uid=" + uid + houzhui;

		// Three requests start together: page 1 of the list with no filters, which returns as case
		// 1 and hides the progress shown here, the skill menu (case 5) and the therapy menu (case
		// 3). When offline, nothing is requested and only the dialog appears.
		if (NetConnection.isConnection(this)) {

			netrequest(reqdata);

			showProgress("加载中...");
			netrequest2();
			netrequest1();
		} else {
			createNetDialog("网络连接异常,请检查网络后重试", "是");
		}

		llback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Loads the configuration for type=phone into phone and text1 to text3, but only when code is
	 * "0". Another code shows a toast, a failed request is ignored, and a JSON error is only
	 * printed, leaving the fields as they were.
	 */
	private void getDate1() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", "phone");
		String url = NetConfig.MAIN_EXPERT_IOSGETCONFIG;
		httpUtils.send(HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String code = jsonObject.getString("code");
							if (code.equals("0")) {
								JSONObject data = jsonObject
										.getJSONObject("data");
								phone = data.getString("phone");
								text1 = data.getString("text1");
								text2 = data.getString("text2");
								text3 = data.getInt("text3");
							} else {
								ToastUtils.shortshow(getApplicationContext(),
										"网络获取数据错误");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e,
							String s) {

					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 开启广播
		CommonValues.login_state = 2;
		// The dialog is made on the first resume and is not shown here, so loadDialog and the
		// dismiss calls in the receiver always have a dialog to work with.
		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.CommonMyDialog);
			mDialog.dismiss();
		}
		// The receiver registered here is unregistered in onDestroy and also just before a list
		// row opens ExpertActivity; it is registered again when this screen resumes.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_1);
		// Only this app's own broadcasts reach the receiver: from API 33 it is not exported, and
		// below that a sender must hold the app's signature permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter,
					getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// mMenuHelper is null until handler case 5 has built it, hence the check. Only this popup
		// is closed on pause.
		if(mMenuHelper != null) {
			mMenuHelper.disMenu();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering and cancelling the timer keeps the receiver and MyTask/MyTask1 from
		// reaching this activity's dialogs after it is destroyed.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		menuData2 = null;
		menuData11 = null;
		menuData12 = null;
		menuData21 = null;
		menuData22 = null;
		data = null;
		data2 = null;
		data11 = null;
	}

	/**
	 * Created as a field initializer on the main thread, so every message is handled on the UI
	 * thread. The codes are 1 for a list page, 2 for an empty list or therapy reply, 3 for therapy
	 * menu JSON, 5 for skill menu JSON and 6 to retry the skill menu.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				// Replace mode: the parsed page becomes the adapter's list, and setting the
				// adapter again redraws the list from the top.
				if (flag) {
					data = MyUtils.mainExpertReadJson((String) msg.obj);
					adapter.setData(data);
					hideProgress();
					pullToRefresh.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					new FinishRefresh().execute();
				} else {
					// flag is reset before parsing, so the next reply replaces the list unless
					// another pull-up sets flag to false again.
					flag = true;
					try {
						JSONObject jsonObject = new JSONObject(
								(String) msg.obj);
						String data1 = jsonObject.getString("data");
						List<String> array = new ArrayList<>();
						String data2 = jsonObject.getString("code");
						// getString returns the text "null" for a JSON null, so this requires a
						// real data value and code "0" before the array is read. For example,
						// {"code":"2","data":null} skips to the "no experts" branch.
						if (!data1.equals("null") && data2.equals("0")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								PullBean bean = new PullBean();
								JSONObject jsonObject1 = jsonArray
										.getJSONObject(i);
								String name = jsonObject1
										.getString("name");
								bean.setName(name);

								// Each key is read with getString, so a missing key throws
								// JSONException. The catch below then still ends the refresh, and
								// rows added before the throw stay in the list.
								Object id = jsonObject1.getString("id");
								bean.setId((String) id);

								Object avatar = jsonObject1
										.getString("avatar");
								bean.setAvatar((String) avatar);

								Object consultnum = jsonObject1
										.getString("consultnum");
								bean.setConsultnum((String) consultnum);

								Object keyword = jsonObject1
										.getString("keyword");
								bean.setKeyword((String) keyword);

								Object online = jsonObject1
										.getString("online");
								bean.setOnline((String) online);

								Object sore = jsonObject1.getString("sore");
								bean.setSore((String) sore);

								Object jname = jsonObject1
										.getString("jname");
								bean.setJname((String) jname);

								Object money = jsonObject1
										.getString("money");
								bean.setMoney((String) money);

								// Appends to the list object held by the adapter, which is also
								// this activity's data field.
								adapter.addLast(bean);
							}

							new FinishRefresh().execute();
							adapter.notifyDataSetChanged();

						} else if (data2.equals("2")) {
							new FinishRefresh().execute();
							adapter.notifyDataSetChanged();
							ToastUtils.shortshow(getApplicationContext(),
									"没有合适的专家");
						} else {
							new FinishRefresh().execute();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						new FinishRefresh().execute();
					}
				}
				break;

			// Sent when the list request or the therapy menu request got an empty reply.
			case 2:
				new FinishRefresh().execute();
				ToastUtils.shortshow(getApplicationContext(), "失败");
				break;

			case 3:
				// A null result leaves the therapy menu unbuilt and re_2 without a click handler.
				// Otherwise the ids and names are split into the parallel lists that
				// onPopupMenuClick indexes by position.
				if (MyUtils.mainBtterReadJson((String) msg.obj) != null) {
					data2 = MyUtils.mainBtterReadJson((String) msg.obj);
					menuData21 = new ArrayList<String>();
					menuData22 = new ArrayList<String>();
					for (int i = 0; i < data2.size(); i++) {
						menuData21.add(data2.get(i).getId());
						menuData22.add(data2.get(i).getName());
					}
					// 具体疗法,添加下拉菜单数据
					mMenuHelper2 = new MenuHelper(MainExpertActivity.this,
							button2, iv_down2, MainExpertActivity.this,
							menuData22, container2, pullToRefresh,
							fl_forecolor);
					// Wired only here, so taps on re_2 do nothing until the therapy menu data has
					// arrived.
					re_2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							iv_down2.setBackground(null);
							mMenuHelper2.showMenu();
							iv_down2.setBackground(getResources().getDrawable(
									R.drawable.iv_icon_expert_up));
							state = 2;

						}
					});
				}
				break;

			case 5:
				// Same steps as case 3, but for the skill menu, its parallel lists and re_1.
				if (MyUtils.mainBtterReadJson((String) msg.obj) != null) {
					data11 = MyUtils.mainBtterReadJson((String) msg.obj);
					menuData11 = new ArrayList<String>();
					menuData12 = new ArrayList<String>();
					for (int i = 0; i < data11.size(); i++) {
						menuData11.add(data11.get(i).getId());
						menuData12.add(data11.get(i).getName());
					}
					// 擅长项目,添加下拉菜单数据
					mMenuHelper = new MenuHelper(MainExpertActivity.this,
							button, iv_down1, MainExpertActivity.this,
							menuData12, container, pullToRefresh, fl_forecolor);
					re_1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							iv_down1.setBackground(null);
							mMenuHelper.showMenu();
							iv_down1.setBackground(getResources().getDrawable(
									R.drawable.iv_icon_expert_up));
							state = 1;
						}
					});
				}
				break;

			// An empty skill menu reply is requested again at once. netrequest2 posts 6 again on
			// another empty reply, so this repeats until a non-empty reply arrives or the device
			// is offline.
			case 6:
				netrequest2();
				break;

			default:
				break;
			}
		}
	};

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// userdata must be a JSON object with "type" and "status". Only the type
			// "urgentappointment" is handled, with the statuses receive, accept and reply.
			if (action.equals(ACTION_1)) {
				intent.getStringExtra("name");
				if (!TextUtils.isEmpty(intent.getStringExtra("userdata"))) {
					String userdata = intent.getStringExtra("userdata");
					try {
						JSONObject jo = new JSONObject(userdata);
						String type = jo.getString("type");
						String status = jo.getString("status");
						// 专家已接收加急预约,30秒后提示咨询师稍后回复
						if ("urgentappointment".equals(type)
								&& "receive".equals(status)) {
							// Cancelling any earlier wait first keeps a single MyTask1 pending for
							// the latest appointment.
							if (timer != null) {
								timer.cancel();
								timer.purge();
								timer = null;
							}
							// Shows the "please wait" message now. If no accept or reply arrives
							// within 30000 ms (30 s), MyTask1 replaces it with the
							// counsellor-is-busy message; an accept or reply cancels that timer
							// first.
							loadDialog(mDialog, true,
									"专家端已经接收到加急预约,请您耐心等候~", "取消",
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											mDialog.dismiss();
										}
									});
							timer = new Timer();
							timer.schedule(new MyTask1(jo.getString("username")),
									30000);
						}
						// 专家已接受
						if ("urgentappointment".equals(type)
								&& "accept".equals(status)) {
							// Acceptance cancels the pending MyTask1 and closes the waiting
							// dialog, so the busy message never appears.
							if (timer != null) {
								timer.cancel();
								timer.purge();
								timer = null;
							}
							if (mDialog != null) {
								mDialog.dismiss();
							}
						}
						// 专家回复消息
						if ("urgentappointment".equals(type)
								&& "reply".equals(status)) {
							if (timer != null) {
								timer.cancel();
								timer.purge();
								timer = null;
							}
							if (mDialog != null) {
								mDialog.dismiss();
							}
							// This local msg hides the msg field, and an empty value falls back to
							// the default busy text.
							String msg = jo.getString("msg");
							if (TextUtils.isEmpty(msg)) {
								msg = "我现在有点事，稍等给您回复~";
							}
							// Message format: customer name, a greeting, the counsellor's
							// username, a comma and then msg, e.g. kehuname "Li" with username
							// "Wang" gives "Li您好:我是心理咨询师Wang,<msg>".
							loadDialog(mDialog, true, kehuname
									+ "您好:我是心理咨询师"
									+ jo.getString("username") + "," + msg,
									"取消", new OnClickListener() {

										@Override
										public void onClick(View v) {
											mDialog.dismiss();
										}
									});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Finds the list view, creates the adapter and allows pulling in both directions. It must run
	 * before any MenuHelper or handler message uses pullToRefresh or adapter.
	 */
	private void re() {
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
		adapter = new MyAdapter(this);
		pullToRefresh.setMode(Mode.BOTH);
		pullToRefresh
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down asks for page 1 again with the current filters, or with the
						// name in ss when not in filter mode. FinishRefresh is started right away,
						// so the indicator closes about a second later whether or not the reply
						// has come. When neither branch applies, no request is made.
						if (searchflag) {
							String reqdata = "sid=" + sid + "&sort=" + sort
									+ "&jtid=" + jtid + "&p=1&uid=" + uid
									+ houzhui;
							netrequest(reqdata);
							page = 1;
							flag = true;
							new FinishRefresh().execute();
						} else if (ss != null && !ss.equals("")) {
							String reqdata = "name=" + ss + "&p=1&uid=" + uid
									+ houzhui;
							netrequest(reqdata);
							page = 1;
							flag = true;
							new FinishRefresh().execute();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up moves to the next page before building the query, e.g. from page
						// 1 it sends p=2. It sets flag to false so that case 1 appends the reply
						// instead of replacing the list.
						if (searchflag) {
							page += 1;
							String reqdata = "sid=" + sid + "&sort=" + sort
									+ "&jtid=" + jtid + "&p=" + page + "&uid="
									+ uid + houzhui;
							netrequest(reqdata);
							flag = false;
						} else {
							page += 1;
							String reqdata = "name=" + ss + "&p=" + page
									+ "&uid=" + uid + houzhui;
							netrequest(reqdata);
							flag = false;
						}
					}
				});
	}

	/**
	 * Runs the list request on a new thread with a blocking fetch and hands the body to the
	 * handler as code 1, or code 2 if the body is empty. Connectivity is checked only after the
	 * fetch returns, so an offline attempt still runs and then ends in the toast.
	 */
	private void netrequest(final String strdata) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String data = strdata;

				String url = NetConfig.MAIN_EXPERT_LIST;
				// This local state is the response body and hides the menu selector field of the
				// same name.
				String state = MyUtil.connServerForResult(url + "?" + data);
				Boolean isInternetPresent = NetConnection.isConnection(getApplicationContext());

				if (isInternetPresent) {

					if (!TextUtils.isEmpty(state)) {

						Message msg = new Message();
						msg.what = 1;
						msg.obj = state;
						handler.sendMessage(msg);
					} else {

						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} else {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "请您检查网络",
									Toast.LENGTH_LONG).show();
						}
					});

				}

			}

		}).start();
	}

	/**
	 * Fetches the therapy menu for this uid, checking connectivity before the fetch. The body is
	 * posted as code 3, and an empty reply is posted as code 2, which ends the list refresh and
	 * shows the failure toast.
	 */
	private void netrequest1() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String url = NetConfig.MAIN_EXPERT_TOP_LIST1;
				Boolean isInternetPresent = NetConnection.isConnection(getApplicationContext());

				if (isInternetPresent) {

					String state = MyUtil.connServerForResult(url + "?uid=" + uid);
					if (!TextUtils.isEmpty(state)) {

						Message msg = new Message();
						msg.what = 3;
						msg.obj = state;
						handler.sendMessage(msg);
					} else {

						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} else {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "请您检查网络",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Fetches the skill menu with type=3. The body is posted as code 5, and an empty reply is
	 * posted as code 6, which the handler answers by calling this method again.
	 */
	private void netrequest2() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String url = NetConfig.MAIN_EXPERT_TOP_LIST2;
				String data3 = "type=3" + "&uid=" + uid;
				Boolean isInternetPresent = NetConnection.isConnection(getApplicationContext());

				if (isInternetPresent) {
					String state = MyUtil.connServerForResult(url + "?" + data3);

					if (!TextUtils.isEmpty(state)) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = state;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 6;
						handler.sendMessage(msg);
					}
				} else {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "请您检查网络",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 点击下拉条复选框实现点击事件
	 */
	@Override
	public void onPopupMenuClick(int position) {
		// Called by a MenuHelper with the row index. Each case changes only its own filter, keeps
		// the others, and requests page 1 with flag true so that the reply replaces the list.
		Log.d("debug", "click position " + position);
		switch (state) {
		case 1: // 擅长项目
			button.setText(menuData12.get(position));
			iv_down1.setBackground(getResources().getDrawable(
					R.drawable.iv_icon_expert_down));

			// The id comes from the same index as the name shown on the button, relying on the
			// parallel lists built in handler case 5.
			sid = menuData11.get(position);
			String strurl0 = "sid=" + sid + "&sort=" + sort + "&jtid=" + jtid
					+ "&p=1&uid=" + uid + houzhui;
			page = 1;
			flag = true;
			netrequest(strurl0);
			break;
		case 2:// 具体疗法
			button2.setText(menuData22.get(position));
			iv_down2.setBackground(getResources().getDrawable(
					R.drawable.iv_icon_expert_down));

			jtid = menuData21.get(position);
			String strurl1 = "sid=" + sid + "&sort=" + sort + "&jtid=" + jtid
					+ "&p=1&uid=" + uid + houzhui;
			page = 1;
			flag = true;
			netrequest(strurl1);
			break;
		case 3:// 排序
			iv_down3.setBackground(getResources().getDrawable(
					R.drawable.iv_icon_expert_down));
			button3.setText(menuData2.get(position));

			// The sort value is the row index, e.g. the second row "人气" sends sort=1.
			sort = "" + position;
			String strurl2 = "sid=" + sid + "&sort=" + sort + "&jtid=" + jtid
					+ "&p=1&uid=" + uid + houzhui;
			page = 1;
			flag = true;
			netrequest(strurl2);
			break;

		default:
			break;
		}

	}

	/**
	 * Renders rows from the list handed over by setData; until then getCount reports 0. The list
	 * is kept by reference, so it is the same object as the activity's data field.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<PullBean> list;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		/**
		 * Stores the caller's list itself, so later changes to either reference are seen by both.
		 */
		public void setData(List<PullBean> list) {
			this.list = list;

		}

		/**
		 * setData must have been called first, because this inserts into the stored list.
		 */
		public void addFirst(PullBean bean) {
			list.add(0, bean);

		}

		/**
		 * Null beans are ignored. Like addFirst, it needs a list from setData.
		 */
		public void addLast(PullBean bean) {
			if (bean != null) {
				list.add(bean);

			}

		}

		@Override
		public int getCount() {

			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Inflates a row only when there is no recycled view and caches its children in a
		 * ViewHolder. Every visible field is then set again for the current position, because a
		 * recycled row still shows the previous row's values.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.activity_expert_main_top_item222, null);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.tv_expert_main_top_name);
				viewHolder.avatar = (CircleImageView) convertView
						.findViewById(R.id.iv_expert_main_top_avatar);
				viewHolder.line = (ImageView) convertView
						.findViewById(R.id.iv_expert_main_top_line);
				viewHolder.lay_parent = (RelativeLayout) convertView
						.findViewById(R.id.re_parent);
				viewHolder.tvmoney = (TextView) convertView
						.findViewById(R.id.tv_money);
				viewHolder.divider = convertView.findViewById(R.id.divider);
				viewHolder.divider1 = convertView.findViewById(R.id.divider1);

				viewHolder.iv_dianhua = (ImageView) convertView
						.findViewById(R.id.iv_dianhua);
				viewHolder.iv_yuyue = (ImageView) convertView
						.findViewById(R.id.iv_yuyue);// 预约咨询
				viewHolder.tv_dianhuazixun = (TextView) convertView
						.findViewById(R.id.tv_dianhuazixun);
				viewHolder.tv_yuyue = (TextView) convertView
						.findViewById(R.id.tv_yuyue);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String name = list.get(position).getName();
			viewHolder.name.setText(name);

			String state = list.get(position).getOnline();

			// money must be an integer string: "30" is shown as "30.00/分", while a value such as
			// "30.5" makes Integer.valueOf throw.
			viewHolder.tvmoney.setText(Integer.valueOf(list.get(position)
					.getMoney()) + ".00/分");

			// Only "1", "2" and "3" set the status icon. Any other value clears the icon.
			if (state != null && "1".equals(state)) {// 在线
				viewHolder.line.setImageResource(R.drawable.iv_expert_main_top_on);
			} else if (state != null && "2".equals(state)) {// 忙碌
				viewHolder.line
						.setImageResource(R.drawable.iv_expert_main_top_busy);
			} else if (state != null && "3".equals(state)) {// 离线
				viewHolder.line.setImageResource(R.drawable.iv_expert_main_top_off);
			} else {
				viewHolder.line.setImageDrawable(null);
			}

			// The placeholder is shown until the avatar loads. SOURCE caches the original download
			// on disk, and dontAnimate turns off the cross-fade.
			Glide.with(MainExpertActivity.this)
					.load(list.get(position).getAvatar())
					.placeholder(R.drawable.main_moren).dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(viewHolder.avatar);
			// 专家详情
			viewHolder.lay_parent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Leaving for the detail screen unregisters the receiver.
					// IllegalArgumentException, thrown when it is not registered, is ignored, and
					// onResume registers it again on return.
					if (broadcastReceiver != null) {
						try {
							unregisterReceiver(broadcastReceiver);
						} catch (IllegalArgumentException e) {
						}
					}
					Intent intent = new Intent(MainExpertActivity.this,
							ExpertActivity.class);
					// 传递专家信息
					Bundle bundle = new Bundle();
					// Passes the id, name, avatar and jname (as "teachertitle") of the tapped row
					// to ExpertActivity.
					bundle.putCharSequence("id", list.get(position).getId());
					bundle.putString("teachernamne", list.get(position)
							.getName());
					bundle.putString("teacheravatar", list.get(position)
							.getAvatar());
					bundle.putString("teachertitle", list.get(position)
							.getJname());
					intent.putExtras(bundle);

					startActivity(intent);
				}
			});

			// The top divider shows only on the first row and the bottom divider only on the last.
			// Both branches set visibility because rows are recycled.
			if (position == 0) {
				viewHolder.divider1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.divider1.setVisibility(View.GONE);
			}

			if (list.size() - 1 == position) {
				viewHolder.divider.setVisibility(View.VISIBLE);
			} else {
				viewHolder.divider.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Holds the child views found once when a row is inflated, so rebinding a recycled row
		 * skips findViewById.
		 */
		class ViewHolder {

			TextView name;
			CircleImageView avatar;
			ImageView line;
			TextView tvmoney;
			View divider;
			View divider1;
			RelativeLayout lay_parent;

			ImageView iv_dianhua;
			ImageView iv_yuyue;
			TextView tv_dianhuazixun;
			TextView tv_yuyue;
		}
	}

	/**
	 * Waits one second on a background thread and then calls onRefreshComplete from onPostExecute,
	 * which runs on the main thread, so the refresh indicator stays visible for about that second.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefresh.onRefreshComplete();
		}
	}

	/**
	 * Loads the expert's details by id. On code 0 it stores the price, phone, name, avatar and
	 * title and passes the id and phone to checkmoney. The progress indicator is hidden on both
	 * success and failure.
	 */
	private void getData1(String id) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		String url = NetConfig.MAIN_EXPERT_HOME_MAIN;

		httpUtils.send(HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						hideProgress();
						String json = responseInfo.result;
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							int code = jsonObject.getInt("code");
							if (code == 0) {
								JSONObject data = jsonObject
										.getJSONObject("data");
								money1 = data.getString("money");
								voipphone = data.getString("phone");
								teachernamne = data.getString("name");
								teacheravatar = data.getString("avatar");
								teachertitle = data.getString("jname");
								checkmoney(id, voipphone);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e,
							String s) {
						hideProgress();
					}
				});

	}

	// 弹框
	protected void createTiShiDialog(final String euid, String message,
			String left, String right,
			OnClickListener onClickListener) {
		// Builds a new dialog into the shared dialog field. The left button only dismisses it, and
		// the right button runs the caller's listener, which has to dismiss the dialog itself.
		dialog = new Dialog(mContext, R.style.CommonMyDialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_common_my, null);
		dialog_view.startAnimation(mAnimIn);
		TextView textView = (TextView) dialog_view
				.findViewById(R.id.top_title);
		textView.setText(message);// 弹框标题
		Button fou_button = (Button) dialog_view
				.findViewById(R.id.fou_button);
		fou_button.setText(left);// 取消
		Button go_login = (Button) dialog_view
				.findViewById(R.id.go_login);
		go_login.setText(right);// 拨打
		dialog.setContentView(dialog_view);
		fou_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null){
					dialog.dismiss();
				}
			}
		});
		go_login.setOnClickListener(onClickListener);
		dialog.show();

	}

	//回拨弹框
	protected void huiboDialog(String message) {
		// Shows the callback notice and closes it after 3500 ms through MyTask. Cancelling the
		// shared timer first also drops a pending MyTask1 from the urgent-appointment flow.
		dialog = new Dialog(mContext, R.style.CommonMyDialog);
		View dialog_view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_common_my1, null);
		dialog_view.startAnimation(mAnimIn);
		TextView textView = (TextView) dialog_view
				.findViewById(R.id.top_title);
		textView.setText(message);// 弹框标题
		dialog.setContentView(dialog_view);
		dialog.show();
		if(timer != null){
			timer.cancel();
			timer.purge();
		}
		timer = new Timer();
		timer.schedule(new MyTask(), 3500);
	}

	/**
	 * Timer callback that runs 30 s after a "receive" broadcast. Timer threads cannot touch views,
	 * so the busy message is shown through runOnUiThread on mDialog.
	 */
	class MyTask1 extends TimerTask {
		private String teachername;

		public MyTask1(String teachername) {
			this.teachername = teachername;
		}

		@Override
		public void run() {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					loadDialog(mDialog, true, kehuname + "您好:我是心理咨询师"
							+ teachername
							+ ",我现在有点事要忙,稍后我会给你回电话回复~", "取消",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									mDialog.dismiss();
								}
							});
				}
			});

		}

	}

	/**
	 * Dismisses whatever the dialog field holds when the timer fires, posted to the UI thread
	 * because TimerTask runs on the timer's own thread.
	 */
	class MyTask extends TimerTask {

		@Override
		public void run() {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});

		}

	}

	// 查询余额是否充足

	private void checkmoney(final String euid, final String voipphone) {

		// Checks the account, then the remaining minutes, and then either asks the user to
		// recharge, asks for confirmation, or requests the callback at once. When offline, only
		// the toast appears.
		Boolean isInternetPresent = NetConnection.isConnection(getApplicationContext());

		if (isInternetPresent) {
			String sturl = NetConfig.MAIN_ME_MONEY;
			final String data = "id=" + SharpUtils.getUserId(this) + "&key="
					+ SharpUtils.getUserKey(this) + "&euid=" + euid;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The account fetch runs on this worker thread. The later steps go through
					// httpUtils callbacks and runOnUiThread for the dialogs.
					final String state1 = MyUtil.connServerForResult(sturl + "?" + data);
					if (!TextUtils.isEmpty(state1)) {
						try {
							JSONObject jsonObject = new JSONObject(state1);
							String code3 = jsonObject.getString("code");
							// Code "99" opens the login screen, but parsing goes on. Without a
							// "data" object the getJSONObject below throws, and the catch ends the
							// flow.
							if (code3.equals("99")) {
								startActivity(new Intent(
										getApplicationContext(),
										MyLoginActivity.class));
							}
							JSONObject data1 = jsonObject.getJSONObject("data");
							money2 = data1.getString("money");
							RequestParams rp = new RequestParams();

							// 查询余额接口
							rp.addQueryStringParameter("uid",
									SharpUtils.getUserId(mContext));
							rp.addQueryStringParameter("key",
									SharpUtils.getUserKey(mContext));
							rp.addQueryStringParameter("type", "1");
							rp.addQueryStringParameter("eid", euid);
							httpUtils.send(HttpMethod.GET,
									NetConfig.INQUIREBALANCE, rp,
									new RequestCallBack<String>() {
										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {

											try {
												JSONObject jo = new JSONObject(
														responseInfo.result);
												int code = jo.getInt("code");
												if (code == 0) {
													// 获取剩余可咨询时长
													JSONObject data1 = jo
															.getJSONObject("data");
													final String duration = data1
															.getString("duration");
													String service = data1
															.optString("service");
													String pid = data1
															.getString("pid");
													// 判断服务类型
													String fuwu;
													// pid "0" selects the balance wording; any other pid
													// names the purchased service in the message.
													if ("0".equals(pid)) {
														fuwu = "您的余额还可咨询";
													} else {
														fuwu = "您所购买的"
																+ service
																+ "服务还可咨询";
													}

													// duration is in minutes. With pid "0": 5 shows the
													// recharge prompt, 45 the confirm dialog, 90 a
													// direct request. With pid "7", 5 skips the first
													// branch and shows the confirm dialog.
													if (Integer
															.parseInt(duration) < 10
															&& "0".equals(pid)) {
														final String s2 = fuwu;
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																createDialog(
																		s2
																				+ duration
																				+ "分钟，为了您的咨询体验请及时充值！",
																		"再看看",
																		"去充值",
																		new OnClickListener() {

																			@Override
																			public void onClick(
																					View v) {
																				Intent intentla = new Intent(
																						MainExpertActivity.this,
																						MeMoneyRechargeActivity.class);
																				Bundle bundle2 = new Bundle();
																				bundle2.putString(
																						"moneyhome",
																						money2);
																				intentla.putExtras(bundle2);
																				startActivity(intentla);
																				MainExpertActivity.this
																						.overridePendingTransition(
																								R.anim.in_from_left,
																								R.anim.out_from_right);
																				if (dialog != null)
																					dialog.dismiss();
																			}
																		});
															}
														});

													} else if (Integer
															.parseInt(duration) < 60) {// 小于1小时
														final String s2 = fuwu;
														runOnUiThread(new Runnable() {

															@Override
															public void run() {
																createTiShiDialog(
																		euid,
																		s2
																				+ duration
																				+ "分钟",
																		"取消",
																		"拨打",
																		new OnClickListener() {

																			@Override
																			public void onClick(
																					View v) {
																				// 拨打回拨接口
																				RequestParams params = new RequestParams();
																				params.addQueryStringParameter(
																						"uid",
																						SharpUtils
																								.getUserId(MainExpertActivity.this));
																				params.addQueryStringParameter(
																						"key",
																						SharpUtils
																								.getUserKey(MainExpertActivity.this));
																				params.addQueryStringParameter(
																						"euid",
																						euid);
																				// uid 呼叫访客id
																				// euid 专家ID
																				// key 呼叫访客key
																				String url = NetConfig.REQUESTEXPERT;
																				httpUtils
																						.send(HttpMethod.GET,
																								url,
																								params,
																								new RequestCallBack<String>() {

																									@Override
																									public void onSuccess(
																											ResponseInfo<String> responseInfo) {
																										try {
																											JSONObject jsonObject = new JSONObject(
																													responseInfo.result);
																											int code = jsonObject
																													.getInt("code");
																											// Only code 1 from the expert request starts the
																											// callback; any other code means the expert is not
																											// available and only a toast is shown.
																											if (code == 1) {
																												// 发起回拨
																												Telling(voipphone);
																											} else {
																												ToastUtils
																														.shortshow(
																																MainExpertActivity.this,
																																"专家不是在线状态");

																											}
																										} catch (JSONException e) {
																											e.printStackTrace();
																										}
																									}

																									@Override
																									public void onFailure(
																											HttpException e,
																											String s) {

																									}
																								});

																				// The confirm dialog is closed as soon as the
																				// request is sent, before the reply arrives.
																				if (dialog != null)
																					dialog.dismiss();
																			}
																		});
															}
														});

													} else if (Integer
															.parseInt(duration) >= 60) {// 达到1小时以上直接调用
														// 拨打回拨接口
														RequestParams params = new RequestParams();
														params.addQueryStringParameter(
																"uid",
																SharpUtils
																		.getUserId(MainExpertActivity.this));
														params.addQueryStringParameter(
																"key",
																SharpUtils
																		.getUserKey(MainExpertActivity.this));
														params.addQueryStringParameter(
																"euid", euid);
														// uid 呼叫访客id
														// euid 专家ID
														// key 呼叫访客key
														String url = NetConfig.REQUESTEXPERT;
														httpUtils
																.send(HttpMethod.GET,
																		url,
																		params,
																		new RequestCallBack<String>() {

																			@Override
																			public void onSuccess(
																					ResponseInfo<String> responseInfo) {
																				try {
																					JSONObject jsonObject = new JSONObject(
																							responseInfo.result);
																					int code = jsonObject
																							.getInt("code");
																					if (code == 1) {
																						Log.e("666666...",
																								"666666...");
																						// 发起回拨
																						Telling(voipphone);
																					} else {
																						ToastUtils
																								.shortshow(
																										MainExpertActivity.this,
																										"专家不是在线状态");
																					}
																				} catch (JSONException e) {
																					e.printStackTrace();
																				}
																			}

																			@Override
																			public void onFailure(
																					HttpException e,
																					String s) {

																			}
																		});

														// This branch creates no dialog of its own, so it
														// dismisses whatever the shared dialog field holds
														// at that moment.
														if (dialog != null)
															dialog.dismiss();
													}
												} else {
													// A non-zero code from the balance query ends the
													// flow and shows a toast with the code.
													ToastUtils
															.shortshow(
																	MainExpertActivity.this.mContext,
																	"请求失败！" + code);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onFailure(
												HttpException e, String s) {

										}
									});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				// Builds a callback request with the logged-in user's name from SharpUtils as
				// caller and the expert's phone as called party, and sends it asynchronously.
				// Error code 200 in the listener shows the callback notice; any other code shows a
				// toast with it. Exceptions are only logged.
				private void Telling(String voipphone) {
					// 调用ECVoIPCallManager接口方法发起回拨请求
					try {
						// 1 构建CallBackEntity对象并设置相关属性
						// 2 调用makeCallBack方法发送回拨请求
						final ECVoIPCallManager.CallBackEntity callBackEntity = new ECVoIPCallManager.CallBackEntity();
						// 主叫
						callBackEntity.caller = SharpUtils
								.getUserName(MainExpertActivity.this);
						callBackEntity.callerSerNum = "01012345678";
						// 被叫填写专家话机号或者手机号码
						callBackEntity.called = voipphone;
						callBackEntity.calledSerNum = "01012345678";
						// 调用ECVoIPCallManager接口方法发起回拨请求（异步接口）
						ECVoIPCallManager callManager = ECDevice
								.getECVoIPCallManager();
						callManager.makeCallBack(callBackEntity,
								new ECVoIPCallManager.OnMakeCallBackListener() {
									@Override
									public void onMakeCallback(ECError error,
											String caller, String called) {
										Log.e("error.errorCode.......",
												error.errorCode + "");
										if (error.errorCode == 200) {// 呼叫电话成功
											Log.e("666666...", "77777777777777");
											huiboDialog("马上会有一个系统号码拨打您的手机,\n请及时接听...");
										} else {
											Log.e("666666...",
													"很遗憾呼叫失败!请尝试重新拨打 错误码:");
											ToastUtils
													.longshow(
															MainExpertActivity.this,
															"很遗憾呼叫失败!请尝试重新启动APP 错误码:"
																	+ error.errorCode);
											Log.e("ECSDK_Demo",
													"make callback error ["
															+ error.errorCode
															+ "]");
										}
									}
								});
					} catch (Exception e) {
						Log.e("eeeeeeeeeeeeee...", e.getMessage());
					}
				}
			}).start();

		} else {

			Toast.makeText(getApplicationContext(), "请您检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

}
