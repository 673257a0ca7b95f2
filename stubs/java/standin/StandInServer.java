/*
 * Builds all handlers once from the data directory, then serves HTTPS and HTTP on the given
 * address through one shared handler. route picks the handler by Host header; a null answer falls
 * back to media by file extension, and after that to a 404, while an exception gives a 500. The
 * PKCS12 keystore is opened with a fixed password. --hosts prints HOSTS and exits before dataDir
 * is set.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for every remote service the app names, none of which can be reached here: TMDB v3 and
 * its image host, the aniwatch-style anime API, the TVNow live TV and DDL link APIs, the adult video
 * API and its resolver, Real-Debrid (API and device verification page), Premiumize, the update
 * server and its APK, vixsrc with the wyzie subtitle search, the Torrentio add-on, the seven scraper
 * sites of the stand-in providers, and the media files their answers name (HOSTS lists the names;
 * Tmdb, Anime, Sites and Debrid the paths). It serves HTTPS and HTTP on the loopback address it is
 * given, which stubs/standin.sh derives from the build directory (127.0.0.N), and dispatches on the
 * Host header; the test JVM maps every name to that address (-Djdk.net.hosts.file) and trusts the
 * self-signed certificate that stubs/standin.sh makes. Answers are computed from the request over
 * stubs/data (search, filters, sorting, paging, login state in memory, magnet to files); HLS
 * playlists are gzipped for a client that accepts gzip. sample.ts
 * and sample.mp4 there are 30-second 32x32, 1 fps H.264/AAC clips made with ffmpeg from a colour
 * and a silence source.
 *
 * <p>Usage: {@code StandInServer <data-dir> <keystore.p12> <loopback-address> <https-port> <http-port> [parent-pid]}
 * serves until killed or until the parent process ends; {@code StandInServer --hosts} prints the
 * host names, one a line.
 */
public class StandInServer extends Kit {
    static final List<String> HOSTS = List.of("api.themoviedb.org", "image.tmdb.org", "anime-api.example",
            "tvnow.to", "ddl-api.example", "api.videos.example", "resolver-api.example", "api.real-debrid.com",
            "real-debrid.com", "www.premiumize.me", "updates.example", "vixsrc.to", "sub.wyzie.ru",
            "torrentio.strem.fun", "sysalin.example", "vidzee.example", "vidsrc.example", "uhdmovies.example",
            "moviesmod.example", "4khdhub.example", "kmmovies.example");

    private final Tmdb tmdb;
    private final Anime anime;
    private final Sites sites;
    private final Debrid debrid;

    /**
     * Order matters: Sites needs Tmdb, and Debrid needs Sites.
     */
    StandInServer() throws Exception {
        tmdb = new Tmdb(load("tmdb.json"));
        sites = new Sites(tmdb);
        anime = new Anime(load("anime.json"));
        debrid = new Debrid(load("accounts.json"), sites);
    }

    public static void main(String[] args) throws Exception {
        if (args[0].equals("--hosts")) {
            HOSTS.forEach(System.out::println);
            return;
        }
        System.setProperty("java.awt.headless", "true");
        dataDir = Path.of(args[0]);
        StandInServer app = new StandInServer();
        char[] pass = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(args[2], Integer.parseInt(args[3])), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(args[2], Integer.parseInt(args[4])), 64);
        for (HttpServer s : List.of(https, http)) {
            s.createContext("/", app::serve);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("stand-in serving " + args[2] + " https:" + args[3] + " http:" + args[4]);
        if (args.length > 5) {
            // Ends with the watched parent (e.g. the Maven JVM), so no run leaves it behind.
            ProcessHandle.of(Long.parseLong(args[5])).ifPresentOrElse(
                    p -> p.onExit().thenRun(() -> System.exit(0)), () -> System.exit(0));
        }
    }

    private void serve(HttpExchange ex) {
        try (ex) {
            Resp r;
            try {
                Req req = new Req(ex);
                r = route(req);
                if (r == null) r = media(req);
                if (r == null) r = text(404, "text/plain", "Not found: " + req.host + req.path + "\n");
            } catch (Exception e) {
                e.printStackTrace();
                r = text(500, "text/plain", "stand-in error: " + e + "\n");
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            byte[] body = r.body();
            // HLS playlists go out gzipped to a client that accepts gzip, as media hosts do.
            String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
            if (r.type().startsWith("application/vnd.apple.mpegurl") && accept != null && accept.contains("gzip")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                    gz.write(body);
                }
                body = out.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // HEAD and 204 answers send no body; HEAD still reports the length the body would
            // have, taken after gzip.
            boolean noBody = ex.getRequestMethod().equals("HEAD") || r.status() == 204;
            if (noBody && r.status() != 204) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(r.status(), noBody ? -1 : body.length);
            if (!noBody) ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Resp route(Req r) throws Exception {
        switch (r.host) {
            case "api.themoviedb.org": return tmdb.handle(r);
            case "image.tmdb.org": return new Resp(200, "image/png", png(r.path));
            case "anime-api.example": return anime.handle(r);
            case "tvnow.to": case "ddl-api.example": return sites.liveTv(r);
            case "api.videos.example": case "resolver-api.example": return sites.adult(r);
            case "api.real-debrid.com": case "real-debrid.com": return debrid.realDebrid(r);
            case "www.premiumize.me": return debrid.premiumize(r);
            case "updates.example": return sites.update(r);
            case "vixsrc.to": return sites.vixsrc(r);
            case "sub.wyzie.ru": return sites.wyzie(r);
            case "torrentio.strem.fun": return sites.torrentio(r);
            default: return HOSTS.contains(r.host) ? sites.embed(r) : text(404, "text/plain", "unknown host " + r.host + "\n");
        }
    }

    /**
     * Media on any host, by extension: a one-segment (30 s) HLS playlist and its segment, an MP4
     * (also for .mkv), images as a PNG coloured by the path, WebVTT/SRT subtitles naming their file.
     */
    static Resp media(Req r) {
        String p = r.path.toLowerCase(), name = p.substring(p.lastIndexOf('/') + 1);
        if (p.endsWith(".m3u8")) {
            return text(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:30\n"
                    + "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:30.0,\n" + name.replace(".m3u8", "-0.ts") + "\n#EXT-X-ENDLIST\n");
        }
        if (p.endsWith(".ts")) return new Resp(200, "video/mp2t", file("sample.ts"));
        if (p.matches(".*\\.(mp4|mkv|m4v)")) return new Resp(200, "video/mp4", file("sample.mp4"));
        if (p.matches(".*\\.(png|jpe?g|webp|gif)")) return new Resp(200, "image/png", png(r.path));
        String line = dec(r.path.substring(r.path.lastIndexOf('/') + 1)) + "\n";
        if (p.endsWith(".vtt")) return text(200, "text/vtt", "WEBVTT\n\n00:00:00.000 --> 00:00:01.000\n" + line);
        if (p.endsWith(".srt")) return text(200, "application/x-subrip", "1\n00:00:00,000 --> 00:00:01,000\n" + line);
        return null;
    }

    /** A 20x30 PNG filled with a colour taken from the key. */
    static byte[] png(String key) {
        try {
            BufferedImage img = new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB);
            // Every pixel gets the same colour, the low 24 bits of the key's hashCode, so the same
            // path always gives the same image.
            for (int i = 0; i < 600; i++) img.setRGB(i % 20, i / 20, key.hashCode() & 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
