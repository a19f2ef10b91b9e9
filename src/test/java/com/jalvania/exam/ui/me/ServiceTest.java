/*
 * Checks the bought-services screen. Two products are bought through the payment provider, and the
 * order of one is moved to status "2". MeServiceActivity must then show each under a different
 * state page. buyThroughProvider switches the test billing provider to answer paid for one
 * purchase and back afterwards, and list finds each page's list by fragment class. Opening a row
 * is checked through the Intent's url extra, built from the stub server's address.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.topic.H5Activity;
import com.privara.wisdom.R;
import com.stub.billing.TestBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.clickRow;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.payScreen;
import static com.jalvania.exam.TestUser.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bought services by state, each opening its page; bought through the provider (its test answer). */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * Shared by the class; the test logs in with its own number.
     */
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void boughtServicesShowUnderTheirStateAndOpenTheirPage() {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("id", "102");
        product.put("type", "3");
        product.put("title", "亲子沟通课");
        product.put("charge", "59.00");
        // Product 102 is added to the store for this test; 101 is bought from what the store
        // already holds.
        SERVER.store().insert("products", product);
        login(SERVER, "13900000301");
        buyThroughProvider("101");
        buyThroughProvider("102");
        // Order 102 at status "2" belongs on the rating page, while order 101 stays on the in-use
        // page.
        SERVER.store().find("orders", "product_id", "102").put("status", "2");

        MeServiceActivity services = Robolectric.buildActivity(MeServiceActivity.class).setup().get();
        PullToRefreshListView inUse = list(services, UseingFragment.class);
        PullToRefreshListView toRate = list(services, PingjiaFragment.class);
        // Both pages load separately, so the wait covers both before either is compared.
        assertTrue(TestServer.waitFor(() -> !rows(inUse, R.id.title_tv).isEmpty() && !rows(toRate, R.id.title_tv).isEmpty()));
        assertEquals(Collections.singletonList("一对一家庭教育咨询"), rows(inUse, R.id.title_tv));
        assertEquals(Collections.singletonList("亲子沟通课"), rows(toRate, R.id.title_tv));

        clickRow(inUse, 0);
        Intent page = shadowOf(services).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The page URL is the server address plus /app/product/page with the product id, here 101.
        assertEquals(SERVER.url() + "/app/product/page?id=101", page.getStringExtra("url"));
    }

    private static void buyThroughProvider(String pid) {
        // The provider answers paid only inside this purchase; the finally block resets it even
        // when an assertion fails, so later tests still get unpaid answers.
        TestBilling.answerPaid(true);
        try {
            // Title and charge are left empty; the checks here do not depend on them.
            NewMeMoneyPayActivity pay = payScreen(ProductType.PRODUCT_PRODUCT, pid, "", "");
            ((RadioButton) pay.findViewById(R.id.rb_wechat)).setChecked(true);
            pay.findViewById(R.id.bt_pay).performClick();
            // A paid answer closes the pay screen and starts PayResultActivity, the success
            // condition for each purchase.
            assertTrue(TestServer.waitFor(pay::isFinishing));
            assertEquals(PayResultActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestBilling.answerPaid(false);
        }
    }

    private static PullToRefreshListView list(MeServiceActivity services, Class<? extends Fragment> page) {
        // Finds the page by fragment class, not position, and fails with the class name when none
        // matches.
        for (Fragment f : services.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.pull_lv);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }
}
