package stubserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts of the main version (collection "accounts": id, phone, password, key and the profile
 * fields): SMS codes, verify, register, log in, reset and change the password, in the old
 * (/app/user) and new (/newapp/newuser, /my/Protectfile) API. Codes are random, kept per phone
 * with Store.putCode (which prints them); a verified phone may then register. Each login hands
 * out a new random key.
 */
class AccountEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.handle("/newapp/newuser/Sendcode", AccountEndpoints::sendCode);
        s.handle("/app/user/verify", AccountEndpoints::verify);
        s.handle("/newapp/newuser/Verify", AccountEndpoints::verify);
        s.handle("/app/user/register", AccountEndpoints::registerOld);
        s.handle("/newapp/newuser/Userregister", AccountEndpoints::userRegister);
        s.handle("/newapp/newuser/Userlogin", AccountEndpoints::userLogin);
        s.handle("/app/user/login", AccountEndpoints::loginOld);
        s.handle("/newapp/newuser/Forgetpassword", AccountEndpoints::forgetPassword);
        s.handle("/app/user/resetpass", AccountEndpoints::resetPass);
        s.handle("/my/Protectfile/Modifypassword", AccountEndpoints::modifyPassword);
        s.handle("/app/user/modifypass", AccountEndpoints::modifyPass);
    }

    /** mobile, type ("0" register: the phone must be free; "1" reset: it must be taken). */
    static Object sendCode(Map<String, String> p, Store store) throws Fail {
        String phone = p.getOrDefault("mobile", "");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "手机号格式不正确");
        }
        boolean taken = account(store, phone) != null;
        if ("1".equals(p.get("type")) && !taken) {
            throw new Fail(3, "该用户不存在");
        }
        if (!"1".equals(p.get("type")) && taken) {
            throw new Fail(2, "该手机号已注册");
        }
        store.putCode(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        store.remove("verified:" + phone);
        return new Reply(null).msg("验证码发送成功");
    }

    /** mobile, code: a right code marks the phone verified, so it may register. */
    static Object verify(Map<String, String> p, Store store) throws Fail {
        String phone = p.getOrDefault("mobile", "");
        checkCode(store, phone, p.get("code"), 1, "验证码错误");
        store.put("verified:" + phone, Boolean.TRUE);
        return new Reply(null).msg("验证成功");
    }

    /** Old register: username, password, incode, regsource, regchannel; data is the account. */
    static Object registerOld(Map<String, String> p, Store store) throws Fail {
        String phone = p.getOrDefault("username", "");
        if (account(store, phone) != null) {
            throw new Fail(2, "该手机号已注册");
        }
        if (store.get("verified:" + phone) == null) {
            throw new Fail(3, "请先验证手机号");
        }
        if (p.getOrDefault("password", "").length() < 6) {
            throw new Fail(4, "密码不能少于六位");
        }
        Map<String, Object> a = create(store, phone, p.get("password"), p.get("regsource"), p.get("regchannel"));
        return new Reply(login(store, a, true)).msg("注册成功");
    }

    /**
     * New register after a verified code: username, password, regsource, regchannel, osversion.
     * A new phone gets an account (code 0); a known one gets the new password (code 4). Both log in.
     */
    static Object userRegister(Map<String, String> p, Store store) throws Fail {
        String phone = p.getOrDefault("username", "");
        if (store.get("verified:" + phone) == null) {
            throw new Fail(2, "手机号未验证");
        }
        String password = p.getOrDefault("password", "");
        if (password.length() < 6) {
            throw new Fail(3, "密码不能少于六位");
        }
        Map<String, Object> a = account(store, phone);
        done(store, phone);
        if (a == null) {
            a = create(store, phone, password, p.get("regsource"), p.get("regchannel"));
            return new Reply(login(store, a, false)).msg("注册成功");
        }
        a.put("password", password);
        throw new Fail(4, "密码设置成功", login(store, a, false));
    }

    /** New login: username, password; data holds id, key and the profile, all strings. */
    static Object userLogin(Map<String, String> p, Store store) throws Fail {
        String phone = p.getOrDefault("username", "");
        if (phone.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            throw new Fail(1, "参数错误");
        }
        Map<String, Object> a = account(store, phone);
        if (a == null) {
            throw new Fail(3, "用户名或密码错误");
        }
        if (!String.valueOf(a.get("password")).equals(p.get("password"))) {
            throw new Fail(4, "用户名或密码错误");
        }
        return new Reply(login(store, a, false)).msg("登录成功");
    }

    /** Old login: username, password; codes as LoginActivity reads them (1, 4, 6). */
    static Object loginOld(Map<String, String> p, Store store) throws Fail {
        String phone = p.getOrDefault("username", "");
        if (phone.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            throw new Fail(1, "参数错误");
        }
        Map<String, Object> a = account(store, phone);
        if (a == null) {
            throw new Fail(6, "该用户名不存在");
        }
        if (!String.valueOf(a.get("password")).equals(p.get("password"))) {
            throw new Fail(4, "用户名或者密码错误");
        }
        return new Reply(login(store, a, true)).msg("登录成功");
    }

    /** New reset: username, password, type, code; 3 = no such user, 6 = wrong code. */
    static Object forgetPassword(Map<String, String> p, Store store) throws Fail {
        String phone = p.getOrDefault("username", "");
        Map<String, Object> a = account(store, phone);
        if (a == null) {
            throw new Fail(3, "用户不存在");
        }
        checkCode(store, phone, p.get("code"), 6, "验证码有误");
        if (p.getOrDefault("password", "").length() < 6) {
            throw new Fail(4, "密码不能少于六位");
        }
        a.put("password", p.get("password"));
        a.remove("key");
        done(store, phone);
        return new Reply(null).msg("重置成功");
    }

    /** Old reset: username, password, code, type; the screen shows msg for codes 0 to 5. */
    static Object resetPass(Map<String, String> p, Store store) throws Fail {
        String phone = p.getOrDefault("username", "");
        Map<String, Object> a = account(store, phone);
        if (a == null) {
            throw new Fail(3, "该用户不存在");
        }
        checkCode(store, phone, p.get("code"), 2, "验证码错误");
        if (p.getOrDefault("password", "").length() < 6) {
            throw new Fail(4, "密码不能少于六位");
        }
        a.put("password", p.get("password"));
        a.remove("key");
        done(store, phone);
        return new Reply(null).msg("密码重置成功");
    }

    /** New change: userid, password (old), newpassword; the user logs in again afterwards. */
    static Object modifyPassword(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = store.find("accounts", "id", p.getOrDefault("userid", ""));
        if (a == null) {
            throw new Fail(1, "用户不存在");
        }
        if (!String.valueOf(a.get("password")).equals(p.get("password"))) {
            throw new Fail(2, "原密码错误");
        }
        if (p.getOrDefault("newpassword", "").length() < 6) {
            throw new Fail(3, "新密码不能少于六位");
        }
        a.put("password", p.get("newpassword"));
        a.remove("key");
        return new Reply(null).msg("密码修改成功，请重新登录");
    }

    /** Old change: id, key, password (old), newpass1, newpass2. */
    static Object modifyPass(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = store.find("accounts", "id", p.getOrDefault("id", ""));
        if (a == null || a.get("key") == null || !String.valueOf(a.get("key")).equals(p.get("key"))) {
            throw new Fail(1, "登录已失效，请重新登录");
        }
        if (!String.valueOf(a.get("password")).equals(p.get("password"))) {
            throw new Fail(2, "原密码错误");
        }
        String n = p.getOrDefault("newpass1", "");
        if (!n.equals(p.get("newpass2"))) {
            throw new Fail(3, "两次输入的新密码不一致");
        }
        if (n.length() < 6) {
            throw new Fail(4, "新密码不能少于六位");
        }
        a.put("password", n);
        return new Reply(null).msg("密码修改成功");
    }

    static Map<String, Object> account(Store store, String phone) {
        return phone == null || phone.isEmpty() ? null : store.find("accounts", "phone", phone);
    }

    private static void checkCode(Store store, String phone, String code, int failCode, String msg) throws Fail {
        String sent = store.code(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(failCode, msg);
        }
    }

    /** A code is good for one change: drops it and the verified mark. */
    private static void done(Store store, String phone) {
        store.remove("code:" + phone);
        store.remove("verified:" + phone);
    }

    private static Map<String, Object> create(Store store, String phone, String password, String source, String channel) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("phone", phone);
        a.put("password", password);
        a.put("name", "");
        a.put("childname", "");
        a.put("sex", "");
        a.put("age", "0");
        a.put("birthday", "");
        a.put("avatar", "");
        a.put("sore", "0");
        a.put("regsource", source);
        a.put("regchannel", channel);
        return store.insert("accounts", a);
    }

    /**
     * Gives the account a new random key and returns the data the screens read, every value a
     * string; old adds the fields of the old API's UserInfo.
     */
    private static Map<String, Object> login(Store store, Map<String, Object> a, boolean old) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            key.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        a.put("key", key.toString());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", text(a.get("id")));
        d.put("key", key.toString());
        d.put("username", text(a.get("phone")));
        d.put("age", text(a.getOrDefault("age", "0")));
        d.put("birthday", text(a.get("birthday")));
        d.put("avatar", text(a.get("avatar")));
        d.put("name", text(a.get("name")));
        d.put("sex", text(a.get("sex")));
        d.put("childname", text(a.get("childname")));
        d.put("jump", text(a.getOrDefault("jump", "0")));
        if (old) {
            d.put("level", text(a.get("level")));
            d.put("levelname", text(a.get("levelname")));
            d.put("uLevel", text(a.get("uLevel")));
            d.put("event", "0");
            d.put("onelogin", "0");
            d.put("tishi", "0");
            d.put("jifen", text(a.getOrDefault("sore", "0")));
            d.put("xingwei", "0");
        } else {
            d.put("sore", text(a.getOrDefault("sore", "0")));
        }
        return d;
    }

    /** Whole numbers (loaded as Long) without ".0"; null as "". */
    private static String text(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }
}
