/*
 * Shows an article page in a WebView and keeps a local vote state plus vote and message counts,
 * all seeded from the launching intent. The page URL carries the article id with the stored user
 * id and key. Taps on the vote count or the vote icon both run vote(), which posts an up or down
 * vote and flips the local state and count only when the reply's code is 0. A comment entered in a
 * dialog is passed to the page through JavaScript, and the page reports success back through the
 * notifyApp bridge, which raises the message count.
 */
package com.jalvania.exam.ui.dingyue;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YiGouWenzhangH5Activity extends BaseActivity {

    @Bind(R.id.iv_zan)
    CheckBox ivZan;
    @Bind(R.id.iv_liuyan)
    CheckBox ivLiuyan;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.vote_num)
    TextView voteNum;
    @Bind(R.id.message_num)
    TextView messageNum;
    @Bind(R.id.action_topic_name)
    TextView actionTopicName;
    private HttpUtils httpUtils = new HttpUtils();
    private String H5url;
    private String id;
    /**
     * True while the user's vote counts as up; it starts from the intent's vote_id and changes
     * only after a successful vote reply.
     */
    private boolean isVote;
    /**
     * Set before a vote request is sent and cleared in both callbacks, so only one request is in
     * flight at a time.
     */
    private boolean voting;
    /**
     * Counts are kept as decimal strings and re-parsed with Integer.parseInt on every change.
     */
    private String vote_count;
    private String message_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenzhangh5);
        ButterKnife.bind(this);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Exposes this activity to page scripts under the name notifyApp; on API 17 and later,
        // only methods marked @JavascriptInterface, such as messageSuccess, are reachable.
        webView.addJavascriptInterface(this, "notifyApp");
        webView.setVerticalScrollBarEnabled(false);//不显示垂直滚动条
        webView.setWebChromeClient(new WebChromeClient());

        // An expiry of 0 keeps xUtils from answering requests out of its cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        String uid = SharpUtils.getUserId(getApplicationContext());
        String key = SharpUtils.getUserKey(getApplicationContext());
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        actionTopicName.setText(intent.getStringExtra("title"));
        vote_count = intent.getStringExtra("vote_count");
        // A missing or empty extra becomes "0", so the label shows zero and later parsing has a
        // number to work on.
        if (TextUtils.isEmpty(vote_count)) {
            vote_count = "0";
        }
        voteNum.setText(vote_count);

        message_num = intent.getStringExtra("message_count");
        if (TextUtils.isEmpty(message_num)) {
            message_num = "0";
        }
        messageNum.setText(message_num);

        String vote_id = intent.getStringExtra("vote_id");
        // A vote_id that is present and not the literal "none" marks an existing vote. For
        // example, null, "" or "none" all leave isVote false.
        if (!TextUtils.isEmpty(vote_id) && !"none".equals(vote_id)) {
            isVote = true;
            voteNum.setBackgroundResource(R.drawable.shape_btn);
        } else {
            voteNum.setBackgroundResource(R.drawable.shape_liuyan);
        }
        ivZan.setBackgroundResource(isVote ? R.drawable.icon_dadianzanon : R.drawable.icon_dadianzanoff);
        H5url = NetConfig.ARTICLE_DETAIL + "?id=" + id + "&uid=" + uid + "&key=" + key;
        webView.loadUrl(H5url);

        voteNum.setOnClickListener(v -> vote());
        ivZan.setOnClickListener(v -> vote());
        ivLiuyan.setOnClickListener(v -> pinglun(null));
    }

    public void vote() {
        if (TextUtils.isEmpty(SharpUtils.getUserId(this))) {
            showLoginDialog();
        } else if (!voting) {
            voting = true;
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", SharpUtils.getUserId(this));
            params.addBodyParameter("key", SharpUtils.getUserKey(this));
            params.addBodyParameter("article_id", id);
            // Asks for the opposite of the current state: "down" when already voted, "up"
            // otherwise.
            params.addBodyParameter("vote", isVote ? "down" : "up");

            httpUtils.send(HttpRequest.HttpMethod.POST, NetConfig.ARTICLE_VOTE, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    voting = false;
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        int code = jsonObject.optInt("code");
                        // Example: with vote_count "5" and isVote false, a code-0 reply shows the
                        // on icon, sets the count to "6" and then makes isVote true.
                        if (code == 0) {
                            if (isVote) {
                                ivZan.setBackgroundResource(R.drawable.icon_dadianzanoff);
                                voteNum.setBackgroundResource(R.drawable.shape_liuyan);
                                vote_count = String.valueOf((Integer.parseInt(vote_count) - 1));
                            } else {
                                ivZan.setBackgroundResource(R.drawable.icon_dadianzanon);
                                voteNum.setBackgroundResource(R.drawable.shape_btn);
                                vote_count = String.valueOf((Integer.parseInt(vote_count) + 1));
                            }
                            voteNum.setText(vote_count);
                            // Flipped after the branch above, which has to read the old state.
                            isVote = !isVote;
                        }
                        // The server's msg is toasted whatever the code, so a rejected vote still
                        // shows its message.
                        ToastUtils.shortshow(getApplicationContext(), jsonObject.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A transport failure only releases the guard; the icon, count and state stay
                    // as they were, and no message is shown.
                    voting = false;
                }
            });
        }
    }

    public void pinglun(View view) {
        // The entered text reaches the page only through this callback. JSONObject.quote turns it
        // into a quoted, escaped literal for the page's postMessage function.
        PinglunDialog(new CallBack() {
            @Override
            public void call(String content) {
                // pass the comment as an escaped string literal
                webView.loadUrl("javascript: postMessage(" + JSONObject.quote(content) + ")");
            }
        });

    }

    /**
     * Page scripts call this on a WebView background thread, so the count update is posted to the
     * UI thread.
     */
    @JavascriptInterface
    public void messageSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adds one to the shown count, for example "3" becomes "4".
                YiGouWenzhangH5Activity.this.message_num = String.valueOf((Integer.parseInt(YiGouWenzhangH5Activity.this.message_num) + 1));
                messageNum.setText(message_num);
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler; it only finishes the activity.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is emptied and destroyed after the activity's own teardown, so it must not
        // be used after this point.
        webView.removeAllViews();
        webView.destroy();
    }
}
