// Stub of the app's own servers (init, lookup, pages, reports), which cannot be reached from here:
// a small working replacement, JDK only, serving HTTPS on 127.0.0.1:443 from the files in
// stubs/data. The host names reach it through stubs/hosts; its certificate is made by
// android-build.sh. Run from the project root:
//   java stubs/server/StubServer.java target/stub-tls/server.p12 [init settings file]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final Path DATA = Path.of("stubs", "data");
    static final Map<String, List<String[]>> reports = new HashMap<>();
    static Path initSettings = DATA.resolve("init.properties");

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        if (args.length > 1) {
            initSettings = Path.of(args[1]);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/app/init_android.php", exchange -> reply(exchange, 200, init()));
        server.createContext("/reverselookup/data/phone_basic_info.php",
                exchange -> reply(exchange, 200, lookup(form(exchange).get("number"))));
        server.createContext("/reverselookup/info.php", StubServer::infoPage);
        server.createContext("/reverselookup/report.php",
                exchange -> reply(exchange, 200, reportsPage(query(exchange).get("number"))));
        server.createContext("/report_number.php", exchange -> reply(exchange, 200, report(form(exchange))));
        server.start();
        System.out.println("Stub servers listening on 127.0.0.1:443");
    }

    /** The '|'-separated start-up reply: 0 banner, 7 review threshold, 8 message, 9 negative
     *  button, 15 "1~uri" to open, 18 interstitial; the other fields stay empty. */
    static String init() throws IOException {
        Properties settings = new Properties();
        try (var in = Files.newBufferedReader(initSettings)) {
            settings.load(in);
        }
        String[] fields = new String[19];
        java.util.Arrays.fill(fields, "");
        fields[0] = settings.getProperty("banner", "1");
        fields[7] = settings.getProperty("review_threshold", "");
        fields[8] = settings.getProperty("message", "");
        fields[9] = settings.getProperty("negative", "");
        String uri = settings.getProperty("open_uri", "");
        fields[15] = uri.isEmpty() ? "" : "1~" + uri;
        fields[18] = settings.getProperty("interstitial", "1");
        return String.join("|", fields);
    }

    /** The JSON details of a number listed in numbers.txt, or "No". */
    static String lookup(String number) throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("numbers.txt"))) {
            String[] entry = line.split("\t", 2);
            if (entry.length == 2 && entry[0].equals(number)) {
                return entry[1];
            }
        }
        return "No";
    }

    static void infoPage(HttpExchange exchange) throws IOException {
        String page = query(exchange).get("page");
        for (String line : Files.readAllLines(DATA.resolve("pages.txt"))) {
            String[] entry = line.split("\t", 2);
            if (entry.length == 2 && entry[0].equals(page)) {
                reply(exchange, 200, entry[1]);
                return;
            }
        }
        reply(exchange, 404, "<html><body>No such page.</body></html>");
    }

    /** Stores a report and answers "1"; one without number, type or message answers "0". */
    static synchronized String report(Map<String, String> form) {
        String number = form.get("number");
        String type = form.get("report_type");
        String message = form.get("report_message");
        if (number == null || number.isEmpty() || type == null || type.isEmpty()
                || message == null || message.trim().isEmpty()) {
            return "0";
        }
        reports.computeIfAbsent(number, key -> new ArrayList<>()).add(new String[] {type, message});
        return "1";
    }

    static synchronized String reportsPage(String number) {
        StringBuilder html = new StringBuilder("<html><body><h1>Reports for " + escape(number) + "</h1>");
        List<String[]> stored = reports.getOrDefault(number, List.of());
        if (stored.isEmpty()) {
            html.append("<p>There are no reports for this number yet.</p>");
        }
        for (String[] report : stored) {
            html.append("<p><b>").append(escape(report[0])).append("</b>: ").append(escape(report[1])).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        return decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    static Map<String, String> query(HttpExchange exchange) {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    static Map<String, String> decode(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body.startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
