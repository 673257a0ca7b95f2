/*
 * Parses each exchange once into a Req, whose field map holds the query and, for URL-encoded form
 * bodies, the body, so a form field overwrites a query field of the same name. Handlers then build
 * Resp values, which the server writes out. Static helpers load JSON files from dataDir, which
 * must be set before the first load, and cast the loosely typed results. Numbers arrive as Long or
 * Double, so n and d go through Number rather than casting to one type.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN support: the request and answer types and the small helpers the stand-in handlers
 * (which extend this class) share. Data files are read as plain maps, lists, strings, Longs and
 * Doubles.
 */
abstract class Kit {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static Path dataDir;

    /** One request: method, host without port, path, query and form fields, headers. */
    static final class Req {
        final String method, host, path;
        final Map<String, String> params = new HashMap<>();
        final HttpExchange ex;

        Req(HttpExchange ex) throws Exception {
            this.ex = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = (h == null ? "localhost" : h.replaceAll(":\\d+$", "")).toLowerCase();
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
        }

        private void parse(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
            }
        }

        /** A query or form field; empty counts as absent. */
        String p(String k) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String p(String k, String def) {
            String v = p(k);
            return v == null ? def : v;
        }

        /** An int field, def when absent, MIN_VALUE when not a number. */
        int i(String k, int def) {
            String v = p(k);
            return v == null ? def : v.matches("-?\\d{1,9}") ? Integer.parseInt(v) : Integer.MIN_VALUE;
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }

        /** Path segments after the prefix, or null when the path does not start with it. */
        String[] after(String prefix) {
            if (!path.startsWith(prefix)) return null;
            String rest = path.substring(prefix.length());
            return rest.isEmpty() ? new String[0] : rest.split("/");
        }
    }

    record Resp(int status, String type, byte[] body) {
    }

    static Resp json(int status, Object o) {
        return new Resp(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Resp json(Object o) {
        return json(200, o);
    }

    static Resp text(int status, String type, String s) {
        return new Resp(status, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> load(String name) throws Exception {
        return map(GSON.fromJson(Files.readString(dataDir.resolve(name)), Object.class));
    }

    static byte[] file(String name) {
        try {
            return Files.readAllBytes(dataDir.resolve(name));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** A map of alternating keys and values, in order. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    static List<Map<String, Object>> maps(Object o) {
        return list(o).stream().map(Kit::map).toList();
    }

    static String s(Object o) {
        return o == null ? null : o.toString();
    }

    static int n(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    static double d(Object o) {
        return o == null ? 0 : ((Number) o).doubleValue();
    }

    static boolean b(Object o) {
        return Boolean.TRUE.equals(o);
    }

    /** Hex SHA-1 of the text: stable ids, hashes and tokens computed from inputs. */
    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Page (1-based) of the items; empty past the end. */
    static <T> List<T> slice(List<T> items, int page, int size) {
        int from = (page - 1) * size;
        return from >= items.size() ? List.of() : items.subList(from, Math.min(items.size(), from + size));
    }

    static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    /** True when every word of the query occurs in the texts, ignoring case. */
    static boolean matches(String query, String... texts) {
        String all = String.join(" ", texts).toLowerCase();
        for (String w : query.toLowerCase().split("\\s+")) if (!all.contains(w)) return false;
        return true;
    }

    /** Title to release-name form: "The Glass Harbor" gives "The.Glass.Harbor". */
    static String dotted(String title) {
        return title.replaceAll("[^A-Za-z0-9]+", ".").replaceAll("^\\.|\\.$", "");
    }
}
