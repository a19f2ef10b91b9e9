/*
 * Shows the user's collected posts as a paged pull-to-refresh list and opens QuestDetailActivity
 * for a tapped row. onCreateView wires the list, adapter and listeners, then loads page 1. Pulling
 * down resets page to 1 and replaces the rows, while pulling up advances page and appends.
 * getData's callback edits the datas list that MyAdapter reads directly, then ends the refresh
 * animation. The page field is shared by the refresh listeners and the failure handler.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.lidroid.xutils.util.LogUtils;
import com.jalvania.exam.model.CollTopicBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.QuestDetailActivity;
import com.jalvania.exam.ui.main.fragment.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CollectPostFragment extends BaseFragment {

    @Bind(R.id.pullToRefresh)
    PullToRefreshListView mListView;
    private MyAdapter myAdapter;
    /**
     * This one list instance is shared with MyAdapter, and getData changes it in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    private List<CollTopicBean.DataBean> datas = new ArrayList<>();
    /**
     * A cache expiry of 0 stops xUtils from answering a repeated GET from its response cache, so
     * each pull fetches current data.
     */
    private HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
    /**
     * Holds the number of the page last requested, starting at 1. The refresh listeners set it
     * before each request, and a failed load-more steps it back.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        ButterKnife.bind(this, view);
        mListView.setEmptyView(getEmptyView());
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        myAdapter = new MyAdapter(datas);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), QuestDetailActivity.class);
                // Click positions are mapped to datas by subtracting one, so position 1 opens
                // datas.get(0).
                intent.putExtra("id", datas.get(position - 1).getAid());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is reset before the request, and the old rows stay on screen until a
                // successful response clears them.
                page = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData(false);
            }
        });
        // The first load appends page 1 to the still-empty list without clearing it.
        getData(false);
        return view;
    }

    private void getData(final boolean isClear) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userid", SharpUtils.getUserId(getActivity()));
        params.addQueryStringParameter("type", "3");
        params.addQueryStringParameter("p", String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.Collectiontopic, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Parses the body with fastjson. When data is null nothing is appended, but the
                // adapter is still notified.
                CollTopicBean collTopicBean = JSON.parseObject(responseInfo.result, CollTopicBean.class);
                if (isClear) {
                    datas.clear();
                }
                if (collTopicBean.getData() != null) {
                    datas.addAll(collTopicBean.getData());
                }
                myAdapter.notifyDataSetChanged();
                // Ends the pull animation. Both callbacks call it, so the spinner stops on success
                // and on failure.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.e(e.toString());
                // Undoes the increment from a failed pull-up so the next pull-up asks for the same
                // page again. For example, a failed page 3 leaves page at 2; page 1 is never
                // lowered.
                if (!isClear && page > 1) {
                    page--;
                }
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * The adapter holds the fragment's datas reference, so clears and appends made in getData
     * appear after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private List<CollTopicBean.DataBean> datas;

        public MyAdapter(List<CollTopicBean.DataBean> datas) {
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
            // A row is inflated only when no recycled view is passed in, and its child views are
            // kept in a ViewHolder tag that later calls read back.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mycollectpost_item, null);
                holder = new ViewHolder();
                holder.xian = convertView.findViewById(R.id.xian);
                holder.iv = (CircleImageView) convertView.findViewById(R.id.img_round);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.content = (TextView) convertView.findViewById(R.id.tv_neirong);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(datas.get(position).getUname());
            holder.time.setText(datas.get(position).getCreate_time());
            holder.content.setText(datas.get(position).getContent());
            // Loads the avatar URL into the round image, showing the touxiang drawable while
            // loading and when loading fails.
            new BitmapUtils(getActivity())
                    .configDefaultLoadingImage(R.drawable.touxiang)
                    .configDefaultLoadFailedImage(R.drawable.touxiang)
                    .display(holder.iv, datas.get(position).getAvatar());

            // Hides the xian separator on the last row only; with 5 items, position 4 gives 4 + 1
            // == 5. The else branch restores it because a recycled row may have been the last one
            // before.
            if (position + 1 == getCount()) {
                holder.xian.setVisibility(View.GONE);
            } else {
                holder.xian.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    class ViewHolder {
        private CircleImageView iv;
        private TextView name;
        private TextView content;
        private TextView time;
        private View xian;
    }
}
