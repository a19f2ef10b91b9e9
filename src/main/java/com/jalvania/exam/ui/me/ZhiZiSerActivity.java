/*
 * Shows a customer-service phone number and lets the user call it. initDate fetches the number
 * from NetConfig.SERVICE on a plain background thread, and parseJson pulls out the "data" field.
 * runOnUiThread then writes the number to tvNum and copies it into string, which the call button
 * reads. onClick finishes on the back area and otherwise dials string, showing a toast instead
 * when no number has arrived.
 */
package com.jalvania.exam.ui.me;

import com.jalvania.exam.ActivityCollector;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.utils.MyUtil;

import org.json.JSONObject;

public class ZhiZiSerActivity extends BaseActivity implements View.OnClickListener {

    private Button btnNum;
    private TextView tvNum;
    private String result;
    private String ss;
    private String string;
    private ImageView ivBack;

    private String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ActivityCollector.addActivity(this); // 将当前页面添加进集合，便于退出时统一关闭
        initDate();

        RelativeLayout settingBackIcon = (RelativeLayout) findViewById(R.id.settingBackIcon);
        settingBackIcon.setOnClickListener(this);
    }

    public void initDate() {
        btnNum = (Button) findViewById(R.id.btn_num);
        btnNum.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        ivBack = (ImageView) findViewById(R.id.iv_bac);

        new Thread() {
            public void run() {
                // This is a blocking network call, which is why it runs off the main thread; its
                // result passes through parseJson before any view is touched.
                result = MyUtil.connServerForResult(NetConfig.SERVICE);
                ss = parseJson(result);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // When parseJson returned null the TextView shows empty text, so string
                        // becomes an empty string and the call button shows a toast instead of
                        // dialing.
                        tvNum.setText(ss);
                        // 在主线程显示号码，并保存下来供拨号使用
                        string = tvNum.getText().toString();
                    }
                });
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingBackIcon:
                finish();
                break;
            case R.id.btn_num:
                if (TextUtils.isEmpty(string)) {
                    Toast.makeText(getApplicationContext(), "亲...无法拨打哦", Toast.LENGTH_LONG).show();
                    break;
                }
                Intent intent = new Intent();
                // ACTION_CALL places the call directly; without the CALL_PHONE permission it throws
                // a SecurityException, so the dialer opens instead. string stays null until the
                // fetch has finished.
                intent.setAction("android.intent.action.CALL");
                // 按 tel: 格式传入号码，调用拨打电话的服务
                intent.setData(Uri.parse("tel:" + string));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    // ACTION_DIAL only fills in the number in the dialer, reusing the same tel:
                    // URI.
                    startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                }
                break;
        }
    }

    // 传一个json字符串进去，返回其中的号码
    private String parseJson(String result) {
        // Returns null on every failure: an empty response (after posting a toast to the main
        // thread, since this runs on the fetch thread), a body that is not JSON, or one without a
        // "data" key, whose JSONException is caught below.
        String ss = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject js = new JSONObject(result);
                ss = js.getString("data");
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "亲...无法拨打哦", Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

}
