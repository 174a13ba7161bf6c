/*
 * Minimal blocking HTTP client: GET appends the form-encoded params to the URL, POST writes them
 * as the body, and both return the reply text decoded as UTF-8.
 */
package com.torlavio.sdk.utils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class MARHttpUtils
{
    public static String httpGet(String url, Map<String, String> params)
    {
        return request(url + "?" + encode(params), null);
    }

    public static String httpPost(String url, Map<String, String> params)
    {
        return request(url, encode(params));
    }

    /**
     * Only values are URL-encoded, and a null value becomes the text null; for example
     * {appId=10001} gives appId=10001, with pair order set by the map.
     */
    private static String encode(Map<String, String> params)
    {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet())
            builder.append(builder.length() > 0 ? "&" : "").append(entry.getKey()).append("=")
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), UTF_8));
        return builder.toString();
    }

    private static String request(String url, String body)
    {
        try
        {
            URLConnection conn = new URL(url).openConnection();
            if (body != null)
            {
                conn.setDoOutput(true);
                conn.getOutputStream().write(body.getBytes(UTF_8));
            }
            return new String(conn.getInputStream().readAllBytes(), UTF_8);
        } catch (IOException e)
        {
            // Any connection or read failure returns an empty string, which the callers' JSON
            // parsing then rejects.
            return "";
        }
    }
}
