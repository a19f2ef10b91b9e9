/*
 * Builds a home screen: a pull-to-refresh list of recommended items under a header that holds an
 * auto-scrolling image banner, its dot indicators and shortcut buttons. onCreate wires the views
 * through initView, then fires three independent GET requests on one shared HttpUtils: requestData
 * fills the list, getRollShowList fills the banner and getAd stores an ad URL in preferences. The
 * page counter p is shared state: pull-up raises it before requesting, pull-down resets it to 1,
 * and a failed or empty reply lowers it again. onResume reads the stored id, key and lastTime so
 * that getInfo and its dialog run at most once per calendar date, because the dialog writes
 * lastTime when shown.
 */
package com.jalvania.exam.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.model.RecommendEntity;
import com.jalvania.exam.model.RollShowModel;
import com.jalvania.exam.model.UserPage;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.adpter.ImagePagerAdapter;
import com.jalvania.exam.ui.main.adpter.RcommendReadAdapter;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.ui.topic.MainTopicActivity;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智慧大学-首页
 */
public class MainFirstActivity extends UnTintBaseActivity implements View.OnClickListener {
    /**
     * Its inner ListView carries both the pull-to-refresh header and the banner header, so adapter
     * rows start at position 2 in item clicks.
     */
    private PullToRefreshListView listview;
    /**
     * Backing list shared with rcommendAdapter; pages are appended, and it is cleared only when a
     * pull-down reply actually carries items.
     */
    private ArrayList<RecommendEntity> datas = new ArrayList<RecommendEntity>();
    private RcommendReadAdapter rcommendAdapter;
    private AutoScrollViewPager pager;
    /**
     * Banner models; also read by MPageChangeListener, which maps the selected page to a dot by
     * modulo of its size.
     */
    private ArrayList<RollShowModel> rollList = new ArrayList<RollShowModel>();
    /**
     * One client for all four requests; it is created in onCreate after initView, so no request
     * can run before the views exist.
     */
    private HttpUtils httpUtils;
    /**
     * One ImageView per banner model, rebuilt from scratch on each initHead call.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * A single final instance lets initHead remove and re-add it, so repeated banner refreshes
     * never stack duplicate listeners.
     */
    private final MPageChangeListener pageChangeListener = new MPageChangeListener();
    /**
     * Page number sent as "p", starting at 1; example: p is 3, pull-up makes it 4, an empty reply
     * rolls it back to 3, so the next pull-up asks for page 4 again.
     */
    private int p = 1;
    /**
     * 摘要：表头滚动下的布局<br>
     */
    private LinearLayout viewGroup;
    /**
     * 摘要：小白点集合<br>
     */
    private ImageView[] dots;
    /**
     * 摘要：用户的id和key<br>
     */
    private String uid, key;


    /**
     * initView must run first because it assigns listview and pager, which the adapter setup and
     * every callback use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstmain);
        initView();
        httpUtils = new HttpUtils();
        // Gives cached GET responses a 60 000 ms (one minute) expiry.
        httpUtils.configCurrentHttpCacheExpiry(60 * 1000);
        rcommendAdapter = new RcommendReadAdapter(datas, this);
        listview.setAdapter(rcommendAdapter);
        // Only requestData's callbacks hide this progress; the banner and ad requests never touch
        // it.
        showProgress(getString(R.string.loading));
        requestData(false);
        getRollShowList();
        getAd();
    }

    /**
     * 摘要：开屏广告<br>
     */
    private void getAd() {
        // The name parameter is sent as it stands; the reply's "data" field is read as an image
        // URL.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("name", "guanggao");
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.AD_INFO, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);

                    // Final so the anonymous Glide target can read it.
                    final String adUrl = jsonObject.optString("data");
                    // optInt returns 0 for a missing "code" and optString returns "" for a missing
                    // "data", so a missing URL ends in the else branch while a missing code alone
                    // counts as success.
                    if (jsonObject.optInt("code") == 0 && !TextUtils.isEmpty(adUrl)) {
                        // Downloads the image with its source data kept on disk, and stores the
                        // URL only once the bitmap has loaded; a failed download writes nothing.
                        Glide.with(getApplicationContext())
                                .load(adUrl)
                                .asBitmap()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        SPutils.put(getApplicationContext(), "user_info", "adUrl", adUrl);
                                    }
                                });
                    } else {
                        // A non-zero code or empty URL clears the stored value; a network failure
                        // leaves whatever was stored before.
                        SPutils.put(getApplicationContext(), "user_info", "adUrl", "");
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
     * 摘要：表头滚动视图的数据<br>
     * 说明：void<br>
     */
    private void getRollShowList() {
        // Sends the stored user id, key and app version name; only a reply with code 0 changes the
        // banner, so other codes or parse errors keep the current one.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", SharpUtils.getUserId(MainFirstActivity.this.getApplicationContext()));
        params.addQueryStringParameter("key", SharpUtils.getUserKey(MainFirstActivity.this.getApplicationContext()));
        params.addQueryStringParameter("osversion",
                MyUtil.getAppVersionName(MainFirstActivity.this.getApplicationContext()));

        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.MAIN_RollShowList,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject jo = new JSONObject(response.result);
                            // getInt throws JSONException when "code" is missing, which the catch
                            // below logs and ignores.
                            if (jo.getInt("code") == 0) {
                                // The list is replaced wholesale, not merged, so a pull-down
                                // refresh never duplicates banner items.
                                rollList.clear();
                                JSONArray jsonArray = jo.getJSONArray("data");
                                ArrayList<RollShowModel> rollShowModels = (ArrayList<RollShowModel>) JSON
                                        .parseArray(jsonArray.toString(), RollShowModel.class);
                                rollList.addAll(rollShowModels);
                                // Passes the field itself, so initHead's parameter and rollList
                                // are the same list.
                                initHead(rollList);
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
     * Uses the uid and key fields that onResume fills, so it must run after them. Only code 0
     * shows the dialog; any other outcome writes no lastTime, so the next onResume tries again.
     */
    private void getInfo() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", uid);
        params.addQueryStringParameter("key", key);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.PAGE,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            if (jsonObject.getInt("code") == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                UserPage userPage = JSON.parseObject(data.toString(), UserPage.class);
                                zhousuiDialog(userPage.getCommonsense());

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
     * The same string is shown in the dialog and compared with the stored lastTime by equals, so
     * writer and reader must keep this exact format.
     */
    private String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Builds a dialog showing the given message and today's date; touching outside does not close
     * it, leaving the close button (or the back key, since it stays cancelable) to dismiss it.
     */
    private void zhousuiDialog(String message) {
        final Dialog dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_zhousui, null);
        TextView textView = (TextView) dialog_view
                .findViewById(R.id.top_title);
        textView.setText(message);
        TextView dateTv = (TextView) dialog_view
                .findViewById(R.id.date_tv);
        dateTv.setText(getDate());
        ImageButton close = (ImageButton) dialog_view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialog_view);
        dialog.setCanceledOnTouchOutside(false);
        // Width becomes 80% of the screen width, e.g. 1080 px gives 864 px; it is set on the
        // window attributes before show.
        dialog.getWindow().getAttributes().width = (int) (getResources()
                .getDisplayMetrics().widthPixels * 0.8);
        dialog.show();
        // lastTime is written as soon as the dialog appears, so onResume will not fetch again
        // until the date string changes.
        SPutils.put(getApplicationContext(), "user_info", "lastTime", getDate());
    }

    @Override
    protected void onResume() {
        // login_state is reset to 0 each time this screen returns; onClick sets 1 or 2 just before
        // opening MainHomeActivity.
        super.onResume();
        //清空学校个性化部分
        CommonValues.login_state = 0;
        //如果已经登陆,调用接口看看是否弹出周岁信息
        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id",
                "");
        key = (String) SPutils.get(getApplicationContext(), "user_info", "key",
                "");
        //判断本地时间
        String lastTime = (String) SPutils.get(getApplicationContext(), "user_info", "lastTime",
                "");

        // Fetches only when both credentials are non-empty and lastTime is absent or differs from
        // today; example: lastTime equal to today skips getInfo.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(key) &&
                (TextUtils.isEmpty(lastTime) || !getDate().equals(lastTime))) {
            getInfo();
        }
    }

    /**
     * isFromstart is true only for pull-down; the old rows are cleared only after a non-empty
     * success, so a failed refresh leaves the current list visible.
     */
    private void requestData(final boolean isFromstart) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("p", String.valueOf(p));
        // Credentials are added only when SharpUtils.isNotUidAndKey returns true.
        if (SharpUtils.isNotUidAndKey(this)) {
            params.addQueryStringParameter("uid", SharpUtils.getUserId(this));
            params.addQueryStringParameter("key", SharpUtils.getUserKey(this));
        }
        // Fixed values sent on every page request, separate from the app version name added next.
        params.addQueryStringParameter("version", String.valueOf(101));
        params.addQueryStringParameter("utype", String.valueOf(1));
        // 表示获取的版本号是当前app的版本号
        params.addQueryStringParameter("osversion",
                MyUtil.getAppVersionName(this));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.MAIN_RCOMMEND, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Progress is hidden first on both success and failure, before any parsing
                        // that could throw.
                        hideProgress();
                        String json = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("code") == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty array means no further page; the decrement undoes the
                                // pull-up increment.
                                if (jsonArray.length() == 0) {
                                    p--;
                                    // Each handled outcome in this callback calls
                                    // onRefreshComplete, so the pull indicator stops whether items
                                    // arrived or not.
                                    listview.onRefreshComplete();
                                    ToastUtils.shortshow(getApplicationContext(), "已经没有数据了!");
                                } else {
                                    ArrayList<RecommendEntity> list = (ArrayList<RecommendEntity>) JSON
                                            .parseArray(jsonArray.toString(), RecommendEntity.class);
                                    if (isFromstart) {
                                        datas.clear();
                                    }
                                    datas.addAll(list);
                                    // Notified after addAll so the adapter redraws with the new
                                    // rows.
                                    rcommendAdapter.notifyDataSetChanged();
                                    listview.onRefreshComplete();
                                }
                            } else {
                                // A non-zero code is treated like an empty page: the counter rolls
                                // back and the same toast shows.
                                p--;
                                listview.onRefreshComplete();
                                ToastUtils.shortshow(getApplicationContext(), "已经没有数据了!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error rolls the page back without a toast.
                            p--;
                            listview.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        hideProgress();
                        p--;
                        listview.onRefreshComplete();
                    }
                });

    }

    /**
     * Inflates the banner header, attaches it to the list and routes the shortcut buttons to
     * onClick, then sets up refresh and item-click handling.
     */
    private void initView() {
        // headerView
        View header = LayoutInflater.from(this).inflate(
                R.layout.viewpager_header, null);
        pager = (AutoScrollViewPager) header.findViewById(R.id.guidePages);
        LinearLayout llWenZhang = (LinearLayout) header
                .findViewById(R.id.ll_wenzhang);
        LinearLayout llShipin = (LinearLayout) header
                .findViewById(R.id.ll_shipin);
        LinearLayout llShequ = (LinearLayout) header
                .findViewById(R.id.ll_shequ);
        LinearLayout llHuodong = (LinearLayout) header
                .findViewById(R.id.ll_huodong);
        FrameLayout layout = (FrameLayout) header
                .findViewById(R.id.fl_banner);
        LinearLayout llKuaisuzixun = (LinearLayout) header.findViewById(R.id.ll_kuaisuzixun);
        LinearLayout llXinlizixun = (LinearLayout) header.findViewById(R.id.ll_xinlizixun);
        // Looked up in the activity layout, not in the header.
        ImageView ivLogo = (ImageView) findViewById(R.id.iv_logo);

        viewGroup = (LinearLayout) header.findViewById(R.id.viewGroup);
        listview = (PullToRefreshListView) findViewById(R.id.mylistview);
        // The false makes the header non-selectable, so taps on the banner area are not handled as
        // list items.
        listview.getRefreshableView().addHeaderView(header, null, false);
        // BOTH enables pull-down (refresh) and pull-up (next page).
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        llKuaisuzixun.setOnClickListener(this);
        llXinlizixun.setOnClickListener(this);
        llShequ.setOnClickListener(this);
        llShipin.setOnClickListener(this);
        llWenZhang.setOnClickListener(this);
        llHuodong.setOnClickListener(this);
        ivLogo.setOnClickListener(this);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts at page 1 and also reloads the banner; the ad is not requested again.
                p = 1;
                requestData(true);
                getRollShowList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; requestData rolls it back on any failure.
                p++;
                requestData(false);
            }

        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去下拉刷新头和滚动表头
                int tempPosition = position - 2;
                // Example: position 2 maps to datas index 0, position 5 to index 3.
                String type = datas.get(tempPosition).getType();
                String infoUrl = datas.get(tempPosition).getInfoUrl();
                String title = datas.get(tempPosition).getTitle();
                String aid = datas.get(tempPosition).getAid();
                String subTitle = datas.get(tempPosition).getSubtitle();
                String shareUrl = datas.get(tempPosition).getShareurl();
                String titleimg = datas.get(tempPosition).getTitleimg();

                // Only infoUrl is passed on, under the extra key "url".
                Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                intent.putExtra("url", infoUrl);
                startActivity(intent);
            }

        });
    }

    /**
     * Runs after each successful banner fetch; it builds new image views loaded by Glide with
     * center crop, a new adapter, a 5000 ms auto-scroll interval that stops on touch, and a fresh
     * dot row with the first dot marked focused.
     */
    public void initHead(ArrayList<RollShowModel> rollList) {
        imageViews.clear();
        for (int i = 0; i < rollList.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(this).load(rollList.get(i).getImgurl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
            imageViews.add(iv);
        }
        pager.setAdapter(new ImagePagerAdapter(this, rollList, imageViews));
        pager.setInterval(5000);
        pager.setStopScrollWhenTouch(true);
        pager.startAutoScroll();
        // Remove before add so the same listener is attached exactly once however often the banner
        // reloads.
        pager.removeOnPageChangeListener(pageChangeListener);
        pager.addOnPageChangeListener(pageChangeListener);
        // 摘要：根据模型的大小确定指示器个数<br>
        dots = new ImageView[rollList.size()];
        // Old dots are removed first, otherwise each refresh would append another row of
        // indicators.
        viewGroup.removeAllViews();
        // 摘要：动态的去改变点的数量<br>
        for (int i = 0; i < rollList.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Each dot is an 8.3 dp square with 2.3 dp padding on both sides, converted to pixels
            // by MyUtil.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(MyUtil.convertDipToPixels(getApplicationContext(), 8.3f),
                    MyUtil.convertDipToPixels(getApplicationContext(), 8.3f));
            imageView.setLayoutParams(lp);
            imageView.setPadding(MyUtil.convertDipToPixels(getApplicationContext(), 2.3f), 0,
                    MyUtil.convertDipToPixels(getApplicationContext(), 2.3f), 0);

            dots[i] = imageView;
            if (i == 0) {
                dots[i].setImageResource(R.drawable.page_focused);
            } else {
                dots[i].setImageResource(R.drawable.page_unfocused);
            }
            viewGroup.addView(dots[i]);
        }
    }


    /**
     * Dispatches by view id: the logo scrolls the list back to the top, and the two consult
     * entries open the same MainHomeActivity, differing only in the login_state value (2 or 1)
     * they set first. Two entries also log an analytics event before opening their screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_logo:
                listview.getRefreshableView().smoothScrollToPosition(0);
                break;
            case R.id.ll_huodong:
                startActivity(new Intent(this, MainActivitiesActivity.class));
                break;
            case R.id.ll_shequ:
                MobclickAgent.onEvent(getApplication(), "inwenda");
                startActivity(new Intent(this, MainCommunityActivity.class));
                break;
            case R.id.ll_wenzhang:
                startActivity(new Intent(this, MainTopicActivity.class));
                break;
            case R.id.ll_shipin:
                MobclickAgent.onEvent(getApplication(), "inshipin");
                startActivity(new Intent(this, MainShipinActivity.class));
                break;
            case R.id.ll_kuaisuzixun:
                CommonValues.login_state = 2;
                startActivity(new Intent(this, MainHomeActivity.class));
                break;
            case R.id.ll_xinlizixun:
                CommonValues.login_state = 1;
                startActivity(new Intent(this, MainHomeActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Only onPageSelected does work; it keeps the dot row in step with the banner.
     */
    class MPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            // 设置图片滚动指示器背景
            for (int i = 0; i < dots.length; i++) {
                // The modulo keeps any page position inside the dot range; example: 5 items and
                // position 7 give dot 2.
                if (pos % rollList.size() == i) {
                    dots[i].setImageResource(R.drawable.page_focused);
                } else {
                    dots[i].setImageResource(R.drawable.page_unfocused);
                }
            }
        }

    }

}
