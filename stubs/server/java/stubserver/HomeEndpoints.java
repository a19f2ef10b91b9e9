package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home feed of the main version: banners ("banners"), the ad image address ("appimages":
 * name -> file under /app/AppRes/), the version check ("appversion"), article types
 * ("articletypes"), the recommended subject ("subjects"), videos ("videos") and articles
 * ("articles", by topictypeid, PAGE_SIZE a page). Image and link paths starting with "/" are
 * answered as addresses on this server, built from the request's Host. An article's idfavor and
 * idcollection say whether the user (userid) has a row in "likes" / "collections" (userid, aid,
 * type); a subject's purchase whether the user has one in "subscriptions" (userid, subject_id).
 * Tests may make a path answer a failure: store value "fail:" + path (lower case) = the message.
 */
class HomeEndpoints {
    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        handle(s, "/app/Topic2/GetRollShowList", HomeEndpoints::banners);
        handle(s, "/app/AppRes/getimage", HomeEndpoints::image);
        handle(s, "/app/user/versionandroid", HomeEndpoints::version);
        handle(s, "/newapp/newhome/Getarticletypelist", HomeEndpoints::types);
        handle(s, "/newapp/newhome/Recommendsubject", HomeEndpoints::recommendSubject);
        handle(s, "/newapp/newhome/Recommendvideolist", HomeEndpoints::recommendVideos);
        handle(s, "/newapp/newhome/Recommendarticle", HomeEndpoints::recommendArticles);
        handle(s, "/newapp/newhome/Articlelist", HomeEndpoints::articleList);
    }

    private static void handle(StubServer s, String path, Handler h) {
        String flag = "fail:" + path.toLowerCase();
        s.handle(path, (p, store) -> {
            Object msg = store.get(flag);
            if (msg != null) {
                throw new Fail(1, String.valueOf(msg));
            }
            return h.handle(p, store);
        });
    }

    /** uid, key, osversion: every banner, {imgurl, jumpurl, title}. */
    static Object banners(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : store.list("banners")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("imgurl", address(p, b.get("imgurl")));
            m.put("jumpurl", address(p, b.get("jumpurl")));
            m.put("title", b.get("title"));
            out.add(m);
        }
        return out;
    }

    /** name: the address of that image; an unknown name fails. */
    @SuppressWarnings("unchecked")
    static Object image(Map<String, String> p, Store store) throws Fail {
        Object images = store.get("appimages");
        Object file = images instanceof Map ? ((Map<String, Object>) images).get(p.getOrDefault("name", "")) : null;
        if (file == null) {
            throw new Fail(1, "没有该图片");
        }
        return address(p, "/app/AppRes/" + file);
    }

    /**
     * code (the app's version name): {text, url} of the latest version when it is newer, else
     * code 3 (no newer version).
     */
    @SuppressWarnings("unchecked")
    static Object version(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> latest = (Map<String, Object>) store.get("appversion");
        if (latest == null || compare(String.valueOf(latest.get("name")), p.getOrDefault("code", "")) <= 0) {
            throw new Fail(3, "已是最新版本");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("text", latest.get("text"));
        m.put("url", address(p, latest.get("url")));
        return m;
    }

    /** Compares dotted version names part by part as numbers ("1.10" > "1.9"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? number(x[i]) : 0, v = i < y.length ? number(y[i]) : 0;
            if (u != v) {
                return Long.compare(u, v);
            }
        }
        return 0;
    }

    private static long number(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    /** The article types, {id, name}; the first is the home tab. */
    static Object types(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : store.list("articletypes")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(t.get("id")));
            m.put("name", t.get("name"));
            out.add(m);
        }
        return out;
    }

    /**
     * userid (when logged in): {static_domain, author_avatar, infourl, list} with the recommended
     * subjects; the client shows static_domain + author_avatar + banner.
     */
    static Object recommendSubject(Map<String, String> p, Store store) {
        String user = p.get("userid");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : store.findAll("subjects", "recommend", true)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "title", "author", "subscribe_count", "yearly_price", "banner"}) {
                m.put(k, String.valueOf(s.get(k)));
            }
            boolean bought = false;
            for (Map<String, Object> row : store.findAll("subscriptions", "subject_id", s.get("id"))) {
                bought |= user != null && user.equals(String.valueOf(row.get("userid")));
            }
            m.put("purchase", bought ? "1" : "0");
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("static_domain", address(p, ""));
        data.put("author_avatar", "/app/AppRes/");
        data.put("infourl", "/app/subject/detail");
        data.put("list", list);
        return data;
    }

    /** The recommended videos, {aid, looknum, infourl, title, titleimg, type, usertype}. */
    static Object recommendVideos(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : store.findAll("videos", "recommend", true)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"aid", "looknum", "infourl", "title", "type", "usertype"}) {
                m.put(k, String.valueOf(v.get(k)));
            }
            m.put("titleimg", address(p, v.get("titleimg")));
            out.add(m);
        }
        return out;
    }

    /** userid (when logged in), p: page p of the recommended articles. */
    static Object recommendArticles(Map<String, String> p, Store store) {
        return articles(p, store, store.findAll("articles", "recommend", true));
    }

    /** userid (when logged in), topictypeid, p: page p of that type's articles. */
    static Object articleList(Map<String, String> p, Store store) {
        return articles(p, store, store.findAll("articles", "topictypeid", p.getOrDefault("topictypeid", "")));
    }

    /** Page p (from 1) of the rows, as the client's ArticleDataBean; past the end an empty page. */
    static List<Map<String, Object>> articles(Map<String, String> p, Store store, List<Map<String, Object>> rows) {
        int page = Math.max(1, (int) number(p.getOrDefault("p", "1")));
        String user = p.get("userid");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            Map<String, Object> a = rows.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"aid", "title", "uname", "replynum", "looknum", "infourl", "type", "usertype"}) {
                m.put(k, String.valueOf(a.get(k)));
            }
            m.put("titleimg", address(p, a.get("titleimg")));
            m.put("idfavor", marked(store, "likes", user, a) ? "1" : "0");
            m.put("idcollection", marked(store, "collections", user, a) ? "1" : "0");
            out.add(m);
        }
        return out;
    }

    private static boolean marked(Store store, String list, String user, Map<String, Object> article) {
        if (user == null) {
            return false;
        }
        for (Map<String, Object> row : store.findAll(list, "aid", article.get("aid"))) {
            if (user.equals(String.valueOf(row.get("userid"))) && String.valueOf(article.get("type")).equals(String.valueOf(row.get("type")))) {
                return true;
            }
        }
        return false;
    }

    /** A path on this server ("/...") as a full address from the request's Host; others as they are. */
    static String address(Map<String, String> p, Object path) {
        String s = path == null ? "" : String.valueOf(path);
        return s.isEmpty() || s.startsWith("/") ? "http://" + p.get("$host") + s : s;
    }
}
