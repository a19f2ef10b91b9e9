/*
 * Checks the chat screen and the message lists against the ECDevice IM SDK and the stub server,
 * with the RealTabs shadows installed for the home screen's tabs. send types into the chat and
 * presses send. receive injects a text from an expert account through the SDK's chat manager, as
 * if the other side had sent it. The tests then read the chat adapter's ChatMsgEntity items, the
 * unread badge on tab 3, and the first rows of the two message-list screens, including messages
 * that arrived before startIm.
 */
package com.jalvania.exam.ui.expert;

import static com.jalvania.exam.ui.expert.ExpertSteps.logIn;
import static com.jalvania.exam.ui.expert.ExpertSteps.next;
import static com.jalvania.exam.ui.expert.ExpertSteps.startIm;
import static com.jalvania.exam.ui.expert.ExpertSteps.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.RealTabs;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.expert.utils.ChatMsgEntity;
import com.jalvania.exam.ui.main.MainHomeActivity;
import com.jalvania.exam.ui.me.MeMessageActivity;
import com.jalvania.exam.ui.me.SiXinActivity;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.privara.wisdom.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Chatting with an expert over the IM stand-in; what the user sends and what the expert sends are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tab.class, RealTabs.Group.class,
        RealTabs.Local.class})
public class ChatTest {
    // Shared by all tests; each logs in with its own phone number.
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void sentMessagesShowAndAreThereAgainWhenTheChatReopens() {
        logIn(server, "13700016201", 0);
        startIm();
        ExpertActivity profile = Robolectric.buildActivity(ExpertActivity.class, new Intent().putExtra("id", "1"))
                .setup().get();
        assertTrue(TestServer.waitFor(() -> "张敏".equals(text(profile, R.id.tv_jiaoshou))));
        profile.findViewById(R.id.iv_send).performClick();
        // The profile's send button starts the chat screen. Its intent is reused, so the reopened
        // chat gets the same extras.
        Intent intent = next(profile, MainActivity.class);
        MainActivity chat = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        assertEquals("张敏", text(chat, R.id.tv_chat_name));
        send(chat, "您好，孩子最近不爱说话");
        send(chat, "想约个时间通话");
        assertEquals(asList("您好，孩子最近不爱说话", "想约个时间通话"), texts(chat));
        // waitFor is called only for its wait: the always-true condition lets pending work finish
        // before the chat is rebuilt and checked for stored messages.
        TestServer.waitFor(() -> true);

        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        assertEquals(asList("您好，孩子最近不爱说话", "想约个时间通话"), texts(reopened));
    }

    @Test
    public void theExpertsMessageIsKeptAndShowsInTheBadgeTheMessageListsAndTheChat() {
        logIn(server, "13700016202", 0);
        startIm();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().visible().get();
        // The badge sits on the fourth tab (index 3).
        TextView badge = (TextView) home.getTabHost().getTabWidget().getChildTabViewAt(3).findViewById(R.id.tv_unread);
        // Account "00002" belongs to the expert named 李静 (expert id "2" below), so both message
        // lists show that name before the text.
        receive("00002", "13700016202", "明天下午三点可以通话");
        assertTrue(TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString())));

        SiXinActivity sixin = Robolectric.buildActivity(SiXinActivity.class).setup().visible().get();
        assertEquals("李静:明天下午三点可以通话", conversation(sixin));
        MeMessageActivity messages = Robolectric.buildActivity(MeMessageActivity.class).setup().visible().get();
        assertEquals("李静:明天下午三点可以通话", conversation(messages));

        MainActivity chat = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", "2")
                .putExtra("teachernamne", "李静")).setup().visible().get();
        assertEquals(asList("明天下午三点可以通话"), texts(chat));
        receive("00002", "13700016202", "请提前准备好问题");
        assertTrue(TestServer.waitFor(() -> texts(chat).size() == 2));
        // Item 1, the text just received from the expert, has getMsgType true.
        assertTrue(((ChatMsgEntity) ((ListView) chat.findViewById(R.id.listview)).getAdapter().getItem(1)).getMsgType());

        // The expert's page announces an opened chat by the same action, with no message in it.
        Robolectric.buildActivity(ExpertActivity.class, new Intent().putExtra("id", "2")).setup().get()
                .findViewById(R.id.iv_send).performClick();
        TestServer.waitFor(() -> true);
        // The profile's chat announcement reaches the open chat but adds no row, so the count
        // stays 2.
        assertEquals(2, texts(chat).size());
    }

    @Test
    public void messagesFromTwoExpertsThatCameWhileTheUserWasAwayBothShowInTheMessageList() {
        logIn(server, "13700016203", 0);
        // Both messages arrive before startIm, so the list has to include messages that came while
        // the user was away.
        receive("00001", "13700016203", "咨询记录已整理好");
        receive("00002", "13700016203", "明天下午三点可以通话");
        startIm();
        SiXinActivity sixin = Robolectric.buildActivity(SiXinActivity.class).setup().visible().get();
        ListView list = ((PullToRefreshListView) sixin.findViewById(R.id.expert_listview)).getRefreshableView();
        // A count of 3 is the leading item plus one conversation per expert.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        List<String> last = new ArrayList<>();
        // Starts at 1 to skip the leading item.
        for (int i = 1; i < 3; i++) {
            last.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_content)).getText().toString());
        }
        // containsAll is used because the two conversations' order is not fixed.
        assertTrue(last.containsAll(asList("咨询记录已整理好", "明天下午三点可以通话")));
    }

    /** The expert's account sends a text to the user's, as the IM server hands it on. */
    private static void receive(String from, String to, String text) {
        // setForm sets the sender account; the message is handed to the SDK with no send callback.
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setForm(from);
        msg.setTo(to);
        msg.setMsgTime(System.currentTimeMillis());
        msg.setBody(new ECTextMessageBody(text));
        ECDevice.getECChatManager().sendMessage(msg, null);
    }

    private static void send(MainActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    private static List<String> texts(MainActivity chat) {
        // Reads the adapter's items, not the row views, so the texts are available without any
        // layout.
        ListView list = (ListView) chat.findViewById(R.id.listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((ChatMsgEntity) list.getAdapter().getItem(i)).getText());
        }
        return out;
    }

    /** The first conversation row of a message screen: "name:last message". */
    private static String conversation(Activity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.expert_listview)).getRefreshableView();
        // A count of 2 is the leading item plus one conversation, whose row is at position 1.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        View row = list.getAdapter().getView(1, null, list);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + ":" + ((TextView) row.findViewById(R.id.tv_content)).getText();
    }
}
