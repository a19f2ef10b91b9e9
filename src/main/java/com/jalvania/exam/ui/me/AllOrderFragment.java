/*
 * Lists the user's orders page by page in a pull-to-refresh list, using GET requests to
 * NetConfig.ORDER. Pulling down reloads page 1 and replaces the list, while pulling up asks for
 * the next page and appends it; page holds the page number between requests. Results go into
 * orderBeanList, which the adapter shares, so each change is followed by notifyDataSetChanged. A
 * broadcast receiver, registered while the view exists, removes one order by index when asked.
 * Tapping an order opens its details.
 */
package com.jalvania.exam.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.MyBaseDialog;
import com.jalvania.exam.model.OrderBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.fragment.BaseFragment;
import com.jalvania.exam.ui.me.adapter.AllOrderAdapter;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AllOrderFragment extends BaseFragment {

    @Bind(R.id.pullToRefresh)
    PullToRefreshListView mListView;


    private List<OrderBean.DataBean.ListBean> orderBeanList = new ArrayList<>();

    /**
     * A cache expiry of zero keeps xUtils from answering a repeated GET from its HTTP cache, so
     * reloading a page goes to the server.
     */
    private HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
    private RefreshReceiver receiver=new RefreshReceiver();
    private MyBaseDialog progress;

    /**
     * This is the one-based page number sent as the "p" query parameter, and it names the page
     * most recently requested.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        ButterKnife.bind(this, view);
        mListView.setEmptyView(getEmptyView());
        initView();
        initEvent();
        return view;
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // One is subtracted because the pull-to-refresh list counts its header row as
                // position 0, so position 1 is orderBeanList index 0.
                intent.putExtra("oriderid", orderBeanList.get(position - 1).getChageid());
                intent.putExtra("product_type", orderBeanList.get(position - 1).getProduct_type());
                intent.putExtra("titleimg", orderBeanList.get(position - 1).getTitleimg());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 together with isClear true makes the response replace the
                // whole list instead of adding to it.
                page = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page moves forward before the request and is stepped back if the request fails.
                page++;
                getData(false);

            }
        });

    }

    private void initView() {
        allOrderAdapter = new AllOrderAdapter(orderBeanList, getActivity());
        mListView.setAdapter(allOrderAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // This is paired with unregisterReceiver in onDestroyView, so the receiver follows the
        // view's lifetime, not the fragment's.
        getActivity().registerReceiver(receiver,new IntentFilter("orderlistrefresh"));
        // The first load requests page 1 and appends it to the still empty list.
        getData(false);
    }

    private AllOrderAdapter allOrderAdapter;

    private void getData(final boolean isClear) {
        // Every request shows a dialog, and both callbacks dismiss it.
        showProgress("加载中...");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userid", SharpUtils.getUserId(getActivity()));
        params.addQueryStringParameter("key", SharpUtils.getUserKey(getActivity()));
        params.addQueryStringParameter("p", String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.ORDER,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        hideProgress();
                        mListView.onRefreshComplete();
                        if (responseInfo != null && responseInfo.result != null) {
                            try {
                                OrderBean orderBean = JSON.parseObject(responseInfo.result, OrderBean.class);
                                OrderBean.DataBean dataBean = orderBean.getData();
                                if (dataBean != null) {
                                    // An empty page still goes through the steps below, so a
                                    // pull-down that returns no orders ends with an empty list.
                                    if (dataBean.getList().size() == 0) {
                                        ToastUtils.shortshow(getActivity(), "已经没有数据了!");
                                    }
                                    // The static_domain from each response is handed to the
                                    // adapter before the rows are redrawn.
                                    allOrderAdapter.setStatic_domain(dataBean.getStatic_domain());
                                    if (isClear) {
                                        orderBeanList.clear();
                                    }
                                    orderBeanList.addAll(dataBean.getList());
                                    allOrderAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                // A parse failure leaves orderBeanList as it was.
                                mListView.setEmptyView(getEmptyView());
                                ToastUtils.shortshow(getActivity(), "服务器出现异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Example: if a pull-up request for page 3 fails, page returns to 2, so
                        // the next pull-up asks for page 3 again. After a failed pull-down, page
                        // stays at 1.
                        if (!isClear && page > 1) page--;
                        hideProgress();
                        mListView.onRefreshComplete();
                    }
                });
    }

    public void showProgress(String progState) {
        try {
            // Each call dismisses the earlier dialog before it creates a new one.
            hideProgress();
            progress = new MyBaseDialog(getActivity(), R.style.Theme_Transparent, "dlgProgress", progState);
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * This does nothing until the first dialog has been created.
     */
    public void hideProgress() {
        if (progress != null)
            progress.dismiss();
    }

    class RefreshReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which the range check rejects, as it does any index past
            // the end of the list.
            int orderposition = intent.getIntExtra("orderposition", -1);
            if (orderposition>=0&&orderposition<orderBeanList.size()){
                orderBeanList.remove(orderposition);
                allOrderAdapter.notifyDataSetChanged();
            }
        }
    }
}
