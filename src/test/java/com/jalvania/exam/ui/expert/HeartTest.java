/*
 * Exercises sending a paid heart to an expert, its refusals, and rating an expert with a fee,
 * checking stub-server balances. Each test starts by making a fresh account with
 * ExpertSteps.logIn, so the balance begins at a known amount, and ExpertSteps.balance reads the
 * stored amount back. The helpers open the heart screen and wait for its list, read one field of
 * the first row through the adapter, and fill the fields before tapping submit. Within each test,
 * later steps depend on the balance or the stored rows the earlier steps left.
 */
package com.jalvania.exam.ui.expert;

import static com.jalvania.exam.ui.expert.ExpertSteps.balance;
import static com.jalvania.exam.ui.expert.ExpertSteps.dialogText;
import static com.jalvania.exam.ui.expert.ExpertSteps.home;
import static com.jalvania.exam.ui.expert.ExpertSteps.logIn;
import static com.jalvania.exam.ui.expert.ExpertSteps.next;
import static com.jalvania.exam.ui.expert.ExpertSteps.text;
import static com.jalvania.exam.ui.expert.ExpertSteps.waitForNext;
import static com.jalvania.exam.ui.expert.ExpertSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

/** A heart to an expert paid from the balance, its refusals, and a rating with a fee. */
@RunWith(RobolectricTestRunner.class)
public class HeartTest {
    /**
     * The store handle is used for expert lookups in home and for balances.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void aHeartIsPaidFromTheBalanceThanksTheUserAndHeadsTheExpertsList() {
        // The balance starts at 50, so a heart of 10 must leave 40.
        Map<String, Object> me = logIn(server, "13700016101", 50);
        MainExpertHomeActivity home = home(server, "1");
        home.findViewById(R.id.li_expert_main_heart).performClick();
        Intent intent = next(home, SendHeartActivity.class);
        // open waits for the history list's adapter, which firstHeart needs before it can read row
        // 0.
        SendHeartActivity heart = open(intent);
        assertEquals("建议很实用，已经在用了", firstHeart(heart, R.id.content));
        send(heart, "10", "语文+数学都进步了，谢谢张老师");
        // The thanks screen starts only after the submit is handled, so the test waits until a
        // start has been recorded.
        waitForNext(heart);
        HeartActivity thanks = Robolectric.buildActivity(HeartActivity.class, next(heart, HeartActivity.class)).setup().get();
        assertTrue(heart.isFinishing());
        // 50 − 10 = 40, compared within 0.001 because the stored amount is parsed into a double.
        assertEquals(40.0, balance(server, me), 0.001);
        thanks.findViewById(R.id.bt_heart_done).performClick();
        assertTrue(thanks.isFinishing());

        // Reopening with the same intent reloads the list, and the new heart is now row 0. The
        // name is the one logIn builds from the phone's last four digits: "家长" + "6101".
        SendHeartActivity again = open(intent);
        assertEquals("语文+数学都进步了，谢谢张老师", firstHeart(again, R.id.content));
        assertEquals("10元", firstHeart(again, R.id.price_txtview));
        assertEquals("家长6101", firstHeart(again, R.id.user_name));
    }

    @Test
    public void aHeartIsRefusedWithoutEnoughBalanceOrAnAmountAndWithoutALogin() {
        // A balance of 5 is below the 10 tried, so the first send is refused.
        Map<String, Object> me = logIn(server, "13700016102", 5);
        SendHeartActivity heart = open(new Intent().putExtra("id", "7"));
        send(heart, "10", "谢谢");
        assertTrue(waitForToast("余额不足请充值"));
        // An empty amount and a negative amount each get their own toast. None of the three sends
        // may take money, so the balance stays 5.
        send(heart, "", "谢谢");
        assertTrue(waitForToast("金额不能为空"));
        send(heart, "-3", "谢谢");
        assertTrue(waitForToast("参数错误"));
        assertEquals(5.0, balance(server, me), 0.001);

        // Clearing user_info logs the user out, so the home page's heart tap shows the
        // not-logged-in dialog instead of starting a screen.
        ExpertSteps.app().getSharedPreferences("user_info", 0).edit().clear().commit();
        home(server, "7").findViewById(R.id.li_expert_main_heart).performClick();
        assertEquals("您还没有登录", dialogText());
    }

    @Test
    public void aRatingKeepsTheStarsForTheHomePageAndChargesItsFeeWhenTheBalanceAllows() {
        Map<String, Object> me = logIn(server, "13700016103", 20);
        SendpingjiaActivity rate = Robolectric.buildActivity(SendpingjiaActivity.class,
                new Intent().putExtra("id", "2").putExtra("i", 125)).setup().get();
        assertEquals("0时02分05秒", text(rate, R.id.tv_expert_pingjia_time));
        ((RatingBar) rate.findViewById(R.id.rb_expert_pingjia_service)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.rb_expert_pingjia_offic)).setRating(4);
        type(rate, R.id.et_expert_conent, "很专业");
        // A fee of 100 exceeds the balance of 20, so the charge fails. The retry with 5 succeeds
        // and leaves 15.
        type(rate, R.id.et_expert_money, "100");
        rate.findViewById(R.id.bt_me_ok).performClick();
        assertTrue(waitForToast("收费失败"));
        type(rate, R.id.et_expert_money, "5");
        rate.findViewById(R.id.bt_me_ok).performClick();
        waitForNext(rate);
        next(rate, HeartActivity.class);
        assertTrue(rate.isFinishing());
        assertEquals(15.0, balance(server, me), 0.001);

        // The stars set before submitting show on expert 2's home page, 5 as "5.0" for service and
        // 4 as "4.0" for effect.
        MainExpertHomeActivity home = home(server, "2");
        assertEquals("5.0", text(home, R.id.tv_expert_main_home_service));
        assertEquals("4.0", text(home, R.id.tv_expert_main_home_effect));
    }

    private static SendHeartActivity open(Intent intent) {
        // The screen is made visible before waiting, and a non-null adapter is taken as the sign
        // that the history has loaded.
        SendHeartActivity heart = Robolectric.buildActivity(SendHeartActivity.class, intent).setup().visible().get();
        ListView list = (ListView) heart.findViewById(R.id.sendHartList);
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null));
        return heart;
    }

    private static String firstHeart(SendHeartActivity heart, int id) {
        ListView list = (ListView) heart.findViewById(R.id.sendHartList);
        // Row 0 is built through the adapter, so this works whether or not the list has been laid
        // out.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void send(SendHeartActivity heart, String amount, String message) {
        type(heart, R.id.ev_expert_main_heart, amount);
        type(heart, R.id.et_expert_conent, message);
        heart.findViewById(R.id.bt_expert_main_comitt).performClick();
    }

    /**
     * Sets text directly, with no key events, before the button is tapped.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
