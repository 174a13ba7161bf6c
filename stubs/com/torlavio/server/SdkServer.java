package com.torlavio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the SDK's servers: plain, in memory, on 127.0.0.1.
 */
public class SdkServer {
    public final Set<String> free = new HashSet<>();
    public int status = 200;
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> users = new HashMap<>();
    private final Map<String, String> archives = new HashMap<>();
    private HttpServer server;

    public static SdkServer start(String url) throws IOException {
        SdkServer sdkServer = new SdkServer();
        sdkServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
        sdkServer.server.createContext("/", sdkServer::handle);
        sdkServer.server.start();
        return sdkServer;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String form = exchange.getRequestURI().getRawQuery();
        if (form == null)
            form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&"))
            params.put(pair.split("=")[0], URLDecoder.decode(pair.split("=", 2)[1], UTF_8));
        paths.add(path);
        String app = params.get("appId") + "/";
        String archive = app + params.get("mobileUserId") + "/" + params.get("serialNumber");
        Map<String, Object> data = new TreeMap<>();
        if (path.equals("/user/login"))
            data.put("userID", users.computeIfAbsent(app + params.get("deviceId"), key -> users.size() + 1));
        if (path.equals("/ad/control"))
            data.put("freeFlag", free.contains(params.get("userId")));
        if (path.equals("/action/report"))
            events.add(params);
        if (path.endsWith("/updateGameArchive"))
            archives.put(archive, params.get("gameArchive"));
        if (path.endsWith("/getGameArchive") && archives.containsKey(archive))
            data.putAll(Map.of("serialNumber", Integer.valueOf(params.get("serialNumber")), "gameArchive", archives.get(archive)));
        byte[] body = new JSONObject(Map.of("status", status, "data", data)).toString().getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
