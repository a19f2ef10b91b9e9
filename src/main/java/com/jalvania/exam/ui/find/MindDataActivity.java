/*
 * Shows one user's assessment report history and lets them page through it, compare it with other
 * results and share a picture of it. onCreate sends two independent requests. The first loads page
 * 1 of the history; its entries fill line1List, and the entry at hisIndex drives the radar chart,
 * the eighteen result tiles, the bar chart, the total score, the description text and two line
 * charts. The second request fills the comparison list. The arrow handlers left and right move
 * hisIndex and redraw both line views. share renders the root layout to a file for the share
 * window, and onScroll swaps two button bars once the user scrolls past a measured offset.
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
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lidroid.xutils.HttpUtils;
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
import com.jalvania.exam.model.CompareModel;
import com.jalvania.exam.model.Comparelist;
import com.jalvania.exam.model.DescribeEntity;
import com.jalvania.exam.model.HistoryModel;
import com.jalvania.exam.model.ReviewDataModel;
import com.jalvania.exam.model.SingleModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.find.adapter.CompareAdapter;
import com.jalvania.exam.ui.find.adapter.LegendAdapter;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.widget.CircleProgressView;
import com.jalvania.exam.widget.MyScrollView;
import com.jalvania.exam.widget.ScrollListview;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MindDataActivity extends BaseActivity implements MyScrollView.OnScrollListener {

    @Bind(R.id.compare_lv)
    ScrollListview compareLv;
    @Bind(R.id.scroll)
    MyScrollView scroll;
    @Bind(R.id.radarChart)
    RadarChart radarChart;
    @Bind(R.id.lineChart)
    LineChart lineChart;
    @Bind(R.id.lineChart2)
    LineChart lineChart2;
    @Bind(R.id.tip)
    TextView tip;
    @Bind(R.id.percent_tv)
    TextView percentTv;
    @Bind(R.id.recent_tv)
    TextView recentTv;
    @Bind(R.id.last_tv)
    TextView lastTv;
    @Bind(R.id.last_re)
    RelativeLayout lastRe;
    @Bind(R.id.recent_tv2)
    TextView recentTv2;
    @Bind(R.id.legend_lv)
    ScrollListview legendLv;
    @Bind(R.id.score_tv)
    TextView scoreTv;
    @Bind(R.id.circlePro)
    CircleProgressView circleProgressView;
    @Bind(R.id.barchart)
    BarChart barchart;
    @Bind(R.id.chart_lin)
    LinearLayout chartLin;

    /**
     * Two rows of nine tiles that both show the same nine items; showLine1 maps tile j to item j %
     * 9.
     */
    @Bind({R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9, R.id.tv01, R.id.tv02, R.id.tv03, R.id.tv04, R.id.tv05, R.id.tv06, R.id.tv07, R.id.tv08, R.id.tv09})
    List<TextView> textviews;

    @Bind(R.id.bar_lin)
    LinearLayout barLin;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.left_iv)
    ImageButton leftIv;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.right_iv)
    ImageButton rightIv;
    @Bind(R.id.his_re)
    RelativeLayout hisRe;
    /**
     * Hidden as soon as the history request succeeds. On failure it keeps its current visibility
     * while the tip is shown.
     */
    @Bind(R.id.placeHolder)
    View placeHolder;
    @Bind(R.id.btn_lin)
    LinearLayout btnLin;
    @Bind(R.id.btn_lin0)
    LinearLayout btnLin0;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.iv)
    ImageView cupIv;
    @Bind(R.id.name_tv)
    TextView nameTv;

    /**
     * Backed by the same list that the row click listener reads, so that list is refilled in place
     * and never replaced.
     */
    private CompareAdapter compareAdapter;
    /**
     * History entries from page 1 of the history request. Index 0 is the entry shown first, and
     * the left arrow moves toward higher indices. The list is null until the request succeeds;
     * share and onScroll check for that.
     */
    private ArrayList<HistoryModel> line1List;
    /**
     * Index into line1List of the entry on screen. It starts at 0, and left and right keep it
     * within 0 to size - 1.
     */
    private int hisIndex;
    /**
     * Holds the user's name, the history list and the compare series. It is set only when the
     * history response parses to a non-null model.
     */
    private ReviewDataModel.DataModel dataModel;
    /**
     * Scroll offset at which the button bars swap: barLin's bottom plus 50dp, measured 500 ms
     * after a description is shown. It stays 0 until then, which keeps onScroll from acting.
     */
    private int topdis;
    public static int[] legends = new int[]{R.drawable.color_01, R.drawable.color_02, R.drawable.color_03, R.drawable.icon_purple};
    /**
     * Each row is the palette for one line series. Columns 0 and 1 are passed to getDataLine, and
     * rows are taken in order, so row 0 always draws the entry on screen.
     */
    public static int[][] colors = new int[][]{{R.color.line1, R.color.holo1, R.color.solid1}, {R.color.line2, R.color.holo2, R.color.solid2}, {R.color.line3, R.color.holo3, R.color.solid3}, {R.color.line4, R.color.holo4, R.color.solid4}};

    private String uid;
    private HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkdata);
        ButterKnife.bind(this);
        addQZoneQQPlatform();
        addWeiXinPlatform();

        // Read from the user_info preferences with an empty default, and an empty uid is still
        // sent in both requests.
        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id", "");

        httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        initComparelist();
        getData();
        initRadar(radarChart);
        initLine(lineChart);
        initLine(lineChart2);
        initBar(barchart);
        scroll.setOnScrollListener(this);
    }

    /**
     * Loads page 1 of the history and draws entry 0. The tip replaces the charts and the history
     * row when the request fails, when the data is missing, or when the list is empty.
     */
    private void getData() {
        showProgress(getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("p", "1");

        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.HISTORY_DATA,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        hideProgress();
                        placeHolder.setVisibility(View.GONE);

                        String jsonStr = responseInfo.result;
                        ReviewDataModel model = JSON.parseObject(jsonStr, ReviewDataModel.class);
                        // A null parse result leaves the screen unchanged apart from the already
                        // hidden placeholder.
                        if (model != null) {
                            dataModel = model.getData();
                            if (dataModel == null) {
                                chartLin.setVisibility(View.GONE);
                                hisRe.setVisibility(View.GONE);
                                tip.setVisibility(View.VISIBLE);
                            } else {
                                line1List = (ArrayList<HistoryModel>) dataModel.getList();

                                if (line1List == null || line1List.size() == 0) {
                                    chartLin.setVisibility(View.GONE);
                                    hisRe.setVisibility(View.GONE);
                                    tip.setVisibility(View.VISIBLE);
                                } else {
                                    // Both views start at entry 0, which matches hisIndex's
                                    // initial value.
                                    setLine1Data(0);
                                    setLine2Data(0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        hideProgress();
                        chartLin.setVisibility(View.GONE);
                        hisRe.setVisibility(View.GONE);
                        tip.setVisibility(View.VISIBLE);

                    }
                });
    }


    /**
     * 点击历史记录的左箭头
     *
     * @param v
     */
    public void left(View v) {

        // Steps to the next higher index. With three entries, starting at 0, one click moves to 1
        // and both arrows are green. A second click reaches 2, the last index, and the left arrow
        // turns gray. Further clicks return early.
        if (line1List.size() <= 1 || hisIndex == line1List.size() - 1)
            return;
        hisIndex++;
        if (hisIndex == line1List.size() - 1)
            leftIv.setImageResource(R.drawable.leftgray);

        rightIv.setImageResource(R.drawable.rightgreen);
        timeTv.setText(line1List.get(hisIndex).getDateline());
        showLine1(hisIndex);
        setLine2Data(hisIndex);
    }

    /**
     * 点击历史记录的右箭头
     *
     * @param v
     */
    public void right(View v) {

        // Mirror of left. Moving down to index 0 grays the right arrow, and any move re-enables
        // the left one. A single entry, or already being at 0, returns early.
        if (line1List.size() <= 1 || hisIndex == 0)
            return;
        hisIndex--;
        if (hisIndex == 0)
            rightIv.setImageResource(R.drawable.rightgray);

        leftIv.setImageResource(R.drawable.leftgreen);
        timeTv.setText(line1List.get(hisIndex).getDateline());

        showLine1(hisIndex);
        setLine2Data(hisIndex);


    }

    /**
     * Sets the header for the first entry. The right arrow is gray because no lower index exists,
     * and the left arrow is green only when a second entry exists. The date always comes from
     * index 0, which matches the only caller, since it passes 0.
     */
    private void setLine1Data(final int i) {

        nameTv.setText(dataModel.getRealname());
        titleTv.setText("的测评报告");
        timeTv.setText(line1List.get(0).getDateline());
        rightIv.setImageResource(R.drawable.rightgray);
        leftIv.setImageResource(line1List.size() > 1 ? R.drawable.leftgreen : R.drawable.leftgray);
        showLine1(i);
    }

    /**
     * Redraws everything tied to entry i: the radar chart, the tiles and their clicks, the bar
     * chart, the score, the progress ring, the description, the cup image and the first line
     * chart. left and right call it with the new index.
     */
    private void showLine1(final int i) {

        final String stage = line1List.get(i).getStage();
        final ArrayList<SingleModel> data = line1List.get(i).getResult();

        radarChart.setData(getDataRadar(getYData(data), getXData(line1List.get(i).getResult())));
        radarChart.invalidate();

        final ArrayList<SingleModel> softlist = getReviewreports(data);


        // softlist needs at least nine items, because j % 9 reaches index 8. Score bands are 80
        // and up, 60 to 79, and below 60, each with its own background and text color. For
        // example, a score of 75 gets genbg and orange text.
        for (int j = 0; j < textviews.size(); j++) {
            textviews.get(j).setText(softlist.get(j % 9).getMname());
            int score = softlist.get(j % 9).getScore();
            textviews.get(j).setBackgroundResource(score >= 80 ? R.drawable.googbg : score >= 60 ? R.drawable.genbg : R.drawable.badbg);
            textviews.get(j).setTextColor(Color.parseColor(score >= 80 ? "#00c2c4" : score >= 60 ? "#ff9b39" : "#ff2626"));
        }

        for (int j = 0; j < textviews.size(); j++) {
            // Each tile captures its own finalI, so a click opens ResultActivity for that tile's
            // item with rank finalI + 1. Tiles 0 and 9 both send rank 1 for the same item.
            final int finalI = j % 9;
            textviews.get(j).setOnClickListener(v -> {
                    Intent intent = new Intent(MindDataActivity.this, ResultActivity.class);
                    intent.putExtra("score", softlist.get(finalI).getScore());
                    intent.putExtra("rank", finalI + 1);
                    intent.putExtra("area", softlist.get(finalI).getMname());
                    intent.putExtra("mid", softlist.get(finalI).getMid());
                    intent.putExtra("stage", stage);
                    startActivity(intent);
            });
        }
        barchart.setData(getDataBar(getBarYData(softlist), getBarXData(softlist), 40));
        barchart.invalidate();
        scoreTv.setText(line1List.get(i).getTotal());

        // The ring shows the total divided by nine in integer division, capped at 100. For
        // example, a total of 720 gives 80. parseInt throws if the total is not a plain integer
        // string.
        int proint = Integer.parseInt(line1List.get(i).getTotal()) / 9;
        circleProgressView.setProgress(proint > 100 ? 100 : proint);
        DescribeEntity describe = line1List.get(i).getDescribe();
        if (describe != null) {
            String old_text = describe.getContent();
            // startPos is taken before PERCENT is replaced and startPos2 after it, so both point
            // into the final text. The span layout needs both placeholders to be present, with
            // PERCENT before ROLE. replace swaps every occurrence, but only the first of each is
            // enlarged.
            int startPos = old_text.indexOf("PERCENT");
            String percent = describe.getPERCENT();
            String role = describe.getROLE();
            String new_text = old_text.replace("PERCENT", describe.getPERCENT());
            int startPos2 = new_text.indexOf("ROLE");
            String new_text2 = new_text.replace("ROLE", describe.getROLE());

            Spannable spannable = new SpannableString(new_text2);
            int textsmall = (int) getResources().getDimension(R.dimen.text_tt);
            int textbig = (int) getResources().getDimension(R.dimen.text_big);
            // Example: content "Beat PERCENT, a ROLE" with percent "85%" and role "leader".
            // PERCENT sits at 5, so 5 to 8 is large. The intermediate text "Beat 85%, a ROLE" has
            // ROLE at 12, so 12 to 18 is large, and the rest is small.
            spannable.setSpan(new AbsoluteSizeSpan(textsmall), 0, startPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(textbig), startPos, startPos + percent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(textsmall), startPos + percent.length(), startPos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(textbig), startPos2, startPos2 + role.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(textsmall), startPos2 + role.length(), new_text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            percentTv.setText(spannable);

            // Delayed so that barLin has been laid out before getBottom is read. Until this runs,
            // topdis stays 0 and scrolling changes nothing.
            percentTv.postDelayed(() -> {
                    topdis = barLin.getBottom() + MyUtil.convertDipToPixels(getApplicationContext(), 50.0F);
            },500);


            // Drops the last character, so "85%" gives 85, then picks one of three cup images
            // using thresholds of 80 and 60.
            int mPercent = Integer.parseInt(percent.substring(0, percent.length() - 1));
            cupIv.setImageResource(mPercent >= 80 ? R.drawable.jinjiangbei : mPercent >= 60 ? R.drawable.yinjiangbei : R.drawable.tongjiangbei);
        }

        //心智水平区域
        int thiscolor = 0;
        // The first line chart holds at most two series: entry i in color row 0 and, if it exists,
        // entry i + 1 in row 1.
        ArrayList<ILineDataSet> lines = new ArrayList<>();
        lines.add(getDataLine(getYData(data), colors[thiscolor][0], colors[thiscolor][1]));
        thiscolor++;


        recentTv.setText(line1List.get(i).getDateline() + " " + dataModel.getRealname() + "的九项心智水平");
        // Entry i + 1 is the one the left arrow would show next. Its row and date appear only when
        // it exists, so the last entry hides lastRe.
        if (line1List.size() > i + 1) {

            ArrayList<SingleModel> data2 = line1List.get(i + 1).getResult();
            lines.add(getDataLine(getYData(data2), colors[thiscolor][0], colors[thiscolor][1]));
            lastRe.setVisibility(View.VISIBLE);
            lastTv.setText(line1List.get(i + 1).getDateline() + " " + dataModel.getRealname() + "的九项心智水平");

        } else
            lastRe.setVisibility(View.GONE);

        setLineData(data, lines, lineChart);


    }

    /**
     * Draws entry i's scores against every compare series. Those series come from dataModel and do
     * not change with i. The legend and the scroll back to the top happen only when a compare list
     * exists.
     */
    private void setLine2Data(final int i) {

        ArrayList<CompareModel> data2 = (ArrayList<CompareModel>) dataModel.getCompare();
        int thiscolor = 0;
        ArrayList<ILineDataSet> lines2 = new ArrayList<>();
        lines2.add(getDataLine(getYData(line1List.get(i).getResult()), colors[thiscolor][0], colors[thiscolor][1]));
        thiscolor++;
        recentTv2.setText(R.string.myxinzhi);
        // Color row 0 is your own line, and each compare entry takes the next row. colors has four
        // rows, so at most three compare entries fit. Without a compare list only your own line is
        // drawn.
        for (int j = 0; data2 != null && j < data2.size() && thiscolor < colors.length; j++) {

            lines2.add(getDataLine(getYData(data2.get(j).getScore()), colors[thiscolor][0], colors[thiscolor][1]));
            thiscolor++;
        }
        setLineData(line1List.get(i).getResult(), lines2, lineChart2);
        if (data2 != null) {
            LegendAdapter adapter = new LegendAdapter(data2, getApplicationContext());
            legendLv.setAdapter(adapter);
            scroll.smoothScrollTo(0, 0);
        }
    }

    /**
     * Fills the comparison list from its own request, independent of the history request. A
     * clicked row opens CompareActivity with that row's cid, read from the shared list.
     */
    private void initComparelist() {
        final ArrayList<Comparelist> data = new ArrayList<>();
        compareAdapter = new CompareAdapter(data, getApplicationContext());
        compareLv.setAdapter(compareAdapter);
        compareLv.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(MindDataActivity.this, CompareActivity.class);
                intent.putExtra("cid", data.get(position).getCid());
                startActivity(intent);
        });

        // uid is appended to the URL as it is. Only a response with code 0 replaces the list. A
        // non-zero code, a JSONException or a failed request leaves the list as it was.
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.COMPARE_LIST + "?uid=" + uid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The list is cleared and refilled rather than replaced, because the
                        // adapter and the click listener both keep references to this same
                        // instance.
                        data.clear();
                        ArrayList<Comparelist> list = (ArrayList<Comparelist>) JSON.parseArray(jsonArray.toString(), Comparelist.class);
                        data.addAll(list);
                        compareAdapter.notifyDataSetChanged();
                        scroll.smoothScrollTo(0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }


    public void back(View view) {
        finish();
    }

    /**
     * Needs at least one history entry. It draws the whole root layout at its current size into a
     * bitmap and writes it to share.png in the zhizihua folder on external storage. The same file
     * is then given to the QQShareContent, CircleShareContent and WeiXinShareContent before the
     * share window opens.
     */
    public void share(View view) {
        if (line1List == null || line1List.size() == 0) {
            ToastUtils.shortshow(getApplicationContext(), "您还没有测评呢");
            return;
        }
        int w = root.getWidth();
        int h = root.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas mycanvas = new Canvas(bmp);
        root.draw(mycanvas);
        File dir = new File(Environment.getExternalStorageDirectory() + "/zhizihua");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share.png");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            // Compressed as JPEG at quality 30. If the file cannot be written, the bitmap is freed
            // and nothing is shared.
            bmp.compress(Bitmap.CompressFormat.JPEG, 30, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            bmp.recycle();
            return;
        }

        //分享内容
        QQShareContent qqShareContent = new QQShareContent();
        UMImage qqImage = new UMImage(MindDataActivity.this, file);
        qqShareContent.setShareImage(qqImage);
        mController.setShareMedia(qqShareContent);

        CircleShareContent circleMedia = new CircleShareContent();
        UMImage circleImage = new UMImage(MindDataActivity.this, file);
        circleMedia.setShareImage(circleImage);
        mController.setShareMedia(circleMedia);

        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();

        UMImage localImage = new UMImage(MindDataActivity.this, file);

        weixinContent.setShareImage(localImage);


        mController.setShareMedia(weixinContent);

        // The image now lives in the file, so the bitmap is freed before the share window opens.
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
        initShareWindow();
    }

    @Override
    public void onScroll(int scrollY) {
        if (scrollY > 0 && topdis > 0 && line1List != null) {
            btnLin.setVisibility(scrollY >= topdis ? View.INVISIBLE : View.VISIBLE);
            btnLin0.setVisibility(scrollY < topdis ? View.GONE : View.VISIBLE);
        }

    }
}
