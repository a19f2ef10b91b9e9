/*
 * Shows one confidence test report. onCreate binds the views, reads the report name from the
 * Intent, registers share platforms and prepares three charts; getData then requests that report
 * for the current user. On a response with code 0 and data, initView fills the profile, score,
 * advice views and charts, and builds an auto-scrolling expert pager. The pager's Timer task runs
 * on a background thread and only posts the current page index to handler, which turns the page;
 * onDestroy cancels the timer. share renders the root layout to a file and attaches it to the QQ,
 * circle and WeiXin share contents.
 */
package com.jalvania.exam.ui.find;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.ExpertBean;
import com.jalvania.exam.model.HistoryModel;
import com.jalvania.exam.model.ReportModel;
import com.jalvania.exam.model.SingleModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.ExpertPagerAdapter;
import com.jalvania.exam.utils.HttpUtils;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.widget.AdviceView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConfidentReportActivity extends BaseActivity {
    //查看某一条报告
    private String reviewName;
    /**
     * Set once the expert auto-scroll timer has started, so a repeated initView never schedules a
     * second timer.
     */
    private boolean isStart;
    private Timer timer;
    private TimerTask timerTask;
    @Bind({R.id.advice_view1, R.id.advice_view2, R.id.advice_view3, R.id.advice_view4,
            R.id.advice_view5, R.id.advice_view6})
    List<AdviceView> adviceViewList;
    @Bind(R.id.advice_content)
    TextView adviceTv;
    @Bind(R.id.last_tv)
    TextView lastTv;
    @Bind(R.id.last_re)
    RelativeLayout lastRe;
    @Bind(R.id.recent_tv)
    TextView recentTv;
    @Bind(R.id.more_re)
    RelativeLayout moreRe;
    @Bind(R.id.placeHolder)
    View placeHolder;
    @Bind(R.id.radarChart)
    RadarChart radarChart;
    @Bind(R.id.barchart)
    BarChart barchart;
    @Bind(R.id.lineChart)
    LineChart lineChart;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.sex_tv)
    TextView sexTv;
    @Bind(R.id.age_tv)
    TextView ageTv;
    @Bind(R.id.school_tv)
    TextView schoolTv;
    @Bind(R.id.class_tv)
    TextView classTv;
    @Bind(R.id.avatar_iv)
    CircleImageView avatarIv;
    @Bind(R.id.power_iv)
    ImageView powerIv;
    @Bind(R.id.score_tv)
    TextView scoreTv;
    @Bind(R.id.describe_tv)
    TextView describeTv;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.comment_tv)
    TextView commentTv;
    private HttpUtils httpUtils = new HttpUtils(ConfidentReportActivity.this);
    private ReportModel.DataModel dataModel;
    /**
     * Number of expert pages. It stays 0 until experts are loaded, and handler ignores messages
     * while it is 0, which also avoids a modulo by zero.
     */
    private int pagerSize;
    @Bind(R.id.expert_pager)
    ViewPager expertPager;
    /**
     * Receives the page index the timer read and moves to the next page, wrapping back to the
     * first. With 3 experts and page 2 showing, (2 + 1) % 3 = 0. smoothScroll is false for page 0,
     * so the pager jumps back instead of animating across every page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pagerSize == 0) {
                return;
            }
            int postion = (msg.what + 1) % pagerSize;
            expertPager.setCurrentItem(postion, (postion != 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and ButterKnife.bind must run before the chart setup, because those calls
        // use the bound chart fields. reviewName must be read before getData, which sends it as
        // the name parameter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confident_report);
        ButterKnife.bind(this);
        reviewName = getIntent().getStringExtra("reviewName");
        addWeiXinPlatform();
        addQZoneQQPlatform();
        initRadar(radarChart);
        initBar(barchart);
        initLine(lineChart);
        getData();
    }

    /**
     * Shows a progress dialog and sends a GET with the stored user id and reviewName. Progress is
     * hidden in both outcomes, but only a success hides the placeholder. The view is filled only
     * when the parsed body is non-null, its code is 0 and its data is non-null; otherwise the
     * screen stays empty.
     */
    private void getData() {
        showProgress(getString(R.string.loading));
        String uid = SharpUtils.getUserId(ConfidentReportActivity.this);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("name", reviewName);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.REVIEW_REPORT, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                placeHolder.setVisibility(View.GONE);
                hideProgress();
                // A null result from parsing skips filling the view. dataModel is assigned even
                // when the code is non-zero.
                ReportModel reportModel = JSON.parseObject(responseInfo.result, ReportModel.class);
                if (reportModel != null) {
                    dataModel = reportModel.getData();
                    if (reportModel.getCode() == 0 && dataModel != null) {
                        initView();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
            }
        });
    }

    /**
     * Requires dataModel to be set; it is called only from the success callback, after the null
     * check. Everything past the profile texts depends on a non-null test score.
     */
    private void initView() {
        //头像
        String head = (String) SPutils.get(getApplicationContext(), "user_info", "avatar", "");
        // The avatar URL comes from stored user info, not from the report; an empty value leaves
        // the default image.
        if (!TextUtils.isEmpty(head)) {
            Glide.with(getApplicationContext()).load(head).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarIv);
        }
        //姓名
        nameTv.setText(dataModel.getName());
        //年龄
        ageTv.setText(dataModel.getAge());

        //真实名字
        nameTv.setText(dataModel.getRealname());
        //年龄
        ageTv.setText(dataModel.getAge() + "岁");
        //性别
        sexTv.setText(dataModel.getSex());
        //班级
        classTv.setText(dataModel.getGrade() + " " +
                SPutils.get(getApplicationContext(), "user_info", "classes", ""));
        //学校
        schoolTv.setText(dataModel.getSchool());
        //总得分
        HistoryModel historyModel = dataModel.getTestScore();
        if (historyModel != null) {
            // The total arrives as a string and must parse as an integer, or a
            // NumberFormatException is thrown. Score bands are 80 and above high, 40 to 79 normal,
            // and below 40 low; for example, a total of 65 picks normalpower and the recharge
            // hint.
            int score = Integer.parseInt(historyModel.getTotal());
            //自信能量
            powerIv.setImageResource(score >= 80 ? R.drawable.highpower : score >= 40 ? R.drawable.normalpower : R.drawable.lowpower);
            describeTv.setText(score >= 80 ? "你的自信能量较为充沛，继续保持！" : score >= 40 ? "你的自信能量有所损耗，注意充电！" : "你的自信能量红色预警，急需充电！");
            scoreTv.setText(historyModel.getTotal());
            //评语
            recentTv.setText(historyModel.getDateline() + " " + dataModel.getRealname() + "的六项自信水平");
            commentTv.setText(historyModel.getComment());
            adviceTv.setText(historyModel.getAdvice());
            ArrayList<SingleModel> singleModelList = historyModel.getResult();
            // Results map to advice views by index, so a result list longer than six runs past
            // adviceViewList and throws. Fewer results leave the remaining views unchanged.
            for (int i = 0; i < singleModelList.size(); i++) {
                adviceViewList.get(i).setText(singleModelList.get(i).getComment());
                adviceViewList.get(i).setImage(singleModelList.get(i).getIcon());
            }
            // 雷达图
            radarChart.setData(getDataRadar(getYData(singleModelList), getXData(singleModelList)));
            radarChart.invalidate();
            //柱状图
            ArrayList<SingleModel> softModelList = getReviewreports(singleModelList);
            // The bar chart uses the subset returned by getReviewreports, not all of the results.
            barchart.setData(getDataBar(getBarYData(softModelList), getBarXData(softModelList), 40));
            barchart.invalidate();
            //折线图
            ArrayList<ILineDataSet> dataSetList = new ArrayList<>();
            // The current test is drawn with the first color pair from MindDataActivity.colors.
            // The optional second result uses the second pair, so the two lines differ.
            ILineDataSet dataSet = getDataLine(getYData(singleModelList), MindDataActivity.colors[0][0], MindDataActivity.colors[0][1]);
            dataSetList.add(dataSet);
            HistoryModel lastHistoryModel = dataModel.getrSecond();
            if (lastHistoryModel != null) {
                ArrayList<SingleModel> lastSingModels = lastHistoryModel.getResult();
                ILineDataSet dataSet1 = getDataLine(getYData(lastSingModels), MindDataActivity.colors[1][0], MindDataActivity.colors[1][1]);
                dataSetList.add(dataSet1);
                lastTv.setText(lastHistoryModel.getDateline() + " " + dataModel.getRealname() + "的六项自信水平");
            }
            // The second legend row is shown only when getrSecond returned a result.
            lastRe.setVisibility(lastHistoryModel != null ? View.VISIBLE : View.GONE);
            // Both lines share the x labels built from the current results, so the second result's
            // values are plotted against the same categories in the same order.
            LineData lineData = new LineData(getXData(singleModelList), dataSetList);
            lineChart.setData(lineData);
            //推荐的专家
            ArrayList<ExpertBean> pullBeanArrayList = historyModel.getExperts();
            // With no experts, the pager and its more row are hidden, and pagerSize keeps its last
            // value (0 on a first load), so handler does nothing.
            if (pullBeanArrayList == null || pullBeanArrayList.size() == 0) {
                moreRe.setVisibility(View.GONE);
                expertPager.setVisibility(View.GONE);
            } else {
                pagerSize = pullBeanArrayList.size();
                moreRe.setVisibility(View.VISIBLE);
                expertPager.setVisibility(View.VISIBLE);
                expertPager.setPageMargin(MyUtil.convertDipToPixels(getApplicationContext(), 10));
                ArrayList<View> viewArrayList = new ArrayList<>();
                for (int i = 0; i < pullBeanArrayList.size(); i++) {
                    // One page view is inflated per expert, with its divider hidden. The view list
                    // and the expert list go to the adapter together, so index i in both refers to
                    // the same expert.
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.expert_item, null);
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                    CircleImageView headImageView = (CircleImageView) view.findViewById(R.id.iv_headlogo);
                    TextView nameTv = (TextView) view.findViewById(R.id.tv_title);
                    TextView desTv = (TextView) view.findViewById(R.id.tv_content);
                    nameTv.setText(pullBeanArrayList.get(i).getName());
                    desTv.setText(pullBeanArrayList.get(i).getKeyword());
                    Glide.with(getApplicationContext()).load(pullBeanArrayList.get(i).getAvatar()).into(headImageView);
                    viewArrayList.add(view);
                }
                ExpertPagerAdapter expertPagerAdapter = new ExpertPagerAdapter(this, viewArrayList, pullBeanArrayList);
                expertPager.setAdapter(expertPagerAdapter);
                if (!isStart) {
                    // auto-scroll the expert pager every two seconds
                    timer = new Timer();
                    // Runs on the Timer's own thread and does not move the pager itself. It sends
                    // the current index to handler, which was created with the activity and
                    // handles it there.
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = expertPager.getCurrentItem();
                            handler.sendMessage(message);
                        }
                    };
                    // The first tick comes after 2000 ms, then one every 2000 ms until onDestroy
                    // cancels the timer.
                    timer.schedule(timerTask, 2000, 2000);
                    isStart = true;
                }
            }
        }
    }

    public void back(View view) {
        finish();
    }


    /**
     * Must be called after layout, because it uses the root's measured width and height; a zero
     * size makes createBitmap throw. The snapshot is written to external storage, and the same
     * file is attached to all three share contents before the share window opens.
     */
    public void share(View view) {
        // capture the full height of the root layout
        int h = root.getHeight();

        //screenShot
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // store the image
        File f;
        File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua");
        // mkdir creates only this one directory, and its result is not checked. If the directory
        // is missing, opening the output stream throws and the catch below only logs it.
        if (!file.exists()) {
            file.mkdir();
        }
        f = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // Compressed as JPEG at quality 30 of 100, which gives less image detail in exchange
            // for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareImage(new UMImage(this, f));
        mController.setShareMedia(qqShareContent);

        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setShareImage(new UMImage(this, f));
        mController.setShareMedia(circleShareContent);

        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setShareImage(new UMImage(this, f));
        mController.setShareMedia(weiXinShareContent);
        // Recycling is possible here because each share content was given the file, not the
        // bitmap.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        initShareWindow();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks, so handler receives no new page messages after
        // the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
}
