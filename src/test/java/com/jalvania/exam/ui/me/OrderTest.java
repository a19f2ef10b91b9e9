/*
 * Drives the order screens against the stub server. Orders are written straight into its store or
 * bought through TestUser. MyOrderActivity, OrderDetailActivity and CheckDetailActivity are then
 * built with Robolectric, and their rows and text views are compared with the store. A screen
 * reached by a tap is built from the Intent the previous activity started, so each step depends on
 * the tap before it. Server replies arrive asynchronously, so each check that needs them goes
 * through TestServer.waitFor with its result asserted.
 */
package com.jalvania.exam.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.buyByBalance;
import static com.jalvania.exam.TestUser.clickRow;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.pullUp;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: the list page by page, deleting one, an order's details, the consumption record. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * One server for the class; each test logs in with a different number, so its orders sit under
     * a separate user id in the store.
     */
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void ordersListPageByPageAndADeletedOneLeaves() {
        String uid = login(SERVER, "13900000281");
        // Eleven orders, one more than the first page of 10 holds, so the pull-up below has
        // exactly one row to fetch; time grows with i (1000 to 11000), so 订单11 is the newest and
        // is listed first.
        for (int i = 1; i <= 11; i++) {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("userid", uid);
            order.put("product_id", "101");
            order.put("type", "3");
            order.put("price", "199.00");
            order.put("money", "199.00");
            order.put("paid", "0");
            order.put("title", "订单" + i);
            order.put("orderno", "NO" + i);
            // paytype "0" is what the detail screen later renders as the text asserted on tv_type.
            order.put("paytype", "0");
            order.put("time", 1000L * i);
            SERVER.store().insert("orders", order);
        }
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.pullToRefresh);
        // The first page stops at 10 rows; the wait fails if the count never settles at 10.
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.title_tv).size() == 10));
        assertEquals("订单11", rows(list, R.id.title_tv).get(0));
        pullUp(list);
        // Pulling up appends the remaining order, 10 + 1 = 11 rows.
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.title_tv).size() == 11));

        ListView lv = list.getRefreshableView();
        // Adapter position 1 is the row of 订单11, the first order, as the checks after deletion
        // show; getView builds a fresh row to click.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.delete_iv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除该订单吗?", ((TextView) confirm.findViewById(R.id.top_title)).getText().toString());
        // go_login is the dialog's confirm button, here confirming the deletion.
        confirm.findViewById(R.id.go_login).performClick();
        assertTrue(TestServer.waitFor(() -> "删除成功".equals(toast())));
        // Deletion drops the row from the list: 11 - 1 = 10 rows, and 订单10 becomes the top one.
        assertEquals(10, rows(list, R.id.title_tv).size());
        assertEquals("订单10", rows(list, R.id.title_tv).get(0));
        // The store keeps the order and only marks it hidden, so deletion is checked on that flag
        // and not on the row's absence.
        assertEquals("1", SERVER.store().find("orders", "title", "订单11").get("hidden"));

        clickRow(list, 0);
        // Built from the Intent the tapped row started, so the detail screen loads the order the
        // tap chose, 订单10 with number NO10.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertTrue(TestServer.waitFor(() -> "NO10".equals(text(detail, R.id.tv_dingdannum))));
        assertEquals("支付宝", text(detail, R.id.tv_type));

        // Built with no Intent, so only the pay icon's navigation is checked, not any order data.
        NoPaymentOrderDetailActivity unpaid = Robolectric.buildActivity(NoPaymentOrderDetailActivity.class).setup().get();
        unpaid.findViewById(R.id.iv_fukuan).performClick();
        assertEquals(NewMeMoneyPayActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidOrderShowsItsPaymentAndTheConsumptionRecord() {
        String uid = login(SERVER, "13900000282");
        // One balance purchase of product 1 for 99.00 gives this account exactly one order, which
        // the list waits for.
        buyByBalance(SERVER, uid, ProductType.PRODUCT_SUBJECT, "1", "99.00");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.pullToRefresh);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.title_tv).size() == 1));
        clickRow(list, 0);
        Intent open = shadowOf(orders).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        assertTrue(TestServer.waitFor(() -> "余额".equals(text(detail, R.id.tv_type))));
        assertEquals("陪孩子走过青春期", text(detail, R.id.tv_total));
        assertEquals("99.00", text(detail, R.id.tv_money));
        // No discount applies; the field reads "0.0", unlike the two-decimal money field above.
        assertEquals("0.0", text(detail, R.id.tv_youhuicharge));

        // The record link is on the order list screen, so the tap and the Intent it starts come
        // from orders, not from the detail screen.
        orders.findViewById(R.id.tv_check_detail).performClick();
        CheckDetailActivity record = Robolectric.buildActivity(CheckDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        PullToRefreshListView payments = (PullToRefreshListView) record.findViewById(R.id.check_datail);
        assertTrue(TestServer.waitFor(() -> !rows(payments, R.id.type_textview).isEmpty()));
        assertEquals(Collections.singletonList("陪孩子走过青春期"), rows(payments, R.id.type_textview));
        // Payments are shown as a minus sign, a space and the amount.
        assertEquals(Collections.singletonList("- 99.00"), rows(payments, R.id.name_textview));
        // With one record the list is already complete, so a pull-up only raises the end-of-data
        // toast and adds no row.
        pullUp(payments);
        assertTrue(TestServer.waitFor(() -> "没有更多的数据了".equals(toast())));
        assertEquals(1, rows(payments, R.id.type_textview).size());
    }

    /**
     * Reads a TextView's current text as a String; a ClassCastException is thrown if the id names
     * another kind of view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
