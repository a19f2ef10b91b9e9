/*
 * Shows a paged list of ServiceEntity rows fetched from NetConfig.SHOP_PRODUCE with type 1, in a
 * pull-to-refresh list. onCreateView binds the view. onActivityCreated then reads the stored uid
 * and key, attaches the adapter over the shared datas list, shows a progress dialog and loads the
 * current page. Pulling down resets the page counter p to 1 and replaces datas, while pulling up
 * increments p and appends. Each response callback dismisses the dialog, refreshes the adapter and
 * ends the refresh animation. Tapping a row opens H5Activity with that row's title and info url.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.jalvania.exam.MyBaseDialog;
import com.jalvania.exam.model.ServiceEntity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.me.adapter.UseingAdapter;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.MyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseingFragment extends Fragment {
    @Bind(R.id.pull_lv)
    PullToRefreshListView pullLv;
    private HttpUtils httpUtils = new HttpUtils();
    private String uid;
    private String key;

    /**
     * getData mutates this list in place and never reassigns it, so the list handed to the adapter
     * at creation is the one being filled.
     */
    private ArrayList<ServiceEntity> datas = new ArrayList<>();
    private UseingAdapter useingAdapter;
    private MyBaseDialog progress;

    /**
     * This is the 1-based page number sent as "p". It is set to 1 on pull-down and incremented
     * before each pull-up request.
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
        // An expiry of 0 stops xUtils from answering a repeated GET from its cache, so a refresh
        // with the same query still reaches the server.
        httpUtils.configCurrentHttpCacheExpiry(0);

        // Both values come from the "user_info" preferences. When nothing is stored they default
        // to the empty string and are sent as they are.
        uid = (String) SPutils.get(getActivity(), "user_info", "id", "");
        key = (String) SPutils.get(getActivity(), "user_info", "key", "");

        useingAdapter = new UseingAdapter(datas, getActivity());
        pullLv.setAdapter(useingAdapter);

        // The dialog must exist before any request, because both callbacks call progress.dismiss()
        // without a null check.
        showProgress(getString(R.string.loading));
        // The first load passes false, so it appends to whatever datas already holds rather than
        // clearing it.
        getData(false);
        pullLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its header at position 0, so the data index is one
                // less than the position; for example, position 3 reads datas.get(2).
                int p = position - 1;
                Intent intent = new Intent(getActivity(), H5Activity.class);
                intent.putExtra("title", datas.get(p).getTitle());
                intent.putExtra("url", datas.get(p).getInfourl());
                startActivity(intent);
            }
        });
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and passes true, so a successful reply replaces
                // datas instead of appending to it.
                p = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances the page before the request. For example, after pages 1 and 2
                // have loaded, p becomes 3 and page 3's rows are appended.
                p++;
                getData(false);
            }
        });
    }

    /**
     * Builds the GET query from the stored credentials, the fixed type, utype and version values,
     * the app version name and the current p, then sends it asynchronously. isFromStart decides
     * whether a successful reply replaces or extends datas.
     */
    private void getData(final boolean isFromStart) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("key", key);
        params.addQueryStringParameter("type", String.valueOf(1));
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
                    int code = jsonObject.getInt("code");
                    // Rows change only when code is 0. Any other code leaves datas as it was,
                    // although the finally block still refreshes the list.
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // fastjson maps each element of the "data" array onto a ServiceEntity.
                        ArrayList<ServiceEntity> list = (ArrayList<ServiceEntity>) JSON.parseArray(jsonArray.toString(), ServiceEntity.class);

                        if (isFromStart) {
                            datas.clear();
                        }
                        datas.addAll(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // This block runs after a good reply, a nonzero code or malformed JSON alike.
                    // pullLv is null-checked because unbinding clears it when the view is
                    // destroyed, and a request may still be pending then.
                    useingAdapter.notifyDataSetChanged();
                    if (pullLv != null) {
                        pullLv.onRefreshComplete();
                    }
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure leaves datas and p untouched; only the dialog and the refresh
                // indicator are closed.
                progress.dismiss();
                if (pullLv != null) {
                    pullLv.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Creates a new MyBaseDialog on each call and stores it in progress. An exception is printed
     * and swallowed: if the constructor throws, progress keeps its previous value; if show throws,
     * progress holds the new dialog.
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
        // Unbinding sets pullLv to null, which is what the callbacks' null checks guard against.
        ButterKnife.unbind(this);
    }
}
