/*
 * Fetches a URL with a blocking GET and returns the whole body as UTF-8 text, with connect and
 * read timeouts of 5000 ms each. The address is passed through MyString.api before the URL is
 * built. Any exception or non-200 status yields an empty string, and the finally block closes the
 * stream and disconnects on every path.
 */
package com.jallatix.creditpayment.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET, to be called off the main thread.
 */
public class HttpUtils {
    /**
     * Used as milliseconds by both the read and the connect timeout.
     */
    private static final int TIMEOUT_IN_MILLIONS = 5000;

    private HttpUtils() {
    }

    /** The answer's body as text; "" when the request fails or the server answers no 200. */
    public static String doGet(String urlStr) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(com.jallatix.utils.MyString.api(urlStr));
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream, so the whole body
            // is gathered before it is decoded.
            while ((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            return baos.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
            if (conn != null) conn.disconnect();
        }
    }
}
