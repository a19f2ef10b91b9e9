/*
 * Fills a ListView of consultations from one uncached GET and places the appointment fragment in
 * the container below it. The reply's code picks one of three outcomes: 0 builds the rows, 99
 * opens the login screen, and anything else shows the backend's message. Until rows arrive,
 * including after any failure, the list shows its empty view.
 */
package com.jalvania.exam.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.MyAppointExpertFragment;
import com.jalvania.exam.ui.expert.StampToDate;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "我的咨询", opened from the me page's consultation entry: the user's consultations with experts
 * (MAIN_EXPERT_USERCONSULT: callbacks and calls, newest first) and, below them, the booked
 * appointments (MyAppointExpertFragment, where they can be deleted). Back closes it.
 */
public class NewMyConsultActivity extends UnTintBaseActivity {

    /**
     * Lets other screens open this one with only a Context.
     */
    public static void actionStart(Context mContext) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, NewMyConsultActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_consult);
        findViewById(R.id.settingBackIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView consults = (ListView) findViewById(R.id.consult_list);
        // ListView shows this view while it has no adapter or an empty one, so it stays up after a
        // failed, refused or empty reply.
        consults.setEmptyView(findViewById(R.id.consult_empty));
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would put a second copy into the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyAppointExpertFragment()).commit();
        }
        RequestParams params = new RequestParams();
        // This endpoint takes the user as id, not the uid used by the payment requests.
        params.addQueryStringParameter("id", SharpUtils.getUserId(this));
        params.addQueryStringParameter("key", SharpUtils.getUserKey(this));
        HttpUtils http = new HttpUtils();
        // An expiry of 0 means every opening fetches fresh data instead of reusing a cached reply.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, NetConfig.MAIN_EXPERT_USERCONSULT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    int code = jo.getInt("code");
                    if (code == 0) {
                        JSONArray data = jo.getJSONArray("data");
                        List<Map<String, String>> rows = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject c = data.getJSONObject(i);
                            Map<String, String> row = new HashMap<>();
                            // Expert name, two spaces, then the kind: type "1" gives 电话回拨 and any
                            // other value 网络通话. For example, ename A with type "1" gives "A
                            // 电话回拨".
                            row.put("title", c.getString("ename") + "  " + ("1".equals(c.getString("type")) ? "电话回拨" : "网络通话"));
                            row.put("time", StampToDate.getConsult1Date(c.getString("createtime")));
                            // Rows keep the order of the reply; nothing is sorted here.
                            rows.add(row);
                        }
                        // A new SimpleAdapter on the platform's two-line item maps title to text1
                        // and time to text2.
                        consults.setAdapter(new SimpleAdapter(NewMyConsultActivity.this, rows,
                                android.R.layout.simple_list_item_2, new String[]{"title", "time"},
                                new int[]{android.R.id.text1, android.R.id.text2}));
                    } else if (code == 99) {
                        // Opens the login screen on top and leaves this screen open beneath it.
                        startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                    } else {
                        // Shows the backend's msg text; if msg is missing, getString throws and
                        // the error is only logged.
                        ToastUtils.shortshow(getApplicationContext(), jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    // One bad row, or a reply that is not JSON, drops the whole list, and the
                    // empty view remains.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortshow(getApplicationContext(), "无网络");
            }
        });
    }
}
