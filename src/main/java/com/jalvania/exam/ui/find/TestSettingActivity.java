/*
 * Shows a user's test objects in a pull-to-refresh list, fetched page by page over HTTP GET and
 * parsed from JSON. Pulling down reloads page 1 and replaces the rows, and pulling up appends the
 * next page. A footer row opens TestUserInfoActivity, and an OK result from it reloads from page
 * 1. A broadcast receiver, registered in onCreate and unregistered in onDestroy, removes single
 * rows by position.
 */
package com.jalvania.exam.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.TestObjectBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.TestSettingAdapter;

import java.util.ArrayList;

/**
 * 管理测试对象
 */
public class TestSettingActivity extends BaseActivity {

    @Bind(R.id.testobject_lv)
    PullToRefreshListView lv;
    private TestSettingAdapter testSettingAdapter;
    private ArrayList<TestObjectBean.DataBean.ListBean> dataBeanArrayList = new ArrayList<>();
    /**
     * A cache expiry of 0 keeps repeated GETs for the same page from being answered from the HTTP
     * cache.
     */
    private HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
    /**
     * Page number of the most recent request; it starts at 1 and is reset to 1 for every full
     * reload.
     */
    private int page = 1;
    private RefreshReceiver receiver = new RefreshReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_setting);
        ButterKnife.bind(this);
        // Paired with unregisterReceiver in onDestroy; a broadcast is only delivered here if its
        // action matches this string exactly.
        registerReceiver(receiver, new IntentFilter("com.testlist.refresh"));
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        // The footer goes on the inner ListView so it sits after the last row; request code 100 is
        // the value onActivityResult checks for.
        View view = LayoutInflater.from(this).inflate(R.layout.setfoot_layout, null);
        view.findViewById(R.id.add_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(TestSettingActivity.this, TestUserInfoActivity.class), 100);
            }
        });
        lv.getRefreshableView().addFooterView(view);
        testSettingAdapter = new TestSettingAdapter(this, dataBeanArrayList);
        lv.setAdapter(testSettingAdapter);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData(false);
            }
        });
        // The first load uses page 1 with isClear false; the list is still empty, so appending
        // gives the same result as clearing.
        showProgress(getString(R.string.loading));
        getData(false);
    }

    /**
     * isClear true replaces the rows and false appends them; rows only change once a parsed
     * response with data arrives, so a failed reload keeps the old list on screen.
     */
    private void getData(final boolean isClear) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", SharpUtils.getUserId(this));
        params.addQueryStringParameter("key", SharpUtils.getUserKey(this));
        params.addQueryStringParameter("page", String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.TESTOBJECT_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                TestObjectBean testObjectBean = JSON.parseObject(responseInfo.result, TestObjectBean.class);
                if (testObjectBean != null && testObjectBean.getData() != null) {
                    if (isClear) {
                        dataBeanArrayList.clear();
                    }
                    // The adapter gets this response's domain and photo directory before it
                    // redraws the rows.
                    testSettingAdapter.setPhoto_dir(testObjectBean.getData().getStatic_domain(), testObjectBean.getData().getPhoto_dir());
                    dataBeanArrayList.addAll(testObjectBean.getData().getList());
                    testSettingAdapter.notifyDataSetChanged();
                }
                // Runs on every success outcome so the pull indicator stops, even when the body
                // parsed to null.
                lv.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                // Only an append rolls back: if page 3 fails, page returns to 2 and the next
                // pull-up asks for 3 again; the page > 1 check keeps page from dropping below 1.
                if (!isClear && page > 1) {
                    page--;
                }
                lv.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    showProgress(getString(R.string.loading));
                    page = 1;
                    getData(true);
                    break;
                default:
                    break;
            }
        }
    }

    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "position" extra yields -1 and is ignored, as is any value outside
            // dataBeanArrayList.
            int p = intent.getIntExtra("position", -1);
            if (p >= 0 && p < dataBeanArrayList.size()) {
                dataBeanArrayList.remove(p);
                testSettingAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Closes the screen; the View parameter gives it the signature of a click handler.
     */
    public void back(View view) {
        finish();
    }

}
