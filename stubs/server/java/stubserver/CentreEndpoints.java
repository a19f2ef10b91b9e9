package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The personal centre of the main version beside the profile: messages, collections and the
 * service pages. Lists are PAGE_SIZE a page (page or p from 1); the user is uid and key (99 when
 * they fail) unless a call sends only userid.
 * <ul>
 * <li>System messages (seed sysmessages.json: id, title, cover, summary, content, time in seconds),
 * newest first, at /app/user/GetSysMessageList (also written getsysmessagelist): a page, or all without one,
 * each with the address of its page (/app/user/sysmessage/<id>).</li>
 * <li>Messages about the user's posts (CommunityEndpoints' "topics" rows: aid, uid, content; kind "topic"
 * in "likes" and "replies"): /my/message/praise, the likes they got (a like's name is its uname or
 * the liker's account name; likes.json seeds some by other users, with uname and time);
 * /my/message/reply, the replies other users wrote on the user's posts or after the user's own
 * reply on a post.</li>
 * <li>Collections (ArticleEndpoints' "collections" rows, newest first): /my/dynamic/Collectionarticle,
 * Collectionvideo and Collectiontopic for userid.</li>
 * <li>/app/user/opinion (content; kept in "opinions"), /app/sundry/getconfig (the service phone of
 * serviceconfig.json), /app/user/getcommonsenselist (seed commonsense.json: type, content; code 2
 * past the last page).</li>
 * </ul>
 */
class CentreEndpoints {
    static final int PAGE_SIZE = 5;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.of("Asia/Shanghai"));

    static void register(StubServer s) {
        s.handle("/app/user/GetSysMessageList", CentreEndpoints::sysMessages);
        s.handle("/app/user/sysmessage", CentreEndpoints::sysMessagePage);
        s.handle("/my/message/praise", CentreEndpoints::praise);
        s.handle("/my/message/reply", CentreEndpoints::replies);
        s.handle("/my/dynamic/Collectionarticle", (p, store) -> collected(p, store, "article", "articles"));
        s.handle("/my/dynamic/Collectionvideo", (p, store) -> collected(p, store, "video", "videos"));
        s.handle("/my/dynamic/Collectiontopic", CentreEndpoints::collectedPosts);
        s.handle("/app/user/opinion", CentreEndpoints::opinion);
        s.handle("/app/sundry/getconfig", CentreEndpoints::config);
        s.handle("/app/user/getcommonsenselist", CentreEndpoints::commonSense);
    }

    /** uid, key, page (without it every message): {content, title, cover, summary, url, createtime}. */
    static Object sysMessages(Map<String, String> p, Store store) throws Fail {
        user(p, store);
        List<Map<String, Object>> rows = newest(store.list("sysmessages"), "time");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : p.containsKey("page") ? ReadingEndpoints.page(rows, p.get("page"), PAGE_SIZE) : rows) {
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : new String[]{"title", "summary", "content"}) {
                r.put(k, String.valueOf(m.get(k)));
            }
            r.put("cover", HomeEndpoints.address(p, m.get("cover")));
            r.put("url", HomeEndpoints.address(p, "/app/user/sysmessage/" + id(m.get("id"))));
            r.put("createtime", time(m.get("time")));
            out.add(r);
        }
        return out;
    }

    /** $1: the message's page. */
    static Object sysMessagePage(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> m = store.find("sysmessages", "id", p.get("$1"));
        if (m == null) {
            throw new Fail(1, "消息不存在");
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(m.get("title"))
                + "</title></head><body>\n<h1>" + esc(m.get("title")) + "</h1>\n<p>" + time(m.get("time"))
                + "</p>\n<p>" + esc(m.get("content")) + "</p>\n</body></html>\n";
        return Reply.raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** uid, key, page: {content_id, name, date, content, avatar} of each like the user's posts got. */
    static Object praise(Map<String, String> p, Store store) throws Fail {
        String uid = user(p, store);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> like : newest(store.list("likes"), "time")) {
            Map<String, Object> post = "topic".equals(like.get("type")) ? store.find("topics", "aid", like.get("target_id")) : null;
            if (post != null && uid.equals(String.valueOf(post.get("uid")))) {
                Map<String, Object> liker = store.find("accounts", "id", like.get("userid"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("content_id", String.valueOf(post.get("aid")));
                m.put("name", like.get("uname") != null ? like.get("uname") : liker == null ? "" : name(liker));
                m.put("date", time(like.get("time")));
                m.put("content", String.valueOf(post.get("content")));
                m.put("avatar", liker == null ? "" : StartEndpoints.image(p, liker.get("avatar")));
                out.add(m);
            }
        }
        return ReadingEndpoints.page(out, p.get("page"), PAGE_SIZE);
    }

    /**
     * uid, key, page: {id (the post), replay_username, replay_user_avatar, replay_content,
     * article_content (the user's post, or the user's reply before it), reply_at}, newest first.
     */
    static Object replies(Map<String, String> p, Store store) throws Fail {
        String uid = user(p, store);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> r : store.list("replies")) {
            if ("topic".equals(r.get("type"))) {
                all.add(r);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : newest(all, "time")) {
            Map<String, Object> post = store.find("topics", "aid", r.get("target_id"));
            if (post == null || uid.equals(String.valueOf(r.get("userid")))) {
                continue;
            }
            Object mine = uid.equals(String.valueOf(post.get("uid"))) ? post.get("content") : null;
            for (Map<String, Object> own : all) {
                if (uid.equals(String.valueOf(own.get("userid"))) && r.get("target_id").equals(own.get("target_id"))
                        && number(own.get("time")) < number(r.get("time"))) {
                    mine = own.get("content");
                }
            }
            if (mine != null) {
                Map<String, Object> replier = store.find("accounts", "id", r.get("userid"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(post.get("aid")));
                m.put("replay_username", String.valueOf(r.get("uname")));
                m.put("replay_user_avatar", replier == null ? "" : StartEndpoints.image(p, replier.get("avatar")));
                m.put("replay_content", String.valueOf(r.get("content")));
                m.put("article_content", String.valueOf(mine));
                m.put("reply_at", time(r.get("time")));
                out.add(m);
            }
        }
        return ReadingEndpoints.page(out, p.get("page"), PAGE_SIZE);
    }

    /** userid, p: a page of the articles or videos the user collected, as the home lists show them. */
    static Object collected(Map<String, String> p, Store store, String kind, String items) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : marks(store, p.get("userid"), kind)) {
            Map<String, Object> item = store.find(items, "aid", c.get("target_id"));
            if (item != null) {
                Map<String, Object> row = new LinkedHashMap<>(item);
                Map<String, Object> expert = item.get("eid") == null ? null : store.find("experts", "id", item.get("eid"));
                row.putIfAbsent("uname", expert == null ? "" : expert.get("name"));
                row.putIfAbsent("replynum", "0");
                rows.add(row);
            }
        }
        return HomeEndpoints.articles(p, store, rows);
    }

    /** userid, p: {aid, uname, create_time, content, avatar} of the posts the user collected. */
    static Object collectedPosts(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : marks(store, p.get("userid"), "topic")) {
            Map<String, Object> post = store.find("topics", "aid", c.get("target_id"));
            if (post != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("aid", String.valueOf(post.get("aid")));
                m.put("uname", String.valueOf(post.get("uname")));
                m.put("create_time", time(post.get("time")));
                m.put("content", String.valueOf(post.get("content")));
                m.put("avatar", StartEndpoints.image(p, post.get("avatar")));
                out.add(m);
            }
        }
        return ReadingEndpoints.page(out, p.get("p"), HomeEndpoints.PAGE_SIZE);
    }

    /** content: kept; empty text is code 1, more than 500 characters code 2. */
    static Object opinion(Map<String, String> p, Store store) throws Fail {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new Fail(1, "反馈内容不能为空");
        }
        if (content.length() > 500) {
            throw new Fail(2, "反馈内容不能超过500字");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("content", content);
        row.put("time", System.currentTimeMillis() / 1000);
        store.insert("opinions", row);
        return new Reply(null).msg("感谢您的反馈");
    }

    /** The customer-service phone number. */
    @SuppressWarnings("unchecked")
    static Object config(Map<String, String> p, Store store) throws Fail {
        Object config = store.get("serviceconfig");
        if (!(config instanceof Map) || ((Map<String, Object>) config).get("phone") == null) {
            throw new Fail(1, "暂无客服电话");
        }
        return String.valueOf(((Map<String, Object>) config).get("phone"));
    }

    /** uid, key, p: a page of {type, content}; past the last page code 2. */
    static Object commonSense(Map<String, String> p, Store store) throws Fail {
        user(p, store);
        List<Map<String, Object>> page = ReadingEndpoints.page(store.list("commonsense"), p.get("p"), PAGE_SIZE);
        if (page.isEmpty()) {
            throw new Fail(2, "没有更多的数据了");
        }
        return page;
    }

    /** The user's rows of that kind in "collections", newest first. */
    private static List<Map<String, Object>> marks(Store store, String user, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store.findAll("collections", "userid", user == null ? "" : user)) {
            if (kind.equals(c.get("type"))) {
                out.add(0, c);
            }
        }
        return out;
    }

    private static String user(Map<String, String> p, Store store) throws Fail {
        if (StartEndpoints.user(store, p.get("uid"), p.get("key")) == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        return p.get("uid");
    }

    private static String name(Map<String, Object> account) {
        Object n = account.get("name");
        return n == null || String.valueOf(n).isEmpty() ? String.valueOf(account.get("phone")) : String.valueOf(n);
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String field) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong((Map<String, Object> r) -> number(r.get(field))).reversed());
        return out;
    }

    private static String time(Object seconds) {
        return seconds == null ? "" : TIME.format(Instant.ofEpochSecond(number(seconds)));
    }

    private static String id(Object o) {
        return o instanceof Number ? String.valueOf(((Number) o).longValue()) : String.valueOf(o);
    }

    private static long number(Object o) {
        String d = o == null ? "" : String.valueOf(o).replaceAll("\\..*$", "").replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    private static String esc(Object s) {
        return s == null ? "" : String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
