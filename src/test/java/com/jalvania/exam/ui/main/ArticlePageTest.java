/*
 * Opens MainH5Activity, MainH5VideoActivity and H5Activity with extras built from store rows and
 * checks the controls around their WebView. Likes, collections and comments are checked against
 * rows in the server store. Page links are fed straight to the WebView client's
 * shouldOverrideUrlLoading, and the test checks what each handler starts or shows. The video's pay
 * link must look up existing orders before opening NewMeMoneyPayActivity. rows() narrows a store
 * collection to one user's rows for one target id.
 */
package com.jalvania.exam.ui.main;

import com.jalvania.exam.TestUser;
import android.widget.RadioButton;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.find.FindBehaviorRecordActivity;
import com.jalvania.exam.ui.me.NewMeMoneyPayActivity;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.jalvania.exam.ui.topic.ExpertTopicActivity;
import com.jalvania.exam.ui.topic.H5Activity;
import com.jalvania.exam.ui.topic.MainTopicActivity;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read an article (like, collect, comment, share, its links) and a video page (comment, pay check). */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    /** The page screen opened as the lists open it, for the seed item of that collection and id. */
    private static <T extends Activity> T open(Class<T> screen, String list, String aid) {
        // The row fields are passed through String.valueOf, so a field missing from the row
        // arrives as the text "null".
        Map<String, Object> a = server.store().find(list, "aid", aid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", aid)
                .putExtra("message_count", String.valueOf(a.get("replynum"))).putExtra("infourl", String.valueOf(a.get("infourl")))
                .putExtra("title", String.valueOf(a.get("title"))).putExtra("type", String.valueOf(a.get("type")))
                .putExtra("usertype", "1");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static boolean follow(Activity page, String link) {
        WebView web = (WebView) page.findViewById(R.id.webView);
        // Returns true when the page's client handles the link itself. The callers assert this and
        // then check what the handler started.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    @Test
    public void likeOnceAndCollectToggles() {
        String uid = Reading.login(server);
        MainH5Activity page = open(MainH5Activity.class, "articles", "103");
        // The page loads the article through a URL carrying its aid.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().contains("/app/topic/articleinfo?aid=103"));

        page.findViewById(R.id.iv_zan).performClick();
        assertTrue(TestServer.waitFor(() -> "点赞成功".equals(TestUser.toast())));
        // The icon is checked through the resource its background was created from, here
        // icon_dadianzanon.
        assertEquals(R.drawable.icon_dadianzanon, shadowOf(page.findViewById(R.id.iv_zan).getBackground()).getCreatedFromResId());
        page.findViewById(R.id.iv_zan).performClick();
        assertTrue(TestServer.waitFor(() -> "您已经赞过了".equals(TestUser.toast())));
        // The second tap is refused, so exactly one likes row exists for this user and aid.
        assertEquals(1, rows("likes", uid, "103").size());

        page.findViewById(R.id.iv_shoucang).performClick();
        assertTrue(TestServer.waitFor(() -> "收藏成功".equals(TestUser.toast())));
        assertEquals(1, rows("collections", uid, "103").size());
        page.findViewById(R.id.iv_shoucang).performClick();
        // A second collect tap removes the row again, so collecting toggles, unlike liking.
        assertTrue(TestServer.waitFor(() -> "取消收藏".equals(TestUser.toast())));
        assertEquals(0, rows("collections", uid, "103").size());
        assertEquals(R.drawable.icon_shoucangoff, shadowOf(page.findViewById(R.id.iv_shoucang).getBackground()).getCreatedFromResId());
        // The result intent reports the like as "1" and the now-removed collection as "0".
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("1", result.getStringExtra("idfavor"));
        assertEquals("0", result.getStringExtra("idcollection"));
    }

    @Test
    public void aCommentRaisesTheCountAndAnEmptyOneIsIgnored() {
        String uid = Reading.login(server);
        MainH5Activity page = open(MainH5Activity.class, "articles", "104");
        Map<String, Object> article = server.store().find("articles", "aid", "104");
        int before = Integer.parseInt(String.valueOf(article.get("replynum")));
        // message_num starts at the replynum passed in by open().
        assertEquals(String.valueOf(before), ((TextView) page.findViewById(R.id.message_num)).getText().toString().trim());

        page.findViewById(R.id.iv_pinglun).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        // Confirming with empty text leaves the dialog open.
        box.findViewById(R.id.iv_queding).performClick();
        assertTrue(box.isShowing());
        ((EditText) box.findViewById(R.id.editText)).setText("讲得很实用");
        box.findViewById(R.id.iv_queding).performClick();
        assertFalse(box.isShowing());
        TextView count = (TextView) page.findViewById(R.id.message_num);
        // count is the same TextView as above, and the poll waits for it to read before + 1; for
        // example, 12 becomes 13.
        assertTrue(TestServer.waitFor(() -> count.getText().toString().trim().equals(String.valueOf(before + 1))));

        // The store's replynum is compared as a string, so the expected value is
        // String.valueOf(before + 1).
        assertEquals(String.valueOf(before + 1), article.get("replynum"));
        assertEquals("讲得很实用", rows("replies", uid, "104").get(0).get("content"));
        // A posted comment reloads the WebView exactly once, and the new count goes back as an int
        // extra.
        assertEquals(1, shadowOf((WebView) page.findViewById(R.id.webView)).getReloadInvocations());
        assertEquals(before + 1, shadowOf(page).getResultIntent().getIntExtra("message_count", 0));
    }

    @Test
    public void withoutLoginALikeAsksToLogIn() {
        // No Reading.login here, so the like tap shows a dialog, and that dialog's go_login button
        // opens MyLoginActivity.
        MainH5Activity page = open(MainH5Activity.class, "articles", "105");
        page.findViewById(R.id.iv_zan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePagesLinksOpenTheirScreensAndShare() throws Exception {
        Reading.login(server);
        MainH5Activity page = open(MainH5Activity.class, "articles", "102");
        List<String> links = Reading.links((WebView) page.findViewById(R.id.webView));
        // Maps each link key to the screen its handler must start. The key is the assertion
        // message, so a failure names the link.
        Map<String, Class<?>> opens = new LinkedHashMap<>();
        opens.put("articlelist", ExpertTopicActivity.class);
        opens.put("videolist", MainShipinActivity.class);
        opens.put("test.uri.activity", ExpertActivity.class);
        opens.put("home_exerciselist", MainActivitiesActivity.class);
        opens.put("home_articlelist", MainTopicActivity.class);
        opens.put("testhome", FindBehaviorRecordActivity.class);
        for (Map.Entry<String, Class<?>> e : opens.entrySet()) {
            assertTrue(follow(page, Reading.link(links, e.getKey())));
            assertEquals(e.getKey(), e.getValue().getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }

        assertTrue(follow(page, Reading.link(links, "sharecontent")));
        // The share board is the latest popup window recorded by the application shadow; tapping
        // one of its targets must close it.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        board.getContentView().findViewById(R.id.wechat).performClick();
        assertTrue(TestServer.waitFor(() -> !board.isShowing()));

        // A hand-built payment link. Here a dialog comes first, and its go_login button leads to
        // the pay screen carrying productId "7".
        assertTrue(follow(page, "sh://payment?pid=7&btype=3&title=家长课&charge=9.9"));
        ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMeMoneyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("7", pay.getStringExtra("productId"));
        // The goback link finishes the page.
        assertTrue(follow(page, Reading.link(links, "goback")));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBannerPageOpensInTheWebScreenWithItsLinks() throws Exception {
        // The banner is looked up by the int 3. Its jumpurl is appended to server.url() to form
        // the page address.
        Map<String, Object> banner = server.store().find("banners", "id", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("url", server.url() + banner.get("jumpurl")).putExtra("title", String.valueOf(banner.get("title")));
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals(banner.get("title"), ((TextView) page.findViewById(R.id.action_topic_name)).getText().toString());
        assertTrue(follow(page, Reading.link(Reading.links((WebView) page.findViewById(R.id.webView)), "home_exerciselist")));
        assertEquals(MainActivitiesActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoTakesCommentsAndItsPayLinkChecksTheProductFirst() throws Exception {
        String uid = Reading.login(server);
        MainH5VideoActivity page = open(MainH5VideoActivity.class, "videos", "5");
        page.findViewById(R.id.iv_pinglun).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.editText)).setText("学到了");
        box.findViewById(R.id.iv_queding).performClick();
        assertTrue(TestServer.waitFor(() -> !rows("replies", uid, "5").isEmpty()));
        // Video comments are stored with type "video".
        assertEquals("video", rows("replies", uid, "5").get(0).get("type"));

        String pay = Reading.link(Reading.links((WebView) page.findViewById(R.id.webView)), "payment");
        assertTrue(follow(page, pay));
        // With no paid order, the pay link finishes the page and starts the pay screen with the
        // video's pid.
        assertTrue(TestServer.waitFor(page::isFinishing));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMeMoneyPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.store().find("videos", "aid", "5").get("pid"), next.getStringExtra("productId"));
        // The pay screen is built from that same intent. Its charge text must be "￥" followed by
        // the product's charge, once loaded.
        NewMeMoneyPayActivity payScreen = Robolectric.buildActivity(NewMeMoneyPayActivity.class, next).setup().get();
        Map<String, Object> product = server.store().find("products", "id", next.getStringExtra("productId"));
        TextView charge = (TextView) payScreen.findViewById(R.id.tv_charge);
        assertTrue(TestServer.waitFor(() -> ("￥" + product.get("charge")).equals(charge.getText().toString())));
        assertEquals(product.get("title"), ((TextView) payScreen.findViewById(R.id.tv_producttitle)).getText().toString());
        ((RadioButton) payScreen.findViewById(R.id.rb_alipay)).setChecked(true);
        payScreen.findViewById(R.id.bt_pay).performClick();
        assertTrue(TestServer.waitFor(() -> "支付未完成".equals(TestUser.toast())));
    }

    @Test
    public void theCheckRefusesAProductTheUserHasPaidFor() throws Exception {
        String uid = Reading.login(server);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userid", uid);
        order.put("product_id", server.store().find("videos", "aid", "5").get("pid"));
        order.put("paid", "1");
        // A paid order for the video's product makes the check refuse the purchase.
        server.store().insert("orders", order);
        MainH5VideoActivity page = open(MainH5VideoActivity.class, "videos", "5");
        assertTrue(follow(page, Reading.link(Reading.links((WebView) page.findViewById(R.id.webView)), "payment")));
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("您已购买过该产品", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.top_title)).getText().toString());
        // On refusal a dialog shows, nothing is started, and the page stays open.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    private static List<Map<String, Object>> rows(String list, String uid, String aid) {
        List<Map<String, Object>> out = server.store().findAll(list, "userid", uid);
        // Keeps only the rows whose target_id equals aid as a String, so a target_id stored as a
        // number would not match.
        out.removeIf(r -> !aid.equals(r.get("target_id")));
        return out;
    }
}
