/*
 * Shows the paged list of posts for one community topic type, whose id and title arrive as intent
 * extras. onCreate binds the views, requests page 1 and wires list taps. getDate sends the current
 * page number p with the topic type and user id, and its callback either replaces the list (page
 * 1) or appends to it. Pull-down resets p to 1 and pull-up advances it. A RESULT_OK from the
 * detail or publish screen reloads from page 1.
 */
package com.jalvania.exam.ui.shequ;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.TopicDetailModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.QuestDetailActivity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.main.adpter.TieZiAdapter;
import com.jalvania.exam.ui.topic.PublishTopicActivity1;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;

public class SheQuXiangQingActivity extends BaseActivity {

    @Bind(R.id.mylistview)
    PullToRefreshListView mListView;
    HttpUtils http = new HttpUtils();
    /**
     * Page number sent with each request; it starts at 1, and the decrement guards in getDate keep
     * it at 1 or above.
     */
    private int p = 1;
    private TieZiAdapter tieZiAdapter;
    /**
     * All rows loaded so far across pages, in server order; item clicks index into it, so it must
     * match what the adapter shows.
     */
    private ArrayList<TopicDetailModel.DataBean> dates = new ArrayList<>();
    @Bind(R.id.back_image_re)
    RelativeLayout backImageRe;
    @Bind(R.id.iv_fabiao)
    ImageView ivFabiao;
    @Bind(R.id.action_topic_name)
    TextView actionTopicName;
    /**
     * Topic type id from the launching intent, sent as topictypeid and passed on as topicid when
     * publishing.
     */
    String id;
    String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shequxiangqing);
        ButterKnife.bind(this);
        mListView.setEmptyView(getEmptyView());
        // An expiry of zero keeps xUtils from answering a repeated GET of the same page from its
        // response cache, so a pull-down really refetches.
        http.configCurrentHttpCacheExpiry(0);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        showProgress("加载中……");
        getDate();
        tieZiAdapter = new TieZiAdapter(this);
        mListView.setAdapter(tieZiAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), QuestDetailActivity.class);
                // The pull-to-refresh list puts its header at position 0, so tapping the first
                // post gives position 1 and reads dates.get(0).
                intent.putExtra("id",dates.get(position-1).getAid());
                startActivityForResult(intent, 1);

            }
        });
        initView();
        initEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes end up here; any RESULT_OK, say after a new post is published, resets
        // p from e.g. 3 to 1 so the reload clears and refills the list.
        if (resultCode == RESULT_OK) {
            p = 1;
            getDate();
        }
    }

    private void initView() {
        actionTopicName.setText(title);
        // BOTH enables pull-down refresh and pull-up loading of the next page, routed to the two
        // callbacks below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                p = 1;
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // p is advanced before the request. It is moved back on failure or on a
                // non-zero code.
                p++;
                getDate();
            }
        });
    }

    /**
     * Uses p as it stands when called, so callers set or change p first.
     */
    private void getDate(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("p",String.valueOf(p));
        params.addQueryStringParameter("topictypeid",id);
        params.addQueryStringParameter("userid",SharpUtils.getUserId(this));
        http.send(HttpRequest.HttpMethod.GET, NetConfig.SHEQU_TOPIC_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismisses the loading indicator shown in onCreate; it runs on every response,
                // including later refreshes.
                hideProgress();
                String result = responseInfo.result;
                Gson gson = new Gson();
                TopicDetailModel tdm = null;
                try {
                    tdm = gson.fromJson(result, TopicDetailModel.class);
                } catch (JsonSyntaxException e) {
                    // tdm stays null and is handled below.
                }
                // Code 0 means the page has data. Any other code, or an unreadable body, is
                // treated as "no more pages".
                if (tdm != null && tdm.getCode()==0){
                    // Page 1 replaces the list; later pages append, e.g. p=2 adds its rows after
                    // those of the first page.
                    if (p == 1){
                        dates.clear();
                    }
                    dates.addAll(tdm.getData());
                    tieZiAdapter.setData(dates);
                    tieZiAdapter.notifyDataSetChanged();
                    // Stops the refresh animation; every branch of both callbacks calls this so
                    // the list does not stay in its refreshing state.
                    mListView.onRefreshComplete();
                }else {
                    ToastUtils.loginshow(getApplicationContext(),"已经没有啦……");
                    // Undoes the pull-up increment, e.g. p=3 with no rows goes back to 2, so the
                    // next pull-up asks for page 3 again; at p=1 nothing is undone.
                    if (p > 1) {
                        p--;
                    }
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                ToastUtils.loginshow(getApplicationContext(),"请检查网络");
                if (p > 1) {
                    p--;
                }
                mListView.onRefreshComplete();
            }
        });

    }
    private void initEvent(){
        backImageRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivFabiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check returns true the publish screen opens for this topic; otherwise
                // a dialog offers to go to the login screen.
                if (SharpUtils.isNotUidAndKey(SheQuXiangQingActivity.this)) {
                    Intent intent = new Intent(SheQuXiangQingActivity.this,
                            PublishTopicActivity1.class);
                    intent.putExtra("topicid",id);
                    // Request code 2; a RESULT_OK from the publish screen triggers the page-1
                    // reload in onActivityResult.
                    startActivityForResult(intent, 2);
                }else {
                    createDialog("您还没有登录，请先登录", "再看看", "去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login is started without a result, so the list is not reloaded when
                            // the user comes back.
                            startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
