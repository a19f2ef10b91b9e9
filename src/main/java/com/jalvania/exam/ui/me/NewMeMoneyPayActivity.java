package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;
import com.stub.billing.Billing;

/**
 * Pays for one product: extras btype, productId, producttitle and charge (all strings). Paid opens
 * PayResultActivity with title and charge and closes this screen; unpaid stays here with a message.
 */
public class NewMeMoneyPayActivity extends UnTintBaseActivity {

    private String productId;
    private String producttitle;
    private String charge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_me_money_pay);
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        producttitle = intent.getStringExtra("producttitle");
        charge = intent.getStringExtra("charge");
        ((TextView) findViewById(R.id.tv_producttitle)).setText(producttitle);
        ((TextView) findViewById(R.id.tv_charge)).setText("￥" + (charge == null ? "" : charge));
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

    private void pay() {
        Billing.pay(this, productId, charge, new Billing.Callback() {
            @Override
            public void onResult(boolean paid) {
                if (!paid) {
                    Toast.makeText(mContext, "支付未完成", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, PayResultActivity.class);
                intent.putExtra("title", producttitle);
                intent.putExtra("charge", charge);
                startActivity(intent);
                finish();
            }
        });
    }
}
