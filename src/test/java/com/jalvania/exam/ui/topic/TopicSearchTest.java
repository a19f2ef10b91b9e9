/*
 * Checks the search flow: MySearchHotActivity with its word tags and kept history, and
 * SearchHotResultActivity, which lists matching posts first and matching articles after them. hot
 * opens the hot-word screen and waits for its eight tags. A tap or a search action then starts the
 * result screen, which results builds from the started intent. Expected rows come from matching, a
 * substring scan over the store, so the tests follow whatever data the stub server holds. The
 * history is read straight from the "history" shared preferences, where each kept word is followed
 * by "#".
 */
package com.jalvania.exam.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.topic.adapter.MySearchHotActivity;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.clickRow;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.pullUp;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static com.jalvania.exam.ui.shequ.Community.row;
import static com.jalvania.exam.ui.topic.PublishTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot words and the kept history lead to the results: matching posts, then matching articles. */
@RunWith(RobolectricTestRunner.class)
public class TopicSearchTest {
    private static final StubServer SERVER = TestServer.start();

    private static MySearchHotActivity hot() {
        MySearchHotActivity screen = Robolectric.buildActivity(MySearchHotActivity.class).setup().get();
        // Exactly eight tags are expected, so this wait fails if the server sends any other number
        // of hot words.
        assertTrue(TestServer.waitFor(() -> words(screen).size() == 8));
        return screen;
    }

    private static List<String> words(MySearchHotActivity screen) {
        // Each child of view_wordwrap is one TextView tag, so the list keeps the screen's tag
        // order and its indexes match the children's.
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.view_wordwrap);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            out.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static SearchHotResultActivity results(MySearchHotActivity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(SearchHotResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchHotResultActivity.class, next).setup().get();
    }

    /** The store's items of the list holding the word in the field. */
    private static List<String> matching(String list, String field, String word) {
        // The substring test is exact and case-sensitive; a missing field becomes the text "null"
        // and matches only a word inside "null".
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : SERVER.store().list(list)) {
            if (String.valueOf(r.get(field)).contains(word)) {
                out.add(String.valueOf(r.get(field)));
            }
        }
        return out;
    }

    @Test
    public void aHotWordShowsItsPostsThenItsArticlesWithCollectAndReport() {
        String uid = login(SERVER, "13900000201");
        MySearchHotActivity hot = hot();
        assertTrue(words(hot).contains("作业"));
        // The tag view is found by the word's index in words(), which lines up with the child
        // index.
        View tag = ((ViewGroup) hot.findViewById(R.id.view_wordwrap)).getChildAt(words(hot).indexOf("作业"));
        tag.performClick();
        // Tapping a hot word keeps it in the history, followed by "#".
        assertEquals("作业#", RuntimeEnvironment.getApplication().getSharedPreferences("history", Context.MODE_PRIVATE)
                .getString("history", null));
        SearchHotResultActivity screen = results(hot);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_content);
        List<String> posts = matching("topics", "content", "作业");
        // Two article rows are expected; posts are compared only as a set with containsAll, since
        // their order is not asserted, while articles must match store order exactly.
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_title).size() == 2));
        assertEquals(posts.size(), rows(list, R.id.content_text).size());
        assertTrue(rows(list, R.id.content_text).containsAll(posts));
        assertEquals(matching("articles", "title", "作业"), rows(list, R.id.tv_title));
        // All results fit on one page, so a pull-up only shows the end-of-data toast.
        pullUp(list);
        assertTrue(TestServer.waitFor(() -> "没有更多的数据了".equals(toast())));

        View post = row(list, R.id.content_text, posts.get(0));
        post.findViewById(R.id.topic_collect_text).performClick();
        assertTrue(TestServer.waitFor(() -> "收藏成功".equals(toast())));
        // The row is found again and its collect button tapped a second time, which undoes the
        // collection.
        row(list, R.id.content_text, posts.get(0)).findViewById(R.id.topic_collect_text).performClick();
        assertTrue(TestServer.waitFor(() -> "取消收藏".equals(toast())));
        post.findViewById(R.id.ju_bao_textview).performClick();
        assertTrue(TestServer.waitFor(() -> "举报成功".equals(toast())));
        // A second report is refused, and the store keeps a single report for this user.
        post.findViewById(R.id.ju_bao_textview).performClick();
        assertTrue(TestServer.waitFor(() -> "已经举报过了".equals(toast())));
        assertEquals(1, SERVER.store().findAll("reports", "userid", uid).size());

        // Row 0 is a post, because posts come before articles, so the tap opens the topic page in
        // H5Activity.
        clickRow(list, 0);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/app/topic/topicinfo/"));
    }

    @Test
    public void aTypedWordWithoutArticlesStillShowsItsPostsAndTheHistoryKeepsIt() {
        MySearchHotActivity hot = hot();
        EditText box = (EditText) hot.findViewById(R.id.search_edit_id);
        // A search with an empty box is refused with a toast before any word is kept.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索的关键字不能为空", toast());
        box.setText("辅导班");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchHotResultActivity screen = results(hot);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_content);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.content_text).equals(matching("topics", "content", "辅导班"))));
        // No article title holds this word, so there are no title rows, only posts.
        assertTrue(rows(list, R.id.tv_title).isEmpty());

        // A new search from inside the result screen reloads the same list instead of starting
        // another screen.
        EditText again = (EditText) screen.findViewById(R.id.search_edit_id);
        again.setText("情绪");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.content_text).equals(matching("topics", "content", "情绪"))));
        assertEquals(matching("articles", "title", "情绪"), rows(list, R.id.tv_title));

        // The first row of the history list shows the word typed on the hot-word screen.
        assertEquals("辅导班", ((TextView) ((android.widget.ListView) hot.findViewById(R.id.lv_history)).getAdapter()
                .getView(0, null, null).findViewById(android.R.id.text1)).getText().toString());
        // The refresh button goes through tap to pass the repeated-tap guard, then the screen
        // loads eight tags again.
        tap(hot.findViewById(R.id.search_refresh_re));
        assertTrue(TestServer.waitFor(() -> words(hot).size() == 8));
        // Deleting the history removes the preference entry, so getString falls back to null.
        hot.findViewById(R.id.delatehistory_tv).performClick();
        assertEquals(null, RuntimeEnvironment.getApplication().getSharedPreferences("history", Context.MODE_PRIVATE)
                .getString("history", null));
    }

    @Test
    public void aWordInsideAKeptWordIsKeptToo() {
        MySearchHotActivity hot = hot();
        EditText box = (EditText) hot.findViewById(R.id.search_edit_id);
        box.setText("辅导班");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("辅导");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The newest word comes first: "辅导" is kept in front of "辅导班" even though it is contained
        // in it.
        assertEquals("辅导#辅导班#", RuntimeEnvironment.getApplication().getSharedPreferences("history", Context.MODE_PRIVATE)
                .getString("history", null));
    }

    @Test
    public void aNewSearchAfterAShortOnePagesThroughItsOwnPosts() {
        MySearchHotActivity hot = hot();
        EditText box = (EditText) hot.findViewById(R.id.search_edit_id);
        box.setText("辅导班");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchHotResultActivity screen = results(hot);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_content);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.content_text).equals(matching("topics", "content", "辅导班"))));
        EditText again = (EditText) screen.findViewById(R.id.search_edit_id);
        again.setText("孩子");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new word starts again at the first page of five, although the earlier search had
        // fewer rows; one pull-up then brings the full count.
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.content_text).size() == 5));
        pullUp(list);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.content_text).size() == matching("topics", "content", "孩子").size()));
    }
}
