/*
 * Lists test categories fetched from the server in a pull-to-refresh list and opens the matching
 * screen when one is tapped. getData loads the list on create and again after each pull, refills
 * datas, the same list the adapter was given, and then notifies the adapter. A tap either shows
 * the login dialog or follows the entry's jump_url. URLs that start with "s" and contain "cid" are
 * routed by the cid query value to native review screens, and other non-empty URLs open in
 * H5Activity.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.CategoryEntity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.CategoryAdapter;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.utils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestListActivity extends BaseActivity {

    @Bind(R.id.category_lv)
    PullToRefreshListView categoryLv;
    /**
     * datas is passed to CategoryAdapter by reference, so it must be changed in place, not
     * replaced, for the adapter to see updates.
     */
    private ArrayList<CategoryEntity> datas = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private Handler handler = new Handler();
    private HttpUtils httpUtils = new HttpUtils(TestListActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_list);
        ButterKnife.bind(this);

        // Only a pull down from the top refreshes; nothing loads more at the bottom.
        categoryLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        categoryLv.setEmptyView(getEmptyView());
        categoryAdapter = new CategoryAdapter(datas, getApplicationContext());
        categoryLv.setAdapter(categoryAdapter);
        showProgress(getString(R.string.loading));
        getData();
        // A pull waits 700 ms on the main-thread handler before reloading, and the refresh
        // indicator stays until the request's callback calls onRefreshComplete.
        categoryLv.setOnRefreshListener(refreshView -> handler.postDelayed(() -> getData(), 700));
        categoryLv.setOnItemClickListener((parent, view, position1, id) -> {
            // The list's header row takes position 0, so rows are shifted by one: tapping the
            // first entry gives position1 1 and index 0 in datas.
            int position = position1 - 1;
            // The entry opens when its need_login is "0" or SharpUtils.isNotUidAndKey returns
            // true; in any other case the login dialog is shown.
            if ("0".equals(datas.get(position).getNeed_login()) || SharpUtils.isNotUidAndKey(TestListActivity.this)) {
                String jumpUrl = datas.get(position).getJump_url();
                if (!TextUtils.isEmpty(jumpUrl)) {
                    if (jumpUrl.startsWith("s") && jumpUrl.contains("cid")) {
                        Uri uri = Uri.parse(jumpUrl);
                        String cid = uri.getQueryParameter("cid");
                        if (!TextUtils.isEmpty(cid)) {
                            Intent intent;
                            // For example, a cid query value of "4" reaches the shared case for 4
                            // to 6, while a value outside 1 to 6 matches no case and the tap has
                            // no effect.
                            switch (Integer.parseInt(cid)) {
                                case 2:
                                    FindBehaviorRecordActivity.goNextUI(this);
                                    break;
                                case 1:
                                    intent = new Intent(TestListActivity.this, ReviewInfoActivity.class);
                                    intent.putExtra("cid", cid);
                                    startActivity(intent);
                                    break;
                                case 3:
                                    // cid 3 requires a stored age of at least 6. Younger users get
                                    // a one-button dialog instead; an age not yet given is left to
                                    // ReviewInfoActivity's profile check, as there.
                                    String age = SharpUtils.getUserAge(getApplicationContext());
                                    if (!TextUtils.isEmpty(age) && Integer.parseInt(age) < 6) {
                                        OnebuttonDialog("年龄过小，暂不能测评", "我知道了", v -> dialog.dismiss());
                                    } else {
                                        intent = new Intent(TestListActivity.this, ReviewInfoActivity.class);
                                        intent.putExtra("cid", cid);
                                        startActivity(intent);
                                    }
                                    break;
                                case 4://教学环境
                                case 5://情绪行为
                                case 6://职业倾向
                                    // Categories 4, 5 and 6 all open TeacReviewInfoActivity, which
                                    // itself chooses its next screens by the same cid extra.
                                    Intent intent1 = new Intent(TestListActivity.this, TeacReviewInfoActivity.class);
                                    intent1.putExtra("cid", cid);
                                    startActivity(intent1);
                                    break;
                            }
                        }
                    } else {
                        // Entries whose URL fails the native check open as a web page, with the
                        // entry's title and its raw jump_url passed to H5Activity.
                        Intent intent = new Intent(TestListActivity.this, H5Activity.class);
                        intent.putExtra("title", datas.get(position).getTitle());
                        intent.putExtra("url", datas.get(position).getJump_url());
                        startActivity(intent);
                    }
                }
            } else {
                showLoginDialog();
            }

        });
    }

    public void back(View view) {
        finish();
    }

    /**
     * Requests the category list; key and uid are sent only when a user id is stored, while the
     * app version name is always sent as osversion.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(SharpUtils.getUserId(getApplicationContext()))) {
            params.addQueryStringParameter("key", SharpUtils.getUserKey(getApplicationContext()));
            params.addQueryStringParameter("uid", SharpUtils.getUserId(getApplicationContext()));
        }
        params.addQueryStringParameter("osversion", MyUtil.getAppVersionName(getApplicationContext()));

        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.TEST_LIST, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        hideProgress();
                        // Both callbacks hide the progress dialog and end the pull animation, so
                        // neither a failed request nor a rejected response leaves the list
                        // refreshing.
                        categoryLv.onRefreshComplete();
                        String json = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only code 0 replaces the list; any other code leaves the current
                            // entries and the adapter untouched.
                            if (jsonObject.getInt("code") == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                ArrayList<CategoryEntity> list = (ArrayList<CategoryEntity>) JSON.parseArray(jsonArray.toString(), CategoryEntity.class);
                                // Clearing before adding makes each refresh replace the entries
                                // instead of appending to them.
                                datas.clear();
                                datas.addAll(list);
                                categoryAdapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged, and the list keeps its previous
                            // entries.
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


}
