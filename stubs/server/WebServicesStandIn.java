/*
 * Stand-in for the web services that the app calls and this machine can't reach (the OpenSubtitles
 * search and download): a small HTTP server on 127.0.0.1 that answers the called endpoints by
 * searching a folder of real files that it is given. Tests and tries point the app's settings at
 * its address.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

public class WebServicesStandIn {
    public final File folder;
    public final HttpServer server;

    public WebServicesStandIn(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/search/", this::searchSubtitles);
        server.createContext("/download/", this::download);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * OpenSubtitles' search, /search/query-NAME/sublanguageid-LANG: the subtitle files whose name
     * holds every word of NAME, each with the link that downloads it.
     */
    private void searchSubtitles(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = URLDecoder.decode(path.substring(path.indexOf("query-") + 6, path.indexOf("/sublanguageid-")), "UTF-8").toLowerCase();
        JsonArray found = new JsonArray();
        for (File file : folder.listFiles()) {
            if (file.getName().endsWith(".srt") && holdsEveryWord(file.getName(), query)) {
                JsonObject item = new JsonObject();
                item.addProperty("SubFileName", file.getName());
                item.addProperty("SubDownloadLink", url("/download/" + URLEncoder.encode(file.getName(), "UTF-8") + ".gz"));
                found.add(item);
            }
        }
        send(exchange, found.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean holdsEveryWord(String name, String query) {
        for (String word : query.split("[^\\p{L}\\p{N}]+")) {
            if (!name.toLowerCase().contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** A file of the folder, gzipped as the service sends it. */
    private void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String name = URLDecoder.decode(path.substring("/download/".length(), path.length() - ".gz".length()), "UTF-8");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(body)) {
            Files.copy(new File(folder, name).toPath(), out);
        }
        send(exchange, body.toByteArray());
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
