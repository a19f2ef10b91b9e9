/*
 * Runs the payment as a chain of backend calls through the private send helper, where each stage
 * is a Next that runs only on a code-0 reply. pay starts the chain with the order request, and its
 * reply leads either to the balance request or to payByProvider. Both paths end in the shared paid
 * callback. The product fields are set from the extras, may be replaced by the detail reply, and
 * are read again by paid when it builds the result intent.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.utils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.stub.billing.Billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays for one product: extras btype, productId, producttitle and charge (all strings; without a
 * title or charge, both are loaded for productId from PRODUCTDETAIL). The pay
 * button asks the backend for the order of the product (GetOrderId) and pays it the chosen way
 * (the tag of the checked button: "2" balance, "0" Alipay, "1" WeChat): by balance through the
 * backend (PaymentByBalance, whose refusal HttpUtils shows), or through the provider (the billing
 * stand-in), whose paid answer the backend is told (PAYDONECHECK). Paid opens PayResultActivity
 * with the product and closes this screen; unpaid stays here with a message.
 */
public class NewMeMoneyPayActivity extends UnTintBaseActivity {

    /**
     * Only forwarded as the btype body parameter of the order request; nothing else reads it.
     */
    private String btype;
    private String productId;
    private String producttitle;
    /**
     * Only displayed and forwarded to the result screen; the provider is paid the charge named in
     * the order reply, not this value.
     */
    private String charge;
    private RadioGroup payTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_me_money_pay);
        Intent intent = getIntent();
        btype = intent.getStringExtra("btype");
        productId = intent.getStringExtra("productId");
        producttitle = intent.getStringExtra("producttitle");
        charge = intent.getStringExtra("charge");
        // Shows the extras at once, so a title and price handed in appear without waiting; a null
        // charge shows just the currency sign.
        showProduct();
        // The detail request fires when either text is empty, even if the other was given, and the
        // reply overwrites both. With a null productId nothing is fetched.
        if (productId != null && (TextUtils.isEmpty(producttitle) || TextUtils.isEmpty(charge))) {
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("uid", SharpUtils.getUserId(mContext));
            params.addQueryStringParameter("key", SharpUtils.getUserKey(mContext));
            params.addQueryStringParameter("pid", productId);
            send(HttpRequest.HttpMethod.GET, NetConfig.PRODUCTDETAIL, params, new Next() {
                @Override
                public void run(JSONObject data) {
                    // optString yields "" for a missing key, so a reply without a title blanks the
                    // shown title rather than failing.
                    producttitle = data.optString("title");
                    charge = data.optString("charge");
                    showProduct();
                }
            });
        }
        payTypes = (RadioGroup) findViewById(R.id.rg_paytype);
        findViewById(R.id.settingBackIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void showProduct() {
        ((TextView) findViewById(R.id.tv_producttitle)).setText(producttitle);
        ((TextView) findViewById(R.id.tv_charge)).setText("￥" + (charge == null ? "" : charge));
    }

    private void pay() {
        // The method is read at tap time from the checked button's tag, so every radio button in
        // rg_paytype needs a String tag.
        final String paytype = (String) findViewById(payTypes.getCheckedRadioButtonId()).getTag();
        RequestParams params = user();
        params.addBodyParameter("btype", btype);
        params.addBodyParameter("pid", productId);
        params.addBodyParameter("paytype", paytype);
        send(HttpRequest.HttpMethod.POST, NetConfig.GetOrderId, params, new Next() {
            @Override
            public void run(JSONObject data) throws JSONException {
                RequestParams order = user();
                // If orderid is missing, getString throws; send catches the JSONException, so the
                // chain stops after only a log entry.
                order.addBodyParameter("orderid", data.getString("orderid"));
                // "2" settles entirely on the backend and goes straight to paid. Any other tag
                // goes to the provider with the order's charge.
                if ("2".equals(paytype)) {
                    send(HttpRequest.HttpMethod.POST, NetConfig.PaymentByBalance, order, paid);
                } else {
                    payByProvider(order, data.getString("charge"));
                }
            }
        });
    }

    private void payByProvider(final RequestParams order, String price) {
        Billing.pay(this, productId, price, new Billing.Callback() {
            @Override
            public void onResult(boolean paid) {
                // A failed or cancelled provider payment stops here, before the backend is told
                // anything.
                if (!paid) {
                    Toast.makeText(mContext, "支付未完成", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Qualified with the outer this because the callback's boolean parameter, also
                // named paid, hides the field.
                send(HttpRequest.HttpMethod.POST, NetConfig.PAYDONECHECK, order, NewMeMoneyPayActivity.this.paid);
            }
        });
    }

    /**
     * Reached only after a code-0 reply from PaymentByBalance or PAYDONECHECK. finish removes this
     * screen, so back from the result screen does not return here.
     */
    private final Next paid = new Next() {
        @Override
        public void run(JSONObject data) {
            Intent intent = new Intent(mContext, PayResultActivity.class);
            intent.putExtra("title", producttitle);
            intent.putExtra("charge", charge);
            intent.putExtra("productId", productId);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Puts uid and key in the body because the later requests are POSTs, whereas the detail
     * request in onCreate sends them in the query string.
     */
    private RequestParams user() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", SharpUtils.getUserId(mContext));
        params.addBodyParameter("key", SharpUtils.getUserKey(mContext));
        return params;
    }

    /** Sends through HttpUtils, which shows the backend's refusals; code 0 goes on with the data. */
    private void send(HttpRequest.HttpMethod method, String url, RequestParams params, final Next next) {
        new HttpUtils(this).send(method, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // A missing code reads as -1, so only an explicit 0 continues; any other code
                    // ends the chain silently here.
                    if (json.optInt("code", -1) == 0) {
                        next.run(json.optJSONObject("data"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing key read with getString in any stage, ends up
                    // here and is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure at any stage shows the same toast and ends the chain.
                Toast.makeText(mContext, "无网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lets each stage read with throwing getters such as getString, since send catches
     * JSONException around every stage.
     */
    private interface Next {
        void run(JSONObject data) throws JSONException;
    }
}
