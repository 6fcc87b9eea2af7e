/*
 * Stand-in for the Last.fm web service (ws.audioscrobbler.com), which runs and tests must not
 * reach: a small HTTP server on 127.0.0.1 answering album.getinfo and artist.getinfo from a
 * folder of info files, and serving the images that folder holds.
 *
 * The folder holds artist/<artist>.xml (an <artist> element), album/<artist> - <album>.xml (an
 * <album> element) and images/<file>. "{root}" in an info file stands for the server's address,
 * so image URLs can point back at it. An unknown artist or album gets Last.fm's error 6.
 */
package com.dratetia.nexplayplus.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class LastfmStandIn {

    /** The preference / system property the app reads its Last.fm API root from */
    public static final String ROOT_SETTING = "lastfm_api_root";

    private final File mFolder;

    private HttpServer mServer;

    private String mBase;

    public LastfmStandIn(final File folder) {
        mFolder = folder;
    }

    /**
     * Starts the server on a free port of 127.0.0.1.
     *
     * @return The API root to give the app, e.g. "http://127.0.0.1:41234/2.0/"
     */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mServer.createContext("/2.0/", new ApiHandler());
        mServer.createContext("/images/", new ImageHandler());
        mServer.start();
        return mBase + "/2.0/";
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    private final class ApiHandler implements HttpHandler {
        @Override
        public void handle(final HttpExchange exchange) throws IOException {
            final Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            final String method = String.valueOf(query.get("method")).toLowerCase();
            File info = null;
            if (method.equals("artist.getinfo")) {
                info = new File(new File(mFolder, "artist"), query.get("artist") + ".xml");
            } else if (method.equals("album.getinfo")) {
                info = new File(new File(mFolder, "album"),
                        query.get("artist") + " - " + query.get("album") + ".xml");
            }
            final String body;
            if (info == null) {
                body = "<lfm status=\"failed\"><error code=\"3\">Invalid Method</error></lfm>";
            } else if (!info.isFile()) {
                body = "<lfm status=\"failed\"><error code=\"6\">Not found</error></lfm>";
            } else {
                body = "<lfm status=\"ok\">"
                        + new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8)
                                .replace("{root}", mBase) + "</lfm>";
            }
            send(exchange, 200, "text/xml; charset=utf-8",
                    ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body)
                            .getBytes(StandardCharsets.UTF_8));
        }
    }

    private final class ImageHandler implements HttpHandler {
        @Override
        public void handle(final HttpExchange exchange) throws IOException {
            final String name = new File(exchange.getRequestURI().getPath()).getName();
            final File image = new File(new File(mFolder, "images"), name);
            if (image.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    private static void send(final HttpExchange exchange, final int code, final String type,
            final byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(final String rawQuery)
            throws UnsupportedEncodingException {
        final Map<String, String> map = new HashMap<String, String>();
        if (rawQuery == null) {
            return map;
        }
        for (final String pair : rawQuery.split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
