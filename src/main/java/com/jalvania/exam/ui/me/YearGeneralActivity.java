/*
 * Shows a yearly summary list that loads further pages when the user pulls up from the end. A
 * single Bundle holding the user id, key and page number is passed to a background NetAsyTask,
 * which fetches JSON with HttpUtil. onPostExecute then hands the result to parseJson on the main
 * thread. parseJson appends parsed MyCenter items to list and advances tempIndex on a code 0
 * reply, and shows a toast for code 2, a parse error or a missing response.
 */
package com.jalvania.exam.ui.me;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.adapter.YearAdapter;
import com.jalvania.exam.model.MyCenter;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YearGeneralActivity extends BaseActivity {
    private String userId;
    private String key;
    private Bundle mBundle;

    private YearAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ListView listviewYear;
    private RelativeLayout llYear;
    /**
     * Next page to request, starting at 1; only a code 0 reply in parseJson advances it.
     */
    private int tempIndex = 1;
    private List<MyCenter> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year);
        list = new ArrayList<MyCenter>();
        userId = SharpUtils.getUserId(this);
        key = SharpUtils.getUserKey(this);

        mBundle = new Bundle();
        mBundle.putString("uid", userId);
        mBundle.putString("key", key);
        // This same Bundle is reused for every request, with p overwritten before each one.
        mBundle.putString("p", String.valueOf(tempIndex));

        initView();
        initEvent();

        showProgress("加载中");
        new NetAsyTask().execute(mBundle); // 默认加载数据
    }

    public void initView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pulling from the end is enabled, so the refresh listener only ever loads more.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        llYear = (RelativeLayout) findViewById(R.id.ll_year);
        llYear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initEvent() {
        // listview设置适配器
        listviewYear = refreshListView.getRefreshableView();
        adapter = new YearAdapter(this, list);
        listviewYear.setAdapter(adapter);

        // 上拉加载
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Copies the current tempIndex into the shared Bundle so the request asks for the
                // page after the last one loaded.
                if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    mBundle.putString("p", String.valueOf(tempIndex));
                    new NetAsyTask().execute(mBundle);
                }
            }
        });
    }

    protected class NetAsyTask extends AsyncTask<Bundle, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Bundle... params) {
            JSONObject jsonObject = null;
            try {
                // Any exception becomes a null result, which parseJson reports as a connection
                // problem.
                jsonObject = HttpUtil.getJSONByGet(NetConfig.GENERAL, params[0], 0);
            } catch (Exception e) {
                jsonObject = null;
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            parseJson(result);
        }

    }

    private void parseJson(JSONObject mJsonObject) {
        // Stops the indicator and hides the progress before looking at the result, so both end on
        // every outcome.
        refreshListView.onRefreshComplete();
        hideProgress();
        if (mJsonObject != null) {
            try {
                // A missing code, or any code other than 0 or 2, falls through with no change and
                // no message.
                if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
                    // 有数据的情况下
                    List<MyCenter> mMyCenters = new ArrayList<MyCenter>();
                    JSONArray mJsonArray = mJsonObject.getJSONArray("data");
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        MyCenter mMyCenter = new MyCenter();
                        mMyCenter.parseJson(mMyCenter, mJsonArray.getJSONObject(i));
                        mMyCenters.add(mMyCenter);
                    }
                    // Appends rather than replaces, so list grows page by page and is handed whole
                    // to the adapter.
                    list.addAll(mMyCenters);
                    // Moved on only after the page has parsed fully; an exception earlier leaves
                    // it unchanged, so the same page is fetched again.
                    tempIndex++;
                    adapter.setRefreshData(list);
                    // The last item is logged only when the list is not empty.
                    if (!list.isEmpty()) {
                        Log.e("setRefreshData", list.size() + list.get(list.size() - 1).getType());
                    }
                } else if (mJsonObject.has("code") && mJsonObject.getInt("code") == 2) {
                    // 没有更多数据了
                    Toast.makeText(getApplicationContext(), "没有更多的数据了", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // 解析异常
                Toast.makeText(this, "网络数据获取异常", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 网络连接异常
            Toast.makeText(this, "网络连接超时或异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also hides any progress still shown when leaving with the back key.
        hideProgress();
    }
}
