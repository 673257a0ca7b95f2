/*
 * Every answer is computed from the anime list loaded at construction rather than from a live
 * site, so home lists, search, category and genre pages all come from where() sorting the same
 * records and page() cutting them. Episode ids and media URLs are built from each record's id and
 * ep_base, so they are the same on every run and point back at this stub's own host.
 */
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * STAND-IN for the aniwatch-style anime API (https://anime-api.example/api/v2/hianime/) over
 * stubs/data/anime.json: home, anime/{id}, anime/{id}/episodes, search (q, or filters alone: genres,
 * type, status, language; sort), category/{name},
 * genre/{name} and episode/sources. Answers are
 * {"status":200,"data":{...}}; errors {"status":404,"message":...}. Episode ids are
 * "{animeId}?ep={ep_base + number}"; lists page by 4.
 */
final class Anime extends Kit {
    private static final String BASE = "https://anime-api.example";
    private final List<Map<String, Object>> animes;

    Anime(Map<String, Object> data) {
        animes = maps(data.get("animes"));
    }

    private static Resp ok(Object data) {
        return json(m("status", 200, "data", data));
    }

    private static Resp missing(String message) {
        return json(404, m("status", 404, "message", message));
    }

    private static String slug(Object s) {
        return s(s).toLowerCase().replaceAll("[^a-z0-9]+", "-");
    }

    private static boolean has(Map<String, Object> a, String genreSlug) {
        return list(a.get("genres")).stream().anyMatch(g -> slug(g).equals(genreSlug));
    }

    /**
     * The search filters, as slugs of the data's values: type ("tv", "movie", ...), status
     * ("finished-airing", ...), language ("sub", "dub" or "sub-&-dub": episodes in each named) and
     * genres (a comma list, all of which must match).
     */
    private static boolean filters(Req r, Map<String, Object> a) {
        String type = r.p("type"), status = r.p("status"), language = r.p("language"), genres = r.p("genres");
        return (type == null || slug(a.get("type")).equals(type)) && (status == null || slug(a.get("status")).equals(status))
                && (language == null || (!language.contains("sub") || n(a.get("sub")) > 0) && (!language.contains("dub") || n(a.get("dub")) > 0))
                && (genres == null || List.of(genres.split(",")).stream().allMatch(g -> has(a, g)));
    }

    /** The anime kept by the filter, most popular (or latest updated) first. */
    private List<Map<String, Object>> where(Predicate<Map<String, Object>> keep, String order) {
        Comparator<Map<String, Object>> c = order.equals("updated") ? Comparator.comparing(a -> s(a.get("updated")))
                : Comparator.comparingDouble(a -> Double.parseDouble(s(a.get(order))));
        return animes.stream().filter(keep).sorted(c.reversed()).toList();
    }

    private static List<Object> cards(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : list) {
            out.add(m("id", a.get("id"), "name", a.get("name"), "jname", a.get("jname"), "poster", BASE + "/img/" + a.get("id") + ".jpg",
                    "duration", a.get("duration"), "type", a.get("type"), "rating", a.get("rating"),
                    "episodes", m("sub", n(a.get("sub")), "dub", n(a.get("dub"))), "rank", out.size() + 1, "description", a.get("description")));
        }
        return out;
    }

    private List<String> genres() {
        TreeSet<String> all = new TreeSet<>();
        animes.forEach(a -> list(a.get("genres")).forEach(g -> all.add(s(g))));
        return new ArrayList<>(all);
    }

    private Resp page(List<Map<String, Object>> all, int page, Object... extra) {
        int total = Math.max(1, pages(all.size(), 4));
        Map<String, Object> out = m("animes", cards(slice(all, page, 4)), "currentPage", page, "totalPages", total,
                "hasNextPage", page < total, "genres", genres());
        out.putAll(m(extra));
        return ok(out);
    }

    Resp handle(Req r) {
        String[] p = r.after("/api/v2/hianime/");
        if (p == null || p.length == 0) return null;
        int page = Math.max(1, r.i("page", 1));
        String arg = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            case "home":
                return ok(m("genres", genres(), "spotlightAnimes", cards(where(a -> true, "pop")),
                        "trendingAnimes", cards(where(a -> true, "malscore")),
                        "latestEpisodeAnimes", cards(where(a -> n(a.get("sub")) > 1, "updated")),
                        "mostPopularAnimes", cards(where(a -> true, "pop"))));
            case "anime":
                Map<String, Object> a = animes.stream().filter(x -> x.get("id").equals(arg)).findFirst().orElse(null);
                if (a == null) return missing("Anime not found");
                return p.length == 2 ? ok(details(a)) : p[2].equals("episodes") ? ok(episodes(a)) : null;
            case "search":
                String q = r.p("q", "");
                boolean filtered = List.of("genres", "type", "status", "language").stream().anyMatch(k -> r.p(k) != null);
                String sort = r.p("sort", "default");
                List<Map<String, Object>> hits = where(x -> (q.isBlank() ? filtered : matches(q, s(x.get("name")), s(x.get("jname"))))
                        && filters(r, x), sort.equals("score") ? "malscore" : sort.startsWith("recently") || sort.equals("released-date") ? "updated" : "pop");
                if (sort.equals("name-a-z")) hits = hits.stream().sorted(Comparator.comparing(x -> s(x.get("name")))).toList();
                return page(hits, page, "searchQuery", q);
            case "category":
                Predicate<Map<String, Object>> keep = switch (arg) {
                    case "most-popular", "most-favorite", "recently-updated", "recently-added" -> x -> true;
                    case "top-airing" -> x -> "Currently Airing".equals(x.get("status"));
                    case "completed" -> x -> "Finished Airing".equals(x.get("status"));
                    case "subbed-anime" -> x -> n(x.get("sub")) > 0;
                    case "dubbed-anime" -> x -> n(x.get("dub")) > 0;
                    case "movie", "tv", "ova", "ona", "special" -> x -> arg.equalsIgnoreCase(s(x.get("type")));
                    default -> null;
                };
                if (keep == null) return missing("Invalid category: " + arg);
                return page(where(keep, arg.startsWith("recently") ? "updated" : arg.equals("most-favorite") ? "malscore" : "pop"),
                        page, "category", arg);
            case "genre":
                String name = genres().stream().filter(g -> slug(g).equals(arg)).findFirst().orElse(null);
                return name == null ? missing("Invalid genre: " + arg) : page(where(x -> has(x, arg), "pop"), page, "genreName", name + " Anime");
            case "episode":
                return arg.equals("sources") ? sources(r) : null;
            default:
                return null;
        }
    }

    private Map<String, Object> details(Map<String, Object> a) {
        List<Object> chars = new ArrayList<>();
        for (Object c : list(a.get("chars"))) {
            List<Object> x = list(c);
            chars.add(m("character", m("id", slug(x.get(0)), "poster", BASE + "/img/c-" + slug(x.get(0)) + ".jpg", "name", x.get(0), "cast", x.get(1)),
                    "voiceActor", m("id", slug(x.get(2)), "poster", BASE + "/img/p-" + slug(x.get(2)) + ".jpg", "name", x.get(2), "cast", x.get(3))));
        }
        Map<String, Object> card = map(cards(List.of(a)).get(0));
        Map<String, Object> info = m("id", a.get("id"), "anilistId", a.get("anilist"), "malId", a.get("mal"), "name", a.get("name"),
                "poster", card.get("poster"), "description", a.get("description"), "stats", m("rating", a.get("rating"),
                        "quality", a.get("quality"), "episodes", card.get("episodes"), "type", a.get("type"), "duration", a.get("duration")),
                "promotionalVideos", List.of(), "charactersVoiceActors", chars);
        Map<String, Object> more = m("japanese", a.get("jname"), "aired", a.get("aired"), "premiered", a.get("premiered"),
                "duration", a.get("duration"), "status", a.get("status"), "malscore", a.get("malscore"), "genres", a.get("genres"),
                "studios", a.get("studios"), "producers", a.get("producers"));
        return m("anime", m("info", info, "moreInfo", more), "recommendedAnimes",
                cards(where(x -> x != a && list(x.get("genres")).stream().anyMatch(list(a.get("genres"))::contains), "pop")));
    }

    private static Map<String, Object> episodes(Map<String, Object> a) {
        int total = Math.max(n(a.get("sub")), n(a.get("dub")));
        List<Object> titles = list(a.get("titles")), eps = new ArrayList<>();
        for (int i = 1; i <= total; i++) {
            eps.add(m("title", i <= titles.size() ? titles.get(i - 1) : "Episode " + i, "episodeId", a.get("id") + "?ep=" + (n(a.get("ep_base")) + i),
                    "number", i, "isFiller", list(a.get("fillers")).contains((long) i)));
        }
        return m("totalEpisodes", total, "episodes", eps);
    }

    /** episode/sources: an HLS source for the episode in the category (sub, dub, raw), captions with sub. */
    private Resp sources(Req r) {
        String id = r.p("animeEpisodeId", ""), category = r.p("category", "sub"), server = r.p("server", "hd-1");
        int q = id.indexOf("?ep=");
        Map<String, Object> a = q < 0 ? null : animes.stream().filter(x -> x.get("id").equals(id.substring(0, q))).findFirst().orElse(null);
        int num = a != null && id.substring(q + 4).matches("\\d{1,9}") ? Integer.parseInt(id.substring(q + 4)) - n(a.get("ep_base")) : 0;
        if (num < 1 || num > Math.max(n(a.get("sub")), n(a.get("dub")))) return missing("Episode not found");
        if (!List.of("sub", "dub", "raw").contains(category) || category.equals("dub") && num > n(a.get("dub"))
                || !List.of("hd-1", "hd-2").contains(server)) return missing("No " + category + " source on " + server);
        // Sources and captions are URLs under this stub's media path, built from the anime id,
        // episode number, category and server, and the headers hold only a fixed Referer. The live
        // API instead returns links scraped from the streaming server.
        String dir = BASE + "/media/" + a.get("id") + "/" + num + "/" + category + "-" + server;
        List<Object> tracks = new ArrayList<>();
        if (category.equals("sub")) tracks.add(m("file", dir + "/eng-2.vtt", "label", "English", "kind", "captions", "default", true));
        tracks.add(m("file", dir + "/thumbnails.vtt", "kind", "thumbnails"));
        return ok(m("headers", m("Referer", "https://megacloud.blog/"), "tracks", tracks,
                "sources", List.of(m("url", dir + "/master.m3u8", "type", "hls")), "anilistID", a.get("anilist"), "malID", a.get("mal")));
    }
}
