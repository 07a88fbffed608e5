package flyystub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * A stand-in for the rewards server that the SDK's FlyyAPIInterface calls, used by the tests and the
 * example; not the real server. In-process on 127.0.0.1 and a free port: new FlyyServerStandIn(), start(),
 * url() (for FlyyAPIClient.serverUrl), stop(). It serves exactly the paths of FlyyAPIInterface, per user
 * (the "ext-uid" header; none = user ""), from a store its caller fills; no answer is fixed here. A missing
 * entry answers {"success":false,"message":...}, an unknown path HTTP 404.
 *
 * Keys of user(extUid), JSON named as the SDK's Gson models read it, ids as string keys:
 *   "app_info"      FlyyAppInfoData {user_name, theme_color, wallet:{balances:[..]}, ...}    GET app/info
 *   "offers"        [{name, offer:{id, ...}, tags:[..]}]: GET offers?tags=a,b answers those with any of the
 *                   tags (none given = all) as {success, offers:[{name, offer}]}; no match = success:false
 *   "offer_details", "challenges"   {id: FlyyOffers}: GET offers/{id}, challenges/{id} answer {success, offer};
 *                   POST offers/{id}/accept-tnc sets tnc_accepted there (and in "checkin")
 *   "checkin"       FlyyOffers {id, streak, checked_in, milestones:[{id, value (day), max_price, has_reward}]}:
 *                   GET checkin; POST checkin/{id} adds 1 to streak (1 again after the last milestone day),
 *                   sets checked_in (refused while set; the caller clears it for a new day), answers the offer
 *   "referral"      {offer id: FlyyReferralDetails {referral_code, referral_link, ...}}  GET offers/{id}/referral
 *   "referrals"     {offer id: [{name, status, date}]}  GET offers/{id}/referrals (offer 0: all of them)
 *   "spin_wheels"   {id: {wheel_url, open_with}}                                       GET spin-wheels/{id}
 *   "stamps"        UserStampsResponse {id, name, stamps:[{id, logo, count}], user_offers, ...}: GET stamps;
 *                   GET stamps/count adds stamps_with_count {stamp id: count}
 *   "scratch_cards" [FlyyUserOffer {ref, title, reward_text, reward_type, scratched}]: GET scratch-cards
 *                   (pending=true: unscratched only); POST scratch-cards/{ref}/scratch marks it (or that ref in
 *                   stamps.user_offers) scratched, answers {success, user_offer}
 *   "raffles"       [{id, title, ld_date, is_live}]                          GET raffles/history?page= (history_data)
 *   "raffle_leaderboards"  {raffle id: FlyyRaffleLeaderBoardData {leaderboard:[..], user_data, ...}}
 *                                                                                  GET raffles/{id}/leaderboard
 *   "leaderboards"  [{id, title, ..., user_score_data:{rank, score, prize}}]  GET leaderboards/history?page= (data)
 *   "leaderboard_details"  {game id: {banner_url, user_data:{rank, user_name, score, prize}, leaderboard:[..]}}:
 *                   GET leaderboards/history/{id}?page= answers {success, data} with that page of leaderboard
 *                   (unknown game: HTTP 404)
 * Stored answers (app_info, referral, spin_wheels, stamps, raffle_leaderboards) get success:true unless they
 * carry their own success/message. Lists come in pages of PAGE_SIZE; a page without rows is success:false.
 * Fill the store before the SDK calls, or inside synchronized (standIn).
 */
public class FlyyServerStandIn {

    public static final int PAGE_SIZE = 10;

    /** Bodies of user/set, user/login, events, track, notifications/status and user/device-token (form fields),
     * each with "user". */
    public final List<JsonObject> usersSet = list(), logins = list(), events = list(), sessions = list(),
            notificationStatuses = list(), deviceTokens = list();
    /** {user, offer_id} of accepted terms. */
    public final List<JsonObject> acceptedTerms = list();
    /** Scratched card refs; every request as "METHOD path?query". */
    public final List<String> scratched = list(), requests = list();
    /** partner-token, ext-uid and app-package of the last request. */
    public volatile Map<String, String> lastHeaders = Collections.emptyMap();

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, Object> refusals = new LinkedHashMap<>();

    public FlyyServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The store of one user, created on demand (keys above). */
    public synchronized JsonObject user(String extUid) {
        String key = extUid == null ? "" : extUid;
        if (!users.containsKey(key))
            users.put(key, new JsonObject());
        return users.get(key);
    }

    /** Paths starting with pathPrefix (e.g. "user/set", "offers/7") answer this HTTP error status. */
    public synchronized void refuse(String pathPrefix, int httpStatus) {
        refusals.put(pathPrefix, httpStatus);
    }

    /** Paths starting with pathPrefix answer {"success":false,"message":message}. */
    public synchronized void refuse(String pathPrefix, String message) {
        refusals.put(pathPrefix, message);
    }

    /** Ends a refusal. */
    public synchronized void allow(String pathPrefix) {
        refusals.remove(pathPrefix);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String query = ex.getRequestURI().getRawQuery();
        String body = read(ex.getRequestBody());
        Map<String, String> headers = new HashMap<>();
        for (String name : Arrays.asList("partner-token", "ext-uid", "app-package"))
            headers.put(name, ex.getRequestHeaders().getFirst(name));
        lastHeaders = headers;
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        String uid = headers.get("ext-uid") == null ? "" : headers.get("ext-uid");
        int status = 200;
        JsonObject out;
        synchronized (this) {
            Object refusal = null;
            for (Map.Entry<String, Object> r : refusals.entrySet())
                if (path.startsWith(r.getKey()))
                    refusal = r.getValue();
            if (refusal instanceof Integer) {
                status = (Integer) refusal;
                out = fail("Refused");
            } else if (refusal != null) {
                out = fail((String) refusal);
            } else {
                try {
                    out = answer(ex.getRequestMethod(), path.split("/"), form(query), body, uid);
                } catch (RuntimeException e) { // a store entry of the wrong shape
                    status = 500;
                    out = fail(e.toString());
                }
                if (out == null) {
                    status = 404;
                    out = fail("Not found: " + path);
                }
            }
        }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject answer(String method, String[] p, Map<String, String> q, String body, String uid) throws IOException {
        boolean get = "GET".equals(method), post = "POST".equals(method);
        JsonObject u = user(uid);
        List<JsonObject> log = !post ? null : at(p, "user/set") ? usersSet : at(p, "user/login") ? logins
                : at(p, "events") ? events : at(p, "track") ? sessions : at(p, "notifications/status") ? notificationStatuses
                : at(p, "user/device-token") ? deviceTokens : null;
        if (log != null) {
            boolean isForm = log == notificationStatuses || log == deviceTokens;
            JsonObject b = isForm ? gson.toJsonTree(form(body)).getAsJsonObject() : obj(gson.fromJson(body, JsonElement.class));
            b = b == null ? new JsonObject() : b;
            b.addProperty("user", uid);
            log.add(b);
            if (log == usersSet)
                user(str(b, "ext_uid"));
            return ok("Recorded");
        }
        if (get && at(p, "app/info"))
            return found(u.get("app_info"), "No app info");
        if (get && at(p, "offers"))
            return offers(u, q.get("tags"));
        if (get && at(p, "offers/*"))
            return offer(byId(u, "offer_details", p[1]), "No such offer");
        if (get && at(p, "challenges/*"))
            return offer(byId(u, "challenges", p[1]), "No such challenge");
        if (post && at(p, "offers/*/accept-tnc"))
            return acceptTnc(u, p[1], uid);
        if (get && at(p, "offers/*/referral"))
            return found(byId(u, "referral", p[1]), "No referral details");
        if (get && at(p, "offers/*/referrals")) {
            JsonElement list = byId(u, "referrals", p[1]);
            if ("0".equals(p[1]) && u.get("referrals") != null) { // offer 0: all of the user's referrals
                JsonArray all = new JsonArray();
                for (Map.Entry<String, JsonElement> offer : u.getAsJsonObject("referrals").entrySet())
                    all.addAll(offer.getValue().getAsJsonArray());
                list = all;
            }
            return list != null && list.isJsonArray() ? with("referrals", list) : fail("No referrals");
        }
        if (get && at(p, "spin-wheels/*"))
            return found(byId(u, "spin_wheels", p[1]), "No such spin wheel");
        if (get && at(p, "checkin"))
            return offer(u.get("checkin"), "No check-in offer");
        if (post && at(p, "checkin/*"))
            return checkin(u, p[1]);
        if (get && at(p, "stamps"))
            return found(u.get("stamps"), "No campaign");
        if (get && at(p, "stamps/count"))
            return stampsCount(u, q.get("campaign_id"));
        if (get && at(p, "scratch-cards")) {
            JsonArray cards = new JsonArray();
            for (JsonElement c : array(u.get("scratch_cards")))
                if (!"true".equals(q.get("pending")) || !bool(c.getAsJsonObject(), "scratched"))
                    cards.add(c.deepCopy());
            return with("user_offers", cards);
        }
        if (post && at(p, "scratch-cards/*/scratch"))
            return scratch(u, p[1]);
        if (get && at(p, "raffles/history"))
            return page(array(u.get("raffles")), q.get("page"), "history_data", "No raffles");
        if (get && at(p, "raffles/*/leaderboard"))
            return found(byId(u, "raffle_leaderboards", p[1]), "No leaderboard for this raffle");
        if (get && at(p, "leaderboards/history"))
            return page(array(u.get("leaderboards")), q.get("page"), "data", "No leaderboards");
        if (get && at(p, "leaderboards/history/*"))
            return leaderboardDetails(byId(u, "leaderboard_details", p[2]), q.get("page"));
        return null;
    }

    private JsonObject offers(JsonObject u, String tags) {
        List<String> wanted = new ArrayList<>(Arrays.asList((tags == null ? "" : tags).trim().split("\\s*,\\s*")));
        wanted.removeAll(Collections.singleton(""));
        JsonArray out = new JsonArray();
        for (JsonElement e : array(u.get("offers"))) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            boolean match = wanted.isEmpty();
            for (JsonElement t : array(o.remove("tags")))
                match |= wanted.contains(t.getAsString());
            if (match)
                out.add(o);
        }
        return out.size() == 0 ? fail("No offers") : with("offers", out);
    }

    private JsonObject acceptTnc(JsonObject u, String offerId, String uid) {
        for (String key : Arrays.asList("offer_details", "challenges")) {
            JsonElement o = byId(u, key, offerId);
            if (o != null && o.isJsonObject())
                o.getAsJsonObject().addProperty("tnc_accepted", true);
        }
        JsonObject checkin = obj(u.get("checkin"));
        if (checkin != null && offerId.equals(str(checkin, "id")))
            checkin.addProperty("tnc_accepted", true);
        JsonObject a = new JsonObject();
        a.addProperty("user", uid);
        a.addProperty("offer_id", Integer.parseInt(offerId));
        acceptedTerms.add(a);
        return ok("Terms accepted");
    }

    private JsonObject checkin(JsonObject u, String offerId) {
        JsonObject o = obj(u.get("checkin"));
        if (o == null || !offerId.equals(str(o, "id")))
            return fail("No such check-in offer");
        if (bool(o, "checked_in"))
            return fail("Already checked in");
        int lastDay = 0;
        for (JsonElement m : array(o.get("milestones")))
            lastDay = Math.max(lastDay, num(m.getAsJsonObject(), "value"));
        int streak = num(o, "streak") + 1;
        o.addProperty("streak", lastDay > 0 && streak > lastDay ? 1 : streak);
        o.addProperty("checked_in", true);
        return with(ok("Checked in"), "offer", o.deepCopy());
    }

    private JsonObject stampsCount(JsonObject u, String campaignId) {
        JsonObject c = obj(u.get("stamps"));
        if (c == null || (campaignId != null && !campaignId.equals(str(c, "id"))))
            return fail("No campaign");
        JsonObject counts = new JsonObject();
        for (JsonElement s : array(c.get("stamps")))
            counts.addProperty(str(s.getAsJsonObject(), "id"), num(s.getAsJsonObject(), "count"));
        return with(found(c, null), "stamps_with_count", counts);
    }

    private JsonObject scratch(JsonObject u, String ref) {
        JsonArray cards = new JsonArray();
        cards.addAll(array(u.get("scratch_cards")));
        JsonObject stamps = obj(u.get("stamps"));
        if (stamps != null)
            cards.addAll(array(stamps.get("user_offers")));
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject();
            if (!ref.equals(str(card, "ref")))
                continue;
            if (bool(card, "scratched"))
                return fail("Already scratched");
            card.addProperty("scratched", true);
            scratched.add(ref);
            return with(ok("Scratched"), "user_offer", card.deepCopy());
        }
        return fail("No such scratch card");
    }

    private JsonObject leaderboardDetails(JsonElement stored, String page) {
        JsonObject d = obj(stored);
        if (d == null)
            return null;
        JsonObject rows = page(array(d.get("leaderboard")), page, "leaderboard", "No more ranks");
        JsonElement list = rows.has("leaderboard") ? rows.remove("leaderboard") : new JsonArray();
        return with(rows, "data", with(d.deepCopy(), "leaderboard", list));
    }

    private JsonObject page(JsonArray all, String page, String field, String none) {
        int from = (Math.max(1, page == null ? 1 : Integer.parseInt(page)) - 1) * PAGE_SIZE;
        JsonArray rows = new JsonArray();
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++)
            rows.add(all.get(i).deepCopy());
        return rows.size() == 0 ? fail(none) : with(field, rows);
    }

    // JSON helpers

    private static JsonObject found(JsonElement stored, String missing) {
        JsonObject o = obj(stored);
        if (o == null)
            return fail(missing);
        o = o.deepCopy();
        if (!o.has("success"))
            o.addProperty("success", true);
        return o;
    }

    private static JsonObject offer(JsonElement stored, String missing) {
        return obj(stored) == null ? fail(missing) : with("offer", stored.deepCopy());
    }

    private static JsonObject with(String field, JsonElement value) {
        return with(ok(null), field, value);
    }

    private static JsonObject with(JsonObject o, String field, JsonElement value) {
        o.add(field, value);
        return o;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (message != null)
            o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private static JsonElement byId(JsonObject u, String key, String id) {
        JsonObject map = obj(u.get(key));
        return map == null ? null : map.get(id);
    }

    private static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? 0 : Integer.parseInt(s.trim());
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    private static boolean at(String[] p, String template) {
        String[] t = template.split("/");
        if (t.length != p.length)
            return false;
        for (int i = 0; i < t.length; i++)
            if (!t[i].equals("*") && !t[i].equals(p[i]))
                return false;
        return true;
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static String read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static <T> List<T> list() {
        return Collections.synchronizedList(new ArrayList<T>());
    }
}
