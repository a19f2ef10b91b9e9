/*
 * Shows one expert's profile, loaded by the expert id passed in the launch extras, and starts paid
 * consultations with that expert. onCreate fetches the profile and a configuration record on
 * worker threads, and both replies come back through the main-thread handler, which fills the
 * views (readJson) and stores the price multiplier and prompt texts used later. Taps go through
 * LayoutClickListener: booking compares the user's balance with price times multiplier, and
 * calling runs checkmoney, which queries remaining minutes, checks that the expert is online and
 * requests a callback call. Urgent-booking messages go out over the chat SDK, and their status
 * comes back as ACTION_1 broadcasts whose handling shares the timer and mDialog fields with the
 * timer tasks.
 */
package com.jalvania.exam.ui.expert;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.InfoListDao;
import com.jalvania.exam.ui.expert.utils.MyService;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.me.MeMoneyRechargeActivity;
import com.jalvania.exam.ui.topic.ExpertTopicActivity;
import com.jalvania.exam.utils.AnimationLoader;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.StringUtils;
import com.jalvania.exam.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainExpertHomeActivity extends BaseActivity {

    /**
     * Clickable areas; initTextView gives each of them the same LayoutClickListener instance,
     * which dispatches on the view id.
     */
    private RelativeLayout back ;
    private RelativeLayout photo ;
    private RelativeLayout more ;
    private TextView name ;
    private TextView title;
    private TextView service ;
    private LinearLayout heart ;
    private TextView effect ;
    private TextView money ;
    private LinearLayout tell ;
    /**
     * Shows the introduction HTML built in readJson; kept invisible until that HTML has been
     * loaded.
     */
    private WebView introduce ;
    private ImageView home_photo;
    private LinearLayout background_home1;
    private RelativeLayout background_home2;
    private LinearLayout info;
    private LinearLayout yuyue;
    /**
     * Status icon; readJson swaps its image only for the offline ("3") and busy states and leaves
     * the layout's image for online ("1").
     */
    private ImageView online ;
    private String online1;
    /**
     * Expert id from the launch extras; stays null when the extra is absent. It is sent as id,
     * euid or eid in the profile, balance, minutes and online-check requests, and "0000" + id is
     * the chat session id.
     */
    private String id = null ;
    /**
     * money1 is the expert's price text from the profile; money2 is the user's balance from the
     * latest balance query, handed to the recharge screen as "moneyhome".
     */
    private String money1, money2;
    /**
     * text1, text2 and text3 are filled from the configuration reply (handler case 5). text2 is
     * the low-balance prompt for booking and text3 multiplies the price to give the required
     * balance; text3 stays 0 until that reply arrives.
     */
    private String text1;
    private String text2;
    private int text3;
    private ECChatManager manager;
    private ECMessage msg;
    /**
     * Set once in onCreate when user id, key and nickname are all stored; the heart and chat
     * buttons read it, while booking and calling re-read the stored id on each tap.
     */
    private Boolean IDKey = false;
    /**
     * Expert name, avatar URL and title copied from the profile in readJson and forwarded to the
     * topic, gift and chat screens; null until the profile loads.
     */
    private String teachernamne;
    private String teacheravatar;
    private String teachertitle;
    /**
     * Entry animation started on each dialog view built in this activity.
     */
    private AnimationSet mAnimIn;
    private String phone;
    /**
     * Full-size avatar URL from the profile's originavatar, handed to the photo viewer; null
     * before the profile loads.
     */
    private String teacherphoto = null;
    /**
     * Expert phone from the profile; it becomes the called party of the callback call made in
     * Telling.
     */
    private String voipphone;
    /**
     * One timer shared by the auto-dismiss tasks and the urgent-booking flow; every place that
     * schedules on it first cancels and purges the previous one, so only the newest task stays
     * pending.
     */
    private Timer timer;
    /**
     * Dialog for the urgent-booking status; created once in onResume and passed to loadDialog for
     * each status message, so the cancel buttons and broadcasts all act on the same instance.
     */
    private Dialog mDialog = null;
    /**
     * User's stored name, read once in onCreate and used as the greeting in the expert's reply and
     * fallback messages.
     */
    private String kehuname = null;
    /**
     * Action the receiver listens for; the chat button also sends it, without extras.
     */
    private String ACTION_1 = "com.xiazdong";
    private boolean isPlaying = false;
    private VideoView videoView;

    /**
     * Order of work: read the id, bind views, decide the login flag, then start the configuration
     * request (title) and the profile request; each answers through the handler, 5/6 and 1/2
     * respectively, in whichever order they finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_main_home);
        // Defaults to an empty string when no name is stored, so the greetings then begin directly
        // with the message text.
        kehuname = (String) SPutils.get(this, "user_info", "name", "");
        mAnimIn = AnimationLoader.getInAnimation(this);
        Intent intent = getIntent() ;
        Bundle bundle = intent.getExtras() ;
        // Without an "id" extra, id stays null and string concatenation sends the request as
        // "id=null".
        if (bundle!=null && bundle.containsKey("id")){
            this.id = bundle.getString("id");
        }
        // Views must be bound before the handler can call readJson on them; the introduction and
        // the three action areas start hidden.
        initTextView() ;

        //判断登录
        if (!TextUtils.isEmpty(SharpUtils.getUserId(this)) && !TextUtils.isEmpty(SharpUtils.getUserKey(this)) && StringUtils.isNotEmpty(SharpUtils.getUserNiName(this))) {
            // All three stored values must be non-empty; one missing value leaves IDKey false for
            // the life of this screen.
            IDKey = true;
        }
        // Runs its own network check and thread, independent of the profile request below.
        title();
        //判断是否联网
        Boolean isInternetPresent = NetConnection.isConnection(getApplicationContext());
        // Without a connection only a check-network toast is shown and the profile is never
        // requested; nothing retries it later.
        if (isInternetPresent==true){
            //初始化网络连接数据
            final String data = "id="+id;
            final String url = NetConfig.MAIN_EXPERT_HOME_MAIN;
            // The request runs on this worker thread; views are touched only by the handler on the
            // main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String ss = MyUtil.connServerForResult(url + "?" + data);
                    // An empty or null reply becomes message 2 (failure toast); anything else
                    // becomes message 1 carrying the raw JSON for readJson.
                    if (!TextUtils.isEmpty(ss)) {
                        Message msg = new Message() ;
                        msg.what = 1 ;
                        msg.obj = ss ;
                        handler.sendMessage(msg);
                    }else {
                        Message msg = new Message() ;
                        msg.what = 2 ;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }else {
            ToastUtils.shortshow(getApplicationContext(),"请您检查网络");
        }
    }
    /**
     * Fetches the configuration record with type=phone on a worker thread and posts it as handler
     * message 5, or message 6 on an empty reply. Case 6 calls title() again, so each empty reply
     * starts another request as long as the network check passes.
     */
    private void title() {
        //判断是否联网
        Boolean isInternetPresent = NetConnection.isConnection(getApplicationContext());
        if (isInternetPresent==true){
            final String sturl = NetConfig.MAIN_EXPERT_IOSGETCONFIG;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String statetitle = MyUtil.connServerForResult(sturl + "?type=phone");
                    if (!TextUtils.isEmpty(statetitle)) {
                        Message msg = new Message() ;
                        msg.what = 5 ;
                        msg.obj = statetitle ;
                        handler.sendMessage(msg);
                    }else {
                        Message msg = new Message() ;
                        msg.what = 6 ;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }else {
            ToastUtils.shortshow(getApplicationContext(),"请您检查网络");
        }
    }
    /**
     * Builds a two-button prompt into the shared dialog field so other code (listeners, MyTask)
     * can dismiss it. The left button only dismisses; the right button runs the caller's listener,
     * which is responsible for closing the dialog.
     */
    protected void createTiShiDialog(String message, String left, String right, View.OnClickListener onClickListener) {
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_my, null);
        dialog_view.startAnimation(mAnimIn);
        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);
        textView.setText(message);
        Button fou_button = (Button) dialog_view.findViewById(R.id.fou_button);
        fou_button.setText(left);
        Button go_login = (Button) dialog_view.findViewById(R.id.go_login);
        go_login.setText(right);
        dialog.setContentView(dialog_view);

        fou_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The right button gets the caller's listener as is; this method adds no dismissal to it.
        go_login.setOnClickListener(onClickListener);
        dialog.show();
    }
    /**
     * Drives the call flow on a worker thread: re-reads the user's balance (code "99" sends the
     * user to login), then asks for the remaining consultation minutes for this expert and picks a
     * path by duration and pid. Under 10 minutes on plain balance (pid "0") it offers recharge,
     * under 60 it asks for confirmation, 60 or more it proceeds at once. Each calling path first
     * checks that the expert is online (code 1) and then runs Telling.
     */
    private void checkmoney(final String voipphone) {
        //判断是否联网
        Boolean isInternetPresent = NetConnection.isConnection(getApplicationContext());
        if (isInternetPresent==true){
            final String sturl = NetConfig.MAIN_ME_MONEY;
            // User id and key identify the account; euid names the expert.
            final String data = "id=" + SharpUtils.getUserId(this) + "&key=" + SharpUtils.getUserKey(this) + "&euid=" + id;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String state1 = MyUtil.connServerForResult(sturl + "?" + data);
                    // Closes the progress that the call button opened, before the reply is
                    // examined and whatever it holds.
                    hideProgress();
                    if (!TextUtils.isEmpty(state1)) {
                        try {
                            JSONObject jsonObject = new JSONObject(state1);
                            String code = jsonObject.getString("code");
                            // Code "99" opens login and finishes this screen; no minutes query
                            // follows.
                            if (code.equals("99")) {
                                startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                                finish();
                                return;
                            }
                            // Balance is kept in money2 so the recharge screen opened from the
                            // low-minutes prompt can show it.
                            JSONObject data1 = jsonObject.getJSONObject("data");
                            money2 = data1.optString("money");
                            HttpUtils httpUtils = new HttpUtils();
                            // A cache expiry of 0 makes xUtils fetch a fresh reply each time, so
                            // the minutes reflect the current account.
                            httpUtils.configCurrentHttpCacheExpiry(0);
                            RequestParams rp = new RequestParams();
                            rp.addQueryStringParameter("uid", SharpUtils.getUserId(mContext));
                            rp.addQueryStringParameter("key", SharpUtils.getUserKey(mContext));
                            rp.addQueryStringParameter("type", "1");
                            rp.addQueryStringParameter("eid", id);
                            // uid, key, type "1" and eid go in the query string; the reply's data
                            // carries duration (minutes, as text), service and pid.
                            httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.INQUIREBALANCE, rp, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    try {
                                        JSONObject jo = new JSONObject(responseInfo.result);
                                        final int code = jo.getInt("code");
                                        if (code == 0) {
                                            JSONObject data = jo.getJSONObject("data");
                                            final String duration = data.getString("duration");
                                            String service = data.getString("service");
                                            String pid = data.getString("pid");
                                            String fuwu;
                                            // With pid "0" the message speaks of the remaining
                                            // balance; any other pid names the purchased service
                                            // in the message.
                                            if ("0".equals(pid)) {
                                                fuwu = "您的余额还可咨询";
                                            } else {
                                                fuwu = "您所购买的" + service + "服务还可咨询";
                                            }
                                            // Example: duration "5" with pid "0" gives the
                                            // recharge prompt; duration "5" with pid "12" skips
                                            // this branch and lands in the under-60 confirmation;
                                            // "45" confirms first; "90" goes straight to the
                                            // online check.
                                            if (Integer.parseInt(duration)<10&&"0".equals(pid)){
                                                final String fuwuMessage = fuwu;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The prompt joins the service text, the minutes and
                                                        // a recharge reminder; the right button opens the
                                                        // recharge screen with the balance as "moneyhome".
                                                        createDialog(fuwuMessage + duration + "分钟，为了您的咨询体验请及时充值！","再看看", "去充值", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Intent intentla = new Intent(MainExpertHomeActivity.this,
                                                                        MeMoneyRechargeActivity.class);
                                                                Bundle bundle2 = new Bundle();
                                                                bundle2.putString("moneyhome", money2);
                                                                intentla.putExtras(bundle2);
                                                                startActivity(intentla);
                                                                overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
                                                                if (dialog != null) {
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }else if (Integer.parseInt(duration)<60){
                                                // The confirmation shows the remaining minutes; only
                                                // its right button goes on to the online check and
                                                // the call.
                                                final String fuwuMessage = fuwu;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        createTiShiDialog(fuwuMessage + duration + "分钟", "取消", "拨打", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                //查询专家是否在线
                                                                HttpUtils hu = new HttpUtils();
                                                                hu.configCurrentHttpCacheExpiry(0);
                                                                RequestParams params = new RequestParams();
                                                                params.addQueryStringParameter("uid", SharpUtils.getUserId(MainExpertHomeActivity.this));
                                                                params.addQueryStringParameter("key", SharpUtils.getUserKey(MainExpertHomeActivity.this));
                                                                params.addQueryStringParameter("euid", id);
                                                                hu.send(HttpRequest.HttpMethod.GET, NetConfig.REQUESTEXPERT, params, new RequestCallBack<String>() {
                                                                    @Override
                                                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                                                        try {
                                                                            JSONObject jo = new JSONObject(responseInfo.result);
                                                                            final int code = jo.getInt("code");
                                                                            // Code 1 leads to the callback call; any other code
                                                                            // shows a not-online toast and no call is made.
                                                                            if (code == 1) {
                                                                                Telling(voipphone);
                                                                            } else {
                                                                                ToastUtils.shortshow(MainExpertHomeActivity.this, "专家不是在线状态");
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(HttpException e, String s) {

                                                                    }
                                                                });
                                                                // Closes the confirmation right after the check is
                                                                // sent; the online answer arrives later in the
                                                                // callback.
                                                                if (dialog != null) {
                                                                    dialog.dismiss();
                                                                }

                                                            }
                                                        });
                                                    }
                                                });
                                            }else if (Integer.parseInt(duration)>=60){
                                                //查询专家是否在线
                                                HttpUtils hu = new HttpUtils();
                                                // With 60 minutes or more left, no confirmation is
                                                // shown and the online check starts at once.
                                                hu.configCurrentHttpCacheExpiry(0);
                                                RequestParams params = new RequestParams();
                                                params.addQueryStringParameter("uid", SharpUtils.getUserId(MainExpertHomeActivity.this));
                                                params.addQueryStringParameter("key", SharpUtils.getUserKey(MainExpertHomeActivity.this));
                                                params.addQueryStringParameter("euid", id);
                                                hu.send(HttpRequest.HttpMethod.GET, NetConfig.REQUESTEXPERT, params, new RequestCallBack<String>() {
                                                    @Override
                                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                                        try {
                                                            JSONObject jo = new JSONObject(responseInfo.result);
                                                            final int code = jo.getInt("code");
                                                            if (code == 1) {
                                                                Telling(voipphone);
                                                            } else {
                                                                ToastUtils.shortshow(MainExpertHomeActivity.this, "专家不是在线状态");
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(HttpException e, String s) {

                                                    }
                                                });
                                                // No dialog is built on this path, so this closes
                                                // whatever the shared dialog field last held.
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }

                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // A failed minutes query shows a no-network toast; the
                                    // online-check callbacks have empty failure handlers, so a
                                    // failed check shows nothing.
                                    ToastUtils.shortshow(getApplicationContext(), "无网络");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // An empty balance reply shows a failure toast, posted to the UI thread
                        // because this code runs on the worker.
                        runOnUiThread(() -> ToastUtils.shortshow(getApplicationContext(),"失败"));
                    }
                }
                // Asks the VoIP manager for a callback call between the user's stored account name
                // and the expert's phone. The SDK answers in onMakeCallback, where error code 200
                // counts as success and opens the notice dialog, which MyTask closes after 3.5 s;
                // other codes show a toast with the code. Any exception thrown while setting up
                // the call is caught and dropped.
                private void Telling(String voipphone) {
                    try {
                        ECVoIPCallManager.CallBackEntity callBackEntity = new ECVoIPCallManager.CallBackEntity();
                        callBackEntity.caller = SharpUtils.getUserName(getApplication());// 主叫号码
                        callBackEntity.callerSerNum = "01012345678";// 主叫显号号码
                        callBackEntity.called = voipphone;
                        callBackEntity.calledSerNum = "01012345678";// 被叫显号号码
                        ECVoIPCallManager callManager = ECDevice.getECVoIPCallManager();
                        callManager.makeCallBack(callBackEntity, new ECVoIPCallManager.OnMakeCallBackListener() {
                            @Override
                            public void onMakeCallback(ECError error, String caller, String called) {
                                if(error.errorCode == 200){
                                    huiboDialog("马上会有一个系统号码拨打您的手机,\n"+ "请及时接听...");
                                }else{
                                    ToastUtils.longshow(MainExpertHomeActivity.this,"很遗憾呼叫失败!请尝试重新启动APP 错误码:"+error.errorCode);
                                    // Also logs the failing code, so a failed call can be traced
                                    // in logcat.
                                    Log.e("ECSDK_Demo", "make callback error [" + error.errorCode + " ]");
                                }
                            }
                        });
                    } catch (Exception e1) {

                    }
                }
            }).start();
        }else {
            ToastUtils.shortshow(getApplicationContext(),"请您检查网络");
        }
    }


    /**
     * Binds views and attaches one shared LayoutClickListener to every clickable area; the
     * introduction and the call, chat and booking areas stay hidden until readJson decides which
     * to show.
     */
    private void initTextView() {
        name = (TextView) findViewById(R.id.tv_expert_main_home_name);
        title = (TextView) findViewById(R.id.tv_expert_main_home_title);
        home_photo = (ImageView) findViewById(R.id.iv_expert_main_home_avatar);
        back = (RelativeLayout) findViewById(R.id.re_expert_main_back);
        photo = (RelativeLayout) findViewById(R.id.re_expert_photo);
        more = (RelativeLayout) findViewById(R.id.iv_tell_more_re);
        background_home2 = (RelativeLayout) findViewById(R.id.re_background_home2);
        service = (TextView) findViewById(R.id.tv_expert_main_home_service);
        effect = (TextView) findViewById(R.id.tv_expert_main_home_effect);
        money = (TextView) findViewById(R.id.tv_expert_main_home_money);
        online = (ImageView) findViewById(R.id.iv_expert_main_home_line);
        introduce = (WebView) findViewById(R.id.wv_expert_main_home_introduce);
        // Hidden until loadDataWithBaseURL in readJson has content to show.
        introduce.setVisibility(View.INVISIBLE);
        tell = (LinearLayout) findViewById(R.id.li_expert_main_tell);
        background_home1 = (LinearLayout) findViewById(R.id.re_background_home1);
        info = (LinearLayout) findViewById(R.id.li_expert_main_info);
        heart = (LinearLayout) findViewById(R.id.li_expert_main_heart);
        yuyue = (LinearLayout) findViewById(R.id.li_expert_main_yuyue);
        // Kept invisible, not gone, so the layout keeps their space until the online state is
        // known.
        tell.setVisibility(View.INVISIBLE);
        info.setVisibility(View.INVISIBLE);
        yuyue.setVisibility(View.INVISIBLE);
        LayoutClickListener listener = new LayoutClickListener();
        back.setOnClickListener(listener);
        photo.setOnClickListener(listener);
        info.setOnClickListener(listener);
        tell.setOnClickListener(listener);
        heart.setOnClickListener(listener);
        yuyue.setOnClickListener(listener);
        more.setOnClickListener(listener);
        background_home1.setOnClickListener(listener);
        background_home2.setOnClickListener(listener);
    }
    /**
     * 对话框
     *
     * @param title
     * @param message
     */
    public void createDialog(String title, String message) {
        // Builds a two-choice prompt from the wifitishi layout: "continue" dismisses and runs
        // checkmoney with the loaded phone, the other choice dismisses and sends the urgent
        // booking message. It uses a local dialog, not the shared field, so MyTask never closes
        // it.
        final Dialog dialog = new Dialog(this, R.style.CommonMyDialog);
        View dialog_view = this.getLayoutInflater().inflate(
                R.layout.wifitishi_dialog, null);
        dialog_view.startAnimation(mAnimIn);
        TextView tipTv = (TextView) dialog_view.findViewById(R.id.tip_title);
        TextView tvContinue = (TextView) dialog_view.findViewById(R.id.tv_continue);
        TextView tvJiajiyuyue = (TextView) dialog_view.findViewById(R.id.tv_jiajiyuyue);
        tipTv.setText(title);
        TextView contentTv = (TextView) dialog_view.findViewById(R.id.content_tv);
        contentTv.setText(message);
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkmoney(voipphone);
            }
        });
        tvJiajiyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendJIAJIYUYUE();
            }
        });
        dialog.setContentView(dialog_view);
        dialog.show();
    }

    //加急预约发出
    private void sendJIAJIYUYUE() {
        //判断网络是否可用
        if (NetConnection.isConnection(MainExpertHomeActivity.this)) {
            // Builds a text message with a fixed body; the details travel in the user-data JSON,
            // whose type value is what broadcastReceiver matches when status updates come back.
            try {
                msg = ECMessage
                        .createECMessage(ECMessage.Type.TXT);
                // The sender is the stored account name, the same value Telling uses as caller.
                msg.setForm(SharpUtils.getUserName(this));
                msg.setMsgTime(System.currentTimeMillis());
                //发送消息
                msg.setTo("0000" + id);
                msg.setSessionId("0000" + id);
                msg.setDirection(ECMessage.Direction.SEND);
                ECTextMessageBody msgBody = new ECTextMessageBody("加急预约");
                //消息内容预约
                JSONObject jo = new JSONObject();
                // status and msg go out empty; qid is the send time in milliseconds as text, and
                // avatar, name and phone come from the stored user info.
                jo.put("type", "urgentappointment");
                jo.put("avatar", SPutils.get(MainExpertHomeActivity.this, "user_info", "avatar", ""));
                jo.put("sessionid", "0000" + id);
                jo.put("username", SPutils.get(MainExpertHomeActivity.this, "user_info", "name", ""));
                jo.put("phone", SPutils.get(MainExpertHomeActivity.this, "user_info", "username", ""));
                jo.put("qid", System.currentTimeMillis() + "");
                jo.put("status", "");
                jo.put("msg", "");
                msg.setUserData(jo.toString());

                msg.setBody(msgBody);
                manager = ECDevice.getECChatManager();
                // onSendMessageComplete does not read error, so the same waiting steps follow
                // every completion.
                manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {
                    @Override
                    public void onSendMessageComplete(ECError error, ECMessage ecMessage) {
                        // Any pending task is cancelled before the new timer is created, so an
                        // older task cannot fire later.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                        timer = new Timer();
                        // MyTask fires after 2 s and dismisses the shared dialog field, not
                        // mDialog.
                        timer.schedule(new MyTask(), 2000);
                        // The waiting notice is shown through mDialog so the receive, accept and
                        // reply broadcasts can replace or close it.
                        loadDialog(mDialog, false, "小知子正在为您火速通知专家中,请您耐心等候~", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }

                    // Has no @Override, so it is just an extra method on the listener.
                    public void onComplete(ECError error) {
                    }
                });
            } catch (Exception e) {
                Log.e("ECSDK_Demo", "send message fail , e=" + e.getMessage());
            }
        } else {
            Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the current moment as text in the yyyy-MM-dd HH:mm:ss pattern, taken from the Date
     * created below.
     */
    private String getDate() {
        Calendar c = Calendar.getInstance();

        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH));
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) + 1);
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String min = String.valueOf(c.get(Calendar.MINUTE));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return format.format(date);
    }

    /**
     * Creates mDialog once and registers the receiver for ACTION_1 on every resume; onDestroy
     * unregisters it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Created only on the first resume, so later broadcasts and timer tasks keep using the
        // same instance.
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.CommonMyDialog);
            mDialog.dismiss();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_1);
        // Only this app's own broadcasts reach the receiver: from API 33 it is not exported, and
        // below that a sender must hold the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Main-thread side of the worker requests: 1 carries the profile JSON, 2 a profile failure, 5
     * the configuration JSON, 6 a configuration failure. Built with the no-argument constructor,
     * it is bound to the looper of the thread that creates the activity, the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    readJson((String) msg.obj);
                    break;
                case 2:
                    ToastUtils.shortshow(getApplicationContext(),"访问失败");
                    break;
                // Data that reads "null" leaves phone and the text fields unchanged, so text3
                // stays 0 if no configuration ever arrived; a missing key makes getString throw
                // and the rest are skipped.
                case 5:
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        String code = jsonObject.getString("code");
                        String data = jsonObject.getString("data");
                        Map map = new HashMap();
                        if (!data.equals("null")) {
                            JSONObject jsonObject1 = new JSONObject(data);
                            phone = jsonObject1.getString("phone");
                            text1 = jsonObject1.getString("text1");
                            text2 = jsonObject1.getString("text2");
                            text3 = jsonObject1.getInt("text3");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Retry: runs title() again, which starts a new request on a new thread.
                case 6:
                    title();
            }
        }
    };
    /**
     * Expects {"data":{...}} holding name, jname, sl, cl, money, phone, originavatar, introduce,
     * online and avatar. getString throws on any missing key; the catch then leaves every later
     * step undone, while views already set keep their new text.
     */
    private void readJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // data is read as a string and parsed again, so it may arrive either as a nested
            // object or as JSON text.
            String data1 = jsonObject.getString("data");
            JSONObject jsonObject1 = new JSONObject(data1);
            name.setText(jsonObject1.getString("name"));
            title.setText(jsonObject1.getString("jname"));
            service.setText(jsonObject1.getString("sl"));
            effect.setText(jsonObject1.getString("cl"));
            money.setText(jsonObject1.getString("money"));
            // money1 keeps the price as text; the booking check parses it with Double.parseDouble.
            money1 = jsonObject1.getString("money");
            voipphone = jsonObject1.getString("phone");
            // Logs the expert phone under the tag "shoujihao ".
            Log.i("shoujihao ",voipphone);
            teacherphoto = jsonObject1.getString("originavatar");
            introduce.setBackgroundColor(1);
            String ss = jsonObject1.getString("introduce");
            // Decodes entities by first dropping every '&' and then replacing the bare names:
            // "&lt;p&gt;" becomes "lt;pgt;" and then "<p>", while "&amp;" and "&nbsp;" are removed
            // entirely.
            ss = ss.replaceAll("&","");
            ss = ss.replaceAll("quot;","\"");
            ss = ss.replaceAll("lt;","<");
            ss = ss.replaceAll("gt;",">");
            ss = ss.replaceAll("nbsp;","");
            ss = ss.replaceAll("amp;","");
            // Wrapped in a font tag with color #FFF, then loaded as UTF-8 HTML with no base URL.
            ss = "<font color=#FFF>" +ss+"</font>";
            introduce.loadDataWithBaseURL(null, ss, "text/html", "utf-8",null);
            // Made visible only after the content has been loaded.
            introduce.setVisibility(View.VISIBLE);
            // online "1" shows call, chat and booking; "3" sets the offline icon, any other value
            // sets the busy icon, and both hide the call area with GONE.
            if (jsonObject1.getString("online").equals("1")){
                //在线
                yuyue.setVisibility(View.VISIBLE);
                info.setVisibility(View.VISIBLE);
                tell.setVisibility(View.VISIBLE);
            }else if (jsonObject1.getString("online").equals("3")){
                //离线
                online.setImageResource(R.drawable.iv_expert_main_top_off);
                tell.setVisibility(View.GONE);
                info.setVisibility(View.VISIBLE);
                yuyue.setVisibility(View.VISIBLE);
            }else {
                //忙碌
                online.setImageResource(R.drawable.iv_expert_main_top_busy);
                tell.setVisibility(View.GONE);
                info.setVisibility(View.VISIBLE);
                yuyue.setVisibility(View.VISIBLE);
            }
            // Kept for the topic, gift and chat screens that the click listener opens.
            teachernamne = jsonObject1.getString("name");
            teacheravatar = jsonObject1.getString("avatar");
            teachertitle = jsonObject1.getString("jname");
            // Glide loads the avatar, showing the default image while loading and on error;
            // DiskCacheStrategy.SOURCE caches the original download.
            Glide.with(this)
                    .load(jsonObject1.getString("avatar"))
                    .placeholder(R.drawable.main_moren)            //设置等待时显示的图片
                    .error(R.drawable.main_moren)                  //设置失败时显示的图片
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(home_photo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the callback notice in the shared dialog field and schedules MyTask after 3.5 s to
     * dismiss it, replacing any pending timer task first.
     */
    protected void huiboDialog(String message){
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_my1,null);
        dialog_view.startAnimation(mAnimIn);
        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);
        textView.setText(message);
        dialog.setContentView(dialog_view);
        dialog.show();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        timer.schedule(new MyTask(), 3500);
    }
    /**
     * Dismisses whatever the shared dialog field holds when it fires; runOnUiThread is needed
     * because a Timer runs its tasks on its own thread.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Dispatches each tap by view id. Login is judged in two ways: heart and chat use IDKey from
     * onCreate, while booking and calling re-read the stored user id at tap time.
     */
    private final class LayoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.re_expert_main_back:
                    // The transition is applied after finish() so the closing screen uses these
                    // animations.
                    finish();
                    overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
                    break;
                // The more button and both background areas open the same topic list, and only
                // when MyUtil.isFastClick() returns false.
                case R.id.iv_tell_more_re:
                    //点击没有多余地方的布局
                    if (!MyUtil.isFastClick()) {
                        ExpertTopicActivity.actionStart(MainExpertHomeActivity.this, id, teachernamne);
                    }
                    break;
                case R.id.re_background_home1:
                    //点击没有多余地方的布局
                    if (!MyUtil.isFastClick()) {
                        ExpertTopicActivity.actionStart(MainExpertHomeActivity.this, id, teachernamne);
                    }
                    break;
                case R.id.re_background_home2:
                    //点击没有多余地方的布局
                    if (!MyUtil.isFastClick()) {
                        ExpertTopicActivity.actionStart(MainExpertHomeActivity.this, id, teachernamne);
                    }
                    break;
                // teacherphoto is null until the profile loads, so an early tap passes null to the
                // photo screen.
                case R.id.re_expert_photo:
                    Intent intentphoto = new Intent(MainExpertHomeActivity.this,TeacherPhotoActivity.class);
                    Bundle bundlephoto = new Bundle();
                    bundlephoto.putString("teacherphoto", teacherphoto);
                    intentphoto.putExtras(bundlephoto);
                    startActivity(intentphoto);
                    break;
                case R.id.li_expert_main_heart:
                    Intent intentlheart ;
                    // Logged in: opens the gift screen with the expert id and avatar; otherwise
                    // shows the login prompt.
                    if (IDKey) {
                        intentlheart = new Intent(MainExpertHomeActivity.this,SendHeartActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("id",id);
                        bundle2.putString("teacheravatar", teacheravatar);
                        intentlheart.putExtras(bundle2);
                        startActivity(intentlheart);
                    } else {
                        // Uses the four-argument createDialog overload; its right-button listener
                        // opens login, finishes this screen and closes the shared dialog.
                        createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                                finish();
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
                case R.id.li_expert_main_yuyue:
                    //登录
                    String kehutext = (String) SPutils.get(MainExpertHomeActivity.this, "user_info", "id", "");
                    // An empty stored user id counts as not logged in.
                    if (TextUtils.isEmpty(kehutext)) {
                        createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                                finish();
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        final String sturl = NetConfig.MAIN_ME_MONEY;
                        // Booking re-reads the balance on a worker thread and compares it with
                        // price times text3. Example: price "2.5", text3 30, balance "50" gives 50
                        // < 75, so the text2 prompt offers recharge; a balance of "80" opens the
                        // booking screen.
                        final String data = "id="+ SharpUtils.getUserId(MainExpertHomeActivity.this)+"&key="+SharpUtils.getUserKey(MainExpertHomeActivity.this)+"&euid="+id;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike checkmoney, this path shows no progress and does not
                                // finish the screen on code "99".
                                String state1 = MyUtil.connServerForResult(sturl + "?" + data);
                                if (!TextUtils.isEmpty(state1)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(state1);
                                        String code = jsonObject.getString("code");
                                        // Code "99" opens login but does not return, so the checks
                                        // below still run on the same reply.
                                        if (code.equals("99")) {
                                            startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                                        }
                                        String data1 = jsonObject.getString("data");
                                        // Only code "0" with non-null data reaches the comparison;
                                        // other replies end without any message.
                                        if (!data1.equals("null")) {
                                            if (code.equals("0")) {
                                                JSONObject jsonObject1 = new JSONObject(data1);
                                                money2 = jsonObject1.getString("money");
                                                double a = Double.parseDouble(money2);
                                                double b = Double.parseDouble(money1);
                                                // If the configuration never arrived, text3 is 0 and
                                                // c is 0, so any non-negative balance passes.
                                                double c = b * text3;
                                                if (a < c) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The prompt text is text2 from the configuration;
                                                            // the right button opens recharge with the balance
                                                            // just read.
                                                            createDialog(text2, "再看看", "去充值", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    Intent intentla = new Intent(MainExpertHomeActivity.this,
                                                                            MeMoneyRechargeActivity.class);
                                                                    Bundle bundle2 = new Bundle();
                                                                    bundle2.putString("moneyhome", money2);
                                                                    intentla.putExtras(bundle2);
                                                                    startActivity(intentla);
                                                                    overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                        }
                                                    });
                                                } else {
                                                    //金额足够直接预约
                                                    ExportAppointmentActivity.actionStart(MainExpertHomeActivity.this, id);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "失败",Toast.LENGTH_SHORT).show());
                                }
                            }
                        }).start();
                    }
                    break;
                case R.id.li_expert_main_tell:
                    //登录
                    String kehutext1 = (String) SPutils.get(MainExpertHomeActivity.this, "user_info", "id", "");
                    // Calling needs a stored user id, then the record-audio permission, then a
                    // network connection, before checkmoney runs.
                    if (TextUtils.isEmpty(kehutext1)) {
                        createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                                finish();
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        //检查录音权限
                        boolean has_permission = (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, "com.privara.wisdom"));
                        // The permission is looked up by package name through
                        // PackageManager.checkPermission.
                        if (has_permission) {
                            if (NetConnection.isConnection(MainExpertHomeActivity.this)) {
                                // checkmoney hides this progress once the balance reply returns.
                                showProgress("查询账户信息中……");
                                checkmoney(voipphone);
                            } else {
                                ToastUtils.longshow(getApplicationContext(), "现在没有可用网络！");
                            }
                        } else {
                            // Without the permission the user is offered the settings screen
                            // instead of a call.
                            createDialog("为了保证您正常咨询，请您要勾选录音权限","取消","去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the system application settings list, where the user
                                    // can grant the permission.
                                    Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                    break;
                case R.id.li_expert_main_info:
                    // Chat: stops MyService, calls updatezunread for the "0000" + id session,
                    // broadcasts ACTION_1 and opens the chat screen with the expert's id, name,
                    // avatar and title.
                    if (IDKey) {
                        Intent stopintent = new Intent(MainExpertHomeActivity.this, MyService.class);
                        stopService(stopintent);
                        final InfoListDao dao = new InfoListDao(MainExpertHomeActivity.this);
                        dao.updatezunread("0000" + id);
                        Intent intent5 = new Intent();
                        intent5.setAction("com.xiazdong");
                        // Sent without a userdata extra, so this activity's own receiver ignores
                        // it.
                        sendBroadcast(intent5);
                        Intent intentlinfo =new Intent(MainExpertHomeActivity.this, MainActivity.class);
                        Bundle bundleinfo = new Bundle();
                        bundleinfo.putString("id", id);
                        bundleinfo.putString("teachernamne", teachernamne);
                        bundleinfo.putString("teacheravatar", teacheravatar);
                        bundleinfo.putString("teachertitle", teachertitle);
                        intentlinfo.putExtras(bundleinfo);
                        startActivity(intentlinfo);
                    }else {
                        createDialog("您还没有登录","再看看", "去登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                                finish();
                                overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 接收加急预约的状态通知
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Handles urgent-booking status carried as a userdata JSON in ACTION_1 broadcasts;
        // broadcasts without userdata are ignored. Status "receive" shows a waiting notice and
        // arms a 30 s fallback (MyTask1), "accept" cancels the timer and closes mDialog, and
        // "reply" cancels, closes and then shows the expert's message.
        @Override
        public void onReceive(Context context, Intent intent1) {
            String action = intent1.getAction();
            if (action.equals(ACTION_1)) {
                String name = intent1.getStringExtra("name");
                // jo.getString throws when type or status is absent, and the catch then drops the
                // whole broadcast.
                if (!TextUtils.isEmpty(intent1.getStringExtra("userdata"))) {
                    String userdata = intent1.getStringExtra("userdata");
                    try {
                        JSONObject jo = new JSONObject(userdata);
                        String type = jo.getString("type");
                        String status = jo.getString("status");
                        if ("urgentappointment".equals(type)) {
                            if ("receive".equals(status)) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer.purge();
                                    timer = null;
                                }
                                // The pending task is cancelled first, then mDialog shows the
                                // received notice with its own cancel button.
                                loadDialog(mDialog, true, "专家端已经接收到加急预约,请您耐心等候~", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                    }
                                });

                                // After 30 s without accept or reply, MyTask1 shows a fallback
                                // message in the expert's name; accept and reply cancel it first.
                                timer = new Timer();
                                timer.schedule(new MyTask1(jo.getString("username")), 30000);
                            }
                        }
                        if ("urgentappointment".equals(type)) {
                            if ("accept".equals(status)) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer.purge();
                                    timer = null;
                                }
                                // accept only closes the waiting notice; no further message is
                                // shown.
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                        if ("urgentappointment".equals(type)) {
                            if ("reply".equals(status)) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer.purge();
                                    timer = null;
                                }
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                // An empty msg falls back to a default wait-for-reply text; the
                                // greeting combines kehuname with the expert name from the
                                // payload.
                                String msg = jo.getString("msg");
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "我现在有点事，稍等给您回复~";
                                }
                                loadDialog(mDialog, true, kehuname+"您好:我是心理咨询师"+ jo.getString("username") + "," + msg, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Keeps the expert name from the receive broadcast and, when it fires, shows the fallback
     * message in mDialog on the UI thread.
     */
    class MyTask1 extends TimerTask{
        private String teachername;
        public MyTask1(String teachername){
            this.teachername = teachername;
        }
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadDialog(mDialog, true, kehuname+"您好:我是心理咨询师"+ teachername + ",我现在有点事要忙,稍后我会给你回电话回复~",
                            "取消", new View.OnClickListener() {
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
     * Cancels the timer before teardown so no pending task opens or dismisses a dialog afterwards,
     * then unregisters the receiver that onResume registered.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
