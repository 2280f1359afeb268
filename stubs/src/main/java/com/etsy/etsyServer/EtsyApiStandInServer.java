// Stand-in for Etsy's API server (v2 with its OAuth 1.0a sign-in), which cannot be reached here. It
// answers on loopback from a data file of users, shops, receipts and countries; signatures are not
// checked, tokens are.
package com.etsy.etsyServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EtsyApiStandInServer {
    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final Pattern RECEIPTS = Pattern.compile("/shops/([^/]+)/receipts(?:/(\\d+)/tracking)?");
    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, String> requestTokens = new HashMap<String, String>(); // token -> verifier once allowed
    private final Map<String, JsonObject> signedInUsers = new HashMap<String, JsonObject>(); // request token -> user
    private final Map<String, JsonObject> accessTokens = new HashMap<String, JsonObject>(); // access token -> user

    public EtsyApiStandInServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/", this::handle);
        server.start();
    }

    /** Arguments: port, data file. */
    public static void main(String[] args) throws IOException {
        EtsyApiStandInServer server = new EtsyApiStandInServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Etsy stand-in server on http://127.0.0.1:" + server.getPort() + "/v2");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The data as the requests have changed it. */
    public synchronized JsonObject getData() {
        return data;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/v2".length());
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher oauth = OAUTH_PARAM.matcher(authorization != null ? authorization : "");
        while (oauth.find())
            params.put(oauth.group(1), decode(oauth.group(2)));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v2";
        String[] answer;
        try {
            answer = answer(exchange.getRequestMethod(), path, params, base);
        } catch (RuntimeException e) {
            answer = new String[]{"500", "text/plain", "Server error: " + e};
        }
        byte[] body = answer[2].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer[1] + "; charset=utf-8");
        exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Status, content type and body. */
    private String[] answer(String method, String path, Map<String, String> params, String base) {
        String token = params.getOrDefault("oauth_token", "");
        if (path.equals("/oauth/request_token")) {
            String requestToken = newToken();
            requestTokens.put(requestToken, null);
            return text("200", "login_url=" + encode(base + "/oauth/signin?oauth_token=" + requestToken)
                    + "&oauth_token=" + requestToken + "&oauth_token_secret=" + newToken() + "&oauth_callback_confirmed=true");
        }
        if (path.equals("/oauth/signin"))
            return signIn(method, token, params.get("login"));
        if (path.equals("/oauth/access_token")) {
            String verifier = requestTokens.get(token);
            if (verifier == null || !verifier.equals(params.get("oauth_verifier")))
                return text("401", "oauth_problem=verifier_invalid");
            requestTokens.remove(token);
            String accessToken = newToken();
            accessTokens.put(accessToken, signedInUsers.remove(token));
            return text("200", "oauth_token=" + accessToken + "&oauth_token_secret=" + newToken());
        }
        JsonObject user = accessTokens.get(token);
        if (user == null)
            return text("403", "oauth_problem=token_rejected");
        if (path.equals("/users/__SELF__/shops"))
            return results(user.getAsJsonArray("Shops"), params.get("includes"), 0, Integer.MAX_VALUE);
        if (path.startsWith("/countries/")) {
            JsonArray found = new JsonArray();
            for (JsonElement country : data.getAsJsonArray("countries"))
                if (country.getAsJsonObject().get("country_id").getAsString().equals(path.substring("/countries/".length())))
                    found.add(country);
            return found.isEmpty() ? text("404", "Country not found") : results(found, null, 0, 1);
        }
        Matcher receipts = RECEIPTS.matcher(path);
        // Only `shop_name` is matched here, so a numeric shop id in the path gives 404. Etsy's v2
        // API accepts either a shop id or a shop name at this point.
        JsonObject shop = receipts.matches() ? find(user.getAsJsonArray("Shops"), "shop_name", receipts.group(1)) : null;
        if (shop == null)
            return text("404", "Not found: " + method + " " + path);
        // Offset and limit are used as given, with no upper bound on limit. Etsy's v2 API defaults
        // limit to 25 and allows at most 100.
        if (receipts.group(2) == null)
            return results(filterReceipts(shop.getAsJsonArray("Receipts"), params), params.get("includes"),
                    Integer.parseInt(params.getOrDefault("offset", "0")), Integer.parseInt(params.getOrDefault("limit", "25")));
        JsonObject receipt = find(shop.getAsJsonArray("Receipts"), "receipt_id", receipts.group(2));
        if (receipt == null || !method.equals("POST"))
            return text("404", "Receipt " + receipts.group(2) + " not found in shop " + receipts.group(1));
        JsonObject shipment = new JsonObject();
        shipment.addProperty("carrier_name", params.get("carrier_name"));
        shipment.addProperty("tracking_code", params.get("tracking_code"));
        if (!receipt.has("shipments"))
            receipt.add("shipments", new JsonArray());
        receipt.getAsJsonArray("shipments").add(shipment);
        receipt.addProperty("was_shipped", true);
        JsonArray one = new JsonArray();
        one.add(receipt);
        return results(one, "", 0, 1);
    }

    /** A login form with "Allow Access"; an allowed known login gets the verifier page, whose URL ends in "#". */
    private String[] signIn(String method, String token, String login) {
        if (!requestTokens.containsKey(token))
            return page("400", "<p>Unknown or used request token.</p>");
        String form = "<form method=\"post\" action=\"/v2/oauth/signin#\"><input type=\"hidden\" name=\"oauth_token\" value=\""
                + token + "\">Login: <input name=\"login\"> <button id=\"allow\" type=\"submit\">Allow Access</button></form>";
        if (method.equals("GET"))
            return page("200", "<p>An application asks for access to your Etsy account.</p>" + form);
        JsonObject user = find(data.getAsJsonArray("users"), "login_name", login);
        if (user == null)
            return page("401", "<p class=\"error\">Unknown login name.</p>" + form);
        String verifier = newToken().substring(0, 8);
        requestTokens.put(token, verifier);
        signedInUsers.put(token, user);
        return page("200", "<p>Enter this code to finish signing in:</p>\n<div class=\"oauth-verifier\">" + verifier + "</div>\n");
    }

    private static JsonArray filterReceipts(JsonArray receipts, Map<String, String> params) {
        JsonArray found = new JsonArray();
        double minCreated = Double.parseDouble(params.getOrDefault("min_created", "0"));
        for (JsonElement element : receipts) {
            JsonObject receipt = element.getAsJsonObject();
            if (receipt.get("creation_tsz").getAsDouble() >= minCreated
                    && matchesFlag(receipt, "was_paid", params.get("was_paid"))
                    && matchesFlag(receipt, "was_shipped", params.get("was_shipped")))
                found.add(receipt);
        }
        return found;
    }

    private static boolean matchesFlag(JsonObject receipt, String flag, String wanted) {
        return wanted == null || receipt.get(flag).getAsBoolean() == (wanted.equals("1") || wanted.equals("true"));
    }

    /** At most limit results from offset on, and the count of all; associations (capitalised keys) only where includes names them. */
    private static String[] results(JsonArray all, String includes, int offset, int limit) {
        JsonArray shown = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            JsonObject result = all.get(i).getAsJsonObject().deepCopy();
            for (String key : result.keySet().toArray(new String[0]))
                if (Character.isUpperCase(key.charAt(0)) && (includes == null || !includes.contains(key)))
                    result.remove(key);
            shown.add(result);
        }
        // The answer carries only `count` and `results`. Etsy's v2 API also sends `params`, `type`
        // and `pagination` with each answer.
        JsonObject answer = new JsonObject();
        answer.addProperty("count", all.size());
        answer.add("results", shown);
        return new String[]{"200", "application/json", answer.toString()};
    }

    private static JsonObject find(JsonArray objects, String key, String value) {
        for (JsonElement element : objects)
            if (element.getAsJsonObject().get(key).getAsString().equals(value))
                return element.getAsJsonObject();
        return null;
    }

    private static String[] text(String status, String body) {
        return new String[]{status, "text/plain", body};
    }

    private static String[] page(String status, String body) {
        return new String[]{status, "text/html", "<html><head><title>Etsy sign-in</title></head><body>\n" + body + "\n</body></html>"};
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            params.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
