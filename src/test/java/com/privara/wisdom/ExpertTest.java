/*
 * Exercises the expert list's call and chat buttons, a chat message that the server keeps and
 * returns when the chat is opened again, and the user's message list with its badge count. A fresh
 * account keeps the chat history empty, so the sizes of 1 count only what the test sent. Screens
 * are opened through the OldApp helpers and followed through the intents they start.
 */
package com.privara.wisdom;

import static com.privara.wisdom.OldApp.next;
import static com.privara.wisdom.OldApp.open;
import static com.privara.wisdom.OldApp.server;
import static com.privara.wisdom.OldApp.text;
import static com.privara.wisdom.OldApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvania.exam.TestServer;
import com.privara.utils.MyUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The experts, calling and chatting with one, the user's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ExpertTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Test
    public void callAnExpertOrChatAndSeeTheMessageOnTheNextRead() {
        // A fresh account, so the chat starts with no messages.
        OldApp.register("13955550001", "abc123");
        ProfessorListActivity experts = open(ProfessorListActivity.class, null);
        assertTrue(TestServer.waitFor(() -> "王静简介:".equals(text(experts, R.id.professorName))));

        // This button first asks in a dialog; confirming starts an ACTION_CALL intent to the
        // expert's number.
        experts.findViewById(R.id.professorChatBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        Intent call = next(experts);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01055500101", call.getDataString());

        experts.findViewById(R.id.professorPhoneBtn).performClick();
        Intent chat = next(experts);
        assertEquals("王静", chat.getStringExtra("name"));
        MsgActivity talk = open(MsgActivity.class, chat);
        // Waits for getThread_flag to turn false before typing and sending.
        assertTrue(TestServer.waitFor(() -> !talk.getThread_flag()));
        type(talk, R.id.etContent, "孩子最近总是拖拉，怎么办？");
        talk.findViewById(R.id.btnSend).performClick();
        // The message is added to the local list at once, while its arrival in the server store is
        // waited for separately.
        assertEquals(1, talk.arrayMsg.size());
        assertTrue(TestServer.waitFor(() -> server().store().find("rimessages", "note", "孩子最近总是拖拉，怎么办？") != null));

        // A second screen from the same intent loads the history from the server, which now
        // returns the sent message with type "3".
        MsgActivity again = open(MsgActivity.class, chat);
        assertTrue(TestServer.waitFor(() -> again.arrayMsg.size() == 1));
        assertEquals("3", again.arrayMsg.get(0).getType());
        assertEquals("孩子最近总是拖拉，怎么办？", again.arrayMsg.get(0).getNote());
    }

    @Test
    public void readMyMessages() {
        OldApp.logIn();
        // Set to 3 first so that the 0 read after opening shows the list reset it.
        MyUtil.putIntPreferences(RuntimeEnvironment.getApplication(), "badgeNewCount", 3);
        MsgListActivity list = open(MsgListActivity.class, null);
        assertEquals(0, MyUtil.getIntPreferences(list, "badgeNewCount"));
        ListView rows = list.findViewById(R.id.msgList);
        // The seeded user has four messages; row 0 is from an expert and row 2 is a system one.
        assertTrue(TestServer.waitFor(() -> rows.getAdapter().getCount() == 4));
        assertEquals("专家发送消息", row(rows, 0, R.id.listItemTypeTv));
        assertEquals("3月12日", row(rows, 0, R.id.listItemCreatedTv));
        assertEquals("系统消息", row(rows, 2, R.id.listItemTypeTv));

        // A system message opens MsgSysActivity, while an expert's message opens the chat screen
        // below.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        MsgSysActivity notice = open(MsgSysActivity.class, next(list));
        assertEquals("系统消息", text(notice, R.id.msgSysTitle));
        assertTrue(text(notice, R.id.msgSysNote).contains("九种能量"));

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        MsgActivity talk = open(MsgActivity.class, next(list));
        assertEquals("李明", text(talk, R.id.msgTitle));
        assertTrue(TestServer.waitFor(() -> talk.arrayMsg.size() == 1));
        assertEquals("可以和孩子一起订一张作息表。", talk.arrayMsg.get(0).getNote());
    }

    private static String row(ListView rows, int i, int id) {
        return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
    }
}
