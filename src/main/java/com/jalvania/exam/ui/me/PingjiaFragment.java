/*
 * Loads the signed-in user's services to rate into a pull-to-refresh list and opens a tapped row
 * in H5Activity. onActivityCreated reads uid and key from the "user_info" preferences, attaches
 * the adapter to the shared datas list, shows a progress dialog and then calls getData. getData
 * sends one GET for page p, and its callback fills datas, dismisses that dialog and ends the
 * refresh state. The adapter renders datas directly, so every change to the list must be followed
 * by notifyDataSetChanged.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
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
import com.jalvania.exam.ui.me.adapter.PingjiaAdapter;
import com.jalvania.exam.utils.MyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows ServiceEntity rows from NetConfig.SHOP_PRODUCE in a pull-to-refresh list, one page per
 * request: the bought services to rate (state "type" 2).
 */
public class PingjiaFragment extends Fragment {


    private HttpUtils httpUtils = new HttpUtils();
    @Bind(R.id.pull_lv)
    PullToRefreshListView pullLv;
    private String uid;
    private String key;
    private PingjiaAdapter pingjiaAdapter;

    private ArrayList<ServiceEntity> datas = new ArrayList<ServiceEntity>();
    /**
     * Page number sent as the "p" query parameter; it starts at the first page, 1.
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
        // An expiry of 0 keeps xUtils from answering a repeated GET from its cache, so each page
        // request reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        // Both credentials fall back to an empty string when nothing is stored, and are sent as
        // query parameters either way.
        uid = (String) SPutils.get(getActivity(), "user_info", "id", "");
        key = (String) SPutils.get(getActivity(), "user_info", "key", "");
        pingjiaAdapter = new PingjiaAdapter(datas, getActivity());
        pullLv.setAdapter(pingjiaAdapter);
        // The dialog must exist before getData runs, because both request callbacks dismiss the
        // progress field it sets.
        showProgress(getString(R.string.loading));
        getData(false);
        // the header row takes position 0; a row opens its service's page
        pullLv.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(getActivity(), H5Activity.class)
                .putExtra("title", datas.get(position - 1).getTitle()).putExtra("url", datas.get(position - 1).getInfourl())));
    }

    /**
     * Set by showProgress and dismissed by whichever getData callback runs.
     */
    private MyBaseDialog progress;

    /**
     * isFromStart true empties datas before adding the new page, for a reload; false appends it,
     * so page 2 rows follow page 1 rows.
     */
    private void getData(final boolean isFromStart) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("key", key);
        params.addQueryStringParameter("type", String.valueOf(2));
        params.addQueryStringParameter("utype", String.valueOf(1));
        params.addQueryStringParameter("version", String.valueOf(101));
        params.addQueryStringParameter("osversion", MyUtil.getAppVersionName(getActivity()));
        params.addQueryStringParameter("p", String.valueOf(p));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.SHOP_PRODUCE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progress.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only code 0 changes datas; any other code leaves the list as it was, yet the
                    // finally block still refreshes the view.
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        ArrayList<ServiceEntity> list = (ArrayList<ServiceEntity>) JSON.parseArray(jsonArray.toString(), ServiceEntity.class);
                        if (isFromStart) {
                            datas.clear();
                        }
                        datas.addAll(list);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs for success, a non-zero code or a thrown error alike, so the list
                    // leaves its refreshing state in each case.
                    pingjiaAdapter.notifyDataSetChanged();
                    // pullLv is null once onDestroyView has unbound the views, so a reply arriving
                    // after that skips the view call.
                    if (pullLv != null) {
                        pullLv.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                progress.dismiss();
                if (pullLv != null) {
                    pullLv.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Stores the dialog in progress before showing it; an exception while creating or showing it
     * is only printed.
     */
    public void showProgress(String progState) {
        try {
            progress = new MyBaseDialog(getActivity(), R.style.Theme_Transparent,
                    "dlgProgress", progState);
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls pullLv through the view binder, which is why the request callbacks check it before
        // use.
        ButterKnife.unbind(this);
    }
}
