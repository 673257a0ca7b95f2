/*
 * Holds the loaded data files and a table of torrents that the constructor computes once from the
 * catalogue, keyed by the SHA-1 of each torrent's name. It answers the hosts the server routes
 * here and returns null to let the server fall back to its media or 404 answers. The torrent table
 * is shared by torrentio, which finds a pack by rebuilding its name, and by callers of torrent().
 * Every handler computes its answer from the request, and nothing changes after construction.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN for the live TV APIs (tvnow.to channels and links, the DDL link API), the adult video
 * API (search, cats, details) and its resolver, the update server and its APK, vixsrc (embed pages
 * and token-checked playlists), the wyzie subtitle search, the Torrentio add-on and the seven
 * scraper sites' embed pages (contract: stubs/java/com/sysalin/api/providers/EmbedSiteProvider).
 * Data: livetv.json, adult.json, update.json, streams.json and the TMDB catalogue, from which the
 * torrents are computed: one per movie and quality, one season pack per season and quality.
 */
final class Sites extends Kit {
    /** A torrent: info hash, name and files as {name, bytes}. */
    record Torrent(String hash, String name, List<Object[]> files) {
    }

    private final Tmdb tmdb;
    private final Map<String, Object> live, adult, update, streams;
    private final Map<String, Torrent> torrents = new HashMap<>();

    Sites(Tmdb tmdb) throws Exception {
        this.tmdb = tmdb;
        live = load("livetv.json");
        adult = load("adult.json");
        update = load("update.json");
        streams = load("streams.json");
        for (Object q : list(streams.get("torrent_qualities"))) {
            // Size per minute of runtime: 1080p is 30 MiB, so a 120-minute movie gives 3600 MiB;
            // any quality other than 2160p and 1080p gets 12 MiB.
            long perMinute = (q.equals("2160p") ? 140L : q.equals("1080p") ? 30L : 12L) << 20;
            for (Map<String, Object> mv : tmdb.all("movie")) {
                String name = dotted(Tmdb.title(mv)) + "." + s(mv.get("date")).substring(0, 4) + "." + q + ".WEB-DL";
                add(name, List.<Object[]>of(new Object[]{name + ".mp4", n(mv.get("runtime")) * perMinute}));
            }
            for (Map<String, Object> tv : tmdb.all("tv")) {
                for (int sn = 1; Tmdb.episodes(tv, sn) > 0; sn++) {
                    List<Object[]> files = new ArrayList<>();
                    for (int e = 1; e <= Tmdb.episodes(tv, sn); e++) {
                        files.add(new Object[]{dotted(Tmdb.title(tv)) + String.format(".S%02dE%02d.", sn, e) + q + ".WEB-DL.mp4",
                                n(tv.get("runtime")) * perMinute});
                    }
                    add(dotted(Tmdb.title(tv)) + String.format(".S%02d.", sn) + q + ".WEB-DL", files);
                }
            }
        }
    }

    private void add(String name, List<Object[]> files) {
        // The key and the info hash both come from the name, so torrentio finds a pack only if it
        // rebuilds exactly this name; the two name formats must stay in step.
        torrents.put(sha1("torrent:" + name), new Torrent(sha1("torrent:" + name), name, files));
    }

    /** The torrent of an info hash: a catalogue one, else a single file named after dn or the hash. */
    Torrent torrent(String hash, String dn) {
        String h = hash.toLowerCase(), name = dn == null || dn.isBlank() ? h : dn;
        return torrents.getOrDefault(h, new Torrent(h, name, List.<Object[]>of(new Object[]{name.endsWith(".mp4") ? name : name + ".mp4", 700L << 20})));
    }

    // ---- live TV: channels, links by pk_id, DDL link by links URL ----

    Resp liveTv(Req r) {
        String ua = s(live.get("user_agent")), url = r.p("url", "");
        // The DDL host serves only /api/link, and the other host never does; any other pairing
        // falls through as null.
        if (r.host.equals("ddl-api.example") != r.path.equals("/api/link")) return null;
        List<Map<String, Object>> channels = maps(live.get("channels"));
        if (r.path.equals("/api/channels")) {
            return json(m("channels", channels.stream().map(c -> m("pk_id", n(c.get("pk_id")), "name", c.get("name"),
                    "logo", "https://tvnow.to/logos/" + c.get("pk_id") + ".png", "country", c.get("country"), "category", c.get("category"))).toList()));
        }
        String[] p = r.after("/api/links/");
        String pk = p != null && p.length == 1 ? p[0] : r.host.equals("ddl-api.example") ? url.replaceAll(".*?(\\d+)/?$", "$1") : null;
        if (pk == null) return null;
        Map<String, Object> c = channels.stream().filter(x -> String.valueOf(n(x.get("pk_id"))).equals(pk)).findFirst().orElse(null);
        if (c == null) return json(404, m("error", "No channel for " + (p != null ? pk : url)));
        if (p == null) {
            return json(m("data", m("source", "https://ddl-api.example/live/" + pk + "/index.m3u8", "referer", "https://ddl-api.example/",
                    "origin", "https://ddl-api.example", "user_agent", ua)));
        }
        List<Object> links = new ArrayList<>();
        for (int i = 1; i <= n(c.get("links")); i++) {
            // Each link's items end with the placeholder word "Link" in place of a URL.
            String file = i <= n(c.get("offline")) ? "offline" : "index.m3u8";
            links.add(m("url", List.of(m("Link", "https://tvnow.to/live/" + pk + "/" + i + "/" + file, "User-Agent", ua), m("Link", "Link"))));
        }
        return json(m("links", links));
    }

    // ---- adult video API (Eporner v2 field names) and the resolver ----

    private static Map<String, Object> video(Map<String, Object> v, String thumbsize) {
        int w = thumbsize.equals("big") ? 640 : thumbsize.equals("small") ? 190 : 427, sec = n(v.get("length_sec"));
        String id = s(v.get("id"));
        List<Object> thumbs = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            thumbs.add(m("size", thumbsize, "width", w, "height", w * 9 / 16, "src", "https://api.videos.example/thumbs/" + id + "/" + i + "_" + w + ".jpg"));
        }
        return m("id", id, "title", v.get("title"), "keywords", v.get("keywords"), "views", n(v.get("views")), "rate", v.get("rate"),
                "url", "https://api.videos.example/video-" + id + "/", "added", v.get("added"), "length_sec", sec,
                "length_min", String.format("%d:%02d", sec / 60, sec % 60), "embed", "https://api.videos.example/embed/" + id + "/",
                "default_thumb", thumbs.get(0), "thumbs", thumbs);
    }

    Resp adult(Req r) {
        List<Map<String, Object>> videos = maps(adult.get("videos"));
        Map<String, Object> byId = videos.stream().filter(v -> v.get("id").equals(r.p("id", r.p("resolve", "")))).findFirst().orElse(null);
        if (r.host.equals("resolver-api.example")) {
            if (!r.path.equals("/api/") || r.p("resolve") == null) return null;
            if (byId == null) return json(List.of());
            Map<String, Object> mp4 = new LinkedHashMap<>();
            for (Object q : list(byId.get("q"))) mp4.put(s(q), m("labelShort", q, "src", "https://resolver-api.example/media/" + byId.get("id") + "/" + q + ".mp4"));
            return json(List.of(m("id", byId.get("id"), "title", byId.get("title"), "sources", m("mp4", mp4))));
        }
        String thumbsize = r.p("thumbsize", "medium");
        switch (r.path) {
            case "/api/cats":
                TreeSet<String> cats = new TreeSet<>();
                videos.forEach(v -> list(v.get("cats")).forEach(c -> cats.add(s(c))));
                List<String> out = new ArrayList<>(List.of("All"));
                out.addAll(cats);
                return json(m("categories", out));
            case "/api/id/":
                return byId == null ? json(404, m("error", "Video not found")) : json(video(byId, thumbsize));
            case "/api/":
                String query = r.p("query", "all");
                int gay = r.i("gay", 0), lq = r.i("lq", 1), perPage = r.i("per_page", 30), page = r.i("page", 1);
                if (perPage < 1 || perPage > 1000 || page < 1) return json(400, m("error", "Invalid per_page or page"));
                // gay and lq: 0 leaves such videos out, 1 includes them, 2 gives only them. Newest first.
                List<Map<String, Object>> hits = videos.stream().filter(v -> (gay == 1 || b(v.get("gay")) == (gay == 2))
                        && (lq == 1 || b(v.get("lq")) == (lq == 2)) && (query.equalsIgnoreCase("all")
                        || matches(query, s(v.get("title")), s(v.get("keywords")), s(v.get("cats")))))
                        .sorted(Comparator.comparing((Map<String, Object> v) -> s(v.get("added"))).reversed()).toList();
                List<Object> found = slice(hits, page, perPage).stream().map(v -> (Object) video(v, thumbsize)).toList();
                return json(List.of(m("count", found.size(), "start", (page - 1) * perPage, "per_page", perPage, "page", page,
                        "time_ms", 1, "total_count", hits.size(), "total_pages", pages(hits.size(), perPage), "videos", found)));
            default:
                return null;
        }
    }

    // ---- update server: version.json and the APK it names ----

    Resp update(Req r) throws Exception {
        int version = n(update.get("Version"));
        String apk = "/v/mlounge-" + version + ".apk";
        if (r.path.equals("/v/version.json")) {
            return json(m("Version", version, "Changelog", update.get("Changelog"), "UpdateURL", "https://updates.example" + apk));
        }
        if (!r.path.equals(apk)) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("versionCode=" + version + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return new Resp(200, "application/vnd.android.package-archive", out.toByteArray());
    }

    // ---- vixsrc, wyzie ----

    /** The catalogue entry for {id} (movie) or {id}/{season}/{episode} (tv), or null. */
    private Map<String, Object> media(String kind, String[] p) {
        Map<String, Object> it = p == null || p.length == 0 ? null : tmdb.find(kind, p[0]);
        if (it == null || p.length != (kind.equals("movie") ? 1 : 3)) return null;
        if (kind.equals("tv") && !(p[1] + p[2]).matches("\\d{1,6}")) return null;
        return kind.equals("movie") || Integer.parseInt(p[2]) >= 1 && Integer.parseInt(p[2]) <= Tmdb.episodes(it, Integer.parseInt(p[1])) ? it : null;
    }

    private static String vixToken(String vid, long expires) {
        return sha1("vix:" + vid + ":" + expires).substring(0, 32);
    }

    /** Embed pages /movie/{id} and /tv/{id}/{s}/{e} name a playlist whose token and expiry /playlist/{vid} checks. */
    Resp vixsrc(Req r) {
        String[] p = r.after("/playlist/");
        if (p != null && p.length == 1) {
            long exp = r.p("expires", "0").matches("\\d{1,12}") ? Long.parseLong(r.p("expires")) : 0;
            // A playlist request needs an expiry not yet passed and the token that the embed page
            // gave for that vid and expiry.
            if (exp < System.currentTimeMillis() / 1000 || !r.p("token", "").equals(vixToken(p[0], exp))) return text(403, "text/plain", "Forbidden\n");
            return text(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1200000,RESOLUTION=1280x720\n"
                    + "https://vixsrc.to/playlist/" + p[0] + "/720p/index.m3u8?token=" + r.p("token") + "&expires=" + exp + "\n");
        }
        String kind = r.path.startsWith("/movie/") ? "movie" : r.path.startsWith("/tv/") ? "tv" : null;
        Map<String, Object> it = kind == null ? null : media(kind, r.after("/" + kind + "/"));
        if (it == null) return kind == null ? null : text(404, "text/html", "<html><body><h1>404</h1><p>Video not found</p></body></html>\n");
        String vid = r.path.substring(1).replace('/', '-');
        long expires = System.currentTimeMillis() / 1000 + 6 * 3600;
        return text(200, "text/html", "<!DOCTYPE html><html><head><title>" + Tmdb.title(it) + "</title></head><body>\n<div id=\"app\"></div>\n"
                + "<script>\nwindow.video = {\"id\":\"" + vid + "\",\"name\":\"" + Tmdb.title(it) + "\"};\nwindow.masterPlaylist = {\n"
                + "  params: {\n    'token': '" + vixToken(vid, expires) + "',\n    'expires': '" + expires + "',\n  },\n"
                + "  url: 'https://vixsrc.to/playlist/" + vid + "?b=1',\n}\n</script>\n</body></html>\n");
    }

    /** search?id={tmdb}[&season=&episode=]: one subtitle per language of streams.json, as .srt files on the same host. */
    Resp wyzie(Req r) {
        if (!r.path.equals("/search")) return null;
        String id = r.p("id", ""), season = r.p("season"), episode = r.p("episode");
        Map<String, Object> it = season == null ? media("movie", new String[]{id}) : media("tv", new String[]{id, season, s(episode)});
        if (it == null) return json(404, m("message", "No subtitles found"));
        String media = Tmdb.title(it) + (season == null ? "" : " S" + season + "E" + episode);
        List<Object> out = new ArrayList<>();
        for (Object l : list(streams.get("subtitle_langs"))) {
            List<Object> lang = list(l);
            String sid = sha1(media + lang.get(0)).substring(0, 10);
            out.add(m("id", sid, "url", "https://sub.wyzie.ru/c/" + sid + "/" + dotted(media) + "." + lang.get(0) + ".srt",
                    "flagUrl", "https://sub.wyzie.ru/flags/" + lang.get(0) + ".png", "format", "srt", "encoding", lang.get(2),
                    "display", lang.get(1), "language", lang.get(0), "media", media, "isHearingImpaired", false));
        }
        return json(out);
    }

    // ---- Torrentio: /stream/movie/{imdb}.json, /stream/series/{imdb}:{s}:{e}.json ----

    Resp torrentio(Req r) {
        Matcher mt = Pattern.compile("/stream/(movie|series)/(tt\\d+)(?::(\\d+):(\\d+))?\\.json$").matcher(r.path);
        if (!mt.find()) return null;
        Object[] hit = tmdb.byImdb(mt.group(2));
        boolean series = mt.group(1).equals("series");
        List<Object> out = new ArrayList<>();
        if (hit != null && hit[0].equals(series ? "tv" : "movie") && series == (mt.group(3) != null)) {
            Map<String, Object> it = map(hit[1]);
            int ep = series ? Integer.parseInt(mt.group(4)) : 1;
            String prefix = dotted(Tmdb.title(it)) + (series ? String.format(".S%02d.", Integer.parseInt(mt.group(3))) : "." + s(it.get("date")).substring(0, 4) + ".");
            for (Object q : list(streams.get("torrent_qualities"))) {
                Torrent t = torrents.get(sha1("torrent:" + prefix + q + ".WEB-DL"));
                if (t == null || ep < 1 || ep > t.files().size()) continue;
                Object[] f = t.files().get(ep - 1);
                // The peer count shown is computed from the first three hex digits of the hash, so
                // it lies between 5 and 504; it is not read from any swarm.
                out.add(m("name", "Torrentio\n" + q, "title", t.name() + (series ? "\n" + f[0] : "") + "\n\uD83D\uDC64 "
                                + (Integer.parseInt(t.hash().substring(0, 3), 16) % 500 + 5) + " \uD83D\uDCBE "
                                + String.format("%.2f GB", (Long) f[1] / (double) (1L << 30)) + " \u2699\uFE0F StandIn",
                        "infoHash", t.hash(), "fileIdx", ep - 1, "behaviorHints", m("bingeGroup", "torrentio|" + q, "filename", f[0])));
            }
        }
        return json(m("streams", out));
    }

    // ---- the seven scraper sites: /embed/movie/{id}, /embed/tv/{id}/{s}/{e} ----

    Resp embed(Req r) {
        String type = s(map(streams.get("sites")).get(r.host));
        String kind = r.path.startsWith("/embed/movie/") ? "movie" : r.path.startsWith("/embed/tv/") ? "tv" : null;
        if (type == null || kind == null) return null;
        Map<String, Object> it = media(kind, r.after("/embed/" + kind + "/"));
        if (it == null || kind.equals("tv") && list(streams.get("movies_only")).contains(r.host)) {
            return text(404, "text/html", "<html><body><p>Not available</p></body></html>\n");
        }
        // substring(7) drops "/embed/", so /embed/tv/5/1/2 gives the media id tv-5-1-2.
        String src = "https://" + r.host + "/media/" + r.path.substring(7).replace('/', '-')
                + (type.equals("hls") ? "/master.m3u8" : "/" + dotted(Tmdb.title(it)) + ".mp4");
        return text(200, "text/html", "<!DOCTYPE html><html><head><title>" + Tmdb.title(it) + "</title></head><body>\n<video controls>"
                + "<source src=\"" + src + "\" type=\"" + (type.equals("hls") ? "application/x-mpegURL" : "video/mp4") + "\"></video>\n</body></html>\n");
    }
}
