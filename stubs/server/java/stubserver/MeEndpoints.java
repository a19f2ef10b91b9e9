package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The me page of the main version, for a logged-in account (id and key, else code 99): the balance
 * (/app/user/getmoney, the account's "money", 0 at start) and the profile (/app/user/flash, the
 * account's profile fields as strings, schoolinfo an object or null).
 */
class MeEndpoints {
    private static final String[] PROFILE = {"name", "childname", "realname", "age", "sex", "grade", "level",
            "levelname", "province", "city", "birthday", "avatar", "sore", "uLevel", "commonsense"};

    static void register(StubServer s) {
        s.handle("/app/user/getmoney", MeEndpoints::money);
        s.handle("/app/user/flash", MeEndpoints::profile);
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

    private static Map<String, Object> loggedIn(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = StartEndpoints.user(store, p.get("id"), p.get("key"));
        if (a == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        return a;
    }
}
