package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The older version's accounts and start-up (/ri/..., replies {err, msg, data}): log in with
 * phone and MD5 password, register by phone + SMS code or by WeChat openid / QQ id, tokens, the
 * advert, and the image base (/upload/..., any name answers a small PNG).
 * Users are the collection "riusers" (the user object's fields, all strings; login_pwd is the MD5
 * the app sends). riapp.json holds the app's access_key and the advert. getToken/{access_key}/{b_id}
 * hands a user who has just logged in a new access_token and invoker_key, kept in "ritokens".
 */
class OldAppEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] USER_FIELDS = {"login_name", "login_pwd", "b_id", "name", "sex", "province", "city",
            "birthday", "level", "head", "lock_pwd", "phone", "created", "qq", "openid", "wx_name", "status", "age",
            "is_init", "is_notify"};
    private static byte[] png;

    static void register(StubServer s) {
        s.handle("/ri/userLogin", OldAppEndpoints::userLogin);
        s.handle("/ri/userReg", OldAppEndpoints::userReg);
        s.handle("/ri/getToken", OldAppEndpoints::getToken);
        s.handle("/ri/getAd", OldAppEndpoints::getAd);
        s.handle("/upload", (p, store) -> Reply.raw(png(), "image/png"));
    }

    /** phone, pwd (MD5): data is the user. */
    static Object userLogin(Map<String, String> p, Store store) throws Fail {
        String phone = p.getOrDefault("phone", "");
        if (phone.isEmpty() || p.getOrDefault("pwd", "").isEmpty()) {
            throw new Fail(1, "请输入手机号和密码");
        }
        Map<String, Object> u = store.find("riusers", "phone", phone);
        if (u == null) {
            throw new Fail(2, "用户不存在");
        }
        if (!p.get("pwd").equalsIgnoreCase(String.valueOf(u.get("login_pwd")))) {
            throw new Fail(3, "密码错误");
        }
        return loggedIn(store, u);
    }

    /**
     * {phone, login_pwd, code}: a new phone account, the code as sent to that phone;
     * {openid, wx_name} or {qq}: the account of that WeChat or QQ identity, made on first sign-in.
     * data is the user.
     */
    static Object userReg(Map<String, String> p, Store store) throws Fail {
        String openid = p.getOrDefault("openid", "");
        String qq = p.getOrDefault("qq", "");
        String phone = p.getOrDefault("phone", "");
        Map<String, Object> u;
        if (!openid.isEmpty()) {
            u = store.find("riusers", "openid", openid);
            if (u == null) {
                u = newUser(store);
                u.put("openid", openid);
                u.put("wx_name", p.getOrDefault("wx_name", ""));
            }
        } else if (!qq.isEmpty()) {
            u = store.find("riusers", "qq", qq);
            if (u == null) {
                u = newUser(store);
                u.put("qq", qq);
            }
        } else {
            if (phone.isEmpty() || p.getOrDefault("login_pwd", "").isEmpty()) {
                throw new Fail(1, "请输入手机号和密码");
            }
            if (store.find("riusers", "phone", phone) != null) {
                throw new Fail(2, "该手机号已注册");
            }
            String code = store.code(phone);
            if (code == null || !code.equals(p.get("code"))) {
                throw new Fail(3, "验证码错误");
            }
            store.remove("code:" + phone);
            u = newUser(store);
            u.put("phone", phone);
            u.put("login_name", phone);
            u.put("login_pwd", p.get("login_pwd").toLowerCase());
        }
        return loggedIn(store, u);
    }

    /** $1 = the app's access_key, $2 = b_id of a user who has just logged in. */
    static Object getToken(Map<String, String> p, Store store) throws Fail {
        Map<?, ?> app = (Map<?, ?>) store.get("riapp");
        String ak = String.valueOf(app.get("access_key"));
        if (!ak.equals(p.get("$1"))) {
            throw new Fail(4, "access_key错误");
        }
        String bid = p.getOrDefault("$2", "");
        if (store.find("riusers", "b_id", bid) == null || store.remove("ri-login:" + bid) == null) {
            throw new Fail(5, "请重新登录");
        }
        store.list("ritokens").removeAll(store.findAll("ritokens", "b_id", bid));
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("b_id", bid);
        t.put("access_token", token());
        t.put("invoker_key", token());
        store.list("ritokens").add(t);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_key", ak);
        data.put("access_token", t.get("access_token"));
        data.put("invoker_key", t.get("invoker_key"));
        return data;
    }

    /** data {pic_url (path on the image base, "" = no advert), url (absolute)}. */
    static Object getAd(Map<String, String> p, Store store) {
        Map<?, ?> ad = (Map<?, ?>) ((Map<?, ?>) store.get("riapp")).get("ad");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pic_url", String.valueOf(ad.get("pic_url")));
        String url = String.valueOf(ad.get("url"));
        data.put("url", url.startsWith("/") ? "http://" + p.get("$host") + url : url);
        return data;
    }

    /** Marks the user as logged in (getToken may follow) and answers the user object. */
    private static Map<String, Object> loggedIn(Store store, Map<String, Object> u) {
        store.put("ri-login:" + u.get("b_id"), Boolean.TRUE);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String f : USER_FIELDS) {
            data.put(f, u.get(f) == null ? "" : u.get(f));
        }
        return data;
    }

    private static Map<String, Object> newUser(Store store) {
        long max = 0;
        for (Map<String, Object> row : store.list("riusers")) {
            max = Math.max(max, Long.parseLong(String.valueOf(row.get("b_id"))));
        }
        Map<String, Object> u = new LinkedHashMap<>();
        for (String f : USER_FIELDS) {
            u.put(f, "");
        }
        u.put("b_id", String.valueOf(max + 1));
        u.put("created", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        u.put("status", "1");
        u.put("is_init", "0");
        u.put("is_notify", "1");
        store.list("riusers").add(u);
        return u;
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static synchronized byte[] png() {
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xFF9800));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            png = out.toByteArray();
        }
        return png;
    }
}
