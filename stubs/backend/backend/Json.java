// Stands in for the app's company backend (part of the local stand-in server, see README.md here).
// JSON reading and writing over plain maps and lists, with Moshi.
package backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class Json {

    private static final JsonAdapter<Object> ADAPTER = new Moshi.Builder().build().adapter(Object.class);

    private Json() {
    }

    /** Parses JSON text; whole numbers come back as Long, so they are written again without ".0". */
    static Object parse(String text) {
        if (text == null || text.isBlank()) {
            return new LinkedHashMap<String, Object>();
        }
        try {
            return normalize(ADAPTER.fromJson(text));
        } catch (IOException | RuntimeException e) {
            throw new ApiException(400, "badRequest", "Malformed JSON: " + e.getMessage());
        }
    }

    static String write(Object value) {
        return ADAPTER.toJson(value);
    }

    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((k, v) -> out.put(k, normalize(v)));
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<Object>) value) {
                out.add(normalize(v));
            }
            return out;
        }
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return (long) d;
            }
        }
        return value;
    }

    /** A deep copy without the server's own keys (those starting with "_"). */
    static Map<String, Object> publicCopy(Map<String, Object> record) {
        Map<String, Object> out = new LinkedHashMap<>();
        record.forEach((k, v) -> {
            if (!k.startsWith("_")) {
                out.put(k, copy(v));
            }
        });
        return out;
    }

    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((k, v) -> {
                if (!k.startsWith("_")) {
                    out.put(k, copy(v));
                }
            });
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<Object>) value) {
                out.add(copy(v));
            }
            return out;
        }
        return value;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            out.put((String) keyValues[i], keyValues[i + 1]);
        }
        return out;
    }

    static Map<String, Object> obj(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    static String str(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** Every text of a value (a localized map, a list or a string), joined, for searching. */
    static String text(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            for (Object v : ((Map<String, Object>) value).values()) {
                out.append(text(v)).append(' ');
            }
        } else if (value instanceof List) {
            for (Object v : (List<Object>) value) {
                out.append(text(v)).append(' ');
            }
        } else if (value instanceof String) {
            out.append(value);
        }
        return out.toString();
    }

    /** An error answer in the body form that the app's ApiErrorResponseApiV1 reads. */
    static final class ApiException extends RuntimeException {
        final int status;
        final String reason;

        ApiException(int status, String reason, String message) {
            super(message);
            this.status = status;
            this.reason = reason;
        }

        Map<String, Object> body() {
            return map("error", map("code", String.valueOf(status), "message", getMessage(),
                    "errors", List.of(map("domain", "global", "reason", reason, "message", getMessage()))));
        }
    }
}
