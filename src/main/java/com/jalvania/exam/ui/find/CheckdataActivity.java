/*
 * Screen that shows a user's assessment history as radar, bar and line charts, with buttons to
 * step between past records and to share a screenshot. onCreate binds the views, starts the
 * comparison-list request and then getData. That response feeds setLine1Data, which fills
 * line1List, and setLine2Data, which fills line2List; showLine1 and showLine2 then draw the record
 * at hisIndex. left and right move hisIndex and redraw both sections. share renders root to an
 * image file and opens a popup whose buttons route through onClick to performShare.
 */
package com.jalvania.exam.ui.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.CompareModel;
import com.jalvania.exam.model.Comparelist;
import com.jalvania.exam.model.DescribeEntity;
import com.jalvania.exam.model.HistoryEntity;
import com.jalvania.exam.model.Reviewreport;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.find.adapter.CompareAdapter;
import com.jalvania.exam.ui.find.adapter.LegendAdapter;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.utils.ToastUtils;
import com.jalvania.exam.widget.CircleProgressView;
import com.jalvania.exam.widget.ScrollListview;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 查看数据
 */

public class CheckdataActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.left_iv)
    ImageButton leftIv;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.right_iv)
    ImageButton rightIv;
    @Bind(R.id.his_re)
    RelativeLayout hisRe;
    @Bind(R.id.select_lin)
    LinearLayout selectLin;
    @Bind(R.id.barchart)
    BarChart barchart;
    @Bind(R.id.score_tv)
    TextView scoreTv;
    @Bind(R.id.percent_tv)
    TextView percentTv;
    @Bind(R.id.recent_tv)
    TextView recentTv;
    @Bind(R.id.last_tv)
    TextView lastTv;
    @Bind(R.id.recent_tv2)
    TextView recentTv2;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.tv3)
    TextView tv3;
    @Bind(R.id.tv4)
    TextView tv4;
    @Bind(R.id.tv5)
    TextView tv5;
    @Bind(R.id.tv6)
    TextView tv6;
    @Bind(R.id.tv7)
    TextView tv7;
    @Bind(R.id.tv8)
    TextView tv8;
    @Bind(R.id.tv9)
    TextView tv9;
    @Bind(R.id.chart_lin)
    LinearLayout chartLin;
    @Bind(R.id.last_re)
    RelativeLayout lastRe;
    @Bind(R.id.radarChart)
    RadarChart radarChart;
    @Bind(R.id.iv)
    ImageView cupIv;
    @Bind(R.id.lineChart)
    LineChart lineChart;
    @Bind(R.id.lineChart2)
    LineChart lineChart2;
    @Bind(R.id.legend_lv)
    ScrollListview legendLv;
    @Bind(R.id.circlePro)
    CircleProgressView circleProgressView;
    @Bind(R.id.scroll)
    ScrollView scroll;
    @Bind(R.id.tip)
    TextView tip;
    @Bind(R.id.root)
    LinearLayout root;
    /**
     * Built by initPopupWindow each time share succeeds; performShare's completion callback
     * dismisses it, so that callback depends on share having run first.
     */
    private PopupWindow mPopupWindow;

    /**
     * User id read from preferences in onCreate, with "" as the default; it is sent with both the
     * history and the comparison requests.
     */
    private String uid;
    @Bind(R.id.compare_lv)
    ScrollListview compareLv;
    private CompareAdapter compareAdapter;
    @Bind(R.id.title_tv)
    TextView titleTv;
    /**
     * Index into line1List of the record being shown. It starts at 0, the first list entry, and
     * left and right keep it within 0 to size minus 1.
     */
    private int hisIndex;
    /**
     * The nine label views in a fixed order; showLine1 pairs entry i of its list with
     * textviews[i].
     */
    private TextView[] textviews;
    @Bind(R.id.placeHolder)
    View placeHolder;

    /**
     * History records from the server. It stays null until a successful response with code 0, and
     * onDestroy sets it back to null.
     */
    private ArrayList<HistoryEntity> line1List;
    /**
     * Comparison series from the same history response; it is drawn as extra lines in lineChart2
     * and listed in the legend.
     */
    private ArrayList<CompareModel> line2List;
    private HttpUtils httpUtils;
    /**
     * Listener of the share in progress; performShare replaces it on each call, and its onComplete
     * unregisters whichever one is current.
     */
    SocializeListeners.SnsPostListener mSnsPostListener = null;

    /**
     * One row per line dataset, each with three color resources passed in order as the last three
     * arguments of getDataLine. With four rows, a chart gets at most four colored datasets.
     */
    public static int[][] colors = {
            {
                    R.color.line1,
                    R.color.holo1,
                    R.color.solid1
            },
            {
                    R.color.line2,
                    R.color.holo2,
                    R.color.solid2
            },
            {
                    R.color.line3,
                    R.color.holo3,
                    R.color.solid3
            }, {
            R.color.line4,
            R.color.holo4,
            R.color.solid4
    }};
    public static int[] legends = {
            R.drawable.color_01,
            R.drawable.color_02,
            R.drawable.color_03,
            R.drawable.icon_purple
    };
    /**
     * Order matters: the views must be bound before textviews is built, and httpUtils must exist
     * before initComparelist and getData send their requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkdata);
        ButterKnife.bind(this);

        /* 添加QQ平台 */
        addQZoneQQPlatform();
        /* 添加微信平台 */
        addWeiXinPlatform();
        // Captures the bound TextViews, so this line has to follow ButterKnife.bind.
        textviews = new TextView[]{tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9};
        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id", "");
        httpUtils = new HttpUtils();
        // A cache expiry of zero makes each GET go to the server instead of reusing an earlier
        // response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        initComparelist();

        // getData only starts the request; the init calls that follow configure the empty charts
        // before any data arrives.
        getData();
        initRadar(radarChart);
        initLine(lineChart);
        initLine(lineChart2);
        initBar(barchart);
        // Only the second line chart ignores touch; the first stays interactive.
        lineChart2.setTouchEnabled(false);
        selectLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the selection screen with request code 100.
                startActivityForResult(new Intent(CheckdataActivity.this, SelectActivity.class), 100);
            }
        });


    }


    /**
     * 获取历史测评数据
     */
    private void getData() {
        // Fetches page 1 of the user's history. Success fills both chart sections; failure, or a
        // response with no records, hides the charts and shows the tip text instead.
        showProgress(getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("p", "1");

        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.HISTORY_DATA, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                // The placeholder is hidden on success only, even when the list turns out to be
                // empty; on failure it stays visible.
                placeHolder.setVisibility(View.GONE);
                String json = responseInfo.result;
                // setLine1Data runs first because setLine2Data's showLine2 reads line1List. If the
                // code is not 0 or parsing throws, line1List stays null on the first load and the
                // empty branch below runs.
                setLine1Data(json, 0);
                if (line1List == null || line1List.size() == 0) {
                    chartLin.setVisibility(View.GONE);
                    hisRe.setVisibility(View.GONE);
                    tip.setVisibility(View.VISIBLE);
                } else {
                    // The comparison data is parsed from the same response, and only when at least
                    // one history record exists.
                    setLine2Data(json, 0);

                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Hides the same views as the empty-list case, so a network error looks the same
                // as having no history.
                hideProgress();
                chartLin.setVisibility(View.GONE);
                hisRe.setVisibility(View.GONE);
                tip.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 左键
     * @param v
     */
    public void left(View v) {
        // Stepping is enabled only with two or more records. Each step redraws both sections for
        // the new index and turns the right arrow active, since a later entry now exists.
        if (line1List.size() > 1) {
            hisIndex--;
            // The index is clamped at 0, where the left arrow turns gray. For example, from
            // hisIndex 1 a press gives 0 and grays the left arrow.
            if (hisIndex <= 0) {
                hisIndex = 0;
                leftIv.setImageResource(R.drawable.leftgray);
            }
            rightIv.setImageResource(R.drawable.rightgreen);
            // The date label must follow hisIndex before the charts redraw, so the heading matches
            // the data shown.
            timeTv.setText(line1List.get(hisIndex).getDateline());
            showLine1(hisIndex);
            showLine2(hisIndex);
        }
    }

    /**
     * 右键
     * @param v
     */
    public void right(View v) {
        // Mirror of left. With 3 records and hisIndex 1, a press gives 2, which equals size minus
        // 1, so the index stays at 2 and the right arrow turns gray.
        if (line1List.size() > 1) {
            hisIndex++;
            if (hisIndex >= line1List.size() - 1) {
                hisIndex = line1List.size() - 1;
                rightIv.setImageResource(R.drawable.rightgray);
            }
            leftIv.setImageResource(R.drawable.leftgreen);
            timeTv.setText(line1List.get(hisIndex).getDateline());
            showLine1(hisIndex);
            showLine2(hisIndex);
        }
    }

    /**
     * 设置第一个折线的数据
     *
     * @param  json
     * @param cindex （0，默认第一次的几次历史），
     */
    private void setLine1Data(String json, int cindex) {
        // Parses the history response, sets the title from realname and, when records exist, shows
        // entry cindex. Any exception, including those thrown while drawing, is caught and
        // printed, which leaves the screen partly filled.
        try {
            JSONObject js = new JSONObject(json);
            // Only code 0 is treated as success; any other code leaves line1List and every view
            // untouched.
            if (js.getInt("code") == 0) {
                JSONObject dataObject = js.getJSONObject("data");
                String name = dataObject.getString("realname");
                titleTv.setText(name + "的测评报告");
                JSONArray listArray = dataObject.getJSONArray("list");

                // fastjson maps each element of data.list onto HistoryEntity, and the cast relies
                // on the returned list being an ArrayList.
                line1List = (ArrayList<HistoryEntity>) JSON.parseArray(listArray.toString(), HistoryEntity.class);
                if (line1List != null && line1List.size() != 0) {
                    timeTv.setText(line1List.get(0).getDateline());
                    // Entry 0 is shown first, so the left arrow starts gray; the right arrow is
                    // active only when a second record exists.
                    leftIv.setImageResource(R.drawable.leftgray);
                    if (line1List.size() > 1) {
                        rightIv.setImageResource(R.drawable.rightgreen);
                    } else {
                        rightIv.setImageResource(R.drawable.rightgray);
                    }

                    //显示第一个
                    showLine1(cindex);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示第一个折线
     * @param position
     */
    private void showLine1(final int position) {
        // Draws the radar, the nine labels, the bar chart, the score ring, the description text
        // and the first line chart for line1List[position]. The record at position plus one, if
        // any, is drawn as the comparison line.
        final String stage = line1List.get(position).getStage();
        final ArrayList<Reviewreport> reviewreports = line1List.get(position).getResult();




        //radar
        radarChart.setData(getDataRadar(getYData(reviewreports), getXData(line1List.get(position).getResult())));
        radarChart.invalidate();


        // The labels, the bar chart and the click targets all read this list, so a label's index
        // and its bar both refer to the same entry.
        final ArrayList<Reviewreport> softlist = getReviewreports(reviewreports);

        // Reads the first nine entries, so the list must hold at least nine.
        for (int i = 0; i < textviews.length; i++) {
            textviews[i].setText(softlist.get(i).getMname());
            int score = softlist.get(i).getScore();
            // Three score bands: 80 and above, 60 to 79, and below 60. A score of 75, for example,
            // gets genbg with #ff9b39 text.
            if (score >= 80) {
                textviews[i].setBackgroundResource(R.drawable.googbg);
                textviews[i].setTextColor(Color.parseColor("#00c2c4"));
            } else if (score >= 60 && score < 80) {
                textviews[i].setBackgroundResource(R.drawable.genbg);
                textviews[i].setTextColor(Color.parseColor("#ff9b39"));
            } else {
                textviews[i].setBackgroundResource(R.drawable.badbg);
                textviews[i].setTextColor(Color.parseColor("#ff2626"));
            }
        }
        for (int i = 0; i < textviews.length; i++) {
            // The tag holds the label's index, so one listener shape can look up its entry at
            // click time; the index plus one is sent as rank.
            textviews[i].setTag(i);
            textviews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CheckdataActivity.this, ResultActivity.class);
                    // softlist and stage are captured from this call, so a click opens the record
                    // that was shown when the listener was set, and each redraw replaces the
                    // listeners.
                    intent.putExtra("score", softlist.get((int) v.getTag()).getScore());
                    intent.putExtra("rank", (int) (v.getTag()) + 1);
                    intent.putExtra("area", softlist.get((int) v.getTag()).getMname());
                    intent.putExtra("mid", softlist.get((int) v.getTag()).getMid());
                    intent.putExtra("stage", stage);
                    startActivity(intent);
                }
            });
        }
        //bar
        barchart.setData(getDataBar(getBarYData(softlist), getBarXData(softlist)));
        barchart.invalidate();

        scoreTv.setText(line1List.get(position).getTotal());
        // The ring shows the total divided by 9 using integer division, capped at 100. A total of
        // "540" gives 60; "950" gives 105, which is capped to 100.
        int p = Integer.parseInt(line1List.get(position).getTotal()) / 9;

        circleProgressView.setProgress(p > 100 ? 100 : p);

        DescribeEntity describeEntity = line1List.get(position).getDescribe();
        if (describeEntity != null) {
            String content = describeEntity.getContent();
            // Fills the PERCENT and ROLE markers and sizes them large. The template must contain
            // PERCENT before ROLE. p2 is found after the first replacement, so both offsets refer
            // to the final text. Example: "A PERCENT B ROLE" with 85% and X gives "A 85% B X",
            // with p1 2 and p2 8, so the spans cover 0–2, 2–5, 5–8, 8–9 and 9–9.
            int p1 = content.indexOf("PERCENT");
            String percent = describeEntity.getPERCENT();
            String role = describeEntity.getROLE();
            content = content.replace("PERCENT", describeEntity.getPERCENT());
            int p2 = content.indexOf("ROLE");
            content = content.replace("ROLE", describeEntity.getROLE());
            Spannable span = new SpannableString(content);
            int fontSize = (int) getResources().getDimension(R.dimen.text_tt);
            int bigSize = (int) getResources().getDimension(R.dimen.text_big);

            span.setSpan(new AbsoluteSizeSpan(fontSize), 0, p1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each big span ends at its marker's start plus the length of the inserted value, not
            // of the marker word, because the offsets are applied to the replaced text.
            span.setSpan(new AbsoluteSizeSpan(bigSize), p1, p1 + percent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(fontSize), p1 + percent.length(), p2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(bigSize), p2, p2 + role.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(fontSize), p2 + role.length(), content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            percentTv.setText(span);

            // Drops the final character before parsing, so a value such as 85% gives 85, which
            // picks the gold image; 60 to 79 picks silver, and lower picks bronze.
            int per = Integer.parseInt(percent.substring(0, percent.length() - 1));
            if (per >= 80) {
                cupIv.setImageResource(R.drawable.jinjiangbei);
            } else if (per >= 60 && per < 80) {
                cupIv.setImageResource(R.drawable.yinjiangbei);
            } else {
                cupIv.setImageResource(R.drawable.tongjiangbei);
            }

        }

//setData line
        int index = 0;
        ArrayList<ILineDataSet> line1Sets = new ArrayList<ILineDataSet>();

        // The shown record always takes color row 0; the next-older record, if present, takes row
        // 1.
        line1Sets.add(getDataLine(getYData(reviewreports), colors[index][0], colors[index][1], colors[index][2]));
        index++;


        recentTv.setText(line1List.get(position).getDateline());

        // The comparison line needs a record after position. For example, with 3 records and
        // position 2 there is none, so only one line is drawn and its date row is hidden.
        if (line1List.size() > position + 1) {
            final ArrayList<Reviewreport> lastReviewreports = line1List.get(position + 1).getResult();

            line1Sets.add(getDataLine(getYData(lastReviewreports), colors[index][0], colors[index][1], colors[index][2]));
            lastRe.setVisibility(View.VISIBLE);
            lastTv.setText(line1List.get(position + 1).getDateline());

        } else {
            lastRe.setVisibility(View.GONE);
        }
        // The shown record's results are passed along with the datasets, so lineChart uses the
        // same entries for all its lines.
        setLineData(reviewreports, line1Sets, lineChart);
    }

    /**
     * 设置第二个折线的数据
     * @param json
     * @param position
     */
    private void setLine2Data(String json, final int position) {
        // Stores data.compare as line2List and draws the second chart for position. On a non-zero
        // code nothing changes; on a JSONException it is printed and the chart is left undrawn.
        try {
            JSONObject js = new JSONObject(json);
            if (js.getInt("code") == 0) {
                JSONObject dataObject = js.getJSONObject("data");
                JSONArray compareArray = dataObject.getJSONArray("compare");

                line2List = (ArrayList<CompareModel>) JSON.parseArray(compareArray.toString(), CompareModel.class);
                //显示第一个偏差指数
                showLine2(position);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示第二个折线图
     * @param position
     */
    private void showLine2(final int position) {
//setData line
        int index = 0;
        // Color row 0 again goes to the shown record, and the comparison series take the rows
        // after it.
        ArrayList<ILineDataSet> line2Sets = new ArrayList<ILineDataSet>();

        //最近一次

        line2Sets.add(getDataLine(getYData(line1List.get(position).getResult()), colors[index][0], colors[index][1], colors[index][2]));
        index++;
        recentTv2.setText(R.string.myxinzhi);

        // The loop stops at the end of line2List or when the color rows run out. With four rows,
        // at most three comparison series are drawn; if line2List has 5 entries, only i 0 to 2 are
        // added.
        for (int i = 0; line2List != null && i < line2List.size() && index < colors.length; i++) {
            line2Sets.add(getDataLine(getYData(line2List.get(i).getScore()), colors[index][0], colors[index][1], colors[index][2]));
            index++;
        }

        // As in showLine1, the shown record's results go with the datasets to setLineData.
        setLineData(line1List.get(position).getResult(), line2Sets, lineChart2);
//adapter

        if (line2List != null) {
            // A new legend adapter is built on every redraw, and the scroll then returns to the
            // top, because filling the list can move the ScrollView.
            LegendAdapter legendAdapter = new LegendAdapter(line2List, getApplicationContext());
            legendLv.setAdapter(legendAdapter);
            scroll.smoothScrollTo(0, 0);
        }


    }

    /**
     * 初始化常模列表
     */
    private void initComparelist() {
        // The same list is held by the adapter and read by the click listener. The response
        // refills it in place and then notifies the adapter, so a click's position matches the
        // shown rows.
        ArrayList<Comparelist> data = new ArrayList<>();
        compareAdapter = new CompareAdapter(data, getApplicationContext());
        compareLv.setAdapter(compareAdapter);
        compareLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CheckdataActivity.this, CompareActivity.class);
                intent.putExtra("cid", data.get(position).getCid());
                startActivity(intent);
            }
        });
        // uid is added to the URL by string concatenation rather than through RequestParams as in
        // getData.
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.COMPARE_LIST + "?uid=" + uid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Clears the list before adding the new entries, so a repeated response
                        // does not duplicate rows.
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

            // A failed request is ignored, so the list simply stays empty.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 截屏，分享
     *
     * @param view
     */
    public void share(View view) {
        // Without history records there is nothing to capture, so the method shows a toast and
        // returns before touching any file.
        if(line1List==null||line1List.size()==0){
            ToastUtils.shortshow(getApplicationContext(),"您还没有测评呢");
            return;
        }

        int height = root.getHeight() ;
        // The bitmap matches root's current size. RGB_565 has no alpha channel, so root is drawn
        // onto an opaque image.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The zhizihua directory must already exist. If the write fails, the error is printed and
        // nothing is shared.
        File file = new File(Environment.getExternalStorageDirectory() + "/zhizihua", "share.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Written as a JPEG at quality 30 despite the .png file name; each share overwrites
            // the same file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On a write error the bitmap is freed here because the early return skips the later
            // recycle; the finally block still closes the stream.
            bitmap.recycle();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The same file backs the QQ, WeChat moments and WeChat content, so whichever platform is
        // picked in the popup sends the same screenshot.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareImage(new UMImage(this, file));
        mController.setShareMedia(qqShareContent);
        CircleShareContent circlemedia = new CircleShareContent();
        circlemedia.setShareImage(new UMImage(this, file));
        mController.setShareMedia(circlemedia);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareImage(new UMImage(this, file));
        mController.setShareMedia(weixinContent);

        // The bitmap can be freed once the file is written, since the share contents refer to the
        // file, not the bitmap.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // The popup opens only after the contents are registered, so every button press finds them
        // already set.
        initPopupWindow();
    }

    /**
     * All three buttons route to this activity's onClick. A focusable popup with a background
     * drawable set can be closed by touching outside it.
     */
    private void initPopupWindow() {
//弹出pop
        View view1 = LayoutInflater.from(this).inflate(R.layout.share_custom_board, null);
        view1.findViewById(R.id.wechat).setOnClickListener(this);
        view1.findViewById(R.id.wechat_circle).setOnClickListener(this);
        view1.findViewById(R.id.qq).setOnClickListener(this);
        mPopupWindow = new PopupWindow(view1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        // Anchored to the decor view at the bottom, spanning the full width.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 执行分享
     *
     * @param platform
     */
    private void performShare(SHARE_MEDIA platform) {

        // The listener is both registered and passed to postShare. On completion, whatever eCode
        // reports, it closes the popup and unregisters itself, so repeated shares do not stack
        // listeners.
        mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                mPopupWindow.dismiss();
                mController.unregisterListener(mSnsPostListener);
            }
        };
        mController.registerListener(mSnsPostListener);
        mController.postShare(this, platform, mSnsPostListener);
    }

    /**
     * 返回键
     * @param v
     */
    public void back(View v) {
        // finish comes first, then the slide animation replaces the default exit transition.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Clears both lists so no later callback holds the old records.
        line1List=null;
        line2List=null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each share button is ignored when MyUtil.isFastClick reports a rapid repeat, so a double
        // tap starts only one share.
        switch (v.getId()) {
            case R.id.wechat:

                if (!MyUtil.isFastClick()) {
                    performShare(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.wechat_circle:
                if (!MyUtil.isFastClick()) {
                    performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.qq:
                if (!MyUtil.isFastClick()) {
                    performShare(SHARE_MEDIA.QQ);
                }
                break;


        }
    }
}
