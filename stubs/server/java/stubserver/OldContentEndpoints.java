package stubserver;

import static stubserver.OldReportEndpoints.map;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older version's experts, messages, discovery and training (/ri/..., see OldAppEndpoints).
 * Seeds: riprofessors.json (experts), rimessages.json (messages {msg_id, user_id, b_id, created,
 * type, note}: type "1" a system message (b_id "" = to everyone), "2" from the expert user_id to
 * b_id, "3" from b_id to the expert user_id, as postMsg keeps them), rifindtypes.json (discovery
 * groups {key_id, key_type, key_type_name, key_name, key_value, key_weight}), rifindclasses.json
 * (find classes, key_id = their group), rifinds.json (a class's items: options or videos; a
 * video_url starting with "/" is on this server: /ri/findPage/{f_id}, the item as a page),
 * ripracticeclasses.json (pc_id = the mind category's mc_id) and ripractices.json.
 */
class OldContentEndpoints {
    private static final int PAGE = 10;

    static void register(StubServer s) {
        s.handle("/ri/getProfessorList", (p, store) -> store.list("riprofessors"));
        s.handle("/ri/getMsgList", OldContentEndpoints::getMsgList);
        s.handle("/ri/getNewMsgList", OldContentEndpoints::getNewMsgList);
        s.handle("/ri/postMsg", OldContentEndpoints::postMsg);
        s.handle("/ri/getFindClassListWithType", OldContentEndpoints::getFindClassListWithType);
        s.handle("/ri/getFindClass", OldContentEndpoints::getFindClass);
        s.handle("/ri/getFindList", (p, store) -> finds(p, store, p.get("$1")));
        s.handle("/ri/findPage", OldContentEndpoints::findPage);
        s.handle("/ri/getPracticeClassList", (p, store) -> sorted(store.list("ripracticeclasses")));
        s.handle("/ri/getPracticeList", (p, store) -> sorted(store.findAll("ripractices", "pc_id", p.getOrDefault("pc_id", ""))));
        s.handle("/ri/getPractice", (p, store) -> item(store, "ripractices", "p_id", p.get("$1"), "训练不存在"));
    }

    /**
     * $1/$2 = invoker_key, access_token; b_id, current_page, user_id (optional). With user_id: the
     * talk with that expert; without: the messages the user received. Newest first, a page each.
     */
    static Object getMsgList(Map<String, String> p, Store store) throws Fail {
        List<Map<String, Object>> rows = talk(p, store, p.containsKey("user_id") ? "23" : "12");
        int page = p.getOrDefault("current_page", "0").matches("\\d+") ? Integer.parseInt(p.get("current_page")) : 0;
        return rows.subList(Math.min(rows.size(), page * PAGE), Math.min(rows.size(), (page + 1) * PAGE));
    }

    /** As getMsgList with user_id: the expert's latest messages, oldest first; the app keeps new ones. */
    static Object getNewMsgList(Map<String, String> p, Store store) throws Fail {
        List<Map<String, Object>> rows = talk(p, store, "2");
        rows = new ArrayList<>(rows.subList(0, Math.min(rows.size(), PAGE)));
        Collections.reverse(rows);
        return rows;
    }

    /** $1/$2/$3 = invoker_key, access_token, b_id, $4 = the expert's user_id; note. */
    static Object postMsg(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = OldAppEndpoints.user(store, p.get("$1"), p.get("$2"), p.getOrDefault("$3", ""));
        if (p.getOrDefault("note", "").trim().isEmpty()) {
            throw new Fail(1, "请输入内容");
        }
        if (store.find("riprofessors", "user_id", p.get("$4")) == null) {
            throw new Fail(2, "专家不存在");
        }
        long id = 0;
        for (Map<String, Object> m : store.list("rimessages")) {
            id = Math.max(id, Long.parseLong(String.valueOf(m.get("msg_id"))));
        }
        store.list("rimessages").add(map("msg_id", String.valueOf(id + 1), "user_id", p.get("$4"), "b_id", u.get("b_id"),
                "created", OldAppEndpoints.now(), "type", "3", "note", p.get("note")));
        return new Reply(null).msg("发送成功");
    }

    /** The user's messages of these types (with user_id: of the talk with that expert), newest first. */
    private static List<Map<String, Object>> talk(Map<String, String> p, Store store, String types) throws Fail {
        Map<String, Object> u = OldAppEndpoints.user(store, p.get("$1"), p.get("$2"), p.getOrDefault("b_id", ""));
        String expert = p.getOrDefault("user_id", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : store.list("rimessages")) {
            Object bid = m.get("b_id");
            if (types.contains(String.valueOf(m.get("type"))) && (bid.equals(u.get("b_id")) || "".equals(bid))
                    && (expert.isEmpty() || expert.equals(m.get("user_id")))) {
                Map<String, Object> row = new LinkedHashMap<>(m);
                Map<String, Object> from = store.find("riprofessors", "user_id", m.get("user_id"));
                if (from != null) {
                    row.put("User", from);
                }
                rows.add(row);
            }
        }
        rows.sort((a, b) -> String.valueOf(b.get("created")).compareTo(String.valueOf(a.get("created"))));
        return rows;
    }

    /** The groups, each with its find classes (fcs). */
    static Object getFindClassListWithType(Map<String, String> p, Store store) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> group : store.list("rifindtypes")) {
            Map<String, Object> g = new LinkedHashMap<>(group);
            g.put("fcs", sorted(store.findAll("rifindclasses", "key_id", group.get("key_id"))));
            out.add(g);
        }
        return out;
    }

    /** $1 = fc_id: the class with its items (find_list.data). */
    static Object getFindClass(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> fc = item(store, "rifindclasses", "fc_id", p.get("$1"), "内容不存在");
        Map<String, Object> out = new LinkedHashMap<>(fc);
        out.put("find_list", map("data", finds(p, store, fc.get("fc_id"))));
        return out;
    }

    /** The items of a find class in their order, video_url as an address. */
    private static List<Object> finds(Map<String, String> p, Store store, Object fcId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : sorted(store.findAll("rifinds", "fc_id", fcId))) {
            Map<String, Object> item = new LinkedHashMap<>(f);
            String url = String.valueOf(f.get("video_url"));
            item.put("video_url", url.startsWith("/") ? "http://" + p.get("$host") + url : url);
            out.add(item);
        }
        return out;
    }

    /** $1 = f_id: the item as a plain page (name, picture, note). */
    static Object findPage(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> f = item(store, "rifinds", "f_id", p.get("$1"), "内容不存在");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + f.get("name") + "</title></head><body><h3>"
                + f.get("name") + "</h3><img src=\"" + f.get("pic_url") + "\"><div>" + f.get("note") + "</div></body></html>";
        return Reply.raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The row of the collection with this id; else code 2 with the message. */
    private static Map<String, Object> item(Store store, String name, String field, String id, String missing) throws Fail {
        Map<String, Object> row = store.find(name, field, id == null ? "" : id);
        if (row == null) {
            throw new Fail(2, missing);
        }
        return row;
    }

    /** The rows in the order of their sort field (a number as text). */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort((a, b) -> Integer.compare(Integer.parseInt(String.valueOf(a.get("sort"))),
                Integer.parseInt(String.valueOf(b.get("sort")))));
        return out;
    }
}
