package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The reading pages of the main version and the actions on what they show. The callers name what
 * they act on by a type code and an id (aid): KINDS says, for each code, the kind written into the
 * rows, the collection holding the items and the items' id field ("2" articles and activities,
 * "5" videos, "3" the community's posts, "4" replies, "subject_article" the articles of a bought
 * subscription, whose page sends that code; another area adds its kinds there). The older
 * lists send an item's category id (topictypeid) as its type, so an aid that no item of the code's
 * kind holds is looked up among the items of each kind keyed by aid (their aids do not overlap).
 * Actions need a logged-in user (uid, key; else code 99) and an item that exists. Rows they write
 * (ids and ids of items as text):
 * <ul>
 * <li>"likes" {userid, type (kind), target_id, time}: /app/topic/dolike, once per user and item;</li>
 * <li>"collections" {userid, type, target_id}: /app/topic/docollect adds the row ("收藏成功") or,
 * when there is one, removes it ("取消收藏");</li>
 * <li>"reports" {userid, type, target_id, time}: /app/topic/doreport, once per user and item;</li>
 * <li>"replies" {id, userid, type, target_id, content, time, uname}: /app/topic/reply (the type
 * code comes as replytype), which also raises the item's replynum; time is in seconds.</li>
 * </ul>
 * The pages (/app/topic/articleinfo, /app/topic/videoinfo, /app/topic/h5 for a banner) are plain
 * HTML made from the item, its counts and replies, with the in-app links that the page screens
 * handle ("sh://..."). /app/product/CheckBusiness lets the user go on to pay for a product that a
 * video names (pid) until the store holds a paid order of it ("orders" {userid, product_id, paid}).
 */
class ArticleEndpoints {
    static final Map<String, String[]> KINDS = new LinkedHashMap<>();

    static {
        KINDS.put("2", new String[]{"article", "articles", "aid"});
        KINDS.put("5", new String[]{"video", "videos", "aid"});
        KINDS.put("3", new String[]{"topic", "topics", "aid"});
        KINDS.put("4", new String[]{"reply", "replies", "id"});
        KINDS.put(SubjectEndpoints.ARTICLE, new String[]{SubjectEndpoints.ARTICLE, "subjectarticles", "id"});
    }

    static void register(StubServer s) {
        s.handle("/app/topic/dolike", ArticleEndpoints::like);
        s.handle("/app/topic/docollect", ArticleEndpoints::collect);
        s.handle("/app/topic/doreport", ArticleEndpoints::report);
        s.handle("/app/topic/reply", ArticleEndpoints::reply);
        s.handle("/app/topic/articleinfo", (p, store) -> page(p, store, "2", "articleinfo"));
        s.handle("/app/topic/videoinfo", (p, store) -> page(p, store, "5", "videoinfo"));
        s.handle("/app/topic/h5", ArticleEndpoints::bannerPage);
        s.handle("/app/product/CheckBusiness", ArticleEndpoints::checkBusiness);
    }

    /** uid, key, aid, type. */
    static Object like(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> row = action(p, store, p.get("type"));
        if (find(store, "likes", row) != null) {
            throw new Fail(1, "您已经赞过了");
        }
        row.put("time", System.currentTimeMillis() / 1000);
        store.insert("likes", row);
        return new Reply(null).msg("点赞成功");
    }

    /** uid, key, aid, type, utype. */
    static Object collect(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> row = action(p, store, p.get("type"));
        Map<String, Object> had = find(store, "collections", row);
        if (had != null) {
            store.list("collections").remove(had);
            return new Reply(null).msg("取消收藏");
        }
        store.insert("collections", row);
        return new Reply(null).msg("收藏成功");
    }

    /** uid, key, aid, type, utype. */
    static Object report(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> row = action(p, store, p.get("type"));
        if (find(store, "reports", row) != null) {
            throw new Fail(1, "已经举报过了");
        }
        row.put("time", System.currentTimeMillis() / 1000);
        store.insert("reports", row);
        return new Reply(null).msg("举报成功");
    }

    /** uid, key, uname, aid, content, replytype (the type code), utype: the new reply's id. */
    static Object reply(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> row = action(p, store, p.get("replytype"));
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new Fail(1, "评论内容不能为空");
        }
        Map<String, Object> item = item(store, code(store, p.get("replytype"), p.get("aid")), p.get("aid"));
        item.put("replynum", String.valueOf(number(item.get("replynum")) + 1));
        row.put("content", content);
        row.put("time", System.currentTimeMillis() / 1000);
        row.put("uname", p.getOrDefault("uname", ""));
        return new Reply(String.valueOf(store.insert("replies", row).get("id"))).msg("评论成功");
    }

    /** Whether the user has a row in the list ("likes", "collections") for the item of this type code. */
    static boolean marked(Store store, String list, String user, String type, Object id) {
        String[] kind = KINDS.get(type);
        if (user == null || kind == null) {
            return false;
        }
        for (Map<String, Object> row : store.findAll(list, "userid", user)) {
            if (kind[0].equals(row.get("type")) && String.valueOf(id).equals(String.valueOf(row.get("target_id")))) {
                return true;
            }
        }
        return false;
    }

    /** The row an action writes, once the user and the item are known. */
    private static Map<String, Object> action(Map<String, String> p, Store store, String type) throws Fail {
        if (StartEndpoints.user(store, p.get("uid"), p.get("key")) == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userid", p.get("uid"));
        row.put("type", KINDS.get(code(store, type, p.get("aid")))[0]);
        row.put("target_id", p.get("aid"));
        return row;
    }

    /** The type code of the item: the given one when its kind holds the id, else that of the kind keyed by aid that does. */
    static String code(Store store, String type, String id) throws Fail {
        String[] kind = type == null ? null : KINDS.get(type);
        if (kind != null && store.find(kind[1], kind[2], id) != null) {
            return type;
        }
        for (Map.Entry<String, String[]> e : KINDS.entrySet()) {
            if ("aid".equals(e.getValue()[2]) && store.find(e.getValue()[1], "aid", id) != null) {
                return e.getKey();
            }
        }
        throw new Fail(1, "内容不存在");
    }

    private static Map<String, Object> item(Store store, String type, String id) throws Fail {
        String[] kind = type == null ? null : KINDS.get(type);
        Map<String, Object> item = kind == null ? null : store.find(kind[1], kind[2], id);
        if (item == null) {
            throw new Fail(1, "内容不存在");
        }
        return item;
    }

    private static Map<String, Object> find(Store store, String list, Map<String, Object> row) {
        for (Map<String, Object> r : store.findAll(list, "userid", row.get("userid"))) {
            if (row.get("type").equals(r.get("type")) && row.get("target_id").equals(String.valueOf(r.get("target_id")))) {
                return r;
            }
        }
        return null;
    }

    static long number(Object o) {
        String d = o == null ? "" : String.valueOf(o).replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    /**
     * aid (or the path's next segment), type (by default the page's own): the item's page; an unknown item fails. A page
     * reloaded after a reply has "/replyID/<id>" after its last parameter, which is left out.
     */
    static Object page(Map<String, String> p, Store store, String own, String path) throws Fail {
        p.replaceAll((k, v) -> v.replaceFirst("/replyID/.*", ""));
        p.putIfAbsent("aid", p.get("$1"));
        String type = p.getOrDefault("type", own);
        Map<String, Object> item = item(store, type, p.get("aid"));
        String kind = KINDS.get(type)[0];
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> r : store.findAll("replies", "target_id", p.get("aid"))) {
            if (kind.equals(r.get("type"))) {
                replies.add(r);
            }
        }
        StringBuilder h = head(String.valueOf(item.get("title")));
        h.append("<p>").append(esc(item.getOrDefault("uname", ""))).append(" 阅读 ").append(esc(item.get("looknum")))
                .append(" 点赞 ").append(count(store, "likes", kind, p.get("aid")))
                .append(" 评论 ").append(number(item.get("replynum"))).append("</p>\n");
        h.append("<img src=\"").append(esc(HomeEndpoints.address(p, item.get("titleimg")))).append("\" width=\"100%\">\n");
        if (item.get("subtitle") != null) {
            h.append("<p>").append(esc(item.get("subtitle"))).append("</p>\n");
        }
        Map<String, Object> expert = item.get("eid") != null ? store.find("experts", "id", item.get("eid"))
                : store.find("experts", "name", item.get("uname"));
        if (expert != null) {
            String id = esc(expert.get("id"));
            h.append("<p>").append(link("sh://author?author=" + id + "&list=articlelist", expert.get("name") + "的文章"))
                    .append(link("sh://author?author=" + id + "&list=videolist", expert.get("name") + "的视频"))
                    .append(link("sh://test.uri.activity?id=" + id, "咨询" + expert.get("name"))).append("</p>\n");
        }
        if (item.get("pid") != null) {
            h.append("<p>").append(link("sh://payment?pid=" + esc(item.get("pid")), "购买完整课程")).append("</p>\n");
        }
        // the page decodes a link once before reading its query, so the shared address keeps one parameter
        String url = "http://" + p.get("$host") + "/app/topic/" + path + "?aid=" + p.get("aid");
        h.append("<p>").append(link("sh://sharecontent?title=" + enc(item.get("title")) + "&imageUrl="
                        + enc(HomeEndpoints.address(p, item.get("titleimg"))) + "&content=" + enc(item.get("title"))
                        + "&url=" + enc(url), "分享"))
                .append(link("sh://home_articlelist", "更多文章")).append(link("sh://home_exerciselist", "更多活动"))
                .append(link("sh://testhome?cid=2", "记录孩子的行为")).append(link("sh://goback", "返回")).append("</p>\n");
        h.append("<h2>评论</h2>\n<ul>\n");
        for (Map<String, Object> r : replies) {
            h.append("<li>").append(esc(r.get("uname"))).append("：").append(esc(r.get("content"))).append("</li>\n");
        }
        return html(h.append("</ul>\n"));
    }

    /** id: the page of that banner. */
    static Object bannerPage(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> b = store.find("banners", "id", p.get("id"));
        if (b == null) {
            throw new Fail(1, "内容不存在");
        }
        StringBuilder h = head(String.valueOf(b.get("title")));
        h.append("<img src=\"").append(esc(HomeEndpoints.address(p, b.get("imgurl")))).append("\" width=\"100%\">\n");
        h.append("<p>").append(link("sh://home_exerciselist", "查看活动")).append(link("sh://goback", "返回")).append("</p>\n");
        return html(h);
    }

    /** uid, key, pid: code 0 (go and pay) until the user has a paid order of the product. */
    static Object checkBusiness(Map<String, String> p, Store store) throws Fail {
        if (StartEndpoints.user(store, p.get("uid"), p.get("key")) == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        if (p.get("pid") == null || store.find("videos", "pid", p.get("pid")) == null) {
            throw new Fail(1, "该产品不存在");
        }
        for (Map<String, Object> o : store.findAll("orders", "product_id", p.get("pid"))) {
            if (p.get("uid").equals(String.valueOf(o.get("userid"))) && "1".equals(String.valueOf(o.get("paid")))) {
                throw new Fail(2, "您已购买过该产品");
            }
        }
        return new Reply(null).msg("请先购买");
    }

    static long count(Store store, String list, String kind, String id) {
        return store.findAll(list, "target_id", id).stream().filter(r -> kind.equals(r.get("type"))).count();
    }

    static StringBuilder head(String title) {
        return new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(esc(title))
                .append("</title></head><body>\n<h1>").append(esc(title)).append("</h1>\n");
    }

    static Reply html(StringBuilder h) {
        return Reply.raw(h.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    static String link(String href, Object text) {
        return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a> ";
    }

    private static String enc(Object s) {
        return java.net.URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }

    static String esc(Object s) {
        return s == null ? "" : String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
