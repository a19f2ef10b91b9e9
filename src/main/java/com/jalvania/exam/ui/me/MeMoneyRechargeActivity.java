/*
 * Shows the balance passed in as moneyhome and lets the user pay one of the amounts offered by the
 * radio buttons. The checked button's tag is sent to Billing.pay as a balance product, and the
 * callback either closes the screen after a success message or stays with a "not completed"
 * message.
 */
package com.jalvania.exam.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.jalvania.exam.UnTintBaseActivity;
import com.stub.billing.Billing;

/**
 * "充值": shows the balance passed in the extra moneyhome, and pays the chosen amount as a balance
 * product (ProductType.PRODUCT_BALANCE). Paid closes the screen; unpaid stays with a message.
 */
public class MeMoneyRechargeActivity extends UnTintBaseActivity {

    private RadioGroup amounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_money_recharge);
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing key leave the label reading "余额￥" with nothing after it.
        String moneyhome = bundle == null ? null : bundle.getString("moneyhome");
        ((TextView) findViewById(R.id.tv_yue)).setText("余额￥" + (moneyhome == null ? "" : moneyhome));
        amounts = (RadioGroup) findViewById(R.id.rg_money);
        findViewById(R.id.settingBackIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    private void recharge() {
        // Each radio button carries its amount as a String tag in the layout. The amount sent is
        // whatever tag the checked button holds.
        String amount = (String) findViewById(amounts.getCheckedRadioButtonId()).getTag();
        Billing.pay(this, ProductType.PRODUCT_BALANCE, amount, new Billing.Callback() {
            @Override
            public void onResult(boolean paid) {
                // On an unpaid result the screen stays open, so the user can pick again.
                if (!paid) {
                    Toast.makeText(mContext, "支付未完成", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(mContext, "充值成功", Toast.LENGTH_SHORT).show();
                // Closing returns to MeMoneyActivity, whose onResume fetches the new balance.
                finish();
            }
        });
    }
}
