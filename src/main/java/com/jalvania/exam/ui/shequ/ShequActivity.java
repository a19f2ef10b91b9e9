/*
 * Lists the community topic types on one screen without paging. onCreate binds the list, attaches
 * SheQuAdapter over the shared date list and fetches the whole set, and a pull-down repeats the
 * fetch. A code 0 response replaces the contents of date before the adapter is told to redraw.
 * Tapping a row opens SheQuXiangQingActivity with that row's id and name as the id and title
 * extras.
 */
package com.jalvania.exam.ui.shequ;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.model.SheQuShouYeModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShequActivity extends UnTintBaseActivity {

    HttpUtils http = new HttpUtils();
    @Bind(R.id.lv_shequ)
    PullToRefreshListView mlistView;
    /**
     * Backing list shared with SheQuAdapter: it is passed to the constructor and again to setDate,
     * so clearing and refilling it here is what the adapter renders.
     */
    List<SheQuShouYeModel.DataBean> date = new ArrayList<>();
    SheQuAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shequ);
        ButterKnife.bind(this);
        mlistView.setEmptyView(getEmptyView());
        http.configCurrentHttpCacheExpiry(0);
        // Only pull-down is enabled; no page parameter is sent, so there is nothing to load on
        // pull-up.
        mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        showProgress("加载中……");
        adapter = new SheQuAdapter(date);
        mlistView.setAdapter(adapter);
        getDate();
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //得到id,页面传值
                String ID = date.get(position - 1).getId();
                // The index is shifted by one for the list's header row, as in the id lookup
                // above.
                String title = date.get(position - 1).getName();
                Intent intent = new Intent(ShequActivity.this, SheQuXiangQingActivity.class);
                intent.putExtra("id",ID);
                intent.putExtra("title",title);
                startActivity(intent);
            }
        });
        mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                getDate();
            }
        });
    }

    private void getDate(){
        // Sends no parameters; this callback serves each pull-down as well as the first load.
        http.send(HttpRequest.HttpMethod.GET, NetConfig.SHEQU_SHOUYE, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                Gson gson = new Gson();
                String json = responseInfo.result;
                // A null body skips both the update and the toast, but the refresh is still
                // completed below.
                if (json != null){
                    SheQuShouYeModel sm = gson.fromJson(json, SheQuShouYeModel.class);
                    if(sm.getCode() == 0){
                        // Clearing before addAll makes each fetch replace the rows rather than
                        // duplicate them.
                        date.clear();
                        date.addAll(sm.getData());
                        adapter.setDate(date);
                        adapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.shortshow(getApplicationContext(),"无数据");
                    }

                }

                // Runs after every success path, so the pull-down indicator stops even when no
                // data came back.
                mlistView.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                ToastUtils.shortshow(getApplicationContext(),"网络错误！");
                mlistView.onRefreshComplete();
            }
        });
    }

    /**
     * Adapter over the activity's topic list; getCount follows the list's size, so rows appear
     * once the list is refilled and notifyDataSetChanged is called.
     */
    class SheQuAdapter extends BaseAdapter {

        List<SheQuShouYeModel.DataBean> date;
        public SheQuAdapter(List<SheQuShouYeModel.DataBean> date) {
            this.date = date;
        }

        public void setDate(List<SheQuShouYeModel.DataBean> date) {
            this.date = date;
        }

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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A fresh row is inflated and its four views looked up once, then kept in the tag;
            // recycled rows reuse those lookups.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(),R.layout.activity_shequ_item,null);
                viewHolder.imageView = (RoundedImageView)convertView.findViewById(R.id.iv_image);
                viewHolder.title = (TextView)convertView.findViewById(R.id.tv_title);
                viewHolder.title1 = (TextView)convertView.findViewById(R.id.tv_title1);
                viewHolder.tiwennum = (TextView)convertView.findViewById(R.id.tv_tiwennum);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Glide shows the placeholder until the image arrives; dontAnimate skips the fade, and
            // SOURCE keeps the downloaded original on disk.
            Glide.with(ShequActivity.this)
                    .load(date.get(position).getImgurl())
                    .placeholder(R.drawable.paic)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(viewHolder.imageView);
            viewHolder.title.setText(date.get(position).getName());
            viewHolder.title1.setText(date.get(position).getIntruction());
            // The member count gets a fixed suffix, e.g. 12 becomes "12提问".
            viewHolder.tiwennum.setText(date.get(position).getMembercount()+"提问");
            return convertView;
        }
    }
    /**
     * Holds one row's views and is stored as that row's tag.
     */
    class ViewHolder{
        RoundedImageView imageView;
        TextView title;
        TextView title1;
        TextView tiwennum;
    }
}
