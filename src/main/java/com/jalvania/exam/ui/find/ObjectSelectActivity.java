/*
 * Shows a paged, pull-to-refresh list of test objects fetched from NetConfig.TESTOBJECT_LIST.
 * Pulling down resets page to 1 and replaces the rows; pulling up increments page and appends.
 * getData sends the request, and its callback updates the shared dataBeanList that SelectAdapter
 * renders. A footer opens TestUserInfoActivity to add an entry, and a successful return reloads
 * the list. Tapping a row stores its index in select and passes it to the adapter for
 * highlighting.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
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
import com.jalvania.exam.ui.find.adapter.SelectAdapter;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ObjectSelectActivity extends BaseActivity {

    @Bind(R.id.testobject_lv)
    PullToRefreshListView testobjectLv;


    /**
     * The adapter holds this same list, so the callbacks change it in place and then notify rather
     * than assigning a new list.
     */
    private List<TestObjectBean.DataBean.ListBean> dataBeanList = new ArrayList<>();
    private SelectAdapter selectAdapter;
    /**
     * -1 means nothing is chosen; otherwise it is a 0-based index into dataBeanList.
     */
    private int select = -1;
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * A 1-based page number that is sent with every request and adjusted by the refresh callbacks
     * and by failures.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_object_select);
        ButterKnife.bind(this);

        // A cache expiry of 0 makes every GET reach the server, instead of returning a stored
        // response for the same page URL.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        // BOTH enables both pull-down and pull-up, which map to the two callbacks of the
        // OnRefreshListener2 below.
        testobjectLv.setMode(PullToRefreshBase.Mode.BOTH);

        View foot = LayoutInflater.from(this).inflate(R.layout.selectfoot_layout, null);
        foot.findViewById(R.id.add_lin).setOnClickListener(v -> {
            // Request code 100 is the one onActivityResult checks before reloading.
            startActivityForResult(new Intent(this, TestUserInfoActivity.class), 100);
        });
        foot.findViewById(R.id.test_btn).setOnClickListener(v -> {
            if (select < 0) {
                ToastUtils.shortshow(getApplicationContext(), "请选择测评对象");
            }
        });
        // The footer is added before setAdapter, because ListView on older API levels accepts
        // footers only before an adapter is set.
        testobjectLv.getRefreshableView().addFooterView(foot);
        selectAdapter = new SelectAdapter(this, dataBeanList);
        testobjectLv.setAdapter(selectAdapter);
        testobjectLv.setOnItemClickListener((parent, view, position, id) -> {
            // Positions include the pull-to-refresh header row, so 1 is subtracted. Tapping the
            // first data row gives position 1 and select 0.
            select = position - 1;
            selectAdapter.setSelect(select);
        });
        testobjectLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request is sent. onFailure rolls it back so the next
                // pull-up asks for the same page again.
                page++;
                getData(false);
            }
        });

        showProgress(getString(R.string.loading));
        // On the initial load page is 1 and the list is empty, so appending without clearing is
        // enough.
        getData(false);
    }

    /**
     * When isClear is true, the old rows are removed only after a successful response, so a failed
     * refresh keeps what was shown.
     */
    private void getData(boolean isClear) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", SharpUtils.getUserId(this));
        params.addQueryStringParameter("key", SharpUtils.getUserKey(this));
        params.addQueryStringParameter("page", String.valueOf(page));

        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.TESTOBJECT_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                TestObjectBean testObjectBean = JSON.parseObject(responseInfo.result, TestObjectBean.class);
                if (isClear) {
                    dataBeanList.clear();
                }
                // The image base paths are passed to the adapter before the new rows are added, so
                // every row renders with the latest values.
                selectAdapter.setPhoto_dir(testObjectBean.getData().getStatic_domain(), testObjectBean.getData().getPhoto_dir());
                dataBeanList.addAll(testObjectBean.getData().getList());
                selectAdapter.notifyDataSetChanged();
                // Ends the pull animation. Both success and failure call it; otherwise the list
                // would stay in its refreshing state.
                testobjectLv.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                // Example: a pull-up from page 2 to 3 fails, so page returns to 2. A failed
                // pull-down leaves page at 1.
                if (!isClear && page > 1) {
                    page--;
                }
                testobjectLv.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add screen reloads. Reloading from page 1 with clearing shows
        // the new entry in place of the old rows.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            showProgress(getString(R.string.loading));
            page = 1;
            getData(true);
        }
    }

    public void back(View view) {
        finish();
    }
}
