/*
 * Shows a paged feed of community posts fetched over HTTP in a pull-to-refresh list, plus buttons
 * for search, publishing a topic (only after the login check passes) and going back. onResume and
 * a pull-down reset the page counter p to 1, empty the feed and call requestData, while a pull-up
 * increments p and calls requestData. The response callback appends parsed entries to the list
 * handed to the adapter, and steps p back when a page brings nothing. Tapping a row opens a web
 * page for that post, so row positions must stay in step with the order of the feed list.
 */
package com.jalvania.exam.ui.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.jalvania.exam.CommonValues;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.model.CommunityEntity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.adpter.CommunityAdapter;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.ui.topic.PublishTopicActivity;
import com.jalvania.exam.ui.topic.adapter.MySearchHotActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//社区主页
public class MainCommunityActivity extends UnTintBaseActivity {

    private PullToRefreshListView listview;
    private HttpUtils httpUtils;
    private ArrayList<CommunityEntity> datas;
    private CommunityAdapter rcommendAdapter;
    private int position;

    /**
     * Page number sent as "p". It starts at 1 and is stepped back after any empty, failed or
     * unparsable response, so the next pull-up asks for that same page again.
     */
    private int  p=1;
    private RelativeLayout back_image_re;
    private ImageView ivFabiao;
    private RelativeLayout search_image_re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communitymain);
        httpUtils=new HttpUtils();
        // An expiry of 0 stops xUtils from answering a repeated GET on the same URL from its
        // cache, so every refresh goes to the network.
        httpUtils.configCurrentHttpCacheExpiry(0);
        datas=new ArrayList<>();
        rcommendAdapter=new CommunityAdapter(datas,this);
        initView();
        // Set only after initView, because initView is what assigns listview.
        listview.setAdapter(rcommendAdapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared flag to 0 each time this screen comes to the front.
        CommonValues.login_state=0;
        //刷新
        p=1;
        // The feed is emptied before reloading so that returning from another screen shows page 1
        // once, rather than appending it after the rows already there.
        datas.clear();
        rcommendAdapter.notifyDataSetChanged();
        requestData();
    }

    private void requestData(){
        showProgress(getString(R.string.loading));
        RequestParams params=new RequestParams();
        // Fallback value, sent as "version" if the package lookup below throws.
        int currentVersionCode = 101;
        PackageManager pm = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(this.getPackageName(),0);
            currentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("p",String.valueOf(p));
        params.addQueryStringParameter("uid", SharpUtils.getUserId(this));
        params.addQueryStringParameter("key",SharpUtils.getUserKey(this));
        params.addQueryStringParameter("utype",String.valueOf(1));
        params.addQueryStringParameter("version",String.valueOf(currentVersionCode));
        params.addQueryStringParameter("osversion", MyUtil.getAppVersionName(getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.MAIN_COMMUNITYLIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                String json=responseInfo.result;
                try {
                    //获取json串
                    JSONObject jsonObject=new JSONObject(json);
                    // Only code 0 counts as success; any other code is handled the same way as an
                    // empty page.
                    if (jsonObject.getInt("code")==0){
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        if (jsonArray.length()==0){
                            // Undoes the pull-up increment, e.g. p goes 3 to 2 when page 3 is
                            // empty, so the next pull-up requests page 3 again; after an empty
                            // first load p drops from 1 to 0 and the next pull-up requests page 1.
                            p--;
                            // Every branch calls onRefreshComplete, otherwise the list's refresh
                            // header or footer would keep showing as busy.
                            listview.onRefreshComplete();
                            Toast.makeText(MainCommunityActivity.this,"已经没有数据了!",Toast.LENGTH_SHORT).show();
                        }else {
                            // fastjson maps each object in the array to a CommunityEntity; the
                            // array is turned back into text because it was first read with
                            // org.json.
                            ArrayList<CommunityEntity> list=(ArrayList<CommunityEntity>) JSON.parseArray(jsonArray.toString(),CommunityEntity.class);
                            datas.addAll(list);
                            rcommendAdapter.notifyDataSetChanged();
                            listview.onRefreshComplete();
                        }
                    }else {
                        p--;
                        listview.onRefreshComplete();
                        Toast.makeText(MainCommunityActivity.this,"已经没有数据了!",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed body lands here; the progress indicator was already hidden at
                    // the start of onSuccess, so only the page rollback and refresh reset remain.
                    e.printStackTrace();
                    p--;
                    listview.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure gets the same handling: hide progress, roll the page back and
                // end the refresh.
                hideProgress();
                p--;
                listview.onRefreshComplete();
            }
        });
    }

    private void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.mylistview);
        back_image_re=(RelativeLayout)findViewById(R.id.back_image_re);
        ivFabiao=(ImageView)findViewById(R.id.iv_fabiao);
        search_image_re=(RelativeLayout)findViewById(R.id.search_image_re);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        //搜索
        search_image_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySearchHotActivity.acrionStart(MainCommunityActivity.this);
                overridePendingTransition(R.anim.in_from_right,R.anim.out_from_left);
            }
        });
        ivFabiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //是否登录
                if (SharpUtils.isNotUidAndKey(MainCommunityActivity.this)){
                    PublishTopicActivity.actionSatrt(MainCommunityActivity.this);
                    overridePendingTransition(R.anim.in_from_right,R.anim.out_from_left);
                }else {//提示
                    createDialog("您还没有登录，请先登录", "再看看", "去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                            // dialog is the one created by createDialog; it is closed after the
                            // login screen is started.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        back_image_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The exit animation runs in the opposite direction to the one used when opening
                // search or publish.
                overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same reset as onResume: page 1, empty the feed, then fetch.
                p=1;
                datas.clear();
                rcommendAdapter.notifyDataSetChanged();
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The new page is appended by onSuccess; if it turns out empty, onSuccess rolls p
                // back.
                p++;
                requestData();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // the pull-to-refresh header occupies position 0
                int tempPostion=i-1;
                String topictypeid=datas.get(tempPostion).getTopictypeid();
                String infoUrl=datas.get(tempPostion).getInfoUrl();
                String upname=datas.get(tempPostion).getUname();
                String aid=datas.get(tempPostion).getAid();
                String content=datas.get(tempPostion).getContent();
                String shareurl=datas.get(tempPostion).getShareurl();
                String avatar=datas.get(tempPostion).getAvatar();
                String className=datas.get(tempPostion).getClassname();
                String typeid=datas.get(tempPostion).getTopictypeid();
                // Only the post's info URL is passed on; H5Activity receives it under the "url"
                // extra.
                Intent intent=new Intent(getApplicationContext(), H5Activity.class);
                intent.putExtra("url",infoUrl);
                startActivity(intent);

            }
        });
    }
}
