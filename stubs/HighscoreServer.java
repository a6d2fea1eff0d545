// Stand-in for the game's online highscore server, for play and tries on this machine.
// Run from the repo root: java stubs/HighscoreServer.java [port]   (default port 8036)
// GET /?map=05 answers {"status":"ok","played":N,"uploaded":M,"data":[{"name":"...","steps":12},...]}
// with at most ten entries, fewest steps first; with &name=...&steps=... it stores that score first.
// Scores are kept in memory only.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighscoreServer {
    static class Entry {
        final String name;
        final int steps;

        Entry(String name, int steps) {
            this.name = name;
            this.steps = steps;
        }
    }

    static final Map<String, List<Entry>> scores = new HashMap<>();
    static int played = 0;
    static int uploaded = 0;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8036;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", HighscoreServer::handle);
        server.start();
        System.out.println("Highscore server on http://localhost:" + port + "/");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String map = query.get("map");
        int status = 200;
        String body;
        if (map == null) {
            status = 400;
            body = "{\"status\":\"missing map\"}";
        } else {
            List<Entry> list = scores.computeIfAbsent(map, k -> new ArrayList<>());
            if (query.containsKey("name") && query.containsKey("steps")) {
                list.add(new Entry(query.get("name"), Integer.parseInt(query.get("steps"))));
                list.sort(Comparator.comparingInt(e -> e.steps));
                uploaded++;
            }
            played++;
            StringBuilder sb = new StringBuilder("{\"status\":\"ok\",\"played\":" + played + ",\"uploaded\":" + uploaded + ",\"data\":[");
            for (int i = 0; i < list.size() && i < 10; i++) {
                if (i > 0) sb.append(',');
                sb.append("{\"name\":\"").append(escape(list.get(i).name)).append("\",\"steps\":").append(list.get(i).steps).append('}');
            }
            body = sb.append("]}").toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }
}
