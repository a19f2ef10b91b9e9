package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The find screens of the main version.
 * <p>
 * Behaviours (seed findbehaviors.json: bhid, mcid, type "good"/"bad", score, title, subtitle,
 * content, solve, create_time) belong to the mind categories (seed findminds.json: mcid, name,
 * intro, suggest). A logged-in user's submitted behaviours are the collection "behaviorlogs"
 * {id (the blid), userid, bhid, time (epoch seconds)}; each week (Monday 00:00 to the next Monday,
 * local time) with records has one row in "behaviorreports" {id (the brid), userid, week (epoch
 * seconds of its Monday)}, made at the first submit of that week. A weekly report is computed from
 * the records when it is read: a category's index for a week is the sum of the scores of its
 * behaviours recorded that week (good ones score above 0, bad ones below).
 * <p>
 * Also the find lists and pages: the find classes (seed findclasses.json: a mind's mcid, or a name
 * and icon of their own), practice classes (findpracticeclasses.json: mid, name; the picture at
 * /app/find/practicepic/{mid} is drawn with the name, StartEndpoints.picture) and their
 * items (findpractices.json: id, mid, title, summary, img, content), and the course pages
 * (findlessons.json: fcid, title, content), all pages plain HTML made from the store's item.
 */
class FindEndpoints {
    static final int HOT_SIZE = 6;
    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("M/d");

    static void register(StubServer s) {
        s.handle("/app/find/searchbehavior", FindEndpoints::search);
        s.handle("/app/find/addbehaviorlog", FindEndpoints::addLogs);
        s.handle("/app/find/getthisweekreportlist", FindEndpoints::thisWeek);
        s.handle("/app/find/getbehaviorinfo", FindEndpoints::info);
        s.handle("/app/user/getreportlist", FindEndpoints::reportList);
        s.handle("/app/find/getuserreport", FindEndpoints::report);
        s.handle("/app/find/getfindclasslist", FindEndpoints::classes);
        s.handle("/app/find/mind", FindEndpoints::mindPage);
        s.handle("/app/find/getpractice", FindEndpoints::practiceClasses);
        s.handle("/app/find/practicepic", FindEndpoints::practicePicture);
        s.handle("/app/find/getpracticelist", FindEndpoints::practices);
        s.handle("/app/find/practice", FindEndpoints::practicePage);
        s.handle("/app/find/Lesson", FindEndpoints::lesson);
    }

    /**
     * uid, keyword: the behaviours whose title or subtitle holds the keyword; without one, the hot
     * list, HOT_SIZE of each type, most recorded (by everyone) first. Code 2 when none is found.
     */
    static Object search(Map<String, String> p, Store store) throws Fail {
        String keyword = p.getOrDefault("keyword", "").trim();
        Map<String, Object> data = new LinkedHashMap<>();
        for (String type : new String[]{"good", "bad"}) {
            List<Map<String, Object>> rows = new ArrayList<>(store.findAll("findbehaviors", "type", type));
            if (keyword.isEmpty()) {
                rows.sort(Comparator.comparingInt(b -> -store.findAll("behaviorlogs", "bhid", b.get("bhid")).size()));
                rows = rows.subList(0, Math.min(HOT_SIZE, rows.size()));
            } else {
                rows.removeIf(b -> !text(b.get("title")).contains(keyword) && !text(b.get("subtitle")).contains(keyword));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : rows) {
                out.add(fields(b, "bhid", "mcid", "score", "title"));
            }
            data.put(type, out);
        }
        if (((List<?>) data.get("good")).isEmpty() && ((List<?>) data.get("bad")).isEmpty()) {
            throw new Fail(2, "暂无数据");
        }
        return data;
    }

    /** bhids (joined by delimiter), uid, key: records each behaviour now for the logged-in user. */
    static Object addLogs(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = loggedIn(p, store);
        String delimiter = p.getOrDefault("delimiter", ",");
        List<Map<String, Object>> behaviours = new ArrayList<>();
        for (String id : p.getOrDefault("bhids", "").split(java.util.regex.Pattern.quote(delimiter.isEmpty() ? "," : delimiter))) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Map<String, Object> b = store.find("findbehaviors", "bhid", id.trim());
            if (b == null) {
                throw new Fail(3, "行为不存在");
            }
            behaviours.add(b);
        }
        if (behaviours.isEmpty()) {
            throw new Fail(3, "行为记录不能为空");
        }
        long now = System.currentTimeMillis() / 1000;
        synchronized (store) {
            for (Map<String, Object> b : behaviours) {
                Map<String, Object> log = new LinkedHashMap<>();
                log.put("userid", user.get("id"));
                log.put("bhid", b.get("bhid"));
                log.put("time", now);
                store.insert("behaviorlogs", log);
            }
            long week = weekStart(now);
            if (reportOf(store, user, week) == null) {
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("userid", user.get("id"));
                report.put("week", week);
                store.insert("behaviorreports", report);
            }
        }
        return new Reply(null).msg("提交成功");
    }

    /**
     * uid, key: this week's records of the user, one row per behaviour (latest first) with its
     * count, the number of records, and the week's start and end (epoch seconds).
     */
    static Object thisWeek(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = loggedIn(p, store);
        long start = weekStart(System.currentTimeMillis() / 1000);
        long end = weekStart(start + 8 * 86400);
        List<Map<String, Object>> logs = logs(store, user, start, end);
        logs.sort(Comparator.comparingLong((Map<String, Object> l) -> -number(l.get("time"))).thenComparingLong(l -> -number(l.get("id"))));
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Map<String, Object> l : logs) {
            String bhid = text(l.get("bhid"));
            Map<String, Object> row = rows.get(bhid);
            if (row == null) {
                Map<String, Object> b = store.find("findbehaviors", "bhid", bhid);
                row = new LinkedHashMap<>();
                row.put("bhid", bhid);
                row.put("blid", text(l.get("id")));
                row.put("count", "0");
                row.put("dateline", format(TIME, number(l.get("time"))));
                row.put("title", b == null ? "" : text(b.get("title")));
                rows.put(bhid, row);
            }
            row.put("count", String.valueOf(Integer.parseInt((String) row.get("count")) + 1));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(rows.values()));
        data.put("bh_count", String.valueOf(logs.size()));
        data.put("starttime", String.valueOf(start));
        data.put("endtime", String.valueOf(end));
        return data;
    }

    /** bhid: the behaviour's explanation and solution. */
    static Object info(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> b = store.find("findbehaviors", "bhid", p.get("bhid"));
        if (b == null) {
            throw new Fail(2, "该行为不存在");
        }
        return fields(b, "bhid", "content", "create_time", "mcid", "solve", "subtitle", "title");
    }

    /** uid, key, p (from 1): the user's weekly reports, newest first, PAGE_SIZE a page. */
    static Object reportList(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = loggedIn(p, store);
        List<Map<String, Object>> reports = new ArrayList<>(store.findAll("behaviorreports", "userid", user.get("id")));
        reports.sort(Comparator.comparingLong(r -> -number(r.get("week"))));
        int page = Math.max(1, (int) number(p.getOrDefault("p", "1")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(reports.size(), page * PAGE_SIZE); i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("brid", text(reports.get(i).get("id")));
            row.put("dateline", weekText(number(reports.get(i).get("week"))));
            out.add(row);
        }
        return out;
    }

    /**
     * rid, uid, key: the weekly report of one of the user's weeks. Per category with records up to
     * that week: the week's index (current_i), the week before's (pre_i), the weekly average from
     * the user's first week (avg_i) and the index of each of those weeks (has).
     */
    static Object report(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> user = loggedIn(p, store);
        Map<String, Object> report = store.find("behaviorreports", "id", p.get("rid"));
        if (report == null || !text(report.get("userid")).equals(text(user.get("id")))) {
            throw new Fail(2, "该报告不存在");
        }
        long week = number(report.get("week"));
        long end = weekStart(week + 8 * 86400);
        long first = week;
        for (Map<String, Object> r : store.findAll("behaviorreports", "userid", user.get("id"))) {
            first = Math.min(first, number(r.get("week")));
        }
        List<Long> weeks = new ArrayList<>();
        for (long w = first; w < end; w = weekStart(w + 8 * 86400)) {
            weeks.add(w);
        }
        List<Map<String, Object>> all = logs(store, user, first, end);
        List<Map<String, Object>> items = new ArrayList<>();
        int good = 0, bad = 0, total = 0, before = 0;
        Map<String, Object> lowest = null, dropped = null;
        int lowestIndex = Integer.MAX_VALUE, drop = 0;
        for (Map<String, Object> mind : store.list("findminds")) {
            String mcid = text(mind.get("mcid"));
            List<Map<String, Object>> has = new ArrayList<>();
            int sum = 0, current = 0, previous = 0, goodCount = 0, badCount = 0;
            boolean any = false;
            for (int i = 0; i < weeks.size(); i++) {
                int index = 0;
                for (Map<String, Object> l : all) {
                    Map<String, Object> b = store.find("findbehaviors", "bhid", l.get("bhid"));
                    long t = number(l.get("time"));
                    if (b != null && mcid.equals(text(b.get("mcid"))) && weekStart(t) == weeks.get(i)) {
                        int score = (int) number(b.get("score"));
                        index += score;
                        any = true;
                        if (i == weeks.size() - 1) {
                            goodCount += score > 0 ? 1 : 0;
                            badCount += score < 0 ? 1 : 0;
                        }
                    }
                }
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("i", String.valueOf(index));
                point.put("title", format(SHORT, weeks.get(i)));
                has.add(point);
                sum += index;
                current = index;
                previous = i == weeks.size() - 2 ? index : previous;
            }
            if (!any) {
                continue;
            }
            good += goodCount;
            bad += badCount;
            total += current;
            before += previous;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("avg_i", String.format("%.1f", (double) sum / weeks.size()));
            item.put("brid", text(report.get("id")));
            item.put("current_i", current);
            item.put("lastweek_score", String.valueOf(previous));
            item.put("mid", mcid);
            item.put("name", text(mind.get("name")));
            item.put("note", "本周好行为" + goodCount + "次，待改进行为" + badCount + "次，指数" + current
                    + "（上周" + previous + "）");
            item.put("pre_i", previous);
            item.put("suggest", text(mind.get("suggest")));
            item.put("has", has);
            items.add(item);
            if (current < lowestIndex) {
                lowestIndex = current;
                lowest = item;
            }
            if (previous - current > drop) {
                drop = previous - current;
                dropped = item;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uname", text(user.get(user.get("childname") != null ? "childname" : "name")));
        data.put("age", text(user.get("age")));
        data.put("appraise", "本周记录好行为" + good + "次，待改进行为" + bad + "次，总指数" + total
                + (total > before ? "，比上周进步了" + (total - before) : total < before ? "，比上周退步了" + (before - total) : "，与上周持平"));
        data.put("bh_count", String.valueOf(logs(store, user, week, end).size()));
        data.put("createtime", weekText(week));
        data.put("zj_remind", dropped == null ? "各项指数都没有比上周下降，请继续保持"
                : dropped.get("name") + "指数比上周下降了" + drop + "，请多留意");
        data.put("zj_suggest", lowest == null ? "" : lowest.get("name") + "：" + lowest.get("suggest"));
        data.put("report", items);
        return data;
    }

    /** uid: the find classes; a mind's row carries the address of its page as webUrl. */
    static Object classes(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store.list("findclasses")) {
            Map<String, Object> mind = c.get("mcid") == null ? null : store.find("findminds", "mcid", c.get("mcid"));
            Map<String, Object> source = mind != null ? mind : c;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", text(source.get("name")));
            row.put("icon_url", StartEndpoints.image(p, source.get("icon")));
            row.put("webUrl", mind == null ? "" : "http://" + p.get("$host") + "/app/find/mind?mcid=" + mind.get("mcid"));
            out.add(row);
        }
        return new Reply(out).msg("获取成功");
    }

    /** mcid: a mind's page, its introduction and its behaviours. */
    static Object mindPage(Map<String, String> p, Store store) {
        Map<String, Object> mind = store.find("findminds", "mcid", p.get("mcid"));
        if (mind == null) {
            return page("没有找到", "<p>该心智不存在</p>");
        }
        StringBuilder body = new StringBuilder("<p>" + escape(mind.get("intro")) + "</p>");
        for (String type : new String[]{"good", "bad"}) {
            body.append("<h3>").append(type.equals("good") ? "好行为" : "待改进的行为").append("</h3><ul>");
            for (Map<String, Object> b : store.findAll("findbehaviors", "mcid", mind.get("mcid"))) {
                if (type.equals(b.get("type"))) {
                    body.append("<li>").append(escape(b.get("title"))).append("</li>");
                }
            }
            body.append("</ul>");
        }
        return page(text(mind.get("name")), body.toString());
    }

    /** uid: the practice classes. */
    static Object practiceClasses(Map<String, String> p, Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store.list("findpracticeclasses")) {
            Map<String, Object> row = fields(c, "mid", "name");
            row.put("img", "http://" + p.get("$host") + "/app/find/practicepic/" + c.get("mid"));
            out.add(row);
        }
        return out;
    }

    /** $1 = mid: the class's picture, its name on it. */
    static Object practicePicture(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> c = store.find("findpracticeclasses", "mid", p.get("$1"));
        if (c == null) {
            throw new Fail(2, "该训练营不存在");
        }
        return StartEndpoints.picture(c.get("mid"), c.get("name"));
    }

    /** uid, mid: the practices of one class, each with the address of its page. */
    static Object practices(Map<String, String> p, Store store) throws Fail {
        if (store.find("findpracticeclasses", "mid", p.get("mid")) == null) {
            throw new Fail(2, "该训练营不存在");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : store.findAll("findpractices", "mid", p.get("mid"))) {
            Map<String, Object> row = fields(item, "title", "summary");
            row.put("img", StartEndpoints.image(p, item.get("img")));
            row.put("infoUrl", "http://" + p.get("$host") + "/app/find/practice?id=" + item.get("id"));
            out.add(row);
        }
        return out;
    }

    /** id: a practice's page. */
    static Object practicePage(Map<String, String> p, Store store) {
        Map<String, Object> item = store.find("findpractices", "id", p.get("id"));
        return item == null ? page("没有找到", "<p>该训练不存在</p>")
                : page(text(item.get("title")), "<p>" + escape(item.get("summary")) + "</p><p>" + escape(item.get("content")) + "</p>");
    }

    /** fcid: a course's page. */
    static Object lesson(Map<String, String> p, Store store) {
        Map<String, Object> lesson = store.find("findlessons", "fcid", p.get("fcid"));
        return lesson == null ? page("没有找到", "<p>该课程不存在</p>")
                : page(text(lesson.get("title")), "<p>" + escape(lesson.get("content")) + "</p>");
    }

    private static Map<String, Object> loggedIn(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> a = StartEndpoints.user(store, p.get("uid"), p.get("key"));
        if (a == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        return a;
    }

    private static Map<String, Object> reportOf(Store store, Map<String, Object> user, long week) {
        for (Map<String, Object> r : store.findAll("behaviorreports", "userid", user.get("id"))) {
            if (number(r.get("week")) == week) {
                return r;
            }
        }
        return null;
    }

    /** The user's records with from <= time < to. */
    private static List<Map<String, Object>> logs(Store store, Map<String, Object> user, long from, long to) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : store.findAll("behaviorlogs", "userid", user.get("id"))) {
            long t = number(l.get("time"));
            if (t >= from && t < to) {
                out.add(l);
            }
        }
        return out;
    }

    /** The epoch second of 00:00 on the Monday of the time's week, local time. */
    static long weekStart(long epochSecond) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochSecond(epochSecond).atZone(zone).toLocalDate().with(DayOfWeek.MONDAY);
        return day.atStartOfDay(zone).toEpochSecond();
    }

    private static String weekText(long week) {
        return format(DAY, week) + " ~ " + format(DAY, weekStart(week + 8 * 86400) - 86400);
    }

    private static String format(DateTimeFormatter f, long epochSecond) {
        return Instant.ofEpochSecond(epochSecond).atZone(ZoneId.systemDefault()).format(f);
    }

    private static Map<String, Object> fields(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            out.put(k, text(row.get(k)));
        }
        return out;
    }

    private static String text(Object v) {
        return v == null ? "" : v instanceof Number ? String.valueOf(((Number) v).longValue()) : String.valueOf(v);
    }

    private static long number(Object v) {
        try {
            return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(Object v) {
        return text(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h2>"
                + escape(title) + "</h2>" + body + "</body></html>";
        return Reply.raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
