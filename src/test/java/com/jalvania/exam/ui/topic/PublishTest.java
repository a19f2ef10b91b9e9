/*
 * Checks posting: PublishTopicActivity1 opened from a group or from the reply list,
 * PublishTopicActivity with its type picker, and the refusals of empty text and of a stale login.
 * tap and publish are also used by other test classes here. publish fills the content box and taps
 * the send button through tap, which first resets MyUtil's last-click time so the repeated-tap
 * guard lets the click through. Results are checked on the screen (toast, finishing, character
 * count), in the store, and in the lists that should show the new post.
 */
package com.jalvania.exam.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.shequ.MyCommentsActivity;
import com.jalvania.exam.ui.shequ.SheQuXiangQingActivity;
import com.jalvania.exam.utils.MyUtil;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static com.jalvania.exam.ui.shequ.Community.page;
import static com.jalvania.exam.ui.shequ.GroupPostsTest.group;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post into a group, with the type picker, and the checks the screens make. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private static final StubServer SERVER = TestServer.start();

    /** Taps the view as a person does once the guard against repeated taps (MyUtil) has passed. */
    static void tap(View view) {
        // Long.MIN_VALUE / 2 puts the last click far in the past; halving keeps the current time
        // minus this value inside long range, where the full MIN_VALUE would overflow.
        ReflectionHelpers.setStaticField(MyUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
        view.performClick();
    }

    static void publish(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.send_request_content)).setText(text);
        tap(screen.findViewById(R.id.sendRequestHelp_re));
    }

    @Test
    public void aPostPublishedInAGroupShowsThereAndUnderMyPosts() {
        login(SERVER, "13900000171");
        SheQuXiangQingActivity group = group("学习习惯");
        // The group's publish button starts the publish screen with topicid "1", the id of this
        // group's type.
        group.findViewById(R.id.iv_fabiao).performClick();
        Intent start = shadowOf(group).getNextStartedActivity();
        assertEquals("1", start.getStringExtra("topicid"));
        PublishTopicActivity1 screen = Robolectric.buildActivity(PublishTopicActivity1.class, start).setup().get();
        // Text of spaces only counts as empty and is refused with a toast.
        publish(screen, "   ");
        assertTrue(TestServer.waitFor(() -> "发表的内容不能为空".equals(toast())));
        publish(screen, "孩子早上总赖床怎么办？");
        assertTrue(TestServer.waitFor(screen::isFinishing));
        assertEquals("发表成功", toast());
        // The counter shows the length of the last text: "孩子早上总赖床怎么办？" is 11 characters, so it
        // reads "11字".
        assertEquals("11字", ((TextView) screen.findViewById(R.id.tv_textnum)).getText().toString());

        // The publish screen's result is handed back to the group as the system would, which makes
        // the group show the new post first.
        shadowOf(group).receiveResult(start, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        PullToRefreshListView posts = (PullToRefreshListView) group.findViewById(R.id.mylistview);
        assertTrue(TestServer.waitFor(() -> rows(posts, R.id.tv_detail).get(0).equals("孩子早上总赖床怎么办？")));
        // The poster's name shown is the login number, as the user has no other name.
        assertEquals("13900000171", rows(posts, R.id.tv_name).get(0));

        MyTopicActivity mine = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        PullToRefreshListView posted = page(mine, R.id.viewPager, 2, R.id.pull_refresh_list);
        assertTrue(TestServer.waitFor(() -> rows(posted, R.id.tv_detail).contains("孩子早上总赖床怎么办？")));
    }

    @Test
    public void theTypePickerSendsThePostToTheChosenGroup() {
        String uid = login(SERVER, "13900000172");
        PublishTopicActivity screen = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        TextView type = (TextView) screen.findViewById(R.id.select_topic_type_text);
        // Once the types have loaded, the picker starts on the first type, 学习习惯.
        assertTrue(TestServer.waitFor(() -> type.getText().toString().equals("话题类型: 学习习惯")));
        tap(screen.findViewById(R.id.getMoreTopicType));
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popuListContent);
        assertEquals(3, types.getAdapter().getCount());
        // Item 1 of the three picks 亲子沟通, which the store records below as topictypeid "2".
        types.performItemClick(null, 1, 1);
        assertTrue(TestServer.waitFor(() -> type.getText().toString().equals("话题类型: 亲子沟通")));

        publish(screen, "哥哥总抢妹妹的玩具");
        assertTrue(TestServer.waitFor(screen::isFinishing));
        Map<String, Object> post = SERVER.store().find("topics", "content", "哥哥总抢妹妹的玩具");
        assertEquals("2", post.get("topictypeid"));
        assertEquals(uid, post.get("uid"));
    }

    @Test
    public void aStaleLoginIsToldAndNothingIsPosted() {
        login(SERVER, "13900000173");
        // The stored key is overwritten with a value the server did not issue, so the server
        // answers as if the account had logged in elsewhere.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("key", "stale").commit();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity1.class).putExtra("topicid", "3");
        PublishTopicActivity1 screen = Robolectric.buildActivity(PublishTopicActivity1.class, start).setup().get();
        publish(screen, "这条发不出去");
        assertTrue(TestServer.waitFor(() -> "账号在其他地方登录了".equals(toast())));
        // The refusal keeps the screen open and the store holds no post with this text.
        assertFalse(screen.isFinishing());
        assertNull(SERVER.store().find("topics", "content", "这条发不出去"));
    }

    @Test
    public void fromMyRepliesThePostGoesToTheFirstType() {
        login(SERVER, "13900000174");
        MyCommentsActivity replies = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
        replies.findViewById(R.id.iv_fabiao).performClick();
        Intent start = shadowOf(replies).getNextStartedActivity();
        // Opened from the reply list, the intent has no topicid, so the screen has to find a type
        // itself.
        assertNull(start.getStringExtra("topicid"));
        PublishTopicActivity1 screen = Robolectric.buildActivity(PublishTopicActivity1.class, start).setup().get();
        // Publishing waits until the screen has filled its private topicid field, read by
        // reflection.
        assertTrue(TestServer.waitFor(() -> ReflectionHelpers.getField(screen, "topicid") != null));
        publish(screen, "没有选小组也能发");
        assertTrue(TestServer.waitFor(screen::isFinishing));
        // Without a chosen group the post goes to the first type, id "1".
        assertEquals("1", SERVER.store().find("topics", "content", "没有选小组也能发").get("topictypeid"));
    }
}
