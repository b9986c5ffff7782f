package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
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
 */
public class TrackerServer extends PlainHttpServer {

    private final Map<String, String> mAccounts;
    private final Set<String> mSessions = ConcurrentHashMap.newKeySet();
    private final Map<String, double[]> mPositions = new ConcurrentHashMap<>();

    /** A tracker that knows these accounts (email to password). */
    public TrackerServer(int port, Map<String, String> accounts) throws IOException {
        super(port);
        mAccounts = accounts;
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

    @Override
    protected Answer answer(String path, Map<String, String> form, Map<String, String> headers) {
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
        return new Answer(status, cookieHeader, answer);
    }
}
