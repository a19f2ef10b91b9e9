/*
 * Lists the signed-in user's replies page by page in a pull-to-refresh list. onCreate binds the
 * views, hooks datas to MyAdapter, wires the listeners and requests page 1. getData sends a GET
 * with the user id and page number. On success it appends the parsed rows and redraws; on failure
 * it restores the page counter. Pulling down reloads from page 1 and replaces the rows, while
 * pulling up asks for the next page.
 */
package com.jalvania.exam.ui.shequ;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.jalvania.exam.model.ReplyBean;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.QuestDetailActivity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.topic.PublishTopicActivity1;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 命名是我的回复，其实就是我的评论
 */
public class MyCommentsActivity extends BaseActivity {


    @Bind(R.id.mylistview)
    PullToRefreshListView myListView;

    /**
     * Holds every loaded reply row. MyAdapter keeps this same list instance, so changes made here
     * appear after notifyDataSetChanged.
     */
    private ArrayList<ReplyBean.DataBean>datas=new ArrayList<>();
    /**
     * Cache expiry 0 keeps xUtils from answering a repeated GET for the same page from its
     * response cache.
     */
    private HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);
    /**
     * Page number the next request sends as p. It starts at 1, and the refresh listeners move it
     * before getData runs.
     */
    private int page = 1;
    /**
     * Last page that loaded successfully. A failed load puts page back to this value.
     */
    private int loadedPage = 1;
    private MyAdapter myadapter;


    @Bind(R.id.back_image_re)
    RelativeLayout backImageRe;


    @Bind(R.id.iv_fabiao)
    ImageView ivFabiao;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomments);
        ButterKnife.bind(this);

        myListView.setEmptyView(getEmptyView());

        myadapter = new MyAdapter(datas);
        myListView.setAdapter(myadapter);

        initEvent();

        showProgress(getString(R.string.loading));
        getData(false);

    }

    /**
     * isClear chooses replace (pull-down) over append (pull-up). page must be set before the call,
     * because it is read when the request is built.
     */
    private void getData(final boolean isClear) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userid", SharpUtils.getUserId(this));
        params.addQueryStringParameter("p", String.valueOf(page));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.Myreply, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                ReplyBean replyBean = JSON.parseObject(responseInfo.result, ReplyBean.class);
                // Clearing waits until the response arrives, so a failed refresh keeps the old
                // rows on screen.
                if (isClear) datas.clear();
                // Marks page as loaded even when getData() is null and nothing is added.
                loadedPage = page;
                if(replyBean.getData()!=null)
                    datas.addAll(replyBean.getData());
                myadapter.notifyDataSetChanged();
                // Ends the pull animation in both callbacks; without it the list stays in its
                // refreshing state.
                myListView.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                // Example: after page 2 has loaded, pulling up sets page to 3. If that request
                // fails, page returns to 2, so the next pull up asks for page 3 again rather than
                // skipping to 4.
                page = loadedPage;
                myListView.onRefreshComplete();
            }
        });
    }

    private void initEvent() {
        backImageRe.setOnClickListener(view -> finish());
        ivFabiao.setOnClickListener(view -> {
            // A true result opens the publish screen; otherwise a dialog offers to open the login
            // screen.
            if (SharpUtils.isNotUidAndKey(MyCommentsActivity.this)){
                PublishTopicActivity1.actionSatrt(MyCommentsActivity.this);

                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);

            }else {
                createDialog("您还没有登录，请先登录", "再看看", "去登录", view1 -> {
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                    dialog.dismiss();
                });
            }
        });
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts a header row ahead of the items, so position - 1 is the index
                // into datas; the first reply arrives as position 1.
                String type = datas.get(position - 1).getType();
                // Only type "3" rows open a detail screen, which gets the row's aid as id. Taps on
                // rows of other types do nothing.
                if ("3".equals(type)){

                    Intent intent = new Intent(MyCommentsActivity.this, QuestDetailActivity.class);
                    intent.putExtra("id",datas.get(position - 1).getAid());
                    startActivity(intent);
                }
            }
        });

        myListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 and passing true makes the response replace all rows rather than
                // append to them.
                page = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData(false);
            }
        });

    }

    /**
     * Adapter over the activity's datas list. Each row shows the replier's name, the time, the
     * content, a context line and the avatar.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<ReplyBean.DataBean> datas;

        public MyAdapter(ArrayList<ReplyBean.DataBean> datas) {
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
            // Rows are inflated once and then recycled. The ViewHolder is kept in the view's tag,
            // so the id lookups in its constructor run only for new rows.
            if (convertView == null) {
                convertView = View.inflate(getApplication(), R.layout.mycomments_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(datas.get(position).getRuname());
            holder.tvTime.setText(datas.get(position).getReplytime());
            holder.tvDetail.setText(datas.get(position).getContent());
            //类型2或5显示副标题
            String type = datas.get(position).getType();
            if("2".equals(type)||"5".equals(type)){
                holder.replyTv.setText(datas.get(position).getSubtitle());
            }else {
                holder.replyTv.setText(datas.get(position).getMagorcontent());
            }
            // The touxiang drawable stands in for the avatar while it loads and if the load fails.
            new BitmapUtils(MyCommentsActivity.this)
                    .configDefaultLoadingImage(R.drawable.touxiang)  //默认加载图片
                    .configDefaultLoadFailedImage(R.drawable.touxiang)//加载失败图片
                    .display(holder.imgRound,datas.get(position).getAvatar());



            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_time)
            TextView tvTime;
            @Bind(R.id.img_round)
            CircleImageView imgRound;
            @Bind(R.id.tv_detail)
            TextView tvDetail;

            @Bind(R.id.reply_tv)
            TextView replyTv;



            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
