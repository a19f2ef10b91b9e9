/*
 * Shows one user's confidence test reports, one report at a time. The screen loads the report
 * history over HTTP and shows the newest report first. The left and right handlers step through
 * older and newer entries, and each step redraws the score, the six sub-results, the radar, bar
 * and line charts, and a carousel of experts. A Timer started once feeds a main-thread Handler
 * that advances the carousel every two seconds; onDestroy cancels it. share renders the root
 * layout into an image file and hands it to the QQ, WeChat friend and WeChat moments share
 * contents.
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
import android.widget.ImageButton;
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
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
import com.jalvania.exam.model.ReviewDataModel;
import com.jalvania.exam.model.SingleModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.ExpertPagerAdapter;
import com.jalvania.exam.utils.HttpUtils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.widget.AdviceView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自信测评报告页面
 */
public class ConfidentDataActivity extends BaseActivity {


    @Bind(R.id.nodata_tv)
    TextView nodataTv;// 显示没有数据的
    @Bind(R.id.name_tv)
    TextView nameTv;//  用户名
    @Bind(R.id.title_tv)
    TextView titleTv; //  显示用户名后面的字样
    /**
     * Its image switches between green and gray to show whether an older report is available.
     */
    @Bind(R.id.left_iv)
    ImageButton leftIv;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.right_iv)
    ImageButton rightIv;
    @Bind(R.id.power_iv)
    ImageView powerIv;
    @Bind(R.id.score_tv)
    TextView scoreTv;
    @Bind(R.id.radarChart)
    RadarChart radarChart;
    @Bind(R.id.barchart)
    BarChart barchart;
    @Bind(R.id.advice_content)
    TextView adviceContent;
    @Bind(R.id.recent_tv)
    TextView recentTv;
    @Bind(R.id.last_tv)
    TextView lastTv;
    @Bind(R.id.last_re)
    RelativeLayout lastRe;// 显示上一次测评的
    @Bind(R.id.lineChart)
    LineChart lineChart;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.comment_tv)
    TextView commentTv;
    @Bind(R.id.placeHolder)
    View placeHolder; //加载
    @Bind(R.id.more_re)
    RelativeLayout moreRe; //专家建议标签
    @Bind(R.id.expert_pager)
    ViewPager expertPager; // 专家轮播
    @Bind(R.id.describe_tv)
    TextView describeTv; // 电池能量
    @Bind({R.id.advice_view1, R.id.advice_view2, R.id.advice_view3, R.id.advice_view4, R.id.advice_view5, R.id.advice_view6})
    List<AdviceView> adviceViews; // 六项自信水平提示

    private String reviewName; // 测评名称
    // 内容数据
    private ReviewDataModel.DataModel dataModel;
    /**
     * Index 0 is the newest report, and larger indexes are older ones; left and right move
     * hisIndex along that order.
     */
    private List<HistoryModel> historyModels;

    private HttpUtils httpUtils = new HttpUtils(this);
    /**
     * Stays between 0 and historyModels.size() - 1. It starts at 0, the newest report.
     */
    private int hisIndex; // 当前显示的第几份报告
    /**
     * Number of expert pages in the carousel now shown; the Handler uses it to wrap the page index
     * around.
     */
    private int pagerSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confident_data);
        ButterKnife.bind(this);
        // The test name read here is sent as the name query parameter in getData, so it must be
        // set before the request.
        reviewName = getIntent().getStringExtra("reviewName");
        addWeiXinPlatform();
        addQZoneQQPlatform();
        // The charts are configured before getData so that show only needs to set their data when
        // the response arrives.
        initRadar(radarChart);
        initBar(barchart);
        initLine(lineChart);
        getData();
    }

    private void getData() {
        showProgress(getString(R.string.loading));
        String uid = SharpUtils.getUserId(getApplicationContext());
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        // The p parameter is always "1", so only the first result set from the server is
        // requested.
        params.addQueryStringParameter("p", "1");
        params.addQueryStringParameter("name", reviewName);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.HISTORY_DATA, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                placeHolder.setVisibility(View.GONE);
                hideProgress();
                ReviewDataModel reviewDataModel = JSON.parseObject(responseInfo.result, ReviewDataModel.class);

                // Visibility rules: a null data object shows the no-data text. With code 0, a null
                // or empty list also shows it. Only a non-empty list leads to setLineData(0). A
                // null parse result changes nothing, so the placeholder is already hidden and the
                // screen stays blank.
                if (reviewDataModel != null) {
                    dataModel = reviewDataModel.getData();
                    scrollView.setVisibility(dataModel == null ? View.GONE : View.VISIBLE);
                    nodataTv.setVisibility(dataModel == null ? View.VISIBLE : View.GONE);
                    if (reviewDataModel.getCode() == 0) {
                        if (dataModel != null) {
                            historyModels = dataModel.getList();
                            scrollView.setVisibility(historyModels == null || historyModels.size() == 0 ? View.GONE : View.VISIBLE);
                            nodataTv.setVisibility(historyModels == null || historyModels.size() == 0 ? View.VISIBLE : View.GONE);
                            if (historyModels != null && historyModels.size() != 0) {
                                setLineData(0);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure only the progress dialog is closed; placeHolder stays visible and no
                // data is set.
                hideProgress();
            }
        });
    }

    /**
     * The date shown always comes from entry 0, the newest report. The right arrow starts gray
     * because there is no newer report, and the left arrow is green only when more than one report
     * exists.
     */
    private void setLineData(int index) {
        nameTv.setText(dataModel.getRealname());
        titleTv.setText("的测评报告");
        timeTv.setText(historyModels.get(0).getDateline());

        rightIv.setImageResource(R.drawable.rightgray);
        leftIv.setImageResource(historyModels.size() > 1 ? R.drawable.leftgreen : R.drawable.leftgray);
        show(index);
    }

    /**
     * The timer and task are created once, on the first report that has experts, and isStart keeps
     * later calls to show from starting a second timer.
     */
    private Timer timer;
    private TimerTask timerTask;
    private boolean isStart;

    /**
     * 显示数据
     *
     * @param position
     */
    private void show(int position) {
        if (historyModels == null || historyModels.size() == 0) {
            return;
        }

        HistoryModel historyModel = historyModels.get(position);
        // total must be a decimal integer string, or parseInt throws NumberFormatException. For
        // example, 85 gives the high-power image, 50 the normal one and 39 the low one, and the
        // same limits of 80 and 40 choose the message below.
        int score = Integer.parseInt(historyModel.getTotal());
        powerIv.setImageResource(score >= 80 ? R.drawable.highpower : score >= 40 ? R.drawable.normalpower : R.drawable.lowpower);
        describeTv.setText(score >= 80 ? "你的自信能量较为充沛，继续保持！" :
                (score >= 40 ? "你的自信能量有所损耗，注意充电！" : "你的自信能量红色预警，急需充电！"));
        scoreTv.setText(historyModel.getTotal());
        recentTv.setText(historyModel.getDateline() + " " + dataModel.getRealname() + "的六项自信水平");
        commentTv.setText(historyModel.getComment());
        adviceContent.setText(historyModel.getAdvice());
        ArrayList<SingleModel> singleModels = historyModels.get(position).getResult();
        // Indexes adviceViews by result position, so a report may have at most six results, the
        // size of that list. Any views past the result count keep their earlier text and image.
        for (int i = 0; i < singleModels.size(); i++) {
            adviceViews.get(i).setText(singleModels.get(i).getComment());
            adviceViews.get(i).setImage(singleModels.get(i).getIcon());
        }

        RadarData radarData = getDataRadar(getYData(singleModels), getXData(singleModels));
        radarChart.setData(radarData);
        radarChart.invalidate();

        BarData barData = getDataBar(getBarYData(getReviewreports(singleModels)), getBarXData(getReviewreports(singleModels)), 40);
        barchart.setData(barData);
        barchart.invalidate();

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        LineDataSet lineDataSet1 = getDataLine(getYData(singleModels), MindDataActivity.colors[0][0], MindDataActivity.colors[0][1]);
        lineDataSets.add(lineDataSet1);
        // The line chart compares this report with the next older one at position + 1 when there
        // is one. For example, with 3 reports at position 2 only the current line is drawn and
        // lastRe is hidden.
        if (historyModels.size() > position + 1) {
            ArrayList<SingleModel> lastSingleModels = historyModels.get(position + 1).getResult();
            LineDataSet lineDataSet2 = getDataLine(getYData(lastSingleModels), MindDataActivity.colors[1][0], MindDataActivity.colors[1][1]);
            lineDataSets.add(lineDataSet2);
            lastTv.setText(historyModels.get(position + 1).getDateline() + " " + dataModel.getRealname() + "的六项自信水平");
        }
        lastRe.setVisibility(historyModels.size() > position + 1 ? View.VISIBLE : View.GONE);

        setLineData(singleModels, lineDataSets, lineChart);
        ArrayList<ExpertBean> pullBeanArrayList = historyModel.getExperts();
        if (pullBeanArrayList == null || pullBeanArrayList.size() == 0) {
            moreRe.setVisibility(View.GONE);
            expertPager.setVisibility(View.GONE);
        } else {
            // Stored for the Handler so its wrap-around matches the number of pages set on the
            // adapter below.
            pagerSize = pullBeanArrayList.size();
            moreRe.setVisibility(View.VISIBLE);
            expertPager.setVisibility(View.VISIBLE);
            expertPager.setPageMargin(MyUtil.convertDipToPixels(getApplicationContext(), 10.0F));
            ArrayList<View> viewArrayList = new ArrayList<>();
            for (int i = 0; i < pullBeanArrayList.size(); i++) {
                // Each expert gets its own inflated item with no parent, filled with name, keyword
                // and avatar and handed to ExpertPagerAdapter together with the bean list.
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
            ExpertPagerAdapter expertPagerAdapter = new ExpertPagerAdapter(this, viewArrayList, pullBeanArrayList);
            expertPager.setAdapter(expertPagerAdapter);

            if (!isStart) {
                timer = new Timer();
                timerTask = new MyTask();
                timer.schedule(timerTask, 2000, 2000);
                isStart = true;
            }
        }
    }

    /**
     * Created on the activity's thread, so handleMessage runs there even though MyTask sends from
     * the Timer thread. That makes it the place where the ViewPager may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what 为专家轮播当前页下标，切到下一页，回到首页时不做动画
            if (pagerSize == 0) {
                return;
            }
            // For example, with 3 pages, what = 0 gives page 1 with animation, and what = 2 gives
            // 3 % 3 = 0, so it jumps back to page 0 without animation.
            int currentPage = msg.what + 1;
            expertPager.setCurrentItem(currentPage % pagerSize, currentPage % pagerSize == 0 ? false : true);
        }
    };

    /**
     * 切换到更早的一份报告
     *
     * @param view
     */
    public void left(View view) {
        // With 3 reports, hisIndex goes 0 → 1 → 2. At 2 the left icon turns gray, and any further
        // call returns here unchanged.
        if (historyModels == null || historyModels.size() <= 1 || hisIndex == historyModels.size() - 1) {
            return;
        }
        hisIndex++;
        if (hisIndex == historyModels.size() - 1) {
            leftIv.setImageResource(R.drawable.leftgray);// 已是最早一份，改变左边的图标
        }
        // Any step to an older report leaves a newer one to return to, so the right arrow turns
        // green unconditionally.
        rightIv.setImageResource(R.drawable.rightgreen); // 改变右边的图标
        timeTv.setText(historyModels.get(hisIndex).getDateline());
        show(hisIndex);
    }

    /**
     * 切换到更新的一份报告
     *
     * @param view
     */
    public void right(View view) {
        // The mirror of left: it stops at index 0, and when it reaches 0 the right arrow turns
        // gray again.
        if (historyModels == null || historyModels.size() <= 1 || hisIndex == 0) {
            return;
        }
        hisIndex--;
        if (hisIndex == 0) {
            rightIv.setImageResource(R.drawable.rightgray);
        }
        leftIv.setImageResource(R.drawable.leftgreen);
        timeTv.setText(historyModels.get(hisIndex).getDateline());
        show(hisIndex);
    }

    public void back(View view) {
        finish();
    }

    /**
     * @param view 点击截图并打开分享面板
     */
    public void share(View view) {
        // Share is refused until a response has supplied a list; an empty list still passes this
        // check.
        if (dataModel == null || dataModel.getList() == null) {
            ToastUtils.shortshow(getApplicationContext(), "您还没有测评呢！");
            return;
        }
        int h = root.getHeight();
        // The bitmap takes the full current size of root, not just the visible scroll area, so the
        // image covers the whole report as laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // 截图之后存储到文件
        File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua");
        if (!file.exists()) {
            file.mkdir();
        }
        File newFile = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share.png");
        try {
            FileOutputStream fos = new FileOutputStream(newFile);
            // The file is named share.png but the data is written as JPEG at quality 30. On any
            // write error the method stops before any share content is set.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.shortshow(getApplicationContext(), "截图保存失败");
            return;
        }

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareImage(new UMImage(ConfidentDataActivity.this, newFile));
        mController.setShareMedia(qqShareContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(new UMImage(ConfidentDataActivity.this, newFile));
        mController.setShareMedia(circleMedia);

        //设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享图片
        weixinContent.setShareImage(new UMImage(ConfidentDataActivity.this, newFile));
        mController.setShareMedia(weixinContent);
        // The bitmap is recycled only after the file is written; the share contents refer to the
        // file, not to this bitmap.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        initShareWindow();

    }

    /**
     * Runs on the Timer's thread and only reads the current page, leaving the page change to the
     * Handler.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = expertPager.getCurrentItem();
            handler.sendMessage(message);
        }
    }

    /**
     * Cancels the timer and its task so that no more page messages are sent once the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
}
