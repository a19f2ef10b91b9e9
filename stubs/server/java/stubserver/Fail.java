package stubserver;

/**
 * Thrown by a Handler to answer with a non-zero code ("code" or "err" by path space), a message
 * and, if given, data (JSON null otherwise).
 */
public class Fail extends Exception {
    public final int code;
    public final Object data;

    public Fail(int code, String msg) {
        this(code, msg, null);
    }

    public Fail(int code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
    }
}
