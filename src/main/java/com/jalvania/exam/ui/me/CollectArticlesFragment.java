/*
 * Lists the user's collected articles page by page: each GET through xUtils HttpUtils returns JSON
 * that fastjson parses into CollArticleBean, whose rows go into datas, the same list the inner
 * MyAdapter draws. Pull-down reloads page 1 and replaces the rows, pull-up requests the next page
 * and appends, and a failed append steps page back. Tapping a row opens MainH5Activity and
 * remembers the row in mPosition; a result code of 100 writes reply count and flags back to it and
 * removes it when its collection flag returns as "0".
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.model.CollArticleBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectArticlesFragment extends BaseFragment {
    @Bind(R.id.pullToRefresh)
    PullToRefreshListView mListView;
    /**
     * A cache expiry of 0 keeps xUtils from answering a GET with an earlier cached response, so
     * every refresh reaches the server.
     */
    private HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
    /**
     * Page number sent as "p"; reset to 1 on pull-down and raised before each pull-up request.
     */
    private int page = 1;//默认初始化page
    private MyAdapter myAdapter;
    private List<CollArticleBean.DataBean> datas = new ArrayList<>();
    /**
     * Index into datas of the last tapped row, used when MainH5Activity returns.
     */
    private int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        ButterKnife.bind(this, view);
        // BaseFragment's empty view shows in place of the list while datas has no rows.
        mListView.setEmptyView(getEmptyView());
        initView();
        initEvent();
        // On the first call datas is still empty, so this append at page 1 fills the list as a
        // reload would.
        getData(false);
        return view;
    }

    private void getData(final boolean isClear) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userid", SharpUtils.getUserId(getActivity()));
        // userid is sent as stored, without the integer conversion ClassificationActivity applies,
        // and type is fixed at "2".
        params.addQueryStringParameter("type", "2");
        params.addQueryStringParameter("p", String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.Collectionarticle, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CollArticleBean collArticleBean = JSON.parseObject(responseInfo.result, CollArticleBean.class);
                // On a reload the old rows go even when the response has no data array, so a
                // reload with null data leaves the list empty.
                if (isClear) {
                    datas.clear();
                }
                if (collArticleBean.getData() != null) {
                    datas.addAll(collArticleBean.getData());
                }
                myAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only an append past page 1 is rolled back: a failed request for page 4 sets page
                // to 3 so the next pull-up asks for 4 again. A failed reload keeps its rows, since
                // clearing happens only on success.
                if (!isClear && page > 1) {
                    page--;
                }
                mListView.onRefreshComplete();

            }
        });
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of datas indices, so position 1 is the first article.
                mPosition = position - 1;
                Intent intent = new Intent(getActivity(), MainH5Activity.class);
                intent.putExtra("id", datas.get(position - 1).getAid());
                intent.putExtra("message_count", datas.get(position - 1).getReplynum());
                intent.putExtra("infourl", datas.get(position - 1).getInfourl());
                intent.putExtra("title", datas.get(position - 1).getTitle());
                intent.putExtra("titleImg", datas.get(position - 1).getTitleimg());
                intent.putExtra("type", datas.get(position - 1).getType());
                intent.putExtra("usertype", datas.get(position - 1).getUsertype());
                if (!TextUtils.isEmpty(datas.get(position - 1).getIdfavor())) {
                    intent.putExtra("idfavor", datas.get(position - 1).getIdfavor());
                } else {
                    intent.putExtra("idfavor", "0");
                }
                if (!TextUtils.isEmpty(datas.get(position - 1).getIdcollection())) {
                    intent.putExtra("idcollection", datas.get(position - 1).getIdcollection());
                } else {
                    intent.putExtra("idcollection", "0");
                }
                // Request code 3 is ignored on return; only resultCode is tested.
                startActivityForResult(intent, 3);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            //评论
            int message_count = data.getIntExtra("message_count", 0);
            String idfavor = data.getStringExtra("idfavor");
            String idcollection = data.getStringExtra("idcollection");
            datas.get(mPosition).setReplynum(String.valueOf(message_count));
            datas.get(mPosition).setIdfavor(idfavor);
            datas.get(mPosition).setIdcollection(idcollection);
            // A "0" collection flag after return removes the row, so the list keeps only articles
            // still collected; later rows shift up by one.
            if ("0".equals(datas.get(mPosition).getIdcollection())) {
                datas.remove(mPosition);
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        // MyAdapter keeps this same list rather than a copy, so changes to datas appear after
        // notifyDataSetChanged.
        myAdapter = new MyAdapter(datas);
        mListView.setAdapter(myAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Holds a row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        private TextView title;
        private TextView name;
        private TextView pinglun;
        private TextView look;
        private ImageView iv;
        private View xian;
        private View xian2;

    }

    class MyAdapter extends BaseAdapter {

        private List<CollArticleBean.DataBean> datas;

        public MyAdapter(List<CollArticleBean.DataBean> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null, so the click handler reads rows from datas directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered; its holder rides along
            // as the view's tag.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.others_item, null);
                holder = new ViewHolder();
                holder.xian = view.findViewById(R.id.xian);
                holder.xian2 = view.findViewById(R.id.xian2);
                holder.title = (TextView) view.findViewById(R.id.tv_otherstitle);
                holder.name = (TextView) view.findViewById(R.id.tv_teachername);
                holder.pinglun = (TextView) view.findViewById(R.id.tv_pinglunnum);
                holder.look = (TextView) view.findViewById(R.id.tv_looknum);
                holder.iv = (ImageView) view.findViewById(R.id.iv_titleimage);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.title.setText(datas.get(i).getTitle());
            holder.name.setText(datas.get(i).getUname());
            holder.pinglun.setText(datas.get(i).getReplynum());
            holder.look.setText(datas.get(i).getLooknum());
            // Glide shows the placeholder until the title image loads, caches the original
            // download on disk and skips the fade-in.
            Glide.with(getActivity())
                    .load(datas.get(i).getTitleimg())
                    .placeholder(R.drawable.paic)
                    .placeholder(R.drawable.paic)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(holder.iv);
            // The last row swaps xian for xian2: with 5 rows, row 4 shows xian2. Both branches set
            // both views because a recycled row keeps the visibility it had before.
            if (getCount() - 1 == i) {
                holder.xian.setVisibility(View.GONE);
                holder.xian2.setVisibility(View.VISIBLE);
            } else {
                holder.xian.setVisibility(View.VISIBLE);
                holder.xian2.setVisibility(View.GONE);
            }
            return view;
        }
    }

}
