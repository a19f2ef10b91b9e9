/*
 * Shows one topic type's articles as a paged pull-to-refresh list, loading each page through
 * Retrofit into datas, the list handed to OthersAdapter. Pull-down and every onResume reload page
 * 1 and replace the rows, while pull-up raises page and appends, rolling page back when that
 * append fails or comes back empty. Tapping a row opens MainH5Activity and remembers its index in
 * mPostion, so a result code of 100 can write the new reply count and flags back into that same
 * item.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.MyBaseDialog;
import com.jalvania.exam.model.ArticleListModel;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.ui.me.adapter.OthersAdapter;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ClassificationActivity extends BaseActivity {

    @Bind(R.id.action_topic_name)
    TextView actionTopicName;
    @Bind(R.id.pull_lv)
    PullToRefreshListView pullLv;
    @Bind(R.id.back_image)
    ImageView backImage;
    private MyBaseDialog progress;
    private OthersAdapter othersAdapter;
    /**
     * Handed to OthersAdapter in initView; every change here is followed by notifyDataSetChanged
     * so the list redraws.
     */
    private List<ArticleListModel.ArticleDataBean> datas = new ArrayList<ArticleListModel.ArticleDataBean>();
    /**
     * Page number sent as "p": set to 1 before a reload, raised before an append and lowered again
     * if that append yields nothing.
     */
    private int page = 1;//默认初始化page
    private String topicTypeId;
    private String totalName;
    /**
     * Index into datas of the last tapped row, read back in onActivityResult.
     */
    private int mPostion;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initView() {
        // Both extras come from the starting Intent; topicTypeId must hold a decimal integer
        // because getData converts it with Integer.valueOf.
        topicTypeId = getIntent().getStringExtra("topicTypeId");
        totalName = getIntent().getStringExtra("totalName");
        actionTopicName.setText(totalName);
        othersAdapter = new OthersAdapter(datas, ClassificationActivity.this);
        pullLv.setAdapter(othersAdapter);
        pullLv.setMode(PullToRefreshBase.Mode.BOTH);
        showProgress(getString(R.string.loading));
        getData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again whenever the activity returns to the front, such
        // as after MainH5Activity closes, so page 1 is fetched anew each time.
        page = 1;
        getData(true);
    }

    /**
     * isFromStart true replaces datas with the fetched page; false appends it as a further page.
     */
    private void getData(final boolean isFromStart) {
        Map<String, Integer> params = new HashMap<>();
        // userid is sent only when this check passes, and it must also parse as an int.
        if (SharpUtils.isNotUidAndKey(ClassificationActivity.this)) {
            String userid = SharpUtils.getUserId(ClassificationActivity.this);
            params.put("userid", Integer.valueOf(userid));
            Log.e("userid", userid);
        }
        params.put("topictypeid", Integer.valueOf(topicTypeId));
        params.put("p", page);
        // The request runs asynchronously; Retrofit delivers the callbacks on the main thread, so
        // they can touch views and datas directly.
        Call<ArticleListModel> articleList = RetrofitKit.getApiManager().getArticleList(params);
        articleList.enqueue(new retrofit2.Callback<ArticleListModel>() {
            @Override
            public void onResponse(Call<ArticleListModel> call, Response<ArticleListModel> response) {
                // pullLv becomes null once onDestroy has unbound the views, so a response arriving
                // after that is dropped.
                if (pullLv == null) {
                    return;
                }
                hideProgress();
                pullLv.onRefreshComplete();
                // An unsuccessful HTTP status only ends the spinner and refresh animation, with no
                // message.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        if (response.body().getData().size() == 0) {
                            // An empty append undoes its page increment: if page 3 is empty, page
                            // goes back to 2 and the next pull-up asks for 3 again.
                            if (!isFromStart) {
                                page--;
                            }
                            ToastUtils.shortshow(ClassificationActivity.this, "已经没有数据了!");
                        } else {
                            // Only a reload drops the old rows: with 10 rows shown, a 10-row
                            // append gives 20 while a reload gives 10.
                            if (isFromStart) {
                                datas.clear();
                            }
                            datas.addAll(response.body().getData());
                            othersAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A nonzero code shows the server's message and leaves the list as it was.
                        ToastUtils.shortshow(ClassificationActivity.this, response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleListModel> call, Throwable t) {
                if (pullLv == null) {
                    return;
                }
                hideProgress();
                pullLv.onRefreshComplete();
                // Same rollback as for an empty append, so a failed page can be retried by pulling
                // up again.
                if (!isFromStart) {
                    page--;
                }
                ToastUtils.shortshow(ClassificationActivity.this, "加载失败,请重试");
            }
        });
    }

    private void initListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassificationActivity.this.finish();
            }
        });
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ++page;
                getData(false);
            }
        });
        pullLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of datas indices, so the first article arrives as
                // position 1 and maps to index 0.
                mPostion = position - 1;
                Intent intent = new Intent(ClassificationActivity.this, MainH5Activity.class);
                intent.putExtra("id", datas.get(mPostion).getAid());
                intent.putExtra("message_count", datas.get(mPostion).getReplynum());
                intent.putExtra("infourl",datas.get(mPostion).getInfourl());
                intent.putExtra("title",datas.get(mPostion).getTitle());
                intent.putExtra("titleImg",datas.get(mPostion).getTitleimg());
                intent.putExtra("type",datas.get(mPostion).getType());
                intent.putExtra("usertype",datas.get(mPostion).getUsertype());
                // Missing or empty favour and collection flags are sent as "0".
                if (!TextUtils.isEmpty(datas.get(mPostion).getIdfavor())) {
                    intent.putExtra("idfavor", datas.get(mPostion).getIdfavor());
                } else {
                    intent.putExtra("idfavor", "0");
                }
                if (!TextUtils.isEmpty(datas.get(mPostion).getIdcollection())) {
                    intent.putExtra("idcollection", datas.get(mPostion).getIdcollection());
                } else {
                    intent.putExtra("idcollection", "0");
                }
                startActivityForResult(intent, 6);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so these edits show until the page-1 reload
        // started in onResume replaces the list.
        if (resultCode == 100) {
            //评论
            int message_count = data.getIntExtra("message_count", 0);
            String idfavor = data.getStringExtra("idfavor");
            String idcollection = data.getStringExtra("idcollection");
            datas.get(mPostion).setReplynum(String.valueOf(message_count));
            datas.get(mPostion).setIdfavor(idfavor);
            datas.get(mPostion).setIdcollection(idcollection);
            othersAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
