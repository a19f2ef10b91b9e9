/*
 * Home screen with one pager page per category. onCreate binds the views, creates an HttpUtils
 * with caching off, requests the category list through Retrofit, installs the listeners and runs
 * an update check. In the category list, the first entry becomes a HomepageFragment and every
 * later entry an OthersFragment built with that entry's id; the adapter receives both the
 * fragments and the entries. If the load fails, the refresh bar appears and tapping it requests
 * the list again. The update check sends the app's version name, and when the server returns
 * non-empty text a dialog offers to open the returned URL.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.model.TitleTypeListEntity;
import com.jalvania.exam.model.TypeListModel;
import com.jalvania.exam.model.UpdateBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.main.AllClassificationActivity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.ui.me.adapter.NewFirstAdapter;
import com.jalvania.exam.ui.topic.adapter.MySearchHotActivity1;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.utils.MyUtil;
import com.zzh.lib.PagerSlidingTab;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class MainNewActivity extends UnTintBaseActivity {

    @Bind(R.id.pagertab)
    PagerSlidingTab pagerTab;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.iv_menuhanbao)
    ImageView ivMenuhanbao;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.ll_refresh)
    LinearLayout llRefresh;
    /**
     * Appended to in category order by getTitleType and handed to the pager adapter together with
     * the category entries.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<TitleTypeListEntity> TitleTypeLists = new ArrayList<>();
    HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        ButterKnife.bind(this);
        httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        // Keeps three pages on each side of the current one alive, so nearby tab switches don't
        // rebuild those fragments.
        viewPager.setOffscreenPageLimit(3);
        pagerTab.setShouldExpand(false);
        getTitleType();
        initListener();
        update();
    }

    private void update() {
        RequestParams params = new RequestParams();
        // The installed version name is sent as the "code" query parameter; the server decides
        // whether an update exists.
        params.addQueryStringParameter("code", MyUtil.getAppVersionName(this));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.UPDATE_APK_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UpdateBean updateBean = JSON.parseObject(responseInfo.result, UpdateBean.class);
                // A null bean, a non-zero code, missing data or empty text each end the check
                // silently with no dialog.
                if (updateBean == null || updateBean.getCode() != 0 || updateBean.getData() == null ||
                        TextUtils.isEmpty(updateBean.getData().getText()))
                    return;
                // The "再看看" listener only dismisses the dialog. The "确定" listener dismisses it and
                // then opens the update URL. Both use the dialog field that createnewDialog fills.
                createnewDialog(updateBean.getData().getText(), "再看看", "确定", v -> {
                    dialog.dismiss();
                }, v -> {
                    dialog.dismiss();
                    goMarket(updateBean.getData().getUrl());
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Sends a VIEW intent for the given URL, so the system chooses which installed app opens it.
     */
    final void goMarket(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    private void initListener() {
        llRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTitleType();
            }
        });
        ivSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing the icon drops its drawable to half alpha (128 of 255), and releasing
                // restores it to 255. Returning false leaves the event unconsumed, so the click
                // listener below still fires.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivSearch.getDrawable().setAlpha(128);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivSearch.getDrawable().setAlpha(255);
                        break;
                }
                return false;
            }
        });
        ivMenuhanbao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same press feedback as the search icon, and returning false again lets the click
                // reach the menu's click listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivMenuhanbao.getDrawable().setAlpha(128);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivMenuhanbao.getDrawable().setAlpha(255);
                        break;
                }
                return false;
            }
        });
        ivMenuhanbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, AllClassificationActivity.class);
                startActivity(intent);
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainNewActivity.this, MySearchHotActivity1.class));
            }
        });
    }

    private void getTitleType() {
        retrofit2.Call<TypeListModel> typeList = RetrofitKit.getApiManager().getTypeList();
        typeList.enqueue(new retrofit2.Callback<TypeListModel>() {
            @Override
            public void onResponse(Call<TypeListModel> call, Response<TypeListModel> response) {
                // The refresh bar is hidden first and shown again only for a non-successful HTTP
                // status or a network failure.
                llRefresh.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    llRefresh.setVisibility(View.VISIBLE);
                    return;
                }
                // response is already known non-null here; this check matters for a successful
                // status that carries an empty body.
                if (response == null || response.body() == null) {
                    ToastUtils.shortshow(MainNewActivity.this, "服务器数据返回失败!");
                    return;
                }
                if (response.body().getCode() == 0) {
                    // Index 0 always becomes the homepage whatever its id. For example, four
                    // entries give one HomepageFragment plus three OthersFragments for entries 1
                    // to 3.
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        if (i == 0) {
                            HomepageFragment homepageFragment = new HomepageFragment();
                            fragments.add(homepageFragment);
                        } else {
                            OthersFragment othersFragment = new OthersFragment(response.body().getData().get(i).getId());
                            fragments.add(othersFragment);

                        }
                    }
                    viewPager.setAdapter(new NewFirstAdapter(getSupportFragmentManager(), fragments, response.body().getData()));
                    //设置默认字体的颜色
                    pagerTab.setTextColor(getResources().getColor(R.color.common_black_text));
                    // Attached after the adapter is set, so the tab strip can take its pages from
                    // the pager.
                    pagerTab.setViewPager(viewPager);
                } else {
                    ToastUtils.shortshow(MainNewActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<TypeListModel> call, Throwable t) {
                // A network failure only reveals the refresh bar, whose click runs getTitleType
                // again.
                llRefresh.setVisibility(View.VISIBLE);
            }
        });
    }
}
