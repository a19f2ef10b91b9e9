/*
 * Exercises the search screen's two pager pages, articles at index 0 and experts at index 1. Each
 * search types into the one search box and fires the IME search action. Expected results are
 * computed from the stub server's store with the same word, so the checks follow whatever the
 * store holds: articles match on title, experts on their job title's name. The tests also check
 * the history list on the article page, the clearing of earlier results when a word finds nothing,
 * and the refusal of a blank word.
 */
package com.jalvania.exam.ui.me;

import com.jalvania.exam.TestUser;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.model.ArticleSearch;
import com.jalvania.exam.model.TeacherSearch;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.Reading;
import com.jalvania.exam.ui.shequ.ExpertActivity;
import com.jalvania.exam.ui.topic.adapter.MySearchHotActivity1;
import com.privara.wisdom.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search articles and experts by a word, the history kept, an empty word. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Set once by startServer before any test and shared by all of them; no test here logs in.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void aWordFindsArticlesAndExpertsAndIsKeptInTheHistory() {
        MySearchHotActivity1 search = Robolectric.buildActivity(MySearchHotActivity1.class).setup().visible().get();
        EditText box = (EditText) search.findViewById(R.id.search_edit_id);
        // The search is submitted through onEditorAction with IME_ACTION_SEARCH, so the box must
        // hold the word first.
        box.setText("孩子");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PullToRefreshListView articles = (PullToRefreshListView) page(search, 0).findViewById(R.id.pull_lv);
        List<String> found = new ArrayList<>();
        // Expected titles keep the store's list order, which the equality check below requires the
        // screen to match.
        for (Map<String, Object> a : server.store().list("articles")) {
            if (String.valueOf(a.get("title")).contains("孩子")) {
                found.add(String.valueOf(a.get("title")));
            }
        }
        // Only the first page is expected, found.subList(0, 10), so the store must hold at least
        // ten matching articles or subList throws.
        assertTrue(TestServer.waitFor(() -> Reading.texts(articles, ArticleSearch.ArticleDataEntity.class, ArticleSearch.ArticleDataEntity::getTitle).equals(found.subList(0, 10))));
        ListView history = (ListView) page(search, 0).findViewById(R.id.lv_history);
        // The searched word is now the history's first item.
        assertEquals("孩子", history.getAdapter().getItem(0));
        // List position 1 opens the first article, item 0, as the message_count check below shows.
        articles.getRefreshableView().performItemClick(null, 1, 1);
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(MainH5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals(Reading.items(articles, ArticleSearch.ArticleDataEntity.class).get(0).getReplynum(), article.getStringExtra("message_count"));

        ((android.support.v4.view.ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(1);
        box.setText("心理");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PullToRefreshListView experts = (PullToRefreshListView) page(search, 1).findViewById(R.id.pull_lv);
        List<String> names = new ArrayList<>();
        for (Map<String, Object> e : server.store().list("experts")) {
            // An expert matches through its jtid: the job-title row with that id must have a name
            // containing the word.
            if (String.valueOf(server.store().find("expertjobtitles", "id", e.get("jtid")).get("name")).contains("心理")) {
                names.add(String.valueOf(e.get("name")));
            }
        }
        // All matching experts are expected at once, with no page cut as for articles.
        assertTrue(TestServer.waitFor(() -> Reading.texts(experts, TeacherSearch.TeacherDataEntity.class, TeacherSearch.TeacherDataEntity::getName).equals(names)));
        experts.getRefreshableView().performItemClick(null, 1, 1);
        Intent expert = shadowOf(search).getNextStartedActivity();
        assertEquals(ExpertActivity.class.getName(), expert.getComponent().getClassName());
        // The expert screen receives the first result's id as the "id" extra.
        assertEquals(Reading.items(experts, TeacherSearch.TeacherDataEntity.class).get(0).getId(), expert.getStringExtra("id"));
    }

    @Test
    public void aWordThatFindsNoExpertLeavesNoEarlierResults() {
        MySearchHotActivity1 search = Robolectric.buildActivity(MySearchHotActivity1.class).setup().visible().get();
        ((android.support.v4.view.ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(1);
        EditText box = (EditText) search.findViewById(R.id.search_edit_id);
        box.setText("心理");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PullToRefreshListView experts = (PullToRefreshListView) page(search, 1).findViewById(R.id.pull_lv);
        // Waiting for a non-empty list first makes sure the second search has earlier results to
        // clear.
        assertTrue(TestServer.waitFor(() -> !Reading.items(experts, TeacherSearch.TeacherDataEntity.class).isEmpty()));
        box.setText("没有这样的专家");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A word with no expert raises this toast, and the list is emptied instead of keeping the
        // previous results.
        assertTrue(TestServer.waitFor(() -> "已经没有数据了!".equals(TestUser.toast())));
        assertEquals(0, Reading.items(experts, TeacherSearch.TeacherDataEntity.class).size());
    }

    @Test
    public void anEmptyWordIsNeitherSearchedNorKept() {
        MySearchHotActivity1 search = Robolectric.buildActivity(MySearchHotActivity1.class).setup().visible().get();
        EditText box = (EditText) search.findViewById(R.id.search_edit_id);
        // Two spaces count as empty, so the word is trimmed before the check.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Read without waiting, so the refusal must happen during onEditorAction itself.
        assertEquals("搜索内容不能为空", TestUser.toast());
        // The history still shows its placeholder as item 0, so the blank word was not stored.
        assertEquals("暂无搜索记录……", ((ListView) page(search, 0).findViewById(R.id.lv_history)).getAdapter().getItem(0));
    }

    private static android.view.View page(MySearchHotActivity1 search, int index) {
        // Pages are taken by their index in the fragment manager's list, which must follow pager
        // order for 0 and 1 to mean articles and experts.
        Fragment f = search.getSupportFragmentManager().getFragments().get(index);
        return f.getView();
    }
}
