/*
 * Shows a user's emotion-management test reports and lets the user step through earlier ones.
 * onCreate binds the views, reads the test name from the intent and runs chart setup helpers, then
 * getData fetches page 1 of reports into dataModelList. show(pos) fills the score, texts, advice
 * views, radar, bar and line charts, and an expert pager for one entry. left and right move
 * hisIndex through the list and call show again. A Timer started on the first show with experts
 * sends the pager's current index to handler every two seconds, and onDestroy cancels it. share
 * draws root into a bitmap, saves it to external storage and attaches the file to share contents.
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

/**
 * 情绪管理
 */
public class EmoDataActivity extends BaseActivity {

    /**
     * These fields are assigned directly by EmoDataActivity$$ViewBinder during ButterKnife.bind,
     * and nulled by its unbind.
     */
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

    /**
     * Holds four views in id order. show writes result entry i into view i, so a report whose
     * result list has more than four entries would index past the end of this list.
     */
    @Bind({R.id.advice_view1, R.id.advice_view2, R.id.advice_view3, R.id.advice_view4})
    List<AdviceView> adviceViews;

    /**
     * Comes from the "reviewName" intent extra and is sent as the testname query parameter.
     */
    private String reviewName;
    private HttpUtils httpUtils = new HttpUtils(this);
    /**
     * Index into dataModelList of the entry on screen. It starts at 0; left increases it and right
     * decreases it.
     */
    private int hisIndex;
    /**
     * Stays null until a response parses. left, right, show and share each check it before using
     * it.
     */
    private List<TeacReportModel.DataModel> dataModelList;

    /**
     * Keeps the Timer to a single instance, even though show runs again on every navigation step.
     */
    private boolean isStart;
    private Timer timer;

    private TimerTask timerTask;
    /**
     * Number of experts from the most recent show that had any. While it is 0, handler ignores
     * ticks.
     */
    private int pagerSize;

    /**
     * Created as a field during activity construction, so its messages are handled on the main
     * thread, and the timer thread can change the pager through it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pagerSize != 0) {
                // Advances one page and wraps around. With pagerSize 3 and what 2, n is 3, so the
                // pager jumps to item 0 without smooth scrolling. With what 0 it scrolls smoothly
                // to item 1.
                int n = msg.what + 1;
                expertPager.setCurrentItem(n % pagerSize, n % pagerSize != 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emo_data);

        // Must follow setContentView; otherwise the required view lookups find nothing.
        ButterKnife.bind(this);

        reviewName=getIntent().getStringExtra("reviewName");

        addWeiXinPlatform();
        addQZoneQQPlatform();


        initRadar(radarChart);
        initBar(barchart);
        initLine(lineChart);

        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Both callbacks hide this progress indicator.
        showProgress(getString(R.string.loading));
        String uid = SharpUtils.getUserId(getApplicationContext());
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("key", SharpUtils.getUserKey(getApplicationContext()));
        // Only the first page is requested, so dataModelList holds only the entries on that page.
        params.addQueryStringParameter("p", "1");//第几页
        params.addQueryStringParameter("testname",reviewName);

        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.TEAC_RESULT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The placeholder is hidden only on success; after a failure it stays visible.
                placeHolder.setVisibility(View.GONE);
                hideProgress();
                TeacReportModel teacReportModel = JSON.parseObject(responseInfo.result, TeacReportModel.class);
                if (teacReportModel != null) {
                    dataModelList = teacReportModel.getData();
                    // Visibility depends only on whether the list is null. An empty list shows the
                    // scroll view, but the check below then skips filling it.
                    scrollView.setVisibility(dataModelList == null ? View.GONE : View.VISIBLE);
                    nodataTv.setVisibility(dataModelList == null ? View.VISIBLE : View.GONE);
                    // Content is drawn only when the response code is 0 and the list holds at
                    // least one entry.
                    if (teacReportModel.getCode() == 0 && dataModelList != null && dataModelList.size() != 0) {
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
     * Resets the header to the first entry: its date, a gray right arrow, and a green left arrow
     * only when more entries exist. The date always comes from index 0, whatever pos is.
     */
    private void setLineData(int pos) {

        timeTv.setText(dataModelList.get(0).getDateline());
        rightIv.setImageResource(R.drawable.rightgray);
        leftIv.setImageResource(dataModelList.size() > 1 ? R.drawable.leftgreen : R.drawable.leftgray);

        show(pos);
    }

    /**
     * Does nothing when there is no data. Otherwise it redraws every section for entry pos, so
     * calling it again replaces what the previous entry showed.
     */
    private void show(int pos) {
        if (dataModelList != null && dataModelList.size() != 0) {
            HistoryModel history = dataModelList.get(pos).getResult().getTestScore();
            // Integer.parseInt throws if the total is not a plain integer string, and that stops
            // the rest of the screen from filling.
            int total = Integer.parseInt(history.getTotal());
            circleProgressView.setProgress(total);
            scoreTv.setText(history.getTotal());

            recentTv.setText(dataModelList.get(pos).getDateline() + "  四项情绪管理能力水平");
            commentTv.setText(history.getComment());
            adviceContent.setText(history.getAdvice());
            ArrayList<SingleModel> singleModels = history.getResult();
            for (int i = 0; i < singleModels.size(); i++) {
                adviceViews.get(i).setText(singleModels.get(i).getComment());
                adviceViews.get(i).setImage(singleModels.get(i).getIcon());
            }

            RadarData radarData = this.getDataRadar(getYData(singleModels), getXData(singleModels));
            radarChart.setData(radarData);
            radarChart.invalidate();

            BarData barData = getDataBar(getBarYData(getReviewreports(singleModels)), getBarXData(getReviewreports(singleModels)), 60);
            barchart.setData(barData);
            barchart.invalidate();

            ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
            // The shown entry uses color row 0. When the entry after pos exists, it is added in
            // color row 1, so the line chart compares the two.
            LineDataSet lineDataSet = getDataLine(getYData(singleModels), MindDataActivity.colors[0][0], MindDataActivity.colors[0][1]);
            iLineDataSets.add(lineDataSet);
            if (dataModelList.size() > pos + 1) {
                ArrayList<SingleModel> singleModels1 = dataModelList.get(pos + 1).getResult().getTestScore().getResult();
                LineDataSet dataSet1 = getDataLine(getYData(singleModels1), MindDataActivity.colors[1][0], MindDataActivity.colors[1][1]);
                iLineDataSets.add(dataSet1);
                lastTv.setText(dataModelList.get(pos + 1).getDateline() + "  四项情绪管理能力水平");
            }
            // Example: with 3 entries and pos 2, no following entry exists, so the comparison
            // label is hidden and the chart gets only one line.
            lastRe.setVisibility(dataModelList.size() > pos + 1 ? View.VISIBLE : View.GONE);
            setLineData(singleModels, iLineDataSets, lineChart);

            //设置推荐专家
            ArrayList<ExpertBean> alist = history.getExperts();
            // With no experts, the pager and its header are hidden. pagerSize keeps its old value,
            // and the timer keeps running if it was already started.
            if (alist == null || alist.size() == 0) {
                moreRe.setVisibility(View.GONE);
                expertPager.setVisibility(View.GONE);
            } else {
                pagerSize = alist.size();
                moreRe.setVisibility(View.VISIBLE);
                expertPager.setVisibility(View.VISIBLE);
                expertPager.setPageMargin(MyUtil.convertDipToPixels(getApplicationContext(), 10));
                ArrayList<View> views = new ArrayList<>();
                for (int j = 0; j < alist.size(); j++) {

                    // Each expert gets its own inflated page. Views and beans are passed to the
                    // adapter in the same order.
                    View expert_tag = LayoutInflater.from(getApplicationContext()).inflate(R.layout.expert_item, null);
                    expert_tag.findViewById(R.id.divider).setVisibility(View.GONE);
                    CircleImageView headImage = (CircleImageView) expert_tag.findViewById(R.id.iv_headlogo);
                    TextView tvTitle = (TextView) expert_tag.findViewById(R.id.tv_title);
                    TextView tvContent = (TextView) expert_tag.findViewById(R.id.tv_content);
                    tvTitle.setText(alist.get(j).getName());
                    tvContent.setText(alist.get(j).getKeyword());
                    Glide.with(getApplicationContext()).load(alist.get(j).getAvatar()).into(headImage);

                    views.add(expert_tag);
                }
                ExpertPagerAdapter expertPagerAdapter = new ExpertPagerAdapter(this, views, alist);
                expertPager.setAdapter(expertPagerAdapter);

                // Only the first show that has experts starts the timer. Later calls only replace
                // the adapter and pagerSize, which handler reads on each tick.
                if (!isStart) {
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = expertPager.getCurrentItem();
                            handler.sendMessage(message);
                        }
                    };
                    // The first tick comes after 2000 ms, then one every 2000 ms. Each tick sends
                    // the current item index as message.what, and handler turns it into the next
                    // page.
                    timer.schedule(timerTask, 2000, 2000);
                    isStart = true;
                }
            }
        }
    }


    /**
     * Steps one entry further along the list. Example with 3 entries: presses take hisIndex 0→1→2,
     * the left arrow turns gray at 2, and later presses do nothing. The right arrow turns green
     * once a move back is possible.
     */
    public void left(View view) {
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
     * Mirrors left by stepping toward index 0. At 0 the right arrow turns gray and further presses
     * do nothing.
     */
    public void right(View view) {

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
     * Shares only when data is loaded; otherwise it shows a toast. root must already be laid out,
     * because a zero width or height makes createBitmap throw.
     */
    public void share(View view) {
        if (dataModelList != null && dataModelList.size() != 0) {
            int height = root.getHeight();
            int width = root.getWidth();
            Bitmap obmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(obmp);
            root.draw(canvas);
            File f = new File(Environment.getExternalStorageDirectory() + "/zhizihua");
            if (!f.exists()) {
                f.mkdir();
            }
            // A fixed file name, so each share overwrites the previous image.
            File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share.png");

            FileOutputStream fos = null;
            try {
                //保存截图
                fos = new FileOutputStream(file);
                obmp.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // If writing fails, the bitmap is recycled and the share window is not opened.
                if (!obmp.isRecycled()) obmp.recycle();
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            // The same saved file becomes the image for QQ, WeChat Circle and WeChat contents, all
            // set on mController before initShareWindow runs.
            QQShareContent qqShareContent = new QQShareContent();
            qqShareContent.setShareImage(new UMImage(this, file));
            mController.setShareMedia(qqShareContent);

            CircleShareContent circleShareContent = new CircleShareContent();
            circleShareContent.setShareImage(new UMImage(this, file));
            mController.setShareMedia(circleShareContent);

            WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
            weiXinShareContent.setShareImage(new UMImage(this, file));
            mController.setShareMedia(weiXinShareContent);

            // Only the file is used from here on, so the bitmap can be recycled before the window
            // opens.
            if (!obmp.isRecycled()) obmp.recycle();

            initShareWindow();
        } else {
            ToastUtils.shortshow(getApplicationContext(), "您还没有测评呢！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks that would otherwise keep posting pager changes after
        // the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
}
