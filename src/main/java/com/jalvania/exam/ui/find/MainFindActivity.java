/*
 * Lists test categories loaded from NetConfig.TEST_LIST in a pull-down-only list and routes each
 * tap by its login requirement and jump URL. onCreate sets up a client with a one-minute cache,
 * attaches the adapter to datas, shows a progress dialog and loads the list. A pull reloads after
 * a short delay. getData replaces the whole of datas when the response code is 0. A tapped entry
 * either raises a login dialog, starts a native test flow chosen from an "ssh…cid" URL, or opens
 * any other non-empty URL in H5Activity.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.model.CategoryEntity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.CategoryAdapter;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.topic.H5Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFindActivity extends UnTintBaseActivity {
    @Bind(R.id.category_lv)
    PullToRefreshListView categoryLv;
    private CategoryAdapter categoryAdapter;
    private ArrayList<CategoryEntity> datas = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so the delayed reload it posts runs on the
     * main thread too.
     */
    private Handler handler = new Handler();
    private HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_list);
        ButterKnife.bind(this);
        httpUtils = new HttpUtils();
        // Identical GETs made within 60000 ms (one minute) may be answered from the xUtils cache,
        // which includes a quick pull-to-refresh.
        httpUtils.configCurrentHttpCacheExpiry(60000);
        // Pull-down only, because the list is always loaded whole and never paged.
        categoryLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        categoryAdapter = new CategoryAdapter(datas, getApplicationContext());
        categoryLv.setAdapter(categoryAdapter);
        // The dialog is shown only for this first load, and both getData callbacks close it.
        showProgress(getString(R.string.loading));
        getData();

        categoryLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reload starts 700 ms after the pull gesture instead of immediately.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 700);
            }
        });

        categoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This subtracts the pull-to-refresh header row, so tap index 1 is datas index 0.
                int position = i - 1;
                // The login dialog appears when need_login is anything other than "0" and
                // SharpUtils.isNotUidAndKey returns false. Otherwise the entry's jump URL is
                // followed.
                if (!"0".equals(datas.get(position).getNeed_login()) &&
                        !SharpUtils.isNotUidAndKey(MainFindActivity.this)) {
                    //未登录
                    createDialog("您还没有登录，请先登录", "再看看", "去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                            dialog.dismiss();
                        }
                    });
                } else {//已登录
                    String jumpUrl = datas.get(position).getJump_url();
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        // Only the last character of the URL is read as cid, so the value is
                        // always a single character. "1" starts the review flow and "2" starts the
                        // behaviour record flow.
                        if (jumpUrl.startsWith("ssh") && jumpUrl.contains("cid")) {
                            String cid = jumpUrl.substring(jumpUrl.length() - 1, jumpUrl.length());
                            if ("1".equals(cid)) {
                                // Ages under 6 get a notice; an age not yet given is left to
                                // ReviewInfoActivity's profile check.
                                String age = SharpUtils.getUserAge(getApplicationContext());
                                if (!TextUtils.isEmpty(age) && Integer.parseInt(age) < 6) {
                                    OnebuttonDialog("年龄过小，暂不能测评", "我知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    Intent intent = new Intent(MainFindActivity.this, ReviewInfoActivity.class);
                                    intent.putExtra("cid", cid);
                                    startActivity(intent);
                                }
                            } else if ("2".equals(cid)) {

                                FindBehaviorRecordActivity.goNextUI(MainFindActivity.this);
                            }
                        } else {
                            // A non-empty URL without the ssh/cid pattern opens as a web page. An
                            // empty URL does nothing.
                            Intent intent = new Intent(MainFindActivity.this, H5Activity.class);
                            intent.putExtra("title", datas.get(position).getTitle());
                            intent.putExtra("url", datas.get(position).getJump_url());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * uid and key are added only when a user id is stored, so a signed-out user still gets the
     * list, sent with only osversion.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(SharpUtils.getUserId(getApplicationContext()))) {
            params.addQueryStringParameter("key", SharpUtils.getUserKey(getApplicationContext()));
            params.addQueryStringParameter("uid", SharpUtils.getUserId(getApplicationContext()));
        }
        params.addQueryStringParameter("osversion", MyUtil.getAppVersionName(getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.TEST_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading dialog and the pull indicator are closed before parsing, so they
                // close whatever the response holds.
                hideProgress();
                categoryLv.onRefreshComplete();
                String json = responseInfo.result;
                try {
                    // org.json reads code and the data array first. fastjson then maps that array
                    // to CategoryEntity objects.
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // A non-zero code leaves the current list on screen. A missing code or data
                    // field, or malformed JSON, is printed by the catch below and also leaves the
                    // list unchanged.
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        ArrayList<CategoryEntity> list = (ArrayList<CategoryEntity>) JSON.parseArray(jsonArray.toString(), CategoryEntity.class);
                        // clear and addAll replace the contents in place, so the list object the
                        // adapter was built with stays in use.
                        datas.clear();
                        datas.addAll(list);
                        categoryAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                categoryLv.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared CommonValues.login_state flag to 1 each time this screen comes to the
        // foreground, including on the return from MyLoginActivity.
        CommonValues.login_state = 1;
    }

    /** The 返回 view of activity_test_list, the layout this screen shares with TestListActivity. */
    public void back(View view) {
        finish();
    }
}
