package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The me page and the child's profile of the main version, for a logged-in account (id and key,
 * else code 99): the balance (/app/user/getmoney, the account's "money", 0 at start), the profile
 * (/app/user/flash, the account's profile fields as strings, schoolinfo an object or null), its
 * edit (/app/user/editinfo) and avatar (/app/user/headupload, a multipart "head" picture kept in the
 * store and served back at /app/user/head/<n>). The pickers' lists: grades for a birthday
 * (/app/user/levellist, seed levels.json: id, name, min_age..max_age), provinces with their cities
 * (/app/evaluation/getcity, seed regions.json) and a city's schools that teach a grade
 * (/app/evaluation/getschoollist, seed schools.json: sid, schoolname, pid, cid, grades).
 * Fields the edit adds to the account: levelname, province, city, schoolinfo, and the parent's
 * signature, degree, role and company.
 */
class MeEndpoints {
    private static final String[] PROFILE = {"name", "childname", "realname", "age", "sex", "grade", "level",
            "levelname", "province", "city", "birthday", "avatar", "sore", "uLevel", "commonsense"};
    /** Plain fields an edit may set, as sent. */
    private static final String[] EDITED = {"name", "childname", "realname", "sex", "grade", "signature", "degree",
            "role", "company", "province", "city"};
    private static final Pattern BIRTHDAY = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");

    static void register(StubServer s) {
        s.handle("/app/user/getmoney", MeEndpoints::money);
        s.handle("/app/user/flash", MeEndpoints::profile);
        s.handle("/app/user/editinfo", MeEndpoints::edit);
        s.handle("/app/user/headupload", MeEndpoints::upload);
        s.handle("/app/user/head", MeEndpoints::head);
        s.handle("/app/user/levellist", MeEndpoints::levels);
        s.handle("/app/evaluation/getcity", (p, store) -> store.list("regions"));
        s.handle("/app/evaluation/getschoollist", MeEndpoints::schools);
    }

    static Object money(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = loggedIn(p, store);
        Object m = a.get("money");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", String.format("%.2f", m == null ? 0.0 : Double.parseDouble(String.valueOf(m))));
        return data;
    }

    static Object profile(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = loggedIn(p, store);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(a.get("id")));
        for (String k : PROFILE) {
            Object v = a.get(k);
            data.put(k, v == null ? "" : v instanceof Number ? String.valueOf(((Number) v).longValue()) : String.valueOf(v));
        }
        data.put("schoolinfo", a.get("schoolinfo"));
        return data;
    }

    /**
     * id, key, jump ("2" the whole profile, "1" skipped: only what is given), the EDITED fields,
     * birthday ("yyyy年MM月dd日"; sets age), level (a grade id; sets levelname) and school: with jump
     * "2" a JSON text {pid, cid, sid} naming a seed school (sets schoolinfo, province and city),
     * otherwise the school's name. The class (grade) must be digits.
     */
    static Object edit(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = loggedIn(p, store);
        Map<String, Object> changed = new LinkedHashMap<>();
        for (String k : EDITED) {
            if (!p.getOrDefault(k, "").trim().isEmpty()) {
                changed.put(k, p.get(k).trim());
            }
        }
        if (changed.containsKey("grade") && !String.valueOf(changed.get("grade")).matches("\\d+")) {
            throw new Fail(2, "班级只能填写数字");
        }
        String birthday = p.getOrDefault("birthday", "").trim();
        if (!birthday.isEmpty()) {
            Integer age = age(birthday);
            if (age == null || age < 0) {
                throw new Fail(3, "出生日期不正确");
            }
            changed.put("birthday", birthday);
            changed.put("age", String.valueOf(age));
        }
        String level = p.getOrDefault("level", "").trim();
        if (!level.isEmpty()) {
            Map<String, Object> l = store.find("levels", "id", level);
            if (l == null) {
                throw new Fail(4, "年级不存在");
            }
            changed.put("level", level);
            changed.put("levelname", l.get("name"));
        }
        String school = p.getOrDefault("school", "").trim();
        if ("2".equals(p.get("jump")) && !school.isEmpty()) {
            Map<String, Object> ids = ids(school);
            Map<String, Object> s = ids == null ? null : store.find("schools", "sid", ids.get("sid"));
            if (s == null || !String.valueOf(s.get("cid")).equals(String.valueOf(ids.get("cid")))) {
                throw new Fail(5, "请完善学校信息");
            }
            changed.put("schoolinfo", schoolInfo(s));
            String[] names = region(store, String.valueOf(s.get("cid")));
            changed.put("province", names[0]);
            changed.put("city", names[1]);
        } else if (!school.isEmpty()) {
            Map<String, Object> s = store.find("schools", "schoolname", school);
            if (s != null) {
                changed.put("schoolinfo", schoolInfo(s));
            }
        }
        a.putAll(changed);
        return new Reply(null).msg("保存成功");
    }

    /** id, key, head (the picture): data.avatar, the address where it is served from now on. */
    static Object upload(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = loggedIn(p, store);
        String bytes = p.get("$file:head");
        if (bytes == null || bytes.isEmpty()) {
            throw new Fail(1, "请选择头像");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userid", String.valueOf(a.get("id")));
        Object n = store.insert("heads", row).get("id");
        store.put("head:" + n, bytes.getBytes(StandardCharsets.ISO_8859_1));
        a.put("avatar", "http://" + p.get("$host") + "/app/user/head/" + n);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("avatar", a.get("avatar"));
        return new Reply(data).msg("上传成功");
    }

    /** $1: an uploaded picture, as it was sent. */
    static Object head(Map<String, String> p, Store store) throws Fail {
        Object bytes = store.get("head:" + p.get("$1"));
        if (bytes == null) {
            throw new Fail(1, "没有该图片");
        }
        byte[] b = (byte[]) bytes;
        boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        return Reply.raw(b, png ? "image/png" : "image/jpeg");
    }

    /**
     * id, key, birthday (else the account's): the grades a child of that age may be in; every grade
     * when no birthday is known; code 1 when none fits.
     */
    static Object levels(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = loggedIn(p, store);
        String birthday = p.getOrDefault("birthday", "");
        Integer age = age(birthday.isEmpty() ? String.valueOf(a.getOrDefault("birthday", "")) : birthday);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : store.list("levels")) {
            if (age == null || age >= number(l.get("min_age")) && age <= number(l.get("max_age"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", l.get("id"));
                m.put("name", l.get("name"));
                out.add(m);
            }
        }
        if (out.isEmpty()) {
            throw new Fail(1, "暂无该年龄对应的年级");
        }
        return out;
    }

    /** cid, grade (a grade id; any when empty), uid: the city's schools that teach the grade; code 1 when none. */
    static Object schools(Map<String, String> p, Store store) throws Fail {
        String grade = p.getOrDefault("grade", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : store.findAll("schools", "cid", p.getOrDefault("cid", ""))) {
            if (grade.isEmpty() || ((List<?>) s.get("grades")).stream().anyMatch(g -> String.valueOf(number(g)).equals(grade))) {
                out.add(schoolInfo(s));
            }
        }
        if (out.isEmpty()) {
            throw new Fail(1, "未查询到学校");
        }
        return out;
    }

    private static Map<String, Object> schoolInfo(Map<String, Object> s) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"schoolname", "pid", "cid", "sid"}) {
            m.put(k, String.valueOf(s.get(k)));
        }
        List<Long> grades = new ArrayList<>();
        for (Object g : (List<?>) s.get("grades")) {
            grades.add(number(g));
        }
        m.put("grades", grades);
        return m;
    }

    /** The province and city names of a city id. */
    @SuppressWarnings("unchecked")
    private static String[] region(Store store, String cid) {
        for (Map<String, Object> province : store.list("regions")) {
            for (Map<String, Object> c : (List<Map<String, Object>>) province.get("citylist")) {
                if (cid.equals(String.valueOf(c.get("cid")))) {
                    return new String[]{String.valueOf(province.get("cname")), String.valueOf(c.get("cname"))};
                }
            }
        }
        return new String[]{"", ""};
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> ids(String json) {
        try {
            Object o = Store.GSON.fromJson(json, Object.class);
            return o instanceof Map ? (Map<String, Object>) o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whole years from the birthday to today; null when it is no date. */
    static Integer age(String birthday) {
        Matcher m = BIRTHDAY.matcher(birthday == null ? "" : birthday);
        if (!m.find()) {
            return null;
        }
        try {
            LocalDate born = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            return Period.between(born, LocalDate.now(ZoneId.of("Asia/Shanghai"))).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static long number(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
    }

    static Map<String, Object> loggedIn(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = StartEndpoints.user(store, p.get("id"), p.get("key"));
        if (a == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        return a;
    }
}
