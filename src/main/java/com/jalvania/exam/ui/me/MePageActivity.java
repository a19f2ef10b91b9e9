/*
 * Builds the profile home screen: a pull-to-zoom scroll view with a 16:9 header, clickable rows
 * that open other screens, a bottom share panel and an unread badge. onCreate installs the header,
 * zoom and content views and then looks up the widgets inside them. Each onResume registers a
 * broadcast receiver and reloads the avatar. When the stored-credential check passes, it also
 * fetches the profile over HTTP, fills the header and writes the fields into the user_info
 * preferences. onPause unregisters the receiver, so the two must stay paired. The badge reflects a
 * count read from a local DAO, refreshed in onCreate, onRestart and on the ACTION_1 broadcast.
 */
package com.jalvania.exam.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pulltozoomview.PullToZoomScrollViewEx;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.model.SchoolEntity;
import com.jalvania.exam.model.UserPage;
import com.jalvania.exam.model.UserPagebase;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.InfoListDao;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.main.UserInfoActivity;
import com.jalvania.exam.ui.topic.MyTopicActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.SPutils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主页面
 */
public class MePageActivity extends UnTintBaseActivity implements View.OnClickListener {
    /**
     * Broadcast action that makes the receiver recount unread items; senders must use this exact
     * string.
     */
    public static final String ACTION_1 = "com.xiazdong";
    private SharedPreferences.Editor editor;
    private HttpUtils httpUtils;
    private TextView tvAge;
    private TextView tvName;
    private String result;
    private UserPage parseJson;
    private UserPage data;
    private TextView tvLevel;
    private TextView tvContent;
    private BitmapUtils bitmapUtils;
    private CircleImageView mRing;
    /**
     * Profile last returned by parseJson. It stays null until a parse succeeds, and the integral
     * row checks it before opening its screen.
     */
    private UserPage date;
    private RelativeLayout head_image_re;
    private ImageView yues_unread;

    private ImageView sexIv;
    private TextView gradeTv;
    private String content;
    private String titleName;
    private String shareUrl;
    private boolean isFirstRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mescrollview);
        // Must run before initView, because the header, zoom and content views installed here are
        // where initView finds its widgets.
        loadViewForCode();
        addQZoneQQPlatform();
        addWeiXinPlatform();
        httpUtils = new HttpUtils();
        // A cache expiry of zero keeps earlier GET responses from being reused, so each resume
        // asks the server for the current profile.
        httpUtils.configCurrentHttpCacheExpiry(0);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("user_info", MODE_PRIVATE);
        // One editor is shared with getInfo's callback, which stages many keys and commits them
        // together.
        editor = sharedPreferences.edit();

        content = SharpUtils.getAppInfoContent(this);
        titleName = SharpUtils.getAppInfoTitle(this);
        shareUrl = SharpUtils.getAppInfoShareurl(this);
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        initView();

        yues_unread.setVisibility(View.GONE);
        InfoListDao dao = new InfoListDao(MePageActivity.this);
        // The DAO returns the count as a string, which must parse as an integer. A null value, or
        // a value of zero or less, hides the badge.
        String mm = dao.updatetotall(SharpUtils.getUserName(MePageActivity.this));
        if (mm != null && Integer.parseInt(mm) > 0) {
            unread.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // when the count changes.
            unread.setVisibility(View.INVISIBLE);
        }

    }

    private PullToZoomScrollViewEx scrollView;
    private PopupWindow mPopupWindow;

    private void initView() {
        // These widgets live in the scroll view's pull root, so they are looked up there rather
        // than through the activity.
        tvName = (TextView) scrollView.getPullRootView().findViewById(R.id.tv_name);
        tvAge = (TextView) scrollView.getPullRootView().findViewById(R.id.tv_age);
        tvLevel = (TextView) scrollView.getPullRootView().findViewById(R.id.tv_Level);
        tvContent = (TextView) scrollView.getPullRootView().findViewById(R.id.tv_content);
        unread = (ImageView) scrollView.getPullRootView().findViewById(R.id.iv_expert_unread);
        mRing = (CircleImageView) scrollView.getPullRootView().findViewById(R.id.ring);
        yues_unread = (ImageView) scrollView.getPullRootView().findViewById(R.id.yues_unread);
        head_image_re = (RelativeLayout) scrollView.getPullRootView().findViewById(R.id.head_image_re);
        sexIv = (ImageView) scrollView.getPullRootView().findViewById(R.id.sex_iv);
        gradeTv = (TextView) scrollView.getPullRootView().findViewById(R.id.tv_grade);

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int heightPixels = localDisplayMetrics.heightPixels;
        int mScreenWidth = localDisplayMetrics.widthPixels;

        // The header height is 9/16 of the screen width. For a 1080-pixel-wide screen, 1080 / 16 =
        // 67.5, times 9 is 607.5, and the int cast gives 607.
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        scrollView.setHeaderLayoutParams(localObject);
        scrollView.setZoomEnabled(true);
        scrollView.setParallax(false);
        // Each id passed here must be a RelativeLayout in the inflated views, because setListener
        // casts to that type.
        setListener(R.id.settingBackIcon);
        setListener(R.id.message);
        setListener(R.id.topic);
        setListener(R.id.consult);
        setListener(R.id.money);
        setListener(R.id.integral);
        setListener(R.id.share);
        setListener(R.id.rl_service);
        setListener(R.id.settingFeedBackLayout);
        setListener(R.id.shop_re);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The share content is handed over again on every resume, using the values read once in
        // onCreate.
        shareConten1(content, titleName, shareUrl);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_1);
        intentFilter.addAction(ACTION_2);
        // Registered on every resume and unregistered in onPause. The filter also accepts
        // ACTION_2, but onReceive only acts on ACTION_1.
        registerReceiver(broadcastReceiver, intentFilter);
        // The profile is fetched only when SharpUtils.isNotUidAndKey returns true; otherwise the
        // header keeps what it last showed.
        if(SharpUtils.isNotUidAndKey(this)) {
            initData();
        }
        // The avatar shows the placeholder until the image loads. SOURCE disk caching stores the
        // downloaded original so later resumes can reuse it.
        Glide.with(this).load(SharpUtils.getUserAvatar(this)).placeholder(R.drawable.touxiang).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mRing);
    }

    //注册监听的控件
    public void setListener(int id) {
        // A missing id or a view of another type here fails at startup, either as a null
        // dereference or as a ClassCastException.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(id);
        relativeLayout.setOnClickListener(this);
    }

    public void initData() {
        // The head and content listeners are attached only here, so those two areas respond to
        // taps only after initData has run once.
        head_image_re.setOnClickListener(this);
        tvContent.setOnClickListener(this);
        // 判断网络连接是否正常
        if (NetConnection.isConnection(this)) {
            getInfo();
        } else {
            createNetDialog("网络连接错误,请检查网络", "是");
        }
    }

    //获取基本信息
    private void getInfo() {
        String userId = SharpUtils.getUserId(getApplicationContext());
        String userKey = SharpUtils.getUserKey(getApplicationContext());
        // The id and key are joined without URL encoding. For example, id 12 and key ab give
        // "id=12&key=ab", which is appended to NetConfig.PAGE.
        String data = "id=" + userId + "&key=" + userKey;

        String url = NetConfig.PAGE + data;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Code 0 means success, and only then is the body parsed into the profile.
                    if (jsonObject.getInt("code") == 0) {
                        UserPage userPage = parseJson(responseInfo.result);
                        if (userPage != null) {
                            tvName.setText(userPage.getChildname());
                            tvAge.setText(userPage.getAge() + " 岁");
                            // These puts only stage values; nothing is persisted until the commit
                            // below.
                            editor.putString("name", userPage.getChildname());// 孩子昵称
                            editor.putString("user_age", userPage.getAge());// 年龄
                            editor.putString("childname", userPage.getRealname());// 真实姓名
                            editor.putString("classes", userPage.getGrade());// 孩子所在年级
                            // Province and city are concatenated with no separator before being
                            // stored as one value.
                            editor.putString("area", userPage.getProvince() + userPage.getCity());// 所在城市
                            editor.putString("birthday_1", userPage.getBirthday());// 出生年月
                            editor.putString("levelname", userPage.getLevelname());// 年级
                            SchoolEntity schoolEntity = userPage.getSchoolinfo();
                            // School keys are written only when school info is present; otherwise
                            // the values stored earlier stay in place.
                            if (schoolEntity != null) {
                                editor.putString("school", schoolEntity.getSchoolname());// 学校名称
                                editor.putString("pid", schoolEntity.getPid());// 省级ID
                                editor.putString("cid", schoolEntity.getCid());// 市级ID
                                editor.putString("sid", schoolEntity.getSid());// 区级ID
                                ArrayList<Integer> grades = schoolEntity.getGrades();
                                if (grades != null && !grades.isEmpty()) {
                                    // SPutils writes the grade bounds to the same user_info file,
                                    // separately from the editor. For grades [3, 1, 5], it stores
                                    // max 5 and min 1.
                                    SPutils.put(getApplicationContext(), "user_info", "max", Collections.max(grades));
                                    SPutils.put(getApplicationContext(), "user_info", "min", Collections.min(grades));
                                }
                            }
                            editor.putString("level", userPage.getLevel());// 年级ID
                            editor.putString("sex", userPage.getSex());// 性别
                            // commit writes synchronously on the UI thread before the views are
                            // updated.
                            editor.commit();
                            // Sex "1" shows the male icon, and any other value shows the female
                            // one. getSex must not return null here.
                            if (userPage.getSex().equals("1")) {
                                sexIv.setImageResource(R.drawable.manselect);
                            } else {
                                sexIv.setImageResource(R.drawable.womanselect);
                            }
                            gradeTv.setText(userPage.getLevelname());
                            // An empty level name hides the grade label entirely instead of
                            // showing a blank.
                            if (TextUtils.isEmpty(userPage.getLevelname())) {
                                gradeTv.setVisibility(View.GONE);
                            } else {
                                gradeTv.setVisibility(View.VISIBLE);
                            }
                            tvLevel.setText(userPage.getuLevel());
                            String text = userPage.getCommonsense();
                            // The field is reassigned to the view found through the activity
                            // before the common-sense text is set.
                            tvContent = (TextView) findViewById(R.id.tv_content);
                            tvContent.setText(text);
                        }
                    } else if (jsonObject.getInt("code") == 99) {
                        SharpUtils.clearUserInfo(MePageActivity.this);
                        startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures give the user no feedback and change nothing.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Parses the full response into the wrapper type and returns its data part. As a side effect,
     * the result is stored in the date field.
     */
    private UserPage parseJson(String result) {
        try {
            if (!TextUtils.isEmpty(result))

            {
                Gson gson = new Gson();
                UserPagebase userPage = gson.fromJson(result, UserPagebase.class);
                date = userPage.getData();
            } else {
                // An empty body shows a toast and returns whatever date already held: an earlier
                // profile, or null.
                Toast.makeText(getApplicationContext(), "请求数据为空", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A parse error returns null, but date keeps its previous value.
            e.printStackTrace();
            return null;
        }
        return date;
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the page rows and the buttons inside the share popup, since the
        // popup's views also register this activity.
        switch (v.getId()) {
            //设置
            case R.id.settingBackIcon:
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                break;
            //消息
            case R.id.iv_message:
                MeMessageActivity.actionStart(MePageActivity.this);
                break;
            //我的话题
            case R.id.topic:
                MyTopicActivity.actionStart(MePageActivity.this);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                break;
            //消息
            case R.id.message:
                MeMessageActivity.actionStart(MePageActivity.this);
                // The new screen slides in from the right, mirroring the animation used when the
                // message screen is closed.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);

                break;
            // 进入个人详情
            case R.id.head_image_re:
                // An empty string is passed as the second argument to the user-info screen.
                UserInfoActivity.goNextPerfectUserInfo(this, "");
                break;
            //我的留言板
            case R.id.tv_content:
                startActivity(new Intent(getApplicationContext(), MyMessageActivity.class));
                break;
            //我的咨询
            case R.id.consult:
                NewMyConsultActivity.actionStart(MePageActivity.this);
                break;
            //我的-悦币
            case R.id.money:
                Intent itmoney;
                // When the stored user-event flag is "1", it is reset before the money screen
                // opens. Both paths open the screen.
                if("1".equals(SharpUtils.getUserEvent(this))) {
                    SharpUtils.setUserEvent(this);

                }
                itmoney= new Intent();
                itmoney.setClass(MePageActivity.this, MeMoneyActivity.class);
                startActivity(itmoney);
                break;
            //我的-积分
            case R.id.integral:
                // The integral screen opens only after a profile has been parsed; otherwise a
                // toast reports a request error.
                if (date != null) {
                    Intent it = new Intent(getApplicationContext(), IntegralActivity.class);
                    startActivity(it);
                } else {
                    Toast.makeText(getApplicationContext(), "数据请求异常", Toast.LENGTH_SHORT).show();
                }
                break;
            //分享
            case R.id.share:
                initUmentShare();
                break;
            //我的-只子服务
            case R.id.rl_service:
                startActivity(new Intent(getApplicationContext(), ZhiZiSerActivity.class));
                break;
            case R.id.shop_re:
                startActivity(new Intent(MePageActivity.this, MeServiceActivity.class));
                break;
            //意见反馈
            case R.id.settingFeedBackLayout:
                startActivity(new Intent(MePageActivity.this, SubmitFeedbackActivity.class));
                break;
            // 微信好友
            case R.id.wechat:
                // The fast-click guard drops rapid repeat taps so one share is not posted several
                // times.
                if (!MyUtil.isFastClick()) {
                    performShare(SHARE_MEDIA.WEIXIN);
                }
                break;
            // 朋友圈
            case R.id.wechat_circle:
                if (!MyUtil.isFastClick()) {
                    performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            // qq好友
            case R.id.qq:
                if (!MyUtil.isFastClick()) {
                    performShare(SHARE_MEDIA.QQ);
                }
                break;
        }
    }

    private SocializeListeners.SnsPostListener msListener = null;

    //分享到第三方平台
    private void performShare(SHARE_MEDIA platform) {
        // A fresh listener is made for each share. On completion, it dismisses the popup and
        // unregisters itself, so listeners do not pile up on the controller.
        msListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // mPopupWindow is set here because the share buttons exist only inside the popup
                // that initPopupWindow creates.
                mPopupWindow.dismiss();
                mController.unregisterListener(msListener);
            }
        };


        mController.registerListener(msListener);
        mController.postShare(this, platform, msListener);
    }

    //弹出分享面板
    private void initUmentShare() {
        initPopupWindow();
    }

    //弹出放分享的页面
    private void initPopupWindow() {
        // A new popup view is inflated on each open, with this activity as the click handler for
        // the three share targets.
        View rootView = LayoutInflater.from(this).inflate(R.layout.share_custom_board, null);
        rootView.findViewById(R.id.wechat).setOnClickListener(this);
        rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
        rootView.findViewById(R.id.qq).setOnClickListener(this);
        rootView.findViewById(R.id.iv_quxiao).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Tapping the area identified as view also dismisses the panel, giving the panel an extra
        // close target besides the cancel button.
        rootView.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable lets the popup close on an outside touch
        // or the back key.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        // The panel is anchored to the bottom of the window at full width.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This balances the registration in onResume; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(broadcastReceiver);
    }

    private ImageView unread;
    //广播接受收消息
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action, including ACTION_2, is ignored.
            if (intent.getAction().equals(ACTION_1)) {
                InfoListDao dao = new InfoListDao(MePageActivity.this);
                String mm = dao.updatetotall(SharpUtils.getUserName(MePageActivity.this));
                // This uses the same rule as onCreate: a count that parses above zero shows the
                // badge, and anything else hides it.
                if (mm != null && Integer.parseInt(mm) > 0) {
                    unread.setVisibility(View.VISIBLE);
                } else {
                    unread.setVisibility(View.INVISIBLE);

                }
            }
        }
    };
    public static final String ACTION_2="com.qwe";
    @Override
    protected void onRestart() {
        super.onRestart();
        // The count is read again whenever the activity returns from the stopped state, because
        // the stored count may have changed while it was hidden.
        InfoListDao dao = new InfoListDao(MePageActivity.this);
        String mm = dao.updatetotall(SharpUtils.getUserName(MePageActivity.this));
        if (mm != null && Integer.parseInt(mm) > 0) {
            unread.setVisibility(View.VISIBLE);
        } else {
            unread.setVisibility(View.INVISIBLE);
        }
    }

    private void loadViewForCode() {
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        // The three views are inflated without a parent and then handed to the scroll view, which
        // places them in its header, zoom and content areas.
        View headView = LayoutInflater.from(this).inflate(R.layout.profile_head_view, null, false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.profile_zoom_view, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.profile_content_view, null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
    }
}
