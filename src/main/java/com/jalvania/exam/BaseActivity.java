/*
 * Shared base for activities. On create it caches the application object, registers with
 * ActivityCollector and tints the status bar. On destroy it unregisters and dismisses the dialogs
 * it still holds. Chart helpers turn lists of Reviewreport into labels and entries whose indexes
 * match, and set up line, bar and radar charts, so callers run an init method, build entries and
 * labels from the same list, then attach data. Dialog builders write the shared dialog, progress
 * or netErrorDialog fields, so each new dialog replaces the previous reference. Like, report and
 * favourite requests need a stored login and otherwise show a login prompt.
 */
package com.jalvania.exam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.privara.wisdom.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.jalvania.exam.model.ReplyWenZhang;
import com.jalvania.exam.model.Reviewreport;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.find.MindDataActivity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.utils.AnimationLoader;
import com.jalvania.exam.utils.MyUtil;
import com.jalvania.exam.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses must let onCreate run before using the dialog helpers: mContext and mAnimIn are only
 * set there, most helpers build their dialog on mContext, and several start mAnimIn.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * One share controller per activity instance, obtained under a fixed descriptor. shareConten
     * and shareConten1 load content into it and performShare posts through it, so content must be
     * set before a share target is tapped.
     */
    protected UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Entry animation loaded once in onCreate and reused by every dialog that plays it; it is null
     * until onCreate runs.
     */
    private AnimationSet mAnimIn;
    protected Context mContext;
    protected JalvaniaClientApplication myglobal;
    /**
     * Holds only the most recent dialog. The createDialog variants, createnewDialog,
     * OnebuttonDialog, PinglunDialog, deleteDialog and test_dialog all overwrite it. Click
     * handlers that call dialog.dismiss() read the field when tapped, so they close whichever
     * dialog is current at that moment. onDestroy dismisses it if it is non-null.
     */
    public Dialog dialog = null;
    /**
     * Kept apart from dialog, so showing the network error box does not replace the reference to a
     * prompt; onDestroy dismisses both.
     */
    protected Dialog netErrorDialog = null;
    /**
     * Created by initShareWindow and dismissed by performShare's completion listener, so it is
     * null until initShareWindow has run.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before any dialog can be built, because createDialog, createnewDialog,
        // OnebuttonDialog and loadDialog may start this animation.
        mAnimIn = AnimationLoader.getInAnimation(this);
        // The cast holds only while the application object is a JalvaniaClientApplication;
        // otherwise it throws ClassCastException here.
        myglobal = (JalvaniaClientApplication) getApplicationContext();
        mContext = this;
        // setupUnits runs only while the global SCR_WIDTH still holds 0, the default value of an
        // int field that has not been assigned.
        if (myglobal.SCR_WIDTH == 0) {
            MyUtil.setupUnits(mContext);
        }
        // Paired with removeActivity in onDestroy; dropping either call would leave the
        // collector's list out of step with the live activities.
        ActivityCollector.addActivity(this);
        // The translucent status flag exists only from API 19 (KitKat), so earlier versions skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // With the status bar translucent, the tint manager draws a view behind it in
        // common_green, so the bar shows that colour.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.common_green);
    }

    /**
     * Changes one window flag and leaves the others alone: on ORs the bit in, and off ANDs with
     * its complement. The attributes must be written back with setAttributes for the change to
     * apply.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Inflated with a null parent, so the root's layout size attributes apply only once a caller
     * adds the view to a container. Each call returns a new view.
     */
    public View getEmptyView() {
        return LayoutInflater.from(this).inflate(R.layout.nocontent_layout, null);
    }


    /**
     * 初始化折线图性能页面折线
     *
     * @param list
     * @param sets
     * @param lineChart
     */
    public void setLineData(ArrayList<? extends Reviewreport> list, ArrayList<ILineDataSet> sets, LineChart lineChart) {
        // A null list leaves the chart as it was. sets should hold entries whose x indexes match
        // positions in list, as getYData builds them.
        if (list != null) {
            // The labels come from getXData, so the chart has list.size() categories.
            LineData cd = new LineData(getXData(list), sets);
            lineChart.setData(cd);
            lineChart.invalidate();
        }
    }

    /**
     * Builds one label per element, in list order, from getMname plus three spaces; a name "Math"
     * becomes "Math   ". An empty list gives an empty list, and a null list throws
     * NullPointerException.
     */
    public ArrayList<String> getXData(ArrayList<? extends Reviewreport> list) {
        ArrayList<String> x = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            x.add(list.get(i).getMname() + "   ");
        }
        return x;
    }


    /**
     * 初始化雷达 性能
     */
    public void initRadar(RadarChart radarChart) {
        // An empty description removes the chart's default description text. The no-data text
        // comes from a string resource.
        radarChart.setDescription("");
        radarChart.setNoDataTextDescription(getString(R.string.havenodata));
        // Touch and rotation are both off, so the web is a fixed display.
        radarChart.setTouchEnabled(false);
        radarChart.setRotationEnabled(false);
        // Web lines are drawn at alpha 180 of 255, about 71 percent opacity.
        radarChart.setWebAlpha(180);
        radarChart.setWebColorInner(Color.DKGRAY);
        radarChart.setWebColor(Color.GRAY);

        Legend l = radarChart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(9f);
        // The label colour is the first entry of MindDataActivity.colors, the same resource
        // getDataRadar uses for the shape, so labels and shape share one colour.
        xAxis.setTextColor(getResources().getColor(MindDataActivity.colors[0][0]));

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setTextSize(9f);
        yAxis.setLabelCount(5, false);

        // With the maximum fixed at 100 and the axis starting at zero, the scale is always 0 to
        // 100, whatever the data holds.
        yAxis.setAxisMaxValue(100f);
        yAxis.setEnabled(true);
        yAxis.setStartAtZero(true);
    }

    /**
     * Wraps y as a single filled radar set labelled by x; y's x indexes should match positions in
     * x. Values and highlighting are off, so only the filled shape shows.
     */
    public RadarData getDataRadar(ArrayList<Entry> y, ArrayList<String> x) {

        RadarDataSet set = new RadarDataSet(y, "");
        set.setColor(getResources().getColor(MindDataActivity.colors[0][0]));
        // From API 19 the fill uses the line colour; older versions fill with white.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            set.setFillColor(getResources().getColor(MindDataActivity.colors[0][0]));
        } else {
            set.setFillColor(getResources().getColor(R.color.white));
        }
        set.setDrawFilled(true);
        set.setLineWidth(2f);
        ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();
        sets.add(set);


        RadarData data = new RadarData(x, sets);
        data.setValueTextSize(8f);
        data.setDrawValues(false);
        data.setHighlightEnabled(false);


        return data;
    }



    /******************************************折线图性能数据统计  start***********************************************************************/

    public void initLine(LineChart lineChart) {

        lineChart.setDescription("");
        lineChart.setNoDataTextDescription(getString(R.string.havenodata));
        lineChart.setDrawGridBackground(true);
        // setExtraOffsets takes left, top, right and bottom, so only the right edge gets 10 extra.
        lineChart.setExtraOffsets(0, 0, 10, 0);
        // The grid background is the light green 184,240,211 at alpha 40 of 255, about 16 percent
        // opacity. The axis and grid lines below use the same green fully opaque.
        lineChart.setGridBackgroundColor(Color.argb(40, 184, 240, 211));
        lineChart.setTouchEnabled(false); // x y 轴不可以滚动
        lineChart.setScaleEnabled(false);  //x y 比例放大
        lineChart.setDragEnabled(false);
        XAxis lxAxis = lineChart.getXAxis();  //底部横向 默认有XLabel文字


        lxAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 顶部 ， 底部，两面都显示

        // 0 means no label is skipped, so every category from getXData is drawn.
        lxAxis.setLabelsToSkip(0);//和下面的文字之间的隔的数

        lxAxis.setDrawGridLines(true); //网格线是否显示
        lxAxis.setDrawAxisLine(true); // 轴底坐标是否显示

        lxAxis.setAxisLineColor(Color.rgb(184, 240, 211));//轴线颜色

        lxAxis.setAxisLineWidth(0.5f);

        //网格颜色
        lxAxis.setGridColor(Color.rgb(184, 240, 211));
        lxAxis.setGridLineWidth(0.5f);


        YAxis leftAxis = lineChart.getAxisLeft();// 表格左侧的坐标轴
        // Sets from getDataLine keep the library's default dependency on the left axis, so scores
        // plot against 0 to 100. The right axis maximum of 110 applies only to sets assigned to
        // that axis.
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setLabelCount(10, false);// y轴刻度个数
        leftAxis.setGridColor(Color.rgb(184, 240, 211));


        leftAxis.setGridLineWidth(0.5f);

        YAxis rightAxis = lineChart.getAxisRight();// 表格右侧的坐标轴
        //刻度
        rightAxis.setAxisMaxValue(110f);
        rightAxis.setAxisLineColor(Color.rgb(184, 240, 211));

        rightAxis.setLabelCount(0, false);


        Legend l = lineChart.getLegend();// 右下角颜色标识
        l.setEnabled(false);
    }


    /**
     * linecolor and holocolor are colour resource ids, not colour values; both are resolved
     * through getResources().getColor. The line is cubic-smoothed, with 3-unit circles at the
     * points whose ring uses linecolor and whose hole uses holocolor. Point values are hidden.
     */
    public LineDataSet getDataLine(ArrayList<Entry> y, int linecolor, int holocolor) {

        LineDataSet d = new LineDataSet(y, "");
        d.setLineWidth(1.5f);
        d.setCircleRadius(3f);
        d.setCircleColorHole(getResources().getColor(holocolor));

        d.setColor(getResources().getColor(linecolor));//线颜色

        d.setCircleColor(getResources().getColor(linecolor));//原点颜色
        d.setDrawValues(false);//  是否显示y轴数据
        d.setDrawCubic(true); // 是否平滑曲线


        return d;
    }

    /**
     * The older screens' form: as above, with solidcolor (a colour resource id) filling the area
     * under the line.
     */
    public LineDataSet getDataLine(ArrayList<Entry> y, int linecolor, int holocolor, int solidcolor) {
        // Builds on the three-argument form, so the two stay the same apart from the fill.
        LineDataSet d = getDataLine(y, linecolor, holocolor);
        d.setFillColor(getResources().getColor(solidcolor));
        d.setDrawFilled(true);
        return d;
    }

    /**
     * Pairs each score with its list position as the x index. Scores 70 and 85 give entries (70,
     * 0) and (85, 1), which line up with the labels getXData makes from the same list.
     */
    public ArrayList<Entry> getYData(ArrayList<? extends Reviewreport> list) {
        ArrayList<Entry> y = new ArrayList<Entry>();
        for (int i = 0; i < list.size(); i++) {
            y.add(new Entry(list.get(i).getScore(), i));
        }
        return y;
    }

    /******************************************折线图性能数据统计  ENd***********************************************************************/

    /******************************************柱状图性能数据统计  start***********************************************************************/
    public void initBar(BarChart barchart) {

        // The x grid is transparent, so only the left axis grid lines show; the right axis and the
        // legend are off.
        barchart.setDescription("");
        barchart.setNoDataTextDescription(getString(R.string.havenodata));
        barchart.setTouchEnabled(false); // 可否点击
        barchart.setDragEnabled(false);// 可否拖拽
        barchart.setScaleEnabled(false);  //可否缩放

        XAxis lxAxis = barchart.getXAxis();  //底部横向


        lxAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 顶部 ， 底部，两面都显示

        lxAxis.setLabelsToSkip(0);//和下面的文字之间的隔的数

        lxAxis.setDrawAxisLine(true); // 轴底坐标是否显示
        // A transparent grid colour hides the vertical grid lines while the x axis line is still
        // drawn.
        lxAxis.setGridColor(Color.TRANSPARENT);


        lxAxis.setTextSize(9);


        YAxis yAxis = barchart.getAxisLeft(); //y轴

        yAxis.setEnabled(true);
        // The left axis line is transparent, but its labels and its gray_line3 grid lines stay
        // visible.
        yAxis.setAxisLineColor(Color.TRANSPARENT);

        yAxis.setGridColor(getResources().getColor(R.color.gray_line3));//网格线


        //右边的坐标轴不显示
        YAxis rightAxis = barchart.getAxisRight();// 表格右侧的坐标轴
        rightAxis.setEnabled(false);
        Legend l = barchart.getLegend();// 右下角颜色标识
        l.setEnabled(false);
    }


    /**
     * colors has room for at least nine entries and one per bar in y. Scores of 80 or more
     * get teal, 60 to 79 orange, and lower red, all at alpha 0x66 (about 40% opacity). w is the
     * gap between bars as a percent.
     */
    public BarData getDataBar(ArrayList<BarEntry> y, ArrayList<String> x, int w) {
        int[] colors = new int[Math.max(9, y.size())];
        // Boundaries by example: 80 is teal, 79.9 is orange, 60 is orange and 59.9 is red. Values
        // 92, 65 and 40 give teal, orange and red in that order.
        for (int i = 0; i < y.size(); i++) {
            if (y.get(i).getVal() >= 80) {
                colors[i] = Color.parseColor("#6600c2c6");
            } else if (y.get(i).getVal() >= 60 && y.get(i).getVal() < 80) {
                colors[i] = Color.parseColor("#66ff9b39");
            } else {
                colors[i] = Color.parseColor("#66ff2626");
            }
        }
        BarDataSet set = new BarDataSet(y, "");

        set.setColors(colors);
        set.setBarSpacePercent(w); //设置空隙
        set.setDrawValues(true);

        // Bar values are printed as whole numbers by casting to int, which cuts toward zero, so
        // 87.9 shows as "87".
        set.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                            ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });


        // Text sizes are given in dp and converted to pixels through mContext, so onCreate must
        // have run first.
        set.setValueTextSize(MyUtil.convertDipToPixels(mContext, 6));
        ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
        sets.add(set);

        BarData data = new BarData(x, sets);

        data.setValueTextSize(MyUtil.convertDipToPixels(mContext, 3));
        data.setDrawValues(true);
        return data;
    }

    /**
     * The older screens' form, with the 40 percent bar gap the mind screens use.
     */
    public BarData getDataBar(ArrayList<BarEntry> y, ArrayList<String> x) {
        return getDataBar(y, x, 40);
    }


    /**
     * The same pairing as getYData but as BarEntry, value first and then index. The third report
     * with a score of 55 becomes (55, 2).
     */
    public ArrayList<BarEntry> getBarYData(ArrayList<? extends Reviewreport> list) {
        ArrayList<BarEntry> y = new ArrayList<BarEntry>();
        for (int i = 0; i < list.size(); i++) {
            y.add(new BarEntry(list.get(i).getScore(), i));
        }
        return y;
    }

    /* 报表里按分数降序排列*/
    @NonNull
    public <T extends Reviewreport> ArrayList<T> getReviewreports(ArrayList<T> list) {
        // The input is copied into a new list before sorting, so the caller's list keeps its
        // order; the elements themselves are shared, not copied.
        ArrayList<T> data = new ArrayList<>();
        data.clear();
        data.addAll(list);
        Collections.sort(data, new Comparator<T>() {
            @Override
            public int compare(T singleModel, T t1) {
                // t1 minus singleModel gives descending order by score. For scores 70 and 90,
                // compare(70, 90) returns 20, which is positive, so 70 sorts after 90.
                // Collections.sort is stable, so equal scores keep their input order.
                return t1.getScore() - singleModel.getScore();
            }
        });
        return data;
    }

    /**
     * Same output as getXData. Call it on the same list passed to getBarYData, or on the same
     * sorted copy, so labels and bars line up.
     */
    public ArrayList<String> getBarXData(ArrayList<? extends Reviewreport> list) {
        ArrayList<String> x = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            x.add(list.get(i).getMname() + "   ");
        }
        return x;
    }
    /******************************************柱状图性能数据统计  ENd***********************************************************************/

    @Override
    public Resources getResources() {

        // Each call applies a fresh default Configuration to the Resources before returning them,
        // so values such as the font scale are back at their defaults for every lookup made
        // through this activity. The reset runs on every call, not once.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    /**
     * Full-screen loading dialog: both window dimensions are MATCH_PARENT and the decor padding is
     * zeroed, so the content reaches the edges. It replaces the dialog field, so a later
     * dialog.dismiss() closes it.
     */
    public void test_dialog() {
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.test_dialog, null);
        ProgressBar progressBar = (ProgressBar) dialog_view.findViewById(R.id.progress_large);
        // Only above API 22 is the indeterminate drawable swapped for testloading6; older versions
        // keep the drawable the layout defines.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.testloading6);    //设置动态背景
            progressBar.setIndeterminateDrawable(drawable);
        }
        dialog.setContentView(dialog_view);
        Window w = dialog.getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);

        //设置窗口宽度为充满全屏
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度为全屏
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;//设置高为全屏
        w.setAttributes(lp);
        dialog.show();
    }


    /**
     * 创建一个自定义dialog
     *
     * @param message 提示信息
     * @param left    左边按钮内容
     * @param right   右边按钮内容
     */

    protected void createnewDialog(String message, String left,
                                   String right, View.OnClickListener leftClickListener,
                                   View.OnClickListener onClickListener) {
        // Unlike createDialog, this inflates dialog_common_commit and leaves both buttons to the
        // caller, so neither button closes the dialog unless its listener dismisses dialog.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(
                mContext).inflate(R.layout.dialog_common_commit, null);

        // The entry animation plays only on API 22 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            dialog_view.startAnimation(mAnimIn);
        }
        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);
        textView.setText(message);


        Button fou_button = (Button) dialog_view.findViewById(R.id.fou_button);
        fou_button.setText(left);

        Button go_login = (Button) dialog_view
                .findViewById(R.id.go_login);
        go_login.setText(right);


        dialog.setContentView(dialog_view);
        fou_button.setOnClickListener(leftClickListener);
        go_login.setOnClickListener(onClickListener);
        dialog.show();
    }



    protected void createDialog(String message, String left,
                                String right, View.OnClickListener onClickListener) {
        // The left button only dismisses. The right button runs the caller's listener, which must
        // dismiss dialog itself if the dialog should close. DianZan, juBao and ShouCang use this
        // form for their login prompt.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(
                mContext).inflate(R.layout.dialog_common_my, null);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            dialog_view.startAnimation(mAnimIn);
        }
        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);
        textView.setText(message);
        Button fou_button = (Button) dialog_view.findViewById(R.id.fou_button);
        fou_button.setText(left);

        Button go_login = (Button) dialog_view
                .findViewById(R.id.go_login);
        go_login.setText(right);


        dialog.setContentView(dialog_view);
        fou_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        go_login.setOnClickListener(onClickListener);
        dialog.show();
    }

    protected void createDialog(String message, String left,
                                String right, View.OnClickListener leftClickListener,
                                View.OnClickListener onClickListener) {
        // Same layout as the four-argument form, but with no entry animation and both buttons
        // handed to the caller; showLoginDialog uses this form.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(
                mContext).inflate(R.layout.dialog_common_my, null);

        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);
        textView.setText(message);


        Button fou_button = (Button) dialog_view.findViewById(R.id.fou_button);
        fou_button.setText(left);

        Button go_login = (Button) dialog_view
                .findViewById(R.id.go_login);
        go_login.setText(right);


        dialog.setContentView(dialog_view);
        fou_button.setOnClickListener(leftClickListener);
        go_login.setOnClickListener(onClickListener);
        dialog.show();
    }

    /**
     * 创建一个自定义dialog
     *
     * @param message             提示信息
     * @param left                左边按钮内容
     * @param right               右边按钮内容
     * @param leftClickListener   左边按钮回调
     * @param RightClickListneter 右边按钮回调
     */
    protected void createDialog2(String message, String left,
                                 String right, View.OnClickListener leftClickListener,
                                 View.OnClickListener RightClickListneter) {
        // Same as the five-argument createDialog, except that a tap outside does not close it, so
        // only the buttons or the back key can.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(
                mContext).inflate(R.layout.dialog_common_my, null);
        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);
        textView.setText(message);
        Button fou_button = (Button) dialog_view.findViewById(R.id.fou_button);
        fou_button.setText(left);
        Button go_login = (Button) dialog_view
                .findViewById(R.id.go_login);
        go_login.setText(right);
        dialog.setContentView(dialog_view);

        dialog.setCanceledOnTouchOutside(false);

        fou_button.setOnClickListener(leftClickListener);
        go_login.setOnClickListener(RightClickListneter);
        dialog.show();// 显示
    }


    /**
     * 网络链接错误提示框
     *
     * @param message
     */
    protected void createNetDialog(String message, String buttonMessage) {
        // Uses netErrorDialog rather than dialog, so an error box can sit beside a prompt without
        // losing either reference. Its single button only dismisses it.
        netErrorDialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_neterror, null);
        TextView messageTextView = (TextView) dialog_view.findViewById(R.id.top_title);
        messageTextView.setText(message);
        Button mButton = (Button) dialog_view.findViewById(R.id.net_error_button);
        mButton.setText(buttonMessage);


        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                netErrorDialog.dismiss();
            }
        });
        netErrorDialog.setContentView(dialog_view);
        netErrorDialog.show();// 显示
    }

    public void OnebuttonDialog(String message, String buttonMessage, View.OnClickListener onClickListener) {
        // One-button dialog on the shared dialog field. Outside taps do not close it, and the
        // button runs the caller's listener, which must dismiss it.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(
                mContext).inflate(
                R.layout.dialog_common_neterror, null);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            dialog_view.startAnimation(mAnimIn);
        }

        TextView messageTextView = (TextView) dialog_view.findViewById(R.id.top_title);
        messageTextView.setText(message);
        Button mButton = (Button) dialog_view.findViewById(R.id.net_error_button);
        mButton.setText(buttonMessage);

        mButton.setOnClickListener(onClickListener);
        dialog.setContentView(dialog_view);

        dialog.setCanceledOnTouchOutside(false);
        // 90 percent of the screen width, truncated to an int: a screen 1080 pixels wide gives
        // 972.
        int wight = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().getAttributes().width = wight;
        dialog.show();
    }


    /**
     * Set afresh by each performShare and unregistered from the controller when that share
     * completes.
     */
    SocializeListeners.SnsPostListener mSnsPostListener = null;

    /**
     * Registers a listener and passes the same listener to postShare. On completion, whatever
     * eCode reports, the listener dismisses the share popup and unregisters itself. popupWindow
     * must be non-null here, which holds when performShare is reached from initShareWindow's
     * buttons.
     */
    private void performShare(SHARE_MEDIA platform) {
        mSnsPostListener = new SocializeListeners.SnsPostListener() {


            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // 分享完成之后 在这里处理
                popupWindow.dismiss();
                mController.unregisterListener(mSnsPostListener);
            }
        };

        mController.registerListener(mSnsPostListener);
        mController.postShare(getApplicationContext(), platform, mSnsPostListener);

    }

    /**
     * popupWindow 初始化
     */
    public void initShareWindow() {
        // Each call builds a new popup, replaces the reference and shows it at the bottom of the
        // window. The three target buttons share through performShare, and the backdrop view and
        // the cancel icon close the popup.
        View rootView = LayoutInflater.from(this).inflate(R.layout.share_custom_board, null);
        rootView.findViewById(R.id.wechat).setOnClickListener(v -> {
            performShare(SHARE_MEDIA.WEIXIN);
        });
        rootView.findViewById(R.id.wechat_circle).setOnClickListener(v -> {
            performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        });
        rootView.findViewById(R.id.qq).setOnClickListener(v -> {
            performShare(SHARE_MEDIA.QQ);
        });
        rootView.findViewById(R.id.view).setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        rootView.findViewById(R.id.iv_quxiao).setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 取得焦点
        // A non-null background, together with focusable, lets the popup close on outside touches
        // and on back on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        // Anchored to the decor view, so the activity window must already be attached; showing
        // before that throws BadTokenException.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void showLoginDialog() {
        // Both lambdas read dialog when tapped, which is this prompt unless another dialog has
        // replaced it since. The right button opens the login screen before dismissing.
        createDialog("您还没有登录，请先登录", "再看看",
                "去登录", v -> {
                    dialog.dismiss();
                }, v -> {
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                    dialog.dismiss();
                });
    }

    /**
     * 评论对话框
     */
    protected void PinglunDialog(CallBack callBack) {
        // Comment input sheet at the bottom at full width. Cancel and outside taps close it
        // without calling callBack.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(
                mContext).inflate(
                R.layout.pinglun_dialog, null);
        EditText editText = (EditText) dialog_view.findViewById(R.id.editText);
        ImageView cancelButton = (ImageView) dialog_view.findViewById(R.id.iv_quxiao);
        ImageView confirmButton = (ImageView) dialog_view.findViewById(R.id.iv_queding);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does nothing while the text is empty. Otherwise it dismisses first and
                // then hands the text to callBack. Text of only spaces is not empty and is passed
                // on.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    dialog.dismiss();
                    callBack.call(editText.getText().toString());
                }
            }
        });
        dialog.setContentView(dialog_view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }

    private void hideKeyBoard() {
        // Acts only when some view has focus and that view has a window token; getCurrentFocus is
        // called again for the token passed to the input method manager.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            IBinder iBinder = getCurrentFocus().getWindowToken();
            if (iBinder != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * 点赞
     **/
    protected void DianZan(int aid, int type, ZanCallback callback) {
        // When isNotUidAndKey returns true, the stored uid and key are sent with the request.
        // Otherwise the login prompt appears and callback is never called.
        if (SharpUtils.isNotUidAndKey(this)) {
            String uid = SharpUtils.getUserId(getApplicationContext());
            String key = SharpUtils.getUserKey(getApplicationContext());
            HttpUtils httpUtils = new HttpUtils();
            // a like is a write: a cached reply would answer a second like without asking
            httpUtils.configCurrentHttpCacheExpiry(0);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("uid", uid);
            params.addQueryStringParameter("key", key);
            params.addQueryStringParameter("aid", String.valueOf(aid));
            params.addQueryStringParameter("type", String.valueOf(type));

            // GET to /app/topic/dolike with uid, key, aid and type as query parameters.
            String url = NetConfig.BASE_API_URL + "/app/topic/dolike";
            httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The body is parsed as ReplyWenZhang. Code 0 reports true and any other code
                    // reports false, and in both cases the server's msg is toasted. A network
                    // failure reports false with no toast.
                    ReplyWenZhang replyWenZhang = JSON.parseObject(responseInfo.result, ReplyWenZhang.class);
                    if (replyWenZhang.getCode() == 0) {
                        ToastUtils.shortshow(BaseActivity.this, replyWenZhang.getMsg());
                        callback.callback(true);
                    } else {
                        ToastUtils.shortshow(BaseActivity.this, replyWenZhang.getMsg());
                        callback.callback(false);
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    callback.callback(false);
                }
            });
        } else {
            createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BaseActivity.this, MyLoginActivity.class));
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 举报
     *
     * @param aid      文章id
     * @param type     类型
     * @param JuBaoback
     */
    protected void juBao(int aid, int type, int typeid, JuBaoCallback JuBaoback) {
        if (SharpUtils.isNotUidAndKey(this)) {
            String uid = SharpUtils.getUserId(getApplicationContext());
            String key = SharpUtils.getUserKey(getApplicationContext());
            // uid is parsed with Integer.valueOf, so a non-numeric stored id throws
            // NumberFormatException before any request is queued.
            Call<ReplyWenZhang> replyWenZhangCall = RetrofitKit.getApiManager().WenZhangJuBao(Integer.valueOf(uid),
                    key, aid, type, typeid);
            replyWenZhangCall.enqueue(new Callback<ReplyWenZhang>() {
                @Override
                public void onResponse(Call<ReplyWenZhang> call, Response<ReplyWenZhang> response) {
                    // Only a successful HTTP response reaches the callback; any other status calls
                    // neither the callback nor a toast. Code 0 toasts the server message and
                    // reports true. Other codes toast a fixed text and report false.
                    if (response.isSuccessful()) {
                        if (response.body().getCode() == 0) {
                            ToastUtils.shortshow(BaseActivity.this, response.body().getMsg());
                            JuBaoback.callback(true);
                        } else {
                            ToastUtils.shortshow(BaseActivity.this, "已经举报");
                            JuBaoback.callback(false);
                        }

                    }
                }

                @Override
                public void onFailure(Call<ReplyWenZhang> call, Throwable t) {
                    // A network failure reports false and toasts a fixed failure text.
                    JuBaoback.callback(false);
                    ToastUtils.shortshow(BaseActivity.this, "举报失败");
                }

            });
        } else {
            createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BaseActivity.this, MyLoginActivity.class));
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 收藏
     *
     * @param aid 文章id
     */
    protected void ShouCang(int aid, int type, int usertype, ShouCangback shouCangback) {
        // Results for shouCangback: 0 when the code is 0 and the message equals the fixed text
        // compared below, 1 for any other message with code 0, and 2 for a non-zero code or a
        // network failure. A non-successful HTTP status reports nothing.
        if (SharpUtils.isNotUidAndKey(this)) {
            String uid = SharpUtils.getUserId(this);
            String key = SharpUtils.getUserKey(this);
            // 收藏操作
            Call<ReplyWenZhang> wenZhangCall = RetrofitKit.getApiManager().WenZhangShouCang(Integer.valueOf(uid),
                    Integer.valueOf(aid), Integer.valueOf(type), key, Integer.valueOf(usertype));
            wenZhangCall.enqueue(new Callback<ReplyWenZhang>() {
                @Override
                public void onResponse(Call<ReplyWenZhang> call, Response<ReplyWenZhang> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getCode() == 0) {
                            String msg = response.body().getMsg();
                            // An exact string match; any other wording with code 0 gives 1.
                            if (msg.equals("收藏成功")) {
                                shouCangback.callback(0);
                            } else {
                                shouCangback.callback(1);
                            }
                            ToastUtils.shortshow(BaseActivity.this, msg);
                        } else {
                            shouCangback.callback(2);
                            ToastUtils.shortshow(BaseActivity.this, response.body().getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReplyWenZhang> call, Throwable t) {
                    shouCangback.callback(2);
                    ToastUtils.shortshow(BaseActivity.this, "收藏失败");
                }
            });
        } else {
            createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BaseActivity.this, MyLoginActivity.class));
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 删除
     **/
    protected void deleteDialog() {
        // Bottom sheet with delete and cancel entries, both of which only dismiss it; the up
        // animation plays when it opens.
        dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(
                mContext).inflate(
                R.layout.delete_dialog, null);
        AnimationSet up = AnimationLoader.upAnimator(this);
        AnimationLoader.downAnimator(this);
        dialog_view.startAnimation(up);
        TextView tvDelete = (TextView) dialog_view.findViewById(R.id.tv_delete);
        TextView tvCancel = (TextView) dialog_view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialog_view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 加载提示dialog
     *
     * @param tanxin 是否带弹性
     * @param message
     * @param buttonMessage
     * @param onClickListener
     */
    protected void loadDialog(Dialog dialog, Boolean tanxin, String message, String buttonMessage, View.OnClickListener onClickListener) {
        // Fills the dialog the caller passes in rather than the dialog field, so the caller owns
        // dismissing it. When tanxin is true the shared entry animation plays; the image always
        // runs load_anim. A null tanxin throws NullPointerException on unboxing.
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.load_layout, null);
        TextView messageTextView = (TextView) dialog_view.findViewById(R.id.top_title);
        messageTextView.setText(message);
        Button mButton = (Button) dialog_view.findViewById(R.id.net_error_button);
        mButton.setText(buttonMessage);
        ImageView iv = (ImageView) dialog_view.findViewById(R.id.iv);
        if (tanxin) {
            dialog_view.startAnimation(mAnimIn);
        }
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.load_anim);
        iv.startAnimation(hyperspaceJumpAnimation);
        mButton.setOnClickListener(onClickListener);
        dialog.setContentView(dialog_view);
        dialog.show();// 显示
    }


    @Override
    protected void onDestroy() {
        // Dismisses only the dialogs still referenced. Dialogs already replaced in dialog,
        // netErrorDialog or progress are not reached here.
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (netErrorDialog != null) {
            netErrorDialog.dismiss();
        }
        if (progress != null) {
            progress.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push and analytics SDKs get resume and pause calls from every activity that extends
        // this base, paired across onResume and onPause.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * 添加qq
     */
    protected void addQZoneQQPlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
        // addToSocialSDK registers the handler with the share SDK so the matching target can be
        // posted; it must run before performShare for that target.
        qqSsoHandler.addToSocialSDK();

    }

    /**
     * 微信添加
     */
    protected void addWeiXinPlatform() {
        String appId = "YOUR_WEIXIN_APP_ID";
        String appKey = "YOUR_WEIXIN_APP_SECRET";

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appId, appKey);
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈

        UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appKey);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

    }

    /**
     * 设置QQ、朋友圈、微信好友的分享内容
     **/
    protected void shareConten(String content, String titleName, String shareUrl, String imageUrl) {
        // Content longer than 30 characters is cut to its first 30 and given "...", so 45
        // characters become 33. Null content passes through unchanged.
        if (content != null) {
            if (content.length() > 30) {
                content = content.substring(0, 30);
                content = content + "...";
            }
        }
        // qq精简分享版
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(titleName);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(shareUrl);
        qqShareContent.setShareImage(new UMImage(this, imageUrl));
        // Each target gets its own media object on the same controller, all with the same title,
        // text, link and image.
        mController.setShareMedia(qqShareContent);

        // 朋友圈分享
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(titleName);
        circleMedia.setTargetUrl(shareUrl);

        circleMedia.setShareImage(new UMImage(this, imageUrl));
        circleMedia.setShareContent(content);// 内容
        mController.setShareMedia(circleMedia);

        // 微信 好友
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(titleName);// 标题
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareImage(new UMImage(this, imageUrl));
        mController.setShareMedia(weixinContent);
        // closeToast turns off the SDK's own toasts for share results.
        mController.getConfig().closeToast();

    }

    /**
     * 设置QQ、朋友圈、微信好友的分享内容，使用应用图标
     */
    protected void shareConten1(String content, String titleName, String shareUrl) {
        // Same as shareConten, except that every target uses the bundled app logo as its image
        // instead of one loaded from a URL.
        if (content != null) {
            if (content.length() > 30) {
                content = content.substring(0, 30);
                content = content + "...";
            }
        }
        // qq精简分享版
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(titleName);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(shareUrl);
        qqShareContent.setShareImage(new UMImage(this, R.drawable.icon_common_logo));
        mController.setShareMedia(qqShareContent);

        // 朋友圈分享
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(titleName);
        circleMedia.setTargetUrl(shareUrl);

        circleMedia.setShareImage(new UMImage(this, R.drawable.icon_common_logo));
        circleMedia.setShareContent(content);// 内容
        mController.setShareMedia(circleMedia);

        // 微信 好友
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(titleName);// 标题
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareImage(new UMImage(this, R.drawable.icon_common_logo));
        mController.setShareMedia(weixinContent);
        mController.getConfig().closeToast();

    }


    /**
     * Single slot shared by the progress and network alert dialogs. showProgress dismisses the
     * current one before replacing it, and hideProgress dismisses it but keeps the reference.
     */
    private MyBaseDialog progress = null;

    /**
     * 显示progress
     *
     * @param progState
     */
    public void showProgress(String progState) {
        // BadTokenException, thrown when the window cannot be added (for example after the
        // activity has finished), is swallowed, so the call then shows nothing.
        try {
            if (progress != null) {
                progress.dismiss();
            }
            progress = new MyBaseDialog(mContext, R.style.Theme_Transparent,
                    "dlgProgress", progState);
            progress.show();

        } catch (WindowManager.BadTokenException e) {
        }
    }


    /**
     * 显示progress
     *
     * @param progState
     */
    protected void showProgress(Context context, String progState) {
        // Same as the one-argument form, but with a caller-chosen context, which must belong to a
        // live activity window.
        try {
            if (progress != null) {
                progress.dismiss();
            }
            progress = new MyBaseDialog(context, R.style.Theme_Transparent,
                    "dlgProgress", progState);
            progress.show();
        } catch (WindowManager.BadTokenException e) {
        }
    }


    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();

        }

    }


    /**
     * 显示网络错误对话
     */
    protected void showNetDialog(Context mContent, String content) {

        try {
            // Replaces progress with an alert whose button calls hideProgress, which closes this
            // alert through the same field.
            progress = new MyBaseDialog(mContent, R.style.Theme_Transparent, "dlgAlert", "",
                    content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideProgress();
                }
            });
            progress.show();
        } catch (WindowManager.BadTokenException e) {
        }

    }

    /**
     * 获取状态栏高度：
     *
     * @return
     */
    public int getStatusHeight() {
        //方法1：
        Rect rect = new Rect();
        // The height is first taken from the top of the visible frame, which stays 0 until the
        // window is laid out. In that case it falls back to the internal status_bar_height
        // dimension read by reflection.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusHeight = rect.top;
        if (statusHeight == 0) {
            // 方法2:
            Class<?> c = null;

            Object obj = null;
            Field field = null;
            int x = 0, sbar = 0;
            try {
                // Reads the resource id from the internal R.dimen class and resolves it through
                // this activity's resources into pixels. Any failure is printed and leaves 0, so
                // the method can return 0.
                c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                field = c.getField("status_bar_height");
                x = Integer.parseInt(field.get(obj).toString());
                sbar = this.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            statusHeight = sbar;
        }
        return statusHeight;
    }

    public interface CallBack {
        /**
         * Receives the non-empty comment text from PinglunDialog.
         */
        void call(String string);
    }

    /**
     * 点赞回调
     */
    public interface ZanCallback {
        /**
         * iszanCg is true only when the like request returns code 0.
         */
        void callback(boolean iszanCg);
    }

    /**
     * 举报回调
     */
    public interface JuBaoCallback {
        /**
         * isJubaoCg is true only when the report request returns code 0 in a successful HTTP
         * response.
         */
        void callback(boolean isJubaoCg);
    }

    /**
     * 收藏回调
     */
    public interface ShouCangback {
        /**
         * pesion is 0, 1 or 2, with the meanings set out at ShouCang.
         */
        void callback(int pesion);
    }
}
