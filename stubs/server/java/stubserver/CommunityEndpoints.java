package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The community of the main version and the topic lists around it. Seeds: the groups
 * (communitygroups.json, all in one reply, image names as addresses), the posts ("topics": aid
 * from 301, topictypeid = the group, uid, uname, usertype, avatar, content, level, time in seconds,
 * looknum, thumbnum and replynum as counts, type "3"), their replies ("replies" as ArticleEndpoints
 * writes them, plus utype "2" for an expert's and likenum, the likes a seed reply had), the hot
 * search words ("hotwords": word, count; a search counts its word) and the post types
 * ("topictypes": id, name, type, status, sort; type 2 are the groups a post may go to).
 * A post's likes, a reply's likes and the user's marks are the rows of ArticleEndpoints ("likes",
 * "collections", kinds "topic" and "reply"); a like count is the seed count plus those rows.
 * Lists are PAGE_SIZE a page (p from 1); the search lists and an expert's articles answer code 2
 * past their end. Posts, articles and videos are written as one kind of row (entry) with the
 * fields every list of them reads; a post's page is /app/topic/topicinfo/<aid>[/replyID/<id>].
 */
class CommunityEndpoints {
    static final int PAGE_SIZE = 5;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.of("Asia/Shanghai"));

    static void register(StubServer s) {
        s.handle("/newapp/newtopic/Topicgrouplist", CommunityEndpoints::groups);
        s.handle("/newapp/newtopic/Topiclist", CommunityEndpoints::groupPosts);
        s.handle("/newapp/newtopic/Topicdetailed", CommunityEndpoints::post);
        s.handle("/app/topic/addtopic", CommunityEndpoints::publish);
        s.handle("/app/topic/topicinfo", CommunityEndpoints::postPage);
        s.handle("/app/topic2/gettopic", (p, store) -> entries(p, store, user(p, store), posts(store, null), false));
        s.handle("/my/dynamic/Mytopic", CommunityEndpoints::myPosts);
        s.handle("/my/dynamic/Myreply", CommunityEndpoints::myReplies);
        s.handle("/app/user/gettopicbyuid", CommunityEndpoints::mine);
        s.handle("/app/topic2/gettype", CommunityEndpoints::articleTypes);
        s.handle("/app/experts/articlelist", CommunityEndpoints::expertArticles);
        s.handle("/app/topic/gethotsearch", CommunityEndpoints::hotWords);
        s.handle("/app/topic/getpagenum", (p, store) -> String.valueOf(PAGE_SIZE));
        s.handle("/app/topic/searchbehavior", (p, store) -> search(p, store, "topics", "content"));
        s.handle("/app/topic/searcharticle", (p, store) -> search(p, store, "articles", "title"));
    }

    /** The groups, each with membercount, the count of its posts. */
    static Object groups(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : store.list("communitygroups")) {
            Map<String, Object> row = new LinkedHashMap<>(g);
            row.put("imgurl", StartEndpoints.image(p, g.get("imgurl")));
            row.put("membercount", String.valueOf(store.findAll("topics", "topictypeid", g.get("id")).size()));
            out.add(row);
        }
        return out;
    }

    /** p, topictypeid (the group), userid (marks): a page of the group's posts, newest first; past the end code 2. */
    static Object groupPosts(Map<String, String> p, Store store) throws Fail {
        List<Map<String, Object>> page = ReadingEndpoints.page(posts(store, p.getOrDefault("topictypeid", "")), p.get("p"), PAGE_SIZE);
        if (page.isEmpty() && !"1".equals(p.getOrDefault("p", "1"))) {
            throw new Fail(2, "已经没有啦");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : page) {
            out.add(card(p, store, p.get("userid"), t));
        }
        return out;
    }

    /**
     * p, topicid, userid: the post (seen once more on page 1) with a page of its replies, newest
     * first (newreply), and on every page its most liked ones (hotreply, those with likes, at most 3).
     */
    static Object post(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> t = store.find("topics", "aid", p.get("topicid"));
        if (t == null) {
            throw new Fail(1, "帖子不存在");
        }
        if ("1".equals(p.getOrDefault("p", "1"))) {
            t.put("looknum", String.valueOf(ArticleEndpoints.number(t.get("looknum")) + 1));
        }
        String user = p.get("userid");
        Map<String, Object> m = card(p, store, user, t);
        m.remove("replyinfo");
        m.put("uid", str(t.get("uid")));
        m.put("topictypeid", str(t.get("topictypeid")));
        m.put("reallooknum", m.get("looknum"));
        m.put("replynum", m.remove("countreply"));
        m.put("collectnum", String.valueOf(ArticleEndpoints.count(store, "collections", "topic", str(t.get("aid")))));
        List<Map<String, Object>> replies = replies(store, t);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : ReadingEndpoints.page(replies, p.get("p"), PAGE_SIZE)) {
            out.add(reply(p, store, user, r));
        }
        m.put("newreply", out);
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Map<String, Object> r : replies) {
            Map<String, Object> row = reply(p, store, user, r);
            if (ArticleEndpoints.number(row.get("likenum")) > 0) {
                hot.add(row);
            }
        }
        hot.sort(Comparator.comparingLong(r -> -ArticleEndpoints.number(r.get("likenum"))));
        m.put("hotreply", hot.subList(0, Math.min(3, hot.size())));
        return m;
    }

    /** uid, key, uname, typeid (a group), utype, content: a new post in that group. */
    static Object publish(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = StartEndpoints.user(store, p.get("uid"), p.get("key"));
        if (a == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new Fail(1, "发表的内容不能为空");
        }
        if (store.find("communitygroups", "id", p.get("typeid")) == null) {
            throw new Fail(1, "话题类型不存在");
        }
        long aid = 300;
        for (Map<String, Object> t : store.list("topics")) {
            aid = Math.max(aid, ArticleEndpoints.number(t.get("aid")));
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("aid", String.valueOf(aid + 1));
        t.put("topictypeid", p.get("typeid"));
        t.put("uid", p.get("uid"));
        t.put("uname", name(p.get("uname"), a));
        t.put("usertype", "1");
        t.put("avatar", str(a.get("avatar")));
        t.put("content", content);
        t.put("level", "LV1");
        t.put("time", System.currentTimeMillis() / 1000);
        t.put("looknum", "0");
        t.put("thumbnum", "0");
        t.put("replynum", "0");
        t.put("type", "3");
        store.list("topics").add(t);
        return new Reply(null).msg("发表成功");
    }

    /** The post's page ($1 the aid; "replyID", id after it marks the reply just written). */
    static Object postPage(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> t = store.find("topics", "aid", p.get("$1"));
        if (t == null) {
            throw new Fail(1, "帖子不存在");
        }
        StringBuilder h = ArticleEndpoints.head(t.get("uname") + "的提问");
        h.append("<p>").append(ArticleEndpoints.esc(t.get("content"))).append("</p>\n<p>")
                .append(ArticleEndpoints.esc(time(t))).append(" 阅读 ").append(ArticleEndpoints.esc(t.get("looknum")))
                .append(" 点赞 ").append(likes(store, "topic", t.get("aid"), t.get("thumbnum")))
                .append(" 回复 ").append(ArticleEndpoints.number(t.get("replynum"))).append("</p>\n<h2>回复</h2>\n<ul>\n");
        for (Map<String, Object> r : replies(store, t)) {
            boolean mine = "replyID".equals(p.get("$2")) && str(r.get("id")).equals(p.get("$3"));
            h.append(mine ? "<li id=\"new\"><b>" : "<li>")
                    .append(ArticleEndpoints.esc(name(str(r.get("uname")), store.find("accounts", "id", r.get("userid"))))).append("：")
                    .append(ArticleEndpoints.esc(r.get("content"))).append(mine ? "</b></li>\n" : "</li>\n");
        }
        h.append("</ul>\n<p>").append(ArticleEndpoints.link("sh://goback", "返回")).append("</p>\n");
        return ArticleEndpoints.html(h);
    }

    /** userid, p: a page of the user's posts, newest first, with their likes and latest replies. */
    static Object myPosts(Map<String, String> p, Store store) {
        List<Map<String, Object>> mine = new ArrayList<>(posts(store, null));
        mine.removeIf(t -> !str(t.get("uid")).equals(p.get("userid")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : ReadingEndpoints.page(mine, p.get("p"), PAGE_SIZE)) {
            out.add(card(p, store, p.get("userid"), t));
        }
        return out;
    }

    /**
     * userid, p: a page of the user's replies, newest first: {type (code of what was replied to),
     * aid, runame, replytime, content, subtitle (an article's or video's title), magorcontent (a
     * post's text), avatar}.
     */
    static Object myReplies(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : ReadingEndpoints.page(byTime(store.findAll("replies", "userid", p.get("userid"))), p.get("p"), PAGE_SIZE)) {
            String code = code(str(r.get("type")));
            String[] kind = ArticleEndpoints.KINDS.get(code);
            Map<String, Object> item = kind == null ? null : store.find(kind[1], kind[2], r.get("target_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", code);
            m.put("aid", str(r.get("target_id")));
            m.put("runame", name(str(r.get("uname")), store.find("accounts", "id", r.get("userid"))));
            m.put("replytime", time(r));
            m.put("content", str(r.get("content")));
            m.put("subtitle", item == null ? "" : str(item.get("title")));
            m.put("magorcontent", item == null ? "" : str(item.get("content")));
            m.put("avatar", avatar(p, store, r.get("userid")));
            out.add(m);
        }
        return out;
    }

    /**
     * uid, key (99 when not logged in), type (collect, reply or post), p: what the user collected,
     * replied to (newest first, each once) or posted, as entries; past the end code 2.
     */
    static Object mine(Map<String, String> p, Store store) throws Fail {
        String user = user(p, store);
        if (user == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        String type = p.getOrDefault("type", "");
        if (type.equals("post")) {
            items.addAll(posts(store, null));
            items.removeIf(t -> !str(t.get("uid")).equals(user));
        } else if (type.equals("collect") || type.equals("reply")) {
            List<Map<String, Object>> rows = store.findAll(type.equals("collect") ? "collections" : "replies", "userid", user);
            if (type.equals("reply")) {
                rows = byTime(rows);
            } else {
                rows = new ArrayList<>(rows);
                Collections.reverse(rows);
            }
            Set<Map<String, Object>> seen = new LinkedHashSet<>();
            for (Map<String, Object> r : rows) {
                String[] kind = ArticleEndpoints.KINDS.get(code(str(r.get("type"))));
                Map<String, Object> item = kind == null || !"aid".equals(kind[2]) ? null : store.find(kind[1], "aid", r.get("target_id"));
                if (item != null) {
                    seen.add(item);
                }
            }
            items.addAll(seen);
        } else {
            throw new Fail(1, "类型错误");
        }
        return entries(p, store, user, items, true);
    }

    /** The article types that hold articles, {id, name}. */
    static Object articleTypes(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : store.list("articletypes")) {
            if (!store.findAll("articles", "topictypeid", t.get("id")).isEmpty()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(t.get("id")));
                m.put("name", str(t.get("name")));
                out.add(m);
            }
        }
        return out;
    }

    /** id, key (99 when not logged in), euid (the expert), p: the expert's articles; past the end code 2. */
    static Object expertArticles(Map<String, String> p, Store store) throws Fail {
        if (StartEndpoints.user(store, p.get("id"), p.get("key")) == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        Map<String, Object> e = store.find("experts", "id", p.get("euid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : store.list("articles")) {
            if (e != null && (str(e.get("id")).equals(str(a.get("eid"))) || a.get("eid") == null && str(e.get("name")).equals(str(a.get("uname"))))) {
                rows.add(a);
            }
        }
        return entries(p, store, p.get("id"), rows, true);
    }

    /**
     * num, rand (1: the words in a random order), uid, utype: the most searched words (num of
     * them, 8 by default); none stored, code 2.
     */
    static Object hotWords(Map<String, String> p, Store store) throws Fail {
        List<Map<String, Object>> words = new ArrayList<>(store.list("hotwords"));
        if (words.isEmpty()) {
            throw new Fail(2, "搜索没有相关数据");
        }
        words.sort(Comparator.comparingLong(w -> -ArticleEndpoints.number(w.get("count"))));
        if ("1".equals(p.get("rand"))) {
            Collections.shuffle(words);
        }
        int num = (int) Math.max(1, ArticleEndpoints.number(p.getOrDefault("num", "8")));
        List<String> out = new ArrayList<>();
        for (Map<String, Object> w : words.subList(0, Math.min(num, words.size()))) {
            out.add(str(w.get("word")));
        }
        return out;
    }

    /**
     * keyword (encoded by the screen, then once more as a parameter), p, uid and key (marks): the
     * items of the list (posts by their text, articles by their title) holding the word, newest
     * posts first; nothing on the page, code 2. A first page counts the word in the hot words.
     */
    static Object search(Map<String, String> p, Store store, String list, String field) throws Fail {
        String word = p.getOrDefault("keyword", "");
        word = URLDecoder.decode(word, StandardCharsets.UTF_8).trim();
        if (word.isEmpty()) {
            throw new Fail(1, "关键字不能为空");
        }
        if (list.equals("topics") && "1".equals(p.getOrDefault("p", "1"))) {
            Map<String, Object> w = store.find("hotwords", "word", word);
            if (w == null) {
                w = new LinkedHashMap<>();
                w.put("word", word);
                w.put("count", 0L);
                store.list("hotwords").add(w);
            }
            w.put("count", ArticleEndpoints.number(w.get("count")) + 1);
        }
        List<Map<String, Object>> rows = list.equals("topics") ? new ArrayList<>(posts(store, null)) : new ArrayList<>(store.list(list));
        final String key = word;
        rows.removeIf(r -> !str(r.get(field)).contains(key));
        return entries(p, store, user(p, store), rows, true);
    }

    /** A page of the items as entries; an empty page past the first, code 2 when asked. */
    private static List<Map<String, Object>> entries(Map<String, String> p, Store store, String user,
                                                     List<Map<String, Object>> items, boolean endIsFail) throws Fail {
        List<Map<String, Object>> page = ReadingEndpoints.page(items, p.get("p"), PAGE_SIZE);
        if (endIsFail && page.isEmpty()) {
            throw new Fail(2, "没有更多的数据了");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : page) {
            out.add(entry(p, store, user, item));
        }
        return out;
    }

    /** A post, article or video as the lists read it, with the user's marks and its page's address. */
    static Map<String, Object> entry(Map<String, String> p, Store store, String user, Map<String, Object> item) {
        String type = str(item.get("type"));
        boolean post = type.equals("3");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"aid", "uid", "title", "subtitle", "content", "uname", "usertype", "topictypeid",
                "looknum", "replynum", "level", "type"}) {
            m.put(k, str(item.get(k)));
        }
        m.put("titleimg", HomeEndpoints.address(p, item.get("titleimg")));
        m.put("avatar", post ? StartEndpoints.image(p, item.get("avatar")) : "");
        m.put("create_time", post ? time(item) : str(item.get("create_time")));
        m.put("thumbnum", String.valueOf(likes(store, ArticleEndpoints.KINDS.get(type)[0], item.get("aid"), item.get("thumbnum"))));
        Map<String, Object> group = post ? store.find("communitygroups", "id", item.get("topictypeid"))
                : store.find("articletypes", "id", item.get("topictypeid"));
        m.put("classname", group != null ? str(group.get("name")) : str(item.get("area")));
        String page = post ? HomeEndpoints.address(p, "/app/topic/topicinfo/" + item.get("aid"))
                : HomeEndpoints.address(p, item.get("infourl") + "?aid=" + item.get("aid") + "&type=" + type);
        m.put("infoUrl", page);
        m.put("shareurl", page);
        boolean collected = ArticleEndpoints.marked(store, "collections", user, type, item.get("aid"));
        m.put("isCollect", collected ? 1 : 0);
        m.put("idcollection", collected ? "1" : "0");
        m.put("idfavor", ArticleEndpoints.marked(store, "likes", user, type, item.get("aid")) ? "1" : "0");
        return m;
    }

    /** A post as the group list and my posts read it, with its latest three replies. */
    private static Map<String, Object> card(Map<String, String> p, Store store, String user, Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> e = entry(p, store, user, t);
        for (String k : new String[]{"aid", "uname", "avatar", "content", "create_time", "looknum", "thumbnum", "type",
                "usertype", "idfavor", "idcollection"}) {
            m.put(k, e.get(k));
        }
        m.put("countreply", e.get("replynum"));
        List<Map<String, Object>> latest = new ArrayList<>();
        for (Map<String, Object> r : replies(store, t)) {
            if (latest.size() < 3) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("replyutype", str(r.getOrDefault("utype", "1")));
                info.put("runame", name(str(r.get("uname")), store.find("accounts", "id", r.get("userid"))));
                info.put("content", str(r.get("content")));
                latest.add(info);
            }
        }
        m.put("replyinfo", latest);
        return m;
    }

    private static Map<String, Object> reply(Map<String, String> p, Store store, String user, Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(r.get("id")));
        m.put("replytid", str(r.get("target_id")));
        m.put("replyutype", str(r.getOrDefault("utype", "1")));
        m.put("ruid", str(r.get("userid")));
        m.put("status", "1");
        m.put("content", str(r.get("content")));
        m.put("replytime", time(r));
        m.put("likenum", String.valueOf(likes(store, "reply", r.get("id"), r.get("likenum"))));
        m.put("runame", name(str(r.get("uname")), store.find("accounts", "id", r.get("userid"))));
        m.put("avatar", avatar(p, store, r.get("userid")));
        m.put("idfavor", ArticleEndpoints.marked(store, "likes", user, "4", r.get("id")) ? "1" : "0");
        m.put("idcollection", "0");
        m.put("replytype", "3");
        return m;
    }

    /** The group's posts (all posts for null), newest first. */
    private static List<Map<String, Object>> posts(Store store, String group) {
        return byTime(group == null ? store.list("topics") : store.findAll("topics", "topictypeid", group));
    }

    private static List<Map<String, Object>> replies(Store store, Map<String, Object> t) {
        List<Map<String, Object>> out = new ArrayList<>(store.findAll("replies", "target_id", t.get("aid")));
        out.removeIf(r -> !"topic".equals(r.get("type")));
        return byTime(out);
    }

    private static List<Map<String, Object>> byTime(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong(r -> -ArticleEndpoints.number(r.get("time"))));
        return out;
    }

    /** The seed count plus the likes rows of the item. */
    private static long likes(Store store, String kind, Object id, Object seed) {
        return ArticleEndpoints.number(seed) + ArticleEndpoints.count(store, "likes", kind, str(id));
    }

    /** The type code of a kind ("topic" -> "3"). */
    private static String code(String kind) {
        for (Map.Entry<String, String[]> e : ArticleEndpoints.KINDS.entrySet()) {
            if (e.getValue()[0].equals(kind)) {
                return e.getKey();
            }
        }
        return "";
    }

    /** The uid when uid and key belong to a logged-in account, else null. */
    static String user(Map<String, String> p, Store store) {
        return StartEndpoints.user(store, p.get("uid"), p.get("key")) == null ? null : p.get("uid");
    }

    /** The name given, else the account's name, else its phone. */
    private static String name(String given, Map<String, Object> account) {
        if (given != null && !given.isEmpty()) {
            return given;
        }
        return account == null ? "" : str(account.get(account.get("name") != null ? "name" : "phone"));
    }

    private static String avatar(Map<String, String> p, Store store, Object userid) {
        Map<String, Object> a = store.find("accounts", "id", userid);
        return StartEndpoints.image(p, a != null && !str(a.get("avatar")).isEmpty() ? a.get("avatar") : "image.png");
    }

    private static String time(Map<String, Object> row) {
        return TIME.format(Instant.ofEpochSecond(ArticleEndpoints.number(row.get("time"))));
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
