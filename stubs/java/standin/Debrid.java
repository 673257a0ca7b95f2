/*
 * Both services are simulated entirely in memory, and every job completes as soon as it is made,
 * so clients never see a download in progress. Real-Debrid runs in order device/code, approval on
 * the device page, device/credentials and token; the access token or an account's api_token then
 * opens the rest endpoints. Torrents and transfers share the jobs map, and file() registers the
 * file ids that unrestrict, directdl and folder/list later look up.
 */
package standin;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for Real-Debrid (https://api.real-debrid.com/: OAuth device flow, user, unrestrict/link,
 * torrents addMagnet/info/selectFiles, bearer token checked) with its verification page
 * (https://real-debrid.com/device: GET shows a form, POST code=USERCODE approves the device), and
 * for Premiumize (https://www.premiumize.me/api/: account/info, transfer create/list, folder/list,
 * transfer/directdl, apikey checked). Accounts come from stubs/data/accounts.json (an account's
 * api_token is also a valid Real-Debrid bearer token); device codes, tokens, torrents and transfers
 * live in memory. Torrent files come from the magnet's info hash (Sites.torrent); download links
 * point at /dl/{id}/{file} (and Premiumize stream links at /stream/...) on the same host.
 */
final class Debrid extends Kit {
    private static final Pattern BTIH = Pattern.compile("xt=urn:btih:([0-9a-fA-F]{40})"), DN = Pattern.compile("[?&]dn=([^&]+)");
    private final List<Map<String, Object>> rdAccounts, pmAccounts;
    private final Sites sites;
    private final SecureRandom random = new SecureRandom();

    /** A device code from device/code; account is set once the user code is approved. */
    private static final class Device {
        String code, userCode, clientId, issuedId, secret, refresh;
        long expires;
        Map<String, Object> account;
    }

    /** A Real-Debrid torrent or a Premiumize transfer. */
    private static final class Job {
        String id, src, folderId;
        Sites.Torrent torrent;
        Map<String, Object> account;
        final Set<Integer> selected = new TreeSet<>();
        final long added = Instant.now().getEpochSecond();
    }

    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Access token to {account, expiry millis}; file id to {host, name, bytes, job}. */
    private final Map<String, Object[]> tokens = new ConcurrentHashMap<>(), files = new ConcurrentHashMap<>();
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();

    Debrid(Map<String, Object> accounts, Sites sites) {
        rdAccounts = maps(accounts.get("realdebrid"));
        pmAccounts = maps(accounts.get("premiumize"));
        this.sites = sites;
    }

    private String code(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        return sb.toString();
    }

    private static Resp rdError(int status, String error, int code) {
        return json(status, m("error", error, "error_code", code));
    }

    /** A new job for the magnet's torrent, or null when the magnet holds no 40-hex info hash. */
    private Job job(String magnet, Map<String, Object> account, String id) {
        Matcher h = BTIH.matcher(magnet == null ? "" : magnet);
        if (!h.find()) return null;
        Matcher dn = DN.matcher(magnet);
        Job j = new Job();
        j.torrent = sites.torrent(h.group(1), dn.find() ? dec(dn.group(1)) : null);
        j.src = magnet;
        j.account = account;
        j.id = id;
        j.folderId = sha1("folder:" + id).substring(0, 22);
        return j;
    }

    /** The id of a job's file (0-based index), registered for unrestrict, directdl and folder/list. */
    private String file(Job job, int index, String host) {
        String id = sha1(job.id + ":" + index).substring(0, 13).toUpperCase(), name = s(job.torrent.files().get(index)[0]);
        files.put(id, new Object[]{host, name, job.torrent.files().get(index)[1], job});
        return id;
    }

    private static String dl(Object[] f, String id, String kind) {
        return "https://" + f[0] + "/" + kind + "/" + id + "/" + enc(s(f[1]));
    }

    // ---- Real-Debrid ----

    Resp realDebrid(Req r) {
        if (r.host.equals("real-debrid.com")) return r.path.equals("/device") ? devicePage(r) : null;
        String[] p = r.after("/oauth/v2/");
        if (p != null) return oauth(r, String.join("/", p));
        if ((p = r.after("/rest/1.0/")) == null || p.length == 0) return null;
        String auth = r.header("Authorization"), token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        Object[] t = tokens.get(token);
        Map<String, Object> acc = t != null && (Long) t[1] > System.currentTimeMillis() ? map(t[0])
                : rdAccounts.stream().filter(a -> token.equals(a.get("api_token"))).findFirst().orElse(null);
        if (acc == null) return rdError(401, "bad_token", 8);
        Job job = p.length > 2 ? jobs.get(p[2]) : null;
        if (job != null && job.account != acc) job = null;
        switch (p[0] + (p.length > 1 ? "/" + p[1] : "")) {
            case "user":
                int days = n(acc.get("days"));
                return json(m("id", acc.get("id"), "username", acc.get("username"), "email", acc.get("email"), "points", acc.get("points"),
                        "locale", "en", "avatar", "https://real-debrid.com/images/avatar.png", "type", acc.get("type"),
                        "premium", days * 86400, "expiration", Instant.now().plusSeconds(days * 86400L).toString()));
            case "unrestrict/link":
                return unrestrict(r.p("link"));
            case "torrents/addMagnet":
                Job added = job(r.p("magnet"), acc, code(13));
                if (added == null) return rdError(400, "wrong_parameter", 2);
                jobs.put(added.id, added);
                return json(201, m("id", added.id, "uri", "https://api.real-debrid.com/rest/1.0/torrents/info/" + added.id));
            case "torrents/info":
                return job == null ? rdError(404, "unknown_ressource", 7) : json(info(job));
            case "torrents/selectFiles":
                if (job == null) return rdError(404, "unknown_ressource", 7);
                String sel = r.p("files", "");
                int count = job.torrent.files().size();
                Set<Integer> chosen = new TreeSet<>();
                for (String x : sel.split(",")) {
                    for (int i = 1; i <= count; i++) if (sel.equals("all") || x.trim().equals(String.valueOf(i))) chosen.add(i);
                }
                if (chosen.isEmpty() || !sel.equals("all") && chosen.size() < sel.split(",").length) return rdError(400, "wrong_parameter", 2);
                job.selected.clear();
                job.selected.addAll(chosen);
                return new Resp(204, "text/plain", new byte[0]);
            default:
                return rdError(404, "unknown_ressource", 7);
        }
    }

    /** device/code, device/credentials (403 until approved) and token (device code or refresh token as code). */
    private Resp oauth(Req r, String op) {
        String clientId = r.p("client_id", ""), code = r.p("code", "");
        if (clientId.isEmpty()) return rdError(400, "invalid_client", 3);
        if (op.equals("device/code")) {
            Device d = new Device();
            d.code = code(52);
            d.userCode = code(8);
            d.clientId = clientId;
            d.issuedId = "yes".equals(r.p("new_credentials")) ? "SI" + code(12) : clientId;
            d.secret = sha1("secret:" + d.code);
            d.refresh = code(52);
            d.expires = System.currentTimeMillis() + 600_000;
            devices.put(d.code, d);
            return json(m("device_code", d.code, "user_code", d.userCode, "interval", 5, "expires_in", 600,
                    "verification_url", "https://real-debrid.com/device", "direct_verification_url", "https://real-debrid.com/device?code=" + d.userCode));
        }
        if (op.equals("device/credentials")) {
            Device d = devices.get(code);
            if (d == null || !d.clientId.equals(clientId) || d.expires < System.currentTimeMillis()) return rdError(400, "invalid_device_code", 16);
            return d.account == null ? rdError(403, "authorization_pending", 9) : json(m("client_id", d.issuedId, "client_secret", d.secret));
        }
        if (!op.equals("token")) return null;
        if (!"http://oauth.net/grant_type/device/1.0".equals(r.p("grant_type"))) return rdError(400, "unsupported_grant_type", 2);
        for (Device d : devices.values()) {
            if (d.account != null && d.issuedId.equals(clientId) && d.secret.equals(r.p("client_secret")) && (d.code.equals(code) || d.refresh.equals(code))) {
                String access = code(52);
                tokens.put(access, new Object[]{d.account, System.currentTimeMillis() + 3_600_000});
                return json(m("access_token", access, "expires_in", 3600, "token_type", "Bearer", "refresh_token", d.refresh));
            }
        }
        return rdError(400, "invalid_grant", 2);
    }

    private Resp devicePage(Req r) {
        // The device page picks the approving account from a username form field, and uses the
        // first Real-Debrid account when there is none. The real page approves for whichever user
        // is signed in.
        String user = r.p("username", s(rdAccounts.get(0).get("username")));
        if (r.method.equals("POST")) {
            Map<String, Object> acc = rdAccounts.stream().filter(a -> user.equals(a.get("username"))).findFirst().orElse(null);
            for (Device d : devices.values()) {
                if (acc != null && d.userCode.equals(r.p("code", "").trim().toUpperCase()) && d.expires > System.currentTimeMillis()) {
                    d.account = acc;
                    return text(200, "text/html", "<html><body><h1>Application allowed</h1><p>Linked to " + user + ".</p></body></html>\n");
                }
            }
            return text(400, "text/html", "<html><body><h1>Invalid code</h1><p>The code is wrong or has expired.</p></body></html>\n");
        }
        return text(200, "text/html", "<!DOCTYPE html><html><head><title>Device authorization</title></head><body>\n"
                + "<form method=\"post\" action=\"/device\">\n<label>Code <input name=\"code\" value=\"" + r.p("code", "").replaceAll("\\W", "")
                + "\"></label>\n<label>Account <input name=\"username\" value=\"" + user.replaceAll("[^\\w.@-]", "")
                + "\"></label>\n<button type=\"submit\">Allow</button>\n</form>\n</body></html>\n");
    }

    /** Files are waiting for selection until selectFiles; then one link per selected file. */
    private Map<String, Object> info(Job job) {
        List<Object> list = new ArrayList<>(), links = new ArrayList<>();
        long total = 0, chosen = 0;
        for (int i = 0; i < job.torrent.files().size(); i++) {
            Object[] f = job.torrent.files().get(i);
            boolean sel = job.selected.contains(i + 1);
            total += (Long) f[1];
            list.add(m("id", i + 1, "path", "/" + f[0], "bytes", f[1], "selected", sel ? 1 : 0));
            if (sel) {
                chosen += (Long) f[1];
                links.add("https://real-debrid.com/d/" + file(job, i, "real-debrid.com"));
            }
        }
        // Once files are selected, the torrent is reported downloaded at 100 percent straight
        // away. The real service first moves it through queued and downloading states, and through
        // magnet conversion before file selection.
        boolean done = !job.selected.isEmpty();
        return m("id", job.id, "filename", job.torrent.name(), "hash", job.torrent.hash(), "bytes", done ? chosen : total,
                "original_bytes", total, "host", "real-debrid.com", "split", 2000, "progress", done ? 100 : 0,
                "status", done ? "downloaded" : "waiting_files_selection", "added", Instant.ofEpochSecond(job.added).toString(),
                "files", list, "links", links, "ended", done ? Instant.now().toString() : null);
    }

    /** A link from torrent info gives the download URL of its file. */
    private Resp unrestrict(String link) {
        if (link == null) return rdError(400, "parameter_missing", 1);
        String id = link.replace("https://real-debrid.com/d/", "");
        Object[] f = files.get(id);
        // Only links that torrents/info issued here are accepted. Any other hoster link gets
        // hoster_unsupported, whereas the real service unrestricts links from the many hosters it
        // supports.
        if (f == null || !link.startsWith("https://real-debrid.com/d/")) return rdError(503, "hoster_unsupported", 16);
        return json(m("id", id, "filename", f[1], "mimeType", "video/mp4", "filesize", f[2], "link", link, "host", "real-debrid.com",
                "chunks", 32, "crc", 1, "download", dl(f, id, "dl"), "streamable", 1));
    }

    // ---- Premiumize ----

    Resp premiumize(Req r) {
        String[] p = r.after("/api/");
        if (p == null) return null;
        Map<String, Object> acc = pmAccounts.stream().filter(a -> a.get("apikey").equals(r.p("apikey"))).findFirst().orElse(null);
        if (acc == null) return json(m("status", "error", "message", "Not logged in. Please log in with a valid API key."));
        List<Object> content = new ArrayList<>();
        switch (String.join("/", p)) {
            case "account/info":
                return json(m("status", "success", "customer_id", acc.get("customer_id"),
                        "premium_until", Instant.now().getEpochSecond() + n(acc.get("days")) * 86400L,
                        "limit_used", d(acc.get("limit_used")), "space_used", acc.get("space_used")));
            case "transfer/create":
                Job job = job(r.p("src"), acc, code(22).toLowerCase());
                if (job == null) return json(m("status", "error", "message", "Invalid source: a magnet link is required."));
                jobs.put(job.id, job);
                return json(m("status", "success", "id", job.id, "name", job.torrent.name(), "type", "torrent"));
            case "transfer/list":
                // A single-file transfer names its file_id, a multi-file one its folder_id.
                for (Job j : jobs.values()) {
                    boolean single = j.torrent.files().size() == 1;
                    // Every transfer is reported finished with full progress from the moment it is
                    // created. Real Premiumize transfers show waiting or running states until they
                    // are done.
                    if (j.account == acc) content.add(m("id", j.id, "name", j.torrent.name(), "message", "Finished", "status", "finished",
                            "progress", 1, "src", j.src, "folder_id", single ? null : j.folderId, "file_id", single ? file(j, 0, r.host) : null));
                }
                return json(m("status", "success", "transfers", content));
            case "folder/list":
                Job folder = jobs.values().stream().filter(j -> j.account == acc && j.folderId.equals(r.p("id"))).findFirst().orElse(null);
                if (folder == null) return json(m("status", "error", "message", "Folder not found."));
                for (int i = 0; i < folder.torrent.files().size(); i++) content.add(pmFile(file(folder, i, r.host), false));
                return json(m("status", "success", "content", content, "name", folder.torrent.name(), "parent_id", "root", "folder_id", folder.folderId));
            case "transfer/directdl":
                // src: the file id of a transfer's file, or a magnet (all its files).
                Object[] f = files.get(r.p("src", ""));
                Job j = f != null ? (Job) f[3] : job(r.p("src"), acc, sha1("directdl:" + r.p("src")));
                if (j == null || j.account != acc) return json(m("status", "error", "message", "Invalid source."));
                for (int i = 0; i < j.torrent.files().size(); i++) {
                    String id = file(j, i, r.host);
                    if (f == null || id.equals(r.p("src"))) content.add(pmFile(id, true));
                }
                return json(m("status", "success", "content", content));
            default:
                return json(404, m("status", "error", "message", "Unknown endpoint."));
        }
    }

    /** A file as directdl content (path) or a folder/list item (name, type). */
    private Map<String, Object> pmFile(String id, boolean directdl) {
        Object[] f = files.get(id);
        Map<String, Object> out = directdl ? m("path", ((Job) f[3]).torrent.name() + "/" + f[1])
                : m("id", id, "name", f[1], "type", "file", "created_at", ((Job) f[3]).added, "mime_type", "video/mp4");
        out.putAll(m("size", f[2], "link", dl(f, id, "dl"), "stream_link", dl(f, id, "stream"), "transcode_status", "finished"));
        return out;
    }
}
