/*
 * Stand-in for the web services that the app calls and this machine can't reach (the OpenSubtitles
 * search and download, Last.fm's album and artist info, the iTunes search): a small HTTP server on
 * 127.0.0.1 that answers the called endpoints by searching a folder of real files that it is given
 * (subtitle files; images named "ARTIST - ALBUM - TRACK" for songs and "ARTIST" for artists).
 * Tests and tries point the app's settings at its address.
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
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class WebServicesStandIn {
    public final File folder;
    public final HttpServer server;

    public WebServicesStandIn(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/search/", this::searchSubtitles);
        server.createContext("/download/", this::download);
        server.createContext("/lastfm/", this::lastFm);
        server.createContext("/itunes/search", this::iTunes);
        server.createContext("/art/", this::art);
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
        // The sublanguageid part of the path is ignored, so every matching file is listed whatever
        // language is asked; OpenSubtitles filters its results by that language.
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
        send(exchange, 200, found.toString().getBytes(StandardCharsets.UTF_8));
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
        send(exchange, 200, body.toByteArray());
    }

    /**
     * Last.fm's album.getinfo (the image of one of the album's songs) and artist.getinfo (the
     * artist's image), each as the largest image; error 6 when the folder has none.
     */
    private void lastFm(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        boolean album = "album.getinfo".equals(query.get("method"));
        String prefix = (album ? query.get("artist") + " - " + query.get("album") + " - " : query.get("artist") + ".").toLowerCase();
        for (File file : folder.listFiles()) {
            if (file.getName().toLowerCase().startsWith(prefix)) {
                JsonObject image = new JsonObject();
                image.addProperty("#text", url("/art/" + URLEncoder.encode(file.getName(), "UTF-8")));
                // Only this one image entry is sent, while Last.fm lists the image in several
                // sizes, each with its own size name.
                image.addProperty("size", "extralarge");
                JsonArray images = new JsonArray();
                images.add(image);
                JsonObject item = new JsonObject();
                item.add("image", images);
                JsonObject answer = new JsonObject();
                answer.add(album ? "album" : "artist", item);
                send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "{\"error\":6,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The iTunes search, ?term=WORDS: each song image whose name holds every word, with its
     * artwork and the image's date as the release date.
     */
    private void iTunes(HttpExchange exchange) throws IOException {
        String term = query(exchange).get("term").toLowerCase();
        JsonArray results = new JsonArray();
        for (File file : folder.listFiles()) {
            String[] parts = file.getName().substring(0, file.getName().lastIndexOf('.')).split(" - ");
            if (parts.length == 3 && holdsEveryWord(file.getName(), term)) {
                JsonObject song = new JsonObject();
                song.addProperty("artistName", parts[0]);
                song.addProperty("collectionName", parts[1]);
                song.addProperty("trackName", parts[2]);
                song.addProperty("releaseDate", Instant.ofEpochMilli(file.lastModified()).toString());
                song.addProperty("artworkUrl100", url("/art/100x100/" + URLEncoder.encode(file.getName(), "UTF-8")));
                results.add(song);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCount", results.size());
        answer.add("results", results);
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An image of the folder, /art/[SIZE/]NAME, whatever size is asked. */
    private void art(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        File file = new File(folder, URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8"));
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            query.put(nameAndValue[0], URLDecoder.decode(nameAndValue.length > 1 ? nameAndValue[1] : "", "UTF-8"));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
