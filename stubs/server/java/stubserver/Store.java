package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's in-memory data. Every JSON file in the data folder is loaded at start:
 * a file holding an array is a collection named after the file (accounts.json -> list("accounts")),
 * any other file is a key-value entry under its name. Whole numbers load as Long.
 * The data folder is the system property stub.data, else stubs/server/data under the working dir.
 */
public class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public Store() {
        reload();
    }

    public static File dataDir() {
        return new File(System.getProperty("stub.data", "stubs/server/data"));
    }

    /** Drops everything and loads the data files again. */
    @SuppressWarnings("unchecked")
    public synchronized void reload() {
        lists.clear();
        values.clear();
        File[] files = dataDir().listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            System.out.println("stub: no data folder at " + dataDir().getAbsolutePath());
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().substring(0, f.getName().length() - 5);
            try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                Object o = GSON.fromJson(r, Object.class);
                if (o instanceof List) {
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (Object row : (List<Object>) o) {
                        rows.add((Map<String, Object>) row);
                    }
                    lists.put(name, rows);
                } else {
                    values.put(name, o);
                }
            } catch (Exception e) {
                throw new RuntimeException("stub: bad data file " + f, e);
            }
        }
    }

    /** The collection itself (created empty when missing); changes to it are kept. */
    public synchronized List<Map<String, Object>> list(String name) {
        return lists.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field, as text, equals the value as text; null if none. */
    public synchronized Map<String, Object> find(String name, String field, Object value) {
        List<Map<String, Object>> rows = findAll(name, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized List<Map<String, Object>> findAll(String name, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : list(name)) {
            Object v = row.get(field);
            if (v != null && value != null && String.valueOf(v).equals(String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    /** One more than the highest numeric id in the collection (1 when empty). */
    public synchronized long nextId(String name) {
        long max = 0;
        for (Map<String, Object> row : list(name)) {
            Object id = row.get("id");
            if (id instanceof Number) {
                max = Math.max(max, ((Number) id).longValue());
            } else if (id != null && String.valueOf(id).matches("\\d+")) {
                max = Math.max(max, Long.parseLong(String.valueOf(id)));
            }
        }
        return max + 1;
    }

    /** Adds the row, giving it the next numeric id when it has none; returns the row. */
    public synchronized Map<String, Object> insert(String name, Map<String, Object> row) {
        if (row.get("id") == null) {
            row.put("id", nextId(name));
        }
        list(name).add(row);
        return row;
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object remove(String key) {
        return values.remove(key);
    }

    /** Keeps an SMS code for the phone and prints it, as the text message a person would get. */
    public void putCode(String phone, String code) {
        put("code:" + phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
    }

    public String code(String phone) {
        Object c = get("code:" + phone);
        return c == null ? null : c.toString();
    }
}
