/*
 * Shows a test report for one named review and lets the user share a snapshot of it. `onCreate`
 * binds the views, registers share platforms and sets up the three charts, then `getData` fetches
 * the report over HTTP. On success, `initView` fills the score, comments, six advice items and the
 * radar, bar and line charts. The line chart adds a previous test's line when a second record
 * exists. If experts are present, `initView` builds a pager and starts a `Timer` whose ticks are
 * posted through `handler` to advance pages every two seconds. `onDestroy` cancels that timer.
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
 * 教育报告主页面
 */
public class TeacReportActivity extends BaseActivity {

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

    // 关于孩子数据报告的六个章节总结
    @Bind({R.id.advice_view1, R.id.advice_view2, R.id.advice_view3, R.id.advice_view4, R.id.advice_view5, R.id.advice_view6})
    List<AdviceView> adviceViewList;

    /**
     * The HTTP helper is created with this activity, and `getData` uses it for the single report
     * request.
     */
    private HttpUtils httpUtils = new HttpUtils(this);

    /**
     * Holds the report records. Index 0 is the current test and index 1, when present, is the
     * previous one used for comparison.
     */
    private List<TeacReportModel.DataModel> dataModelList;

    private String reviewName;

    private Timer timer;

    private TimerTask timerTask;

    /**
     * Guards against creating a second auto-scroll timer if `initView` runs again.
     */
    private boolean isStart;

    /**
     * Created during field initialisation on the main thread, so it handles messages there. This
     * lets the timer thread's ticks change the `ViewPager` safely on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // `pagerSize` stays 0 until experts load, which also guards the modulo below against
            // division by zero.
            if (pagerSize == 0)
                return;
            // Advances one page from the item recorded when the tick fired, wrapping to 0. With 3
            // pages, item 1 goes to 2 with animation, and item 2 goes to 0 with the scroll
            // animation turned off.
            expertPager.setCurrentItem((msg.what + 1) % pagerSize, (msg.what + 1) % pagerSize == 0 ? false : true);
        }
    };

    /**
     * Holds the number of expert pages and is set only when the expert list is non-empty.
     */
    private int pagerSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teac_report);
        // Binding must come before any chart or text access below, because it fills every `@Bind`
        // field.
        ButterKnife.bind(this);
        // This name is sent as the `testname` query parameter and selects which report the server
        // returns.
        reviewName = getIntent().getStringExtra("reviewName");
        addWeiXinPlatform();
        addQZoneQQPlatform();
        initRadar(radarChart);
        initBar(barchart);
        initLine(lineChart);
        // Chart setup runs first, so the data that `initView` sets later lands on already
        // configured charts.
        getData();
    }

    /**
     * Shows the loading indicator and sends a GET to `TEAC_RESULT` with the stored user id and key
     * plus the review name.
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
                // The placeholder is hidden on any successful response, even one that carries no
                // usable data.
                placeHolder.setVisibility(View.GONE);
                hideProgress();
                TeacReportModel reportModel = JSON.parseObject(responseInfo.result, TeacReportModel.class);
                // A null parse result leaves the screen empty without calling `initView`.
                if (reportModel == null)
                    return;
                dataModelList = reportModel.getData();
                // `initView` runs only for code 0 with at least one record, because it reads
                // `dataModelList.get(0)` unconditionally.
                if (reportModel.getCode() == 0 && dataModelList != null && dataModelList.size() != 0) {
                    initView();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure, only the progress indicator is hidden, so the placeholder stays
                // visible.
                hideProgress();
            }
        });
    }

    private void initView() {
        // If the latest record has no test score, nothing is filled in and no expert timer is
        // started.
        HistoryModel historyModel1 = dataModelList.get(0).getResult().getTestScore();
        if (historyModel1 == null)
            return;
        // `parseInt` throws `NumberFormatException` when the total is not plain integer text. The
        // same string is also shown unchanged in `scoreTv`.
        int score = Integer.parseInt(historyModel1.getTotal());
        circleProgressView.setProgress(score);
        scoreTv.setText(historyModel1.getTotal());
        // Labels the current line with the record's date followed by the fixed caption.
        recentTv.setText(dataModelList.get(0).getDateline() + "  六项幸福感水平");
        commentTv.setText(historyModel1.getComment());
        adviceTv.setText(historyModel1.getAdvice());
        //六项幸福感数据
        ArrayList<SingleModel> singleModelList = historyModel1.getResult();
        //设置六个孩子数据报告总结
        for (int i = 0; i < singleModelList.size(); i++) {
            // Pairs item i of the score results with the i-th advice view, setting both its
            // comment text and its icon.
            adviceViewList.get(i).setText(singleModelList.get(i).getComment());
            adviceViewList.get(i).setImage(singleModelList.get(i).getIcon());
        }

        //设置雷达图
        radarChart.setData(getDataRadar(getYData(singleModelList), getXData(singleModelList)));
        radarChart.invalidate();
        //设置柱状图
        ArrayList<SingleModel> softModelList = getReviewreports(singleModelList);
        // The bar chart uses only the subset returned by `getReviewreports`, while the radar chart
        // uses all items.
        barchart.setData(getDataBar(getBarYData(softModelList), getBarXData(softModelList), 40));
        barchart.invalidate();
        //折线图
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        // The current test always forms the first line and takes colour row 0 from
        // `MindDataActivity.colors`.
        ILineDataSet set1 = getDataLine(getYData(singleModelList), MindDataActivity.colors[0][0], MindDataActivity.colors[0][1]);
        lineDataSets.add(set1);

        // The comparison row and a second line appear only when a previous record exists and has a
        // test score. In every other case the row is hidden.
        if (dataModelList.size() >= 2) {//有过往检测数
            lastRe.setVisibility(View.VISIBLE);
            HistoryModel historyModel2 = dataModelList.get(1).getResult().getTestScore();
            if (historyModel2 != null) {
                ArrayList<SingleModel> lastSingModels = historyModel2.getResult();
                lineDataSets.add(getDataLine(getYData(lastSingModels), MindDataActivity.colors[1][0], MindDataActivity.colors[1][1]));
                lastTv.setText(dataModelList.get(1).getDateline() + "  六项幸福感水平");
            } else {
                lastRe.setVisibility(View.GONE);
            }
        } else {//没有过往检测数
            lastRe.setVisibility(View.GONE);
        }
        // X labels come from the current test's items, so the previous test's values line up by
        // position.
        LineData lineData = new LineData(getXData(singleModelList), lineDataSets);
        lineChart.setData(lineData);
        /**
         * 是否有专家
         */
        final ArrayList<ExpertBean> pullBeanArrayList = historyModel1.getExperts();
        // A null or empty expert list hides the pager and its header, and `pagerSize` stays 0.
        if (pullBeanArrayList != null && pullBeanArrayList.size() != 0) {
            pagerSize = pullBeanArrayList.size();
            moreRe.setVisibility(View.VISIBLE);
            expertPager.setVisibility(View.VISIBLE);
            // The page margin is 10 dp converted to pixels for the current screen density.
            expertPager.setPageMargin(MyUtil.convertDipToPixels(getApplicationContext(), 10));
            ArrayList<View> viewArrayList = new ArrayList<>();
            for (int i = 0; i < pullBeanArrayList.size(); i++) {
                // Each expert gets its own inflated item view with the divider hidden. Its name,
                // keyword and avatar are loaded into it, the avatar through Glide.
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
            // The adapter receives the prebuilt views together with the expert data in the same
            // order.
            ExpertPagerAdapter expertPagerAdapter = new ExpertPagerAdapter(TeacReportActivity.this, viewArrayList, pullBeanArrayList);
            expertPager.setAdapter(expertPagerAdapter);
            // The check keeps a single timer alive even if this method is reached again.
            if (!isStart) {
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        // This runs on the timer thread and only reads the current item. The page
                        // change itself is left to `handler` on the main thread.
                        message.what = expertPager.getCurrentItem();
                        handler.sendMessage(message);
                    }
                };
                // The first tick comes 2000 ms after scheduling, then one every 2000 ms.
                timer.schedule(timerTask, 2000, 2000);
                isStart = true;
            }
        } else {
            moreRe.setVisibility(View.GONE);
            expertPager.setVisibility(View.GONE);
        }
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        this.finish();
    }

    /**
     * 分享
     *
     * @param view
     */
    public void share(View view) {
        // Captures the whole `root` layout as it is currently drawn, at its laid-out width and
        // height, into an RGB_565 bitmap.
        int h = root.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Writes into a fixed directory under external storage, creating only that last directory
        // level if it is missing.
        File dir = new File(Environment.getExternalStorageDirectory() + "/zhizihua");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share.png");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // The bitmap is compressed as JPEG at quality 30, which keeps the shared file small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // If writing fails, the stream is closed when it was opened, the bitmap is freed and
            // the method returns without opening the share panel.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return;
        }
        // The same saved file is attached to the QQ, WeChat moments and WeChat share content
        // objects in turn.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareImage(new UMImage(this, file));
        mController.setShareMedia(qqShareContent);

        //朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(new UMImage(this, file));
        mController.setShareMedia(circleMedia);

        //微信分享
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareImage(new UMImage(this, file));
        mController.setShareMedia(weixinContent);
        // Recycling happens after every share image points at the file, because they no longer
        // need the in-memory bitmap.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        initShareWindow();//添加平台 图片 并且 显示分享面板
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the timer and its task are cancelled, so ticks stop reaching `handler` after the
        // activity is destroyed.
        if (timer != null)
            timer.cancel();
        if (timerTask != null)
            timerTask.cancel();
    }
}
