/*
 * Checks the article channels and one expert's article list under Robolectric against a stub
 * server, comparing what the lists show with the articles held in the server's store. Each test
 * builds a screen and polls with TestServer.waitFor until the asynchronous load has landed. It
 * then pulls the list up or down to page through it and checks row titles, toasts and the intents
 * started by taps. titles reads the expected order straight from the store, so the exact-order
 * assertions hold only while the screens list articles in store order. The server sits in a static
 * field and its store is shared by every test here.
 */
package com.jalvania.exam.ui.topic;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvania.exam.TestServer;
import com.jalvania.exam.ui.main.MainH5Activity;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.privara.wisdom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.jalvania.exam.TestUser.clickRow;
import static com.jalvania.exam.TestUser.login;
import static com.jalvania.exam.TestUser.next;
import static com.jalvania.exam.TestUser.pullDown;
import static com.jalvania.exam.TestUser.pullUp;
import static com.jalvania.exam.TestUser.rows;
import static com.jalvania.exam.TestUser.toast;
import static com.jalvania.exam.ui.shequ.Community.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article channels (a page of articles per type) and an expert's articles. */
@RunWith(RobolectricTestRunner.class)
public class ArticleChannelTest {
    private static final StubServer SERVER = TestServer.start();

    /**
     * Collects the title of each article whose field equals value, in the order findAll returns
     * them; String.valueOf turns a missing title into the text "null" instead of throwing.
     */
    private static List<String> titles(String field, String value) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> a : SERVER.store().findAll("articles", field, value)) {
            out.add(String.valueOf(a.get("title")));
        }
        return out;
    }

    /** An expert's articles as the expert's page opens them (actionStart's extras). */
    private static ExpertTopicActivity expert(String euid, String name) {
        // Builds the intent the expert page reads, with "euid" and "expertName" extras; setup()
        // takes the activity through create, start and resume so its views exist before any
        // lookup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertTopicActivity.class)
                .putExtra("euid", euid).putExtra("expertName", name);
        return Robolectric.buildActivity(ExpertTopicActivity.class, intent).setup().get();
    }

    @Test
    public void eachChannelPagesItsArticlesAndPullingDownStartsAgain() {
        // The controller is kept, not just the activity, so the test can call recreate() on it
        // later.
        ActivityController<MainTopicActivity> controller = Robolectric.buildActivity(MainTopicActivity.class).setup();
        MainTopicActivity screen = controller.get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        // The pager has no adapter until the channels have loaded, so reading getCount() before
        // this wait could hit a null adapter.
        assertTrue(TestServer.waitFor(() -> pager.getAdapter() != null));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("亲子沟通", pager.getAdapter().getPageTitle(0));
        // page() finds the pull-to-refresh list inside the pager's first page, the channel titled
        // 亲子沟通.
        PullToRefreshListView list = page(screen, R.id.viewPager, 0, R.id.pull_refresh_list);
        List<String> all = titles("topictypeid", "2");
        // The first page is exactly the first ten store titles of type "2", so this channel needs
        // more than ten articles for the pull-up below to add anything.
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_title).equals(all.subList(0, 10))));
        pullUp(list);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_title).size() == all.size()));
        // Pulling down restarts from the first page, so the list drops back to 10 rows instead of
        // keeping the rows it already had.
        pullDown(list);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_title).size() == 10));
        pullUp(list);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_title).size() == all.size()));
        // After the second full load the order must equal the store's, which also proves the
        // reload appended no duplicates.
        assertEquals(all, rows(list, R.id.tv_title));

        // Row index 1 is the second article of type 2; its intent carries id "102" and an infourl
        // built from that aid and type "2".
        clickRow(list, 1);
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainH5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals("102", article.getStringExtra("id"));
        assertTrue(article.getStringExtra("infourl").endsWith("/app/topic/articleinfo?aid=102&type=2"));

        // The system makes the screen and its pages again, as after a rotation.
        controller.recreate();
        // The list is fetched again from the new activity, because the old reference belongs to
        // the destroyed one.
        PullToRefreshListView restored = page(controller.get(), R.id.viewPager, 0, R.id.pull_refresh_list);
        assertTrue(TestServer.waitFor(() -> rows(restored, R.id.tv_title).equals(all.subList(0, 10))));
        pullUp(restored);
        assertTrue(TestServer.waitFor(() -> rows(restored, R.id.tv_title).equals(all)));
    }

    @Test
    public void anExpertsArticlesComePageByPageToTheEnd() {
        // Logging in first matters: the last test shows that without it the same screen closes and
        // sends the user to the login screen.
        login(SERVER, "13900000191");
        ExpertTopicActivity screen = expert("1", "张敏");
        // The header is the passed expert name followed by a fixed suffix.
        assertEquals("张敏的知子话题", ((TextView) screen.findViewById(R.id.login_text)).getText().toString());
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.content_listview);
        List<String> all = titles("uname", "张敏");
        // More than five articles are needed because this screen loads five per page; with five or
        // fewer there would be no second page to pull up.
        assertTrue(all.size() > 5);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_title).size() == 5));
        pullUp(list);
        assertTrue(TestServer.waitFor(() -> rows(list, R.id.tv_title).size() == all.size()));
        assertEquals(all, rows(list, R.id.tv_title));
        // A pull-up after the last row has loaded reports the end with a toast instead of adding
        // rows.
        pullUp(list);
        assertTrue(TestServer.waitFor(() -> "没有更多的数据了".equals(toast())));

        clickRow(list, 0);
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainH5Activity.class.getName(), article.getComponent().getClassName());
        assertEquals("0", article.getStringExtra("idcollection"));
    }

    @Test
    public void withoutLoginAnExpertsArticlesSendToTheLogin() {
        // With an empty name the header falls back to the generic "专家文章".
        ExpertTopicActivity screen = expert("2", "");
        assertEquals("专家文章", ((TextView) screen.findViewById(R.id.login_text)).getText().toString());
        // The screen finishes itself; next() then reports the class of the activity it started,
        // here the login screen.
        assertTrue(TestServer.waitFor(screen::isFinishing));
        assertEquals(MyLoginActivity.class.getName(), next(screen));
    }
}
