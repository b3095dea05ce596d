/* Stand-in for the game's config server and redeem-code server, which can't be had here.
 * On port 80 of this machine it serves:
 *   GET  /deploy/aac.php     the JSON in the settings file (args[0], else stubs/config.json), read at each request;
 *   POST /redeemcode.php     the codes in stubs/codes.txt (code type result), each redeemed once, with the
 *                            appid and key of stubs/server.properties.
 * stubs/hosts points the game's host names here. Start it alone from the project's root: java stubs/StubServer.java */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    static final Properties settings = new Properties();

    public static void main(String[] args) throws Exception {
        Path config = Path.of(args.length > 0 ? args[0] : "stubs/config.json");
        try (FileReader reader = new FileReader("stubs/server.properties")) {
            settings.load(reader);
        }
        for (String line : Files.readAllLines(Path.of("stubs/codes.txt"))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 3) {
                codes.put(fields[0], new String[] {fields[1], fields[2]});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/deploy/aac.php", exchange -> reply(exchange, Files.readString(config)));
        server.createContext("/redeemcode.php", exchange -> reply(exchange, redeem(exchange)));
        server.start();
    }

    static String redeem(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        String key = settings.getProperty("key");
        String hash = form.get("hash");
        String ts = form.get("ts");
        String code = form.get("code");
        if (!md5(settings.getProperty("appid") + code + form.get("udid") + ts + key).equals(hash)) {
            return "key wrong";
        }
        String[] prize = codes.remove(code);
        if (prize == null) {
            return "{}";
        }
        String zip = md5(prize[0] + prize[1] + ts + key + hash);
        return "{\"result\":\"" + prize[1] + "\",\"type\":\"" + prize[0] + "\",\"zip\":\"" + zip + "\"}";
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
