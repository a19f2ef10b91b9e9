/*
 * Lists the current user's posts page by page through the Retrofit myPosts call, in a
 * pull-to-refresh list. onCreate binds the views, starts the first request for page 1, then
 * creates the adapter and wires the listeners. The callback is delivered asynchronously after
 * onCreate returns, so the adapter already exists when a response arrives. Pull-down resets p to 1
 * and pull-up increments it; an empty page or an error code undoes the increment. Tapping a post
 * opens QuestDetailActivity, and an OK result drops the last loaded page and fetches it again.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.MyPostsModel;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.QuestDetailActivity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.ui.main.adpter.MyPostsAdapter;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class WodetieziActivity extends BaseActivity {


    @Bind(R.id.mylistview)
    PullToRefreshListView mListView;
    @Bind(R.id.back_image_re)
    RelativeLayout backImageRe;


    private MyPostsAdapter tieZiAdapter;

    private int recordnum = 0;//最近一页加载的帖子数量
    private int p = 1;//页数

    /**
     * These are the rows shown in the list. After every change they are handed to the adapter
     * through setData.
     */
    private ArrayList<MyPostsModel.DataEntity> dates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myposts);
        ButterKnife.bind(this);
        // The empty view appears whenever the list has no rows, for example after page 1 comes
        // back empty.
        mListView.setEmptyView(getEmptyView());
        getDate();
        initView();
        initEvent();
    }


    private void initView() {
        tieZiAdapter = new MyPostsAdapter(WodetieziActivity.this);
        mListView.setAdapter(tieZiAdapter);
        // BOTH enables pull-down and pull-up, so either listener method below can fire.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                p = 1;
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉刷新
                p++;
                getDate();
            }
        });
    }
    /**
     * Shows a progress dialog, then asynchronously requests page p for the stored user id.
     * Integer.valueOf throws NumberFormatException if the stored id is not numeric, and in that
     * case no request is sent.
     */
    private void getDate() {
        showProgress("加载中……");
        Call<MyPostsModel> myPostsModelCall = RetrofitKit.getApiManager().myPosts(Integer.valueOf(SharpUtils.getUserId(WodetieziActivity.this)), p);
        myPostsModelCall.enqueue(new retrofit2.Callback<MyPostsModel>() {
            @Override
            public void onResponse(Call<MyPostsModel> call, Response<MyPostsModel> response) {
                hideProgress();
                mListView.onRefreshComplete();
                // Without a successful HTTP status, the list and p are left as they are.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        // A non-empty page is appended, or replaces the list when p is 1.
                        // recordnum keeps this page's size for use in onActivityResult.
                        if (response.body().getData() != null && response.body().getData().size() != 0) {
                            if (p == 1) {
                                dates.clear();
                            }
                            recordnum = response.body().getData().size();
                            dates.addAll(response.body().getData());
                            tieZiAdapter.setData(dates);
                            tieZiAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page 1 clears the list so the empty view shows. An empty
                            // later page keeps the rows and steps p back; for example, a pull-up
                            // from page 3 to an empty page 4 returns p to 3.
                            if (p == 1) {
                                dates.clear();
                                tieZiAdapter.setData(dates);
                                tieZiAdapter.notifyDataSetChanged();
                            }
                            ToastUtils.shortshow(WodetieziActivity.this, "已经没有数据了~");
                            if (p > 1) {
                                p--;
                            }
                        }
                    } else {
                        // An error code also undoes a pull-up's increment and shows the server's
                        // message.
                        if (p > 1) {
                            p--;
                        }
                        ToastUtils.shortshow(WodetieziActivity.this, response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<MyPostsModel> call, Throwable t) {
                hideProgress();
                // On a failed call the list and p are left as they were; only the dialog and the
                // refresh indicator are closed.
                ToastUtils.loginshow(getApplicationContext(), "获取数据失败");
                mListView.onRefreshComplete();
            }
        });
    }


    private void initEvent() {
        backImageRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), QuestDetailActivity.class);
                // Position 0 is the list's header, so the post index is position - 1; for example,
                // position 1 opens dates.get(0).
                intent.putExtra("id", dates.get(position - 1).getAid());
                intent.putExtra("isHide", true);
                // onActivityResult does not check request code 100; it looks only at resultCode.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity returning RESULT_OK triggers the reload, because requestCode is not
        // checked.
        if (resultCode == RESULT_OK) {
            // 移除最近一页的数据后重新加载该页
            int start = Math.max(0, dates.size() - recordnum);
            for (int i = dates.size() - 1; i >= start; i--) {
                dates.remove(i);
            }
            // This reuses the current p. When p is above 1 the reloaded page is appended after the
            // remaining rows; when p is 1 the list is cleared first.
            getDate();
        }
    }
}
