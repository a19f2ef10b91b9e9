package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Start-up of the main version: the app's share text (/app/user/shareapp, seed sharecontent.json)
 * and the image the seed data names "image.png" (/app/AppRes/image.png, a small PNG drawn here),
 * which other replies turn into an address with {@link #image}.
 */
class StartEndpoints {
    private static byte[] png;

    static void register(StubServer s) {
        s.handle("/app/user/shareapp", StartEndpoints::shareApp);
        s.handle("/app/AppRes/image.png", (p, store) -> Reply.raw(png(), "image/png"));
    }

    /** uid and key are optional; when given they must belong to a logged-in account (else 99). */
    static Object shareApp(Map<String, String> p, Store store) throws Fail {
        if (p.containsKey("uid") && user(store, p.get("uid"), p.get("key")) == null) {
            throw new Fail(99, "账号异常,建议重新登录");
        }
        Object info = store.get("sharecontent");
        return info == null ? null : new LinkedHashMap<>((Map<?, ?>) info);
    }

    /** The account with this id whose login key is the given one; null if none. */
    static Map<String, Object> user(Store store, String id, String key) {
        Map<String, Object> a = id == null || id.isEmpty() ? null : store.find("accounts", "id", id);
        return a != null && key != null && !key.isEmpty() && key.equals(String.valueOf(a.get("key"))) ? a : null;
    }

    /** A seed image name as an address on this server ("" stays ""). */
    static String image(Map<String, String> p, Object name) {
        String n = name == null ? "" : String.valueOf(name);
        return n.isEmpty() || n.startsWith("http") ? n : "http://" + p.get("$host") + "/app/AppRes/" + n;
    }

    private static synchronized byte[] png() {
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x4CAF50));
            g.fillRect(0, 0, 64, 64);
            g.setColor(Color.WHITE);
            g.fillOval(16, 16, 32, 32);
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
