/*
 * Shows a paged pull-to-refresh list fetched with the stored user id and key, and opens
 * YiGouDetailActivity for a tapped row. onCreateView binds the views, creates the shared dates
 * list and its adapter, and shows a progress dialog. onResume and pull-down load page 1, and
 * pull-up loads the next page through getDateList. Its callback replaces or appends rows, keeps
 * the detail path in BaseUrl for the click handler, and steps the page back on failure. When
 * SharpUtils.isNotUidAndKey returns false, the adapter reports no rows, and becoming visible opens
 * a dialog that leads to MyLoginActivity.
 */
package com.jalvania.exam.ui.dingyue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.jalvania.exam.MyBaseDialog;
import com.jalvania.exam.model.DingYueYiGouModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.main.fragment.BaseFragment;
import com.jalvania.exam.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class YiGouFragment extends BaseFragment {

    /**
     * Created in onCreateView after the refresh listeners are set. getDateList only runs from
     * onResume or a pull, so the adapter already exists when a callback calls
     * notifyDataSetChanged.
     */
    private BaseAdapter adapter ;
    private DingYueYiGouModel dyyg ;
    /**
     * The detail path from the latest successful response. Rows only enter dates in that same
     * callback, so a click always sees a value assigned by some response.
     */
    private String BaseUrl ;
    /**
     * Same instance that MyAdapter holds. The callback changes it in place and then calls
     * notifyDataSetChanged, so it must never be swapped for a new list.
     */
    private ArrayList<DingYueYiGouModel.DataEntity.ListEntity> dates;
    /**
     * Cache expiry 0 makes cached GET responses expire at once, so each page request goes to the
     * network.
     */
    HttpUtils http =new HttpUtils().configCurrentHttpCacheExpiry(0);
    @Bind(R.id.pullToRefresh)
    PullToRefreshListView mListView;
    /**
     * 1-based page number sent as "page". It is set to 1 on resume and pull-down, raised on
     * pull-up, and lowered again when a request fails while it is above 1.
     */
    private int  p = 1 ;
    /**
     * Holds the latest dialog made by showProgress, and hideProgress dismisses only this one. Each
     * call replaces the reference, so an earlier dialog is no longer reachable.
     */
    private MyBaseDialog progress = null;
    /**
     * Set by createnewDialog. The button lambdas read this field to dismiss whichever dialog is
     * current.
     */
    protected Dialog dialog;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yigou, container, false);
        // Must run before mListView is touched on the next line, because the field stays null
        // until bind.
        ButterKnife.bind(this, view);
        mListView.setEmptyView(getEmptyView());
        dates=new ArrayList<>();
        initview();
        // Dismissed by hideProgress in the first request callback, which comes from the load
        // started in onResume.
        showProgress(getString(R.string.loading));
        adapter = new MyAdapter(dates);
        mListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting at page 1 makes the response clear dates instead of appending a second copy
        // of the rows on each return to the screen.
        p = 1 ;
        getDateList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!SharpUtils.isNotUidAndKey(getActivity())) {
                // The left button only closes the dialog. The right one closes it and opens
                // MyLoginActivity.
                createnewDialog("您还没有登录，请先登录", "取消", "确定", view -> {
                    dialog.dismiss();}
                        , view -> {
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), MyLoginActivity.class));
                });
                return;
            }

        }
    }

    /**
     * Sends a GET to NetConfig.DINGYUE_YIGOU_GET with page, uid and key. It merges the reply into
     * dates, and both paths end the refresh animation so the list can be pulled again.
     */
    private void getDateList(){

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("page",String.valueOf(p));
        params.addQueryStringParameter("uid", SharpUtils.getUserId(getActivity()));
        params.addQueryStringParameter("key", SharpUtils.getUserKey(getActivity()));
        http.send(HttpRequest.HttpMethod.GET, NetConfig.DINGYUE_YIGOU_GET, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress() ;
                String result = responseInfo.result;
                Gson gson = new Gson();
                // Gson returns null for an empty body, which the null check below covers.
                dyyg = gson.fromJson(result,DingYueYiGouModel.class);
                // A null body, a nonzero code or missing data only stops the refresh animation.
                // Rows, BaseUrl and p are left as they are.
                if (dyyg==null||dyyg.getCode()!=0||dyyg.getData()==null){
                    mListView.onRefreshComplete();
                    return;
                }
                BaseUrl = dyyg.getData().getDetail_url() ;
                // Page 1 replaces the rows, and any later page appends. For example, after pages 1
                // and 2 a pull-down clears everything and shows only the new page 1.
                if (p==1){dates.clear();}
                dates.addAll(dyyg.getData().getList());
                adapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress() ;
                ToastUtils.loginshow(getActivity(), "网络错误");
                // Rolls back the page number so the next pull-up asks for the same page again. For
                // example, if page 3 fails, p becomes 2 and the next pull-up requests 3. A failed
                // page 1 stays at 1.
                if (p > 1) { p--; }
                mListView.onRefreshComplete();
            }
        });
    }



    private void initview() {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                p = 1;
                getDateList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                p++;
                getDateList();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView puts its loading header at position 0 of the inner list,
                // so the row at position 1 is dates.get(0).
                String Id = dates.get(position - 1).getId();
                // For example, with BaseUrl "path" and Id "42", this gives BASE_API_URL +
                // "/path?id=42". The same string is also passed as shareurl.
                String H5url = NetConfig.BASE_API_URL + "/"+ BaseUrl+"?id="+Id;
                Intent intent = new Intent(getActivity(), YiGouDetailActivity.class);
                intent.putExtra("id", dates.get(position - 1).getId());
                intent.putExtra("url", H5url);
                intent.putExtra("shareurl",NetConfig.BASE_API_URL + "/"+BaseUrl+"?id="+ Id);
                intent.putExtra("title", dates.get(position - 1).getTitle());
                intent.putExtra("img", dates.get(position - 1).getAvatar());
                startActivity(intent);
            }
        });
    }

    /**
     * A BadTokenException from show, thrown when the window cannot host the dialog, is ignored.
     * progress is still assigned, so hideProgress can dismiss it later.
     */
    public void showProgress(String progState) {
        try {
            progress = new MyBaseDialog(getActivity(), R.style.Theme_Transparent, "dlgProgress", progState);
            progress.show();
        } catch (WindowManager.BadTokenException e) {
        }

    }

    /**
     * The null check covers a call before any showProgress. Dismissing a dialog that is already
     * dismissed does nothing, so repeated callbacks are fine.
     */
    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Caches one row's views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView avatar;
        TextView title;
        TextView author;
        TextView honor;
        TextView subtitle;
        TextView yearly_price;
        TextView subscribe_count;
    }

    class MyAdapter extends BaseAdapter {
        private List<DingYueYiGouModel.DataEntity.ListEntity> date;
        public MyAdapter(List<DingYueYiGouModel.DataEntity.ListEntity> date){this.date = date;}
        @Override
        public int getCount() {
            // When SharpUtils.isNotUidAndKey returns false, the list reports zero rows and shows
            // its empty view, even if dates still holds rows loaded earlier.
            if(!SharpUtils.isNotUidAndKey(getActivity())){
                return  0 ;
            }
            return date.size();
        }

        @Override
        public Object getItem(int position) {
            // The click handler reads rows from dates directly, so nothing calls for the item
            // here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YiGouFragment.ViewHolder holder = null;
            // A null convertView means a new row, which is inflated and gets a holder. A recycled
            // row gets its holder back from the tag.
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_yigou_item,null);
                holder = new YiGouFragment.ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.author = (TextView) convertView.findViewById(R.id.tv_name);
                holder.honor = (TextView) convertView.findViewById(R.id.tv_touxian);
                holder.subtitle = (TextView) convertView.findViewById(R.id.tv_1);
                holder.yearly_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.subscribe_count = (TextView) convertView.findViewById(R.id.tv_dynum);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(date.get(position).getTitle());
            holder.author.setText(date.get(position).getAuthor());
            holder.honor.setText(date.get(position).getHonor());
            holder.subtitle.setText(date.get(position).getSubtitle());
            holder.yearly_price.setText(date.get(position).getYearly_price());
            holder.subscribe_count.setText(date.get(position).getSubscribe_count());
            // The avatar is loaded into the recycled ImageView, and Glide drops any earlier load
            // still pending for that view. SOURCE caches the original download on disk. The same
            // drawable serves as placeholder and error image, and dontAnimate skips the fade.
            Glide.with(getActivity())
                    .load(date.get(position).getAvatar())
                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.paic)
                    .error(R.drawable.paic)
                    .dontAnimate()
                    .into(holder.avatar);
            return convertView;

        }
    }

    /**
     * Builds a new Dialog with the message and two button labels, stores it in dialog and shows
     * it. This replaces any earlier dialog reference, so the listeners dismiss only the newest
     * one.
     */
    protected void createnewDialog(String message, String left, String right, View.OnClickListener leftClickListener, View.OnClickListener onClickListener) {
        dialog = new Dialog(getActivity(), R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_commit, null);
        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);
        textView.setText(message);
        Button fou_button = (Button) dialog_view.findViewById(R.id.fou_button);
        fou_button.setText(left);
        Button go_login = (Button) dialog_view.findViewById(R.id.go_login);
        go_login.setText(right);
        dialog.setContentView(dialog_view);
        fou_button.setOnClickListener(leftClickListener);
        go_login.setOnClickListener(onClickListener);
        dialog.show();
    }

}
