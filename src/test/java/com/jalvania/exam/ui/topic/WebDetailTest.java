/*
 * Checks the web detail pages of posts and articles and the two separate reply forms. open packs
 * alternating key and value strings into intent extras and builds the screen, loaded reads the
 * last URL its WebView loaded, and html fetches a page straight from the stub server. A reply sent
 * from a detail page makes the screen load the same page again with "/replyID/" and the new
 * reply's id appended. The separate forms instead finish and hand that suffix back in their result
 * intent. Share is checked by tapping a target on the popup board and waiting for the board to
 * close.
 */
package com.jalvania.exam.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.umeng.socialize.controller.UMSocialService;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.toast;
import static com.jalvania.exam.ui.topic.PublishTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's and an article's web page with the inline reply and share, and the two reply forms. */
@RunWith(RobolectricTestRunner.class)
public class WebDetailTest {
    private static final StubServer SERVER = TestServer.start();

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Bundle b = new Bundle();
        // Arguments go in key, value order; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < extras.length; i += 2) {
            b.putString(extras[i], extras[i + 1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(b);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webViewContent)).getLastLoadedUrl();
    }

    private static String html(String url) throws Exception {
        // try-with-resources closes the stream; the whole body is read and decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Types the reply into the page's box and sends it. */
    private static void reply(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_input)).setText(text);
        // shuoshuo is the send button next to the input box.
        screen.findViewById(R.id.shuoshuo).performClick();
    }

    @Test
    public void aPostsPageTakesAReplyAndShowsItMarked() throws Exception {
        String uid = login(SERVER, "13900000211");
        String page = SERVER.url() + "/app/topic/topicinfo/303";
        ShowDetailTopicActivity screen = open(ShowDetailTopicActivity.class, "infoUrl", page, "titleName", "安安爸爸",
                "aid", "303", "houzhui", "");
        // The header is the passed titleName followed by "的提问".
        assertEquals("安安爸爸的提问", ((TextView) screen.findViewById(R.id.action_topic_name)).getText().toString());
        assertEquals(page, loaded(screen));
        assertTrue(html(page).contains(String.valueOf(SERVER.store().find("topics", "aid", "303").get("content"))));
        // A reply of spaces only is refused with a toast.
        reply(screen, "  ");
        assertEquals("发表的内容不能为空", toast());
        reply(screen, "我家也是这样");
        // After the reply the page reloads with a suffix; the user's first stored reply gives the
        // id that must end the URL.
        assertTrue(TestServer.waitFor(() -> loaded(screen).contains("/replyID/")));
        Map<String, Object> row = SERVER.store().findAll("replies", "userid", uid).get(0);
        assertEquals(page + "/replyID/" + row.get("id"), loaded(screen));
        assertEquals("topic", row.get("type"));
        // The reloaded page marks the new reply with an li whose id is "new" and shows the login
        // name, a full-width colon and the text.
        assertTrue(html(loaded(screen)).contains("<li id=\"new\"><b>13900000211：我家也是这样</b></li>"));
        // After a sent reply the input box is cleared.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_input)).getText().toString());

        // tap is used so the repeated-tap guard lets the share button through; the board that
        // opens is the latest popup window.
        tap(screen.findViewById(R.id.share_image_re));
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(board.getContentView().findViewById(R.id.wechat));
        assertTrue(TestServer.waitFor(() -> !board.isShowing()));
    }

    @Test
    public void withoutLoginThePostsPageAsksToLogIn() {
        ShowDetailTopicActivity screen = open(ShowDetailTopicActivity.class, "infoUrl", SERVER.url() + "/app/topic/topicinfo/301",
                "titleName", "", "aid", "301", "houzhui", "");
        // With an empty titleName the header is only "提问".
        assertEquals("提问", ((TextView) screen.findViewById(R.id.action_topic_name)).getText().toString());
        reply(screen, "想回复");
        // Without a login the reply opens a dialog whose title asks the user to log in.
        assertEquals("您还没有登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void anArticlesPageTakesAReplyAndItsShareLeavesNoListenerBehind() throws Exception {
        String uid = login(SERVER, "13900000212");
        String page = SERVER.url() + "/app/topic/articleinfo?aid=104&type=2";
        ShowDetailArticlebeHaviorActivity screen = open(ShowDetailArticlebeHaviorActivity.class, "infoUrl", page,
                "titleName", "文章", "aid", "104", "type", "2", "houzui", "");
        assertTrue(html(page).contains(String.valueOf(SERVER.store().find("articles", "aid", "104").get("title"))));
        reply(screen, "说得很对");
        assertTrue(TestServer.waitFor(() -> loaded(screen).contains("/replyID/")));
        Map<String, Object> row = SERVER.store().findAll("replies", "userid", uid).get(0);
        assertEquals("article", row.get("type"));
        assertTrue(html(loaded(screen)).contains("说得很对"));

        tap(screen.findViewById(R.id.share_image_re));
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(board.getContentView().findViewById(R.id.qq));
        assertTrue(TestServer.waitFor(() -> !board.isShowing()));
        // After sharing, the share controller, read from its private field, holds no listeners.
        UMSocialService share = ReflectionHelpers.getField(screen, "mController");
        assertTrue(share.getConfig().getListeners().isEmpty());
    }

    @Test
    public void theReplyFormsSendTheReplyBackAsTheNewPagesSuffix() {
        String uid = login(SERVER, "13900000213");
        // Both forms take a path-only infoUrl.
        ReplayShuoTopicActivity topic = open(ReplayShuoTopicActivity.class, "infoUrl", "/app/topic/topicinfo/307",
                "titleName", "果果妈妈", "topicTypeName", "亲子沟通", "aid", "307");
        assertEquals("果果妈妈的话题", ((TextView) topic.findViewById(R.id.send_help_toptitle)).getText().toString());
        topic.findViewById(R.id.sendRequestHelp_re).performClick();
        // An empty reply is refused with a toast worded differently from the one on the detail
        // pages.
        assertTrue(TestServer.waitFor(() -> "回复的内容不能为空".equals(toast())));
        ((EditText) topic.findViewById(R.id.send_request_content)).setText("可以让老大当小帮手");
        topic.findViewById(R.id.sendRequestHelp_re).performClick();
        assertTrue(TestServer.waitFor(topic::isFinishing));
        List<Map<String, Object>> mine = SERVER.store().findAll("replies", "userid", uid);
        // The result intent carries "/replyID/" and the new reply's id, which the caller adds to
        // its page URL.
        assertEquals("/replyID/" + mine.get(0).get("id"), shadowOf(topic).getResultIntent().getStringExtra("houzhui"));
        assertEquals("307", mine.get(0).get("target_id"));

        // The article form is given replytype "2", and the store records the reply with type
        // "article".
        ReplyShuoArticleBehariorActivity article = open(ReplyShuoArticleBehariorActivity.class, "aid", "105",
                "replytype", "2", "topTitleName", "文章", "infoUrl", "/app/topic/articleinfo/105", "flag", "1");
        ((EditText) article.findViewById(R.id.send_request_content)).setText("收藏了");
        article.findViewById(R.id.sendRequestHelp_re).performClick();
        assertTrue(TestServer.waitFor(article::isFinishing));
        mine = SERVER.store().findAll("replies", "userid", uid);
        assertEquals("article", mine.get(1).get("type"));
        // This user's second reply is the article one; the form returns its suffix under "houzui".
        assertEquals("/replyID/" + mine.get(1).get("id"), shadowOf(article).getResultIntent().getStringExtra("houzui"));
    }

    @Test
    public void aReplyFromAnotherDeviceLoginIsRefused() {
        login(SERVER, "13900000214");
        // The stored key is replaced, so the server refuses the reply as a login from another
        // device.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("key", "elsewhere").commit();
        ReplayShuoTopicActivity topic = open(ReplayShuoTopicActivity.class, "infoUrl", "/app/topic/topicinfo/307",
                "titleName", "", "topicTypeName", "亲子沟通", "aid", "307");
        ((EditText) topic.findViewById(R.id.send_request_content)).setText("发不出去");
        topic.findViewById(R.id.sendRequestHelp_re).performClick();
        assertTrue(TestServer.waitFor(() -> "账号在其他地方登录了".equals(toast())));
        // The refusal keeps the form open and shows a toast instead of finishing.
        assertFalse(topic.isFinishing());
    }
}
