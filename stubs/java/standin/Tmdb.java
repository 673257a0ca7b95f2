/*
 * Answers TMDB v3 paths from an in-memory data map: handle checks the key and page, takes the kind
 * from the path, then routes to genre lists, discover, search, or per-entry endpoints built from
 * summary and details.
 */
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * STAND-IN for TMDB v3 (https://api.themoviedb.org/3/) over stubs/data/tmdb.json: movie and tv
 * details, credits, external_ids, release_dates, content_ratings, similar (shared genres),
 * season/{n}, genre lists, discover (with_genres "a,b" all or "a|b" any, year, include_adult,
 * sort_by, page) and search. Only api_key=YOUR_TMDB_API_KEY is accepted.
 * Lists hold page_size items a page, as set in the data file.
 */
final class Tmdb extends Kit {
    /**
     * Only this one fixed key is accepted in this stub, whereas TMDB accepts any key issued to an
     * account.
     */
    static final String KEY = "YOUR_TMDB_API_KEY";
    private final int pageSize;
    private final Map<String, List<Map<String, Object>>> items;
    private final Map<String, Object> genres;

    Tmdb(Map<String, Object> data) {
        pageSize = n(data.get("page_size"));
        items = Map.of("movie", maps(data.get("movies")), "tv", maps(data.get("tv")));
        genres = map(data.get("genres"));
    }

    /** The entry of that kind ("movie" or "tv") and TMDB id, or null. */
    Map<String, Object> find(String kind, String id) {
        return items.get(kind).stream().filter(it -> String.valueOf(n(it.get("id"))).equals(id)).findFirst().orElse(null);
    }

    /** {kind, entry} for an IMDb id, or null. */
    Object[] byImdb(String imdb) {
        for (String kind : items.keySet()) {
            for (Map<String, Object> it : items.get(kind)) if (imdb.equals(it.get("imdb"))) return new Object[]{kind, it};
        }
        return null;
    }

    List<Map<String, Object>> all(String kind) {
        return items.get(kind);
    }

    static String title(Map<String, Object> it) {
        return s(it.containsKey("title") ? it.get("title") : it.get("name"));
    }

    /** Episode count of a season (1-based); 0 when there is no such season. */
    static int episodes(Map<String, Object> show, int season) {
        List<Map<String, Object>> seasons = maps(show.get("seasons"));
        return season < 1 || season > seasons.size() ? 0 : list(seasons.get(season - 1).get("episodes")).size();
    }

    /** A season's first episode airs on its date, the others weekly after it. */
    private static String airDate(Map<String, Object> show, int season, int episode) {
        // Air dates here are computed as weekly steps from the season date, unlike TMDB, which
        // reports each episode's recorded air date.
        return LocalDate.parse(s(maps(show.get("seasons")).get(season - 1).get("date"))).plusWeeks(episode - 1).toString();
    }

    private static String image(Object... key) {
        // Image paths in this stub are hashed from the key parts, so they name no image that TMDB
        // serves.
        return "/" + sha1(List.of(key).toString()).substring(0, 27) + ".jpg";
    }

    private static Resp error(int status, int code, String message) {
        return json(status, m("success", false, "status_code", code, "status_message", message));
    }

    Resp handle(Req r) {
        if (!KEY.equals(r.p("api_key"))) return error(401, 7, "Invalid API key: You must be granted a valid key.");
        String[] p = r.after("/3/");
        if (p == null || p.length < 2) return null;
        String kind = items.containsKey(p[0]) ? p[0] : items.containsKey(p[1]) ? p[1] : null;
        int page = r.i("page", 1);
        if (page < 1 || page > 500) return error(400, 22, "Invalid page: Pages start at 1 and max at 500. They are expected to be an integer.");
        if (kind == null) return null;
        if (p[0].equals("genre")) {
            return json(m("genres", list(genres.get(kind)).stream().map(g -> m("id", n(list(g).get(0)), "name", list(g).get(1))).toList()));
        }
        if (p[0].equals("discover")) return json(paged(discover(r, kind), kind, page));
        if (p[0].equals("search")) {
            String q = r.p("query", ""), year = r.p("year", r.p("primary_release_year", r.p("first_air_date_year", "")));
            boolean adult = "true".equals(r.p("include_adult"));
            return json(paged(filter(kind, it -> !q.isBlank() && matches(q, title(it)) && (adult || !b(it.get("adult")))
                    && s(it.get("date")).startsWith(year)), kind, page));
        }
        if (!p[0].equals(kind)) return null;
        Map<String, Object> it = find(kind, p[1]);
        if (it == null) return error(404, 34, "The resource you requested could not be found.");
        int id = n(it.get("id"));
        switch (p.length > 2 ? p[2] : "") {
            case "":
                return json(details(kind, it));
            case "credits":
                List<Object> cast = new ArrayList<>(), crew = new ArrayList<>();
                for (Object c : list(it.get("cast"))) cast.add(person(s(list(c).get(0)), "character", list(c).get(1), cast.size()));
                for (Object c : kind.equals("movie") ? List.of(it.get("director")) : list(it.get("created_by"))) {
                    crew.add(person(s(c), "job", kind.equals("movie") ? "Director" : "Executive Producer", null));
                }
                return json(m("id", id, "cast", cast, "crew", crew));
            case "external_ids":
                return json(m("id", id, "imdb_id", it.get("imdb"), "tvdb_id", it.get("tvdb")));
            case "release_dates": case "content_ratings":
                if (p[2].equals("release_dates") != kind.equals("movie")) return null;
                List<Object> results = new ArrayList<>();
                map(it.get("certs")).forEach((country, cert) -> results.add(kind.equals("tv")
                        ? m("descriptors", List.of(), "iso_3166_1", country, "rating", cert)
                        : m("iso_3166_1", country, "release_dates", List.of(m("certification", cert,
                        "release_date", it.get("date") + "T00:00:00.000Z", "type", 3)))));
                return json(m("id", id, "results", results));
            // In this stub both endpoints return the same genre-overlap list, unlike TMDB, where
            // similar and recommendations are separate lists.
            case "similar": case "recommendations":
                List<Map<String, Object>> similar = filter(kind, o -> o != it && !b(o.get("adult")) && shared(o, it) > 0);
                similar.sort(Comparator.comparingInt((Map<String, Object> o) -> shared(o, it)).thenComparingDouble(o -> d(o.get("pop"))).reversed());
                return json(paged(similar, kind, page));
            case "season":
                int sn = p.length > 3 && p[3].matches("\\d{1,3}") ? Integer.parseInt(p[3]) : -1;
                return kind.equals("tv") && episodes(it, sn) > 0 ? json(season(it, sn))
                        : error(404, 34, "The resource you requested could not be found.");
            default:
                return null;
        }
    }

    private List<Map<String, Object>> filter(String kind, Predicate<Map<String, Object>> keep) {
        return new ArrayList<>(items.get(kind).stream().filter(keep).toList());
    }

    private static int shared(Map<String, Object> a, Map<String, Object> b) {
        return (int) list(a.get("genres")).stream().filter(list(b.get("genres"))::contains).count();
    }

    /** discover: genre, year and adult filters, then sort_by (popularity, vote_average, vote_count, dates, titles). */
    private List<Map<String, Object>> discover(Req r, String kind) {
        String year = r.p(kind.equals("movie") ? "primary_release_year" : "first_air_date_year", r.p("year", ""));
        String with = r.p("with_genres", "");
        boolean adult = "true".equals(r.p("include_adult"));
        List<Map<String, Object>> out = filter(kind, it -> {
            List<String> g = list(it.get("genres")).stream().map(x -> String.valueOf(n(x))).toList();
            return (adult || !b(it.get("adult"))) && s(it.get("date")).startsWith(year) && (with.isEmpty()
                    || (with.contains("|") ? List.of(with.split("\\|")).stream().anyMatch(g::contains) : g.containsAll(List.of(with.split(",")))));
        });
        String[] sort = r.p("sort_by", "popularity.desc").split("\\.");
        Comparator<Map<String, Object>> c = switch (sort[0]) {
            case "vote_average" -> Comparator.comparingDouble(it -> d(it.get("vote")));
            case "vote_count" -> Comparator.comparingInt(it -> n(it.get("votes")));
            case "release_date", "primary_release_date", "first_air_date" -> Comparator.comparing(it -> s(it.get("date")));
            case "title", "original_title", "name", "original_name" -> Comparator.comparing(it -> title(it).toLowerCase());
            default -> Comparator.comparingDouble(it -> d(it.get("pop")));
        };
        out.sort(sort.length > 1 && sort[1].equals("asc") ? c : c.reversed());
        return out;
    }

    private Map<String, Object> paged(List<Map<String, Object>> all, String kind, int page) {
        return m("page", page, "results", slice(all, page, pageSize).stream().map(it -> summary(kind, it)).toList(),
                "total_pages", pages(all.size(), pageSize), "total_results", all.size());
    }

    private static Map<String, Object> summary(String kind, Map<String, Object> it) {
        Object id = n(it.get("id"));
        boolean movie = kind.equals("movie");
        return m("adult", b(it.get("adult")), "backdrop_path", image("b", kind, id),
                "genre_ids", list(it.get("genres")).stream().map(Kit::n).toList(), "id", id,
                movie ? "original_title" : "original_name", title(it), "overview", it.get("overview"), "popularity", d(it.get("pop")),
                "poster_path", it.containsKey("poster") ? it.get("poster") : image("p", kind, id),
                movie ? "release_date" : "first_air_date", it.get("date"), movie ? "title" : "name", title(it),
                "vote_average", d(it.get("vote")), "vote_count", n(it.get("votes")));
    }

    private Map<String, Object> details(String kind, Map<String, Object> it) {
        Map<String, Object> out = summary(kind, it);
        List<Object> ids = list(out.remove("genre_ids"));
        out.put("genres", list(genres.get(kind)).stream().filter(g -> ids.contains(n(list(g).get(0))))
                .map(g -> m("id", n(list(g).get(0)), "name", list(g).get(1))).toList());
        if (kind.equals("movie")) {
            out.putAll(m("imdb_id", it.get("imdb"), "runtime", n(it.get("runtime")),
                    "status", s(it.get("date")).compareTo(LocalDate.now().toString()) > 0 ? "Post Production" : "Released"));
            return out;
        }
        List<Object> seasons = new ArrayList<>();
        int total = 0, count = maps(it.get("seasons")).size();
        for (int sn = 1; sn <= count; sn++) {
            total += episodes(it, sn);
            seasons.add(m("air_date", airDate(it, sn, 1), "episode_count", episodes(it, sn), "id", n(it.get("id")) * 100 + sn,
                    "name", "Season " + sn, "poster_path", image("s", sn, it.get("id")), "season_number", sn));
        }
        out.putAll(m("created_by", list(it.get("created_by")).stream().map(c -> person(s(c), null, null, null)).toList(),
                "episode_run_time", List.of(n(it.get("runtime"))), "in_production", !b(it.get("ended")),
                "last_air_date", airDate(it, count, episodes(it, count)), "number_of_episodes", total, "number_of_seasons", count,
                "seasons", seasons, "status", b(it.get("ended")) ? "Ended" : "Returning Series"));
        return out;
    }

    /** A cast member (with character and order) or crew member (with job); ids follow the name. */
    private static Map<String, Object> person(String name, String roleKey, Object role, Integer order) {
        // Person ids here come from the name's hash, so two people with the same name share an id,
        // unlike TMDB's per-person ids.
        Map<String, Object> out = m("id", 1_000_000 + Math.abs(name.hashCode() % 900_000), "name", name, "profile_path", image("person", name));
        if (roleKey != null) out.put(roleKey, role);
        if (order != null) out.put("order", order);
        return out;
    }

    private static Map<String, Object> season(Map<String, Object> show, int sn) {
        int showId = n(show.get("id"));
        List<Object> titles = list(maps(show.get("seasons")).get(sn - 1).get("episodes")), eps = new ArrayList<>();
        for (int e = 1; e <= titles.size(); e++) {
            eps.add(m("air_date", airDate(show, sn, e), "episode_number", e, "id", showId * 1000 + sn * 100 + e, "name", titles.get(e - 1),
                    "overview", "Season " + sn + ", episode " + e + " of " + show.get("name") + ".", "runtime", n(show.get("runtime")),
                    "season_number", sn, "show_id", showId, "still_path", image("still", showId, sn, e), "vote_average", d(show.get("vote"))));
        }
        return m("id", showId * 100 + sn, "air_date", airDate(show, sn, 1), "name", "Season " + sn, "episodes", eps,
                "poster_path", image("s", sn, showId), "season_number", sn);
    }
}
