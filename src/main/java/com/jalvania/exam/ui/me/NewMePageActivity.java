/*
 * Shows the signed-in user's profile page: balance, avatar, name, age, grade, sex icon, an unread
 * marker and a prompt to complete the profile. Each onResume fetches the balance on a worker
 * thread, which passes the raw response to the handler so it is parsed on the main thread. It also
 * fetches the profile through xUtils, whose callback fills the views and copies the fields into
 * the "user_info" preferences. The unread marker is recomputed from InfoListDao in onCreate,
 * onRestart and when the ACTION_1 broadcast arrives. The receiver is registered in onResume and
 * unregistered in onPause, so those two calls must stay paired.
 */
package com.jalvania.exam.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.model.SchoolEntity;
import com.jalvania.exam.model.UserPage;
import com.jalvania.exam.model.UserPagebase;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.ui.expert.utils.InfoListDao;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.find.MyTestActivity;
import com.jalvania.exam.ui.find.NewUserInfoActivity;
import com.jalvania.exam.ui.find.TestSettingActivity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.topic.MyTopicActivity;
import com.jalvania.exam.utils.SPutils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMePageActivity extends UnTintBaseActivity implements View.OnClickListener {

	private ImageView unread;
	private HttpUtils httpUtils;
	private TextView tvName;
	private RelativeLayout head_image_re;
	private CircleImageView mRing;
	private TextView money;
	private RelativeLayout purse, dingdan;
	private String shareUrl;
	ImageView sex_iv;
	RelativeLayout wanshan_re;
	TextView age_tv, grade_tv;
	private UserPage date;
	private String content, titleName;
	SharedPreferences.Editor editor;

	/**
	 * Created while the activity is built on the main thread, so messages posted from the balance
	 * thread run on the main thread and may touch views. Only what == 1 is handled: msg.obj must
	 * be the response text, and its "data" object supplies "money", e.g. data {"money":"12.5"}
	 * shows 余额￥12.5.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					String data1 = null;
					JSONObject json;
					json = new JSONObject((String) msg.obj);
					json.getString("code");
					data1 = json.getString("data");
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("code", json.getString("code"));

					// getString returns the text "null" when data is JSON null, so that case
					// leaves the balance label as it was; any JSON error is only logged.
					if (!data1.equals("null")) {
						json = new JSONObject(data1);
						money.setText("余额￥" + json.getString("money"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmepage);
		addQZoneQQPlatform();
		addWeiXinPlatform();
		httpUtils = new HttpUtils();
		// Expiry 0 turns off the xUtils GET response cache, so each profile request goes to the
		// server.
		httpUtils.configCurrentHttpCacheExpiry(0);
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Shared editor for the "user_info" preferences; getInfo stages the profile fields on it
		// and commits them together.
		editor = sharedPreferences.edit();
		content = SharpUtils.getAppInfoContent(this);
		titleName = SharpUtils.getAppInfoTitle(this);
		shareUrl = SharpUtils.getAppInfoShareurl(this);
		initView();
		InfoListDao dao = new InfoListDao(this);
		String mm = dao.updatetotall(SharpUtils.getUserName(this));
		// A non-null count must be a decimal integer string; any value above zero shows the
		// marker, while null or 0 hides it without freeing its space.
		if (mm != null && Integer.parseInt(mm) > 0) {
			unread.setVisibility(View.VISIBLE);
		} else {
			unread.setVisibility(View.INVISIBLE);
		}
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_name);
		unread = (ImageView) findViewById(R.id.iv_expert_unread);
		mRing = (CircleImageView) findViewById(R.id.ring);
		head_image_re = (RelativeLayout) this.findViewById(R.id.head_image_re);
		money = (TextView) findViewById(R.id.tv_yue);
		purse = (RelativeLayout) findViewById(R.id.rl_money);
		dingdan = (RelativeLayout) findViewById(R.id.rl_dingdan);
		sex_iv = (ImageView) this.findViewById(R.id.sex_iv);
		age_tv = (TextView) this.findViewById(R.id.age_tv);
		grade_tv = (TextView) this.findViewById(R.id.grade_tv);
		wanshan_re = (RelativeLayout) this.findViewById(R.id.wanshan_re);
		// Each id passed here must be a RelativeLayout in this layout, since setListener casts the
		// found view.
		setListener(R.id.settingBackIcon);
		setListener(R.id.message);
		setListener(R.id.topic);
		setListener(R.id.consult);
		setListener(R.id.rl_money);
		setListener(R.id.rl_dingdan);
		setListener(R.id.rl_cpdx);
		setListener(R.id.rl_ceping);
		setListener(R.id.wanshan_re);
	}

	@Override
	protected void onResume() {
		super.onResume();
		RequestMoney();
		shareConten1(content, titleName, shareUrl);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_1);
		intentFilter.addAction(ACTION_2);
		// Registered on each resume and undone in onPause, so the marker only updates from
		// broadcasts while the page is in the foreground.
		registerReceiver(broadcastReceiver, intentFilter);
		// Profile loading, and the avatar row's click listener, are set up only when
		// isNotUidAndKey returns true.
		if (SharpUtils.isNotUidAndKey(NewMePageActivity.this)) {
			initData();
		}
		// SOURCE keeps the downloaded image data on disk; dontAnimate sets the image straight into
		// the circular view without a transition.
		Glide.with(this).load(SharpUtils.getUserAvatar(this)).placeholder(R.drawable.touxiang) // 缓存
				.dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mRing);
	}

	// 余额
	private void RequestMoney() {
		// The blocking request runs off the main thread; nothing is posted when there is no
		// connection or the response is empty, so the label keeps its previous text.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Boolean isInternetPresent = NetConnection.isConnection(getApplicationContext());
				if (isInternetPresent) {
					String sturl = NetConfig.MAIN_ME_MONEY;
					// Example: id 7 and key abc give MAIN_ME_MONEY?id=7&key=abc.
					String data = "id=" + SharpUtils.getUserId(mContext) + "&key=" + SharpUtils.getUserKey(mContext);
					String state = MyUtil.connServerForResult(sturl + "?" + data);

					if (!TextUtils.isEmpty(state)) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = state;
						handler.sendMessage(msg);
					}
				}
			}
		}).start();

	}

	public void setListener(int id) {
		RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(id);
		relativeLayout.setOnClickListener(this);
	}

	public void initData() {
		head_image_re.setOnClickListener(this);
		getInfo();
	}

	private void getInfo() {
		String userId = SharpUtils.getUserId(getApplicationContext());
		String userKey = SharpUtils.getUserKey(getApplicationContext());
		String data = "id=" + userId + "&key=" + userKey;
		// No '?' is added here, unlike the balance request, so NetConfig.PAGE must already end
		// with the query separator.
		String url = NetConfig.PAGE + data;
		httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					int code = jsonObject.getInt("code");
					// Code 0 carries a profile, code 99 clears stored user info and opens the
					// login screen, and other codes are ignored.
					if (code == 0) {
						UserPage userPage = parseJson(responseInfo.result);
						if (userPage != null) {
							if (!TextUtils.isEmpty(userPage.getSex())) {
								// "1" picks the male icon and any other non-empty value the female
								// icon; an empty sex leaves the icon unchanged.
								sex_iv.setImageResource((userPage.getSex().equals("1") ? R.drawable.manselect : R.drawable.womanselect));
							}
							// Registers the push alias as "zzh_" plus the user id, e.g. id 42
							// gives zzh_42; the result callback does nothing.
							JPushInterface.setAlias(NewMePageActivity.this, "zzh_" + userPage.getId(), new TagAliasCallback() {
								@Override
								public void gotResult(int i, String s, Set<String> set) {

								}
							});
							age_tv.setText(userPage.getAge() + "岁");
							grade_tv.setText(userPage.getLevelname());

							tvName.setText(userPage.getChildname());
							editor.putString("name", userPage.getName());
							editor.putString("user_age", userPage.getAge());
							editor.putString("childname", userPage.getRealname());
							SharpUtils.setUserAvatar(NewMePageActivity.this, userPage.getAvatar());
							editor.putString("classes", userPage.getGrade());
							// Stored as province·city, e.g. province A and city B give A·B.
							editor.putString("area", userPage.getProvince() + "·" + userPage.getCity());
							editor.putString("birthday_1", userPage.getBirthday());
							editor.putString("levelname", userPage.getLevelname());
							SchoolEntity se = userPage.getSchoolinfo();
							if (se != null) {
								editor.putString("school", se.getSchoolname());
								editor.putString("pid", se.getPid());
								editor.putString("cid", se.getCid());
								editor.putString("sid", se.getSid());
								ArrayList<Integer> list = se.getGrades();
								if (list != null && !list.isEmpty()) {
									// Stores the school's highest and lowest grade numbers, e.g.
									// grades [3, 1, 6] give max 6 and min 1; these are written
									// through SPutils, not the pending editor.
									SPutils.put(getApplicationContext(), "user_info", "max", Collections.max(list));
									SPutils.put(getApplicationContext(), "user_info", "min", Collections.min(list));
								}
							} else {
								// With no school info the school keys are blanked, so values from
								// an earlier response do not remain.
								editor.putString("school", "");
								editor.putString("pid", "");
								editor.putString("cid", "");
								editor.putString("sid", "");

							}
							editor.putString("level", userPage.getLevel());
							editor.putString("sex", userPage.getSex());
							// commit writes synchronously on the main thread, after all fields are
							// staged.
							editor.commit();
							// The complete-profile prompt is hidden only when all eight text
							// fields are non-empty and school info is present; any gap shows it.
							if (!TextUtils.isEmpty(userPage.getSex()) && !TextUtils.isEmpty(userPage.getName())
									&& !TextUtils.isEmpty(userPage.getRealname()) && !TextUtils.isEmpty(userPage.getAge())
									&& !TextUtils.isEmpty(userPage.getGrade()) && !TextUtils.isEmpty(userPage.getLevelname())
									&& !TextUtils.isEmpty(userPage.getProvince()) && !TextUtils.isEmpty(userPage.getCity())
									&& userPage.getSchoolinfo() != null) {
								wanshan_re.setVisibility(View.GONE);
							} else {
								wanshan_re.setVisibility(View.VISIBLE);
							}
						}
					} else if (code == 99) {
						SharpUtils.clearUserInfo(NewMePageActivity.this);
						startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
						overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}

		});
	}

	/**
	 * Parses the whole response with Gson and keeps its data object in the date field, which is
	 * returned. An empty response shows a toast, and an empty or failed parse returns whatever
	 * date held before, which is null until a parse succeeds.
	 */
	final UserPage parseJson(String httpResult) {
		try {
			if (!TextUtils.isEmpty(httpResult)) {
				Gson gson = new Gson();
				UserPagebase userPage = gson.fromJson(httpResult, UserPagebase.class);
				date = userPage.getData();
			} else {
				Toast.makeText(getApplicationContext(), "请求数据为空", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return date;
	}

	public static final String ACTION_1 = "com.example.unread";
	public static final String ACTION_2 = "com.qwe";
	/**
	 * Only ACTION_1 triggers a recount of unread items; other actions in the filter pass through
	 * with no effect.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 当有广播时会相应的处理
			if (intent.getAction().equals(ACTION_1)) {
				InfoListDao dao = new InfoListDao(NewMePageActivity.this);
				String mm = dao.updatetotall(SharpUtils.getUserName(NewMePageActivity.this));
				if (mm != null && Integer.parseInt(mm) > 0) {
					unread.setVisibility(View.VISIBLE);
				} else {
					unread.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Branches on the clicked view's id; ids with no case are ignored.
		switch (view.getId()) {
		case R.id.settingBackIcon:// 设置
			startActivity(new Intent(getApplicationContext(), SettingActivity.class));
			break;
		case R.id.iv_message:// 消息
			MeMessageActivity.actionStart(this);
			break;
		case R.id.topic:// 我的话题
			MyTopicActivity.actionStart(this);
			break;
		case R.id.message:// 我的消息
			startActivity(new Intent(getApplicationContext(), MyMessageActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		// The avatar row and the complete-profile row both open the user-info editor; the avatar
		// row only gets clicks after initData has run.
		case R.id.head_image_re:// 点击头像
		case R.id.wanshan_re:// 完善
			startActivity(new Intent(NewMePageActivity.this, NewUserInfoActivity.class));
			break;
		case R.id.consult:// 我的咨询
			NewMyConsultActivity.actionStart(this);
			break;
		case R.id.rl_ceping: // 我的测评
			startActivity(new Intent(this, MyTestActivity.class));
			break;
		case R.id.rl_dingdan: // 我的订单
			startActivity(new Intent(getApplicationContext(), MyOrderActivity.class));
			break;
		case R.id.rl_money: // 我的钱包
			startActivity(new Intent(getApplicationContext(), MeMoneyActivity.class));
			break;
		case R.id.rl_cpdx:// 测评定向
			startActivity(new Intent(this, TestSettingActivity.class));
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay matched.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Repeats the unread check from onCreate when the activity returns from being stopped,
		// since onCreate does not run again then.
		InfoListDao dao = new InfoListDao(this);
		String mm = dao.updatetotall(SharpUtils.getUserName(this));
		if (mm != null && Integer.parseInt(mm) > 0) {
			unread.setVisibility(View.VISIBLE);
		} else {
			unread.setVisibility(View.INVISIBLE);
		}
	}
}
