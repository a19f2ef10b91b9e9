package stubserver;

import java.time.Year;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's test subjects (seed testtargets.json: id, userid, name, gender "0" boy / "1" girl,
 * birthday "yyyy年MM月dd日", province_id, city_id, school_id, grade = level id, class, photo), for the
 * logged-in user (uid, key, else 99): the list (/my/testtarget/index, PAGE_SIZE a page), add
 * (store), edit (save, target_id) and delete (delete, target_id). A row's school, province and
 * city names come from schools.json (sid, schoolname, pid, province, cid, city, grades), its grade
 * name from levels.json (id, name), its age from the birth year. Photos are names under
 * /app/AppRes/ (a new photo, data[photo_new], keeps the uploaded file's name).
 */
class TestTargetEndpoints {
    static final String[] FIELDS = {"name", "school_id", "grade", "class", "gender", "birthday", "province_id", "city_id"};

    static void register(StubServer s) {
        s.handle("/my/testtarget/index", TestTargetEndpoints::index);
        s.handle("/my/testtarget/store", (p, store) -> write(p, store, null));
        s.handle("/my/testtarget/save", (p, store) -> write(p, store, mine(p, store)));
        s.handle("/my/testtarget/delete", TestTargetEndpoints::delete);
    }

    /** page: {static_domain, photo_dir, list}; a failure also carries an empty list, which the screens read. */
    static Object index(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("static_domain", "http://" + p.get("$host"));
        data.put("photo_dir", "/app/AppRes/");
        data.put("list", List.of());
        Map<String, Object> a = StartEndpoints.user(store, p.get("uid"), p.get("key"));
        if (a == null) {
            throw new Fail(99, "登录已失效，请重新登录", data);
        }
        List<Map<String, Object>> all = store.findAll("testtargets", "userid", EvaluationEndpoints.text(a.get("id")));
        int page = (int) Math.max(1, EvaluationEndpoints.number(p.get("page")));
        int size = EvaluationEndpoints.PAGE_SIZE;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) {
            list.add(row(store, t));
        }
        data.put("list", list);
        return data;
    }

    /** data[...] fields (all needed, the school known): adds a subject, or changes the given one. */
    static Object write(Map<String, String> p, Store store, Map<String, Object> target) throws Fail {
        Map<String, Object> a = EvaluationEndpoints.loggedIn(store, p);
        Map<String, Object> row = new LinkedHashMap<>();
        for (String f : FIELDS) {
            String v = p.get("data[" + f + "]");
            if (v == null || v.isEmpty()) {
                throw new Fail(3, "请完善测评对象的信息");
            }
            row.put(f, v);
        }
        if (store.find("schools", "sid", row.get("school_id")) == null) {
            throw new Fail(3, "学校不存在");
        }
        row.put("photo", p.getOrDefault("data[photo_new]", p.getOrDefault("data[photo]", "")));
        if (target != null) {
            target.putAll(row);
            return new Reply(null).msg("修改成功");
        }
        row.put("userid", EvaluationEndpoints.text(a.get("id")));
        store.insert("testtargets", row);
        return new Reply(null).msg("添加成功");
    }

    static Object delete(Map<String, String> p, Store store) throws Fail {
        store.list("testtargets").remove(mine(p, store));
        return new Reply(null).msg("删除成功");
    }

    /** The logged-in user's subject named by target_id. */
    private static Map<String, Object> mine(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = EvaluationEndpoints.loggedIn(store, p);
        Map<String, Object> t = store.find("testtargets", "id", p.get("target_id"));
        if (t == null || !EvaluationEndpoints.text(a.get("id")).equals(t.get("userid"))) {
            throw new Fail(3, "测评对象不存在");
        }
        return t;
    }

    private static Map<String, Object> row(Store store, Map<String, Object> t) {
        Map<String, Object> school = store.find("schools", "sid", t.get("school_id"));
        Map<String, Object> level = store.find("levels", "id", t.get("grade"));
        String birthday = EvaluationEndpoints.text(t.get("birthday"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", EvaluationEndpoints.text(t.get("id")));
        for (String f : new String[]{"name", "gender", "birthday", "province_id", "city_id", "school_id", "grade", "photo"}) {
            m.put(f, EvaluationEndpoints.text(t.get(f)));
        }
        m.put("class_info", EvaluationEndpoints.text(t.get("class")));
        m.put("age", birthday.matches("\\d{4}.*") ? String.valueOf(Year.now().getValue() - Integer.parseInt(birthday.substring(0, 4))) : "");
        m.put("school", school == null ? "" : school.get("schoolname"));
        m.put("province", school == null ? "" : school.get("province"));
        m.put("city", school == null ? "" : school.get("city"));
        m.put("grade_name", level == null ? "" : level.get("name"));
        return m;
    }
}
