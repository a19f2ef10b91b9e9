/*
 * Shows the signed-in user's score. On every resume it reads the stored user id and key, sends
 * them as a GET query to the page endpoint, and writes the score with a "分" suffix into the
 * TextView when the JSON "code" is 0. Tapping the top layout closes the screen. initData has to
 * run in onCreate before onResume, because it creates the HttpUtils that onResume uses.
 */
package com.jalvania.exam.ui.me;

import com.jalvania.exam.ActivityCollector;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.UserPage;
import com.jalvania.exam.model.UserPagebase;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends BaseActivity {
    private RelativeLayout llIntegral;
    private TextView tvIntegral;
    private HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        ActivityCollector.addActivity(this);
        initData();
    }

    public void initData() {
       llIntegral = (RelativeLayout) findViewById(R.id.ll_integral);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        llIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
       httpUtils = new HttpUtils();
       // A cache expiry of 0 means each resume fetches a fresh score instead of reusing an earlier
       // GET response.
       httpUtils.configCurrentHttpCacheExpiry(0);
    }


    @Override
    protected void onResume() {
        super.onResume();

        String id = SharpUtils.getUserId(getApplicationContext());
        String key = SharpUtils.getUserKey(getApplicationContext());
        // The query string is glued straight onto NetConfig.PAGE, so that constant must already
        // end where the query begins. The id and key go in as stored, with no encoding.
        String params = "id=" + id + "&key=" + key;
        String url = NetConfig.PAGE + params;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject j = new JSONObject(responseInfo.result);
                    // The body is first read as a plain JSONObject only to check "code". Any
                    // non-zero code leaves the text as it was, and a malformed body only logs the
                    // JSONException.
                    if (j.getInt("code") == 0) {
                        Gson gson = new Gson();
                        UserPagebase userPage = gson.fromJson(responseInfo.result, UserPagebase.class);
                        UserPage userPage1 = userPage.getData();
                        // For example, a score of 120 is shown as "120分".
                        tvIntegral.setText(userPage1.getSore()+"分");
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
}
