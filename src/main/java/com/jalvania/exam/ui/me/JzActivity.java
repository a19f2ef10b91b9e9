/*
 * Paged list of videos loaded through Retrofit. onCreate binds the views, shows a progress
 * message, attaches the adapter to the shared datas list, wires the listeners and loads page 1.
 * Pulling down resets p to 1 and replaces the list; pulling up increments p and appends. When a
 * load-more returns nothing usable, p is rolled back so the next pull-up asks for the same page
 * again. Tapping a row opens MainH5VideoActivity with that item's fields.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.VideoListModel;
import com.jalvania.exam.ui.main.MainH5VideoActivity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.ui.me.adapter.JzListAdapter;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class JzActivity extends BaseActivity {

    @Bind(R.id.pullToRefresh)
    PullToRefreshListView mlistview;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    private JzListAdapter jzListAdapter;
    /**
     * The adapter holds this same list instance, so it is only changed in place (clear and addAll)
     * and then followed by notifyDataSetChanged.
     */
    private List<VideoListModel.DataEntity> datas = new ArrayList<>();
    /**
     * Page number of the most recent request, starting at 1.
     */
    int p = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jz);
        ButterKnife.bind(this);
        showProgress("加载中...");
        initView();
        initEvent();
        getData(true);
    }

    private void initView() {
        jzListAdapter = new JzListAdapter(datas, this);
        mlistview.setAdapter(jzListAdapter);
        // BOTH enables pull-down and pull-up; the two directions are handled by the
        // OnRefreshListener2 in initEvent.
        mlistview.setMode(PullToRefreshBase.Mode.BOTH);

    }

    private void getData(final boolean isFromStart) {
        // The page is captured at request time so the callback can tell whether p has changed
        // since this request was sent.
        final int page = p;
        Call<VideoListModel> taskList = RetrofitKit.getApiManager().getVideoList(page);
        taskList.enqueue(new retrofit2.Callback<VideoListModel>() {
            @Override
            public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {
                hideProgress();
                mlistview.onRefreshComplete();
                // Rollback applies only to a load-more whose page is still current and whose reply
                // is not a success with a non-empty list. Example: p=3 is requested and the server
                // returns an empty list, so p becomes 2 and the next pull-up requests 3 again.
                if (!isFromStart && p == page && !(response.isSuccessful() && response.body().getCode() == 0
                        && response.body().getData().size() > 0)) {
                    p = page - 1;
                }
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        if (response.body().getData().size() == 0) {
                            ToastUtils.shortshow(JzActivity.this, "已经没有数据了!");
                        } else {
                            // A load from the start replaces the list contents; a load-more
                            // appends to the end.
                            if (isFromStart) {//如果是首次请求
                                datas.clear();
                            }
                            datas.addAll(response.body().getData());
                            jzListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.shortshow(JzActivity.this, response.body().getMsg());
                    }


                }
            }

            @Override
            public void onFailure(Call<VideoListModel> call, Throwable t) {
                hideProgress();
                mlistview.onRefreshComplete();
                // A network failure on a load-more rolls p back in the same way, so the failed
                // page is retried on the next pull-up.
                if (!isFromStart && p == page) {
                    p = page - 1;
                }
            }
        });
    }

    private void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                p = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                p += 1;
                getData(false);
            }
        });
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JzActivity.this, MainH5VideoActivity.class);
                // The first data row arrives as position 1 and maps to datas.get(0), because the
                // pull-to-refresh list counts its leading header row. Every extra below is read
                // from that same element.
                intent.putExtra("id", datas.get(position - 1).getAid());
                intent.putExtra("message_count", datas.get(position - 1).getLooknum());
                intent.putExtra("infourl", datas.get(position - 1).getInfourl());
                intent.putExtra("title", datas.get(position - 1).getTitle());
                intent.putExtra("titleImg", datas.get(position - 1).getTitleimg());
                intent.putExtra("type", datas.get(position - 1).getType());
                intent.putExtra("usertype", datas.get(position - 1).getUsertype());

                startActivity(intent);
            }
        });
    }

}
