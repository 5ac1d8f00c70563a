/*
 * Blocking HTTP GET helpers on HttpURLConnection, for worker threads. Every request goes through
 * open, which first passes the url through resolve, so setting the fp.server system property sends
 * all traffic to another base while keeping path and query. get buffers the whole body of a 2xx
 * answer in memory and always disconnects, and getString decodes that body as UTF-8. download
 * streams to disk through a temp file. get and getString print failures and return null, while
 * download throws them.
 */
package com.dalneno.common.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.ResponseBody;

/** Synchronous HTTP on HttpURLConnection; call it from worker threads only. */
public class HttpUtil {

    /** System property naming the replacement server's base URL; unset on a device. */
    private static final String SERVER_PROPERTY = "fp.server";

    /** The url sent to the fp.server base (path and query kept) when the property is set; else unchanged. */
    public static String resolve(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        try {
            return base + new URL(url).getFile();
        } catch (IOException e) {
            e.printStackTrace();
            return url;
        }
    }

    /** The body of a 2xx answer, or null. */
    public static ResponseBody get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            int code = conn.getResponseCode();
            // Unfollowed 3xx redirects and all error codes give null without reading the body.
            if (code < 200 || code >= 300) {
                return null;
            }
            // A 204 carries no body to read, so an empty array stands in; the null media type
            // leaves the body untyped.
            return ResponseBody.create(null, code == 204 ? new byte[0] : readAll(conn.getInputStream()));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // conn is null only when open threw before a connection existed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The body text of a 2xx answer, or null on failure or an empty (204) answer. */
    public static String getString(String url) {
        ResponseBody body = get(url);
        if (body == null) {
            return null;
        }
        try {
            String text = new String(readAll(body.byteStream()), "UTF-8");
            // An empty body, from a 204 or a 2xx with no content, turns into null, the same result
            // as a failure.
            return text.isEmpty() ? null : text;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes a temp file and renames it, so no partial file is left at filePath. */
    public static void download(String url, String filePath) throws IOException {
        HttpURLConnection conn = open(url);
        File target = new File(filePath);
        // The temp file sits next to the target, so the rename stays on one file system.
        File temp = new File(filePath + ".tmp");
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            File parent = target.getParentFile();
            if (parent != null) {
                // The mkdirs result is ignored; a directory that could not be made shows up as
                // FileOutputStream's FileNotFoundException.
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                copy(in, out);
            } finally {
                // Closing out before the rename makes sure all bytes reach the temp file.
                out.close();
                in.close();
            }
            // renameTo may not overwrite an existing file, so the old target is removed first;
            // between the delete and the rename nothing exists at filePath.
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp);
            }
        } finally {
            // After a successful rename the temp name no longer exists, so this removes something
            // only when a step failed part way.
            temp.delete();
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
        // 15 s to connect and 30 s between reads; either timeout throws SocketTimeoutException, an
        // IOException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    /**
     * Closes the stream itself, so callers give it ownership of in.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks; read returns -1 only at end of stream.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
