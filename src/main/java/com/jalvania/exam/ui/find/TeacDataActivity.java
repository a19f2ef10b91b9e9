/*
 * Fetches a list of assessment report entries for one test name over HTTP and renders one entry at
 * a time: score ring, six advice views, radar, bar and line charts, and an auto-advancing expert
 * pager. dataModelList is the shared state, filled by getData; hisIndex selects the shown entry,
 * and left and right step through the list, each calling show. An entry at a higher index counts
 * as an earlier test, because show compares position with position + 1. share saves a snapshot of
 * the root layout and hands it to three share contents. A Timer started on the first render with
 * experts posts to handler to page the experts, and onDestroy cancels it.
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
import com.jalvania.exam.model.SingleModel;
import com.jalvania.exam.model.TeacReportModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.adapter.ExpertPagerAdapter;
import com.jalvania.exam.utils.HttpUtils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.widget.AdviceView;
import com.jalvania.exam.widget.CircleProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TeacDataActivity extends BaseActivity {

    @Bind(R.id.nodata_tv)
    TextView nodataTv;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.left_iv)
    ImageButton leftIv;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.right_iv)
    ImageButton rightIv;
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
    RelativeLayout lastRe;
    @Bind(R.id.lineChart)
    LineChart lineChart;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.comment_tv)
    TextView commentTv;
    @Bind(R.id.placeHolder)
    View placeHolder;
    @Bind(R.id.more_re)
    RelativeLayout moreRe;
    @Bind(R.id.expert_pager)
    ViewPager expertPager;
    @Bind(R.id.circlePro)
    CircleProgressView circleProgressView;
    @Bind({R.id.advice_view1, R.id.advice_view2, R.id.advice_view3, R.id.advice_view4, R.id.advice_view5, R.id.advice_view6})
    List<AdviceView> adviceViews;
    /**
     * Test name read from the launching intent in onCreate and sent as the testname query
     * parameter; null when the extra is absent.
     */
    private String reviewName;
    /**
     * Report entries from the last successful response, or null before one arrives or when it has
     * no data. Index 0 is the entry rendered first.
     */
    private List<TeacReportModel.DataModel> dataModelList;
    /**
     * Index of the entry on screen; starts at 0 and is kept within 0..size-1 by left and right.
     */
    private int hisIndex;

    /**
     * Number of expert pages from the last render that had experts; handler does no paging while
     * it is 0.
     */
    private int pagerSize;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set once the paging timer is scheduled, so later calls to show reuse that timer instead of
     * starting another.
     */
    private boolean isStart;

    private HttpUtils httpUtils = new HttpUtils(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teac_data);
        ButterKnife.bind(this);
        reviewName = getIntent().getStringExtra("reviewName");
        addWeiXinPlatform();
        addQZoneQQPlatform();
        // The chart init calls run before getData, so they finish before the response can fill the
        // charts.
        initRadar(radarChart);
        initBar(barchart);
        initLine(lineChart);
        getData();

    }

    /**
     * Requests page 1 of the results for reviewName with the stored user id and key, showing a
     * progress dialog until one of the callbacks closes it.
     */
    private void getData() {
        showProgress(getString(R.string.loading));
        String uid = SharpUtils.getUserId(getApplicationContext());
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("key", SharpUtils.getUserKey(getApplicationContext()));
        params.addQueryStringParameter("p", "1");
        params.addQueryStringParameter("testname", reviewName);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.TEAC_RESULT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The placeholder is hidden on every success, even when the body parses to null
                // and nothing else changes.
                placeHolder.setVisibility(View.GONE);
                hideProgress();
                TeacReportModel reportModel = JSON.parseObject(responseInfo.result, TeacReportModel.class);
                if (reportModel != null) {
                    dataModelList = reportModel.getData();
                    // Visibility depends only on null: an empty list still shows the scroll view,
                    // and show then returns without drawing anything.
                    scrollView.setVisibility(dataModelList == null ? View.GONE : View.VISIBLE);
                    nodataTv.setVisibility(dataModelList == null ? View.VISIBLE : View.GONE);
                    // Rendering starts only when code is 0; with another code the views are
                    // toggled but left empty.
                    if (reportModel.getCode() == 0 && dataModelList != null) {
                        setLineData(0);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure only the progress dialog is closed; the placeholder stays visible and
                // dataModelList keeps its earlier value.
                hideProgress();
            }
        });
    }

    /**
     * First render: the right arrow is gray since index 0 is the newest end, and the left arrow is
     * green only when an earlier entry exists, e.g. a list of one gives both arrows gray.
     */
    private void setLineData(int position) {
        timeTv.setText(dataModelList.get(0).getDateline());
        rightIv.setImageResource(R.drawable.rightgray);
        //判断是否有上一次数据
        leftIv.setImageResource(dataModelList.size() > 1 ? R.drawable.leftgreen : R.drawable.leftgray);
        show(position);
    }

    private void show(int position) {
        // Guards both a missing and an empty list, so left, right and the first render cannot
        // index into nothing.
        if (dataModelList == null || dataModelList.size() == 0) {
            return;
        }
        HistoryModel historyModel1 = dataModelList.get(position).getResult().getTestScore();
        // total must be an integer string, since parseInt throws on anything else; e.g. "85" sets
        // the ring to 85 while scoreTv shows the raw string.
        int score = Integer.parseInt(historyModel1.getTotal());
        circleProgressView.setProgress(score);
        scoreTv.setText(historyModel1.getTotal());
        recentTv.setText(dataModelList.get(position).getDateline() + "  六项幸福感水平");
        commentTv.setText(historyModel1.getComment());
        adviceContent.setText(historyModel1.getAdvice());
        //每个advice 设置 comment内容
        ArrayList<SingleModel> singleModels = historyModel1.getResult();
        // Result item i is written to adviceViews.get(i), the bound list of six views.
        for (int i = 0; i < singleModels.size(); i++) {
            adviceViews.get(i).setText(singleModels.get(i).getComment());
            adviceViews.get(i).setImage(singleModels.get(i).getIcon());
        }
        // 雷达图
        RadarData radarData = getDataRadar(getYData(singleModels), getXData(singleModels));
        radarChart.setData(radarData);
        radarChart.invalidate();

        // 条形图
        BarData barData = getDataBar(getBarYData(getReviewreports(singleModels)), getBarXData(getReviewreports(singleModels)), 40);
        barchart.setData(barData);
        barchart.invalidate();

        // 折线图
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // The first series is the shown entry in colors[0]; a second series from the entry at
        // position + 1, in colors[1], is added only when that entry exists. E.g. size 3 at
        // position 2 draws one line and hides lastRe.
        LineDataSet lineDataSet1 = getDataLine(getYData(singleModels), MindDataActivity.colors[0][0], MindDataActivity.colors[0][1]);
        lineDataSets.add(lineDataSet1);
        if (dataModelList.size() > position + 1) {
            //判断是否有之前的测评
            ArrayList<SingleModel> lastSingleModels = dataModelList.get(position + 1).getResult().getTestScore().getResult();
            LineDataSet lineDataSet2 = getDataLine(getYData(lastSingleModels), MindDataActivity.colors[1][0], MindDataActivity.colors[1][1]);
            lineDataSets.add(lineDataSet2);
            lastTv.setText(dataModelList.get(position + 1).getDateline() + "  六项幸福感水平");
        }
        lastRe.setVisibility(dataModelList.size() > position + 1 ? View.VISIBLE : View.GONE);
        setLineData(singleModels, lineDataSets, lineChart);

        ArrayList<ExpertBean> pullBeanArrayList = historyModel1.getExperts();
        //判断专家数是否有值
        if (pullBeanArrayList != null && pullBeanArrayList.size() != 0) {
            //显示最后的专家见解部分内容
            pagerSize = pullBeanArrayList.size();
            moreRe.setVisibility(View.VISIBLE);
            expertPager.setVisibility(View.VISIBLE);
            expertPager.setPageMargin(MyUtil.convertDipToPixels(getApplicationContext(), 10));
            ArrayList<View> viewArrayList = new ArrayList<>();

            for (int i = 0; i < pullBeanArrayList.size(); i++) {
                // One page view per expert, inflated without a parent; the views and beans go to a
                // new adapter each time show runs.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.expert_item, null);
                //隐藏内部配置的分割线
                view.findViewById(R.id.divider).setVisibility(View.GONE);
                //找到view
                CircleImageView iv_head = (CircleImageView) view.findViewById(R.id.iv_headlogo);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                //设置内容
                tv_title.setText(pullBeanArrayList.get(i).getName());
                tv_content.setText(pullBeanArrayList.get(i).getKeyword());
                Glide.with(getApplicationContext()).load(pullBeanArrayList.get(i).getAvatar()).into(iv_head);
                //添加到list中
                viewArrayList.add(view);
            }
            ExpertPagerAdapter expertPagerAdapter = new ExpertPagerAdapter(this, viewArrayList, pullBeanArrayList);
            expertPager.setAdapter(expertPagerAdapter);
            // The timer starts on the first render with experts and keeps running across later
            // renders; it fires every 2000 ms after a first delay of 2000 ms.
            if (!isStart) {
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The tick hands the page index it read to handler in what, so the pager
                        // is moved by handler rather than by the timer thread.
                        Message message = Message.obtain();
                        message.what = expertPager.getCurrentItem();
                        handler.sendMessage(message);
                    }
                };
                timer.schedule(timerTask, 2000, 2000);
                isStart = true;
            }
        } else {
            // Without experts, both the heading row and the pager are hidden.
            moreRe.setVisibility(View.GONE);
            expertPager.setVisibility(View.GONE);
        }
    }


    /**
     * 按钮的处理
     */
    public void left(View v) {
        // Steps toward older entries while hisIndex grows up to size - 1. E.g. size 3 from 0: the
        // first press shows 1 and turns the right arrow green, the second shows 2 and grays the
        // left arrow, and a third does nothing. Needs at least two entries.
        if (dataModelList != null && dataModelList.size() > 1) {
            if (hisIndex != dataModelList.size() - 1) {
                hisIndex++;
                if (hisIndex == dataModelList.size() - 1) {
                    leftIv.setImageResource(R.drawable.leftgray);
                }
                rightIv.setImageResource(R.drawable.rightgreen);
                timeTv.setText(dataModelList.get(hisIndex).getDateline());
                show(hisIndex);
            }
        }
    }

    /**
     * Mirror of left toward newer entries: hisIndex falls to 0, where the right arrow turns gray
     * and further presses do nothing.
     */
    public void right(View v) {
        if (dataModelList != null && dataModelList.size() > 1) {
            if (hisIndex != 0) {
                hisIndex--;
                if (hisIndex == 0) {
                    rightIv.setImageResource(R.drawable.rightgray);
                }
                leftIv.setImageResource(R.drawable.leftgreen);
                timeTv.setText(dataModelList.get(hisIndex).getDateline());
                show(hisIndex);
            }
        }
    }


    /**
     * Closing the activity leads to onDestroy, which cancels the paging timer.
     */
    public void back(View view) {
        finish();
    }


    public void share(View view) {

        // Sharing needs at least one entry; otherwise only a toast is shown.
        if (dataModelList != null && dataModelList.size() != 0) {
            //整个内容的长度
            int h = root.getHeight();
            // 创建对应大小的bitmap
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            // Creates the folder under external storage when absent; mkdir creates only that last
            // level.
            File dir = new File(Environment.getExternalStorageDirectory() + "/zhizihua");
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share.png");
            FileOutputStream outputStream = null;
            try {
                // The same file is overwritten on each share. If writing fails, the trace is
                // printed and the share is not opened.
                outputStream = new FileOutputStream(file);
                // Encoded as JPEG at quality 30 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap.recycle();
                ToastUtils.shortshow(getApplicationContext(), "分享图片保存失败");
                return;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            //分享三个平台
            QQShareContent qqShareContent = new QQShareContent();
            qqShareContent.setShareImage(new UMImage(this, file));
            mController.setShareMedia(qqShareContent);

            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareImage(new UMImage(this, file));
            mController.setShareMedia(circleMedia);

            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareImage(new UMImage(this, file));
            mController.setShareMedia(weixinContent);

            /* 回收资源 */
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            initShareWindow();
        } else {
            ToastUtils.shortshow(getApplicationContext(), "您还没有测评呢！");
        }
    }

    /**
     * Created with the activity, so it runs on the main thread. msg.what is the page index at tick
     * time; the next page is (what + 1) % pagerSize, animated except on wrap, e.g. pagerSize 3:
     * 0→1 and 1→2 scroll smoothly, 2→0 jumps.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Keeps the modulo from dividing by zero when no experts were ever shown.
            if (pagerSize != 0) {
                expertPager.setCurrentItem((msg.what + 1) % pagerSize, (msg.what + 1) % pagerSize != 0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //关闭定时器
        if (timer != null) {
            timer.cancel();
        }
        //关闭timerTask
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
}
