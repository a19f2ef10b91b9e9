package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The older version's accounts and start-up (/ri/..., replies {err, msg, data}): log in with
 * phone and MD5 password, register by phone + SMS code or by WeChat openid / QQ id, reset and
 * change the password, tokens, the profile (grades from rigrades.json, avatar upload), the advert,
 * share text, about text, feedback, and the image base (/upload/...: an uploaded image, a practice
 * class's bg_img drawn with its name, else a small PNG for any name).
 * Users are the collection "riusers" (the user object's fields, all strings; login_pwd is the MD5
 * the app sends). riapp.json holds the app's access_key, the advert, share and about texts.
 * getToken/{access_key}/{b_id} hands a user who has just logged in a new access_token and
 * invoker_key, kept in "ritokens"; later calls carry them as path segments ({@link #user}).
 * Feedback notes are the collection "rifeedback" {b_id, note, created}. The other /ri groups are
 * OldReportEndpoints (test, behaviours, reports) and OldContentEndpoints (experts, messages,
 * discovery, training).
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
        s.handle("/ri/sendCode", OldAppEndpoints::sendCode);
        s.handle("/ri/userResetPwd", OldAppEndpoints::userResetPwd);
        s.handle("/ri/userEditPwd", OldAppEndpoints::userEditPwd);
        s.handle("/ri/userInfo", (p, store) -> List.of(userData(user(store, p.get("$1"), p.get("$2"), p.get("$3")))));
        s.handle("/ri/userEdit", OldAppEndpoints::userEdit);
        s.handle("/ri/getGradeLevelList", (p, store) -> store.list("rigrades"));
        s.handle("/ri/imgUpload", OldAppEndpoints::imgUpload);
        s.handle("/ri/getShare", (p, store) -> ((Map<?, ?>) store.get("riapp")).get("share"));
        s.handle("/ri/getAbout", (p, store) -> ((Map<?, ?>) store.get("riapp")).get("about"));
        s.handle("/ri/submitFeedback", OldAppEndpoints::submitFeedback);
        s.handle("/upload", OldAppEndpoints::upload);
        OldReportEndpoints.register(s);
        OldContentEndpoints.register(s);
    }

    /**
     * The user whose login handed out this invoker_key and, when tok is given, access_token;
     * when bid is given it must be that user's b_id. Else code 99.
     */
    static Map<String, Object> user(Store store, String inv, String tok, String bid) throws Fail {
        Map<String, Object> t = store.find("ritokens", "invoker_key", inv == null ? "" : inv);
        Map<String, Object> u = t == null || tok != null && !tok.equals(t.get("access_token")) ? null
                : store.find("riusers", "b_id", t.get("b_id"));
        if (u == null || bid != null && !bid.equals(u.get("b_id"))) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The user with this b_id who holds a token (paths that carry only the b_id). Else code 99. */
    static Map<String, Object> user(Store store, String bid) throws Fail {
        if (store.find("ritokens", "b_id", bid == null ? "" : bid) == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        return store.find("riusers", "b_id", bid);
    }

    /** $1 = phone: keeps a new code for it (printed); the app reads no reply. */
    static Object sendCode(Map<String, String> p, Store store) throws Fail {
        String phone = p.getOrDefault("$1", "");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "手机号格式不正确");
        }
        store.putCode(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return new Reply(null).msg("发送成功");
    }

    /** phone, pwd (MD5), code: the code sent to that phone sets the new password. */
    static Object userResetPwd(Map<String, String> p, Store store) throws Fail {
        String phone = p.getOrDefault("phone", "");
        Map<String, Object> u = store.find("riusers", "phone", phone);
        if (u == null) {
            throw new Fail(2, "用户不存在");
        }
        String code = store.code(phone);
        if (code == null || !code.equals(p.get("code"))) {
            throw new Fail(3, "验证码错误");
        }
        store.remove("code:" + phone);
        u.put("login_pwd", p.getOrDefault("pwd", "").toLowerCase());
        return new Reply(null).msg("密码已重置");
    }

    /** $1 = b_id; old_pwd, pwd (MD5): the old one must be the user's. */
    static Object userEditPwd(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = user(store, p.get("$1"));
        if (!p.getOrDefault("old_pwd", "").equalsIgnoreCase(String.valueOf(u.get("login_pwd")))) {
            throw new Fail(3, "原密码错误");
        }
        u.put("login_pwd", p.getOrDefault("pwd", "").toLowerCase());
        return new Reply(null).msg("修改成功");
    }

    /** $1/$2/$3 = invoker_key, access_token, b_id; head (optional), name, birthday, level, sex. */
    static Object userEdit(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = user(store, p.get("$1"), p.get("$2"), p.get("$3"));
        if (p.getOrDefault("name", "").trim().isEmpty()) {
            throw new Fail(1, "请输入你昵称");
        }
        if (store.find("rigrades", "key_name", p.get("level")) == null) {
            throw new Fail(2, "请选择年级");
        }
        for (String f : new String[] {"head", "name", "birthday", "level", "sex"}) {
            if (p.containsKey(f)) {
                u.put(f, p.get(f));
            }
        }
        return new Reply(null).msg("保存成功");
    }

    /**
     * $1/$2 = invoker_key, access_token, $3 = the folder ("photo"); the file part nlFile is kept
     * and served at the top-level url (subPath is the part after /upload/).
     */
    static Object imgUpload(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = user(store, p.get("$1"), p.get("$2"), null);
        String bytes = p.get("$file:nlFile");
        if (bytes == null || bytes.isEmpty()) {
            throw new Fail(1, "图片上传失败！");
        }
        String sub = p.getOrDefault("$3", "photo") + "/" + u.get("b_id") + "_" + System.currentTimeMillis() + ".jpg";
        store.put("riupload:" + sub, bytes.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        return new Reply(null).top("url", "/upload/" + sub).top("subPath", sub);
    }

    /**
     * /upload/$1/$2...: the image uploaded under that path; else the picture of the practice class
     * (a training grid cell, shown by its picture alone) whose bg_img it is; else the placeholder PNG.
     */
    static Object upload(Map<String, String> p, Store store) {
        StringBuilder sub = new StringBuilder();
        for (int i = 1; p.containsKey("$" + i); i++) {
            sub.append(i > 1 ? "/" : "").append(p.get("$" + i));
        }
        Object img = store.get("riupload:" + sub);
        Map<String, Object> practice = store.find("ripracticeclasses", "bg_img", "/upload/" + sub);
        return img != null ? Reply.raw((byte[]) img, "image/jpeg")
                : practice != null ? StartEndpoints.picture(practice.get("pc_id"), practice.get("pc_class_name"))
                : Reply.raw(png(), "image/png");
    }

    /** $1/$2/$3 = invoker_key, access_token, b_id; note, not empty. */
    static Object submitFeedback(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = user(store, p.get("$1"), p.get("$2"), p.get("$3"));
        if (p.getOrDefault("note", "").trim().isEmpty()) {
            throw new Fail(1, "请输入反馈内容");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("b_id", u.get("b_id"));
        f.put("note", p.get("note"));
        f.put("created", now());
        store.list("rifeedback").add(f);
        return new Reply(null).msg("感谢您的反馈");
    }

    static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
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
        return userData(u);
    }

    /** The user object as the app reads it. */
    static Map<String, Object> userData(Map<String, Object> u) {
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
        u.put("created", now());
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
