/*
 * Shows a score comparison screen: onCreate reads the cid extra and the stored user id, hides the
 * button, trend, percentage and comparison sections, and sends a GET to NetConfig.COMPARE_DATA. On
 * success setLine1Data parses the JSON, fills the title, total score, progress circle, radar chart
 * and bar chart, and keeps the parsed scores in list. setLine2Data reads a compare array into
 * line2List and draws one trend line for list plus one per compare entry while colour rows last,
 * so it depends on list having been filled first. Both charts are display-only because touch is
 * turned off after setup.
 */
package com.jalvania.exam.ui.find;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.CompareModel;
import com.jalvania.exam.model.SingleModel;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.find.adapter.LegendAdapter;
import com.jalvania.exam.utils.SPutils;
import com.jalvania.exam.widget.CircleProgressView;
import com.jalvania.exam.widget.ScrollListview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompareActivity extends BaseActivity implements OnChartValueSelectedListener {

    /**
     * Sent as the cid query parameter; holds -100 when the starting intent carried no cid extra.
     */
    private int cid;

    private HttpUtils httpUtils;

    /**
     * User id read from the user_info preferences; an empty string when none is stored, and it is
     * still sent as uid.
     */
    private String uid;

    /**
     * Stays null until setLine2Data parses a compare array; a failed parse keeps whatever value it
     * had before.
     */
    private ArrayList<CompareModel> line2List; // 成长趋势图 数据模型

    /**
     * Score entries from the last successful response; set by setLine1Data and reused by
     * setLine2Data as the first trend line.
     */
    private ArrayList<SingleModel> list;


    @Bind(R.id.score_tv) TextView scoreTv; // 中间部分总分

    @Bind(R.id.radarChart) RadarChart radarChart; // 雷达图

    @Bind(R.id.chengzhang_layout) LinearLayout chengzhangLayout; // 成长趋势最外层LinearLayout

    @Bind(R.id.lineChart2) LineChart lineChart2;

    @Bind(R.id.percent_lin) LinearLayout percentLin; //优秀，良好，及格，不及格 百分比

    @Bind(R.id.recent_tv2) TextView recentTv2;

    @Bind(R.id.legend_lv) ScrollListview legendLv;

    @Bind(R.id.scroll) ScrollView scroll;

    @Bind(R.id.barchart) BarChart barchart;

    /**
     * Stays visible until a response with code 0 arrives, when setLine1Data hides it.
     */
    @Bind(R.id.placeHolder) View placeHolder;

    @Bind(R.id.circlePro) CircleProgressView circleProgressView;

    @Bind(R.id.duibi_lin) LinearLayout duibiLin;

    @Bind(R.id.btn_lin) LinearLayout btnLin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare);
        ButterKnife.bind(this);

        cid = getIntent().getIntExtra("cid", -100);

        uid = (String) SPutils.get(getApplicationContext(), "user_info", "id", "");

        btnLin.setVisibility(View.GONE);
        chengzhangLayout.setVisibility(View.GONE); // 隐藏折线图
        percentLin.setVisibility(View.GONE); // 隐藏百分比
        duibiLin.setVisibility(View.GONE);

        httpUtils = new HttpUtils();
        // A cache expiry of zero keeps xUtils from answering the GET from its cache, so each visit
        // fetches fresh data.
        httpUtils.configCurrentHttpCacheExpiry(0);

        getData();

        barchart.setOnChartValueSelectedListener(this);

        initRadar(radarChart);

        initBar(barchart);

        // Touch is switched off after setup, so neither chart reacts to taps or drags.
        radarChart.setTouchEnabled(false);
        barchart.setTouchEnabled(false);
    }


    /**
     * 请求数据
     */
    private void getData() {
        // The progress dialog is hidden in both callbacks, so it is dismissed whether the request
        // succeeds or fails.
        showProgress(getString(R.string.loading));

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("cid", String.valueOf(cid));
        params.addQueryStringParameter("uid", uid);
        httpUtils.send(HttpRequest.HttpMethod.GET, NetConfig.COMPARE_DATA, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideProgress();
                final String json = responseInfo.result;
                setLine1Data(json);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgress();
                Toast.makeText(CompareActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 为第一个标签页赋值
     *
     * @param json
     */
    private void setLine1Data(String json) {
        try {
            JSONObject js = new JSONObject(json);
            // Any other code skips every update, leaving the placeholder showing and the charts
            // empty.
            if (js.getInt("code") == 0) {

                placeHolder.setVisibility(View.GONE);

                JSONObject dataObject = js.getJSONObject("data");

                String title = dataObject.getString("title");
                recentTv2.setText(title);

                scoreTv.setText(dataObject.getString("total"));

                // The total string is parsed as an int and integer-divided by 9, e.g. "450" gives
                // 50 and "8" gives 0; a non-numeric total throws into the catch below after the
                // title and score text were already set.
                circleProgressView.setProgress(Integer.parseInt(dataObject.getString("total")) / 9);

                JSONArray scoreArray = dataObject.getJSONArray("score");
                list = (ArrayList<SingleModel>) JSON.parseArray(scoreArray.toString(), SingleModel.class);

                // Both radar arguments are built from the same list, so value i lines up with
                // label i.
                radarChart.setData(getDataRadar(getYData(list), getXData(list)));
                radarChart.invalidate();

                ArrayList<SingleModel> softlist = getReviewreports(list);

                // The bar chart draws the list returned by getReviewreports, not list itself.
                barchart.setData(getDataBar(getBarYData(softlist), getBarXData(softlist), 40));
                barchart.invalidate();
            }
        } catch (Exception e) {
            // Parse or cast failures are only logged; widgets updated before the failure keep
            // their new values.
            e.printStackTrace();
        }
    }

    /**
     * 为 成长趋势 赋值
     *
     * @param json
     */
    private void setLine2Data(String json) {
        try {
            JSONObject js = new JSONObject(json);
            if (js.getInt("code") == 0) {

                JSONObject dataObject = js.getJSONObject("data");

                JSONArray compareArray = dataObject.getJSONArray("compare");

                line2List = (ArrayList<CompareModel>) JSON.parseArray(compareArray.toString(),
                        CompareModel.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even when parsing fails or code is non-zero, so the trend
            // chart is always redrawn from whatever list and line2List hold at that moment.
            ArrayList<ILineDataSet> line2Sets = new ArrayList<>();

            // index moves one color row per line; compare entries past the last
            // MindDataActivity.colors row are not drawn.
            int index = 0;
            // Row 0 of the colour table is reserved for the user's own scores from list.
            line2Sets.add(getDataLine(getYData(list), MindDataActivity.colors[index][0],
                    MindDataActivity.colors[index][1]));

            index += 1;

            if (line2List != null && line2List.size() > 0) {
                // With a colour table of 4 rows and 6 compare entries, entries 0 to 2 get rows 1
                // to 3 and entries 3 to 5 are left out.
                for (int i = 0; i < line2List.size() && index < MindDataActivity.colors.length; i++) {
                    line2Sets.add(getDataLine(getYData(line2List.get(i).getScore()),
                            MindDataActivity.colors[index][0], MindDataActivity.colors[index][1]));
                    index += 1;
                }

                // The legend is built from all of line2List, including entries whose line was left
                // out for lack of a colour row.
                LegendAdapter legendAdapter = new LegendAdapter(line2List, getApplicationContext());
                legendLv.setAdapter(legendAdapter);

                scroll.smoothScrollBy(0, 0);
            }

            setLineData(list, line2Sets, lineChart2);
        }
    }


    /**
     * 返回
     *
     * @param v
     */
    public void back(View v) {
        finish();
        // Called right after finish so this slide pair replaces the default exit animation.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

}
