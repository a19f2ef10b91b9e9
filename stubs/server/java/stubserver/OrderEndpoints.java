package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Buying, orders, bought services and the consumption record of the main version, for the
 * logged-in user (uid or userid or id, and key; else code 99).
 * Products: a subject (type "5", seed subjects.json, its yearly_price) or a row of the catalogue
 * "products" (seed products.json: id, type, title, summary, charge, img); a product page is
 * /app/product/page?id=, with a link that buys it.
 * Orders are the collection "orders": id, userid, product_id, type (the product type), price, paid
 * ("1" paid / "0" unpaid), status (of a bought service: "1" in use, "2" to rate, "3" done), time
 * (when made, ms), and for the screens: title, img (of the product), orderno (the number shown),
 * paytype ("0" Alipay, "1" WeChat, "2" balance), money (the sum paid, the price: no coupons),
 * paytime (ms) and hidden ("1" once the user deleted it from the list).
 * Paying: /app/payment/GetOrderId makes the user's order of a product (the open unpaid one is
 * reused); /app/payment/PaymentByBalance pays it from the account's "money" (code 97 when short);
 * /app/product/PayProductDone records a provider's paid answer, which the app reports: the billing
 * stand-in answers unpaid, so only tests reach it. A paid subject adds a row to "subscriptions".
 */
class OrderEndpoints {
    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        s.handle("/app/payment/GetOrderId", OrderEndpoints::orderId);
        s.handle("/app/payment/PaymentByBalance", OrderEndpoints::byBalance);
        s.handle("/app/product/PayProductDone", OrderEndpoints::payDone);
        s.handle("/app/product/productdetail", OrderEndpoints::productDetail);
        s.handle("/app/product/page", OrderEndpoints::productPage);
        s.handle("/app/product/UserProductList", OrderEndpoints::services);
        s.handle("/my/Order/Orderlist", OrderEndpoints::orderList);
        s.handle("/my/Order/Orderdetailed", OrderEndpoints::orderDetail);
        s.handle("/my/order/Hidenmyorder", OrderEndpoints::hide);
        s.handle("/app/user/userconsumelist", OrderEndpoints::consumeList);
    }

    /** uid, key, btype (product type, may be missing), pid, paytype: {orderid, orderno, title, charge}. */
    static Object orderId(Map<String, String> p, Store store) throws Fail {
        String uid = user(p, store, "uid");
        Map<String, Object> product = product(store, p.get("btype"), p.get("pid"));
        if (product == null) {
            throw new Fail(3, "商品不存在");
        }
        String type = String.valueOf(product.get("type"));
        if ("5".equals(type) && SubjectEndpoints.bought(store, uid, p.get("key"), product.get("id"))) {
            throw new Fail(3, "您已订阅该专栏");
        }
        Map<String, Object> order = null;
        for (Map<String, Object> o : store.findAll("orders", "userid", uid)) {
            if (String.valueOf(product.get("id")).equals(String.valueOf(o.get("product_id"))) && type.equals(o.get("type"))
                    && "0".equals(o.get("paid")) && !"1".equals(o.get("hidden"))) {
                order = o;
            }
        }
        if (order == null) {
            order = new LinkedHashMap<>();
            order.put("userid", uid);
            order.put("product_id", String.valueOf(product.get("id")));
            order.put("type", type);
            order.put("price", product.get("charge"));
            order.put("money", product.get("charge"));
            order.put("paid", "0");
            order.put("status", "0");
            order.put("time", System.currentTimeMillis());
            order.put("title", product.get("title"));
            order.put("img", product.get("img"));
            store.insert("orders", order);
            order.put("orderno", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", (Long) order.get("id")));
        }
        order.put("paytype", p.getOrDefault("paytype", "0"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderid", String.valueOf(order.get("id")));
        data.put("orderno", order.get("orderno"));
        data.put("title", order.get("title"));
        data.put("charge", order.get("price"));
        return data;
    }

    /** uid, key, orderid: pays the open order from the balance; code 97 when the balance is short. */
    static Object byBalance(Map<String, String> p, Store store) throws Fail {
        String uid = user(p, store, "uid");
        Map<String, Object> order = openOrder(p, store, uid);
        Map<String, Object> account = store.find("accounts", "id", uid);
        double money = account.get("money") == null ? 0 : Double.parseDouble(String.valueOf(account.get("money")));
        double price = Double.parseDouble(String.valueOf(order.get("price")));
        if (money < price) {
            throw new Fail(97, "余额不足，请先充值");
        }
        account.put("money", String.format(Locale.ROOT, "%.2f", money - price));
        paid(store, order, "2");
        return new Reply(null).msg("支付成功");
    }

    /** uid, key, orderid: the provider answered paid for the open order, by its paytype. */
    static Object payDone(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> order = openOrder(p, store, user(p, store, "uid"));
        paid(store, order, String.valueOf(order.get("paytype")));
        return new Reply(null).msg("支付成功");
    }

    /** uid, key, pid: {title, charge} of the product of the user's order for pid (else of the catalogue). */
    static Object productDetail(Map<String, String> p, Store store) throws Fail {
        String type = null;
        for (Map<String, Object> o : store.findAll("orders", "userid", user(p, store, "uid"))) {
            type = String.valueOf(o.get("product_id")).equals(p.get("pid")) ? String.valueOf(o.get("type")) : type;
        }
        Map<String, Object> product = product(store, type, p.get("pid"));
        if (product == null) {
            throw new Fail(3, "商品不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", product.get("title"));
        data.put("charge", product.get("charge"));
        return data;
    }

    /** id: a catalogue product's page, with the link that buys it. */
    static Object productPage(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> product = store.find("products", "id", p.get("id"));
        if (product == null) {
            throw new Fail(3, "商品不存在");
        }
        return SubjectEndpoints.html(String.valueOf(product.get("title")), "<p>" + SubjectEndpoints.esc(product.get("summary"))
                + "</p><p>￥" + SubjectEndpoints.esc(product.get("charge")) + "</p><p><a href=\"sh://payment?btype="
                + SubjectEndpoints.url(product.get("type")) + "&pid=" + SubjectEndpoints.url(product.get("id")) + "&title="
                + SubjectEndpoints.url(product.get("title")) + "&charge=" + SubjectEndpoints.url(product.get("charge"))
                + "\">购买</a></p>");
    }

    /** uid, key, type (the state), p: the user's bought services in that state. */
    static Object services(Map<String, String> p, Store store) throws Fail {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : orders(store, user(p, store, "uid"))) {
            Map<String, Object> product = store.find("products", "id", o.get("product_id"));
            if ("1".equals(o.get("paid")) && !"5".equals(o.get("type")) && String.valueOf(o.get("status")).equals(p.get("type"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", o.get("title"));
                row.put("summary", product == null ? "" : product.get("summary"));
                row.put("charge", o.get("price"));
                row.put("img", StartEndpoints.image(p, o.get("img")));
                row.put("buytime", date("yyyy-MM-dd", o.get("paytime")));
                row.put("infourl", "http://" + p.get("$host") + "/app/product/page?id=" + o.get("product_id"));
                rows.add(row);
            }
        }
        return page(rows, p.get("p"));
    }

    /** userid, key, p: the user's orders not deleted, newest first. */
    static Object orderList(Map<String, String> p, Store store) throws Fail {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : orders(store, user(p, store, "userid"))) {
            if (!"1".equals(o.get("hidden"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("chageid", String.valueOf(o.get("id")));
                row.put("product_type", o.get("type"));
                row.put("titleimg", StartEndpoints.image(p, o.get("img")));
                row.put("title", o.get("title"));
                row.put("charge", o.get("price"));
                row.put("money", o.get("money"));
                row.put("orderid", o.get("orderno"));
                rows.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("static_domain", "http://" + p.get("$host") + "/");
        data.put("list", page(rows, p.get("p")));
        return data;
    }

    /** uid, key, order_id, product_type: {title, orderid, charge, createtime, money, type (the paytype)}. */
    static Object orderDetail(Map<String, String> p, Store store) throws Fail {
        String uid = user(p, store, "uid");
        Map<String, Object> o = store.find("orders", "id", p.get("order_id"));
        if (o == null || !uid.equals(o.get("userid")) || !String.valueOf(o.get("type")).equals(p.get("product_type"))) {
            throw new Fail(3, "订单不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", o.get("title"));
        data.put("orderid", o.get("orderno"));
        data.put("charge", o.get("price"));
        data.put("createtime", date("yyyy-MM-dd HH:mm", o.get("time")));
        data.put("money", o.get("money"));
        data.put("type", o.get("paytype"));
        return data;
    }

    /** orderid: takes the order off the order list (the app sends no uid or key). */
    static Object hide(Map<String, String> p, Store store) throws Fail {
        Map<String, Object> o = store.find("orders", "id", p.get("orderid"));
        if (o == null || "1".equals(o.get("hidden"))) {
            throw new Fail(3, "订单不存在");
        }
        o.put("hidden", "1");
        return new Reply(null).msg("删除成功");
    }

    /** id, key, p: the user's payments, newest first; code 2 past the last. */
    static Object consumeList(Map<String, String> p, Store store) throws Fail {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : orders(store, user(p, store, "id"))) {
            if ("1".equals(o.get("paid"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("createtime", date("M月d日 HH:mm", o.get("paytime")));
                row.put("name", o.get("title"));
                row.put("type", o.get("paytype"));
                row.put("product_type", o.get("type"));
                row.put("money", o.get("money"));
                rows.add(row);
            }
        }
        List<Map<String, Object>> page = page(rows, p.get("p"));
        if (page.isEmpty()) {
            throw new Fail(2, "没有更多的数据了");
        }
        return page;
    }

    /** A subject for type "5", else the catalogue's product with the id (and the type, when given). */
    static Map<String, Object> product(Store store, String type, String id) {
        if ("5".equals(type)) {
            Map<String, Object> s = store.find("subjects", "id", id);
            if (s == null) {
                return null;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.get("id"));
            m.put("type", "5");
            m.put("title", s.get("title"));
            m.put("charge", s.get("yearly_price"));
            m.put("img", s.get("avatar"));
            return m;
        }
        Map<String, Object> m = store.find("products", "id", id);
        return m == null || (type != null && !type.isEmpty() && !type.equals(m.get("type"))) ? null : m;
    }

    private static void paid(Store store, Map<String, Object> order, String paytype) {
        order.put("paid", "1");
        order.put("status", "1");
        order.put("paytype", paytype);
        order.put("paytime", System.currentTimeMillis());
        if ("5".equals(order.get("type"))) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("userid", order.get("userid"));
            s.put("subject_id", order.get("product_id"));
            store.insert("subscriptions", s);
        }
    }

    private static Map<String, Object> openOrder(Map<String, String> p, Store store, String uid) throws Fail {
        Map<String, Object> o = store.find("orders", "id", p.get("orderid"));
        if (o == null || !uid.equals(o.get("userid")) || !"0".equals(o.get("paid"))) {
            throw new Fail(3, "订单不存在或已支付");
        }
        return o;
    }

    /** The user's orders, newest first. */
    private static List<Map<String, Object>> orders(Store store, String uid) {
        List<Map<String, Object>> out = new ArrayList<>(store.findAll("orders", "userid", uid));
        java.util.Collections.reverse(out);
        return out;
    }

    /** The logged-in user's id, from the parameter named idParam. */
    private static String user(Map<String, String> p, Store store, String idParam) throws Fail {
        if (StartEndpoints.user(store, p.get(idParam), p.get("key")) == null) {
            throw new Fail(99, "登录已失效，请重新登录");
        }
        return p.get(idParam);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String p) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p));
        } catch (NumberFormatException e) {
            page = 1;
        }
        return new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE)));
    }

    private static String date(String pattern, Object ms) {
        return ms == null ? "" : new SimpleDateFormat(pattern).format(new Date(((Number) ms).longValue()));
    }
}
