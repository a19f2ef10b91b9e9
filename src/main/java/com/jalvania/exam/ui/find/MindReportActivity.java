/*
 * Shows a single user's test report, built from one GET request. onCreate binds the views and
 * reads the user id from SPutils, then getData requests the report. On success it stores
 * dataModel, and setLine1Data fills the profile text, score ring, description, cup icon, radar
 * chart, bar chart, the eighteen result labels and two line charts; setLine2Data draws the
 * comparison chart. historyModel1 and topdis are shared state: share snapshots the root layout
 * only once historyModel1 has results, and onScroll swaps the two button rows only after topdis
 * has been measured.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.CompareModel;
import com.jalvania.exam.model.DescribeEntity;
import com.jalvania.exam.model.HistoryModel;
import com.jalvania.exam.model.ReportModel;
import com.jalvania.exam.model.SingleModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.find.adapter.LegendAdapter;
import com.jalvania.exam.utils.HttpUtils;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.widget.CircleProgressView;
import com.jalvania.exam.widget.MyScrollView;
import com.jalvania.exam.widget.ScrollListview;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 心智报告
 */

public class MindReportActivity extends BaseActivity implements MyScrollView.OnScrollListener {
    @Bind(R.id.radarChart)
    RadarChart radarChart;
    @Bind(R.id.lineChart)
    LineChart lineChart;
    @Bind(R.id.barchart)
    BarChart barchart;
    @Bind(R.id.lineChart2)
    LineChart lineChart2;
    /**
     * Eighteen labels: the first nine and the last nine both show the same nine results, through
     * the index modulo 9 used in setLine1Data.
     */
    @Bind({R.id.tv1,R.id.tv2,R.id.tv3,R.id.tv4,R.id.tv5,R.id.tv6,R.id.tv7,
            R.id.tv8,R.id.tv9,R.id.tv01,R.id.tv02,R.id.tv03,R.id.tv04,
            R.id.tv05,R.id.tv06,R.id.tv07,R.id.tv08,R.id.tv09})
    List<TextView> textviews;
    @Bind(R.id.scroll)
    MyScrollView scroll;
    @Bind(R.id.legend_lv)
    ScrollListview legendLv;    //曲线图例
    @Bind(R.id.age_tv)
    TextView ageTv;
    @Bind(R.id.percent_tv)
    TextView percentTv;
    @Bind(R.id.class_tv)
    TextView classTv;
    @Bind(R.id.avatar_iv)
    CircleImageView avatarIv;
    @Bind(R.id.recent_tv2)
    TextView recentTv2;
    @Bind(R.id.placeHolder)
    View placeHolder;
    @Bind(R.id.last_re)
    RelativeLayout lastRe;//第二次数据
    @Bind(R.id.last_tv)
    TextView lastTv;//第二次日期
    @Bind(R.id.recent_tv)
    TextView recentTv;//第一次日期
    @Bind(R.id.school_tv)
    TextView schoolTv;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.sex_tv)
    TextView sexTv;

    @Bind(R.id.score_tv)
    TextView scoreTv;//综合得分
    @Bind(R.id.circlePro)
    CircleProgressView circleProgressView;
    @Bind(R.id.root)
    LinearLayout root;
    /**
     * Created with this activity and used only by getData.
     */
    private HttpUtils httpUtils = new HttpUtils(this);
    private String uid;
    @Bind(R.id.iv)
    ImageView cupIv;
    /**
     * Stays null until a response with a test score arrives. share and onScroll check it to tell
     * whether a report has loaded.
     */
    private HistoryModel historyModel1;
    private ReportModel.DataModel dataModel;
    @Bind(R.id.bar_lin)
    LinearLayout barLin;
    @Bind(R.id.btn_lin)
    LinearLayout btnLin;
    @Bind(R.id.btn_lin0)
    LinearLayout btnLin0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviewreport);
        ButterKnife.bind(this);
        addQZoneQQPlatform();
        addWeiXinPlatform();
        // Falls back to an empty string when no id is stored; the request is then sent with an
        // empty uid parameter.
        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id", "");
        // Only starts the request; the views are filled later in the success callback through
        // setLine1Data.
        getData();
        initRadar(radarChart);
        initLine(lineChart);
        initLine(lineChart2);
        initBar(barchart);

        String avatar = (String) SPutils.get(getApplicationContext(), "user_info", "avatar", "");
        if (!TextUtils.isEmpty(avatar)) {
            // DiskCacheStrategy.SOURCE stores the downloaded original rather than resized copies.
            // The avatar is loaded only when a non-empty URL is stored.
            Glide.with(getApplicationContext()).load(avatar).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarIv);
        }
        scroll.setOnScrollListener(this);//监听scroll滑动状态
    }

    private void getData() {
        showProgress(getString(R.string.loading));
        // The user id is passed as a query parameter on REVIEW_REPORT.
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.REVIEW_REPORT + "?uid=" + uid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                // The placeholder is hidden on any success, even when parsing yields null. On
                // failure it stays visible and only the progress dialog is dismissed.
                placeHolder.setVisibility(View.GONE);
                ReportModel reportModel = JSON.parseObject(responseInfo.result, ReportModel.class);
                if (reportModel != null) {
                    dataModel = reportModel.getData();
                    setLine1Data();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
            }
        });

    }

    /**
     * Set from the first test in setLine1Data and passed to ResultActivity by each label's click
     * handler.
     */
    private String stage;

    /**
     * set lineChart1 data
     */
    private void setLine1Data() {
        // index picks the row of MindDataActivity.colors for each line added to sets1: row 0 for
        // the latest test and row 1 for the second one.
        int index = 0;
        ArrayList<SingleModel> singleModels;
        ArrayList<ILineDataSet> sets1 = new ArrayList<>();
        if (dataModel != null) {
            nameTv.setText(dataModel.getRealname());
            ageTv.setText(dataModel.getAge() + "岁");
            sexTv.setText(dataModel.getSex());
            classTv.setText(dataModel.getGrade() + " " + SPutils.get(getApplicationContext(), "user_info", "classes", ""));
            schoolTv.setText(dataModel.getSchool());

            //获取第一次数据
            historyModel1 = dataModel.getTestScore();
            if (historyModel1 != null) {//有数据的话
                // setLine2Data reads historyModel1, so it must run after the assignment above.
                setLine2Data();

                String total = historyModel1.getTotal();
                scoreTv.setText(total);
                // The ring gets the total divided by 9 with integer division; for example, a total
                // of "450" gives progress 50. total must be a plain integer string or parseInt
                // throws.
                circleProgressView.setProgress(Integer.parseInt(total) / 9);

                //计算出来的多大比例超越其他同学
                DescribeEntity describeEntity = historyModel1.getDescribe();
                if (describeEntity != null) {
                    String content = describeEntity.getContent();
                    String PERCENT = describeEntity.getPERCENT();
                    String ROLE = describeEntity.getROLE();
                    // positionPercent is taken in the original content, and the PERCENT
                    // placeholder starts at the same offset in s1, so the index still holds. The
                    // content must contain PERCENT and then ROLE, or the span ranges below are
                    // invalid.
                    int positionPercent = content.indexOf("PERCENT");
                    String s1 = content.replace("PERCENT", describeEntity.getPERCENT());
                    // ROLE position is taken after PERCENT has been replaced
                    int positionRole = s1.indexOf("ROLE");
                    String s2 = s1.replace("ROLE", describeEntity.getROLE());
                    Spannable descPan = new SpannableString(s2);
                    // Five spans alternate small and large text. For example, with content "Beat
                    // PERCENT of peers as ROLE", PERCENT "85%" and ROLE "leader": 0–5 is text_tt,
                    // 5–8 ("85%") is text_big, 8–21 is text_tt, 21–27 ("leader") is text_big, and
                    // 27–27 is an empty trailing text_tt span.
                    descPan.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_tt)), 0, positionPercent, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descPan.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_big)), positionPercent, positionPercent + PERCENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descPan.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_tt)), positionPercent + PERCENT.length(), positionRole, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descPan.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_big)), positionRole, positionRole + ROLE.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descPan.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_tt)), positionRole + ROLE.length(), s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    percentTv.setText(descPan);
                    // The 500 ms delay lets layout finish so that barLin.getBottom() is non-zero.
                    // topdis, barLin's bottom plus 157 dp, is the scroll offset at which onScroll
                    // swaps the button rows.
                    percentTv.postDelayed(() -> {
                        topdis = barLin.getBottom() + MyUtil.convertDipToPixels(getApplicationContext(), 157);
                    }, 500);
                    // Drops the last character (the percent sign) before parsing; "85%" gives 85.
                    // That is at least 80, so jinjiangbei is shown. Values from 60 to 79 show
                    // yinjiangbei, and anything lower shows tongjiangbei.
                    int i = Integer.parseInt(PERCENT.substring(0, PERCENT.length() - 1));
                    if (i >= 80) {
                        cupIv.setImageResource(R.drawable.jinjiangbei);
                    } else if (i >= 60) {
                        cupIv.setImageResource(R.drawable.yinjiangbei);
                    } else {
                        cupIv.setImageResource(R.drawable.tongjiangbei);
                    }
                }

                singleModels = historyModel1.getResult();//得分
                stage = historyModel1.getStage();
                radarChart.setData(getDataRadar(getYData(singleModels), getXData(singleModels)));
                radarChart.invalidate();
                final ArrayList<SingleModel> softlist = getReviewreports(singleModels);
                // softlist must hold at least nine entries. The label text colour and background
                // follow the score: 80 and above, 60 to 79, and below 60.
                for (int i = 0; i < textviews.size(); i++) {
                    textviews.get(i).setText(softlist.get(i % 9).getMname());
                    int score = softlist.get(i % 9).getScore();
                    textviews.get(i).setBackgroundResource(score >= 80 ? R.drawable.googbg : score >= 60 ? R.drawable.genbg : R.drawable.badbg);
                    textviews.get(i).setTextColor(Color.parseColor(score >= 80 ? "#00c2c4" : score >= 60 ? "#ff9b39" : "#ff2626"));
                }
                for (int i = 0; i < textviews.size(); i++) {
                    // finalI is a separate final copy for the lambda. The modulo makes labels 0
                    // and 9 open the same result. rank is finalI + 1, so the position in softlist
                    // becomes the rank shown.
                    final int finalI = i % 9;
                    textviews.get(i).setOnClickListener(view -> {
                        Intent intent = new Intent(MindReportActivity.this, ResultActivity.class);
                        intent.putExtra("score", softlist.get(finalI).getScore());
                        intent.putExtra("rank", finalI + 1);
                        intent.putExtra("area", softlist.get(finalI).getMname());
                        intent.putExtra("mid", softlist.get(finalI).getMid());
                        intent.putExtra("stage", stage);
                        startActivity(intent);
                    });
                }
                // The bar chart uses softlist, the same order as the labels; 40 is passed straight
                // to getDataBar.
                barchart.setData(getDataBar(getBarYData(softlist), getBarXData(softlist), 40));
                barchart.invalidate();
                sets1.add(getDataLine(getYData(singleModels), MindDataActivity.colors[index][0], MindDataActivity.colors[index][1]));
                index++;
                recentTv.setText(historyModel1.getDateline() + " " + dataModel.getRealname() + "的九项心智水平");
                recentTv2.setText(R.string.myxinzhi);
                //获取第二次数据
                HistoryModel historyModel2 = dataModel.getrSecond();
                // Without a second test, the second-date row is hidden and lineChart shows only
                // the one line.
                if (historyModel2 == null) {
                    lastRe.setVisibility(View.GONE);
                } else {//画第二根线
                    singleModels = historyModel2.getResult();
                    sets1.add(getDataLine(getYData(singleModels), MindDataActivity.colors[index][0], MindDataActivity.colors[index][1]));//得分
                    lastRe.setVisibility(View.VISIBLE);
                    lastTv.setText(historyModel2.getDateline() + " " + dataModel.getRealname() + "的九项心智水平");
                }
                // historyModel1 is non-null here already, so only the result list is checked. Its
                // entries supply the x data for lineChart.
                if(historyModel1 != null && historyModel1.getResult() != null) {
                    setLineData(historyModel1.getResult(), sets1, lineChart);
                }
            }

        }
    }

    /**
     * 设置第二个line数据
     */
    private void setLine2Data() {
        // getCompare must return an ArrayList or the cast fails. Row 0 of MindDataActivity.colors is
        // the current test; compare entries past its last row are not drawn.
        ArrayList<CompareModel> l = (ArrayList<CompareModel>) dataModel.getCompare();
        // Row 0 of the colours holds the current test, so compare lines start at row 1. This
        // matches lineChart, where row 0 is also the latest test.
        ArrayList<ILineDataSet> sets2 = new ArrayList<>();
        int index = 0;
        sets2.add(getDataLine(getYData(historyModel1.getResult()), MindDataActivity.colors[index][0], MindDataActivity.colors[index][1]));//数据
        index++;
        for (int j = 0; j < l.size() && index < MindDataActivity.colors.length; j++) {
            sets2.add(getDataLine(getYData(l.get(j).getScore()), MindDataActivity.colors[index][0], MindDataActivity.colors[index][1]));
            index++;
        }
        // The legend gets the whole compare list, even entries the loop above skipped for lack of
        // a colour row.
        LegendAdapter legendAdapter = new LegendAdapter(l, getApplicationContext());
        legendLv.setAdapter(legendAdapter);
        //置顶
        scroll.smoothScrollTo(0, 0);

        setLineData(historyModel1.getResult(), sets2, lineChart2);
    }


    /**
     * Runs only once a report with results has loaded; otherwise it shows a "no data" toast. It
     * draws root as it currently looks into a bitmap and writes it to a fixed file under external
     * storage. The same file is then set as the image for QQ, WeChat Moments and WeChat content
     * before the share window opens.
     */
    public void share(View view) {
        if (historyModel1 != null && historyModel1.getResult() != null) {
            // 创建一个Bitmap对象截图图片
            int h = root.getHeight();
            // RGB_565 keeps no alpha and uses two bytes per pixel, so the snapshot of the full
            // root height takes half the memory of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), h, Bitmap.Config.RGB_565);
            // 创建一个新的画布
            Canvas canvas = new Canvas(bitmap);
            // 调用根视图中的draw方法画图，render only
            root.draw(canvas);
            // mkdir creates only this one directory level. If it fails, the FileOutputStream below
            // throws, and the catch branch reports the failure.
            File file_dir = new File(Environment.getExternalStorageDirectory() + "/zhizihua");
            if (!file_dir.exists()) {
                file_dir.mkdir();
            }

            File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share.png");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                // Written as JPEG at quality 30, even though the file is named share.png. On
                // failure the exception is printed and nothing is shared.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                ToastUtils.shortshow(getApplicationContext(), "分享失败");
                return;
            }
            // The three share contents point at the same file, not the bitmap, so the bitmap can
            // be recycled afterwards.
            QQShareContent qqShareContent = new QQShareContent();
            qqShareContent.setShareImage(new UMImage(this, file));
            mController.setShareMedia(qqShareContent);

            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareImage(new UMImage(this, file));
            mController.setShareMedia(circleMedia);

            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareImage(new UMImage(this, file));
            mController.setShareMedia(weixinContent);

            // 如果图标没有被回收掉
            if (!bitmap.isRecycled()) {
                bitmap.recycle(); // 回收图片所占的内存
            }
            // Called only after the file was written and all three share media were set.
            initShareWindow();
        } else {
            ToastUtils.shortshow(getApplicationContext(), "暂无数据");
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Nothing changes until a report has loaded and topdis has been measured. At scrollY 0 the
        // rows keep their current visibility.
        if (scrollY > 0 && topdis > 0 && historyModel1 != null) {

            // Below topdis, btnLin is visible and btnLin0 is gone. From topdis on, btnLin is
            // invisible and btnLin0 is visible, so exactly one row shows.
            btnLin.setVisibility(scrollY >= topdis ? View.INVISIBLE : View.VISIBLE);
            btnLin0.setVisibility(scrollY < topdis ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Stays 0 until the delayed measurement in setLine1Data runs, which keeps onScroll inactive
     * until then.
     */
    private int topdis;

    /**
     * Called with the clicked view, which it ignores, and closes the activity.
     */
    public void back(View view) {
        finish();
    }

}
