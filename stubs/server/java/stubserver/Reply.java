package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A success reply when plain data is not enough: its own message, fields beside code/msg/data at
 * the top level, or a raw body (an image, a page) sent as it is without the envelope.
 */
public class Reply {
    Object data;
    String msg = "ok";
    final Map<String, Object> top = new LinkedHashMap<>();
    byte[] raw;
    String type;

    public Reply(Object data) {
        this.data = data;
    }

    public Reply msg(String msg) {
        this.msg = msg;
        return this;
    }

    public Reply top(String key, Object value) {
        top.put(key, value);
        return this;
    }

    public static Reply raw(byte[] body, String contentType) {
        Reply r = new Reply(null);
        r.raw = body;
        r.type = contentType;
        return r;
    }
}
