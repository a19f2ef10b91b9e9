/*
 * Shows a paged list of articles for one topic type, fetched from the API page by page, and opens
 * a detail screen for a tapped article. The page counter p and the list datas are shared by the
 * refresh listeners, the network callbacks and the result handler. Pull-down reloads from page 1
 * and replaces the list, while pull-up asks for the next page and appends it. Returning from the
 * detail screen with result code 100 writes the updated reply, like and collection values back
 * into the tapped row. onCreateView must bind the views before initView starts the first load.
 */
package com.jalvania.exam.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.MyBaseDialog;
import com.jalvania.exam.model.ArticleListModel;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.ui.main.fragment.BaseFragment;
import com.jalvania.exam.ui.me.adapter.OthersAdapter;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OthersFragment extends BaseFragment {

    @Bind(R.id.pull_lv)
    PullToRefreshListView pullLv;
    @Bind(R.id.nocontent_layout)
    LinearLayout nocontentLayout;
    private View view;
    private List<ArticleListModel.ArticleDataBean> datas = new ArrayList<>();
    private OthersAdapter othersAdapter;
    /**
     * Number of the last requested page; it starts at 1 and is moved back by one when a later page
     * comes back empty or fails.
     */
    private int p = 1;
    private MyBaseDialog progress;
    private String topicTypeId;
    /**
     * Index into datas of the last clicked row, read again in onActivityResult.
     */
    private int mPostion;
    private String uid, key;

    public OthersFragment(){

    }
    @SuppressLint("ValidFragment")
    public OthersFragment(String id) {
        this.topicTypeId = id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_homepagefragment, container, false);
        ButterKnife.bind(this, view);
        pullLv.setEmptyView(getEmptyView());
        initView();
        initEvent();
        return view;
    }

    private void initView() {
        othersAdapter = new OthersAdapter(datas, getActivity());
        pullLv.setAdapter(othersAdapter);
        // BOTH enables the pull-down and pull-up gestures that drive the two listener methods
        // below.
        pullLv.setMode(PullToRefreshBase.Mode.BOTH);
        showProgress(getString(R.string.loading));
        // The first load passes false, so its results are appended to datas instead of replacing
        // it.
        getData(false);
    }

    private void initEvent() {
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 and passing true makes a non-empty reply replace the whole
                // list.
                p = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter advances before the request, and getData undoes the step if the page
                // is empty or fails.
                p++;
                getData(false);
            }
        });

        pullLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one turns the list position into a datas index, so position 1 opens
                // datas.get(0).
                mPostion = position - 1;
                Intent intent = new Intent(getActivity(), MainH5Activity.class);
                intent.putExtra("id", datas.get(mPostion).getAid());
                intent.putExtra("message_count", datas.get(mPostion).getReplynum());
                intent.putExtra("infourl", datas.get(mPostion).getInfourl());
                intent.putExtra("title", datas.get(mPostion).getTitle());
                intent.putExtra("titleImg", datas.get(mPostion).getTitleimg());
                intent.putExtra("type", datas.get(mPostion).getType());
                intent.putExtra("usertype", datas.get(mPostion).getUsertype());
                // Empty or missing like and collection flags are sent as "0", so the detail screen
                // always gets a value.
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
                // Request code 5 is not checked on return; onActivityResult reacts only to result
                // code 100.
                OthersFragment.this.startActivityForResult(intent, 5);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 carries updated values, and the row changed is the one at mPostion
        // from the last click.
        if (resultCode == 100) {
            int message_count = data.getIntExtra("message_count", 0);//回复数
            String idfavor = data.getStringExtra("idfavor");//是否点赞
            String idcollection = data.getStringExtra("idcollection");//是否收藏

            datas.get(mPostion).setReplynum(String.valueOf(message_count));
            datas.get(mPostion).setIdfavor(idfavor);
            datas.get(mPostion).setIdcollection(idcollection);

            othersAdapter.notifyDataSetChanged();
        }
    }

    private void getData(final boolean isFromStart) {
        Map<String, Integer> params = new HashMap<>();
        // The user id is added only when SharpUtils.isNotUidAndKey returns true, while topic type
        // and page are always sent.
        if (SharpUtils.isNotUidAndKey(getActivity())) {
            params.put("userid", Integer.valueOf(SharpUtils.getUserId(getActivity())));
        }
        params.put("topictypeid", Integer.valueOf(topicTypeId));
        params.put("p", p);
        Call<ArticleListModel> articleList = RetrofitKit.getApiManager().getArticleList(params);
        articleList.enqueue(new Callback<ArticleListModel>() {
            @Override
            public void onResponse(Call<ArticleListModel> call, Response<ArticleListModel> response) {
                hideProgress();
                // ButterKnife.unbind in onDestroyView nulls pullLv, so a reply that arrives after
                // the view is gone stops here.
                if (pullLv == null) {
                    return;
                }
                pullLv.onRefreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        if (response.body().getData().size() == 0) {
                            // An empty page rolls p back: pulling up from page 3 to an empty page
                            // 4 leaves p at 3, so the next pull-up asks for page 4 again. Page 1
                            // is never rolled back.
                            if (!isFromStart && p > 1) {
                                p--;
                            }
                            ToastUtils.shortshow(getActivity(), "已经没有数据了!");
                        } else {
                            // Items are cleared only once new data has arrived, so a refresh that
                            // fails or returns nothing keeps the old list on screen.
                            if (isFromStart) {
                                datas.clear();
                            }
                            datas.addAll(response.body().getData());
                            othersAdapter.notifyDataSetChanged();
                            nocontentLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.shortshow(getActivity(), response.body().getMsg());
                        if (!isFromStart && p > 1) {
                            p--;
                        }
                    }
                } else if (!isFromStart && p > 1) {
                    p--;
                }
            }

            @Override
            public void onFailure(Call<ArticleListModel> call, Throwable t) {
                hideProgress();
                // The rollback happens before the null check, so the counter is corrected even
                // when the view is gone.
                if (!isFromStart && p > 1) {
                    p--;
                }
                if (pullLv == null) {
                    return;
                }
                pullLv.onRefreshComplete();
            }
        });
    }

    /**
     * 显示信息
     */
    public void showProgress(String progState) {
        try {
            // Each call creates a new dialog and replaces the reference, so hideProgress dismisses
            // only the latest one.
            progress = new MyBaseDialog(getActivity(), R.style.Theme_Transparent, "dlgProgress", progState);
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏信息
     */
    public void hideProgress() {
        try {
            // If showProgress never ran, progress is null, and the resulting exception is caught
            // and printed here.
            progress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which the null checks in the network callbacks rely on.
        ButterKnife.unbind(this);
    }
}
