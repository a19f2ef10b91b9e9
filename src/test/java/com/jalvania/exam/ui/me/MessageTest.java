/*
 * Checks the message screens. System messages are tested in their own paged list and as a page of
 * the message centre. The centre's buttons switch its pager, and the expert tab shows a locally
 * stored message. Likes and replies are tested on the user's posts. Every test logs in its own
 * phone number. Posts, likes and replies are written straight into the stub server's store by the
 * helpers at the end. Expected rows come from the assertions' fixed texts, in the order the
 * screens list them.
 */
package com.jalvania.exam.ui.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.expert.QuestDetailActivity;
import com.jalvania.exam.ui.expert.utils.InfoList;
import com.jalvania.exam.ui.expert.utils.InfoListDao;
import com.jalvania.exam.ui.topic.H5Activity;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.clickRow;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.pullUp;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: system messages (both lists), expert IM messages, reading reports, likes and replies. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Started once when the class loads and shared by its tests.
     */
    private static final StubServer SERVER = TestServer.start();

    @Test
    public void systemMessagesPageAndOpenTheirPage() {
        login(SERVER, "13900001101");
        MyMessageActivity menu = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // The intent the menu starts is reused to build the system message list, so the list gets
        // the same extras.
        menu.findViewById(R.id.ll_xitong).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        XiTongMessageActivity list = Robolectric.buildActivity(XiTongMessageActivity.class, open).setup().get();
        PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.xitong_listview);
        // The list's first page is expected to hold five rows. A pull-up brings seven, and another
        // only shows the no-more toast, with the count still seven.
        assertTrue(TestServer.waitFor(() -> rows(lv, R.id.tv_total).size() == 5));
        assertEquals(Arrays.asList("年度总结", "版本更新", "开学准备清单", "暑期阅读计划", "家长课堂开课"), rows(lv, R.id.tv_total));

        pullUp(lv);
        assertTrue(TestServer.waitFor(() -> rows(lv, R.id.tv_total).size() == 7));
        pullUp(lv);
        assertTrue(TestServer.waitFor(() -> "已经没有数据了~".equals(toast())));
        assertEquals(7, rows(lv, R.id.tv_total).size());

        clickRow(lv, 0);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // Row 0 is expected to open H5Activity on message 7's address, built from the server's
        // url.
        assertEquals(SERVER.url() + "/app/user/sysmessage/7", page.getStringExtra("url"));
    }

    @Test
    public void messageCentreShowsEachPageForItsButton() {
        login(SERVER, "13900001102");
        // The username is set to the same number the InfoList row below carries, so the expert tab
        // shows that row.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("username", "13900001102").commit();
        new InfoListDao(RuntimeEnvironment.getApplication())
                .insert(new InfoList("13900001102", "expert-1", 1, "", "张老师", "1790000000", "孩子最近睡得好吗？"));

        MeMessageActivity centre = Robolectric.buildActivity(MeMessageActivity.class).setup().get();
        ViewPager pager = (ViewPager) centre.findViewById(R.id.viewPager);
        // Each button moves the pager to its own page: expert to 1, report to 2, system back to 0.
        centre.findViewById(R.id.expert_message).performClick();
        assertEquals(1, pager.getCurrentItem());
        centre.findViewById(R.id.zhizi_report).performClick();
        assertEquals(2, pager.getCurrentItem());
        centre.findViewById(R.id.system_message).performClick();
        assertEquals(0, pager.getCurrentItem());

        List<Fragment> pages = centre.getSupportFragmentManager().getFragments();
        PullToRefreshListView system = (PullToRefreshListView) page(pages, SystemMessageFragment.class).getView().findViewById(R.id.system_listview);
        // Here the system tab is expected to reach seven rows without a pull-up, unlike the
        // five-row first page above.
        assertTrue(TestServer.waitFor(() -> rows(system, R.id.tv_content).size() == 7));
        assertEquals("年度总结已生成，在“我的”里看看这一年孩子的成长。", rows(system, R.id.tv_content).get(0));
        // Tapping row 1 passes that message's full text as the content extra.
        clickRow(system, 1);
        assertEquals("新版本的消息中心可以看到别人给你的点赞和评论了。", shadowOf(centre).getNextStartedActivity().getStringExtra("content"));

        PullToRefreshListView expert = (PullToRefreshListView) page(pages, ExpertMessageFragment.class).getView().findViewById(R.id.expert_listview);
        // The expert tab is expected to list only the locally stored message, compared without
        // waiting.
        assertEquals(Arrays.asList("孩子最近睡得好吗？"), rows(expert, R.id.tv_content));
    }

    @Test
    public void systemMessagesShowAgainAfterTheScreenTurns() {
        login(SERVER, "13900001104");
        // recreate() rebuilds the activity, and the fragment manager is read afterwards, so the
        // list checked is the one created after the rebuild.
        MeMessageActivity centre = Robolectric.buildActivity(MeMessageActivity.class).setup().recreate().get();
        PullToRefreshListView system = (PullToRefreshListView) page(centre.getSupportFragmentManager().getFragments(), SystemMessageFragment.class).getView().findViewById(R.id.system_listview);
        assertTrue(TestServer.waitFor(() -> rows(system, R.id.tv_content).size() == 7));
    }

    @Test
    public void likesAndRepliesOnMyPostsFromOtherUsers() {
        String uid = login(SERVER, "13900001103");
        // Post 9101 is the user's and 9102 belongs to user 1002. Of the likes, 1002's on 9101
        // should show and the user's own on 9102 should not. Of the replies, 1003 replies on 9101
        // and 1004 replies on 9102, where the user also replied.
        post("9101", uid, "孩子不肯早睡怎么办？");
        post("9102", "1002", "周末的功课安排在哪天？");
        like("1002", "安安爸爸", "9101", 1790000000L);
        like(uid, null, "9102", 1790000100L);
        reply("1003", "乐乐妈妈", "9101", "睡前一小时不看屏幕。", 1790000200L);
        reply(uid, "我", "9102", "我们周五晚上写完。", 1790000300L);
        reply("1004", "朵朵妈妈", "9102", "周六上午效率最高。", 1790000400L);

        ZanActivity zan = Robolectric.buildActivity(ZanActivity.class).setup().get();
        PullToRefreshListView likes = (PullToRefreshListView) zan.findViewById(R.id.zan_listview);
        assertTrue(TestServer.waitFor(() -> !rows(likes, R.id.tv_detail).isEmpty()));
        // Only one like row is expected, with the liker's name and the liked post's text.
        assertEquals(Arrays.asList("安安爸爸给你点了赞"), rows(likes, R.id.tv_detail));
        assertEquals(Arrays.asList("孩子不肯早睡怎么办？"), rows(likes, R.id.tv_content));
        clickRow(likes, 0);
        Intent post = shadowOf(zan).getNextStartedActivity();
        assertEquals(QuestDetailActivity.class.getName(), post.getComponent().getClassName());
        // The like row opens QuestDetailActivity for post 9101.
        assertEquals("9101", post.getStringExtra("id"));

        PingLunActivity pinglun = Robolectric.buildActivity(PingLunActivity.class).setup().get();
        PullToRefreshListView replies = (PullToRefreshListView) pinglun.findViewById(R.id.zan_listview);
        // Two replies are expected, newest first: time 1790000400 before 1790000200. tv_content
        // shows what each answers: the user's own reply on 9102, then the text of post 9101. The
        // user's own reply is not listed.
        assertTrue(TestServer.waitFor(() -> rows(replies, R.id.reply_content).size() == 2));
        assertEquals(Arrays.asList("周六上午效率最高。", "睡前一小时不看屏幕。"), rows(replies, R.id.reply_content));
        assertEquals(Arrays.asList("我们周五晚上写完。", "孩子不肯早睡怎么办？"), rows(replies, R.id.tv_content));
    }

    /**
     * Stores a type "3" post with a fixed time; aid is the id that likes and replies target.
     */
    private static void post(String aid, String uid, String content) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("aid", aid);
        row.put("uid", uid);
        row.put("content", content);
        row.put("type", "3");
        row.put("time", 1790000000L);
        SERVER.store().insert("topics", row);
    }

    /**
     * Stores a like on a topic; uname may be null, as for the user's own like.
     */
    private static void like(String uid, String uname, String aid, long time) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userid", uid);
        row.put("uname", uname);
        row.put("type", "topic");
        row.put("target_id", aid);
        row.put("time", time);
        SERVER.store().insert("likes", row);
    }

    /**
     * Stores a reply on a topic, with time setting its place in the list.
     */
    private static void reply(String uid, String uname, String aid, String content, long time) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userid", uid);
        row.put("type", "topic");
        row.put("target_id", aid);
        row.put("content", content);
        row.put("time", time);
        row.put("uname", uname);
        SERVER.store().insert("replies", row);
    }

    /**
     * Returns the first fragment of the given class, or throws AssertionError naming it.
     */
    private static Fragment page(List<Fragment> pages, Class<? extends Fragment> type) {
        for (Fragment f : pages) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
