/*
 * Covers buying and the wallet. It checks the pay prompt HttpUtils raises when a reply carries
 * code 98, the payment screen's refusals, a completed balance purchase and what it leaves behind,
 * and a fresh account's balance and recharge. The billing provider here answers unpaid unless
 * switched, so provider payments end with the unpaid toast and the order keeps paid "0". Checks
 * read both the screens and the stub server's store, whose accounts, orders and subscriptions
 * tables the tests also change directly.
 */
package com.jalvania.exam.ui.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.dingyue.YiGouFragment;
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

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Fail;
import stubserver.StubServer;

import static com.jalvania.exam.TestUser.buyByBalance;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.payScreen;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying for a product (the billing stand-in answers unpaid), and the balance and recharge. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Shared by all tests here; each purchase test logs in with its own number, so store lookups
     * by userid reach that test's rows.
     */
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void replyCode98OpensPayScreenWithProduct() {
        // an endpoint of this test only: the server asks for payment of product 7
        SERVER.handle("/app/test/paycheck", (p, s) -> {
            // Fail carries code 98 with the product as data; HttpUtils turns that reply into a
            // dialog and the data into the pay screen's extras.
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("btype", "2");
            data.put("pid", "7");
            data.put("title", "情绪测评");
            data.put("charge", "9.90");
            throw new Fail(98, "该测评需要购买", data);
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both callbacks are empty; the dialog checked below is raised by HttpUtils itself, not by
        // this callback.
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
        // Confirming the dialog starts the pay screen from host, the context HttpUtils was created
        // with.
        dialog.findViewById(R.id.go_login).performClick();

        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(NewMeMoneyPayActivity.class.getName(), pay.getComponent().getClassName());
        // The extras rename two of the reply's keys: pid becomes productId and title becomes
        // producttitle, while btype and charge keep their names.
        assertEquals("2", pay.getStringExtra("btype"));
        assertEquals("7", pay.getStringExtra("productId"));
        assertEquals("情绪测评", pay.getStringExtra("producttitle"));
        assertEquals("9.90", pay.getStringExtra("charge"));
    }

    @Test
    public void providerAnswersUnpaidAndNothingIsPaid() {
        String uid = login(SERVER, "13900000231");
        // payScreen opens NewMeMoneyPayActivity for product 1 of the subject type; title and price
        // are shown as given, the price with a ￥ prefix.
        NewMeMoneyPayActivity pay = payScreen(ProductType.PRODUCT_SUBJECT, "1", "陪孩子走过青春期", "99.00");
        assertEquals("陪孩子走过青春期", ((TextView) pay.findViewById(R.id.tv_producttitle)).getText().toString());
        assertEquals("￥99.00", ((TextView) pay.findViewById(R.id.tv_charge)).getText().toString());

        ((RadioButton) pay.findViewById(R.id.rb_alipay)).setChecked(true);
        // Pays through the provider, which answers unpaid here.
        pay.findViewById(R.id.bt_pay).performClick();
        assertTrue(TestServer.waitFor(() -> "支付未完成".equals(toast())));
        // Unpaid: no result screen starts and the pay screen stays open.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        // An order row exists with paid "0", so the order is written before the provider answers;
        // no subscription is added for it.
        assertEquals("0", SERVER.store().find("orders", "userid", uid).get("paid"));
        assertTrue(SERVER.store().findAll("subscriptions", "userid", uid).isEmpty());
    }

    @Test
    public void tooLittleBalanceIsRefusedAndOffersTheWallet() {
        String uid = login(SERVER, "13900000232");
        // 50.00 is below the 99.00 price, so the purchase must be refused before anything is
        // charged.
        SERVER.store().find("accounts", "id", uid).put("money", "50.00");
        NewMeMoneyPayActivity pay = payScreen(ProductType.PRODUCT_SUBJECT, "1", "陪孩子走过青春期", "99.00");
        // No payment method is picked, so the screen's default is used; the insufficient-balance
        // dialog below shows that default is the balance.
        pay.findViewById(R.id.bt_pay).performClick();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("余额不足，请先充值", ((TextView) dialog.findViewById(R.id.top_title)).getText().toString());
        // Confirming opens the wallet screen instead of charging.
        dialog.findViewById(R.id.go_login).performClick();
        assertEquals(MeMoneyActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // Neither the balance nor the order's paid flag changed.
        assertEquals("50.00", SERVER.store().find("accounts", "id", uid).get("money"));
        assertEquals("0", SERVER.store().find("orders", "userid", uid).get("paid"));
    }

    @Test
    public void paidPurchaseShowsItsProductAndIsBoughtAndOrdered() {
        String uid = login(SERVER, "13900000233");
        // Product 2 is bought by balance; the balance ends at 32.00 while the result screen shows
        // 68.00, and 32.00 + 68.00 = 100.00.
        Intent result = buyByBalance(SERVER, uid, ProductType.PRODUCT_SUBJECT, "2", "100");
        assertEquals("32.00", SERVER.store().find("accounts", "id", uid).get("money"));
        PayResultActivity done = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        TextView charge = (TextView) done.findViewById(R.id.et_me_money);
        // The charge text is filled in after a server reply, so it is waited for.
        assertTrue(TestServer.waitFor(() -> "68.00".equals(charge.getText().toString())));
        assertEquals("好习惯养成21天", ((TextView) done.findViewById(R.id.tv_activities)).getText().toString());
        // The OK icon sends the com.buy.dingyue broadcast, checked as the first the application
        // recorded, and finishes the result screen.
        done.findViewById(R.id.iv_ok).performClick();
        assertEquals("com.buy.dingyue", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(done.isFinishing());

        // The fragment is hosted in a bare FragmentActivity and added with commitNow, so its view
        // exists before its list is read.
        YiGouFragment bought = new YiGouFragment();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, bought).commitNow();
        PullToRefreshListView subscriptions = (PullToRefreshListView) bought.getView().findViewById(R.id.pullToRefresh);
        assertTrue(TestServer.waitFor(() -> rows(subscriptions, R.id.tv_title).equals(Collections.singletonList("好习惯养成21天"))));
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.pullToRefresh);
        // The same purchase also appears once in the order list.
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.title_tv).equals(Collections.singletonList("好习惯养成21天"))));
    }

    @Test
    public void freshAccountHasZeroBalanceAndRechargeStaysUnpaid() {
        // A number with no earlier purchase, so its balance starts at zero.
        login(SERVER, "13900000031");
        MeMoneyActivity wallet = Robolectric.buildActivity(MeMoneyActivity.class).setup().get();
        TextView balance = (TextView) wallet.findViewById(R.id.tv_yue);
        // The balance text stays empty until the server answers, so the wait is for any text
        // before comparing it.
        assertTrue(TestServer.waitFor(() -> balance.getText().length() > 0));
        assertEquals("￥0.00", balance.getText().toString());

        wallet.findViewById(R.id.bt_recharge).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MeMoneyRechargeActivity.class.getName(), next.getComponent().getClassName());
        MeMoneyRechargeActivity recharge = Robolectric.buildActivity(MeMoneyRechargeActivity.class, next).setup().get();
        // The recharge screen shows the same balance behind a leading label.
        assertEquals("余额￥0.00", ((TextView) recharge.findViewById(R.id.tv_yue)).getText().toString());
        // Recharging also goes through the provider, which answers unpaid, so the unpaid toast
        // appears and the screen stays open.
        recharge.findViewById(R.id.bt_recharge).performClick();
        assertTrue(TestServer.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(recharge.isFinishing());
    }
}
