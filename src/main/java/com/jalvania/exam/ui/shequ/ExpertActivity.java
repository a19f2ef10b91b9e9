/*
 * Shows one expert's profile page. onCreate binds the views, wires the click handlers and reads
 * the expert id, then getDate fetches the profile, fills the header through initView and hands the
 * article list to Myadapter. Tapping an article opens MainH5Activity for a result, and
 * onActivityResult writes the returned reply, favor and collection values back into that row. The
 * phone button runs phoneConsult, which checks login, audio permission and network, then
 * checkmoney queries the account and remaining minutes on a worker thread before asking whether
 * the expert is reachable and placing a VoIP callback through Telling.
 */
package com.jalvania.exam.ui.shequ;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.model.ExpertDetailModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.MainActivity;
import com.pulltozoomview.PullToZoomScrollViewEx;
import com.jalvania.exam.ui.expert.utils.InfoListDao;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.widget.ScrollListview;
import com.jalvania.exam.ui.expert.utils.MyService;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.me.MeMoneyRechargeActivity;
import com.jalvania.exam.ui.topic.ExpertTopicActivity;
import com.jalvania.exam.utils.AnimationLoader;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertActivity extends UnTintBaseActivity {
    /**
     * Used only for the profile request in getDate; checkmoney creates its own clients with cache
     * expiry set to 0 for the balance and availability requests.
     */
    HttpUtils http = new HttpUtils();
    Myadapter adapter;
    /**
     * The same list object is passed to Myadapter through setDate, so a change made to an element
     * through this field shows in the list after notifyDataSetChanged, as onActivityResult relies
     * on.
     */
    List<ExpertDetailModel.DataBean.ArticleBean> date;
    @Bind(R.id.scrollview)
    PullToZoomScrollViewEx scrollView;
    @Bind(R.id.rl_gerenjieshao)
    RelativeLayout gerenjieshao;
    @Bind(R.id.lv_wenzhang)
    ScrollListview listview1;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.phoneadvice)
    ImageView phoneconsult;
    @Bind(R.id.iv_send)
    ImageView send;
    @Bind(R.id.ring)
    CircleImageView ring;
    @Bind(R.id.tv_jiaoshou)
    TextView tvJiaoshou;
    @Bind(R.id.tv_jiage1)
    TextView jiage;
    @Bind(R.id.tv_touxian)
    TextView tvTouxian;
    @Bind(R.id.tv_touxian1)
    TextView tvTouxian1;
    @Bind(R.id.tv_zixunnum)
    TextView tvZixunnum;
    @Bind(R.id.tv_fangxiang1)
    TextView tvFangxiang1;
    @Bind(R.id.tv_gerenjieshao)
    TextView gerenjieshao1;

    /**
     * Profile values copied from the detail response in getDate and read later by initView and the
     * click handlers; until that response succeeds they keep their initial values.
     */
    String jieshao;
    String who;
    String voipphone;
    String zibaishu;
    String money;
    String zixunnum;
    String teachertitle;
    String teachernamne;
    String teacheravatar;
    /**
     * Index of the last tapped article row, stored in the item click handler before MainH5Activity
     * starts, so that onActivityResult knows which element to update.
     */
    int mPosition;
    /**
     * euid and id are both taken from the "id" extra; euid keys the profile request and the topic
     * list, while id keys the balance, availability and unread-count calls and the chat extras.
     */
    private String euid;
    private String id;
    /**
     * Entry animation started on the content view of each dialog built by huiboDialog and
     * createTiShiDialog.
     */
    private AnimationSet mAnimIn;
    String jianjie;
    @Bind(R.id.tv_zhuanjia)
    RelativeLayout zhuanjia;
    @Bind(R.id.rl_jianjie)
    RelativeLayout jianjie1;
    /**
     * Pending auto-dismiss for the notice shown by huiboDialog; it is cancelled when a new notice
     * replaces it and in onDestroy.
     */
    private Timer timer;
    /**
     * Account money read in checkmoney and passed to the recharge screen under the key
     * "moneyhome".
     */
    private String money2;
    /**
     * Collects the expert's tid values, each followed by a comma, before getDate trims the final
     * comma into shanchang.
     */
    StringBuffer sb = new StringBuffer();
    String shanchang;

    /**
     * The order matters: ButterKnife.bind must run before any bound field is used, and the adapter
     * must exist before getDate's response calls setDate on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expter);
        ButterKnife.bind(this);
        listview1.setFocusable(false);
        adapter = new Myadapter();
        // Listeners are attached before any data arrives; the detail and phone handlers read the
        // profile fields at click time, so they see whatever getDate has filled by then.
        initEvent();
        mAnimIn = AnimationLoader.getInAnimation(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without an "id" extra, id, euid and voipphone stay null and getDate still runs.
        if (bundle != null && bundle.containsKey("id")) {
            id = bundle.getString("id");
            voipphone = bundle.getString("voipphone");
            euid = bundle.getString("id");
        }
        // The progress indicator is hidden in both the success and the failure callback of
        // getDate.
        showProgress("加载中……");
        getDate();

        // The topic list uses euid as read when the click happens, with an empty string as its
        // second argument.
        findViewById(R.id.article_more).setOnClickListener(v -> ExpertTopicActivity.actionStart(this, euid, ""));
    }

    /**
     * Sends euid, plus userid only when a user id is stored, to the expert home endpoint. On code
     * 0 it copies the profile fields, builds shanchang, refreshes the header and installs the
     * article list with its click handler. Codes 1 and 2 show a failure toast, and any other code
     * or a null body only hides the progress.
     */
    private void getDate() {
        String userId = SharpUtils.getUserId(mContext);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("euid", euid);
        if (!TextUtils.isEmpty(userId)) {
            params.addQueryStringParameter("userid", userId);
        }
        http.send(HttpRequest.HttpMethod.GET, NetConfig.MAIN_EXPERT_HOME_MAIN_NEW, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                Gson gson = new Gson();
                String json = responseInfo.result;
                if (json != null) {
                    ExpertDetailModel edm = gson.fromJson(json, ExpertDetailModel.class);
                    if (edm.getCode() == 0) {
                        date = edm.getData().getArticle();
                        jianjie = edm.getData().getKeyword();
                        jieshao = edm.getData().getIntroduction();
                        who = edm.getData().getHonor();
                        zibaishu = edm.getData().getSelf_rating();
                        money = edm.getData().getMoney();
                        zixunnum = edm.getData().getFakeconsultnum();
                        teachertitle = edm.getData().getJtname();
                        teacheravatar = edm.getData().getAvatar();
                        teachernamne = edm.getData().getName();
                        // The phone number from the response replaces the voipphone taken from the
                        // intent extras, and it is this value that phoneConsult checks.
                        voipphone = edm.getData().getPhone();
                        // For tid values ["3", "7"] the buffer becomes "3,7," and shanchang
                        // becomes "3,7"; with no tid values the buffer stays empty and shanchang
                        // keeps its previous value.
                        for (String tid : edm.getData().getTid()) {
                            sb.append(tid + ",");
                        }
                        // Guards the substring call, since length()-1 on an empty buffer would be
                        // -1 and substring would throw.
                        if (!TextUtils.isEmpty(sb)) {
                          shanchang =   sb.toString().substring(0,sb.toString().length()-1);
                        }


                        // initView reads the fields assigned just above, and setDate must come
                        // before setAdapter so that getCount has a list to measure.
                        initView();
                        adapter.setDate(date);
                        listview1.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        listview1.setOnItemClickListener((parent, view, position, rowId) -> {
                            // The position is recorded here because the result comes back
                            // asynchronously, and onActivityResult has no other way to find the
                            // row.
                            mPosition = position;
                            Intent intent = new Intent(mContext, MainH5Activity.class);
                            intent.putExtra("id", date.get(position).getAid());
                            intent.putExtra("message_count", date.get(position).getReplynum());
                            intent.putExtra("infourl", date.get(position).getInfourl());
                            intent.putExtra("title", date.get(position).getTitle());
                            intent.putExtra("titleImg", date.get(position).getTitleimg());
                            intent.putExtra("type", date.get(position).getType());
                            intent.putExtra("usertype", date.get(position).getUsertype());
                            // An empty or null idfavor or idcollection is sent as "0", so
                            // MainH5Activity always receives a string for both keys.
                            if (!TextUtils.isEmpty(date.get(position).getIdfavor()))
                                intent.putExtra("idfavor",date.get(position).getIdfavor());
                            else
                                intent.putExtra("idfavor","0");
                            if (!TextUtils.isEmpty(date.get(position).getIdcollection()))
                                intent.putExtra("idcollection",date.get(position).getIdcollection());
                            else
                                intent.putExtra("idcollection", "0");
                            // onActivityResult acts on result code 100 and does not look at this
                            // request code.
                            startActivityForResult(intent,3);
                        });
                    } else if (edm.getCode() == 1 || edm.getCode() == 2) {
                        // The codes 1 and 2 show this toast; any other non-zero code gives no
                        // feedback.
                        ToastUtils.shortshow(getApplicationContext(), "请求失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                // Any transport failure is reported to the user as no network, whatever its cause.
                ToastUtils.shortshow(getApplicationContext(), "无网络");
            }
        });

    }

    /**
     * Fills the header from the fields set in getDate. For example, money "2" shows as "2.00/分"
     * and zixunnum "15" as "15次". Both title views show the same teachertitle, and the avatar
     * shows the placeholder until Glide finishes loading, with the original download kept in the
     * disk cache.
     */
    final void initView() {
        // The short keyword text goes in this view, while the longer introduction in jieshao is
        // only passed to ExepterXiangQingActivity.
        gerenjieshao1.setText(jianjie);
        jiage.setText(money + ".00/分");
        tvJiaoshou.setText(teachernamne);
        tvTouxian.setText(teachertitle);
        tvTouxian1.setText(teachertitle);
        tvZixunnum.setText(zixunnum+"次");
        tvFangxiang1.setText(shanchang);
        Glide.with(this)
                .load(teacheravatar)
                .placeholder(R.drawable.main_moren)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ring);
    }

    /**
     * When MainH5Activity returns result code 100, the returned values overwrite the row at
     * mPosition. For example, a returned message_count of 5 sets that row's replynum to "5", and a
     * missing count becomes "0". The adapter shares the same list, so notifyDataSetChanged redraws
     * the row with these values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            int message_count = data.getIntExtra("message_count", 0);
            String idfavor = data.getStringExtra("idfavor");
            String idcollection = data.getStringExtra("idcollection");
            date.get(mPosition).setReplynum(String.valueOf(message_count));
            date.get(mPosition).setIdfavor(idfavor);
            date.get(mPosition).setIdcollection(idcollection);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Three different views open the same expert detail screen with the same four extras, read at
     * click time. The remaining handlers cover back navigation, the phone consult and the chat
     * entry.
     */
    private void initEvent() {

        jianjie1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ExepterXiangQingActivity.class);
                intent.putExtra("jieshao", jieshao);
                intent.putExtra("who", who);
                intent.putExtra("zibaishu", zibaishu);
                intent.putExtra("name", teachernamne);
                startActivity(intent);
            }
        });

        gerenjieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ExepterXiangQingActivity.class);
                intent.putExtra("jieshao", jieshao);
                intent.putExtra("who", who);
                intent.putExtra("zibaishu", zibaishu);
                intent.putExtra("name", teachernamne);
                startActivity(intent);
            }
        });

        zhuanjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ExepterXiangQingActivity.class);
                intent.putExtra("jieshao", jieshao);
                intent.putExtra("who", who);
                intent.putExtra("zibaishu", zibaishu);
                intent.putExtra("name", teachernamne);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpertActivity.this.finish();
                // The transition is overridden right after finish so that the closing screen
                // slides out with these animations instead of the default ones.
                ExpertActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
            }
        });
        phoneconsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the extras or from the profile response, so an expert
                // without a phone number is reported here and never reaches the login and
                // permission checks.
                if (TextUtils.isEmpty(voipphone)) {
                    ToastUtils.shortshow(getApplicationContext(), "无法获取专家号码");
                } else {
                    phoneConsult();
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty stored "user_info"/"id" value counts as logged in; the same test
                // gates phoneConsult.
                if (!TextUtils.isEmpty((String) SPutils.get(getApplicationContext(), "user_info", "id", ""))) {
                    Intent stopintent = new Intent(ExpertActivity.this, MyService.class);
                    stopService(stopintent);
                    InfoListDao dao = new InfoListDao(ExpertActivity.this);
                    // The unread count is cleared before the broadcast so that receivers of
                    // "com.xiazdong" (the home screen's unread badge) read the updated value.
                    dao.updatezunread("0000" + id);
                    Intent intent5 = new Intent();
                    intent5.setAction("com.xiazdong");
                    sendBroadcast(intent5);
                    // The chat screen receives the expert id and display fields under the bundle
                    // keys id, teachernamne, teacheravatar and teachertitle.
                    Intent intentlinfo = new Intent(ExpertActivity.this, MainActivity.class);
                    Bundle bundleinfo = new Bundle();
                    bundleinfo.putString("id", id);
                    bundleinfo.putString("teachernamne", teachernamne);
                    bundleinfo.putString("teacheravatar", teacheravatar);
                    bundleinfo.putString("teachertitle", teachertitle);
                    intentlinfo.putExtras(bundleinfo);
                    startActivity(intentlinfo);
                } else {
                    // The dialog's own right button opens login, and its listener dismisses the
                    // dialog only when one is set.
                    createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    //语音咨询
    private void phoneConsult() {
        // Three gates run in order: a stored user id, RECORD_AUDIO granted to the named package,
        // then a live connection. Only when all three pass does checkmoney run; the progress shown
        // here is hidden by checkmoney's worker thread once the account query returns.
        if (!TextUtils.isEmpty((String) SPutils.get(this, "user_info", "id", ""))) {
            boolean has_permission;
            // The PackageManager is asked whether the package named here holds the permission,
            // rather than the running context.
            if (getPackageManager().checkPermission("android.permission.RECORD_AUDIO", "com.privara.wisdom") ==
                    PackageManager.PERMISSION_GRANTED)
                has_permission = true;
            else
                has_permission = false;
            if (has_permission) {
                if (NetConnection.isConnection(this)) {
                    showProgress("查询账户信息中……");
                    checkmoney(voipphone);
                } else {
                    ToastUtils.longshow(getApplicationContext(), "现在没有可用网络！");
                }
            } else {
                // With the permission missing, the user is offered the system application settings
                // screen and no call is attempted.
                createDialog("为了保证您正常咨询，请您要勾选录音权限", "取消", "去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            }
        } else {
            createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Checks the network again, then on a new thread fetches the account with the user id, key and
     * expert id. Code "99" sends the user to login and closes this screen; otherwise it stores the
     * money, queries the remaining minutes, and decides between a recharge prompt, a confirmation
     * dialog or a direct availability request. The decision uses duration and pid from the balance
     * response.
     */
    private void checkmoney(String voipphone) {
        Boolean isInternetPresent = NetConnection.isConnection(getApplicationContext());
        if (isInternetPresent) {
            String sturl = NetConfig.MAIN_ME_MONEY;
            // Query string appended to the URL after "?", in the form id=<user>&key=<key>&euid=<expert
            // id>.
            final String data = "id=" + SharpUtils.getUserId(this) + "&key=" + SharpUtils.getUserKey(this)+"&euid="+id;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This call blocks the worker thread until the server answers; a null or empty
                    // answer ends in the "失败" toast posted to the UI thread.
                    String state1 = MyUtil.connServerForResult(sturl + "?" + data);
                    hideProgress();
                    if (!TextUtils.isEmpty(state1)) {
                        try {
                            JSONObject jsonObject = new JSONObject(state1);
                            // Code "99" ends the flow: the login screen opens, this activity
                            // finishes, and the return skips the balance query.
                            if (jsonObject.getString("code").equals("99")) {
                                startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                                finish();
                                return;
                            }
                            JSONObject data1 = jsonObject.getJSONObject("data");
                            money2 = data1.optString("money");

                            //查询余额
                            HttpUtils httpUtils = new HttpUtils();
                            // Cache expiry 0 makes the balance request go to the server instead of
                            // returning an earlier cached answer.
                            httpUtils.configCurrentHttpCacheExpiry(0);
                            RequestParams rp = new RequestParams();
                            rp.addQueryStringParameter("uid", SharpUtils.getUserId(mContext));
                            rp.addQueryStringParameter("key", SharpUtils.getUserKey(mContext));
                            rp.addQueryStringParameter("type", "1");
                            rp.addQueryStringParameter("eid", id);
                            httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.INQUIREBALANCE, rp, new RequestCallBack<String>() {

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    try {
                                        JSONObject jo = new JSONObject(responseInfo.result);
                                        int code = jo.getInt("code");
                                        // Only code 0 leads on; any other code ends the flow
                                        // silently.
                                        if (code == 0) {
                                            JSONObject data = jo.getJSONObject("data");
                                            final String duration = data.getString("duration");
                                            final String service = data.getString("service");
                                            final String pid = data.getString("pid");
                                            final String fuwu;
                                            // pid "0" selects the wording for the account balance;
                                            // any other pid names the purchased service in the
                                            // message.
                                            if ("0".equals(pid)) {
                                                fuwu = "您的余额还可咨询";
                                            } else {
                                                fuwu = "您所购买的" + service + "服务还可咨询";
                                            }
                                            // duration is parsed as whole minutes. With duration
                                            // "5" and pid "0", the recharge prompt shows; with
                                            // duration "5" and pid "2", the first test fails and
                                            // the 60-minute branch shows the call confirmation;
                                            // with duration "90", the availability request goes
                                            // out without any dialog.
                                            if (Integer.parseInt(duration) < 10 && "0".equals(pid)) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The message joins the chosen wording, the minutes
                                                        // and a recharge reminder, and the right button
                                                        // opens the recharge screen with money2.
                                                        createDialog(fuwu + duration + "分钟，为了您的咨询体验请及时充值！", "再看看", "去充值", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Intent intentla = new Intent(ExpertActivity.this, MeMoneyRechargeActivity.class);
                                                                Bundle bundle2 = new Bundle();
                                                                bundle2.putString("moneyhome", money2);
                                                                intentla.putExtras(bundle2);
                                                                startActivity(intentla);
                                                                if (dialog != null) {
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            } else if (Integer.parseInt(duration) < 60) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Minutes under 60 need the user's confirmation: the
                                                        // right button sends the availability request, and
                                                        // the left one only closes the dialog.
                                                        createTiShiDialog(fuwu + duration + "分钟", "取消", "拨打", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                HttpUtils hu = new HttpUtils();
                                                                hu.configCurrentHttpCacheExpiry(0);
                                                                RequestParams params = new RequestParams();
                                                                params.addQueryStringParameter("uid", SharpUtils.getUserId(ExpertActivity.this));
                                                                params.addQueryStringParameter("key", SharpUtils.getUserKey(ExpertActivity.this));
                                                                params.addQueryStringParameter("euid", id);
                                                                hu.send(HttpRequest.HttpMethod.GET, NetConfig.REQUESTEXPERT, params, new RequestCallBack<String>() {
                                                                    @Override
                                                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                                                        try {
                                                                            JSONObject jo = new JSONObject(responseInfo.result);
                                                                            int code = jo.getInt("code");
                                                                            // Code 1 from the availability request means the
                                                                            // expert can take the call; any other code shows the
                                                                            // "not online" toast and no call is made.
                                                                            if (code == 1) {
                                                                                Telling(voipphone);
                                                                            } else {
                                                                                ToastUtils.shortshow(ExpertActivity.this, "专家不是在线状态");
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(HttpException e, String s) {

                                                                    }
                                                                });
                                                                if (dialog != null) {
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        });

                                                    }
                                                });
                                            } else if (Integer.parseInt(duration) >= 60) {
                                                HttpUtils hu = new HttpUtils();
                                                hu.configCurrentHttpCacheExpiry(0);
                                                RequestParams params = new RequestParams();
                                                params.addQueryStringParameter("uid", SharpUtils.getUserId(ExpertActivity.this));
                                                params.addQueryStringParameter("key", SharpUtils.getUserKey(ExpertActivity.this));
                                                params.addQueryStringParameter("euid", id);
                                                hu.send(HttpRequest.HttpMethod.GET, NetConfig.REQUESTEXPERT, params, new RequestCallBack<String>() {
                                                    @Override
                                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                                        try {
                                                            JSONObject jo = new JSONObject(responseInfo.result);
                                                            int code = jo.getInt("code");
                                                            if (code == 1) {
                                                                Telling(voipphone);
                                                            } else {
                                                                ToastUtils.shortshow(ExpertActivity.this, "专家不是在线状态");
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(HttpException e, String s) {

                                                    }
                                                });
                                                // Closes whatever dialog the shared field still
                                                // holds, since this path opens none of its own.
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
                                    ToastUtils.shortshow(getApplicationContext(), "无网络");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        runOnUiThread(() -> ToastUtils.shortshow(getApplicationContext(), "失败"));
                    }
                }
                // Builds a callback request with the user's stored name as caller and the expert's
                // number as called, then asks ECDevice's VoIP manager to place it. Error code 200
                // in the listener counts as success and shows the incoming-call notice; any other
                // code is shown in a long toast and logged. Exceptions thrown while setting up the
                // call are caught and ignored.
                private void Telling(String voipphone) {
                    try {
                        ECVoIPCallManager.CallBackEntity callBackEntity = new ECVoIPCallManager.CallBackEntity();
                        callBackEntity.caller = SharpUtils.getUserName(getApplication());
                        callBackEntity.callerSerNum = "01000000000";
                        callBackEntity.called = voipphone;
                        callBackEntity.calledSerNum = "01000000000";
                        ECVoIPCallManager callManager = ECDevice.getECVoIPCallManager();
                        callManager.makeCallBack(callBackEntity,
                                new ECVoIPCallManager.OnMakeCallBackListener() {
                                    @Override
                                    public void onMakeCallback(ECError error, String caller, String called) {
                                        // Only code 200 counts as success; every other code,
                                        // including other 2xx values, takes the failure branch.
                                        if (error.errorCode == 200) {
                                            huiboDialog("马上会有一个系统号码拨打您的手机,\n请及时接听...");
                                        } else {
                                            ToastUtils.longshow(ExpertActivity.this, "很遗憾呼叫失败!请尝试重新启动APP 错误码:" + error.errorCode);
                                            Log.e("ECSDK_Demo", "make callback error [" + error.errorCode + " ]");
                                        }
                                    }
                                });
                    } catch (Exception e) {
                    }
                }
            }).start();
        } else {
            ToastUtils.shortshow(getApplicationContext(), "请您检查网络");
        }

    }

    /**
     * Shows a message-only dialog that closes itself after 3500 ms. MyTask dismisses whatever the
     * shared dialog field holds when it fires, so any earlier timer is cancelled first; otherwise
     * an older task could close this newer dialog before its full 3500 ms.
     */
    protected void huiboDialog(String message) {
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_my1, null);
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

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending MyTask from posting a dismiss after the activity has
        // been destroyed.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        super.onDestroy();
    }

    /**
     * Builds a two-button dialog in the shared dialog field. The left button always just dismisses
     * it, while the right button runs the caller's listener, which is expected to dismiss the
     * dialog itself, as every caller in this class does.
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
        go_login.setOnClickListener(onClickListener);
        dialog.show();
    }

    /**
     * Runs on the Timer's own thread, so the dismiss is posted to the UI thread; it acts on the
     * dialog field as it stands when the task fires.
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
     * Displays the article rows from the list given to setDate. getItem returns null and getItemId
     * returns 0, so the click handler in getDate reads the article straight from the activity's
     * list by position.
     */
    class Myadapter extends BaseAdapter {
        private List<ExpertDetailModel.DataBean.ArticleBean> date;

        public void setDate(List<ExpertDetailModel.DataBean.ArticleBean> date) {
            this.date = date;
        }

        @Override
        public int getCount() {

            // setDate is called in getDate before setAdapter, so the list already exists when the
            // ListView first asks for the count.
            return date.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses the view-holder pattern: a new row inflates the item layout and stores its child
         * views as the tag, and a recycled row takes them back from that tag. Every field is then
         * set again for the current position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.fragment_jianjie_wenzhang_item, null);
                viewHolder.imageView = (RoundedImageView) convertView.findViewById(R.id.iv_image);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.looknum = (TextView) convertView.findViewById(R.id.tv_looknum);
                viewHolder.pinglunnum = (TextView) convertView.findViewById(R.id.tv_pinglunnum);
                viewHolder.ll = convertView.findViewById(R.id.ll_1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The ll_1 view is hidden only on the first row; the else branch is needed because a
            // recycled view that was once row 0 would otherwise stay hidden.
            if (position == 0) {
                viewHolder.ll.setVisibility(View.GONE);
            } else {
                viewHolder.ll.setVisibility(View.VISIBLE);
            }
            viewHolder.title.setText(date.get(position).getTitle());
            viewHolder.name.setText(date.get(position).getUname());
            // The view count and reply count are shown as the strings in the article, and replynum
            // is the value onActivityResult overwrites.
            viewHolder.looknum.setText(date.get(position).getReallooknum());
            viewHolder.pinglunnum.setText(date.get(position).getReplynum());

            // Each row starts a Glide load into its own ImageView, with a placeholder shown until
            // the title image arrives.
            Glide.with(ExpertActivity.this)
                    .load(date.get(position).getTitleimg())
                    .placeholder(R.drawable.paic)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(viewHolder.imageView);
            return convertView;
        }
    }

    /**
     * Holds a row's child views so that getView can skip the findViewById lookups when it reuses a
     * view.
     */
    class ViewHolder {
        RoundedImageView imageView;
        TextView title;
        TextView name;
        TextView looknum;
        TextView pinglunnum;
        View ll;
    }

}
