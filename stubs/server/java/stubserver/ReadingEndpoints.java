package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The reading lists of the main version, PAGE_SIZE a page (p from 1; past the end an empty page):
 * the article categories (the "category" of each article type), all videos, the lessons (videos by
 * area or by expert, eid), the search of articles (type 1) and experts (type 2, seed experts.json)
 * by a word in their titles or names, the activities (articles with a "dynamic": 9 going on, 7
 * ended) and the old home's recommended articles. Marks (collected, liked) are those of the user
 * the request names, read from ArticleEndpoints' rows.
 */
class ReadingEndpoints {
    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        s.handle("/newapp/newhome/Getarticletotaltypelist", ReadingEndpoints::categories);
        s.handle("/newapp/newhome/Getvideolist", ReadingEndpoints::videos);
        s.handle("/app/topic2/getlesson", ReadingEndpoints::lessons);
        s.handle("/newapp/newhome/Getsearchdatalist", ReadingEndpoints::search);
        s.handle("/app/topic2/getActivitys", ReadingEndpoints::activities);
        s.handle("/app/topic2/getrecommend", ReadingEndpoints::recommend);
    }

    /** Each category with its article types, {name, topicinfo: [{id, name}]}, in the types' order. */
    static Object categories(Map<String, String> p, Store store) {
        Map<String, List<Map<String, Object>>> byName = new LinkedHashMap<>();
        for (Map<String, Object> t : store.list("articletypes")) {
            if (t.get("category") != null) {
                byName.computeIfAbsent(String.valueOf(t.get("category")), k -> new ArrayList<>())
                        .add(strings(t, "id", "name"));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        byName.forEach((name, types) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", name);
            m.put("topicinfo", types);
            out.add(m);
        });
        return out;
    }

    /** p: a page of all videos. */
    static Object videos(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : page(store.list("videos"), p.get("p"))) {
            Map<String, Object> m = strings(v, "aid", "looknum", "infourl", "title", "type", "usertype");
            m.put("titleimg", HomeEndpoints.address(p, v.get("titleimg")));
            out.add(m);
        }
        return out;
    }

    /** p, uid, key, area or eid (or neither): a page of those videos. */
    static Object lessons(Map<String, String> p, Store store) {
        String user = user(p, store);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : store.list("videos")) {
            if ((p.get("area") == null || p.get("area").equals(v.get("area")))
                    && (p.get("eid") == null || p.get("eid").equals(String.valueOf(v.get("eid"))))) {
                rows.add(v);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : page(rows, p.get("p"))) {
            Map<String, Object> m = strings(v, "aid", "title", "usertype", "subtitle", "looknum", "replynum");
            m.put("uid", v.get("eid") == null ? "" : String.valueOf(v.get("eid")));
            m.put("classname", v.get("area") == null ? "" : String.valueOf(v.get("area")));
            m.put("titleimg", HomeEndpoints.address(p, v.get("titleimg")));
            m.put("infoUrl", v.get("infourl"));
            m.put("shareurl", HomeEndpoints.address(p, v.get("infourl") + "?aid=" + v.get("aid")));
            m.put("isCollect", ArticleEndpoints.marked(store, "collections", user, String.valueOf(v.get("type")), v.get("aid")) ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    /** keyword, type (1 articles, 2 experts), p, userid (articles' marks): a page of the matches. */
    static Object search(Map<String, String> p, Store store) throws Fail {
        String word = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (word.isEmpty()) {
            throw new Fail(1, "搜索内容不能为空");
        }
        boolean experts = "2".equals(p.get("type"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : store.list(experts ? "experts" : "articles")) {
            String text = experts ? r.get("name") + " " + ExpertEndpoints.jobTitle(store, r) : String.valueOf(r.get("title"));
            if (text.toLowerCase(Locale.ROOT).contains(word)) {
                rows.add(r);
            }
        }
        if (!experts) {
            return HomeEndpoints.articles(p, store, rows);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : page(rows, p.get("p"))) {
            Map<String, Object> m = strings(e, "id", "phone", "name");
            m.put("jtname", ExpertEndpoints.jobTitle(store, e));
            m.put("avatar", HomeEndpoints.address(p, e.get("avatar")));
            out.add(m);
        }
        return out;
    }

    /** p, dynamic (9 going on, 7 ended), uid and key (marks): a page of those activities; name is the id. */
    static Object activities(Map<String, String> p, Store store) {
        String user = user(p, store);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : page(store.findAll("articles", "dynamic", p.getOrDefault("dynamic", "")), p.get("p"))) {
            Map<String, Object> m = strings(a, "title", "replynum");
            m.put("name", String.valueOf(a.get("aid")));
            m.put("titleimg", HomeEndpoints.address(p, a.get("titleimg")));
            m.put("infoUrl", a.get("infourl"));
            m.put("idfavor", ArticleEndpoints.marked(store, "likes", user, String.valueOf(a.get("type")), a.get("aid")) ? "1" : "0");
            m.put("idcollection", ArticleEndpoints.marked(store, "collections", user, String.valueOf(a.get("type")), a.get("aid")) ? "1" : "0");
            out.add(m);
        }
        return out;
    }

    /** p, uid and key (marks): a page of the recommended articles, each with its page's full address. */
    static Object recommend(Map<String, String> p, Store store) {
        String user = user(p, store);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : page(store.findAll("articles", "recommend", true), p.get("p"))) {
            Map<String, Object> m = strings(a, "aid", "looknum", "title", "subtitle", "type", "usertype", "topictypeid");
            String page = HomeEndpoints.address(p, a.get("infourl") + "?aid=" + a.get("aid") + "&type=" + a.get("type"));
            m.put("titleimg", HomeEndpoints.address(p, a.get("titleimg")));
            m.put("infoUrl", page);
            m.put("shareurl", page);
            m.put("isCollect", ArticleEndpoints.marked(store, "collections", user, String.valueOf(a.get("type")), a.get("aid")) ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    /** The uid when uid and key belong to a logged-in account, else null. */
    private static String user(Map<String, String> p, Store store) {
        return StartEndpoints.user(store, p.get("uid"), p.get("key")) == null ? null : p.get("uid");
    }

    static <T> List<T> page(List<T> rows, String p) {
        return page(rows, p, PAGE_SIZE);
    }

    /** Page p (from 1, a number; else the first) of the rows, size a page. */
    static <T> List<T> page(List<T> rows, String p, int size) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The fields as text ("" when missing). */
    private static Map<String, Object> strings(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, row.get(k) == null ? "" : String.valueOf(row.get(k)));
        }
        return m;
    }
}
