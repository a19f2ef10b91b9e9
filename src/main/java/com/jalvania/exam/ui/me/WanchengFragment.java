/*
 * Shows a paged list of ServiceEntity rows from NetConfig.SHOP_PRODUCE with type 3, using the same
 * layout and request shape as UseingFragment. onActivityCreated reads the stored uid and key,
 * attaches the adapter and shows a progress dialog, then loads page 1. Pull-down reloads page 1
 * and replaces the rows; pull-up asks for the page after p and appends. p moves only when a reply
 * with code 0 arrives. The progress dialog is also dismissed when the view is destroyed.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalvania.exam.MyBaseDialog;
import com.jalvania.exam.model.ServiceEntity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.ui.me.adapter.WanchengAdapter;
import com.jalvania.exam.utils.MyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bought services done (state "type" 3), in UseingFragment's layout, from the same endpoint.
 * Rows are kept in datas.
 */
public class WanchengFragment extends Fragment {
    @Bind(R.id.pull_lv)
    PullToRefreshListView pullLv;
    private HttpUtils httpUtils = new HttpUtils();
    private String uid;
    private String key;

    private ArrayList<ServiceEntity> datas = new ArrayList<>();
    private WanchengAdapter wanchengAdapter;
    private MyBaseDialog progress;

    /**
     * 1-based number of the last page loaded; a request sends page 1 or the next page as "p".
     */
    private int p = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_useing, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An expiry of 0 stops xUtils from answering a repeated GET from its cache, so reloading
        // page 1 still reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        // Both values come from the "user_info" preferences and default to the empty string when
        // nothing is stored.
        uid = (String) SPutils.get(getActivity(), "user_info", "id", "");
        key = (String) SPutils.get(getActivity(), "user_info", "key", "");
        wanchengAdapter = new WanchengAdapter(datas, getActivity());
        pullLv.setAdapter(wanchengAdapter);
        // The dialog must exist before getData runs, since both callbacks call progress.dismiss()
        // without a null check.
        showProgress(getString(R.string.loading));
        // The first load passes true, so datas is cleared before page 1's rows are added, even if
        // it held rows from an earlier view.
        getData(true);
        // BOTH enables pull-down and pull-up together, so either listener method below can fire.
        pullLv.setMode(PullToRefreshBase.Mode.BOTH);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up does not touch p here; getData computes p + 1 and stores it only when
                // the reply succeeds.
                getData(false);
            }
        });
        // the header row takes position 0; a row opens its service's page
        pullLv.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(getActivity(), H5Activity.class)
                .putExtra("title", datas.get(position - 1).getTitle()).putExtra("url", datas.get(position - 1).getInfourl())));
    }

    /**
     * Builds the GET query from the credentials, the fixed type 3, utype and version values, the
     * app version name and the requested page, then sends it asynchronously. isFromStart chooses
     * between reloading page 1 and fetching the next page.
     */
    private void getData(final boolean isFromStart) {

        // The page is fixed when the request is made and captured by the callback. For example,
        // with p = 2 a pull-up asks for page 3, while a pull-down asks for page 1 and sets p back
        // to 1 on success.
        final int page = isFromStart ? 1 : p + 1;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("key", key);
        params.addQueryStringParameter("type", String.valueOf(3));
        params.addQueryStringParameter("utype", String.valueOf(1));
        params.addQueryStringParameter("version", String.valueOf(101));
        params.addQueryStringParameter("osversion", MyUtil.getAppVersionName(getActivity()));
        params.addQueryStringParameter("p", String.valueOf(page));

        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.SHOP_PRODUCE, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progress.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        ArrayList<ServiceEntity> list = (ArrayList<ServiceEntity>) JSON.parseArray(jsonArray.toString(), ServiceEntity.class);

                        if (isFromStart) {
                            datas.clear();
                        }
                        datas.addAll(list);
                        // p advances only here, after the rows are stored. A nonzero code, bad
                        // JSON or a network failure leaves p unchanged, so the next pull-up
                        // requests the same page again.
                        p = page;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // This block runs after a good reply, a nonzero code or malformed JSON alike.
                    // The null check covers a reply arriving after onDestroyView has unbound
                    // pullLv.
                    wanchengAdapter.notifyDataSetChanged();
                    if (pullLv != null) {
                        pullLv.onRefreshComplete();
                    }
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the rows and p stay as they were; only the dialog and the
                // refresh indicator are closed.
                progress.dismiss();
                if (pullLv != null) {
                    pullLv.onRefreshComplete();
                }
            }
        });
    }


    /**
     * Creates a new MyBaseDialog on each call and stores it in progress. An exception is printed
     * and swallowed, so progress may keep its earlier value.
     */
    public void showProgress(String progState) {
        try {
            progress = new MyBaseDialog(getActivity(), R.style.Theme_Transparent, "dlgProgress", progState);
            progress.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This closes a dialog still showing when the view goes away. The null check covers the
        // case where no dialog was ever created.
        if (progress != null) {
            progress.dismiss();
        }
        // Unbinding sets pullLv to null, which the response callbacks check for.
        ButterKnife.unbind(this);
    }
}
