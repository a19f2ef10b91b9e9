package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscriptions of the main version (seed subjects.json; bought ones in the collection
 * "subscriptions": userid, subject_id, empty at start since payment answers unpaid): the catalogue
 * (/app/subject/index) and a user's bought ones (/app/subject/mysubscribe), PAGE_SIZE a page.
 */
class SubjectEndpoints {
    static final int PAGE_SIZE = 10;
    static final String DETAIL_URL = "app/subject/detail";

    static void register(StubServer s) {
        s.handle("/app/subject/index", SubjectEndpoints::index);
        s.handle("/app/subject/mysubscribe", SubjectEndpoints::mySubscribe);
    }

    /** page (from 1); uid and key are sent but the catalogue is the same for everyone. */
    static Object index(Map<String, String> p, Store store) {
        return page(p, store.list("subjects"));
    }

    /** page, uid, key: the subjects the logged-in user has bought (99 when not logged in). */
    static Object mySubscribe(Map<String, String> p, Store store) throws Fail {
        if (StartEndpoints.user(store, p.get("uid"), p.get("key")) == null) {
            throw new Fail(99, "请先登录");
        }
        List<Map<String, Object>> bought = new ArrayList<>();
        for (Map<String, Object> s : store.findAll("subscriptions", "userid", p.get("uid"))) {
            Map<String, Object> subject = store.find("subjects", "id", s.get("subject_id"));
            if (subject != null) {
                bought.add(subject);
            }
        }
        return page(p, bought);
    }

    private static Map<String, Object> page(Map<String, String> p, List<Map<String, Object>> all) {
        int page = Math.max(1, parse(p.get("page")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            Map<String, Object> s = all.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"id", "title", "author", "honor", "subtitle", "yearly_price", "subscribe_count"}) {
                row.put(k, s.get(k) == null ? "" : String.valueOf(s.get(k)));
            }
            row.put("avatar", StartEndpoints.image(p, s.get("avatar")));
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("detail_url", DETAIL_URL);
        data.put("list", list);
        return data;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
