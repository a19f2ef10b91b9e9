/*
 * Shows a list of hot search words and lets the user type a keyword to open the search result
 * screen. On creation it reads the session token, binds the views and list adapter, shows a
 * progress dialog and hands hotWordsRunnable to RequestManager; tapping the refresh area hands
 * over refreshRunnable instead. The two parse methods turn a JSON reply into a Message for
 * handler: code 0 with a data array carries a list of strings, code 1 carries msg as WHAT_ERROR
 * and code 2 carries msg as WHAT_FAILURE. onDestroy removes pending messages of all four kinds and
 * asks RequestManager to remove both runnables.
 */
package com.jalvania.exam.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.ui.topic.adapter.HotWordAdapter;
import com.jalvania.exam.utils.NetworkUtils;

import request.RequestManager;
import session.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 搜索热词
 */
public class SearchHotActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImage;
    private ImageView searchImage;
    private EditText searchEdit;
    private ListView hotListView;
    private RelativeLayout refreshLayout;
    private ImageView deleteImage;
    private RelativeLayout backLayout;
    private RelativeLayout searchLayout;

    /**
     * Message.what values: WHAT_DATA carries the list from parseHotResponse, WHAT_HOT_DATA the
     * phrases from parseSearchResponse, WHAT_ERROR a reply with code 1 and WHAT_FAILURE a reply
     * with code 2; onDestroy removes messages by these values.
     */
    private int WHAT_DATA = 1;
    private int WHAT_ERROR = 2;
    private int WHAT_FAILURE = 3;
    private int WHAT_HOT_DATA = 4;

    /**
     * HotWordAdapter is built over this same list object in initList, so the field must be created
     * before initList runs.
     */
    List<String> hotWords;
    HotWordAdapter hotAdapter;

    /**
     * Both runnables are kept as fields so that the same instances passed to execute can be handed
     * to RequestManager.remove in onDestroy.
     */
    private Runnable hotWordsRunnable = new HotWordsTask(this);

    private Runnable refreshRunnable = new RefreshTask(this);

    /**
     * Receives every message sent by the two parse methods.
     */
    private Handler handler = new ResponseHandler(this);
    String sessionToken;
    private Map<String, String> params;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_searchhot_ui);
        // Created before initList because the adapter takes this list.
        hotWords = new ArrayList<String>();

        sessionToken = UserSession.getSessionToken(SearchHotActivity.this);
        initViews();
        initList();

        // The progress dialog is shown before the request is queued.
        showProgress("请稍后！");
        RequestManager.getInstance().execute(hotWordsRunnable);
    }


    private void initViews() {
        backImage = (ImageView) findViewById(R.id.back_image);
        searchImage = (ImageView) findViewById(R.id.search_image);
        searchEdit = (EditText) findViewById(R.id.search_edit_id);
        hotListView = (ListView) findViewById(R.id.search_list_content);
        refreshLayout = (RelativeLayout) findViewById(R.id.search_refresh_re);
        deleteImage = (ImageView) findViewById(R.id.delete_seacher_ci);

        backLayout = (RelativeLayout) findViewById(R.id.back_image_re);
        searchLayout = (RelativeLayout) findViewById(R.id.search_image_re);

        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
    }

    private void initList() {

        backLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        hotAdapter = new HotWordAdapter(this, hotWords);
        hotListView.setAdapter(hotAdapter);
        hotListView.setOnItemClickListener(new HotItemClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // The transition is set after super.onBackPressed so that it applies to the exit that call
        // starts.
        super.onBackPressed();
        // 设置activity退出的时候动画
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    public static void launch(Activity activity) {
        // Explicit intent with no extras.
        Intent intent = new Intent();
        intent.setClass(activity, SearchHotActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing queued messages keeps none of them from reaching this activity after it is
        // destroyed.
        handler.removeMessages(WHAT_ERROR);
        handler.removeMessages(WHAT_FAILURE);
        handler.removeMessages(WHAT_DATA);
        handler.removeMessages(WHAT_HOT_DATA);
        RequestManager.getInstance().remove(hotWordsRunnable);
        RequestManager.getInstance().remove(refreshRunnable);
    }


    /**
     * Example: {"code":0,"data":["a","b"]} sends WHAT_DATA with the list ["a","b"]. The local
     * hotWords shadows the field, so the field is not changed here. A reply without code, with
     * another code, or missing data or msg sends nothing, and a JSONException is printed before
     * any message is sent.
     */
    private void parseHotResponse(JSONObject jsonObject) {

        try {
            if (jsonObject.has("code")) {
                switch (jsonObject.getInt("code")) {
                    case 0:
                        if (jsonObject.has("data")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            List<String> hotWords = new ArrayList<String>();
                            for (int i = 0; i < data.length(); i++) {
                                hotWords.add(data.getString(i));
                            }
                            Message message = Message.obtain();
                            message.obj = hotWords;
                            message.what = WHAT_DATA;
                            handler.sendMessage(message);
                        }
                        break;
                    case 1:
                        if (jsonObject.has("msg")) {
                            Message message = Message.obtain();
                            message.obj = jsonObject.getString("msg");
                            message.what = WHAT_ERROR;
                            handler.sendMessage(message);
                        }
                        break;
                    case 2:
                        if (jsonObject.has("msg")) {
                            Message message = Message.obtain();
                            message.obj = jsonObject.getString("msg");
                            message.what = WHAT_FAILURE;
                            handler.sendMessage(message);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike parseHotResponse, each item is also appended to the hotWords field, and the message
     * carries the item wrapped in a phrase. Example: data ["a"] adds "a" to hotWords and sends
     * WHAT_HOT_DATA with ["孩子a怎么办"]. The other codes are handled as in parseHotResponse.
     */
    private void parseSearchResponse(JSONObject jsonObject) {
        try {
            if (jsonObject.has("code")) {
                switch (jsonObject.getInt("code")) {
                    case 0:
                        if (jsonObject.has("data")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            List<String> hotSearchs = new ArrayList<String>();
                            for (int i = 0; i < data.length(); i++) {
                                hotWords.add(data.getString(i));
                                hotSearchs.add("孩子" + data.getString(i) + "怎么办");
                            }
                            Message message = Message.obtain();
                            message.obj = hotSearchs;
                            message.what = WHAT_HOT_DATA;
                            handler.sendMessage(message);
                        }
                        break;
                    case 1:
                        if (jsonObject.has("msg")) {
                            Message message = Message.obtain();
                            message.obj = jsonObject.getString("msg");
                            message.what = WHAT_ERROR;
                            handler.sendMessage(message);
                        }
                        break;
                    case 2:
                        if (jsonObject.has("msg")) {
                            Message message = Message.obtain();
                            message.obj = jsonObject.getString("msg");
                            message.what = WHAT_FAILURE;
                            handler.sendMessage(message);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 提交搜索
     */
    private void submitSearch() {

        // The text is trimmed before it is checked and sent, so "  abc " opens the result screen
        // with keyword "abc", and whitespace-only input shows the toast.
        if (searchEdit.getText().toString().trim() != null
                && !searchEdit.getText().toString().trim().equals("")) {
            Bundle bundle=new Bundle();

            bundle.putString("keyword",searchEdit.getText().toString().trim());
            SearchHotResultActivity.launch(SearchHotActivity.this,bundle);
            // 设置activity切换的时候动画
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            Toast.makeText(SearchHotActivity.this, "搜索的关键字不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id for the four click listeners set in initList.
        switch (v.getId()) {
            case R.id.back_image_re:
                SearchHotActivity.this.finish();
                // 设置activity退出的时候动画
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.search_image_re:  //搜索
                // When offline, the tap does nothing here.
                if (!NetworkUtils.isOffline()) {
                    submitSearch();
                }
                break;
            case R.id.delete_seacher_ci:    //删除搜索
                searchEdit.setText("");
                // Clears the text and restores the hint from resources.
                searchEdit.setHint(getResources().getString(R.string.search_edit_hitt));
                break;
            case R.id.search_refresh_re:    //刷新
                if (!NetworkUtils.isOffline()) {
                    // Shows the progress dialog and queues refreshRunnable, but only when online.
                    showProgress("加载中...");
                    RequestManager.getInstance().execute(refreshRunnable);
                }
                break;
        }

    }

}
