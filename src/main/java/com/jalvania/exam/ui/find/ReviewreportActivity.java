/*
 * Shows a user's test report: profile details, total score, a percent sentence with a cup image, a
 * radar chart, nine clickable index labels, a bar chart and two line charts, and shares a
 * screenshot of it. onCreate binds the views, sets up the charts and starts one GET request. Its
 * success callback runs setLine1Data, which fills the profile and current-report views and sets
 * historyEntity1. Then, only if that entity has results, it runs setLine2Data, which loads the
 * compare list and draws the second line chart through showLine2. Sharing runs share,
 * initPopupWindow, onClick and performShare in that order, and the popup is dismissed when the
 * post completes.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.CompareModel;
import com.jalvania.exam.model.DescribeEntity;
import com.jalvania.exam.model.HistoryEntity;
import com.jalvania.exam.model.Reviewreport;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.find.adapter.LegendAdapter;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.widget.CircleProgressView;
import com.jalvania.exam.widget.ScrollListview;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewreportActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.name_tv) TextView nameTv;
    @Bind(R.id.sex_tv)TextView sexTv;
    @Bind(R.id.school_tv)TextView schoolTv;
    @Bind(R.id.class_tv)TextView classTv;
    @Bind(R.id.score_tv)TextView scoreTv;
    @Bind(R.id.radarChart)RadarChart radarChart;
    @Bind(R.id.lineChart)LineChart lineChart;
    @Bind(R.id.lineChart2)LineChart lineChart2;
    @Bind(R.id.percent_tv)TextView percentTv;
    @Bind(R.id.recent_tv)TextView recentTv;
    @Bind(R.id.last_tv)TextView lastTv;
    @Bind(R.id.last_re)RelativeLayout lastRe;
    @Bind(R.id.recent_tv2)TextView recentTv2;
    @Bind(R.id.legend_lv)ScrollListview legendLv;
    @Bind(R.id.scroll)ScrollView scroll;
    @Bind(R.id.select_lin)LinearLayout selectLin;
    @Bind(R.id.barchart)BarChart barchart;
    @Bind(R.id.avatar_iv)CircleImageView avatarIv;
    @Bind(R.id.age_tv)TextView  ageTv;
    @Bind(R.id.placeHolder)View placeHolder;
    @Bind(R.id.circlePro)
    CircleProgressView circleProgressView;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.tv1) TextView tv1;
    @Bind(R.id.tv2) TextView tv2;
    @Bind(R.id.tv3) TextView tv3;
    @Bind(R.id.tv4) TextView tv4;
    @Bind(R.id.tv5) TextView tv5;
    @Bind(R.id.tv6) TextView tv6;
    @Bind(R.id.tv7) TextView tv7;
    @Bind(R.id.tv8) TextView tv8;
    @Bind(R.id.tv9) TextView tv9;
    @Bind(R.id.iv)ImageView cupIv;


    private String uid;
    private HttpUtils httpUtils;
    /**
     * Copied from historyEntity1 and sent to ResultActivity with each label click.
     */
    private String stage;
    /**
     * The current report, parsed from data.testScore by setLine1Data. onSuccess, showLine2 and
     * share read it, and each treats a null entity or null result as no data.
     */
    private HistoryEntity historyEntity1;
    private BitmapUtils bitmapUtils;
    /**
     * Set by setLine2Data from data.compare; showLine2 uses it for the extra line sets and the
     * legend.
     */
    private ArrayList<CompareModel> compareEntities;
    private PopupWindow mPopupWindow;
    /**
     * The nine labels in display order. Each label's array index is stored as its tag and used as
     * the index into softlist.
     */
    private TextView[] textviews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviewreport);
        // Must run before the textviews array is built, because tv1 to tv9 are null until bound.
        ButterKnife.bind(this);
        addQZoneQQPlatform();
        addWeiXinPlatform();
        textviews=new TextView[]{tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9};

        // Defaults to an empty string when no id is stored, and is then sent as an empty uid
        // parameter.
        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id", "");
        httpUtils = new HttpUtils();
        // An expiry of 0 keeps the report GET from being answered out of the xUtils response
        // cache, so every load fetches fresh data.
        httpUtils.configCurrentHttpCacheExpiry(0);
        // The request is asynchronous; its handler fills the charts that the following init calls
        // configure.
        getData();
        initRadar(radarChart);
        initLine(lineChart);
        initLine(lineChart2);
        initBar(barchart);
        lineChart2.setTouchEnabled(false);//禁用触摸事件
        //点击进入选择查看报告
        selectLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens report selection with request code 200.
                startActivityForResult(new Intent(ReviewreportActivity.this, SelectActivity.class),200);
            }
        });
        String avatar= (String) SPutils.get(getApplicationContext(), "user_info", "avatar", "");

        // One eighth of the VM heap limit, in bytes, sizes the image memory cache; for example, a
        // 256 MB limit gives a 32 MB cache.
        int MAXMEM = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = MAXMEM / 8;
        bitmapUtils = new BitmapUtils(mContext, Environment.getExternalStorageDirectory() + "/zhizihua", cacheSize);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);  // 颜色模式
        bitmapUtils.configDefaultLoadingImage(R.drawable.touxiang);  // 默认图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.touxiang);  // 失败的图片
        bitmapUtils.display(avatarIv,avatar);
    }
    private void getData(){
        // Both callbacks hide this progress indicator.
        showProgress(getString(R.string.loading));
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.REVIEW_REPORT + "?uid=" + uid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                // The placeholder is removed only on success; after a failure it stays visible.
                placeHolder.setVisibility(View.GONE);
                String result = responseInfo.result;
                // Must run before the check below, because setLine1Data is what assigns
                // historyEntity1.
                setLine1Data(result);
                if (historyEntity1!=null&&historyEntity1.getResult() != null){
                    setLine2Data(result);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Logs the message and hides progress; all views keep their earlier content.
                LogUtils.d(s);
                hideProgress();
            }
        });
    }

    private void setLine1Data(String result) {
        // Picks the colors row for each line set: 0 for the current report and 1 for rSecond.
        int count=0;
        ArrayList<ILineDataSet> sets1 = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A non-zero code returns here, but the finally block still runs and draws only if
            // historyEntity1 was set by an earlier call.
            if (jsonObject.getInt("code")!=0){
                return;
            }
            JSONObject dataObject = jsonObject.getJSONObject("data");
            String name = dataObject.getString("realname");
            nameTv.setText(name);
            ageTv.setText(dataObject.getString("age") + "岁");
            sexTv.setText(dataObject.getString("sex"));
            // Joins the server's grade with the classes value stored in preferences, separated by
            // a space.
            classTv.setText(dataObject.getString("grade") + " " + SPutils.get(getApplicationContext(), "user_info", "classes", ""));
            schoolTv.setText(dataObject.getString("school"));
            JSONObject testScoreObject = dataObject.getJSONObject("testScore");
            //第一数据
            historyEntity1 = JSON.parseObject(testScoreObject.toString(), HistoryEntity.class);
            if (historyEntity1 != null) {
                scoreTv.setText(historyEntity1.getTotal());
                // The total string is both displayed and parsed. Progress is total/9 in integer
                // division, so "720" gives 80. A non-numeric total throws, and the catch below
                // skips everything that follows.
                circleProgressView.setProgress(Integer.parseInt(historyEntity1.getTotal())/9);
                DescribeEntity describeEntity = historyEntity1.getDescribe();
                if (describeEntity != null) {
                    String content = describeEntity.getContent();
                    // Taken from content before replacement, which is the index where the percent
                    // value begins afterwards. Content must hold PERCENT before ROLE for the span
                    // ranges to be ordered.
                    int position1 = content.indexOf("PERCENT");
                    String percent = describeEntity.getPERCENT();
                    String role = describeEntity.getROLE();
                    //百分比\奖杯
                    String s = content.replace("PERCENT", describeEntity.getPERCENT());
                    // Measured after PERCENT is replaced, so it already includes the percent
                    // value's length.
                    int position2 = s.indexOf("ROLE");
                    String s1 = s.replace("ROLE", describeEntity.getROLE());
                    Spannable spannable = new SpannableString(s1);
                    int sizeSmall = (int) (getResources().getDimension(R.dimen.text_tt));
                    int sizeBig = (int) (getResources().getDimension(R.dimen.text_big));
                    // Example: content "Beat PERCENT, ROLE" with percent "85%" and role "star"
                    // gives position1 5 and position2 10. The text "Beat 85%, star" then gets
                    // small 0-5, big 5-8, small 8-10, big 10-14 and an empty small span at 14-14.
                    spannable.setSpan(new AbsoluteSizeSpan(sizeSmall), 0, position1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//指定位置字体大小
                    spannable.setSpan(new AbsoluteSizeSpan(sizeBig), position1, position1 + percent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//指定位置字体大小
                    spannable.setSpan(new AbsoluteSizeSpan(sizeSmall), position1 + percent.length(), position2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//指定位置字体大小
                    spannable.setSpan(new AbsoluteSizeSpan(sizeBig), position2, position2 + role.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//指定位置字体大小
                    spannable.setSpan(new AbsoluteSizeSpan(sizeSmall), position2 + role.length(), s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//指定位置字体大小
                    percentTv.setText(spannable);
                    // Drops the last character before parsing, so "85%" becomes 85.
                    int percentInt = Integer.parseInt(percent.substring(0, percent.length() - 1));
                    // Scores of 80 or more get the first cup image, 60 to 79 the second, and the
                    // rest the third.
                    if (percentInt>=80){
                        cupIv.setImageResource(R.drawable.jinjiangbei);
                    }else if (percentInt>=60&&percentInt<80){
                        cupIv.setImageResource(R.drawable.yinjiangbei);
                    }else{
                        cupIv.setImageResource(R.drawable.tongjiangbei);
                    }
                }

                //雷达图
                final ArrayList<Reviewreport> reviewreports = historyEntity1.getResult();
                stage = historyEntity1.getStage();
                radarChart.setData(getDataRadar(getYData(reviewreports), getXData(reviewreports)));
                radarChart.invalidate();
                //点击查询各指数
                final ArrayList<Reviewreport> softlist=getReviewreports(reviewreports);
                for (int i=0;i<textviews.length;i++){
                    textviews[i].setText(softlist.get(i).getMname());
                    int score = softlist.get(i).getScore();
                    // The same 80 and 60 thresholds as the cup choose each label's background and
                    // text colour.
                    if (score>=80){
                        textviews[i].setBackgroundResource(R.drawable.googbg);
                        textviews[i].setTextColor(Color.parseColor("#00c2c4"));
                    }else if (score>=60&&score<80){
                        textviews[i].setBackgroundResource(R.drawable.genbg);
                        textviews[i].setTextColor(Color.parseColor("#ff9b39"));
                    }else{
                        textviews[i].setBackgroundResource(R.drawable.badbg);
                        textviews[i].setTextColor(Color.parseColor("#ff2626"));
                    }
                }
                for (int i=0;i<textviews.length;i++){
                    // The click handler reads the index from the tag instead of capturing the loop
                    // variable.
                    textviews[i].setTag(i);
                    textviews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(ReviewreportActivity.this,ResultActivity.class);
                            intent.putExtra("score",softlist.get((Integer) v.getTag()).getScore());
                            // Rank is the label position plus one, so the third label sends rank
                            // 3.
                            intent.putExtra("rank",(Integer) v.getTag()+1);
                            intent.putExtra("area",softlist.get((Integer) v.getTag()).getMname());
                            intent.putExtra("mid",softlist.get((Integer) v.getTag()).getMid());
                            intent.putExtra("stage",stage);
                            startActivity(intent);
                        }
                    });
                }
                // The bar chart is built from softlist, while the radar and line charts use
                // reviewreports.
                barchart.setData(getDataBar(getBarYData(softlist), getBarXData(softlist)));
                barchart.invalidate();

                //折线图
                sets1.add(getDataLine(getYData(reviewreports),CheckdataActivity.colors[count][0],CheckdataActivity.colors[count][1],CheckdataActivity.colors[count][2]));
                count++;
                recentTv.setText(historyEntity1.getDateline());
                recentTv2.setText(R.string.myxinzhi);

                // If the response has no rSecond object, getJSONObject throws and the catch skips
                // the rest. lastRe then keeps its layout visibility and the line chart gets only
                // the current set.
                HistoryEntity historyEntity2 = JSON.parseObject(dataObject.getJSONObject("rSecond").toString(), HistoryEntity.class);
                if (historyEntity2!=null){
                    ArrayList<Reviewreport> reviewreports2 = historyEntity2.getResult();
                    sets1.add(getDataLine(getYData(reviewreports2),CheckdataActivity.colors[count][0],CheckdataActivity.colors[count][1],CheckdataActivity.colors[count][2]));
                    lastRe.setVisibility(View.VISIBLE);
                    lastTv.setText(historyEntity2.getDateline());
                }else{
                    lastRe.setVisibility(View.GONE);
                }
            }else{
                return;
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
            e.printStackTrace();
        } finally {
            // Draws lineChart with whatever sets1 holds so far, even after a later step threw, as
            // long as historyEntity1 has a result.
            if (historyEntity1!=null&&historyEntity1.getResult() != null){
                setLineData(historyEntity1.getResult(),sets1,lineChart);
            }
        }
    }

    private void setLine2Data(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A non-zero code leaves the compare views untouched; only JSONException is caught
            // here.
            if (jsonObject.getInt("code")==0){
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray compare = data.getJSONArray("compare");
                compareEntities = (ArrayList<CompareModel>) JSON.parseArray(compare.toString(), CompareModel.class);
                showLine2();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Current report uses colors row 0 and compare entity i uses row i+1; entities past the last
     * colors row are not drawn.
     */
    private void showLine2() {
        int count=0;
        ArrayList<ILineDataSet> sets2 = new ArrayList<>();
        sets2.add(getDataLine(getYData(historyEntity1.getResult()),CheckdataActivity.colors[count][0],CheckdataActivity.colors[count][1],CheckdataActivity.colors[count][2]));
        count++;
        for(int i=0;i<compareEntities.size()&&count<CheckdataActivity.colors.length;i++){
            sets2.add(getDataLine(getYData(compareEntities.get(i).getScore()),CheckdataActivity.colors[count][0],CheckdataActivity.colors[count][1],CheckdataActivity.colors[count][2]));
            count++;
        }
        LegendAdapter legendAdapter = new LegendAdapter(compareEntities,getApplicationContext());
        legendLv.setAdapter(legendAdapter);
        // Returns the scroll view to the top once the legend list has been filled.
        scroll.smoothScrollTo(0, 0);
        // Passes the same first argument that setLine1Data uses for lineChart, with the compare
        // sets added.
        setLineData(historyEntity1.getResult(), sets2, lineChart2);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 分享
     * @param view
     */
    public void share(View view) {
        // Without a loaded report there is nothing to capture, so the method shows a short toast
        // and stops.
        if(historyEntity1 == null || historyEntity1.getResult() == null){
            ToastUtils.shortshow(getApplicationContext(),"暂无数据");
            return;
        }
        int height = root.getHeight();
        // The bitmap takes root's current laid-out size; a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap1 = Bitmap.createBitmap(root.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas1 = new Canvas(bitmap1);
        // Renders the whole root hierarchy, charts included, into the bitmap.
        root.draw(canvas1);
        // Uses one fixed path, overwritten on every share, in the same directory as the avatar
        // cache.
        File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share.png");
        FileOutputStream fos = null;
        try {
            //压缩图片，质量为30
            fos = new FileOutputStream(file);
            // The file holds JPEG data despite the .png name. On a write failure the exception is
            // printed and sharing stops.
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the bitmap is freed and no popup is shown.
            if(!bitmap1.isRecycled()){bitmap1.recycle();}
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Each of the three share contents gets its own UMImage built from the same file.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareImage(new UMImage(this,file));
        mController.setShareMedia(qqShareContent);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(new UMImage(this,file));
        mController.setShareMedia(circleMedia);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareImage(new UMImage(this,file));
        mController.setShareMedia(weixinContent);
        // The bitmap can be freed here because the file on disk is what gets shared.
        if(!bitmap1.isRecycled()){bitmap1.recycle();}
        initPopupWindow();
    }

    private void initPopupWindow() {

        LayoutInflater mLayoutInflater = LayoutInflater.from(ReviewreportActivity.this);
        // 加载自定义分享的弹出框
        View rootView = mLayoutInflater.inflate(R.layout.share_custom_board, null);
        // 对自定义分享弹出框的控件进行注册
        rootView.findViewById(R.id.wechat).setOnClickListener(this);
        rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
        rootView.findViewById(R.id.qq).setOnClickListener(this);
        // 创建弹出窗口
        mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // 设置空背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        // Shown full width at the bottom of the activity's decor view.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Holds the current listener so that onComplete can unregister that same instance.
     */
    SocializeListeners.SnsPostListener mSnsPostListener = null;

    private void performShare(SHARE_MEDIA platform) {
        // A new listener is made for each share, replacing any earlier one held in the field.
        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Dismisses the popup and unregisters on completion whatever eCode reports.
                mPopupWindow.dismiss();
                mController.unregisterListener(mSnsPostListener);
            }
        };

        // The listener is both registered on the controller and passed to postShare.
        mController.registerListener(mSnsPostListener);
        mController.postShare(ReviewreportActivity.this, platform, mSnsPostListener);
    }

    public void back(View v){
        finish();
        // Called after finish so that the closing uses the slide animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wechat:
                // A share starts only when MyUtil.isFastClick returns false; each button below
                // uses the same check.
                if(!MyUtil.isFastClick()) {
                    performShare(SHARE_MEDIA.WEIXIN);
                }

                break;
            case R.id.wechat_circle:
                if(!MyUtil.isFastClick()) {
                    performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                }

                break;
            case R.id.qq:
                if(!MyUtil.isFastClick()) {
                    performShare(SHARE_MEDIA.QQ);
                }
                break;
        }
    }
}
