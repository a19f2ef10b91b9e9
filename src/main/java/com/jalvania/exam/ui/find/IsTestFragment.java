/*
 * Shows a paged, pull-to-refresh list of test entries loaded over HTTP, and opens a screen for
 * whichever entry is tapped. onCreateView binds the views, gives the adapter the shared datas
 * list, loads the first page and then installs the listeners. getData sends a GET with the stored
 * user id, key, app version and current page, and then either replaces or extends datas before
 * notifying the adapter. Pulling down resets page to 1 and replaces the list. Pulling up
 * increments page and appends, and a failed append rolls the increment back. A tap opens the
 * entry's jump URL in H5Activity, or, when that URL is empty or numeric, a native screen chosen by
 * the entry's name.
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
import com.jalvania.exam.model.IsTestBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.IsTestAdapter;
import com.jalvania.exam.ui.main.fragment.BaseFragment;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IsTestFragment extends BaseFragment {
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    /**
     * A cache expiry of 0 keeps repeated GETs for the same page from being answered with an
     * earlier cached response.
     */
    private HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
    private IsTestAdapter isTestAdapter;

    /**
     * This one list instance is passed to the adapter and read by the click listener, and getData
     * only ever mutates it in place.
     */
    private List<IsTestBean.DataBean> datas = new ArrayList<>();
    /**
     * The 1-based page number sent as the "page" query parameter. The refresh listener changes it
     * before each request, and onFailure rolls it back after a failed load-more.
     */
    private int page = 1;

    //自我状况测评 微课：
    public static final String teacher_happiness = "teacher_happiness";//    教师愉悦感提升
    public static final String emotion_control = "emotion_control";//  情绪调控
    public static final String confidence_test = "confidence_test";//自信心测评
    public static final String vocational_value = "vocational_value";//    职业价值观测
    public static final String mind_test = "mind_test";//心灵测试


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_is_test, container, false);
        ButterKnife.bind(this, view);
        lv.setEmptyView(getEmptyView());
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        isTestAdapter = new IsTestAdapter(getActivity(), datas);
        lv.setAdapter(isTestAdapter);
        // This is the first load. page is still 1 and datas is empty, so appending with isClear
        // false just fills the list.
        getData(false);
        initEvent();
        return view;
    }

    private void initEvent() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Positions are offset by the pull-to-refresh header row, so list position 1 maps
                // to datas index 0.
                String jump_url = datas.get(position - 1).getJump_url();
                // An empty or all-digit jump_url such as "12" is treated as having no web page,
                // and the native screen is chosen by name instead. A name that matches none of the
                // constants starts nothing.
                if (TextUtils.isEmpty(jump_url) || StringUtils.isNumeric(jump_url)) {
                    String testname = datas.get(position - 1).getName();
                    if (!TextUtils.isEmpty(testname)) {
                        // Unlike the other four screens, the mind test screen is started without a
                        // "reviewName" extra.
                        if (testname.equals(mind_test)) {        //   心灵测试
                            Intent intent = new Intent(getActivity(), MindDataActivity.class);
                            startActivity(intent);
                        } else if (testname.equals(confidence_test)) {    //自信力测评
                            Intent intent = new Intent(getActivity(), ConfidentDataActivity.class);
                            intent.putExtra("reviewName", testname);
                            startActivity(intent);

                        } else if (testname.equals(teacher_happiness)) {   //教师愉悦感提升
                            Intent intent = new Intent(getActivity(), TeacDataActivity.class);
                            intent.putExtra("reviewName", testname);
                            startActivity(intent);
                        } else if (testname.equals(emotion_control)) { //   情绪调控
                            Intent intent = new Intent(getActivity(), EmoDataActivity.class);
                            intent.putExtra("reviewName", testname);
                            startActivity(intent);
                        } else if (testname.equals(vocational_value)) {  //   职业价值观测
                            Intent intent = new Intent(getActivity(), ProDataActivity.class);
                            intent.putExtra("reviewName", testname);
                            startActivity(intent);
                        }
                    }

                } else {
                    // Any other jump_url is opened as a web page, with the entry's title passed
                    // for display.
                    Intent intent = new Intent(getActivity(), H5Activity.class);
                    intent.putExtra("title", datas.get(position - 1).getTitle());
                    intent.putExtra("url", jump_url);
                    startActivity(intent);
                }
            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is reset before the request and isClear is true, so the response replaces
                // the whole list instead of extending it.
                page = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request, for example from 2 to 3. If the request
                // fails, onFailure takes it back to 2, so the next pull-up asks for page 3 again.
                page++;
                getData(false);
            }
        });
    }


    /**
     * isClear selects replace (pull-down) or append (first load and pull-up). In either case the
     * refresh indicator is stopped in both callbacks.
     */
    private void getData(final boolean isClear) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", SharpUtils.getUserId(getActivity()));
        params.addQueryStringParameter("key", SharpUtils.getUserKey(getActivity()));
        params.addQueryStringParameter("osversion", MyUtil.getAppVersionName(getActivity()));
        params.addQueryStringParameter("page", String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.ISTEST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                IsTestBean isTestBean = JSON.parseObject(responseInfo.result, IsTestBean.class);
                // A null bean or null data leaves datas untouched, but the refresh indicator below
                // is still completed.
                if (isTestBean != null && isTestBean.getData() != null) {
                    if (isClear) {
                        datas.clear();
                    }
                    datas.addAll(isTestBean.getData());
                    isTestAdapter.notifyDataSetChanged();
                }
                // lv becomes null once onDestroyView unbinds the views, and a response can still
                // arrive after that.
                if (lv != null) {
                    lv.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a failed load-more past page 1 is rolled back. After a failed pull-down or
                // first load, page stays at 1.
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
        // Unbinding nulls lv, which is why both network callbacks check it before touching the
        // list.
        ButterKnife.unbind(this);
    }
}
