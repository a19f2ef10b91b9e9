/*
 * Shows a single emotional-ability report. onCreate binds the views, sets up the three charts and
 * requests the test result. On success, initView fills a score ring, texts, four advice views,
 * radar and bar charts, and a line chart that overlays a second result when one exists. It also
 * fills an expert pager that a Timer advances every two seconds through the Handler. share
 * snapshots the root layout to a file, attaches it to three share contents and opens the share
 * window, and onDestroy cancels the timer.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 能力报告界面，单次报告
 */

public class EmoReportActivity extends BaseActivity {
    /**
     * Sends the report request in getData; built with this activity as its argument.
     */
    private HttpUtils httpUtils = new HttpUtils(this);
    @Bind(R.id.radarChart)
    RadarChart radarChart;
    @Bind(R.id.barchart)
    BarChart barchart;
    @Bind(R.id.lineChart)
    LineChart lineChart;
    @Bind(R.id.score_tv)
    TextView scoreTv;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.comment_tv)
    TextView commentTv;
    @Bind(R.id.advice_content)
    TextView adviceTv;
    @Bind({R.id.advice_view1, R.id.advice_view2, R.id.advice_view3, R.id.advice_view4})
    List<AdviceView> adviceViewList;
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
    @Bind(R.id.circlePro)
    CircleProgressView circleProgressView;
    /**
     * Taken from the "reviewName" intent extra and sent unchanged as the "testname" query
     * parameter.
     */
    private String reviewName;
    /**
     * Result list from the response; index 0 feeds every main widget, and index 1, when present,
     * adds the second line on the line chart and the lastTv date.
     */
    private List<TeacReportModel.DataModel> dataModelList;
    /**
     * Number of expert pages; it stays 0 until experts load, and the handler skips paging while it
     * is 0, which also keeps the modulo below from dividing by zero.
     */
    private int pagerSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emo_report);
        // Binding must come before the chart setup calls, because the chart fields are null until
        // this line runs.
        ButterKnife.bind(this);
        reviewName = getIntent().getStringExtra("reviewName");
        addWeiXinPlatform();
        addQZoneQQPlatform();
        initRadar(radarChart);
        initBar(barchart);
        initLine(lineChart);
        // Requested last, since the success callback writes into the charts configured just above.
        getData();
    }

    private void getData() {
        // The progress dialog is hidden in both callbacks, so it never outlives the request.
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
                // The placeholder is hidden on any successful response, even when the code is
                // non-zero or the list is empty, which leaves the widgets unfilled.
                placeHolder.setVisibility(View.GONE);
                hideProgress();
                TeacReportModel tcReportModel = JSON.parseObject(responseInfo.result, TeacReportModel.class);
                if (tcReportModel != null) {
                    // Stored before the code check, so the field holds the returned list even when
                    // code is non-zero.
                    dataModelList = tcReportModel.getData();
                    if (tcReportModel.getCode() == 0) {
                        if (dataModelList != null && dataModelList.size() != 0) {
                            // initView runs only for code 0 with at least one result; it reads
                            // index 0 without checking further.
                            initView();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the placeholder stays visible and nothing is filled.
                hideProgress();
            }
        });
    }


    /**
     * 给控件设置数据
     */

    private void initView() {
        // 分数段计划进程
        HistoryModel historyModel0 = dataModelList.get(0).getResult().getTestScore();
        // With no test score on the first result, the whole view stays as laid out.
        if (historyModel0 != null) {
            // The total arrives as a string; it is parsed to an int for the progress ring but
            // shown unchanged in scoreTv.
            int scoreText = Integer.parseInt(historyModel0.getTotal());
            circleProgressView.setProgress(scoreText);
            scoreTv.setText(historyModel0.getTotal());
            recentTv.setText(dataModelList.get(0).getDateline() + "  四项情绪管理能力水平");
            commentTv.setText(historyModel0.getComment());
            adviceTv.setText(historyModel0.getAdvice());
            // AdviceView列表
            ArrayList<SingleModel > singleModels = historyModel0.getResult();
            // Item i of the result list fills advice view i, taking both its comment text and its
            // icon.
            for (int i = 0; i <singleModels.size(); i++) {
                adviceViewList.get(i).setText(singleModels.get(i).getComment());
                adviceViewList.get(i).setImage(singleModels.get(i).getIcon());
            }

            // The same result items give both the values and the axis labels of the radar chart.
            radarChart.setData(getDataRadar(getYData(singleModels),getXData(singleModels)));
            radarChart.invalidate();
            // 心智区域变化
            ArrayList<SingleModel> barModelList = getReviewreports(singleModels);
            // The bar chart draws the items that getReviewreports picks from the results, passed
            // with a fixed third argument of 60.
            barchart.setData(getDataBar(getBarYData(barModelList), getBarXData(barModelList), 60));
            barchart.invalidate();
            //曲线图
            ArrayList<ILineDataSet> linesData = new ArrayList<>();
            // The first result is always drawn, using color pair row 0.
            ILineDataSet set0 = getDataLine(getYData(singleModels), MindDataActivity.colors[0][0],
                    MindDataActivity.colors[0][1]);
            linesData.add(set0);
            // A second result adds a line in color row 1 and shows lastRe; if that result has no
            // test score, lastRe is hidden and only one line is drawn.
            if (dataModelList.size() >= 2) {
                lastRe.setVisibility(View.VISIBLE);
                HistoryModel historyModel1 = dataModelList.get(1).getResult().getTestScore();
                if (historyModel1 != null) {
                    ArrayList<SingleModel> singleModels1 = historyModel1.getResult();
                    ILineDataSet set1 = getDataLine(getYData(singleModels1),
                            MindDataActivity.colors[1][0], MindDataActivity.colors[1][1]);
                    linesData.add(set1);
                    lastTv.setText(dataModelList.get(1).getDateline() + "  四项情绪管理能力水平");
                } else {
                    lastRe.setVisibility(View.GONE);
                }
            } else {
                lastRe.setVisibility(View.GONE);
            }
            // Both lines share the x labels of the first result, so their values are matched by
            // position.
            LineData lineData = new LineData(getXData(singleModels), linesData);
            lineChart.setData(lineData);
            //专家点评
            ArrayList<ExpertBean> expertBeanList = historyModel0.getExperts();
            // Expert pages appear only when the list is non-empty; otherwise both expert views are
            // hidden.
            if (expertBeanList != null && expertBeanList.size() != 0) {
                pagerSize = expertBeanList.size();
                moreRe.setVisibility(View.VISIBLE);
                expertPager.setVisibility(View.VISIBLE);
                // 10 dp gap between pages, converted to pixels for this screen.
                expertPager.setPageMargin(MyUtil.convertDipToPixels(getApplicationContext(), 10));
                ArrayList<View> dataView = new ArrayList<>();
                for (int i = 0; i < expertBeanList.size(); i++) {
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.expert_item, null);
                    // The divider in the item layout is hidden in pager pages.
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                    CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.iv_headlogo);
                    TextView title = (TextView) view.findViewById(R.id.tv_title);
                    TextView content = (TextView) view.findViewById(R.id.tv_content);
                    title.setText(expertBeanList.get(i).getName());
                    content.setText(expertBeanList.get(i).getKeyword());
                    Glide.with(getApplicationContext()).load(expertBeanList.get(i).getAvatar()).into(circleImageView);

                    dataView.add(view);
                }
                // 设置数据源
                ExpertPagerAdapter expertPagerAdapter = new ExpertPagerAdapter(this, dataView, expertBeanList);
                expertPager.setAdapter(expertPagerAdapter);
                //开启定时器轮播
                if (!isStart) {
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The timer runs on a background thread. Paging is posted to the
                            // handler, which reads the current index on the UI thread.
                            Message msg = Message.obtain();
                            // The message carries no data; any message makes the handler advance
                            // one page.
                            handler.sendMessage(msg);
                        }
                    };
                    // First tick after 2000 ms, then one every 2000 ms until cancelled.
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
     * Matches the click-handler signature; it closes the activity.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Needs root laid out, since the bitmap takes root's current width and height.
     */
    public void share(View view) {
        int wh = root.getHeight();
        // RGB_565 stores two bytes per pixel and no alpha, so a 1080x3000 root takes about 6.5 MB.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), wh, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);

        // mkdir creates only this last folder level, inside external storage.
        File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua");
        if (!file.exists()) {
            file.mkdir();
        }
        File f = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // Encodes the snapshot as JPEG at quality 30, overwriting any earlier snapshot at the
            // same path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On a write error the bitmap is freed and the method returns before any share content
            // is set.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return;
        } finally {
            // Runs after the close inside try as well; closing a FileOutputStream that is already
            // closed does nothing.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //  QQ
        QQShareContent qqShareContent = new QQShareContent();
        // All three share contents point at the same saved file, not at the bitmap.
        qqShareContent.setShareImage(new UMImage(this, f));
        mController.setShareMedia(qqShareContent);
        // 微信朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(new UMImage(this, f));
        mController.setShareMedia(circleMedia);
        // 微信朋友
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareImage(new UMImage(this, f));
        mController.setShareMedia(weixinContent);

        // The bitmap can be freed here because each UMImage was built from the file.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Opens the share window only after all three contents are set.
        initShareWindow();
    }

    /**
     * Created while the activity is constructed, on the main thread, so messages from the timer
     * thread are handled on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pagerSize != 0) {
                int current = expertPager.getCurrentItem();
                // Moves to the next page and wraps to 0; only the wrap jumps without animation.
                // With 3 pages, current 1 gives 2 with animation, and current 2 gives 0 without.
                expertPager.setCurrentItem((current + 1) % pagerSize, (((current + 1) % pagerSize) != 0));
            }
        }
    };
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set once the timer is started; it is never reset.
     */
    private boolean isStart;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so no new paging messages are sent after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }

    }
}
