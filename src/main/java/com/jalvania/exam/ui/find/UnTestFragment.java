/*
 * Lists items fetched page by page from NetConfig.UNTEST in a pull-to-refresh list. Pulling down
 * reloads page 1 and replaces the rows, pulling up appends the next page, and a failed append
 * steps page back. Tapping a row opens H5Activity when its jump_url is a non-numeric string;
 * otherwise it opens a review screen chosen by the item's name, with jump_url passed as the "cid"
 * extra. The HTTP callbacks check lv for null because onDestroyView unbinds it, and a response can
 * arrive after that.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lidroid.xutils.util.LogUtils;
import com.jalvania.exam.model.UnTestBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.UnTestAdapter;
import com.jalvania.exam.ui.main.fragment.BaseFragment;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UnTestFragment extends BaseFragment {

    @Bind(R.id.lv)
    PullToRefreshListView lv;
    private UnTestAdapter unTestAdapter;
    private HttpUtils httpUtils;
    private int page = 1;
    /**
     * Rows backing unTestAdapter; positions reported by the list are one higher than the indexes
     * here.
     */
    private List<UnTestBean.DataBean> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_un_test, container, false);
        ButterKnife.bind(this, view);
        lv.setEmptyView(getEmptyView());
        // Created before getData below, which needs it; a cache expiry of 0 keeps each page
        // request from being served from the HTTP cache.
        httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);

        lv.setMode(PullToRefreshBase.Mode.BOTH);
        unTestAdapter = new UnTestAdapter(getActivity(), datas);
        lv.setAdapter(unTestAdapter);
        // The first load asks for page 1 and appends to the still empty list.
        getData(false);
        initEvent();
        return view;
    }

    private void initEvent() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Maps the list position to an index in datas: position 1 is datas.get(0).
                final int i = position - 1;
                final String jump_url = datas.get(i).getJump_url();
                LogUtils.e(jump_url);
                // A non-empty, non-numeric jump_url is opened as a page; an empty or numeric one,
                // such as "42", falls through to dispatch by name and is passed on as cid.
                if (!TextUtils.isEmpty(jump_url) && !StringUtils.isNumeric(jump_url)) {
                    Intent intent = new Intent(getActivity(), H5Activity.class);
                    intent.putExtra("title", datas.get(i).getTitle());
                    intent.putExtra("url", jump_url);
                    startActivity(intent);
                } else {
                    String name = datas.get(i).getName();
                    // mind_test and confidence_test open ReviewInfoActivity, and the other three
                    // names open TeacReviewInfoActivity; an empty or unknown name opens nothing.
                    if (!TextUtils.isEmpty(name)) {
                        if (name.equals("mind_test")) {//心智分析
                            Intent intent = new Intent(getActivity(), ReviewInfoActivity.class);
                            intent.putExtra("cid", jump_url);
                            startActivity(intent);
                        } else if (name.equals("confidence_test")) {
                            Intent intent = new Intent(getActivity(), ReviewInfoActivity.class);
                            intent.putExtra("cid", jump_url);
                            startActivity(intent);
                        } else if (name.equals("teacher_happiness")) {//幸福指数
                            Intent intent = new Intent(getActivity(), TeacReviewInfoActivity.class);
                            intent.putExtra("cid", jump_url);
                            startActivity(intent);
                        } else if (name.equals("emotion_control")) {//情绪状况
                            Intent intent = new Intent(getActivity(), TeacReviewInfoActivity.class);
                            intent.putExtra("cid", jump_url);
                            startActivity(intent);
                        } else if (name.equals("vocational_value")) {//价值观
                            Intent intent = new Intent(getActivity(), TeacReviewInfoActivity.class);
                            intent.putExtra("cid", jump_url);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData(false);
            }
        });
    }

    /**
     * isClear true replaces datas and false appends; datas only changes when a parsed response
     * with data arrives, so a failed reload leaves the old rows.
     */
    private void getData(final boolean isClear) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", SharpUtils.getUserId(getActivity()));
        params.addQueryStringParameter("key", SharpUtils.getUserKey(getActivity()));
        // Sends the app's version name along with the user id, key and page.
        params.addQueryStringParameter("osversion", MyUtil.getAppVersionName(getActivity()));
        params.addQueryStringParameter("page", String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.UNTEST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UnTestBean unTestBean = JSON.parseObject(responseInfo.result, UnTestBean.class);
                if (unTestBean != null && unTestBean.getData() != null) {
                    if (isClear) {
                        datas.clear();
                    }
                    datas.addAll(unTestBean.getData());
                    unTestAdapter.notifyDataSetChanged();
                    // lv is null once onDestroyView has run, so a response that arrives later
                    // still updates datas but skips the refresh indicator.
                    if (lv != null) {
                        lv.onRefreshComplete();
                    }
                } else {
                    if (lv != null) {
                        lv.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a failed append rolls back: if page 4 fails, page returns to 3 so the next
                // pull-up retries 4; page never drops below 1.
                if (!isClear && page > 1) {
                    page--;
                }
                if (lv != null) {
                    lv.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets lv to null, which is why the HTTP callbacks check it before use.
        ButterKnife.unbind(this);
    }
}
