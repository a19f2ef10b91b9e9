package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscriptions of the main version (seed subjects.json; bought ones in the collection
 * "subscriptions": userid, subject_id, empty at start since payment answers unpaid): the catalogue
 * (/app/subject/index) and a user's bought ones (/app/subject/mysubscribe), PAGE_SIZE a page; a
 * subject's page (/app/subject/detail, HTML with its link commands) and its articles (seed
 * subjectarticles.json: id, subject_id, title, summary, content, cover, view_count, created_at,
 * trial): the list (/app/subject/articles, all of them for a buyer, else the trial ones), an
 * article's page (/app/subject/articledetail, the whole text when trial or bought, with its
 * comments: "replies" of type ARTICLE) and its votes (/app/subject/articlevote: "likes" of type
 * ARTICLE, userid, target_id).
 */
class SubjectEndpoints {
    static final int PAGE_SIZE = 10;
    static final String DETAIL_URL = "app/subject/detail";
    static final String ARTICLE = "subject_article";

    static void register(StubServer s) {
        s.handle("/app/subject/index", SubjectEndpoints::index);
        s.handle("/app/subject/mysubscribe", SubjectEndpoints::mySubscribe);
        s.handle("/app/subject/detail", SubjectEndpoints::detail);
        s.handle("/app/subject/articles", SubjectEndpoints::articles);
        s.handle("/app/subject/articledetail", SubjectEndpoints::articleDetail);
        s.handle("/app/subject/articlevote", SubjectEndpoints::vote);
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

    /** id: the subject's page; its links are the commands the app's page screens take. */
    static Object detail(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> s = store.find("subjects", "id", p.get("id"));
        if (s == null) {
            throw new Fail(3, "专栏不存在");
        }
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(s.get("author"))).append(" ").append(esc(s.get("honor"))).append("</p><p>")
                .append(esc(s.get("subtitle"))).append("</p><p>￥").append(esc(s.get("yearly_price"))).append("/年 ")
                .append(esc(s.get("subscribe_count"))).append("人订阅</p><ul>");
        for (Map<String, Object> a : store.findAll("subjectarticles", "subject_id", s.get("id"))) {
            b.append("<li>").append(esc(a.get("title"))).append(Boolean.TRUE.equals(a.get("trial")) ? " (试读)" : "").append("</li>");
        }
        b.append("</ul><p><a href=\"sh://payment?btype=5&pid=").append(url(s.get("id"))).append("&title=")
                .append(url(s.get("title"))).append("&charge=").append(url(s.get("yearly_price"))).append("\">订阅</a></p>")
                .append("<p><a href=\"sh://sharecontent?title=").append(url(s.get("title"))).append("&imageUrl=")
                .append(url(StartEndpoints.image(p, s.get("avatar")))).append("&content=").append(url(s.get("subtitle")))
                .append("&url=").append(url("http://" + p.get("$host") + "/" + DETAIL_URL + "?id=" + s.get("id")))
                .append("\">分享</a></p>");
        return html(String.valueOf(s.get("title")), b.toString());
    }

    /** page, subject_id, uid, key: the subject's articles, all for a buyer, else the trial ones. */
    static Object articles(Map<String, String> p, Store store) throws Fail {
        if (store.find("subjects", "id", p.get("subject_id")) == null) {
            throw new Fail(3, "专栏不存在");
        }
        String uid = p.get("uid");
        boolean bought = bought(store, uid, p.get("key"), p.get("subject_id"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> a : store.findAll("subjectarticles", "subject_id", p.get("subject_id"))) {
            if (bought || Boolean.TRUE.equals(a.get("trial"))) {
                all.add(a);
            }
        }
        int page = Math.max(1, parse(p.get("page")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            Map<String, Object> a = all.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"id", "title", "summary", "view_count", "created_at"}) {
                row.put(k, String.valueOf(a.get(k)));
            }
            row.put("cover", StartEndpoints.image(p, a.get("cover")));
            row.put("vote_count", String.valueOf(store.findAll("likes", "target_id", a.get("id")).stream()
                    .filter(l -> ARTICLE.equals(l.get("type"))).count()));
            Map<String, Object> mine = vote(store, uid, a.get("id"));
            row.put("vote_id", mine == null ? "none" : String.valueOf(mine.get("id")));
            row.put("message_count", String.valueOf(comments(store, a.get("id")).size()));
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /** id (uid, key when bought): the article's page; a bought or trial article whole, else its summary. */
    static Object articleDetail(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = store.find("subjectarticles", "id", p.get("id"));
        if (a == null) {
            throw new Fail(3, "文章不存在");
        }
        a.put("view_count", String.valueOf(parse(String.valueOf(a.get("view_count"))) + 1));
        boolean whole = Boolean.TRUE.equals(a.get("trial")) || bought(store, p.get("uid"), p.get("key"), a.get("subject_id"));
        List<Map<String, Object>> comments = comments(store, a.get("id"));
        StringBuilder b = new StringBuilder("<p>").append(esc(a.get("created_at"))).append(" 阅读 ")
                .append(esc(a.get("view_count"))).append("</p><p>")
                .append(esc(whole ? a.get("content") : a.get("summary"))).append("</p>")
                .append(whole ? "" : "<p>订阅后阅读全文</p>").append("<h3>评论 ").append(comments.size()).append("</h3><ul>");
        for (Map<String, Object> c : comments) {
            b.append("<li>").append(esc(c.get("content"))).append("</li>");
        }
        // the app hands a comment to postMessage and counts it when messageSuccess is called
        b.append("</ul><script>function postMessage(t){var q=new URLSearchParams(location.search),x=new XMLHttpRequest();")
                .append("x.open('POST','/app/topic/reply');x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');")
                .append("x.onload=function(){if(JSON.parse(x.responseText).code==0){notifyApp.messageSuccess();location.reload();}};")
                .append("x.send('uid='+q.get('uid')+'&key='+q.get('key')+'&aid=").append(url(a.get("id")))
                .append("&replytype=").append(ARTICLE).append("&content='+encodeURIComponent(t));}</script>");
        return html(String.valueOf(a.get("title")), b.toString());
    }

    /** uid, key, article_id, vote ("up" adds the user's vote, "down" takes it back). */
    static Object vote(Map<String, String> p, Store store) throws Fail {
        String uid = p.get("uid");
        if (StartEndpoints.user(store, uid, p.get("key")) == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        Map<String, Object> a = store.find("subjectarticles", "id", p.get("article_id"));
        if (a == null) {
            throw new Fail(3, "文章不存在");
        }
        Map<String, Object> mine = vote(store, uid, a.get("id"));
        if ("up".equals(p.get("vote"))) {
            if (mine != null) {
                throw new Fail(3, "您已经赞过了");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userid", uid);
            row.put("type", ARTICLE);
            row.put("target_id", a.get("id"));
            store.insert("likes", row);
            return new Reply(null).msg("点赞成功");
        }
        if (mine == null) {
            throw new Fail(3, "您还没有赞过");
        }
        store.list("likes").remove(mine);
        return new Reply(null).msg("已取消点赞");
    }

    /** Whether the logged-in user (uid, key) has bought the subject. */
    static boolean bought(Store store, String uid, String key, Object subjectId) {
        if (StartEndpoints.user(store, uid, key) == null) {
            return false;
        }
        for (Map<String, Object> s : store.findAll("subscriptions", "userid", uid)) {
            if (String.valueOf(s.get("subject_id")).equals(String.valueOf(subjectId))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> vote(Store store, String uid, Object articleId) {
        for (Map<String, Object> l : store.findAll("likes", "target_id", articleId)) {
            if (ARTICLE.equals(l.get("type")) && String.valueOf(l.get("userid")).equals(uid)) {
                return l;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> comments(Store store, Object articleId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store.findAll("replies", "target_id", articleId)) {
            if (ARTICLE.equals(r.get("type"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** A plain HTML page with the title as its heading. */
    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return Reply.raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String url(Object o) {
        return URLEncoder.encode(String.valueOf(o), StandardCharsets.UTF_8);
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
