package com.dratetia.nexplayplus.lastfm;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The small HTTP client of the Last.fm web service: one GET of the API root with the method and
 * its parameters, answered by an {@code <lfm status="ok">} document. The API root and key are
 * settings, read from the system properties {@link #ROOT_PROPERTY} / {@link #KEY_PROPERTY} or the
 * preferences of the same names; with no root set no lookup is made.
 */
final class Caller {

    private static final String TAG = "Caller";

    /** The API root, e.g. "http://127.0.0.1:8081/2.0/" */
    static final String ROOT_PROPERTY = "lastfm_api_root";

    static final String KEY_PROPERTY = "lastfm_api_key";

    private static final int TIMEOUT_MILLIS = 10000;

    private Caller() {
    }

    private static String setting(final Context context, final String key) {
        final String value = System.getProperty(key);
        if (value != null && value.length() > 0) {
            return value;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /**
     * @param method The method, e.g. "artist.getInfo"
     * @param params Its parameters
     * @return The answer's first element (the artist, the album, ...), or null when no root is
     *         set, the request fails or Last.fm answers with an error
     */
    static DomElement call(final Context context, final String method,
            final Map<String, String> params) {
        final String root = setting(context, ROOT_PROPERTY);
        if (root == null || root.length() == 0) {
            return null;
        }
        final String key = setting(context, KEY_PROPERTY);
        final StringBuilder url = new StringBuilder(root).append("?method=").append(method)
                .append("&api_key=").append(encode(key == null ? "" : key));
        for (final Map.Entry<String, String> param : params.entrySet()) {
            url.append('&').append(param.getKey()).append('=').append(encode(param.getValue()));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)new URL(url.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            final InputStream in = connection.getInputStream();
            try {
                final Document document = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder().parse(in);
                final Element lfm = document.getDocumentElement();
                if (!"ok".equals(lfm.getAttribute("status"))) {
                    return null;
                }
                for (Node child = lfm.getFirstChild(); child != null; child = child
                        .getNextSibling()) {
                    if (child instanceof Element) {
                        return new DomElement((Element)child);
                    }
                }
                return null;
            } finally {
                in.close();
            }
        } catch (final IOException e) {
            Log.w(TAG, method + ": " + e);
        } catch (final Exception e) {
            Log.w(TAG, method + ": unreadable answer: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    private static String encode(final String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
