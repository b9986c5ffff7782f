package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement of the driver tracking server (a separate server, not the app's backend), which
 * can't be had here. It listens on 127.0.0.1 and keeps in memory each device's last position,
 * which the drivers' devices report as GET /?id=DEVICE&lat=..&lon=.. . The app logs in with
 * POST api/login (form email and password, against the accounts it is given; success sets a
 * session cookie) and asks with POST api/position/getpos (form uniqueId, with the cookie):
 * {"success":true,"data":{"latitude","longitude"}}, or a 404 while the device has reported none.
 * It speaks plain HTTP/1.1 over a socket, one request a connection, since the app reads the
 * session from a header named exactly "Set-Cookie", which com.sun.net.httpserver would rename.
 */
public class TrackerServer {

    private final ServerSocket mServer;
    private final Map<String, String> mAccounts;
    private final Set<String> mSessions = ConcurrentHashMap.newKeySet();
    private final Map<String, double[]> mPositions = new ConcurrentHashMap<>();

    /** A tracker that knows these accounts (email to password). */
    public TrackerServer(int port, Map<String, String> accounts) throws IOException {
        mAccounts = accounts;
        mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** The accounts of seed.json's "tracker_accounts". */
    public static Map<String, String> seededAccounts() {
        Map<String, String> accounts = new LinkedHashMap<>();
        for (JsonElement account : JsonParser.parseReader(new InputStreamReader(
                TrackerServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("tracker_accounts")) {
            accounts.put(account.getAsJsonObject().get("email").getAsString(), account.getAsJsonObject().get("password").getAsString());
        }
        return accounts;
    }

    public void start() {
        Thread thread = new Thread(() -> {
            while (!mServer.isClosed()) {
                try (Socket socket = mServer.accept()) {
                    handle(socket);
                } catch (IOException e) {
                    // The server was stopped, or the caller went away.
                }
            }
        }, "tracker");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        try {
            mServer.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The URL that the app's carmozo.trackerUrl property takes, ending with a slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getLocalPort() + "/";
    }

    private void handle(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String[] target = in.readLine().split(" ")[1].split("\\?", 2);
        String path = target[0];
        Map<String, String> headers = new HashMap<>();
        for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
            headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
        }
        char[] body = new char[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
        for (int n = 0; n < body.length; ) {
            n += in.read(body, n, body.length - n);
        }
        Map<String, String> form = form(target.length > 1 ? target[1] : null);
        form.putAll(form(new String(body)));
        String cookieHeader = "";
        JsonObject answer = new JsonObject();
        int status = 200;
        if (path.equals("/api/login")) {
            String password = mAccounts.get(form.get("email"));
            if (password != null && password.equals(form.get("password"))) {
                String session = UUID.randomUUID().toString();
                mSessions.add(session);
                cookieHeader = "Set-Cookie: JSESSIONID=" + session + "; Path=/\r\n";
                JsonObject user = new JsonObject();
                user.addProperty("email", form.get("email"));
                answer.add("data", user);
            } else {
                status = 401;
            }
        } else if (path.equals("/api/position/getpos")) {
            String cookie = headers.get("cookie");
            double[] position = mPositions.get(String.valueOf(form.get("uniqueId")));
            if (cookie == null || !mSessions.contains(cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1"))) {
                status = 401;
            } else if (position == null) {
                status = 404;
            } else {
                JsonObject location = new JsonObject();
                location.addProperty("latitude", position[0]);
                location.addProperty("longitude", position[1]);
                answer.add("data", location);
            }
        } else if (path.equals("/") && form.containsKey("id")) {
            mPositions.put(form.get("id"), new double[]{Double.parseDouble(form.get("lat")), Double.parseDouble(form.get("lon"))});
        } else {
            status = 404;
        }
        answer.addProperty("success", status == 200);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n" + cookieHeader
                + "Content-Type: application/json\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return form;
    }
}
