/*
 * Shows a user's report results for a named test, fetched from the server, and lets the user step
 * through the history of results. onCreate binds the views, prepares the three charts and starts
 * the request. On success the list of report entries is stored, and show() fills the score,
 * comments, advice views, radar, bar and line charts and a rotating expert pager for the selected
 * entry. hisIndex, moved by left() and right(), picks the entry shown, and the entry after it is
 * drawn as a second line for comparison. share() renders the root layout to an image file and
 * hands it to the share window.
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

public class ProDataActivity extends BaseActivity {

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
    @Bind({R.id.advice_view1, R.id.advice_view2, R.id.advice_view3})
    List<AdviceView> adviceViews;
    @Bind(R.id.last_re)
    RelativeLayout lastRe;
    @Bind(R.id.lineChart)
    LineChart lineChart;
    /**
     * Holds the report entries from the last successful response, and stays null before that or
     * when the response had no data. Index 0 is shown first, and for entry i the entry at i+1 is
     * drawn as the comparison line.
     */
    private List<TeacReportModel.DataModel> dataModelList;
    /**
     * Index of the entry now shown. It starts at 0 and stays within 0..size-1, because left() and
     * right() only move it inside that range.
     */
    private int hisIndex;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    private HttpUtils httpUtils = new HttpUtils(this);

    /**
     * The test name comes from the launching intent's "reviewName" extra and is sent as the
     * testname query parameter. It is null if the extra is absent.
     */
    private String reviewName;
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
    /**
     * Set once the rotation timer has started, so later calls to show() keep the first timer
     * instead of scheduling another.
     */
    private boolean isStart;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Number of expert pages last built by show(). The handler skips rotation while this is 0.
     */
    private int pagerSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_data);
        // Must follow setContentView, so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        reviewName = getIntent().getStringExtra("reviewName");
        // 添加微信好友分享内容
        addWeiXinPlatform();
        // 添加QQ空间和QQ分享内容。
        addQZoneQQPlatform();
        // The charts are set up before getData(), so they are configured by the time the response
        // sets their data.
        initRadar(radarChart);
        initBar(barchart);
        initLine(lineChart);
        getData();
    }

    @Override
    public void initLine(LineChart lineChart) {
        super.initLine(lineChart);
        // After the base setup, adds 5 units of extra offset on the left and 16 on the right, with
        // none at top or bottom.
        lineChart.setExtraOffsets(5, 0f, 16f, 0f);
    }

    /**
     * Requests page 1 of results for reviewName, using the stored user id and key. The progress
     * indicator is hidden on both success and failure. On failure nothing else changes, so the
     * placeholder stays visible and dataModelList keeps its old value.
     */
    private void getData() {
        showProgress(getString(R.string.loading));
        String uid = SharpUtils.getUserId(getApplicationContext());
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("key", SharpUtils.getUserKey(getApplicationContext()));
        params.addQueryStringParameter("p", "1");
        params.addQueryStringParameter("testname", reviewName);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.TEAC_RESULT
                , params
                , new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        placeHolder.setVisibility(View.GONE);
                        hideProgress();
                        TeacReportModel reportModel = JSON.parseObject(responseInfo.result,
                                TeacReportModel.class);
                        // If parsing yields null, only the placeholder is hidden. A null data list
                        // swaps the scroll view for the no-data text. An empty list shows the
                        // scroll view, but show() returns early. Entries are drawn only when code
                        // is 0.
                        if (reportModel != null) {
                            dataModelList = reportModel.getData();
                            scrollView.setVisibility(dataModelList == null ? View.GONE : View.VISIBLE);
                            nodataTv.setVisibility(dataModelList == null ? View.VISIBLE : View.GONE);
                            if (reportModel.getCode() == 0 && dataModelList != null) {
                                setLineData(0);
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
     * Sets up the header for the first entry: the date comes from entry 0, the right arrow is grey
     * because index 0 cannot move right, and the left arrow is green only when a second entry
     * exists. It then draws entry pos.
     */
    private void setLineData(int pos) {
        timeTv.setText(dataModelList.get(0).getDateline());
        rightIv.setImageResource(R.drawable.rightgray);
        leftIv.setImageResource(dataModelList.size() > 1 ? R.drawable.leftgreen : R.drawable
                .leftgray);
        show(pos);
    }

    /**
     * Fills every section for the entry at position. The total score arrives as a string: it is
     * parsed to an int for the progress circle and shown as text unchanged, so a non-numeric total
     * throws NumberFormatException.
     */
    private void show(int position) {
        if (dataModelList == null || dataModelList.size() == 0) {
            return;
        }
        HistoryModel historyModel = dataModelList.get(position).getResult().getTestScore();
        int totalScore = Integer.parseInt(historyModel.getTotal());
        circleProgressView.setProgress(totalScore);
        scoreTv.setText(historyModel.getTotal());
        recentTv.setText(dataModelList.get(position).getDateline() + "  三项职业价值感水平");
        commentTv.setText(historyModel.getComment());
        adviceContent.setText(historyModel.getAdvice());

        ArrayList<SingleModel> singleModels = historyModel.getResult();
        // Each sub-result fills the advice view at the same index, in order, with its comment and
        // icon.
        for (int i = 0; i < singleModels.size(); i++) {
            adviceViews.get(i).setText(singleModels.get(i).getComment());
            adviceViews.get(i).setImage(singleModels.get(i).getIcon());
        }
        //雷达图数据加载和获取
        RadarData radarData = getDataRadar(getYData(singleModels), getXData(singleModels));
        radarChart.setData(radarData);
        radarChart.invalidate();
        //柱状图数据加载和获取
        BarData barData = getDataBar(getBarYData(getReviewreports(singleModels)), getBarXData
                (getReviewreports(singleModels)), 60);
        barchart.setData(barData);
        barchart.invalidate();
        //最近数据加载和获取
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // The current entry's values form the first line, using row 0 of MindDataActivity.colors.
        // Row 1 colors the comparison line.
        LineDataSet lineData = getDataLine(getYData(singleModels), MindDataActivity.colors[0][0],
                MindDataActivity.colors[0][1]);
        lineDataSets.add(lineData);
        // Example: with 3 entries at position 1, entry 2 exists, so it is added as a second line
        // and its date goes into lastTv. At position 2 there is no next entry, so only one line is
        // drawn and lastRe is hidden.
        if (dataModelList.size() > position + 1) {
            //添加上次数据
            ArrayList<SingleModel> singleModels1 = dataModelList.get(position + 1).getResult()
                    .getTestScore().getResult();
            LineDataSet lineData0 = getDataLine(getYData(singleModels1), MindDataActivity.colors
                    [1][0], MindDataActivity.colors[1][1]);
            lineDataSets.add(lineData0);
            lastTv.setText(dataModelList.get(position + 1).getDateline() + "  三项职业价值感水平");

        }
        lastRe.setVisibility(dataModelList.size() > position + 1 ? View.VISIBLE : View.GONE);
        setLineData(singleModels, lineDataSets, lineChart);

        //判断是否有专家 决定是否显示下方布局
        final ArrayList<ExpertBean> pullBeanArrayList = historyModel.getExperts();
        if (pullBeanArrayList == null || pullBeanArrayList.size() == 0) {
            moreRe.setVisibility(View.GONE);
            expertPager.setVisibility(View.GONE);
        } else {
            // The size is recorded for the handler's wrap-around arithmetic.
            pagerSize = pullBeanArrayList.size();
            moreRe.setVisibility(View.VISIBLE);
            expertPager.setVisibility(View.VISIBLE);
            //初始化数据
            expertPager.setPageMargin(MyUtil.convertDipToPixels(getApplicationContext(), 10));
            ArrayList<View> viewArrayList = new ArrayList<>();
            for (int k = 0; k < pullBeanArrayList.size(); k++) {
                // One page view is inflated per expert, with its divider hidden and the name,
                // keyword and avatar filled in. The adapter receives the views and the beans in
                // the same order.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout
                        .expert_item, null);
                view.findViewById(R.id.divider).setVisibility(View.GONE);
                CircleImageView imageView = (CircleImageView) view.findViewById(R.id.iv_headlogo);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                TextView content = (TextView) view.findViewById(R.id.tv_content);
                title.setText(pullBeanArrayList.get(k).getName());
                content.setText(pullBeanArrayList.get(k).getKeyword());
                Glide.with(getApplicationContext()).load(pullBeanArrayList.get(k).getAvatar()).into
                        (imageView);
                viewArrayList.add(view);
            }
            ExpertPagerAdapter pagerAdapter = new ExpertPagerAdapter(this, viewArrayList,
                    pullBeanArrayList);
            expertPager.setAdapter(pagerAdapter);
            //开启两秒的轮播图
            if (!isStart) {
                // The timer runs its task on its own background thread, so the task only reads the
                // current page and posts it. The actual page change happens in handler, which was
                // created on the main thread. The first tick comes after 2000 ms and then every
                // 2000 ms, and only one timer is created per activity.
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = expertPager.getCurrentItem();
                        handler.sendMessage(message);
                    }
                };
                timer.schedule
                        (timerTask, 2000, 2000);
                isStart = true;
            }
        }
    }

    /**
     * Moves hisIndex up by one, to the entry that show() would draw as the comparison line. It
     * does nothing at the last index or with fewer than two entries. Reaching the last index greys
     * the left arrow, and any move turns the right arrow green.
     */
    public void left(View v) {
        if (dataModelList != null && dataModelList.size() > 1 && hisIndex != dataModelList.size() - 1) {
            hisIndex++;
            if (hisIndex == dataModelList.size() - 1) {
                leftIv.setImageResource(R.drawable.leftgray);
            }
            rightIv.setImageResource(R.drawable.rightgreen);
            timeTv.setText(dataModelList.get(hisIndex).getDateline());
            show(hisIndex);
        }
    }

    /**
     * Moves hisIndex down by one, toward 0. It does nothing at 0 or with fewer than two entries.
     * Arriving at 0 greys the right arrow, and any move turns the left arrow green.
     */
    public void right(View v) {
        if (dataModelList != null && dataModelList.size() > 1 && hisIndex != 0) {
            hisIndex--;
            if (hisIndex == 0) {
                rightIv.setImageResource(R.drawable.rightgray);
            }
            leftIv.setImageResource(R.drawable.leftgreen);
            timeTv.setText(dataModelList.get(hisIndex).getDateline());
            show(hisIndex);
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Needs at least one entry. Draws the root layout at its current size into an RGB_565 bitmap
     * and writes it to a file on external storage. It then sets that file as the image of all
     * three share contents before opening the share window.
     */
    public void share(View view) {
        if (dataModelList == null || dataModelList.size() == 0) {
            ToastUtils.shortshow(getApplicationContext(), "您还没有测评呢！");
            return;
        }
        int h = root.getHeight();
        Bitmap contentBmp = Bitmap.createBitmap(root.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(contentBmp);
        root.draw(canvas);

        // The folder is created if it is absent. The file name is fixed, so each share overwrites
        // the previous image.
        File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua");
        if (!file.exists()) {
            file.mkdir();
        }
        File shareFile = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share" +
                ".png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(shareFile);
            // Written as JPEG at quality 30. If writing fails, the error is printed and nothing
            // is shared.
            contentBmp.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The bitmap is released here because the method returns before the normal recycle
            // below.
            contentBmp.recycle();
            return;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareImage(new UMImage(this, shareFile));
        mController.setShareMedia(qqShareContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(new UMImage(this, shareFile));
        mController.setShareMedia(circleMedia);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareImage(new UMImage(this, shareFile));
        mController.setShareMedia(weixinContent);

        // Recycled once the image is on disk, since the share contents were built from the file.
        if (!contentBmp.isRecycled()) {
            contentBmp.recycle();
        }
        initShareWindow();
    }

    //更新轮播图的handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what holds the page that was current when the timer fired. With pagerSize 3,
            // page 0 goes to 1 and page 1 goes to 2 with smooth scrolling. Page 2 wraps to 0
            // without animation, because the second argument is false when the target is 0.
            if (pagerSize != 0) {
                expertPager.setCurrentItem((msg.what + 1) % pagerSize, (msg.what + 1) % pagerSize
                        != 0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the timer and its task are cancelled, so no further ticks post to handler once the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
}
