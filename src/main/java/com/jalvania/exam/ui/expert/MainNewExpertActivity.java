/*
 * Shows a pull-to-refresh, paged list of experts that the user narrows with three dropdown headers
 * for type, age and sort order. The sort choices are fixed. The type and age choices come from the
 * server on background threads and reach the UI through the handler, which builds each menu and
 * only then makes its header clickable. Every list load goes through netrequest with the current
 * page, type, age and sort: page 1 replaces the rows and later pages append to them. The field
 * state records which header was opened last, so onPopupMenuClick knows which filter a picked row
 * belongs to.
 */
package com.jalvania.exam.ui.expert;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.model.ExpertModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.ui.expert.utils.ExpertList;
import com.jalvania.exam.ui.expert.utils.MenuHelper;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.expert.utils.MyUtils;
import com.jalvania.exam.ui.expert.utils.OnMenuClick;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.jalvania.exam.utils.AnimationLoader;
import com.jalvania.exam.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的专家列表
 */
@SuppressLint("NewApi")
public class MainNewExpertActivity extends BaseActivity implements OnMenuClick {
    private FrameLayout container, container2, container3;
    private FrameLayout fl_forecolor;
    private TextView  button, button2, button3;
    private RelativeLayout re_1, re_2, re_3;
    private ImageView iv_down1, iv_down2, iv_down3;
    private MenuHelper mMenuHelper, mMenuHelper2, mMenuHelper3;
    private PullToRefreshListView pullToRefresh;
    MyAdapter adapter;
    /**
     * Parallel lists: menuData11 holds type ids and menuData12 their labels, and menuData21 and
     * menuData22 do the same for age, so one menu position indexes both lists of a pair. menuData2
     * holds the fixed sort labels.
     */
    private List<String> menuData2, menuData11, menuData12, menuData21, menuData22;// 声明list集合
    /**
     * Which header opened the last menu: 0 for none yet, 1 for type, 2 for age, 3 for sort.
     * onPopupMenuClick switches on it.
     */
    private int state = 0;
    /**
     * Next page to request, starting at 1. It is reset to 1 on a filter change or pull-down,
     * raised on pull-up, and lowered again if that pull-up load fails.
     */
    private int page = 1;
    private Boolean flag = true;
    private Boolean searchflag = true;
    private HttpUtils httpUtils;
    /**
     * Holds the loaded rows. The adapter keeps a reference to this same list, so clearing or
     * appending here changes what the list shows. onDestroy sets it to null, which makes late
     * responses return early.
     */
    private List<ExpertModel.DataBean> data = new ArrayList<>();
    private String type, age, sort;// 专家类型，年龄，排序
    private List<ExpertList> data2 = new ArrayList<>();
    private List<ExpertList> data11 = new ArrayList<>();
    /**
     * Scratch buffer shared by all rows for joining one row's areas in getView. It is reset before
     * each use, so it only ever holds the current row's text.
     */
    private StringBuffer sb = new StringBuffer();
    private AnimationSet mAnimIn;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_main);
        mAnimIn = AnimationLoader.getInAnimation(this);
        // The three filters start at "0", so the first load asks for page 1 with type=0, age=0 and
        // sort=0.
        type = "0";
        age = "0";
        sort = "0";

        httpUtils = new HttpUtils();
        // With a cache expiry of 0, a repeated GET with the same query, such as a pull-down on
        // page 1, is not answered from the HttpUtils response cache.
        httpUtils.configCurrentHttpCacheExpiry(0);

        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // This is null when no id is stored. The menu requests then carry uid=null as text,
        // because Java string concatenation writes null that way.
        uid = sharedPreferences.getString("id", null);
        container = (FrameLayout) findViewById(R.id.container);
        container2 = (FrameLayout) findViewById(R.id.container2);
        container3 = (FrameLayout) findViewById(R.id.container3);
        fl_forecolor = (FrameLayout) findViewById(R.id.fl_forecolor);
        LinearLayout llback = (LinearLayout) findViewById(R.id.ll_back);
        button = (TextView) findViewById(R.id.expert_main_top_1);
        button2 = (TextView) findViewById(R.id.expert_main_top_2);
        button3 = (TextView) findViewById(R.id.expert_main_top_3);

        re_1 = (RelativeLayout) findViewById(R.id.re_container);
        re_2 = (RelativeLayout) findViewById(R.id.re_container2);
        re_3 = (RelativeLayout) findViewById(R.id.re_container3);
        // 底部箭头
        iv_down1 = (ImageView) findViewById(R.id.iv_down1);
        iv_down2 = (ImageView) findViewById(R.id.iv_down2);
        iv_down3 = (ImageView) findViewById(R.id.iv_down3);

        menuData2 = new ArrayList<>();
        menuData2.add("智能排序");
        menuData2.add("人气");
        menuData2.add("评价");
        menuData2.add("咨询时长");
        // re must run before the MenuHelper constructors, because it assigns pullToRefresh, which
        // each helper receives.
        re();

        // The sort menu needs no server data, so it is built at once. The type and age helpers are
        // built later, in the handler.
        mMenuHelper3 = new MenuHelper(this, button3, iv_down3, this, menuData2, container3, pullToRefresh, fl_forecolor);// 排序
        re_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                iv_down3.setBackground(null);
                mMenuHelper3.showMenu();
                iv_down3.setBackground(getResources().getDrawable(R.drawable.iv_icon_expert_up));
                // Marking state 3 is what makes a later pick update sort rather than another
                // filter.
                state = 3;
            }
        });
        // 请求
        if (NetConnection.isConnection(this)) {
            netrequest();
            // The progress dialog is hidden by netrequest's callback, on success or failure. The
            // two menu requests do not touch it.
            showProgress("加载中...");
            netrequest2();
            netrequest1();
        }
        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonValues.login_state = 2;
        // mDialog is replaced on each resume by a new Dialog that is dismissed at once. Nothing
        // else in this class shows it.
        mDialog = new Dialog(mContext, R.style.CommonMyDialog);
        mDialog.dismiss();

    }

    protected void onPause() {
        super.onPause();
        // Only the type menu is closed here. Its helper stays null until the type data has loaded.
        if (mMenuHelper != null) {
            mMenuHelper.disMenu();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling data is what netrequest's success callback checks to drop responses that arrive
        // after the activity is gone.
        menuData2 = null;
        menuData11 = null;
        menuData12 = null;
        menuData21 = null;
        menuData22 = null;
        data = null;
        data2 = null;
        data11 = null;
    }

    private void re() {
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
        pullToRefresh.setEmptyView(getEmptyView());
        adapter = new MyAdapter(this);
        pullToRefresh.setAdapter(adapter);
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes the response clear the rows. FinishRefresh starts at once, so the
                // spinner closes about a second later even if the response takes longer.
                page = 1;
                netrequest();
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request so that netrequest sends it. If the load
                // fails, the failure callback lowers it again.
                page++;
                netrequest();
                flag = false;
            }
        });
    }

    private void netrequest() {
        // Snapshot the page and the filters at send time, because the callbacks compare them with
        // the live fields, which may have changed by then.
        final int reqPage = page;
        final String reqFilter = type + "," + age + "," + sort;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("p", String.valueOf(page));
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("age", age);
        params.addQueryStringParameter("sort", sort);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.MAIN_EXPERT_LIST_NEW, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        hideProgress();
                        // Stale replies are dropped. For example, a request sent as "0,0,0" after
                        // which the user picks 人气 (sort becomes "1") gives a live key of "0,0,1",
                        // which no longer matches.
                        if (data == null || !reqFilter.equals(type + "," + age + "," + sort)) {
                            return;
                        }
                        String json = responseInfo.result;
                        Gson gson = new Gson();
                        try {
                            JSONObject jo = new JSONObject(json);
                            // getString turns a JSON null into the text "null", so rows are used
                            // only when data holds a value and code is "0". A missing data or code
                            // key throws JSONException, which is caught below.
                            if ((!jo.getString("data").equals("null")) && jo.getString("code").equals("0")) {
                                ExpertModel em = gson.fromJson(json, ExpertModel.class);
                                // Only the first page replaces the rows. Later pages append, so
                                // page 2's rows follow page 1's.
                                if (reqPage == 1) {
                                    data.clear();
                                }
                                data.addAll(em.getData());
                                // Passing the same list each time keeps the adapter pointing at
                                // data.
                                adapter.setData(data);
                                adapter.notifyDataSetChanged();
                                new FinishRefresh().execute();
                            } else if (jo.getString("code").equals("2")) {
                                new FinishRefresh().execute();
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            hideProgress();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        hideProgress();
                        // Roll back a failed pull-up so the next pull asks for the same page: if
                        // page 3 fails, page returns to 2 and the next pull asks for 3 again. The
                        // page == reqPage check avoids undoing a later reset, such as a filter
                        // change that set page to 1.
                        if (reqPage > 1 && page == reqPage) {
                            page--;
                        }
                        pullToRefresh.onRefreshComplete();
                        ToastUtils.shortshow(getApplicationContext(), "无网络");
                    }
                });
    }

    /**
     * Runs on its own thread because MyUtil.connServerForResult blocks. Results are passed to
     * the handler as what 3 (body) or 2 (empty).
     */
    private void netrequest1() {
        // 加载年龄菜单数据
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = NetConfig.MAIN_EXPERT_TOP_LIST1;
                // The connection is checked again on the worker thread. Without one, the toast is
                // posted to the main thread through runOnUiThread.
                Boolean isInternetPresent = NetConnection.isConnection(getApplicationContext());// 判断网络的监听开关
                if (isInternetPresent) {// 有网络
                    // Blocking call. This local state hides the field of the same name and holds
                    // the response body.
                    String state = MyUtil.connServerForResult(url + "?uid=" + uid);

                    if (!TextUtils.isEmpty(state)) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = state;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } else {
                    // 无连接网络
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "请您检查网络", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void netrequest2() {
        // 加载类型菜单数据

        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = NetConfig.MAIN_EXPERT_TOP_LIST2;
                String data;// 请求参数
                // The query uses the same flow as netrequest1 with type=3 added, but results reach
                // the handler as what 5 (body) or 6 (empty).
                data = "type=3&uid=" + uid;
                Boolean isInternetPresent = NetConnection.isConnection(getApplicationContext());// 判断网络的监听开关
                if (isInternetPresent) {// 有网络
                    String state = MyUtil.connServerForResult(url + "?" + data);

                    if (!TextUtils.isEmpty(state)) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = state;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        // An empty reply makes the handler call netrequest2 again, so requests
                        // repeat without delay or limit until a non-empty body arrives or the
                        // network check fails.
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                } else {
                    // 无连接网络
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "请您检查网络", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onPopupMenuClick(int position) {
        Log.d("debug", "click position " + position);
        // state names the header opened last, and position indexes that header's lists. For type
        // and age, the label and id lists are parallel, so position 2 shows menuData12[2] and
        // sends menuData11[2].
        switch (state) {
            case 1:
                button.setText(menuData12.get(position));
                iv_down1.setBackground(getResources().getDrawable(R.drawable.iv_icon_expert_down));
                type = menuData11.get(position);
                // Resetting to page 1 makes the response replace the rows under the new filter
                // rather than append to them.
                page = 1;
                netrequest();
                break;
            case 2:
                button2.setText(menuData22.get(position));
                iv_down2.setBackground(getResources().getDrawable(R.drawable.iv_icon_expert_down));
                age = menuData21.get(position);
                page = 1;
                netrequest();
                break;
            case 3:
                iv_down3.setBackground(getResources().getDrawable(R.drawable.iv_icon_expert_down));
                button3.setText(menuData2.get(position));
                // Sort is sent as the menu index: 智能排序 is "0", 人气 "1", 评价 "2" and 咨询时长 "3".
                sort = position + "";
                page = 1;
                netrequest();
                break;
            default:
                break;
        }
    }

    /**
     * Row adapter over the list passed to setData. It keeps that reference rather than a copy, and
     * reports 0 rows until setData is called.
     */
    public class MyAdapter extends BaseAdapter {
        private List<ExpertModel.DataBean> list;
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setData(List<ExpertModel.DataBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_expert_main_top_item222, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_expert_main_top_name);
                viewHolder.touxian = (TextView) convertView.findViewById(R.id.tv_touxian);
                viewHolder.shanchang = (TextView) convertView.findViewById(R.id.tv_shanchang);
                viewHolder.zixunnum = (TextView) convertView.findViewById(R.id.tv_zixunnum);
                viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_expert_main_top_avatar);
                viewHolder.line = (ImageView) convertView.findViewById(R.id.iv_expert_main_top_line);
                viewHolder.lay_parent = (RelativeLayout) convertView.findViewById(R.id.re_parent);
                viewHolder.tvmoney = (TextView) convertView.findViewById(R.id.tv_money);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                viewHolder.divider1 = convertView.findViewById(R.id.divider1);
                viewHolder.iv_dianhua = (ImageView) convertView.findViewById(R.id.iv_dianhua);
                viewHolder.iv_yuyue = (ImageView) convertView.findViewById(R.id.iv_yuyue);
                viewHolder.tv_dianhuazixun = (TextView) convertView.findViewById(R.id.tv_dianhuazixun);
                viewHolder.tv_yuyue = (TextView) convertView.findViewById(R.id.tv_yuyue);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(list.get(position).getName());
            viewHolder.touxian.setText(list.get(position).getJtname());
            String online = list.get(position).getOnline();
            // Money is shown as a whole number with .00 added, so 5 becomes "5.00/分".
            viewHolder.tvmoney.setText(Integer.valueOf(list.get(position).getMoney()) + ".00/分");

            // Areas are joined with commas and the trailing comma is cut: ["A","B"] builds "A,B,"
            // and shows "A,B". An empty list shows an empty string, which also keeps substring
            // away from an end index of -1.
            sb.setLength(0);
            for (String s : list.get(position).getArea()) {
                sb.append(s + ",");
            }
            if (list.get(position).getArea().size() == 0) {
                viewHolder.shanchang.setText("");
            } else {
                viewHolder.shanchang.setText(sb.toString().substring(0, sb.toString().length() - 1));
                String str = sb.toString().substring(0, sb.toString().length() - 1);
            }
            viewHolder.zixunnum.setText(list.get(position).getfakeconsultnum() + "人咨询");
            // Only 1, 2 and 3 set an icon. Any other value clears the icon.
            if (online != null && "1".equals(online)) {
                viewHolder.line.setImageResource(R.drawable.iv_expert_main_top_on);

            } else if (online != null && "2".equals(online)) {
                viewHolder.line.setImageResource(R.drawable.iv_expert_main_top_busy);

            } else if (online != null && "3".equals(online)) {
                viewHolder.line.setImageResource(R.drawable.iv_expert_main_top_off);
            } else {
                viewHolder.line.setImageDrawable(null);
            }

            // The placeholder shows until the avatar loads. DiskCacheStrategy.SOURCE keeps the
            // downloaded original image in Glide's disk cache.
            Glide.with(MainNewExpertActivity.this).load(list.get(position).getAvatar()).placeholder(R.drawable.main_moren)
                    .dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.avatar);


            // The listener is set on every bind so that a recycled row opens the expert at its
            // current position, passing that expert's id and phone to ExpertActivity.
            viewHolder.lay_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainNewExpertActivity.this, ExpertActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("id", list.get(position).getId());
                    bundle.putString("voipphone", list.get(position).getPhone());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            // Both dividers are set on every bind because recycled views keep their old
            // visibility. The top divider shows only on the first row and the bottom one only on
            // the last.
            if (position == 0) {
                viewHolder.divider1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider1.setVisibility(View.GONE);
            }
            if ((list.size() - 1) == position) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches a row's child views in the row's tag, so findViewById runs only when a row is
         * first inflated.
         */
        class ViewHolder {
            TextView name, touxian, shanchang, zixunnum, tvmoney, tv_dianhuazixun, tv_yuyue;
            CircleImageView avatar;
            ImageView line, iv_dianhua, iv_yuyue;
            RelativeLayout lay_parent;
            View divider, divider1;
        }
    }

    /**
     * Waits about one second off the main thread, then ends the pull-to-refresh animation in
     * onPostExecute, which runs on the main thread.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pullToRefresh.onRefreshComplete();
        }
    }

    private Dialog mDialog = null;
    /**
     * The handler is created on the main thread with no Looper argument, so messages from the menu
     * threads are handled on the main thread, where views may be changed. Codes: 3 is an age body,
     * 5 is a type body, 6 is an empty type reply. Other codes have no case.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 3:
                    // Builds the age menu only when the body parses to a list. The header gets its
                    // click listener only here, so it does nothing until the age data arrives.
                    if (MyUtils.mainBtterReadJson((String) msg.obj) != null) {
                        data2 = MyUtils.mainBtterReadJson((String) msg.obj);
                        menuData21 = new ArrayList<>();
                        menuData22 = new ArrayList<>();
                        // Ids go to menuData21 and names to menuData22 at the same index, which
                        // onPopupMenuClick relies on.
                        for (int i = 0; i < data2.size(); i++) {
                            menuData21.add(data2.get(i).getId());
                            menuData22.add(data2.get(i).getName());
                        }
                        mMenuHelper2 = new MenuHelper(MainNewExpertActivity.this, button2, iv_down2, MainNewExpertActivity.this, menuData22, container2, pullToRefresh, fl_forecolor);// 年龄
                        re_2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                iv_down2.setBackground(null);
                                mMenuHelper2.showMenu();
                                iv_down2.setBackground(getResources().getDrawable(R.drawable.iv_icon_expert_up));
                                state = 2;
                            }
                        });
                    }
                    break;
                case 5:
                    // Same steps as case 3, but for the type menu, header 1, and the lists
                    // menuData11 and menuData12.
                    if (MyUtils.mainBtterReadJson((String) msg.obj) != null) {
                        data11 = MyUtils.mainBtterReadJson((String) msg.obj);
                        menuData11 = new ArrayList<>();
                        menuData12 = new ArrayList<>();
                        for (int i = 0; i < data11.size(); i++) {
                            menuData11.add(data11.get(i).getId());
                            menuData12.add(data11.get(i).getName());
                        }
                        mMenuHelper = new MenuHelper(MainNewExpertActivity.this, button, iv_down1, MainNewExpertActivity.this, menuData12, container, pullToRefresh, fl_forecolor);// 全部类型
                        re_1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                iv_down1.setBackground(null);
                                mMenuHelper.showMenu();
                                iv_down1.setBackground(getResources().getDrawable(R.drawable.iv_icon_expert_up));
                                state = 1;
                            }
                        });
                    }
                    break;
                case 6:
                    // 再次请求一遍
                    netrequest2();
                    break;
            }

        }
    };

}
