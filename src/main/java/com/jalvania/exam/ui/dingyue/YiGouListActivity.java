/*
 * Shows a paged pull-to-refresh list for the subject id passed in the launching intent, with the
 * intent's title as the heading, and opens YiGouWenzhangH5Activity for a tapped row. onCreate
 * reads the extras and sets up the list, adapter and listeners. onResume and pull-down load page
 * 1, and pull-up loads the next page. Each load goes through getDateList, which sends page,
 * subject_id, uid and key to NetConfig.DINGYUE_SHIDU_GET. The callback replaces or appends rows in
 * the shared dates list, and it steps the page number back when a request fails.
 */
package com.jalvania.exam.ui.dingyue;

import android.content.Intent;
import android.os.Bundle;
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

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.YiGouListModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.GlideRoundTransform;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class YiGouListActivity extends BaseActivity {
    @Bind(R.id.lv_yigou)
    PullToRefreshListView mListView;
    private BaseAdapter adapter ;
    private ArrayList<YiGouListModel.DataBean.ListBean> dates;
    /**
     * Cache expiry 0 makes cached GET responses expire at once, so each page is fetched from the
     * network.
     */
    HttpUtils http =new HttpUtils().configCurrentHttpCacheExpiry(0);
    /**
     * 1-based page number sent as "page". Pull-down resets it, pull-up raises it, and a failure
     * lowers it when it is above 1.
     */
    private int p  = 1 ;
    @Bind(R.id.top_title)
    TextView topTitle;
    /**
     * Subject id taken from the intent's "id" extra. It is sent as subject_id with every page
     * request.
     */
    String id ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yigoulist);
        // setContentView must come first so that bind can find both views. Then mListView and
        // topTitle are usable from here on.
        ButterKnife.bind(this);
        mListView.setEmptyView(getEmptyView());
        Intent intent = getIntent();
        id=intent.getStringExtra("id");
        topTitle.setText(intent.getStringExtra("title"));
        dates=new ArrayList<>();
        showProgress("加载中……");
        initView();
        // The adapter wraps the same dates instance that getDateList changes in place.
        adapter = new YiGouListAdapter(dates);
        mListView.setAdapter(adapter);
}

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so this is the initial load. It restarts at page 1 so
        // the rows are replaced rather than appended.
        p = 1;
        getDateList();
    }

    private void getDateList() {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("page",String.valueOf(p));
        params.addQueryStringParameter("subject_id", id);
        params.addQueryStringParameter("uid",SharpUtils.getUserId(YiGouListActivity.this));
        params.addQueryStringParameter("key",SharpUtils.getUserKey(YiGouListActivity.this));
        http.send(HttpRequest.HttpMethod.GET, NetConfig.DINGYUE_SHIDU_GET, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                String result = responseInfo.result;
                Gson gson = new Gson();
                YiGouListModel sdm = gson.fromJson(result,YiGouListModel.class);
                // A null body or missing data only stops the refresh animation.
                if (sdm == null||sdm.getData()==null) {
                    mListView.onRefreshComplete();
                    return;
                }
                // An empty page leaves the rows as they are, and p is not changed. For example,
                // after an empty page 4, p stays 4 and the next pull-up requests page 5.
                if (sdm.getData().getList()==null||sdm.getData().getList().size()==0){
                    mListView.onRefreshComplete();
                    return;
                }
                // Page 1 replaces the rows, and later pages are added at the end.
                if (p==1){dates.clear();}
                dates.addAll(sdm.getData().getList());
                adapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }
            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                ToastUtils.shortshow(getApplication(),"无网络");
                // For example, if page 3 fails, p returns to 2, so the next pull-up asks for page
                // 3 again.
                if (p > 1) { p--; }
                mListView.onRefreshComplete();
            }
        });
    }


    private void initView() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Subtracting 1 skips the loading header that PullToRefreshListView adds at position 0.
        mListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id)-> {
            Intent intent = new Intent(YiGouListActivity.this, YiGouWenzhangH5Activity.class);
            intent.putExtra("id", dates.get(position - 1).getId());
            intent.putExtra("vote_id", dates.get(position - 1).getVote_id());
            intent.putExtra("vote_count", dates.get(position - 1).getVote_count());
            intent.putExtra("message_count", dates.get(position - 1).getMessage_count());
            intent.putExtra("title", dates.get(position - 1).getTitle());
            startActivity(intent);
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                p =1 ;
                getDateList();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                p++;
                getDateList();
            }
        });
    }

    /**
     * Has the single View argument that an XML onClick attribute requires, and it closes this
     * screen.
     */
    public void back(View view) {
        finish();
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;
        TextView viewnum;
        TextView votenum;
        TextView creattime;
    }

    /**
     * Unlike the fragment's adapter, it always reports every row in dates and does no login check.
     */
    private class  YiGouListAdapter extends BaseAdapter {
        private List<YiGouListModel.DataBean.ListBean> date;

        public YiGouListAdapter(List<YiGouListModel.DataBean.ListBean> date){this.date=date;}

        @Override
        public int getCount() {
            return date.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler ignores the id and indexes dates by
            // position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder =null ;
            if(convertView == null){
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_yigoulist_item,null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                holder.viewnum = (TextView) convertView.findViewById(R.id.view_num);
                holder.votenum = (TextView) convertView.findViewById(R.id.tv_scnum);
                holder.creattime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(date.get(position).getTitle());
            holder.subtitle.setText(date.get(position).getSummary());
            holder.viewnum.setText(date.get(position).getView_count());
            holder.votenum.setText(date.get(position).getVote_count());
            holder.creattime.setText(date.get(position).getCreated_at());
            // The cover passes through GlideRoundTransform with 4.0F and false. SOURCE caches the
            // original download on disk, and dontAnimate skips the fade on recycled rows.
            Glide.with(getApplicationContext())
                    .load(date.get(position).getCover())
                    .transform(new GlideRoundTransform(getApplicationContext(), 4.0F, false))
                    .placeholder(R.drawable.paic)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.image);
            return convertView;
        }
    }
}
