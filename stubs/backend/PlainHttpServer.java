package backend;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small HTTP/1.1 server on 127.0.0.1 for the replacements of outside services: one request a
 * connection, its query and form parameters decoded, a JSON answer. It reads the request line as it
 * comes (com.sun.net.httpserver refuses a "|" in it, as the Distance Matrix API's takes) and writes
 * header names as given (com.sun.net.httpserver would rename "Set-Cookie").
 */
public abstract class PlainHttpServer {

    /** An answer: its status, header lines ("Name: value\r\n" each) and JSON body. */
    protected static class Answer {
        final int status;
        final String headers;
        final JsonObject body;

        Answer(int status, String headers, JsonObject body) {
            this.status = status;
            this.headers = headers;
            this.body = body;
        }
    }

    private final ServerSocket mServer;

    protected PlainHttpServer(int port) throws IOException {
        mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** The answer to a request for the path with these parameters and (lower-cased) headers. */
    protected abstract Answer answer(String path, Map<String, String> params, Map<String, String> headers);

    public void start() {
        Thread thread = new Thread(() -> {
            while (!mServer.isClosed()) {
                try (Socket socket = mServer.accept()) {
                    handle(socket);
                } catch (IOException | RuntimeException e) {
                    // The server was stopped, or the caller went away or asked something malformed.
                }
            }
        }, getClass().getSimpleName());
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

    /** The server's URL, ending with a slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getLocalPort() + "/";
    }

    private void handle(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String[] target = in.readLine().split(" ")[1].split("\\?", 2);
        Map<String, String> headers = new HashMap<>();
        for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
            headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
        }
        char[] body = new char[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
        for (int n = 0; n < body.length; ) {
            n += in.read(body, n, body.length - n);
        }
        Map<String, String> params = params(target.length > 1 ? target[1] : "");
        params.putAll(params(new String(body)));
        Answer answer;
        try {
            answer = answer(target[0].replaceAll("^/+", "/"), params, headers);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("status", "INVALID_REQUEST");
            error.addProperty("error_message", String.valueOf(e.getMessage()));
            answer = new Answer(400, "", error);
        }
        byte[] bytes = answer.body.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + answer.status + (answer.status == 200 ? " OK" : " Error") + "\r\n" + answer.headers
                + "Content-Type: application/json\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    /** The parameters of a query string or form body, decoded. */
    static Map<String, String> params(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                params.put(decode(parts[0]), decode(parts[1]));
            }
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
