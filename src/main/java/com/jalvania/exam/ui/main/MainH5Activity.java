/*
 * Shows an article page in a WebView and links it to native actions. onCreate reads the article
 * id, comment count and like/collect flags from the launching Intent, builds the page URL and
 * wires the bottom bar. Links whose decoded form starts with "s" are caught by the WebViewClient
 * and sent to doSomething, which opens payment, navigation, share or store screens. Like, collect
 * and comment actions update the shared fields intmessagenum, idfavor and idcollection, and each
 * reports them to the caller with result code 100. The page can also call messageSuccess through
 * the JavaScript bridge named notifyApp.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.lidroid.xutils.util.LogUtils;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ReplyWenZhang;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.FindBehaviorRecordActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.me.NewMeMoneyPayActivity;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.jalvania.exam.ui.topic.ExpertTopicActivity;
import com.jalvania.exam.ui.topic.MainTopicActivity;
import com.jalvania.exam.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainH5Activity extends BaseActivity {


    @Bind(R.id.iv_zan)
    CheckBox ivZan;

    @Bind(R.id.iv_liuyan)
    CheckBox ivLiuyan;

    @Bind(R.id.webView)
    WebView webView;

    @Bind(R.id.vote_num)
    TextView voteNum;

    @Bind(R.id.message_num)
    TextView messageNum;
    @Bind(R.id.iv_share)
    ImageView ivShare;

    @Bind(R.id.iv_pinglun)
    ImageView ivPinglun;
    @Bind(R.id.iv_shoucang)
    CheckBox ivShoucang;
    private String vote_count;
    private String message_num;
    /**
     * Numeric comment count. It is incremented after comments and returned as the int extra
     * message_count, while message_num holds only the padded display text.
     */
    private int intmessagenum;
    private String id;
    private String uid;
    private String key;
    /**
     * type and usertype are sent as ints to the like, collect and comment calls. onCreate sets the
     * defaults "2" and "1" again when the extras are missing.
     */
    private String type = "2";
    /**
     * "0" means not liked or not collected, and "1" means the opposite. These flags choose the
     * icons and are returned to the caller.
     */
    private String idfavor = "0";
    private String idcollection = "0";
    private boolean isVote;
    private String usertype = "1";
    /**
     * Undecoded URL of the last intercepted link. doSomething reads its query parameters, and Uri
     * decodes those values itself.
     */
    private String rawUrl;
    private String titleImg;
    private String title;
    private String infourl;
    private boolean hidereplynum = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenzhang1h5);
        ButterKnife.bind(this);
        addQZoneQQPlatform();
        addWeiXinPlatform();
        // 建立WebSetting类
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript is needed both for the page and for the notifyApp bridge registered below.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDomStorageEnabled(true);
        // Every load skips the cache and fetches from the network, including the reload after a
        // comment.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // TEXT_AUTOSIZING exists only from KitKat on. Older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        //添加js回调接口
        webView.addJavascriptInterface(this, "notifyApp");
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The progress indicator is hidden on errors too, otherwise it would stay up after
                // a failed load.
                hideProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                String str;
                try {
                    str = URLDecoder.decode(url, "UTF-8");
                    LogUtils.e(str);
                    if (str.startsWith("s")) {
                        rawUrl = url;
                        doSomething(str);
                        // Returning true keeps the WebView from navigating to the intercepted
                        // link.
                        return true;
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }


                return super.shouldOverrideUrlLoading(view, url);
            }

        });


        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        infourl = intent.getStringExtra("infourl");
        hidereplynum = intent.getBooleanExtra("hidereplynum",false);
        try {
            // A missing extra makes Integer.valueOf(null) throw NumberFormatException. The count
            // then becomes 0, and message_num stays null until the empty check below sets it to
            // "0".
            message_num = intent.getStringExtra("message_count");
            intmessagenum = Integer.valueOf(message_num);
        } catch (NumberFormatException e) {
            intmessagenum = 0;
            e.printStackTrace();
        }

        // A missing or empty flag counts as "0" (off).
        idfavor = TextUtils.isEmpty(intent.getStringExtra("idfavor")) ? "0" :
                intent.getStringExtra("idfavor");
        idcollection = TextUtils.isEmpty(intent.getStringExtra("idcollection")) ? "0" :
                intent.getStringExtra("idcollection");
        title = intent.getStringExtra("title");
        titleImg = intent.getStringExtra("titleImg");
        type = intent.getStringExtra("type") == null ? "2" : intent.getStringExtra("type");
        usertype = intent.getStringExtra("usertype") == null ? "1" : intent.getStringExtra("usertype");

        if (TextUtils.isEmpty(message_num)) {
            message_num = "0";
        }

        // Counts above 100000 are shown as "100000+".
        if (!TextUtils.isEmpty(message_num) && Integer.valueOf(message_num) > 100000) {
            message_num = "100000+";
        }

        // Short values get wider padding: "42" becomes "  42  ", while "1500" or "100000+" get one
        // space on each side.
        if (message_num.trim().length() <= 3) {
            message_num = "  " + message_num + "  ";
        } else {
            message_num = " " + message_num + " ";
        }
        messageNum.setText(message_num);
        if(hidereplynum) {
            messageNum.setVisibility(View.GONE);
        }
        ivZan.setBackgroundResource(idfavor.equals("0") ? R.drawable.icon_dadianzanoff : R.drawable.icon_dadianzanon);
        ivShoucang.setBackgroundResource(idcollection.equals("0") ? R.drawable.icon_shoucangoff : R.drawable.icon_shoucangon);

        // A full http URL is loaded as given. Otherwise a relative path is joined to the API base
        // with query parameters. For example, infourl "a/b", id "7" and type "2" give base +
        // "a/b?aid=7&osversion=<app version>&type=2&utype=1".
        if (!TextUtils.isEmpty(infourl) && infourl.contains("http")) {
            H5url = infourl;
        } else {
            H5url = NetConfig.BASE_API_URL + infourl + "?aid=" + id + "&osversion="
                    + MyUtil.getAppVersionName(this) + "&type=" + type + "&utype=" + 1;
        }

        webView.loadUrl(H5url);

        // Both the message icon and the comment icon start the same comment flow.
        ivLiuyan.setOnClickListener(v -> pinglun());
        ivPinglun.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                pinglun();
            }
        });
        ivShare.setOnClickListener(v -> {
            // The share data (fixed text, title, page URL and title image) is set before the share
            // window opens, the same order used for sharecontent links.
            shareConten(TextUtils.isEmpty("敬请点击") ? "..." : "敬请点击", title, H5url, titleImg);
            initShareWindow();
        });
        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id and type are parsed as ints here. When the callback reports true, the like
                // icon turns on and idfavor becomes "1"; otherwise the state is kept. In both
                // cases the current count and flags are returned as result 100.
                DianZan(Integer.valueOf(id), Integer.valueOf(type), new BaseActivity.ZanCallback() {
                    @Override
                    public void callback(boolean flag) {
                        if (flag) {
                            ivZan.setBackgroundResource(R.drawable.icon_dadianzanon);
                            idfavor = "1";
                        }
                        Intent intent = new Intent();
                        intent.putExtra("message_count", intmessagenum);
                        intent.putExtra("idfavor", idfavor);
                        intent.putExtra("idcollection", idcollection);
                        setResult(100, intent);
                    }
                });
            }
        });

        ivShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShouCang(Integer.valueOf(id), Integer.valueOf(type), Integer.valueOf(usertype), new BaseActivity.ShouCangback() {
                    @Override
                    public void callback(int flag) {
                        // 0 means the item is now collected and 1 means it was removed. Any other
                        // value leaves the icon and the flag unchanged.
                        if (flag == 0) {
                            ivShoucang.setBackgroundResource(R.drawable.icon_shoucangon);
                            idcollection = "1";
                        } else if (flag == 1) {
                            ivShoucang.setBackgroundResource(R.drawable.icon_shoucangoff);
                            idcollection = "0";
                        }
                        Intent intent = new Intent();
                        intent.putExtra("message_count", intmessagenum);
                        intent.putExtra("idfavor", idfavor);
                        intent.putExtra("idcollection", idcollection);
                        setResult(100, intent);
                    }
                });
            }
        });
    }

    /**
     * Routes an intercepted link by testing the decoded string with contains, in a fixed order,
     * and the first match wins. So a link containing both "payment" and "sharecontent" is handled
     * as payment. Parameters are read from rawUrl. Any link that matches nothing opens this app's
     * store page.
     */
    private void doSomething(String str) {
        Uri uri = Uri.parse(rawUrl);

        // When SharpUtils.isNotUidAndKey returns false, a login dialog is shown instead of the
        // payment prompt.
        if (str.contains("payment")&&!SharpUtils.isNotUidAndKey(mContext)) {
            showLoginDialog();
        } else if(str.contains("payment")&&SharpUtils.isNotUidAndKey(mContext)){

            final String pid = uri.getQueryParameter("pid");
            final String btype = uri.getQueryParameter("btype");
            final String title = uri.getQueryParameter("title");
            final String charge = uri.getQueryParameter("charge");
            // Cancel closes this screen. Confirm opens the payment screen with the product id,
            // btype, title and charge taken from the link.
            createnewDialog("该功能需要支付", "取消", "确定", v -> {
                        dialog.dismiss();
                        finish();
                    },
                    v -> {
                        dialog.dismiss();
                        Intent intent = new Intent(MainH5Activity.this, NewMeMoneyPayActivity.class);
                        intent.putExtra("btype", btype);
                        intent.putExtra("charge", charge);
                        intent.putExtra("producttitle", title);
                        intent.putExtra("productId", pid);
                        startActivity(intent);
                    });
        }else if (str.contains("home_exerciselist")) {
            startActivity(new Intent(MainH5Activity.this, MainActivitiesActivity.class));
        } else if (str.contains("home_articlelist")) {
            startActivity(new Intent(MainH5Activity.this, MainTopicActivity.class));
        } else if (str.contains("sharecontent")) {
            String title = uri.getQueryParameter("title");
            String imageUrl = uri.getQueryParameter("imageUrl");
            String content = uri.getQueryParameter("content");
            String url = uri.getQueryParameter("url");
            shareConten(TextUtils.isEmpty(content) ? "..." : content, title, url, imageUrl);
            initShareWindow();
        } else if (str.contains("goback")) {
            back(null);
        } else if (str.contains("author") && str.contains("articlelist")) {
            String authorId = uri.getQueryParameter("author");
            if (!TextUtils.isEmpty(authorId))
                ExpertTopicActivity.actionStart(MainH5Activity.this, authorId, "");
        } else if (str.contains("author") && str.contains("videolist")) {
            String authorId = uri.getQueryParameter("author");
            if (!TextUtils.isEmpty(authorId)) {
                Intent intent = new Intent(MainH5Activity.this, MainShipinActivity.class);
                intent.putExtra("eid", authorId);
                startActivity(intent);
            }
        } else if (str.contains("sh://test.uri.activity")) {
            Intent mIntent = new Intent();
            mIntent.setClass(MainH5Activity.this, ExpertActivity.class);
            Bundle mBundle = new Bundle();
            // 传值
            String id = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                mBundle.putString("id", id);
                // 设置Bundle
                mIntent.putExtras(mBundle);
                startActivity(mIntent);

            }
        } else if (str.contains("testhome") && str.contains("cid")) { //testhome
            if (!SharpUtils.isNotUidAndKey(mContext)) {
                showLoginDialog();
            } else {
                String cid = uri.getQueryParameter("cid");
                if (!TextUtils.isEmpty(cid)) {
                    switch (Integer.parseInt(cid)) {
                        case 2:
                            FindBehaviorRecordActivity.goNextUI(this);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            goMarket();
        }
    }

    private void goMarket() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_MARKET");
        PackageManager pm = getApplicationContext()
                .getPackageManager();

        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);

        if (infos != null && infos.size() > 0) {// 有应用市场
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri
                    .parse("market://details?id="
                            + getPackageName()));
            // Limits the view intent to the package of the first market found.
            i.setPackage(infos.get(0).activityInfo.packageName);
            startActivity(i);
        } else {// 无应用市场
            ToastUtils.shortshow(getApplicationContext(),
                    "您的手机未安装应用市场");
        }
    }

    /**
     * Lets a user who passes SharpUtils.isNotUidAndKey write a comment, sends it, and on success
     * updates the count and the result. Other users get a dialog that leads to the login screen.
     */
    private void pinglun() {
        if (SharpUtils.isNotUidAndKey(this)) {
            uid = SharpUtils.getUserId(getApplicationContext());
            key = SharpUtils.getUserKey(getApplicationContext());
            PinglunDialog(new BaseActivity.CallBack() {
                @Override
                public void call(String content) {
                    // uid, id and type are parsed as ints for the request. The 1 is a fixed
                    // argument of this call.
                    Call<ReplyWenZhang> replyWenZhangCall = RetrofitKit.getApiManager().ReplyWenZhang(Integer.valueOf(uid), key, SharpUtils.getUserNiName(MainH5Activity.this), Integer.valueOf(id), content, 1, Integer.valueOf(type));
                    replyWenZhangCall.enqueue(new retrofit2.Callback<ReplyWenZhang>() {
                        @Override
                        public void onResponse(Call<ReplyWenZhang> call, Response<ReplyWenZhang> response) {
                            // A non-successful HTTP response is ignored without any message.
                            if (response.isSuccessful()) {
                                if (response.body().getCode() == 0) {
                                    // The page is reloaded to show the new comment, and the count
                                    // is capped and padded the same way as in onCreate.
                                    webView.reload();
                                    intmessagenum += 1;
                                    if (intmessagenum > 100000) {
                                        message_num = "100000+";
                                    } else {
                                        message_num = String.valueOf(intmessagenum);
                                    }
                                    if (message_num.trim().length() <= 3) {
                                        message_num = "  " + message_num + "  ";
                                    } else {
                                        message_num = " " + message_num + " ";
                                    }
                                    messageNum.setText(message_num);
                                    Intent intent = new Intent();
                                    intent.putExtra("message_count", intmessagenum);
                                    intent.putExtra("idfavor", idfavor);
                                    intent.putExtra("idcollection", idcollection);
                                    setResult(100, intent);
                                    ToastUtils.shortshow(MainH5Activity.this, response.body().getMsg());
                                } else {
                                    ToastUtils.shortshow(MainH5Activity.this, response.body().getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ReplyWenZhang> call, Throwable t) {
                            ToastUtils.shortshow(MainH5Activity.this, "获取数据失败!");
                        }
                    });

                }
            });
        } else {
            //没有登录或者登录失败
            createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                public void onClick(View v) {
                    // 跳转到登录界面
                    startActivity(new Intent(MainH5Activity.this, MyLoginActivity.class));
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            });
        }
    }

    /**
     * Page script calls this through the notifyApp name off the UI thread, so the update is posted
     * with runOnUiThread. Unlike the comment flow, it shows the raw count with no padding or
     * 100000+ cap and sets no result.
     */
    @JavascriptInterface
    public void messageSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                intmessagenum += 1;
                message_num = String.valueOf(intmessagenum);
                messageNum.setText(message_num);
            }
        });
    }

    /**
     * URL loaded in onCreate, also shared as the link by the share button.
     */
    private String H5url;

    /**
     * Takes a View so it fits a click-handler signature. The goback link calls it with null.
     */
    public void back(View view) {
        finish();

    }

}
