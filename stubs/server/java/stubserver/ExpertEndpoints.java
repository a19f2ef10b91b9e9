package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Experts of the main version. Seeds: "experts" (id, name, jtid, tids, online "1" on / "2" busy /
 * "3" off, money a minute, fakeconsultnum, consulttime, sore, sl, cl, phone, profile texts, aids =
 * the articles they wrote, slots = the times they take calls each day), "expertjobtitles",
 * "topictypes" (id, name, type, status, sort; type 3 are the experts' specialities), "expertconfig"
 * (the app's settings by type), "experthearts" and "expertconsults". Written by the screens:
 * "appointments" (id, uid, euid, did, nid, phonetime, createtime), "experthearts" (id, userid, name,
 * avatar, euid, content, dmoney, createtime), "expertratings" (id, userid, euid, sl, cl, content,
 * dmoney, createtime) and "expertconsults" (id, userid, euid, type "1" callback / "2" call,
 * createtime). Hearts and fees are paid from the account's "money". The IM account of expert n is
 * "0000" + n, a user's is the phone.
 */
class ExpertEndpoints {
    static final int PAGE_SIZE = 5;
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(StubServer s) {
        s.handle("/newapp/Newexperts/Newexpertslist", ExpertEndpoints::newList);
        s.handle("/newapp/Newexperts/Newexpertsinfo", ExpertEndpoints::newInfo);
        s.handle("/app/experts/expertslist", ExpertEndpoints::oldList);
        s.handle("/app/experts/expertsInfo", ExpertEndpoints::oldInfo);
        s.handle("/app/topic/topictypelist", ExpertEndpoints::topicTypes);
        s.handle("/app/experts/jobtitlelist", (p, store) -> rows(store.list("expertjobtitles"), "id", "name"));
        s.handle("/app/sundry/iosgetconfig", ExpertEndpoints::config);
        s.handle("/app/user/GetActionInfo", ExpertEndpoints::minutes);
        s.handle("/app/user/requestExpert", ExpertEndpoints::requestCallback);
        s.handle("/app/experts/editonline", ExpertEndpoints::editOnline);
        s.handle("/app/user/getinfobyvoip", ExpertEndpoints::whoIs);
        s.handle("/app/teacher/appointmentsetlist", ExpertEndpoints::slots);
        s.handle("/app/experts/addappointment", ExpertEndpoints::book);
        s.handle("/app/experts/myappoinlist", ExpertEndpoints::myAppointments);
        s.handle("/app/experts/delappointment", ExpertEndpoints::deleteAppointment);
        s.handle("/app/experts/heartlist", ExpertEndpoints::hearts);
        s.handle("/app/experts/addconsultheart", ExpertEndpoints::sendHeart);
        s.handle("/app/experts/addconsult", ExpertEndpoints::rate);
        s.handle("/app/experts/userconsultlist", ExpertEndpoints::myConsults);
    }

    /** p, type (a speciality id), age (a job title id: the screen names that menu age), sort; "0" is any. */
    static Object newList(Map<String, String> p, Store store) throws Fail {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : page(p, filter(store, p.get("type"), p.get("age"), null, null), p.get("sort"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "name", "online", "fakeconsultnum", "phone"}) {
                m.put(k, str(e.get(k)));
            }
            m.put("jtname", jobTitle(store, e));
            m.put("money", str(e.get("money")));
            m.put("area", specialities(store, e));
            m.put("avatar", StartEndpoints.image(p, e.get("avatar")));
            out.add(m);
        }
        return out;
    }

    /** Older list: p, sid (speciality), jtid (job title), sort, area (a speciality name), name (part of it). */
    static Object oldList(Map<String, String> p, Store store) throws Fail {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : page(p, filter(store, p.get("sid"), p.get("jtid"), p.get("area"), p.get("name")), p.get("sort"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "name", "keyword", "online", "sore", "money"}) {
                m.put(k, str(e.get(k)));
            }
            m.put("consultnum", str(e.get("fakeconsultnum")));
            m.put("jname", jobTitle(store, e));
            m.put("avatar", StartEndpoints.image(p, e.get("avatar")));
            out.add(m);
        }
        return out;
    }

    private static List<Map<String, Object>> filter(Store store, String tid, String jtid, String area, String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : store.list("experts")) {
            if ((any(tid) || ((List<?>) e.get("tids")).contains(tid)) && (any(jtid) || jtid.equals(str(e.get("jtid"))))
                    && (area == null || area.isEmpty() || specialities(store, e).contains(area))
                    && (name == null || name.isEmpty() || str(e.get("name")).contains(name))) {
                out.add(e);
            }
        }
        return out;
    }

    /** sort 0 online ones first, 1 most consulted, 2 best rated, 3 longest consulting; then PAGE_SIZE from page p. */
    private static List<Map<String, Object>> page(Map<String, String> p, List<Map<String, Object>> experts, String sort) throws Fail {
        Comparator<Map<String, Object>> by;
        switch (sort == null ? "0" : sort) {
            case "1": by = Comparator.comparingDouble(e -> -num(e.get("fakeconsultnum"))); break;
            case "2": by = Comparator.comparingDouble(e -> -num(e.get("sore"))); break;
            case "3": by = Comparator.comparingDouble(e -> -num(e.get("consulttime"))); break;
            default: by = Comparator.comparingDouble(e -> num(e.get("online")));
        }
        experts.sort(by.thenComparingDouble(e -> num(e.get("id"))));
        int from = (Math.max(1, (int) num(p.get("p"))) - 1) * PAGE_SIZE;
        if (from >= experts.size()) {
            throw new Fail(2, "没有合适的专家");
        }
        return experts.subList(from, Math.min(experts.size(), from + PAGE_SIZE));
    }

    /** euid, userid (when logged in): the profile with the expert's articles. */
    static Object newInfo(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> e = expert(store, p.get("euid"), 1);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"name", "money", "fakeconsultnum", "keyword", "introduction", "honor", "self_rating", "phone"}) {
            m.put(k, str(e.get(k)));
        }
        m.put("avatar", StartEndpoints.image(p, e.get("avatar")));
        m.put("jtname", jobTitle(store, e));
        m.put("tid", specialities(store, e));
        List<Map<String, Object>> written = new ArrayList<>();
        for (Object aid : (List<?>) e.get("aids")) {
            written.addAll(store.findAll("articles", "aid", aid));
        }
        Map<String, String> first = new LinkedHashMap<>(p);
        first.put("p", "1");
        List<Map<String, Object>> articles = HomeEndpoints.articles(first, store, written);
        for (Map<String, Object> a : articles) {
            a.put("reallooknum", a.remove("looknum"));
        }
        m.put("article", articles);
        return m;
    }

    /** id: the older profile; sl and cl are the averages of the users' ratings (the seed's until there are any). */
    static Object oldInfo(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> e = expert(store, p.get("id"), 1);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"name", "money", "phone", "online"}) {
            m.put(k, str(e.get(k)));
        }
        m.put("jname", jobTitle(store, e));
        List<Map<String, Object>> ratings = store.findAll("expertratings", "euid", e.get("id"));
        for (String k : new String[]{"sl", "cl"}) {
            double sum = 0;
            for (Map<String, Object> r : ratings) {
                sum += num(r.get(k));
            }
            m.put(k, String.format("%.1f", ratings.isEmpty() ? num(e.get(k)) : sum / ratings.size()));
        }
        m.put("avatar", StartEndpoints.image(p, e.get("avatar")));
        m.put("originavatar", StartEndpoints.image(p, e.get("originavatar")));
        m.put("introduce", "&lt;p&gt;" + str(e.get("introduce")) + "&lt;/p&gt;");
        return m;
    }

    /** type: the topic types of that kind (all without it) in their order, {id, name, status, sort}. */
    static Object topicTypes(Map<String, String> p, Store store) {
        List<Map<String, Object>> types = new ArrayList<>();
        for (Map<String, Object> t : store.list("topictypes")) {
            if (p.get("type") == null || p.get("type").equals(str(t.get("type")))) {
                types.add(t);
            }
        }
        types.sort(Comparator.comparingDouble(t -> num(t.get("sort"))));
        return rows(types, "id", "name", "status", "sort");
    }

    /** type: one group of the app's settings; for "phone" {phone, text1, text2, text3 (minutes a booking needs)}. */
    @SuppressWarnings("unchecked")
    static Object config(Map<String, String> p, Store store) throws Fail {
        Object c = ((Map<String, Object>) store.get("expertconfig")).get(p.getOrDefault("type", ""));
        if (c == null) {
            throw new Fail(1, "没有该配置");
        }
        return c;
    }

    /** uid, key, eid: the minutes the balance buys with this expert (pid "0": paid from the balance). */
    static Object minutes(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = user(store, p.get("uid"), p.get("key"));
        Map<String, Object> e = expert(store, p.get("eid"), 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("duration", String.valueOf((long) Math.floor(num(user.get("money")) / num(e.get("money")))));
        m.put("service", "");
        m.put("pid", "0");
        return m;
    }

    /** uid, key, euid: asks an online expert to call the user back (code 1), kept as a consultation. */
    static Object requestCallback(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = user(store, p.get("uid"), p.get("key"));
        Map<String, Object> e = expert(store, p.get("euid"), 2);
        if (!"1".equals(str(e.get("online")))) {
            throw new Fail(2, "专家不是在线状态");
        }
        consult(store, user, e, "1");
        return new Reply(null).msg("已通知专家回拨").top("code", 1);
    }

    /** id, key, euid, type: "2" a call with the expert began (an online expert turns busy), "1" it ended. */
    static Object editOnline(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = user(store, p.get("id"), p.get("key"));
        Map<String, Object> e = expert(store, p.get("euid"), 1);
        if ("2".equals(p.get("type")) && "1".equals(str(e.get("online")))) {
            e.put("online", "2");
            consult(store, user, e, "2");
        } else if ("1".equals(p.get("type")) && "2".equals(str(e.get("online")))) {
            e.put("online", "1");
        }
        return new Reply(null).msg("ok");
    }

    private static void consult(Store store, Map<String, Object> user, Map<String, Object> e, String type) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userid", str(user.get("id")));
        c.put("euid", str(e.get("id")));
        c.put("type", type);
        c.put("createtime", now());
        store.insert("expertconsults", c);
    }

    /** id, key, voip: who an IM account is, {name, avatar, voip}. */
    static Object whoIs(Map<String, String> p, Store store) throws Fail {
        user(store, p.get("id"), p.get("key"));
        String voip = p.getOrDefault("voip", "");
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> e = voip.startsWith("0000") ? store.find("experts", "id", voip.substring(4)) : null;
        Map<String, Object> a = e != null ? e : store.find("accounts", "phone", voip);
        if (a == null) {
            throw new Fail(1, "用户不存在");
        }
        m.put("name", str(a.get("name")).isEmpty() ? voip : str(a.get("name")));
        m.put("avatar", StartEndpoints.image(p, a.get("avatar")));
        m.put("voip", voip);
        return m;
    }

    /** id (the expert), key (any logged-in user's): d1..d7, the next seven days' slots; type is the booker's uid, 0 free. */
    static Object slots(Map<String, String> p, Store store) throws Fail {
        if (p.getOrDefault("key", "").isEmpty() || store.find("accounts", "key", p.get("key")) == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        Map<String, Object> e = expert(store, p.get("id"), 1);
        Map<String, Object> days = new LinkedHashMap<>();
        for (int d = 1; d <= 7; d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            List<Object> day = new ArrayList<>();
            for (Object time : (List<?>) e.get("slots")) {
                Map<String, Object> booked = booking(store, e, when(date, str(time)));
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("week", WEEK[date.getDayOfWeek().getValue() - 1]);
                slot.put("years", date.toString());
                slot.put("time", str(time));
                slot.put("type", booked == null ? 0 : (long) num(booked.get("uid")));
                day.add(slot);
            }
            days.put("d" + d, day);
        }
        return days;
    }

    /** id, key, euid, did (day 1-7), nid (slot of that day), phonetime: books the slot; a user's booking with the expert moves. */
    static Object book(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = user(store, p.get("id"), p.get("key"));
        Map<String, Object> e = expert(store, p.get("euid"), 1);
        int did = (int) num(p.get("did")), nid = (int) num(p.get("nid"));
        List<?> times = (List<?>) e.get("slots");
        if (did < 1 || did > 7 || nid < 0 || nid >= times.size() || !p.getOrDefault("nid", "").matches("\\d+")) {
            throw new Fail(1, "请选择您预约的时间");
        }
        long phonetime = when(LocalDate.now().plusDays(did), str(times.get(nid)));
        Map<String, Object> taken = booking(store, e, phonetime);
        String uid = str(user.get("id"));
        if (taken != null && !uid.equals(str(taken.get("uid")))) {
            throw new Fail(2, "该时段已被预约");
        }
        Map<String, Object> a = null;
        for (Map<String, Object> row : store.findAll("appointments", "uid", uid)) {
            if (str(e.get("id")).equals(str(row.get("euid"))) && num(row.get("phonetime")) > now()) {
                a = row;
            }
        }
        if (a == null) {
            a = store.insert("appointments", new LinkedHashMap<>());
        }
        a.put("uid", uid);
        a.put("euid", str(e.get("id")));
        a.put("did", String.valueOf(did));
        a.put("nid", String.valueOf(nid));
        a.put("phonetime", phonetime);
        a.put("createtime", now());
        return new Reply(null).msg("预约成功");
    }

    private static Map<String, Object> booking(Store store, Map<String, Object> e, long phonetime) {
        for (Map<String, Object> a : store.findAll("appointments", "euid", e.get("id"))) {
            if ((long) num(a.get("phonetime")) == phonetime) {
                return a;
            }
        }
        return null;
    }

    private static long when(LocalDate date, String time) {
        return LocalDateTime.of(date, LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** id, key: the user's appointments by time, with the expert's name and avatar. */
    static Object myAppointments(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = user(store, p.get("id"), p.get("key"));
        List<Map<String, Object>> mine = store.findAll("appointments", "uid", user.get("id"));
        if (mine.isEmpty()) {
            throw new Fail(2, "没有数据");
        }
        mine.sort(Comparator.comparingDouble(a -> num(a.get("phonetime"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : mine) {
            Map<String, Object> e = store.find("experts", "id", a.get("euid"));
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "uid", "euid", "did", "nid"}) {
                m.put(k, str(a.get(k)));
            }
            m.put("phonetime", String.valueOf((long) num(a.get("phonetime"))));
            m.put("createtime", String.valueOf((long) num(a.get("createtime"))));
            m.put("type", "1");
            m.put("status", "2");
            m.put("atype", "4");
            m.put("mtype", "0");
            m.put("avatar", StartEndpoints.image(p, e.get("avatar")));
            m.put("ename", str(e.get("name")));
            out.add(m);
        }
        return out;
    }

    /** id, key, aid: deletes one of the user's appointments. */
    static Object deleteAppointment(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = user(store, p.get("id"), p.get("key"));
        Map<String, Object> a = store.find("appointments", "id", p.get("aid"));
        if (a == null || !str(user.get("id")).equals(str(a.get("uid")))) {
            throw new Fail(1, "预约不存在");
        }
        store.list("appointments").remove(a);
        return new Reply(null).msg("删除成功");
    }

    /** euid: the hearts the expert was sent, newest first. */
    static Object hearts(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> e = expert(store, p.get("euid"), 1);
        List<Map<String, Object>> hearts = store.findAll("experthearts", "euid", e.get("id"));
        hearts.sort(Comparator.comparingDouble(h -> -num(h.get("createtime"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : hearts) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "name", "content", "dmoney"}) {
                m.put(k, str(h.get(k)));
            }
            m.put("avatar", StartEndpoints.image(p, h.get("avatar")));
            m.put("createtime", String.valueOf((long) num(h.get("createtime"))));
            out.add(m);
        }
        return out;
    }

    /** id, key, euid, moeny (sic, the amount), content: pays the amount from the balance to the expert. */
    static Object sendHeart(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = user(store, p.get("id"), p.get("key"));
        String amount = p.getOrDefault("moeny", "").trim();
        if (p.getOrDefault("euid", "").isEmpty()) {
            throw new Fail(1, "参数错误");
        }
        if (amount.isEmpty()) {
            throw new Fail(3, "金额不能为空");
        }
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
            throw new Fail(1, "参数错误");
        }
        Map<String, Object> e = expert(store, p.get("euid"), 2);
        pay(store, user, e, Double.parseDouble(amount), p.get("content"), 4, "余额不足请充值");
        return new Reply(null).msg("打赏成功");
    }

    /** id, key, euid, sl, cl (stars), content, dmoney (an optional whole fee, paid as a heart): rates the expert. */
    static Object rate(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = user(store, p.get("id"), p.get("key"));
        String fee = p.getOrDefault("dmoney", "").trim();
        Map<String, Object> e = expert(store, p.get("euid"), 1);
        if (!p.getOrDefault("sl", "").matches("\\d+(\\.\\d+)?") || !p.getOrDefault("cl", "").matches("\\d+(\\.\\d+)?")
                || !fee.matches("\\d*")) {
            throw new Fail(1, "参数错误");
        }
        long dmoney = fee.isEmpty() ? 0 : Long.parseLong(fee);
        if (dmoney > 0) {
            pay(store, user, e, dmoney, p.get("content"), 2, "收费失败");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userid", str(user.get("id")));
        r.put("euid", str(e.get("id")));
        r.put("sl", Double.parseDouble(p.get("sl")));
        r.put("cl", Double.parseDouble(p.get("cl")));
        r.put("content", p.getOrDefault("content", ""));
        r.put("dmoney", dmoney);
        r.put("createtime", now());
        store.insert("expertratings", r);
        return new Reply(null).msg("评价成功");
    }

    /** Takes the amount from the user's balance and keeps it as a heart to the expert; short → Fail(code, msg). */
    private static void pay(Store store, Map<String, Object> user, Map<String, Object> e, double amount, String content,
            int code, String msg) throws Fail {
        synchronized (store) {
            double money = num(user.get("money"));
            if (money < amount) {
                throw new Fail(code, msg);
            }
            user.put("money", money - amount);
        }
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("userid", str(user.get("id")));
        h.put("name", str(user.get("name")).isEmpty() ? str(user.get("phone")) : str(user.get("name")));
        h.put("avatar", str(user.get("avatar")));
        h.put("euid", str(e.get("id")));
        h.put("content", content == null ? "" : content);
        h.put("dmoney", amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format("%.2f", amount));
        h.put("createtime", now());
        store.insert("experthearts", h);
    }

    /** id, key: the user's consultations, newest first, {id, euid, ename, avatar, type, createtime}. */
    static Object myConsults(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = user(store, p.get("id"), p.get("key"));
        List<Map<String, Object>> mine = store.findAll("expertconsults", "userid", user.get("id"));
        mine.sort(Comparator.comparingDouble(c -> -num(c.get("createtime"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : mine) {
            Map<String, Object> e = store.find("experts", "id", c.get("euid"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", str(c.get("id")));
            m.put("euid", str(c.get("euid")));
            m.put("ename", str(e.get("name")));
            m.put("avatar", StartEndpoints.image(p, e.get("avatar")));
            m.put("type", str(c.get("type")));
            m.put("createtime", String.valueOf((long) num(c.get("createtime"))));
            out.add(m);
        }
        return out;
    }

    private static Map<String, Object> user(Store store, String id, String key) throws Fail {
        Map<String, Object> a = StartEndpoints.user(store, id, key);
        if (a == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        return a;
    }

    private static Map<String, Object> expert(Store store, String id, int code) throws Fail {
        Map<String, Object> e = id == null ? null : store.find("experts", "id", id);
        if (e == null) {
            throw new Fail(code, "专家不存在");
        }
        return e;
    }

    static String jobTitle(Store store, Map<String, Object> e) {
        Map<String, Object> t = store.find("expertjobtitles", "id", e.get("jtid"));
        return t == null ? "" : str(t.get("name"));
    }

    private static List<String> specialities(Store store, Map<String, Object> e) {
        List<String> names = new ArrayList<>();
        for (Object tid : (List<?>) e.get("tids")) {
            for (Map<String, Object> t : store.findAll("topictypes", "id", tid)) {
                if ("3".equals(str(t.get("type")))) {
                    names.add(str(t.get("name")));
                }
            }
        }
        return names;
    }

    private static List<Object> rows(List<Map<String, Object>> list, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : keys) {
                m.put(k, str(row.get(k)));
            }
            out.add(m);
        }
        return out;
    }

    private static boolean any(String id) {
        return id == null || id.isEmpty() || "0".equals(id);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static double num(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
