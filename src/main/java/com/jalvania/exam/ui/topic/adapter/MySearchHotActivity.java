/*
 * Shows a search screen with a hot-keyword tag cloud, a typed-keyword box and a list of past
 * searches kept in the "history" preferences as one '#'-joined string. onCreate reads that string
 * into the history list and starts the first hot-keyword load on the shared thread pool. Worker
 * runnables fetch JSON, and the two parse methods turn it into Messages for mHandler, which hides
 * the progress dialog and adds one clickable TextView per keyword on the main thread. Tapping a
 * tag, a history row or the search action saves the keyword to history, refreshes the list and
 * opens SearchHotResultActivity with it under "keyword".
 */
package com.jalvania.exam.ui.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.net.NetConnection;
import com.jalvania.exam.net.ThreadPoolWrap;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyWrapView;
import com.jalvania.exam.ui.topic.SearchHotResultActivity;
import com.jalvania.exam.utils.DensityUtil;
import com.jalvania.exam.utils.MyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面,热门搜索
 */
public class MySearchHotActivity extends BaseActivity  implements View.OnClickListener{
    private MyWrapView wordWrapView;
    private EditText serch_edit;
    private RelativeLayout back_image_re,search_image_re;
    private LinearLayout search_refresh_re;
    private TextView delatehistory_tv;
    private SharedPreferences sp;
    private ListView lv;
    /**
     * Shows the split history string, so row positions match the indexes of history.split("#")
     * used by the item click listener.
     */
    private HistoryAdapter mHistoryAdapter;
    /**
     * Holds the last hot keywords: the first load appends to it from the worker thread, and each
     * refresh replaces it with the list taken from the message.
     */
    private List<String> dataHot;
    private RotateAnimation animation;
    /**
     * The four message codes 1 to 4 are also written as literal case labels in mHandler, so
     * changing a value here needs the matching case changed too.
     */
    private int data_success=1;
    private int data_error=2;
    private int data_no=3;
    private int data_success_fir=4;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shequ_searchhot_ui);
        sp = getSharedPreferences("history", Context.MODE_PRIVATE);
        dataHot=new ArrayList<>();
        uid= SharpUtils.getUserId(this);
        initView();
        // With nothing stored, the placeholder text becomes a single row; a stored "b#a#" splits
        // into ["b","a"] because String.split drops the trailing empty string.
        String history = sp.getString("history", "暂无搜索记录……");
        String[] hisArrays = history.trim().split("#");
        mHistoryAdapter = new HistoryAdapter(this, hisArrays, lv);
        lv.setAdapter(mHistoryAdapter);
        initEvent();
        if (NetConnection.isConnection(this)){
            showProgress("请稍后！");
            // The progress dialog shown here is hidden by the first message mHandler handles,
            // whatever its code.
            ThreadPoolWrap.getThreadPool().executeTask(gethotsearchRunableFirst);
        }else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        lv = (ListView) findViewById(R.id.lv_history);
        lv.setVerticalScrollBarEnabled(false);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null value means nothing was ever saved, so a tap on the placeholder row does
                // nothing.
                String history = sp.getString("history", null);
                if (history == null) {
                    return;
                }
                Bundle mBundle=new Bundle();
                // Index by position works only while the adapter was built from the same stored
                // string; each save refreshes the adapter with a new split.
                mBundle.putString("keyword",history.split("#")[position]);
                //搜索最新话题
                SearchHotResultActivity.goToNextUI(MySearchHotActivity.this,mBundle);
                overridePendingTransition(R.anim.in_from_right,R.anim.out_from_left);
            }
        });
        wordWrapView = (MyWrapView) findViewById(R.id.view_wordwrap);
        serch_edit= (EditText)findViewById(R.id.search_edit_id);
        search_refresh_re= (LinearLayout) findViewById(R.id.search_refresh_re);
        back_image_re= (RelativeLayout) findViewById(R.id.back_image_re);
        search_image_re= (RelativeLayout) findViewById(R.id.search_image_re);
        delatehistory_tv= (TextView) findViewById(R.id.delatehistory_tv);
    }

    private void initEvent(){
        delatehistory_tv.setOnClickListener(this);
        back_image_re.setOnClickListener(this);
        search_image_re.setOnClickListener(this);
        search_refresh_re.setOnClickListener(this);
        // refresh_iv is looked up here rather than in initView, before any click can reach the
        // refresh branch of onClick.
        refresh_iv= (ImageView) findViewById(R.id.refresh_iv);
        //回车搜索
        serch_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchNoHot();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    /**
     * 第一次热门搜索
     */
    private Runnable gethotsearchRunableFirst=new Runnable() {

        @Override
        public void run() {
            try {
                if (NetConnection.isConnection(MySearchHotActivity.this)){
                    // Sends no query values, unlike the refresh runnable; the result goes to
                    // gethotsearcherParseJson, which reports it with data_success_fir.
                    JSONObject mJsonObject= HttpUtil.getJSONByGet(NetConfig.TOPIC_SEARCHER_HOT,null,0);
                    gethotsearcherParseJson(mJsonObject);
                }
            } catch (Exception e) {
                // Any failure is logged and reported to mHandler so the progress dialog is hidden.
                e.printStackTrace();
                mHandler.obtainMessage(data_error, "请检查网络连接").sendToTarget();
            }
        }
    };
    /**
     * 刷新热门搜索
     */
    private Runnable gethotsearchRunableRefresh=new Runnable() {

        @Override
        public void run() {
            try {
                if (NetConnection.isConnection(MySearchHotActivity.this)){
                    Bundle getParams=new Bundle();
                    // Sends num=8, rand=1, the user id read in onCreate and utype=1 with the same
                    // hot-search address used by the first load.
                    getParams.putString("num", String.valueOf(8));
                    getParams.putString("rand", String.valueOf(1));
                    getParams.putString("uid",uid );
                    getParams.putString("utype",String.valueOf(1));
                    JSONObject mJsonObject= HttpUtil.getJSONByGet(NetConfig.TOPIC_SEARCHER_HOT,getParams,0);
                    // A null reply makes parseJson throw NullPointerException, which is not a
                    // JSONException, so it reaches the catch below and posts data_error.
                    parseJson(mJsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.obtainMessage(data_error, "请检查网络连接").sendToTarget();
            }
        }
    };

    /**
     * Static launcher that starts this screen from the given activity with no extras.
     */
    public  static  void  acrionStart(Activity  activity){
        Intent  intent=new Intent();
        intent.setClass(activity,MySearchHotActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages of all four codes so handleMessage does not touch views after the
        // activity is gone; removeTask is then called for both worker runnables.
        mHandler.removeMessages(data_error);
        mHandler.removeMessages(data_no);
        mHandler.removeMessages(data_success);
        mHandler.removeMessages(data_success_fir);
        ThreadPoolWrap.getThreadPool().removeTask(gethotsearchRunableFirst);
        ThreadPoolWrap.getThreadPool().removeTask(gethotsearchRunableRefresh);
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message, success or failure, hides the progress dialog first.
            hideProgress();
            switch (msg.what) {
                case 1:
                    dataHot.clear();
                    // The list replaces dataHot here, so the list built on the worker thread
                    // becomes the field's value.
                    dataHot= (List<String>) msg.obj;
                    for (int i=0;i<dataHot.size();i++){
                        final TextView textview = new TextView(getApplication());
                        textview.setText(dataHot.get(i));
                        // Converts 48 px to dp with DensityUtil and passes that number as the text
                        // size.
                        textview.setTextSize(DensityUtil.px2dip(getApplication(),48));
                        textview.setBackgroundResource(R.drawable.shape_search);
                        textview.setTextColor(getResources().getColor(R.color.common_green));
                        textview.setClickable(true);
                        textview.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Bundle mBundle=new Bundle();
                                mBundle.putString("keyword",textview.getText()+"");
                                //搜索最新话题
                                saveHistory(textview.getText()+"");
                                // saveHistory has just committed a value, so the read here is not
                                // null and the split gives the new newest-first rows.
                                mHistoryAdapter.refreshDatas(sp.getString("history", null).split("#"));
                                SearchHotResultActivity.goToNextUI(MySearchHotActivity.this,mBundle);
                                overridePendingTransition(R.anim.in_from_right,R.anim.out_from_left);
                            }
                        });
                        wordWrapView.addView(textview);
                        // Makes the refresh button clickable again once at least one keyword
                        // arrives; with an empty list this line is not reached.
                        search_refresh_re.setClickable(true);
                    }
                    break;
                case 2:
                    // For code 2 the parsers send the server's msg text, and it is shown as a
                    // toast.
                    String msgString= (String) msg.obj;
                    Toast.makeText(MySearchHotActivity.this, msgString, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Code 3 shows fixed text; the msg text the parsers attach is not read.
                    Toast.makeText(MySearchHotActivity.this, "搜索没有相关数据,请试试其他的关键字", Toast.LENGTH_SHORT).show();
                    break;
                // Tags are appended to wordWrapView without clearing it; the refresh click clears
                // it before loading.
                case 4://第一次热门搜索
                    List<String> datas= (List<String>) msg.obj;
                    for (int i=0;i<datas.size();i++){
                        final TextView textview = new TextView(getApplication());
                        textview.setText(datas.get(i));
                        textview.setTextSize(DensityUtil.px2dip(getApplication(), 48));
                        textview.setBackgroundResource(R.drawable.shape_search);
                        textview.setTextColor(getResources().getColor(R.color.common_green));
                        textview.setClickable(true);
                        textview.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("keyword", textview.getText() + "");
                                //搜索最新话题
                                saveHistory(textview.getText() + "");
                                mHistoryAdapter.refreshDatas(sp.getString("history", null).split("#"));
                                SearchHotResultActivity.goToNextUI(MySearchHotActivity.this, mBundle);
                                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                            }
                        });
                        wordWrapView.addView(textview);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 解析json
     */
    private void parseJson(JSONObject mJsonObject){
        try {
            // Dispatch on the server code: 0 sends the keyword list, 1 and 2 forward the msg text,
            // and any other code, or a missing "code", "data" or "msg" key, sends no message.
            if (mJsonObject.has("code")){
                int data=mJsonObject.getInt("code");
                switch (data) {
                    case 0:
                        if (mJsonObject.has("data")){
                            JSONArray mJsonArray=mJsonObject.getJSONArray("data");
                            List<String> datas=new ArrayList<String>();
                            for (int i=0;i<mJsonArray.length();i++){
                                // getString turns each array element into text, so numbers in the
                                // array become their string form.
                                datas.add(mJsonArray.getString(i));
                            }
                            Message message=Message.obtain();
                            message.obj=datas;
                            message.what=data_success;
                            mHandler.sendMessage(message);
                        }
                        break;
                    case 1:
                        if (mJsonObject.has("msg")){
                            Message message=Message.obtain();
                            message.obj=mJsonObject.getString("msg");
                            message.what=data_error;
                            mHandler.sendMessage(message);
                        }
                        break;
                    case 2:
                        if (mJsonObject.has("msg")){
                            Message message=Message.obtain();
                            message.obj=mJsonObject.getString("msg");
                            message.what=data_no;
                            mHandler.sendMessage(message);
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            // A malformed field is only printed; no message reaches mHandler from this path.
            e.printStackTrace();
        }
    }

    /**
     * 获取最hot话题解析
     *
     * @param mJsonObject
     */
    private void gethotsearcherParseJson(JSONObject mJsonObject) {
        try {
            if (mJsonObject.has("code")){
                int data=mJsonObject.getInt("code");
                switch (data) {
                    case 0:
                        if (mJsonObject.has("data")){
                            JSONArray mJsonArray=mJsonObject.getJSONArray("data");
                            List<String> datas=new ArrayList<String>();
                            for (int i=0;i<mJsonArray.length();i++){
                                dataHot.add(mJsonArray.getString(i));
                                datas.add(mJsonArray.getString(i));
                            }
                            Message message=Message.obtain();
                            message.obj=datas;
                            message.what=data_success_fir;
                            mHandler.sendMessage(message);
                        }
                        break;
                    case 1:
                        if (mJsonObject.has("msg")){
                            Message message=Message.obtain();
                            message.obj=mJsonObject.getString("msg");
                            message.what=data_error;
                            mHandler.sendMessage(message);
                        }
                        break;
                    case 2:
                        if (mJsonObject.has("msg")){
                            Message message=Message.obtain();
                            message.obj=mJsonObject.getString("msg");
                            message.what=data_no;
                            mHandler.sendMessage(message);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 搜索不是热门的话题
     */
    private void searchNoHot(){
        // The trimmed text is never null, so the empty-string test is what rejects blank or
        // space-only input.
        if (serch_edit.getText().toString().trim()==null
                ||serch_edit.getText().toString().trim().equals("")){
            Toast.makeText(this, "搜索的关键字不能为空", Toast.LENGTH_SHORT).show();
        }else{
            Bundle mBundle=new Bundle();
            mBundle.putString("keyword",serch_edit.getText().toString().trim());
            //搜索最新话题
            saveHistory(serch_edit.getText().toString().trim());
            mHistoryAdapter.refreshDatas(sp.getString("history", null).split("#"));
            SearchHotResultActivity.goToNextUI(MySearchHotActivity.this,mBundle);
            serch_edit.setText("");
            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        }
    }
    /**
     * Rotated during a refresh; assigned in initEvent.
     */
    private ImageView refresh_iv;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_re:
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
                break;
            case  R.id.search_image_re:
                // MyUtil.isFastClick() guards against repeated taps; when it returns true the
                // click is ignored.
                if (!MyUtil.isFastClick()) {
                    searchNoHot();
                }
                break;
            case R.id.search_refresh_re://刷新话题
                if (!MyUtil.isFastClick()) {
                    // Old tags are removed before the request so the reply's tags replace them
                    // instead of adding to them.
                    wordWrapView.removeAllViews();
                    if (animation == null) {
                        // Built once and reused: a full turn about the view's own centre lasting
                        // 400 ms.
                        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(400);
                    }
                    refresh_iv.startAnimation(animation);
                    showProgress(this, "加载中…");
                    ThreadPoolWrap.getThreadPool().executeTask(gethotsearchRunableRefresh);
                }
                break;
            case R.id.delatehistory_tv://删除历史记录
                if (sp.getString("history", null)!=null){
                    // clear() empties the whole "history" preferences file, not only the "history"
                    // key; refreshDatas(null) then empties the list.
                    sp.edit().clear().commit();
                    mHistoryAdapter.refreshDatas(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存搜索记录
     */
    private void  saveHistory(String field)
    {
        // Entries are stored newest first, each followed by '#': saving "a" then "b" gives "b#a#".
        // The duplicate check compares whole entries, so "ab" is still stored after "abc". An
        // entry holding '#' reads back as several entries.
        String history = sp.getString("history", null);
        if (history == null)// 首次存入
        {
            // commit() writes synchronously, so callers can read the new value right after this
            // returns.
            sp.edit().putString("history", field + "#").commit();

        } else if (!Arrays.asList(history.split("#")).contains(field))// 不是首次存入，但不重复
        {
            StringBuilder sb = new StringBuilder(history);
            sb.insert(0, field + "#");
            sp.edit().putString("history", sb.toString()).commit();
        }
    }
}
