package com.jalvania.exam.ui.dingyue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.ui.me.NewMeMoneyPayActivity;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.buyByBalance;
import static com.jalvania.exam.TestUser.clickRow;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.pageLinks;
import static com.jalvania.exam.TestUser.pullUp;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recommended subscriptions and their trial articles; bought subscriptions, votes, comments. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Set when the class loads, before any screen reads app.server; start() reuses one server
     * within a sandbox.
     */
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void recommendedSubscriptionOpensItsPageTrialArticlesAndBuyButtons() {
        login(SERVER, "13900000221");
        MainDingYueActivity tab = Robolectric.buildActivity(MainDingYueActivity.class).setup().get();
        PullToRefreshListView list = page(tab, 0);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_title).size() == 2));
        assertEquals(Arrays.asList("陪孩子走过青春期", "好习惯养成21天"), rows(list, R.id.tv_title));

        clickRow(list, 0);
        Intent detail = shadowOf(tab).getNextStartedActivity();
        // Row 0 is subject 1, so its detail page URL ends in id=1.
        assertEquals(NetConfig.BASE_API_URL + "/app/subject/detail?id=1", detail.getStringExtra("url"));
        TuiJianDetailActivity subject = Robolectric.buildActivity(TuiJianDetailActivity.class, detail).setup().get();
        assertEquals("订阅：￥99.00/年", ((TextView) subject.findViewById(R.id.iv_buy)).getText().toString());
        WebView web = (WebView) subject.findViewById(R.id.webView);
        assertEquals(detail.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

        // the page's links: buy (after the "needs payment" dialog) and share
        List<String> links = pageLinks(shadowOf(web).getLastLoadedUrl());
        assertEquals(2, links.size());
        // True means the app handles the link itself instead of loading it; the first link is the
        // buy link, which shows the dialog checked next.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get(0)));
        assertEquals("该功能需要支付", dialogText());
        // The go_login button in that dialog starts the pay screen for this subject.
        ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick();
        assertPays(shadowOf(subject).getNextStartedActivity(), "陪孩子走过青春期");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get(1));
        // The second link, share, shows a popup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        subject.findViewById(R.id.iv_buy).performClick();
        assertPays(shadowOf(subject).getNextStartedActivity(), "陪孩子走过青春期");

        // trial articles: only the trial one for a user who has not bought it
        subject.findViewById(R.id.iv_shidu).performClick();
        // Built from the intent that the iv_shidu click started.
        ShiDuListActivity trial = Robolectric.buildActivity(ShiDuListActivity.class, shadowOf(subject).getNextStartedActivity()).setup().get();
        PullToRefreshListView articles = (PullToRefreshListView) trial.findViewById(R.id.lv_shidu);
        assertTrue(TestServer.waitFor(() -> !rows(articles, R.id.tv_title).isEmpty()));
        assertEquals(Collections.singletonList("青春期的孩子为什么爱顶嘴"), rows(articles, R.id.tv_title));
        clickRow(articles, 0);
        WeiGouWenzhangH5Activity article = Robolectric.buildActivity(WeiGouWenzhangH5Activity.class,
                shadowOf(trial).getNextStartedActivity()).setup().get();
        // Unlike a bought article, whose URL carries uid and key, the trial article loads with
        // only its id.
        assertEquals(NetConfig.ARTICLE_DETAIL + "?id=1", shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
        article.findViewById(R.id.iv_buy).performClick();
        assertPays(shadowOf(article).getNextStartedActivity(), "陪孩子走过青春期");
    }

    @Test
    public void boughtSubscriptionsAskLoggedOutUsersToLogInAndListWhatWasBought() {
        // No user is logged in at this point, so opening the bought page (item 1) brings up the
        // login dialog.
        MainDingYueActivity loggedOut = Robolectric.buildActivity(MainDingYueActivity.class).setup().get();
        ((ViewPager) loggedOut.findViewById(R.id.dy_viewpager)).setCurrentItem(1);
        assertTrue(TestServer.waitFor(() -> "您还没有登录，请先登录".equals(dialogText())));

        String uid = login(SERVER, "13900000222");
        // Gives the account a balance of 100 and buys product 1 with btype 5 on the pay screen, so
        // the bought page lists subject 1.
        buyByBalance(SERVER, uid, "5", "1", "100");
        MainDingYueActivity tab = Robolectric.buildActivity(MainDingYueActivity.class).setup().get();
        PullToRefreshListView list = page(tab, 1);
        assertTrue(TestServer.waitFor(() -> !rows(list, R.id.tv_title).isEmpty()));
        assertEquals(Collections.singletonList("陪孩子走过青春期"), rows(list, R.id.tv_title));

        clickRow(list, 0);
        YiGouDetailActivity detail = Robolectric.buildActivity(YiGouDetailActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.iv_begin).performClick();
        // The controller is kept so that pausing and resuming later can stand in for a return from
        // an article.
        ActivityController<YiGouListActivity> listed = Robolectric.buildActivity(YiGouListActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        YiGouListActivity articles = listed.get();
        PullToRefreshListView rows = (PullToRefreshListView) articles.findViewById(R.id.lv_yigou);
        assertTrue(TestServer.waitFor(() -> rows(rows, R.id.tv_title).size() == 3));
        assertEquals(Arrays.asList("青春期的孩子为什么爱顶嘴", "和青春期孩子谈手机", "孩子早恋了怎么办"), rows(rows, R.id.tv_title));

        clickRow(rows, 1);
        Intent open = shadowOf(articles).getNextStartedActivity();
        // The intent opening the second article carries vote_id none, before any vote.
        assertEquals("none", open.getStringExtra("vote_id"));
        YiGouWenzhangH5Activity article = Robolectric.buildActivity(YiGouWenzhangH5Activity.class, open).setup().get();
        WebView web = (WebView) article.findViewById(R.id.webView);
        // Uid and key come from login, where the key is "key-" followed by the phone number.
        assertEquals(NetConfig.ARTICLE_DETAIL + "?id=2&uid=" + uid + "&key=key-13900000222", shadowOf(web).getLastLoadedUrl());

        // the comment goes to the page's script, which calls back when the backend took it
        article.findViewById(R.id.iv_liuyan).performClick();
        // The iv_liuyan click shows the comment box as the latest dialog.
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.editText)).setText("很有用");
        comment.findViewById(R.id.iv_queding).performClick();
        // The comment is handed to the page's script as a javascript: URL. The test then calls
        // messageSuccess itself, in place of the script's callback.
        assertEquals("javascript: postMessage(\"很有用\")", shadowOf(web).getLastLoadedUrl());
        article.messageSuccess();
        // A condition that is already true makes waitFor idle the main looper once, so updates
        // posted by messageSuccess are applied.
        TestServer.waitFor(() -> true);
        assertEquals("1", ((TextView) article.findViewById(R.id.message_num)).getText().toString());

        // a vote, then back on the list, its row shows the new count
        article.findViewById(R.id.iv_zan).performClick();
        assertTrue(TestServer.waitFor(() -> "点赞成功".equals(toast())));
        // Pausing and resuming asks for the list again, so row 1 picks up the vote count of 1.
        listed.pause().resume();
        assertTrue(TestServer.waitFor(() -> "1".equals(rows(rows, R.id.tv_scnum).get(1))));
    }

    @Test
    public void voteTogglesUpAndDown() {
        String uid = login(SERVER, "13900000223");
        // Article 4 is opened directly with no vote and a count of 0.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YiGouWenzhangH5Activity.class)
                .putExtra("id", "4").putExtra("vote_id", "none").putExtra("vote_count", "0").putExtra("title", "第一天：按时起床");
        YiGouWenzhangH5Activity article = Robolectric.buildActivity(YiGouWenzhangH5Activity.class, open).setup().get();
        TextView count = (TextView) article.findViewById(R.id.vote_num);

        article.findViewById(R.id.iv_zan).performClick();
        assertTrue(TestServer.waitFor(() -> "点赞成功".equals(toast())));
        assertEquals("1", count.getText().toString());
        article.findViewById(R.id.iv_zan).performClick();
        // The second click takes the vote back, and the count returns to 0.
        assertTrue(TestServer.waitFor(() -> "已取消点赞".equals(toast())));
        assertEquals("0", count.getText().toString());
        // After the toggle back, the store holds no like for this user.
        assertTrue(SERVER.store().findAll("likes", "userid", uid).isEmpty());
    }

    @Test
    public void pageScreenOpensThePayScreenFromItsPayLink() {
        login(SERVER, "13900000224");
        // Subject 2's page is opened directly on ShiPInH5Activity, not through the list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShiPInH5Activity.class)
                .putExtra("title", "好习惯养成21天").putExtra("url", NetConfig.BASE_API_URL + "/app/subject/detail?id=2");
        ShiPInH5Activity page = Robolectric.buildActivity(ShiPInH5Activity.class, open).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The page's first link is its pay link, which shows the payment dialog.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pageLinks(shadowOf(web).getLastLoadedUrl()).get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMeMoneyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("productId"));
        // Subject 2 costs 68.00, against 99.00 for subject 1.
        assertEquals("68.00", pay.getStringExtra("charge"));
    }

    @Test
    public void boughtArticlesShowEachRowOnceAfterANextPageAndAReturn() {
        String uid = login(SERVER, "13900000225");
        buyByBalance(SERVER, uid, "5", "2", "100");
        // Adds nine bought articles to subject 2. The assertions below show eleven in all: the
        // first page holds ten, and pulling up loads the eleventh.
        for (int i = 3; i <= 11; i++) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("subject_id", "2");
            a.put("title", "第" + i + "课");
            a.put("summary", "练习" + i);
            a.put("cover", "image.png");
            a.put("view_count", "0");
            a.put("created_at", "2026-12-01");
            a.put("trial", false);
            SERVER.store().insert("subjectarticles", a);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YiGouListActivity.class)
                .putExtra("id", "2").putExtra("title", "好习惯养成21天");
        ActivityController<YiGouListActivity> listed = Robolectric.buildActivity(YiGouListActivity.class, open).setup();
        PullToRefreshListView rows = (PullToRefreshListView) listed.get().findViewById(R.id.lv_yigou);
        assertTrue(TestServer.waitFor(() -> rows(rows, R.id.tv_title).size() == 10));
        pullUp(rows);
        assertTrue(TestServer.waitFor(() -> rows(rows, R.id.tv_title).size() == 11));

        // back from an article: the list is asked for again, and no row shows twice
        listed.pause().resume();
        // Once the count moves off eleven, the list has been rebuilt after the resume.
        assertTrue(TestServer.waitFor(() -> rows(rows, R.id.tv_title).size() != 11));
        List<String> titles = rows(rows, R.id.tv_title);
        // A title shown twice would make the set smaller than the list.
        assertEquals(titles.size(), new HashSet<>(titles).size());
    }

    /**
     * Every buy path on subject 1's screens must send btype 5, product 1 and charge 99.00; only
     * the title is passed in.
     */
    private static void assertPays(Intent pay, String title) {
        assertEquals(NewMeMoneyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("5", pay.getStringExtra("btype"));
        assertEquals("1", pay.getStringExtra("productId"));
        assertEquals("99.00", pay.getStringExtra("charge"));
        assertEquals(title, pay.getStringExtra("producttitle"));
    }

    /**
     * Returns null when there is no dialog or it has no top_title, so callers can poll before a
     * dialog appears.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        View t = d == null ? null : d.findViewById(R.id.top_title);
        return t == null ? null : ((TextView) t).getText().toString();
    }

    /**
     * Reaches the pull-to-refresh list inside the view of the pager adapter's n-th item: 0 is
     * recommended, 1 is bought.
     */
    private static PullToRefreshListView page(MainDingYueActivity tab, int n) {
        ViewPager pager = (ViewPager) tab.findViewById(R.id.dy_viewpager);
        View v = ((DingYueAdapter) pager.getAdapter()).getItem(n).getView();
        return (PullToRefreshListView) v.findViewById(R.id.pullToRefresh);
    }
}
