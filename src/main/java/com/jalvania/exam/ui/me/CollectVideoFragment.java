/*
 * Shows the user's collected videos as a paged pull-to-refresh list and opens the tapped one in
 * MainH5Activity with its details as extras. Paging works as in the post list: pull-down reloads
 * page 1 and replaces the rows, and pull-up appends the next page into the datas list that
 * MyAdapter reads. A tap stores the row index in mPosition and starts the screen for a result.
 * onActivityResult then writes the returned reply count, favor id and collection id back into that
 * row, and drops the row when its collection id comes back as "0".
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
import com.jalvania.exam.model.CollVideoBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectVideoFragment extends BaseFragment {


    /**
     * A cache expiry of 0 means repeated GETs go to the server instead of being served from
     * xUtils' response cache.
     */
    private HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
    @Bind(R.id.pullToRefresh)
    PullToRefreshListView mListView;
    private int page = 1;
    private List<CollVideoBean.DataBean> datas = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Holds the datas index of the row last opened. onActivityResult depends on it still pointing
     * at the same item when the detail screen returns.
     */
    private int mPosition;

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
                // Subtracting one from the click position gives the datas index, so position 1
                // stores mPosition 0 and reads datas.get(0).
                mPosition = position - 1;
                Intent intent = new Intent(getActivity(), MainH5Activity.class);
                intent.putExtra("id", datas.get(position - 1).getAid());
                intent.putExtra("message_count", datas.get(position - 1).getReplynum());
                intent.putExtra("infourl", datas.get(position - 1).getInfourl());
                intent.putExtra("title", datas.get(position - 1).getTitle());
                intent.putExtra("titleImg", datas.get(position - 1).getTitleimg());
                intent.putExtra("type", datas.get(position - 1).getType());
                intent.putExtra("usertype", datas.get(position - 1).getUsertype());
                // An empty or null idfavor or idcollection is sent as "0", so the detail screen
                // always receives a non-empty string for both.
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
                // Uses request code 3; onActivityResult handles the result and checks only the
                // result code.
                startActivityForResult(intent, 3);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page returns to 1, and isClear makes the success callback empty the list
                // before adding the first page, so stale rows remain until the response arrives.
                page = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData(false);
            }
        });
        getData(false);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 carries updated values; any other result, such as a cancelled
        // screen, leaves the list unchanged.
        if (resultCode == 100) {
            int message_count = data.getIntExtra("message_count", 0);
            String idfavor = data.getStringExtra("idfavor");
            String idcollection = data.getStringExtra("idcollection");

            // Writes the returned values into the row at mPosition. A missing message_count
            // becomes the string "0".
            datas.get(mPosition).setReplynum(String.valueOf(message_count));
            datas.get(mPosition).setIdfavor(idfavor);
            datas.get(mPosition).setIdcollection(idcollection);
            // A returned idcollection of "0" removes the row, shifting the later rows up by one
            // before the adapter is notified.
            if ("0".equals(datas.get(mPosition).getIdcollection())) {
                datas.remove(mPosition);
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    private void getData(final boolean isClear) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userid", SharpUtils.getUserId(getActivity()));
        params.addQueryStringParameter("type", "5");
        params.addQueryStringParameter("p", String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.Collectionvide, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CollVideoBean collVideoBean = JSON.parseObject(responseInfo.result, CollVideoBean.class);
                if (isClear) {
                    datas.clear();
                }
                // A null data array appends nothing, but the adapter is still notified and the
                // pull animation still ends.
                if (collVideoBean.getData() != null) {
                    datas.addAll(collVideoBean.getData());
                }
                myAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Steps page back after a failed non-clearing request so the next pull-up retries
                // the same page; a failed page 4 leaves page at 3.
                if (!isClear) {
                    page--;
                }
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Reads the fragment's own datas list by reference, so clears, appends and removals there
     * appear after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private List<CollVideoBean.DataBean> datas;

        public MyAdapter(List<CollVideoBean.DataBean> datas) {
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
            // Inflates a row and stores its child views in a ViewHolder tag only when no recycled
            // view is given; otherwise it reuses the holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.collectvideo_item, null);
                holder = new ViewHolder();
                holder.xian = convertView.findViewById(R.id.xian);
                holder.xian2 = convertView.findViewById(R.id.xian2);
                holder.title = (TextView) convertView.findViewById(R.id.tv_otherstitle);
                holder.name = (TextView) convertView.findViewById(R.id.tv_teachername);
                holder.pinglun = (TextView) convertView.findViewById(R.id.tv_pinglunnum);
                holder.look = (TextView) convertView.findViewById(R.id.tv_looknum);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_titleimage);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(datas.get(position).getTitle());
            holder.name.setText(datas.get(position).getUname());
            holder.pinglun.setText(datas.get(position).getReplynum());
            holder.look.setText(datas.get(position).getLooknum());
            // Glide loads the cover image with the paic placeholder, caches the downloaded source
            // on disk, and skips the fade-in.
            Glide.with(getActivity()).load(datas.get(position).getTitleimg()).placeholder(R.drawable.paic).placeholder(R.drawable.paic).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.iv);

            // The last row swaps separators, hiding xian and showing xian2; with 3 items only
            // position 2 does so. Both are set on every call because a recycled row keeps the
            // visibility from its previous use.
            if (getCount() - 1 == position) {
                holder.xian.setVisibility(View.GONE);
                holder.xian2.setVisibility(View.VISIBLE);
            } else {
                holder.xian.setVisibility(View.VISIBLE);
                holder.xian2.setVisibility(View.GONE);
            }


            return convertView;
        }
    }

    class ViewHolder {
        private TextView title;
        private TextView name;
        private TextView pinglun;
        private TextView look;
        private ImageView iv;
        private View xian;
        private View xian2;
    }
}
