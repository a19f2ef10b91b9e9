/*
 * Shows a paged list of articles for the area passed in the launching Intent, with pull-to-refresh
 * in both directions. The page counter p drives getData: pulling down resets it to 1 and clears
 * the list, and pulling up moves to the next page. Each response appends to datas, which backs the
 * adapter. A tap opens H5Activity on the article's URL. Every request carries the user id and key
 * read from the "user_info" preferences.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.jalvania.exam.model.ArticleListEntity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.find.adapter.ArticleAdapter;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.utils.SPutils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关文章
 */
public class ArticleActivity extends BaseActivity {

    @Bind(R.id.article_lv)
    PullToRefreshListView articleLv;
    @Bind(R.id.title_tv)
    TextView titleTv;

    private String area;
    /**
     * 1-based page number sent as the "p" query parameter.
     */
    private int p = 1;

    private String uid, key;
    private HttpUtils httpUtils;
    private ArticleAdapter articleAdapter;
    private ArrayList<ArticleListEntity> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        ButterKnife.bind(this);

        area = getIntent().getStringExtra("area");
        // The title is the area name followed by "相关文章" (related articles).
        titleTv.setText(area + "相关文章");

        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id", "");
        key = (String) SPutils.get(getApplicationContext(), "user_info", "key", "");

        httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);

        // BOTH enables pull-down refresh and pull-up load-more.
        articleLv.setMode(PullToRefreshBase.Mode.BOTH);
        articleAdapter = new ArticleAdapter(datas, getApplicationContext());
        articleLv.setAdapter(articleAdapter);

        getData();

        articleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header occupies the first position
                position--;
                if(datas.get(position).getTopictypeid().equals("1")){
                }
                String url = datas.get(position).getInfoUrl();
                String title = datas.get(position).getTitle();
                String aid = datas.get(position).getAid();
                String subtitle = datas.get(position).getSubtitle();
                // Only the URL is passed to H5Activity.
                Intent intent = new Intent(getApplicationContext(), H5Activity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        articleLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 1 and empties the list, notifying the adapter first, so the new
                // first page replaces the old rows instead of being appended to them.
                p = 1;
                datas.clear();
                articleAdapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested and its rows are appended after the existing ones.
                p++;
                getData();
            }
        });
    }

    /**
     * Sends a GET to MAIN_ARTICLELIST with uid, key, a fixed utype of 1, a fixed version of 101,
     * the current page and the area. It shows progress until a response or failure arrives.
     */
    private void getData() {
        showProgress(getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("key", key);
        params.addQueryStringParameter("utype", String.valueOf(1));
        params.addQueryStringParameter("version", String.valueOf(101));
        params.addQueryStringParameter("p", String.valueOf(p));
        params.addQueryStringParameter("area", area);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.MAIN_ARTICLELIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();

                String json = responseInfo.result;

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.getInt("code") ==0){
                        // optJSONArray gives null when "data" is missing or not an array, so an
                        // empty page adds nothing but still refreshes the adapter.
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        if(dataArray != null){
                            ArrayList<ArticleListEntity> list = (ArrayList<ArticleListEntity>) JSON.parseArray(dataArray.toString(), ArticleListEntity.class);
                            datas.addAll(list);
                        }
                        articleAdapter.notifyDataSetChanged();

                    }
                    // Refreshing is ended on success, on a non-zero code, on a parse error and on
                    // failure, so the pull indicator always resets.
                    articleLv.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                    articleLv.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                articleLv.onRefreshComplete();
            }
        });
    }

    /**
     * Layout click handler that closes the screen with the reverse slide animation.
     */
    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
