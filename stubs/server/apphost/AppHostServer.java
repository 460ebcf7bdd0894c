// Stand-in for the app host, the mail relay and the YouTube thumbnail host, which can't be had here:
// does the work the app's client sqlservices asks of them on 127.0.0.1:80, from the data files in stubs/data, state in memory.
package apphost;

import static java.nio.charset.StandardCharsets.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.file.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public final class AppHostServer {
    private static final Path DATA = Path.of("stubs", "data");
    private static final String[] MES = {"idblague", "blague", "titre", "idcategorie", "nbr_jaime", "nbr_jaime_pas",
            "nbr_comment", "date_creation", "flag_delete", "flag_Statut"}, BLAGUE = Arrays.copyOf(MES, 9);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern PSEUDO = Pattern.compile("(?m)^Pseudo:(.*)$");
    private static final Pattern CHARSET = Pattern.compile("(?i)charset=\"?([^\";\\s]+)");
    private static final String NEW = "Nouvelle blague:";
    private static AppHostServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private List<Map<String, String>> blagues, images, videos, notifs, submissions;
    private List<Map<String, String>> users;
    private List<String[]> mails;
    private Map<String, Path> files;

    private AppHostServer() throws IOException {
        reset();
        pool = Executors.newFixedThreadPool(4, r -> { var t = new Thread(r); t.setDaemon(true); return t; });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static synchronized AppHostServer start() {
        try { return running != null ? running : (running = new AppHostServer()); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.pool.shutdownNow();
        running = null;
    }

    public synchronized void reset() {
        blagues = read("blagues.xml", "Blague", "blague");
        for (var b : blagues) b.put("date_creation", LocalDateTime.now().minusDays(num(b.get("jours"))).format(DATE));
        images = read("albums.xml", "Image", "resume");
        videos = read("videos.xml", "Video", "resume");
        users = read("users.xml", "User", null);
        mails = new ArrayList<>();
        submissions = new ArrayList<>();
        notifs = read("notifications.xml", "Notif", null);
        files = new HashMap<>();
        for (var n : notifs) serve(n.get("notifUrl"), DATA);
        for (var i : images) serve(i.get("urlImg"), DATA.resolve("img"));
        // Every video gets the same thumbnail.jpg here, unlike the YouTube thumbnail host, which
        // serves each video its own image.
        for (var v : videos) files.put("/vi/" + name(v.get("urlVideo")) + "/default.jpg", DATA.resolve("thumbnail.jpg"));
    }

    public synchronized int[] totals(int idblague) {
        var b = blague(idblague);
        return b == null ? null : new int[] {num(b.get("nbr_jaime")), num(b.get("nbr_jaime_pas"))};
    }

    public synchronized List<String[]> mails() { return new ArrayList<>(mails); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), xml;
            byte[] body = ex.getRequestBody().readAllBytes();
            var q = form(ex.getRequestURI().getRawQuery(), UTF_8);
            Path file;
            synchronized (this) {
                file = files.get(path);
                xml = switch (path) {
                    case "/dzblagues/blagues.php" -> list("Blagues", "Blague", blagues, BLAGUE);
                    case "/dzblagues/jaime.php" -> result(jaime(q));
                    case "/dzblagues/images.php" -> list("Images", "Image", select(images, q.get("titre")),
                            "idimage", "titre", "resume", "urlImg");
                    case "/dzblagues/videos.php" -> list("Videos", "Video", select(videos, q.get("titre")),
                            "idvideo", "titre", "resume", "urlVideo", "count");
                    case "/dzblagues/pseudo.php" -> result(pseudo(q.getOrDefault("pseudo", ""), q.getOrDefault("email", "")));
                    case "/dzblagues/mesblagues.php" -> list("Blagues", "Blague", mine(q.getOrDefault("pseudo", "")), MES);
                    case "/dzblagues/and_notification.xml" -> list("Notifications", "Notif", notifs, "id", "notifUrl", "htime", "ntimes");
                    default -> null;
                };
                if (path.equals("/dzblague/mail.php") && ex.getRequestMethod().equals("POST")) {
                    Matcher cs = CHARSET.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
                    var f = form(new String(body, ISO_8859_1), cs.find() ? Charset.forName(cs.group(1)) : ISO_8859_1);
                    mail(f.getOrDefault("subject", ""), f.getOrDefault("body", ""));
                    xml = "";
                }
            }
            if (xml != null) send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(UTF_8));
            else if (file != null && Files.isRegularFile(file))
                send(ex, 200, URLConnection.guessContentTypeFromName(file.toString()), Files.readAllBytes(file));
            else send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private int jaime(Map<String, String> q) {
        try {
            var b = blague(num(q.get("idblague")));
            int like = num(q.get("jaime")), dislike = num(q.get("jaime_pas"));
            if (b == null || Math.abs(like) > 1 || Math.abs(dislike) > 1) return 0;
            b.put("nbr_jaime", String.valueOf(Math.max(0, num(b.get("nbr_jaime")) + like)));
            b.put("nbr_jaime_pas", String.valueOf(Math.max(0, num(b.get("nbr_jaime_pas")) + dislike)));
            return 1;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int pseudo(String pseudo, String email) {
        int taken = 0;
        for (var u : users) taken |= (pseudo.equalsIgnoreCase(u.get("pseudo")) ? 1 : 0) | (email.equalsIgnoreCase(u.get("email")) ? 2 : 0);
        if (taken == 0) users.add(Map.of("pseudo", pseudo, "email", email));
        return taken;
    }

    private List<Map<String, String>> mine(String pseudo) {
        List<Map<String, String>> out = new ArrayList<>();
        for (var b : blagues) if (pseudo.equalsIgnoreCase(b.get("auteur"))) out.add(with(b, "flag_Statut", "Publiée"));
        for (var s : submissions) if (pseudo.equalsIgnoreCase(s.get("pseudo"))) out.add(s);
        return out;
    }

    private void mail(String subject, String body) {
        mails.add(new String[] {subject, body});
        System.out.println("[mail.php] Subject: " + subject + "\n" + body + "\n[end of mail]");
        Matcher p = PSEUDO.matcher(body);
        if (!subject.startsWith(NEW) || !p.find()) return;
        var s = new HashMap<>(Map.of("idblague", String.valueOf(blagues.size() + submissions.size() + 1), "idcategorie", "1",
                "nbr_jaime", "0", "nbr_jaime_pas", "0", "nbr_comment", "0", "flag_delete", "0", "flag_Statut", "En attente",
                "date_creation", LocalDateTime.now().format(DATE), "pseudo", p.group(1).trim(),
                "titre", subject.substring(NEW.length()).trim()));
        s.put("blague", body.substring(p.end()).trim());
        submissions.add(s);
    }

    private Map<String, String> blague(int id) {
        for (var b : blagues) if (num(b.get("idblague")) == id) return b;
        return null;
    }

    private void serve(String url, Path dir) { files.put(URI.create(url).getPath(), dir.resolve(name(url))); }

    // Without titre: each group's first item, count its size; with titre: that group's items, count 1.
    private static List<Map<String, String>> select(List<Map<String, String>> items, String titre) {
        Map<Object, Map<String, String>> out = new LinkedHashMap<>();
        for (var i : items) {
            if (titre == null) out.computeIfAbsent(i.get("titre"), k -> with(i, "count", "0")).merge("count", "1", (a, b) -> "" + (num(a) + 1));
            else if (titre.equals(i.get("titre"))) out.put(out.size(), with(i, "count", "1"));
        }
        return new ArrayList<>(out.values());
    }

    private static String list(String root, String item, List<Map<String, String>> rows, String... fields) {
        var sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">\n");
        for (var r : rows) {
            sb.append('<').append(item).append('>');
            for (String f : fields) sb.append('<').append(f).append('>').append(escape(r.get(f))).append("</").append(f).append('>');
            sb.append("</").append(item).append(">\n");
        }
        return sb.append("</").append(root).append(">\n").toString();
    }

    private static String result(int n) { return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Result>" + n + "</Result>\n"; }

    private static String escape(String v) {
        return v == null || v.isBlank() ? "-" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "");
    }

    private static Map<String, String> form(String raw, Charset cs) {
        Map<String, String> m = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) m.put(URLDecoder.decode(kv[0], cs), kv.length > 1 ? URLDecoder.decode(kv[1], cs) : "");
        }
        return m;
    }

    // Each element named tag as a map: its own and its ancestors' attributes, and its text under textKey.
    private static List<Map<String, String>> read(String file, String tag, String textKey) {
        List<Map<String, String>> out = new ArrayList<>();
        try {
            var nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(DATA.resolve(file).toFile())
                    .getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                Map<String, String> m = new HashMap<>();
                for (Node n = nodes.item(i); n instanceof Element e; n = n.getParentNode()) {
                    var a = e.getAttributes();
                    for (int j = 0; j < a.getLength(); j++) m.putIfAbsent(a.item(j).getNodeName(), a.item(j).getNodeValue());
                }
                if (textKey != null) m.put(textKey, nodes.item(i).getTextContent().trim());
                out.add(m);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DATA.resolve(file).toAbsolutePath(), e);
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    private static Map<String, String> with(Map<String, String> m, String key, String value) {
        var copy = new HashMap<>(m);
        copy.put(key, value);
        return copy;
    }

    private static String name(String url) { return url.substring(url.lastIndexOf('/') + 1); }
    private static int num(String s) { return Integer.parseInt(s); }
}
