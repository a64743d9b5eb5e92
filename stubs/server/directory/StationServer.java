// Stand-in for the station directory server, which can't be had here: a JDK HttpServer on this
// machine's loopback. It answers the station list's address that the app builds with a JSON array
// of the stations of the country asked for, read from stubs/stations.tsv; serves stubs/logo.png as
// every station logo; and serves each station's link as silent MPEG audio frames, paced at the
// station's bitrate, for as long as the client reads. Any other path gets 404.
// Alone, from the project's root: java stubs/server/directory/StationServer.java
package directory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public class StationServer {

    /** The port that the app's ServerUrl.host names. */
    public static final int PORT = 8642;
    private static final Path DATA = Path.of("stubs");
    private static final int[] KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Station directory server on http://127.0.0.1:" + PORT);
    }

    /** Serves on 127.0.0.1:PORT until the JVM ends. */
    public static void start() throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve("stations.tsv"))) {
            if (!line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        byte[] logo = Files.readAllBytes(DATA.resolve("logo.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/api/stations/bycountry", exchange -> list(exchange, rows));
        server.createContext("/logo/", exchange -> send(exchange, "image/png", logo));
        server.createContext("/stream/", exchange -> stream(exchange, rows));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The stations whose country is the query's "name", as objects with name, link, location, bitrate and pic. */
    private static void list(HttpExchange exchange, List<String[]> rows) throws IOException {
        String country = "";
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            if (pair.startsWith("name=")) {
                country = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("[");
        for (String[] row : rows) {
            if (!row[0].equalsIgnoreCase(country)) {
                continue;
            }
            json.append(json.length() > 1 ? "," : "").append("{\"name\":").append(quote(row[1]))
                    .append(",\"link\":").append(quote(host + row[2]))
                    .append(",\"location\":").append(quote(row[3]))
                    .append(",\"bitrate\":").append(quote(row[4]));
            if (row.length > 5) {
                json.append(",\"pic\":").append(quote(row[5].startsWith("/") ? host + row[5] : row[5]));
            }
            json.append('}');
        }
        send(exchange, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Silent MPEG-1 layer III frames at the station's bitrate, one every 26 ms, until the client goes. */
    private static void stream(HttpExchange exchange, List<String[]> rows) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] station = rows.stream().filter(row -> row[2].equals(path)).findFirst().orElse(null);
        if (station == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int kbps = Integer.parseInt(station[4]);
        byte[] frame = new byte[144000 * kbps / 44100];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) (Arrays.binarySearch(KBPS, kbps) << 4);
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            while (true) {
                out.write(frame);
                out.flush();
                Thread.sleep(26);
            }
        } catch (IOException | InterruptedException e) {
            exchange.close();
        }
    }
}
