package stubserver;

import java.util.Map;

/**
 * One endpoint of the backend stand-in. It gets the request's parameters (query string, form
 * fields, multipart text fields, "$1", "$2", ... for path segments after the registered path, and
 * "$host" for the request's Host header, host:port) and the store, and returns the reply's data:
 * a Map, List, String, Number, null, or a Reply when the message or top-level fields matter.
 * Throwing Fail answers with a non-zero code.
 */
public interface Handler {
    Object handle(Map<String, String> p, Store store) throws Fail;
}
