package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the handlers see it: its parameters (query string and form fields), the address
 * it came in on (so every URL handed out points back at this server), and an uploaded file. Also
 * the reply shapes every bean shares: status 0 for success, else non-zero with a msg.
 */
class Req {
    final Map<String, String> params = new HashMap<>();
    final String base;
    String fileName;
    byte[] file;

    Req(String base) {
        this.base = base;
    }

    /** The parameter, "" when it was not sent. */
    String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    String url(String fileName) {
        return base + "/files/" + fileName;
    }

    ArrayList<String> urls(String joinedNames) {
        ArrayList<String> urls = new ArrayList<>();
        for (String name : Store.split(joinedNames)) {
            urls.add(url(name));
        }
        return urls;
    }

    /** The page "began" (1-based) of "size" rows. */
    <T> List<T> page(List<T> rows) {
        int began = Math.max(1, toInt(get("began"), 1));
        int size = Math.max(1, toInt(get("size"), 20));
        int from = Math.min(rows.size(), (began - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 0);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 1);
        reply.put("msg", msg);
        return reply;
    }
}
