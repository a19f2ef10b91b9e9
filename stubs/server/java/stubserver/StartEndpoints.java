package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Start-up of the main version: the app's share text (/app/user/shareapp, seed sharecontent.json)
 * and the image the seed data names "image.png" (/app/AppRes/image.png, a small PNG drawn here),
 * which other replies turn into an address with {@link #image}; and {@link #picture}, the picture
 * of an item that only its picture names.
 */
class StartEndpoints {
    private static byte[] png;
    private static Font font;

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
            png = bytes(img);
        }
        return png;
    }

    /**
     * The picture of an item shown by its picture alone (a grid cell): a square of a colour of its
     * own, from its id, with its name on it (on two lines when longer than three characters).
     */
    static Reply picture(Object id, Object name) {
        String n = String.valueOf(name);
        int cut = n.length() > 3 ? (n.length() + 1) / 2 : n.length();
        String[] lines = cut < n.length() ? new String[]{n.substring(0, cut), n.substring(cut)} : new String[]{n};
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(String.valueOf(id).hashCode() * 0.618034f % 1, 0.35f, 0.9f));
        g.fillRect(0, 0, 120, 120);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0x202020));
        g.setFont(font());
        FontMetrics m = g.getFontMetrics();
        int top = (120 - lines.length * m.getHeight()) / 2 + m.getAscent();
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], (120 - m.stringWidth(lines[i])) / 2, top + i * m.getHeight());
        }
        g.dispose();
        return Reply.raw(bytes(img), "image/png");
    }

    /**
     * A font that draws Chinese: the logical "SansSerif" does not here, so Android's fallback font
     * from Robolectric's runtime jar on the class path; SansSerif when that is missing.
     */
    private static synchronized Font font() {
        if (font == null) {
            try (InputStream in = StartEndpoints.class.getResourceAsStream("/fonts/DroidSansFallback.ttf")) {
                font = in == null ? new Font("SansSerif", Font.PLAIN, 30)
                        : Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(Font.PLAIN, 30f);
            } catch (IOException | FontFormatException e) {
                throw new RuntimeException(e);
            }
        }
        return font;
    }

    private static byte[] bytes(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
