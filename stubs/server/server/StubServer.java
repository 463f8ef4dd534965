// Stand-in for the app's content server (media.example, content-server.example, image-host.example,
// track.example), written from the app's callers; it serves a content folder and stores uploads.
// Requests arrive through the JVM's HTTP proxy setting as absolute URIs; routing uses the path only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final String SYNC = "/AndroidSync.timestamp/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg",
            "mp3", "audio/mpeg", "json", "application/json");
    private static HttpServer server;
    private static Path content, uploads;

    private StubServer() { }

    /** Starts the server once per JVM; later calls, or a port already bound, just return. */
    public static synchronized void start(int port, File contentDir, File uploadsDir) {
        if (server != null) return;
        HttpServer s;
        try { s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0); }
        catch (BindException e) { System.out.println("stub server: port " + port + " already bound, assuming it is running"); return; }
        catch (IOException e) { throw new UncheckedIOException(e); }
        content = contentDir.toPath().toAbsolutePath().normalize();
        uploads = uploadsDir.toPath().toAbsolutePath().normalize();
        s.createContext("/", StubServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        // The dispatcher thread inherits the daemon flag of the thread calling start(), so start from a daemon thread.
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        server = s;
        System.out.println("stub server on 127.0.0.1:" + port + " serving " + content + ", uploads to " + uploads);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3) { System.err.println("usage: StubServer port contentDir uploadsDir"); System.exit(2); }
        start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        Thread.currentThread().join(); // server threads are daemons: keep the JVM alive
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath(), path = ex.getRequestURI().getPath();
            if (raw == null || path == null) { send(ex, 400, "text/plain", "bad request uri"); }
            else if (path.endsWith("/android_actu/android_replay.php")) { sendFile(ex, content.resolve("android_replay.json"), "application/json"); }
            else if (path.endsWith("/android_actu/ping.php")) { send(ex, 200, "text/plain", "OK"); }
            else if (path.endsWith("/android_actu/qrcode.php")) { sendFile(ex, content.resolve("qrcode.json"), "application/json"); }
            else if (raw.contains(SYNC)) { sync(ex, URLDecoder.decode(raw.substring(raw.lastIndexOf(SYNC) + SYNC.length()), StandardCharsets.UTF_8)); }
            else if (path.endsWith("/upload.php")) { upload(ex); }
            else {
                Path file = content.resolve(path.replaceFirst("^/+", "")).normalize();
                String name = file.getFileName() == null ? "" : file.getFileName().toString();
                String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(), "application/octet-stream");
                if (file.startsWith(content)) sendFile(ex, file, type); else send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            try { send(ex, 500, "text/plain", "error: " + e); } catch (IOException | RuntimeException ignored) { } // headers may be gone
        } finally {
            ex.close();
        }
    }

    /** The module index: all top-level files of the content folder, or only the modules named in a JSON array. */
    private static void sync(HttpExchange ex, String query) throws Exception {
        List<String> wanted = null;
        if (!query.isEmpty()) {
            wanted = new ArrayList<>();
            Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(query);
            while (m.find()) wanted.add(m.group(1).replaceAll("\\\\(.)", "$1"));
        }
        File[] files = content.toFile().listFiles(File::isFile);
        if (files == null) files = new File[0];
        Arrays.sort(files, (a, b) -> module(a).compareTo(module(b)));
        StringBuilder out = new StringBuilder("{\"t\":[");
        for (File f : files) {
            if (f.getName().startsWith(".") || (wanted != null && !wanted.contains(module(f)))) continue;
            long t = f.lastModified() / 1000;
            String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath())));
            if (out.charAt(out.length() - 1) == '}') out.append(',');
            out.append("{\"m\":").append(quote(module(f))).append(",\"t\":").append(t)
               .append(",\"d\":").append(quote(DATE.format(Instant.ofEpochSecond(t)))).append(",\"c\":").append(quote(md5)).append('}');
        }
        send(ex, 200, "application/json", out.append("]}").toString());
    }

    /** Stores the multipart body's file part (any field name) in the uploads folder under its base name. */
    private static void upload(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) { send(ex, 400, "text/plain", "error: upload.php expects POST"); return; }
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
        if (!ctype.startsWith("multipart/form-data") || !bm.find()) { send(ex, 400, "text/plain", "error: expected multipart/form-data"); return; }
        // ISO-8859-1 maps bytes to chars one to one, so the parts can be cut as strings and turned back into bytes.
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + bm.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            if (!fm.find()) continue;
            String name = new String(fm.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
            if (name.isEmpty() || name.equals(".") || name.equals("..")) continue;
            String data = part.substring(headerEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            Files.createDirectories(uploads);
            Files.write(uploads.resolve(name), bytes);
            send(ex, 200, "text/plain", "OK stored " + name + " (" + bytes.length + " bytes)");
            return;
        }
        send(ex, 400, "text/plain", "error: no file part in the upload");
    }

    private static String module(File f) {
        String n = f.getName();
        return n.lastIndexOf('.') > 0 ? n.substring(0, n.lastIndexOf('.')) : n;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void sendFile(HttpExchange ex, Path file, String type) throws IOException {
        if (Files.isRegularFile(file)) send(ex, 200, type, Files.readAllBytes(file));
        else send(ex, 404, "text/plain", "not found");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean noBody = body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) ex.getResponseBody().write(body);
    }
}
