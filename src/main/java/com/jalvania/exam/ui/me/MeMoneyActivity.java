/*
 * Shows the wallet balance and links to the recharge screen. Each onResume starts a worker thread
 * that requests MAIN_ME_MONEY with the user's id and key, parses {code, data:{money}}, and posts
 * the value back to the UI thread. There it fills the label and the balance field that the
 * recharge button passes on.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.MyUtil;

import org.json.JSONObject;

/**
 * "我的钱包": the balance from MAIN_ME_MONEY ({code, data:{money}}), asked for on every return to
 * the screen as the me page does. Back closes it; recharge opens MeMoneyRechargeActivity.
 */
public class MeMoneyActivity extends UnTintBaseActivity {

    private TextView money;
    /**
     * Null until a fetch succeeds; a recharge tap before then passes null as moneyhome, which the
     * recharge screen shows as an empty amount.
     */
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_money);
        money = (TextView) findViewById(R.id.tv_yue);
        findViewById(R.id.settingBackIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeMoneyRechargeActivity.class);
                intent.putExtra("moneyhome", balance);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every return to the screen, so the balance is fetched again after recharging.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on this worker thread, not the UI thread, and its reply string
                // is parsed here.
                String state = MyUtil.connServerForResult(NetConfig.MAIN_ME_MONEY + "?id="
                        + SharpUtils.getUserId(mContext) + "&key=" + SharpUtils.getUserKey(mContext));
                try {
                    JSONObject json = new JSONObject(state);
                    // Any code other than 0 leaves the old balance and label as they were. A
                    // malformed reply is caught below and has the same effect.
                    if (json.getInt("code") == 0) {
                        final String value = json.getJSONObject("data").getString("money");
                        // The view can only be touched on the UI thread. Setting balance there too
                        // means the recharge click handler reads it on the same thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                balance = value;
                                money.setText("￥" + value);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
