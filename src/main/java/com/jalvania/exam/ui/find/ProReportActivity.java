/*
 * Shows the report for the test named in the launching intent: it fetches the results over HTTP,
 * then fills a score ring, text fields, radar, bar and line charts, and a paging list of experts.
 * onCreate binds the views and configures the charts. getData sends a GET request with the stored
 * user id and key, and on a usable response initView writes the newest result and, when there is
 * one, the previous result. When experts exist, a Timer ticks every two seconds and passes the
 * current page to a main-thread Handler that moves to the next page; onDestroy stops the Timer.
 * share renders the root layout to an image file and registers it with the share controller.
 */
package com.jalvania.exam.ui.find;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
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
import com.jalvania.exam.model.SingleModel;
import com.jalvania.exam.model.TeacReportModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.ExpertPagerAdapter;
import com.jalvania.exam.utils.HttpUtils;
import com.jalvania.exam.widget.AdviceView;
import com.jalvania.exam.widget.CircleProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProReportActivity extends BaseActivity {


    @Bind(R.id.radarChart)
    RadarChart radarChart;
    @Bind(R.id.barchart)
    BarChart barchart;
    @Bind(R.id.lineChart)
    LineChart lineChart;
    /**
     * Filled in id order, so entry i receives result item i in initView.
     */
    @Bind({R.id.advice_view1, R.id.advice_view2, R.id.advice_view3})
    List<AdviceView> adviceViewList;
    @Bind(R.id.score_tv)
    TextView scoreTv;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.comment_tv)
    TextView commentTv;
    @Bind(R.id.advice_content)
    TextView adviceTv;
    @Bind(R.id.last_tv)
    TextView lastTv;
    @Bind(R.id.last_re)
    RelativeLayout lastRe;
    @Bind(R.id.recent_tv)
    TextView recentTv;
    @Bind(R.id.placeHolder)
    View placeHolder;
    @Bind(R.id.more_re)
    RelativeLayout moreRe;
    @Bind(R.id.expert_pager)
    ViewPager expertPager;

    /**
     * Binding must come before chart setup, and charts are configured before getData. That way,
     * when the response arrives, initView only has to supply data to the charts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_report);
        ButterKnife.bind(this);
        // May be null if the extra is absent; the value is sent unchanged as the testname query
        // parameter.
        reviewName = getIntent().getStringExtra("reviewName");
        addWeiXinPlatform();
        addQZoneQQPlatform();
        initRadar(radarChart);
        initBar(barchart);
        initLine(lineChart);
        getData();

    }

    @Override
    public void initLine(LineChart lineChart) {
        super.initLine(lineChart);
        // Adds chart-level margins of 5 on the left and 16 on the right, on top of the base class
        // configuration.
        lineChart.setExtraOffsets(5, 0, 16, 0);
    }

    @Bind(R.id.circlePro)
    CircleProgressView circleProgressView;
    private String reviewName;
    /**
     * Holds the report entries from the last successful response; entry 0 is treated as the recent
     * test and entry 1 as the previous one.
     */
    private List<TeacReportModel.DataModel> dataModelList;

    private HttpUtils httpUtils = new HttpUtils(this);

    /**
     * Runs once from onCreate. The request is asynchronous, so the views stay in their layout
     * state until a callback fires.
     */
    private void getData() {
        showProgress(getString(R.string.loading));
        String uid = SharpUtils.getUserId(this);
        String key = SharpUtils.getUserKey(this);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("key", key);
        params.addQueryStringParameter("testname", reviewName);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.TEAC_RESULT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The placeholder is hidden on any success, even when the data turns out empty,
                // but it stays visible on failure.
                placeHolder.setVisibility(View.GONE);
                hideProgress();
                String response = responseInfo.result;
                TeacReportModel reportModel = JSON.parseObject(response, TeacReportModel.class);
                if (reportModel != null) {
                    dataModelList = reportModel.getData();
                    // Drawing only happens for code 0 with at least one entry. Any other response
                    // leaves the views unfilled, with no message shown.
                    if (reportModel.getCode() == 0 && dataModelList != null && dataModelList.size() != 0) {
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

    private void initView() {
        // A null test score on the newest entry leaves the whole page unfilled.
        HistoryModel historyModel = dataModelList.get(0).getResult().getTestScore();
        if (historyModel != null) {
            // total must be a plain integer string, or parseInt throws; the same string is shown
            // as text in the next step.
            int score = Integer.parseInt(historyModel.getTotal());
            circleProgressView.setProgress(score);
            scoreTv.setText(historyModel.getTotal());
            recentTv.setText(dataModelList.get(0).getDateline() + "  三项职业价值感水平");
            commentTv.setText(historyModel.getComment());
            adviceTv.setText(historyModel.getAdvice());
            ArrayList<SingleModel> singleModelList = historyModel.getResult();
            // Writes result item i to advice view i, so this relies on the results having no more
            // items than the three bound views.
            for (int i = 0; i < singleModelList.size(); i++) {
                adviceViewList.get(i).setText(singleModelList.get(i).getComment());
                adviceViewList.get(i).setImage(singleModelList.get(i).getIcon());
            }
            radarChart.setData(getDataRadar(getYData(singleModelList), getXData(singleModelList)));
            radarChart.invalidate();
            // The bar chart is fed from the list returned by getReviewreports, not directly from
            // singleModelList.
            ArrayList<SingleModel> softModelList = getReviewreports(singleModelList);
            barchart.setData(getDataBar(getBarYData(softModelList), getBarXData(softModelList), 60));
            barchart.invalidate();
            LineData lineData;
            ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
            // The current test's line uses the first colour pair; a previous test, if drawn, uses
            // the second.
            ILineDataSet set1 = getDataLine(getYData(singleModelList), MindDataActivity.colors[0][0], MindDataActivity.colors[0][1]);
            lineDataSets.add(set1);
            // The "last" row and a second line appear only when a second entry exists and it has a
            // test score.
            if (dataModelList.size() >= 2) {
                lastRe.setVisibility(View.VISIBLE);
                HistoryModel historyModel1 = dataModelList.get(1).getResult().getTestScore();
                if (historyModel1 != null) {
                    ArrayList<SingleModel> lastSingModels = historyModel1.getResult();
                    lineDataSets.add(getDataLine(getYData(lastSingModels), MindDataActivity.colors[1][0], MindDataActivity.colors[1][1]));
                    lastTv.setText(dataModelList.get(1).getDateline() + "  三项职业价值感水平");
                } else {
                    lastRe.setVisibility(View.GONE);
                }

            } else {
                lastRe.setVisibility(View.GONE);
            }
            // Both lines share the x labels taken from the current results, so the previous test's
            // values are plotted against the same labels by position.
            lineData = new LineData(getXData(singleModelList), lineDataSets);
            lineChart.setData(lineData);

            ArrayList<ExpertBean> pullBeanArrayList = historyModel.getExperts();

            if (pullBeanArrayList != null && pullBeanArrayList.size() != 0) {
                // Read by the Handler as the wrap-around length; while it is 0, ticks are ignored.
                pagerSize = pullBeanArrayList.size();
                moreRe.setVisibility(View.VISIBLE);
                expertPager.setVisibility(View.VISIBLE);
                expertPager.setPageMargin(MyUtil.convertDipToPixels(getApplicationContext(), 10));
                ArrayList<View> viewArrayList = new ArrayList<>();
                for (int i = 0; i < pullBeanArrayList.size(); i++) {
                    // Inflated without a parent, because the pager adapter attaches each page
                    // itself.
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.expert_item, null);
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                    CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.iv_headlogo);
                    TextView title = (TextView) view.findViewById(R.id.tv_title);
                    TextView content = (TextView) view.findViewById(R.id.tv_content);
                    title.setText(pullBeanArrayList.get(i).getName());
                    content.setText(pullBeanArrayList.get(i).getKeyword());
                    Glide.with(getApplicationContext()).load(pullBeanArrayList.get(i).getAvatar()).into(circleImageView);
                    viewArrayList.add(view);

                }
                // The adapter receives the page views and the beans in the same order, so page i
                // corresponds to expert i.
                ExpertPagerAdapter expertPagerAdapter = new ExpertPagerAdapter(this, viewArrayList, pullBeanArrayList);
                expertPager.setAdapter(expertPagerAdapter);
                // isStart keeps a second Timer from being created if initView runs again, which
                // would otherwise double the paging speed.
                if(!isStart) {
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            // The current page is read inside the timer thread and handed over as
                            // message.what, since the page can only be changed on the main thread
                            // through the handler.
                            message.what = expertPager.getCurrentItem();
                            handler.sendMessage(message);
                        }
                    };
                    // The first tick comes after 2 s, and then one every 2 s until onDestroy
                    // cancels it.
                    timer.schedule(timerTask, 2000, 2000);
                    isStart = true;
                }
            } else {
                moreRe.setVisibility(View.GONE);
                expertPager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes the report screen.
     */
    public void back(View view) {
        finish();
    }
    private boolean isStart;

    /**
     * root must already be laid out: createBitmap rejects a zero width or height.
     */
    public void share(View view) {
        int h = root.getHeight();
        // RGB_565 stores no alpha, so the snapshot of root takes two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), h, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // mkdir creates only this one folder level under external storage.
        File folder = new File(Environment.getExternalStorageDirectory() + "/zhizihua");
        if (!folder.exists()) {
            folder.mkdir();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            // Compressed as JPEG at quality 30, which keeps the shared file small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30,
                    fos);

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure, the bitmap is freed and sharing is abandoned.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Each share target gets its own UMImage built from the same file, and each is registered
        // on mController in turn.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareImage(new UMImage(this, file));
        mController.setShareMedia(qqShareContent);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(new UMImage(this, file));
        mController.setShareMedia(circleMedia);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareImage(new UMImage(this, file));
        mController.setShareMedia(weixinContent);
        // Once the pixels are in the file, the bitmap is no longer needed, so it is freed before
        // the share window opens.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Runs only after all three media have been registered.
        initShareWindow();
    }
    /**
     * Number of expert pages, set in initView and read by the handler.
     */
    private int pagerSize;
    private Timer timer;
    private TimerTask timerTask;
    // Advances the expert pager; wrapping back to the first page is not animated.
    private Handler handler = new Handler() {
        // Created as a field initializer on the main thread, so messages from the timer are
        // handled there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pagerSize == 0) {
                return;
            }
            int index = msg.what;
            index++;
            // msg.what is the page current at the tick. With 3 pages and page 2 showing, index
            // becomes 3, and 3 % 3 = 0 selects page 0 without animation; from page 0, index 1
            // scrolls smoothly.
            expertPager.setCurrentItem(index % pagerSize, (index % pagerSize == 0) ? false : true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops further ticks, so the handler no longer touches the pager
        // after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
}
