package com.jalvania.exam.ui.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.utils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Fail;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 pay for a product (the billing stand-in answers unpaid) and J31 balance and recharge. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void replyCode98OpensPayScreenWithProduct() {
        // an endpoint of this test only: the server asks for payment of product 7
        SERVER.handle("/app/test/paycheck", (p, s) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("btype", "2");
            data.put("pid", "7");
            data.put("title", "情绪测评");
            data.put("charge", "9.90");
            throw new Fail(98, "该测评需要购买", data);
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new HttpUtils(host).send(HttpRequest.HttpMethod.GET, NetConfig.BASE_API_URL + "/app/test/paycheck",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.go_login).performClick();

        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(NewMeMoneyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("btype"));
        assertEquals("7", pay.getStringExtra("productId"));
        assertEquals("情绪测评", pay.getStringExtra("producttitle"));
        assertEquals("9.90", pay.getStringExtra("charge"));
    }

    @Test
    public void payingAnswersUnpaidAndStays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMeMoneyPayActivity.class)
                .putExtra("btype", ProductType.PRODUCT_SUBJECT).putExtra("productId", "3")
                .putExtra("producttitle", "家庭教育专栏").putExtra("charge", "99");
        NewMeMoneyPayActivity pay = Robolectric.buildActivity(NewMeMoneyPayActivity.class, intent).setup().get();
        assertEquals("家庭教育专栏", ((TextView) pay.findViewById(R.id.tv_producttitle)).getText().toString());
        assertEquals("￥99", ((TextView) pay.findViewById(R.id.tv_charge)).getText().toString());

        pay.findViewById(R.id.bt_pay).performClick();
        assertTrue(TestServer.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void freshAccountHasZeroBalanceAndRechargeStaysUnpaid() {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("phone", "13900000031");
        account.put("password", "abc123");
        account.put("key", "fresh-key");
        SERVER.store().insert("accounts", account);
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("id", String.valueOf(account.get("id"))).putString("key", "fresh-key").commit();

        MeMoneyActivity wallet = Robolectric.buildActivity(MeMoneyActivity.class).setup().get();
        TextView balance = (TextView) wallet.findViewById(R.id.tv_yue);
        assertTrue(TestServer.waitFor(() -> balance.getText().length() > 0));
        assertEquals("￥0.00", balance.getText().toString());

        wallet.findViewById(R.id.bt_recharge).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MeMoneyRechargeActivity.class.getName(), next.getComponent().getClassName());
        MeMoneyRechargeActivity recharge = Robolectric.buildActivity(MeMoneyRechargeActivity.class, next).setup().get();
        assertEquals("余额￥0.00", ((TextView) recharge.findViewById(R.id.tv_yue)).getText().toString());
        recharge.findViewById(R.id.bt_recharge).performClick();
        assertTrue(TestServer.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(recharge.isFinishing());
    }
}
