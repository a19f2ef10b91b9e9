package stubserver;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The older version's basic test, behaviours and reports (/ri/..., see OldAppEndpoints).
 * Seeds: ricategories.json (the nine mind categories {mc_id, name, good, weak, suggest}),
 * ritests.json (questions {t_id, mc_id, sort, note, options [{to_id, note, score}]}),
 * ribehaviours.json (behaviours {bh_id, mc_id, name, bh_score, note, solve, sort, bh_key, color,
 * hot}; bh_score above 0 is a good one, below 0 a bad one). A user's test answers are the
 * collection "ritestanswers" {b_id, to_id (comma list), created}; recorded behaviours "rirecords"
 * {b_id, bh_id, time "yyyy-MM-dd HH:mm"}.
 * A report covers one week (Monday to Sunday) in which the user recorded behaviours; its rep_id
 * is that Monday. Per category: init_i = the score of the test answer, current_i = init_i plus
 * the scores recorded that week, pre_i = current_i of the user's report before (init_i if none),
 * avg_i = the mean current_i of the reports so far, has = init_i plus the scores up to the end of
 * each day of the week.
 */
class OldReportEndpoints {
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] BEHAVIOUR_FIELDS = {"bh_id", "mc_id", "name", "bh_score", "note", "solve", "sort",
            "bh_key", "color"};

    static void register(StubServer s) {
        s.handle("/ri/getTestList", OldReportEndpoints::getTestList);
        s.handle("/ri/submitTest", OldReportEndpoints::submitTest);
        s.handle("/ri/getHotBehaviourList", (p, store) -> goodAndBad(store, "", true));
        s.handle("/ri/getBehaviourList", OldReportEndpoints::getBehaviourList);
        s.handle("/ri/getBehaviour", OldReportEndpoints::getBehaviour);
        s.handle("/ri/submitBehaviourList", OldReportEndpoints::submitBehaviourList);
        s.handle("/ri/getFeedbackBehaviour", OldReportEndpoints::getFeedbackBehaviour);
        s.handle("/ri/getBehaviourLogList", OldReportEndpoints::getBehaviourLogList);
        s.handle("/ri/getBizReportList", OldReportEndpoints::getBizReportList);
        s.handle("/ri/getBizReport", OldReportEndpoints::getBizReport);
        s.handle("/ri/getLastBizReport", OldReportEndpoints::getLastBizReport);
    }

    /** $1/$2 = invoker_key, access_token; data is the questions, each with its options. */
    static Object getTestList(Map<String, String> p, Store store) throws Fail {
        user(store, p, false);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> q : store.list("ritests")) {
            List<Object> options = new ArrayList<>();
            for (Object o : (List<?>) q.get("options")) {
                Map<?, ?> opt = (Map<?, ?>) o;
                options.add(map("t_id", q.get("t_id"), "note", opt.get("note"), "sort", String.valueOf(options.size() + 1),
                        "to_id", opt.get("to_id")));
            }
            out.add(map("t_id", q.get("t_id"), "note", q.get("note"), "sort", q.get("sort"), "options", options));
        }
        return out;
    }

    /** $1/$2/$3 = invoker_key, access_token, b_id; to_id: one option of every question. */
    static Object submitTest(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = user(store, p, true);
        List<String> ids = split(p.get("to_id"));
        int answered = 0;
        for (Map<String, Object> q : store.list("ritests")) {
            int chosen = 0;
            for (Object o : (List<?>) q.get("options")) {
                chosen += ids.contains(String.valueOf(((Map<?, ?>) o).get("to_id"))) ? 1 : 0;
            }
            if (chosen != 1) {
                throw new Fail(1, "还有一些问题没有选择。");
            }
            answered++;
        }
        if (answered != ids.size()) {
            throw new Fail(1, "还有一些问题没有选择。");
        }
        store.list("ritestanswers").removeAll(store.findAll("ritestanswers", "b_id", u.get("b_id")));
        store.list("ritestanswers").add(map("b_id", u.get("b_id"), "to_id", p.get("to_id"), "created", OldAppEndpoints.now()));
        u.put("is_init", "1");
        return new Reply(null).msg("提交成功");
    }

    /** $1/$2 = invoker_key, access_token; bh_class: the text searched for. */
    static Object getBehaviourList(Map<String, String> p, Store store) throws Fail {
        user(store, p, false);
        return goodAndBad(store, p.getOrDefault("bh_class", "").trim(), false);
    }

    /** data {goodList, badList}: the hot behaviours, or those whose name or keys hold the text. */
    static Object goodAndBad(Store store, String text, boolean hot) {
        List<Object> good = new ArrayList<>();
        List<Object> bad = new ArrayList<>();
        for (Map<String, Object> b : store.list("ribehaviours")) {
            boolean match = hot ? "1".equals(b.get("hot"))
                    : String.valueOf(b.get("name")).contains(text) || String.valueOf(b.get("bh_key")).contains(text);
            if (match) {
                (score(b) > 0 ? good : bad).add(behaviour(b));
            }
        }
        return map("goodList", good, "badList", bad);
    }

    /** $1 = invoker_key, $2 = the app's access_key (the screen sends it there), $3 = bh_id. */
    static Object getBehaviour(Map<String, String> p, Store store) throws Fail {
        OldAppEndpoints.user(store, p.get("$1"), null, null);
        if (!String.valueOf(((Map<?, ?>) store.get("riapp")).get("access_key")).equals(p.get("$2"))) {
            throw new Fail(4, "access_key错误");
        }
        Map<String, Object> b = store.find("ribehaviours", "bh_id", p.get("$3"));
        if (b == null) {
            throw new Fail(2, "行为不存在");
        }
        return behaviour(b);
    }

    /** $1/$2/$3 = invoker_key, access_token, b_id; bh_id: the behaviours seen now, comma list. */
    static Object submitBehaviourList(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = user(store, p, true);
        List<String> ids = split(p.get("bh_id"));
        if (ids.isEmpty()) {
            throw new Fail(1, "请选择提交行为！");
        }
        for (String id : ids) {
            if (store.find("ribehaviours", "bh_id", id) == null) {
                throw new Fail(2, "行为不存在");
            }
        }
        String time = LocalDateTime.now().format(MINUTE);
        for (String id : ids) {
            store.list("rirecords").add(map("b_id", u.get("b_id"), "bh_id", id, "time", time));
        }
        return new Reply(null).msg("提交成功");
    }

    /**
     * $1 = b_id. Top level: the days and hours left in this week, the count of this week's
     * records and bhs, one row a behaviour recorded this week (last time, times, name).
     */
    static Object getFeedbackBehaviour(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = OldAppEndpoints.user(store, p.get("$1"));
        LocalDateTime now = LocalDateTime.now();
        LocalDate week = monday(now.toLocalDate());
        List<Map<String, Object>> recs = records(store, u.get("b_id"), week);
        Map<Object, Map<String, Object>> rows = new LinkedHashMap<>();
        for (int i = recs.size() - 1; i >= 0; i--) {
            Map<String, Object> r = recs.get(i);
            Map<String, Object> row = rows.computeIfAbsent(r.get("bh_id"), id -> map("time", r.get("time"), "count", 0,
                    "bh_id", id, "name", store.find("ribehaviours", "bh_id", id).get("name")));
            row.put("count", (Integer) row.get("count") + 1);
        }
        Duration left = Duration.between(now, week.plusDays(7).atStartOfDay());
        return new Reply(null).top("left_day_num", left.toDays()).top("left_hour", left.toHours() % 24)
                .top("count", recs.size()).top("bhs", new ArrayList<>(rows.values()));
    }

    /** $1/$2/$3 = invoker_key, access_token, b_id; data: months, newest first, of days of records. */
    static Object getBehaviourLogList(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = user(store, p, true);
        TreeMap<String, TreeMap<String, List<Object>>> months = new TreeMap<>();
        for (Map<String, Object> r : records(store, u.get("b_id"), null)) {
            String day = String.valueOf(r.get("time")).substring(0, 10);
            months.computeIfAbsent(day.substring(0, 7), m -> new TreeMap<>()).computeIfAbsent(day, d -> new ArrayList<>())
                    .add(map("bh_id", r.get("bh_id"), "name", store.find("ribehaviours", "bh_id", r.get("bh_id")).get("name")));
        }
        if (months.isEmpty()) {
            return new Reply(null).msg("没有记录");
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, TreeMap<String, List<Object>>> m : months.descendingMap().entrySet()) {
            List<Object> days = new ArrayList<>();
            for (Map.Entry<String, List<Object>> d : m.getValue().descendingMap().entrySet()) {
                days.add(map("day", map("day", d.getKey()), "data", d.getValue()));
            }
            out.add(map("month", m.getKey(), "data", days));
        }
        return out;
    }

    /** $1/$2/$3 = invoker_key, access_token, b_id; data: the reports, newest first (none: no data). */
    static Object getBizReportList(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = user(store, p, true);
        List<Object> out = new ArrayList<>();
        for (LocalDate week : weeks(store, u.get("b_id")).descendingSet()) {
            Reply r = report(store, u, week);
            out.add(map("created", r.top.get("created"), "rep_id", week.toString(), "note", r.top.get("note")));
        }
        return out.isEmpty() ? new Reply(null).msg("没有报告记录") : out;
    }

    /** $1/$2/$3 = invoker_key, access_token, b_id, $4 = rep_id: that report's fields at the top level. */
    static Object getBizReport(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = user(store, p, true);
        String rep = p.getOrDefault("$4", "");
        if (!rep.matches("\\d{4}-\\d{2}-\\d{2}") || !weeks(store, u.get("b_id")).contains(LocalDate.parse(rep))) {
            throw new Fail(2, "报告不存在");
        }
        return report(store, u, LocalDate.parse(rep));
    }

    /** As getBizReport for the user's latest report; with none, the envelope alone. */
    static Object getLastBizReport(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> u = user(store, p, true);
        TreeSet<LocalDate> weeks = weeks(store, u.get("b_id"));
        return weeks.isEmpty() ? new Reply(null).msg("还没有报告") : report(store, u, weeks.last());
    }

    /** The report of the week starting on that Monday, its fields at the top level. */
    static Reply report(Store store, Map<String, Object> u, LocalDate week) {
        Object bid = u.get("b_id");
        Map<String, Integer> init = initScores(store, bid);
        List<Map<String, Object>> recs = records(store, bid, week);
        TreeSet<LocalDate> weeks = new TreeSet<>(weeks(store, bid).headSet(week, true));
        LocalDate before = weeks.lower(week);
        List<Object> mcs = new ArrayList<>();
        Map<String, Object> best = null;
        Map<String, Object> weakest = null;
        int bestGain = 0;
        int weakestNow = Integer.MAX_VALUE;
        for (Map<String, Object> c : store.list("ricategories")) {
            String mc = String.valueOf(c.get("mc_id"));
            int base = init.getOrDefault(mc, 0);
            int current = base + sum(store, recs, mc, null);
            int pre = before == null ? base : base + sum(store, records(store, bid, before), mc, null);
            double total = 0;
            for (LocalDate w : weeks) {
                total += base + sum(store, records(store, bid, w), mc, null);
            }
            List<Object> has = new ArrayList<>();
            for (int d = 0; d < 7 && !week.plusDays(d).isAfter(LocalDate.now()); d++) {
                has.add(map("ha_title", WEEKDAYS[d], "i", String.valueOf(base + sum(store, recs, mc, week.plusDays(d)))));
            }
            mcs.add(map("mc_id", mc, "name", c.get("name"), "note", current >= base ? c.get("good") : c.get("weak"),
                    "current_i", String.valueOf(current), "avg_i", String.format("%.1f", total / weeks.size()),
                    "init_i", String.valueOf(base), "pre_i", String.valueOf(pre), "has", has));
            if (current - base > bestGain) {
                bestGain = current - base;
                best = c;
            }
            if (current < weakestNow) {
                weakestNow = current;
                weakest = c;
            }
        }
        String note = "本周记录了" + recs.size() + "次行为，" + (best == null ? "各方面表现平稳" : best.get("name") + "进步最大")
                + "，" + weakest.get("name") + "最需要关注。";
        return new Reply(null).top("id", week.toString()).top("created", recs.get(recs.size() - 1).get("time"))
                .top("bh_count", String.valueOf(recs.size())).top("note", note).top("home_note", note)
                .top("suggest", weakest.get("suggest")).top("mcs", mcs);
    }

    /** The test answer's score per category (mc_id). */
    private static Map<String, Integer> initScores(Store store, Object bid) {
        Map<String, Integer> init = new HashMap<>();
        Map<String, Object> answer = store.find("ritestanswers", "b_id", bid);
        List<String> ids = answer == null ? List.of() : split(String.valueOf(answer.get("to_id")));
        for (Map<String, Object> q : store.list("ritests")) {
            for (Object o : (List<?>) q.get("options")) {
                Map<?, ?> opt = (Map<?, ?>) o;
                if (ids.contains(String.valueOf(opt.get("to_id")))) {
                    init.merge(String.valueOf(q.get("mc_id")), ((Number) opt.get("score")).intValue(), Integer::sum);
                }
            }
        }
        return init;
    }

    /** The scores of the records of the category, those up to the end of the day when given. */
    private static int sum(Store store, List<Map<String, Object>> recs, String mc, LocalDate upTo) {
        int sum = 0;
        for (Map<String, Object> r : recs) {
            Map<String, Object> b = store.find("ribehaviours", "bh_id", r.get("bh_id"));
            if (mc.equals(String.valueOf(b.get("mc_id")))
                    && (upTo == null || !time(r).toLocalDate().isAfter(upTo))) {
                sum += score(b);
            }
        }
        return sum;
    }

    /** The user's records in time order: all, or those of the week starting on that Monday. */
    private static List<Map<String, Object>> records(Store store, Object bid, LocalDate week) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store.findAll("rirecords", "b_id", bid)) {
            if (week == null || monday(time(r).toLocalDate()).equals(week)) {
                out.add(r);
            }
        }
        out.sort((a, b) -> String.valueOf(a.get("time")).compareTo(String.valueOf(b.get("time"))));
        return out;
    }

    private static TreeSet<LocalDate> weeks(Store store, Object bid) {
        TreeSet<LocalDate> weeks = new TreeSet<>();
        for (Map<String, Object> r : store.findAll("rirecords", "b_id", bid)) {
            weeks.add(monday(time(r).toLocalDate()));
        }
        return weeks;
    }

    private static LocalDate monday(LocalDate d) {
        return d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    private static LocalDateTime time(Map<String, Object> r) {
        return LocalDateTime.parse(String.valueOf(r.get("time")), MINUTE);
    }

    private static int score(Map<String, Object> b) {
        return Integer.parseInt(String.valueOf(b.get("bh_score")));
    }

    private static Map<String, Object> behaviour(Map<String, Object> b) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : BEHAVIOUR_FIELDS) {
            out.put(f, b.get(f));
        }
        return out;
    }

    /** The logged-in user of a path invoker_key/access_token[/b_id] ($1, $2, $3). */
    private static Map<String, Object> user(Store store, Map<String, String> p, boolean withBid) throws Fail {
        return OldAppEndpoints.user(store, p.get("$1"), p.get("$2"), withBid ? p.getOrDefault("$3", "") : null);
    }

    static List<String> split(String list) {
        List<String> out = new ArrayList<>(Arrays.asList((list == null ? "" : list).split(",")));
        out.removeIf(String::isEmpty);
        return out;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }
}
