/*
 * Lists the praises other users gave the current user, loaded page by page from the praise
 * endpoint into a pull-to-refresh list. onCreate binds the views, hands the shared datas list to
 * ZanAdapter and starts the first page load. initEvent then wires pull-down to reload page 1 and
 * pull-up to fetch the next page. getData's callback edits datas in place and notifies the
 * adapter, which holds the same list object and so sees each change. Tapping a row opens
 * QuestDetailActivity with that entry's content id.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ZanBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.QuestDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ZanActivity extends BaseActivity {

    @Bind(R.id.zan_listview)
    PullToRefreshListView mListView;
    @Bind(R.id.ll_back)
    LinearLayout back;

    /**
     * A cache expiry of 0 keeps xUtils from answering a repeated page request with a stored
     * response, so a pull-down refetch reaches the server.
     */
    private HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
    private List<ZanBean.DataBean> datas = new ArrayList<>();
    private ZanAdapter zanAdapter;
    /**
     * One-based page number sent with each request; pull-up moves it ahead before the call, and a
     * failed pull-up moves it back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zan);
        ButterKnife.bind(this);
        mListView.setEmptyView(getEmptyView());
        // BOTH enables pull-down (reload) and pull-up (next page), the two callbacks set in
        // initEvent.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        back.setOnClickListener(v -> finish());
        zanAdapter = new ZanAdapter(datas);
        mListView.setAdapter(zanAdapter);
        // The progress shown here is hidden by getData's success or failure callback.
        showProgress(getString(R.string.loading));
        getData(false);
        initEvent();
    }

    private void initEvent() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, QuestDetailActivity.class);
            // The list position is one ahead of the datas index (position 1 reads datas.get(0)),
            // so one is subtracted before reading the content id.
            intent.putExtra("id", datas.get(position - 1).getContent_id());
            startActivity(intent);
        });
    }

    /**
     * @param isClear 是否清空所有数据（下拉刷新）
     */
    private void getData(final boolean isClear) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", SharpUtils.getUserId(this));
        params.addQueryStringParameter("key", SharpUtils.getUserKey(this));
        params.addQueryStringParameter("page", String.valueOf(page));
        // Both callbacks end with onRefreshComplete, which ends the pull-to-refresh state whether
        // the request succeeded or failed.
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.praise, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                ZanBean zanBean = JSON.parseObject(responseInfo.result, ZanBean.class);
                // Clearing only after the response arrives keeps the old rows on screen during a
                // pull-down; with a null data array they are still cleared, so an empty reload
                // empties the list.
                if (isClear) {
                    datas.clear();
                }
                if (zanBean.getData() != null) {
                    datas.addAll(zanBean.getData());
                }
                zanAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                // Undo the pull-up increment so the next pull-up asks for the same page again: for
                // example, page 3 fails and drops back to 2, so the retry requests 3. The initial
                // load (page 1, isClear false) is left alone.
                if (!isClear && page > 1) {
                    page--;
                }
                mListView.onRefreshComplete();
            }
        });
    }

    class ZanAdapter extends BaseAdapter {

        private List<ZanBean.DataBean> datas;

        /**
         * Keeps the caller's list reference rather than a copy, which is how the activity's clear
         * and addAll changes reach getCount and getView.
         */
        public ZanAdapter(List<ZanBean.DataBean> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in the tag, so inflation and view
            // lookup happen only for new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(ZanActivity.this).inflate(R.layout.activity_zan_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(datas.get(position).getName());
            holder.tvTime.setText(datas.get(position).getDate());
            holder.tvDetail.setText(datas.get(position).getName() + "给你点了赞");
            holder.tvContent.setText(datas.get(position).getContent());
            // The same default drawable is shown while the avatar loads and when loading it fails.
            new BitmapUtils(ZanActivity.this)
                    .configDefaultLoadingImage(R.drawable.touxiang)
                    .configDefaultLoadFailedImage(R.drawable.touxiang)
                    .display(holder.imgRound, datas.get(position).getAvatar());
            return convertView;
        }

        class ViewHolder {

            @Bind(R.id.img_round)
            CircleImageView imgRound;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_time)
            TextView tvTime;
            @Bind(R.id.tv_detail)
            TextView tvDetail;
            @Bind(R.id.tv_content)
            TextView tvContent;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
