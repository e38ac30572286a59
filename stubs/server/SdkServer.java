/*
 * Stand-in for the game SDK's server, which can't be reached from here: a small HTTP server on
 * 127.0.0.1 answering the paths the SDK names (privacy config, app id, game options, uid,
 * anti-addiction info, real name, behaviour rules) in the SDK's envelope, {"message":"success",
 * "data":...} or data.error_code/error_msg. It keeps what it is told: a real name submitted for a
 * device or account is what a later query returns, and adulthood follows the ID number's birth
 * date. start() points the SDK's hosts at it through the TNC setting.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer implements HttpHandler {
    public static final String[] HOSTS = {"gamehub.example", "sandbox.gamehub.example", "api.sdk-vendor.example"};
    private static final String PREFIX = "/game_sdk/light_game/";

    /** Whether the SDK should ask for privacy consent. */
    public volatile boolean usePrivacyPopup = true;
    /** Minutes a minor or unverified player has left today. */
    public volatile int minorMinutesLeft = 60;
    /** Whether minors may not play right now. */
    public volatile boolean minorLimitNow;
    /** The game options the SDK fetches. */
    public volatile JSONObject gameOptions = defaultOptions();
    /** The paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();

    /** Verified people by device id, and by account open id; null values mean not verified. */
    private final Map<String, Boolean> devices = new ConcurrentHashMap<String, Boolean>();
    private final Map<String, Boolean> accounts = new ConcurrentHashMap<String, Boolean>();
    /** The device last verified for each app. */
    private final Map<String, String> appDevices = new ConcurrentHashMap<String, String>();

    private HttpServer http;

    public static SdkServer start() throws IOException {
        SdkServer server = new SdkServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server);
        server.http.start();
        for (String host : HOSTS) {
            System.setProperty("adtnc.host." + host, "http://127.0.0.1:" + server.http.getAddress().getPort());
        }
        return server;
    }

    public void stop() {
        for (String host : HOSTS) {
            System.clearProperty("adtnc.host." + host);
        }
        http.stop(0);
    }

    private static JSONObject defaultOptions() {
        try {
            return new JSONObject("{\"screenRecord\":{\"status\":false,\"code\":0,\"message\":\"\"},"
                    + "\"mv\":{\"status\":false,\"code\":0,\"message\":\"\"},\"ve\":{},"
                    + "\"splashAd\":{\"group\":\"A\",\"enable\":0,\"frequency\":0,\"vAppFreeConfig\":{\"freeCount\":1}},"
                    + "\"antiAddiction\":{\"account\":{\"showRealNameWindowAuto\":true},"
                    + "\"device\":{\"showRealNameWindowAuto\":true,\"realNameWindowCanClose\":true},\"pay\":{\"enableAntiAddiction\":true}},"
                    + "\"vApp\":{},\"ageTip\":{\"content\":\"适合8岁以上\"},\"appUpgrade\":{},\"other\":{}}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        try (InputStream body = exchange.getRequestBody()) {
            params.putAll(params(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
        }
        String answer;
        try {
            answer = answer(path, params);
        } catch (JSONException e) {
            answer = null;
        }
        byte[] bytes = (answer == null ? "{\"message\":\"error\"}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String ok(Object data) throws JSONException {
        return new JSONObject().put("message", "success").put("server_timestamp", System.currentTimeMillis() / 1000)
                .put("data", data).toString();
    }

    private static String error(int code, String message) throws JSONException {
        return new JSONObject().put("message", "error")
                .put("data", new JSONObject().put("error_code", code).put("error_msg", message)).toString();
    }

    private String answer(String path, Map<String, String> params) throws JSONException {
        String appId = String.valueOf(params.get("app_id"));
        String device = params.get("device_id");
        switch (path) {
            case PREFIX + "privacy_policy":
                return ok(new JSONObject().put("use_privacy_popup", usePrivacyPopup)
                        .put("user_protocol", "https://gamehub.example/protocol/user.html")
                        .put("privacy_protocol", "https://gamehub.example/protocol/privacy.html")
                        .put("identify_protocol", "https://gamehub.example/protocol/identify.html"));
            case PREFIX + "app_id":
                String old = params.get("old");
                return ok(old == null || old.isEmpty() ? "sk-" + params.get("uuid") : old);
            case PREFIX + "game_option":
                return ok(gameOptions);
            case PREFIX + "device_user":
                return ok(new JSONObject().put("uid", 100000L + Math.abs(String.valueOf(device).hashCode() % 900000)));
            case PREFIX + "anti_addiction":
                Boolean adult = appDevices.containsKey(appId) ? devices.get(appDevices.get(appId)) : null;
                boolean isAdult = adult != null && adult;
                return ok(new JSONObject().put("remaining_time", isAdult ? 24 * 60 : minorMinutesLeft)
                        .put("is_holiday", false).put("is_in_minor_limit", !isAdult && minorLimitNow));
            case PREFIX + "real_name/device":
            case PREFIX + "real_name/account":
                return realName(path.endsWith("device"), params);
            case PREFIX + "real_name/device_info":
                Boolean known = device == null ? null : devices.get(device);
                return ok(new JSONObject().put("is_real_name_valid", known != null).put("is_adult", known != null && known));
            case "/client/tools/behavior/v/detectionRegular":
                return ok(new JSONObject());
            default:
                return null;
        }
    }

    private String realName(boolean forDevice, Map<String, String> params) throws JSONException {
        String name = params.get("name");
        String id = params.get("id_number");
        String key = forDevice ? params.get("device_id") : params.get("open_id");
        if (!forDevice && (params.get("token") == null || params.get("token").isEmpty())) {
            return error(10002, "自动登录token不合法");
        }
        if (key == null || name == null || name.trim().isEmpty() || id == null) {
            return error(4, "参数错误");
        }
        LocalDate born = birthDate(id);
        if (born == null) {
            return error(40002, "身份证号不合法");
        }
        boolean adult = !born.plusYears(18).isAfter(LocalDate.now());
        Map<String, Boolean> people = forDevice ? devices : accounts;
        boolean first = !people.containsKey(key);
        people.put(key, adult);
        if (forDevice) {
            appDevices.put(String.valueOf(params.get("app_id")), key);
        }
        return ok(new JSONObject().put("is_first", first).put("is_adult", adult));
    }

    /** The birth date of a valid ID number (18 digits with its check character, or 15 digits), else null. */
    static LocalDate birthDate(String id) {
        String upper = id.toUpperCase();
        String date;
        if (upper.matches("\\d{17}[0-9X]")) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (upper.charAt(i) - '0') * weights[i];
            }
            if ("10X98765432".charAt(sum % 11) != upper.charAt(17)) {
                return null;
            }
            date = upper.substring(6, 14);
        } else if (upper.matches("\\d{15}")) {
            date = "19" + upper.substring(6, 12);
        } else {
            return null;
        }
        try {
            LocalDate born = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
            return born.isAfter(LocalDate.now()) ? null : born;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
