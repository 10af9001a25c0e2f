// Stand-in for the game's server: answers the app's Api calls over HTTP from seed data kept in memory.
package com.valdarix.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's server. Each app call is a JSON POST to {@code /<method name>}; the answer is
 * {@code {code, descrp, data}} with the extra top-level keys the screens read. State (users, tokens, orders,
 * addresses, coupons, pieces, payments, matches, rank events) lives in memory, loaded from the seed file
 * (system property {@code treasure.stub.seed}, default {@code stubs/server/seed.json}). Images are served
 * from {@code /img/<name>.png} and the shop's {@code /data/upload/<name>.png} as small solid-colour squares.
 */
public class StubServer {
    public static final String SEED_PROPERTY = "treasure.stub.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    private static final long DAY = 86400000L;

    private final HttpServer http;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private JSONObject seed;
    private JSONObject config;
    private JSONArray users, terms, dolls, goods, orders, addresses, coupons, pieces, events, history, oil, notices;
    private Map<String, Integer> tokens;
    private Map<String, JSONObject> matches;
    private int seq;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        reset();
    }

    /** Starts a server on the loopback port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Stand-in game server on " + s.baseUrl() + " (seed " + seedPath() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL to put into the app's {@code treasure.server} property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static String seedPath() {
        return System.getProperty(SEED_PROPERTY, DEFAULT_SEED);
    }

    /** Reloads the seed data, dropping everything written since. */
    public synchronized void reset() {
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath())), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed data not found: " + seedPath(), e);
        }
        config = seed.getJSONObject("config");
        users = seed.getJSONArray("users");
        terms = seed.getJSONArray("terms");
        dolls = seed.getJSONArray("dolls");
        goods = seed.getJSONArray("goods");
        orders = seed.getJSONArray("orders");
        addresses = seed.getJSONArray("addresses");
        coupons = seed.getJSONArray("coupons");
        pieces = seed.getJSONArray("pieces");
        events = seed.getJSONArray("events");
        history = seed.getJSONArray("recharge_history");
        oil = seed.getJSONArray("oil_records");
        notices = seed.getJSONArray("notices");
        long now = System.currentTimeMillis();
        for (JSONArray a : new JSONArray[]{orders, coupons, events, history, oil, notices}) {
            for (JSONObject o : rows(a)) {
                o.put("time", now - (long) (o.getDoubleValue("ago") * DAY));
                if (o.containsKey("apply_ago")) o.put("apply_time", time(now - (long) (o.getDoubleValue("apply_ago") * DAY)));
                if (o.containsKey("dead_in")) o.put("dead", now + (long) (o.getDoubleValue("dead_in") * DAY));
            }
        }
        tokens = new HashMap<>();
        for (JSONObject u : rows(users)) if (u.getString("token") != null) tokens.put(u.getString("token"), u.getIntValue("id"));
        matches = new HashMap<>();
        seq = 5000;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type;
        int status = 200;
        String image = path.startsWith("/img/") ? path.substring(5) : path.startsWith("/data/upload/") ? path.substring(13) : "";
        if (image.endsWith(".png")) {
            out = png(image.substring(0, image.length() - 4));
            type = "image/png";
        } else {
            JSONObject answer;
            try (InputStream in = ex.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                JSONObject p = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
                synchronized (this) {
                    answer = dispatch(path.substring(1), p == null ? new JSONObject() : p);
                }
            } catch (Exception e) {
                answer = err(400, "请求错误: " + e.getMessage());
            }
            if (answer == null) {
                answer = err(404, "no such method: " + path);
                status = 404;
            }
            out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject dispatch(String m, JSONObject p) {
        JSONObject u = user(p.getString("token"));
        switch (m) {
            case "getLaunchScreen": return ok(null).fluentPut("info", img(config.getString("launch")));
            case "autoLogin": return u == null ? err(401, "登录已过期") : ok(userData(u));
            case "doLogin": return doLogin(p);
            case "getBanner":
            case "getRechargeBanner": return ok(banners(p.getIntValue("term")));
            case "getRankList": return ok(rankRows(1, 0, Math.max(1, p.getIntValue("limit_num"))));
            case "getDanmu": return ok(danmu());
            case "getChannelList": return ok(channels());
            case "getStoreGoods": return ok(storeGoods(p.getIntValue("term_id")));
            case "queryExpress": return express(p.getString("express_num"));
            case "rechargeList": return ok(seed.getJSONArray("recharge_items"));
            case "getTermGift": return termGift(p.getIntValue("termid"));
            case "enterTermRoom": return room(p.getIntValue("termid"));
            case "getVirtualObserver": return ok(observers());
            case "switchTrems": return switchTerm(p.getIntValue("termid"));
            default: break;
        }
        if (!KNOWN.contains("," + m + ",")) return null;
        if (u == null) return err(401, "请先登录");
        switch (m) {
            case "getUserIndex": return ok(userData(u));
            case "bindInviteCode": return bindInvite(u, p.getString("code"));
            case "getStoreTerm": return ok(seed.getJSONArray("store_terms")).fluentPut("score", u.getIntValue("score"));
            case "getOrderList": return ok(orderList(u, p.getIntValue("status")));
            case "oilExchange": return oilExchange(u, p.getString("order_ids"));
            case "confirmOrder": return confirmOrder(u, p.getString("order_ids"));
            case "getOrderDetail": return orderDetail(u, p.getIntValue("order_id"));
            case "getAddressList": return ok(mine(addresses, u));
            case "addAddress": return saveAddress(u, true, null, p);
            case "editAddress": return saveAddress(u, false, own(addresses, u, p.getIntValue("address_id")), p);
            case "deleteAddress": return deleteAddress(u, p.getIntValue("address_id"));
            case "getCouponList": return ok(couponList(u, p.getIntValue("time_type")));
            case "appPay": return appPay(u, p);
            case "deliverApply": return deliverApply(u, p);
            case "beginPay": return beginPay(u, p);
            case "getRechargeHistory": return ok(recordRows(history, u));
            case "getOilRecord": return ok(recordRows(oil, u));
            case "getPieceList": return ok(pieceList(u));
            case "combinePieces": return combine(u, p.getIntValue("doll_id"));
            case "getNoticeList": return ok(noticeList(u));
            case "getRankDetail": return rankDetail(u, p.getIntValue("rank_type"), p.getIntValue("time_type"));
            case "startDevice": return startDevice(u, p);
            case "getGameResult": return gameResult(u, p.getString("matchid"), p.getString("dollid"));
            default: return null;
        }
    }

    private static final String KNOWN = ",getUserIndex,bindInviteCode,getStoreTerm,getOrderList,oilExchange,confirmOrder,"
            + "getOrderDetail,getAddressList,addAddress,editAddress,deleteAddress,getCouponList,appPay,deliverApply,"
            + "beginPay,getRechargeHistory,getOilRecord,getPieceList,combinePieces,getNoticeList,getRankDetail,"
            + "startDevice,getGameResult,";

    // ---------------------------------------------------------------- session and profile

    private JSONObject doLogin(JSONObject p) {
        String union = p.getString("unionid"), open = p.getString("openid");
        JSONObject u = null;
        for (JSONObject x : rows(users)) {
            if ((notEmpty(union) && union.equals(x.getString("unionid"))) || (notEmpty(open) && open.equals(x.getString("openid")))) u = x;
        }
        if (u == null) {
            if (!notEmpty(open) && !notEmpty(union)) return err(400, "缺少微信授权信息");
            int id = 1;
            for (JSONObject x : rows(users)) id = Math.max(id, x.getIntValue("id") + 1);
            u = new JSONObject().fluentPut("id", id).fluentPut("unionid", union).fluentPut("openid", open)
                    .fluentPut("user_nicename", notEmpty(p.getString("nickname")) ? p.getString("nickname") : "玩家" + id)
                    .fluentPut("avatar", notEmpty(p.getString("headimgurl")) ? p.getString("headimgurl") : "avatar_default")
                    .fluentPut("sex", p.getString("sex")).fluentPut("balance", config.getIntValue("new_user_balance"))
                    .fluentPut("score", 0).fluentPut("is_new", 1).fluentPut("invite_code", "INV" + id)
                    .fluentPut("signaling_key", "sig-" + id);
            users.add(u);
        }
        // A typed invite code binds as bindInviteCode does; a refused one leaves the login as it is.
        if (notEmpty(p.getString("code"))) bindInvite(u, p.getString("code"));
        String token = "tk-" + UUID.randomUUID();
        tokens.put(token, u.getIntValue("id"));
        JSONObject data = userData(u).fluentPut("token", token);
        u.put("is_new", 0);
        return ok(data);
    }

    private JSONObject user(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find(users, "id", id);
    }

    private JSONObject userData(JSONObject u) {
        return new JSONObject().fluentPut("id", u.getString("id")).fluentPut("user_nicename", u.getString("user_nicename"))
                .fluentPut("avatar", img(u.getString("avatar"))).fluentPut("sex", str(u, "sex"))
                .fluentPut("balance", u.getIntValue("balance")).fluentPut("score", u.getIntValue("score"))
                .fluentPut("signaling_key", str(u, "signaling_key")).fluentPut("is_new", u.getIntValue("is_new"))
                .fluentPut("invite_code", u.getString("invite_code")).fluentPut("is_show", u.containsKey("inviter") ? 2 : 1)
                .fluentPut("invite_reward", config.getString("invite_reward")).fluentPut("invite_limit", config.getString("invite_limit"));
    }

    private JSONObject bindInvite(JSONObject u, String code) {
        if (u.containsKey("inviter")) return err(409, "已绑定过邀请码");
        JSONObject inviter = null;
        for (JSONObject x : rows(users)) if (code != null && code.trim().equalsIgnoreCase(x.getString("invite_code"))) inviter = x;
        if (inviter == null || inviter == u) return err(400, "邀请码无效");
        int invited = 0;
        for (JSONObject x : rows(users)) if (x.getIntValue("inviter") == inviter.getIntValue("id")) invited++;
        if (invited >= config.getIntValue("invite_limit")) return err(403, "该邀请码邀请人数已达上限");
        u.put("inviter", inviter.getIntValue("id"));
        int reward = config.getIntValue("invite_reward");
        u.put("balance", u.getIntValue("balance") + reward);
        addHistory(u, "邀请码奖励", "+" + reward);
        addEvent(inviter, "invite", 1);
        return ok(userData(u)).fluentPut("descrp", "绑定成功，获得" + reward + "挖币");
    }

    // ---------------------------------------------------------------- home, shop, rank

    private JSONArray banners(int term) {
        JSONArray a = new JSONArray();
        for (JSONObject b : rows(seed.getJSONArray("banners"))) {
            if (b.getIntValue("term") == term) a.add(new JSONObject(new HashMap<>(b)).fluentPut("pic", img(b.getString("pic")))
                    .fluentPut("jump", b.get("jump") instanceof String ? b.getString("jump").replace("{base}", baseUrl()) : b.get("jump")));
        }
        return a;
    }

    private JSONArray danmu() {
        List<JSONObject> won = new ArrayList<>();
        for (JSONObject o : rows(orders)) if (o.getIntValue("type") == 2) won.add(o);
        JSONArray a = new JSONArray();
        for (JSONObject o : newest(won).subList(0, Math.min(10, won.size()))) {
            JSONObject u = find(users, "id", o.getIntValue("uid")), d = find(dolls, "id", o.getIntValue("object_id"));
            a.add(new JSONObject().fluentPut("id", o.getIntValue("id")).fluentPut("uid", u.getIntValue("id"))
                    .fluentPut("doll_id", d.getString("id")).fluentPut("nicename", u.getString("user_nicename"))
                    .fluentPut("avatar", img(u.getString("avatar"))).fluentPut("doll_name", d.getString("name"))
                    .fluentPut("doll_img", img(d.getString("img"))));
        }
        return a;
    }

    private JSONArray channels() {
        JSONArray a = new JSONArray();
        for (JSONObject t : rows(terms)) {
            a.add(new JSONObject().fluentPut("thumb", img(t.getString("thumb"))).fluentPut("name", t.getString("name"))
                    .fluentPut("term_id", t.getString("term_id")).fluentPut("ob_num", t.getIntValue("ob_num"))
                    .fluentPut("room_id", t.getString("room_id")).fluentPut("k_status", t.getString("k_status"))
                    .fluentPut("free_num", t.getIntValue("free_num")));
        }
        return a;
    }

    private JSONArray storeGoods(int topic) {
        JSONArray a = new JSONArray();
        for (JSONObject g : rows(goods)) {
            if (g.getIntValue("term_id") == topic) a.add(new JSONObject().fluentPut("id", g.getIntValue("id"))
                    .fluentPut("name", g.getString("name")).fluentPut("price_score", g.getIntValue("price_score"))
                    .fluentPut("thumb", photo(g)));
        }
        return a;
    }

    /** The shop screens prefix photo urls with their own upload host, so the url is the file name only. */
    private JSONObject photo(JSONObject g) {
        return new JSONObject().fluentPut("photo", new JSONArray().fluentAdd(new JSONObject().fluentPut("url", g.getString("thumb") + ".png")));
    }

    /** Top entries of a board: kind 1 digs, 2 coins spent, 3 invites; since = start of the time window. */
    private JSONArray rankRows(int kind, long since, int limit) {
        String k = kind == 2 ? "spend" : kind == 3 ? "invite" : "dig";
        Map<Integer, Integer> sum = new HashMap<>();
        for (JSONObject e : rows(events)) {
            if (k.equals(e.getString("kind")) && e.getLongValue("time") >= since) sum.merge(e.getIntValue("uid"), e.getIntValue("num"), Integer::sum);
        }
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(sum.entrySet());
        list.sort((x, y) -> y.getValue() - x.getValue());
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, Integer> e : list.subList(0, Math.min(limit, list.size()))) {
            JSONObject u = find(users, "id", e.getKey());
            a.add(new JSONObject().fluentPut("uid", String.valueOf(e.getKey())).fluentPut("num", String.valueOf(e.getValue()))
                    .fluentPut("is_fake", u.getIntValue("is_fake")).fluentPut("name", u.getString("user_nicename"))
                    .fluentPut("avatar", img(u.getString("avatar"))));
        }
        return a;
    }

    private JSONObject rankDetail(JSONObject u, int rankType, int timeType) {
        if (rankType < 1 || rankType > 3 || timeType < 1 || timeType > 4) return err(400, "参数错误");
        Calendar c = Calendar.getInstance();
        String today = day(c.getTimeInMillis());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (timeType == 2) c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        if (timeType == 3) c.set(Calendar.DAY_OF_MONTH, 1);
        long since = timeType == 4 ? 0 : c.getTimeInMillis();
        JSONArray all = rankRows(rankType, since, Integer.MAX_VALUE);
        JSONArray top = new JSONArray(new ArrayList<>(all.subList(0, Math.min(10, all.size()))));
        int own = 0;
        boolean ranked = false;
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getIntValue("uid") == u.getIntValue("id")) {
                own = all.getJSONObject(i).getIntValue("num");
                ranked = i < 10;
            }
        }
        int need = ranked ? 0 : top.size() < 10 ? 1 : top.getJSONObject(9).getIntValue("num") - own + 1;
        JSONObject user = new JSONObject().fluentPut("num", String.valueOf(own)).fluentPut("name", u.getString("user_nicename"))
                .fluentPut("dis_num", String.valueOf(need)).fluentPut("is_rank", ranked ? 1 : 2).fluentPut("avatar", img(u.getString("avatar")));
        JSONObject reward = new JSONObject().fluentPut("id", rankType * 10 + timeType).fluentPut("term_type", rankType)
                .fluentPut("time_type", timeType).fluentPut("active_date", today).fluentPut("addtime", today);
        JSONArray prizes = seed.getJSONArray("rank_rewards").getJSONArray(rankType - 1);
        for (int i = 0; i < 10; i++) reward.put("no" + (i + 1), i < prizes.size() ? prizes.getString(i) : "");
        String date = timeType == 4 ? "截至 " + today : day(since) + " ~ " + today;
        return ok(top).fluentPut("date", date).fluentPut("user", user).fluentPut("reward", reward);
    }

    // ---------------------------------------------------------------- orders

    private JSONArray orderList(JSONObject u, int status) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : rows(orders)) if (o.getIntValue("uid") == u.getIntValue("id") && o.getIntValue("status") == status) mine.add(o);
        JSONArray a = new JSONArray();
        for (JSONObject o : newest(mine)) a.add(orderRow(o).fluentPut("goods_info", goodsInfo(o, false)));
        return a;
    }

    private JSONObject orderRow(JSONObject o) {
        return new JSONObject().fluentPut("id", o.getIntValue("id")).fluentPut("uid", o.getIntValue("uid"))
                .fluentPut("order_number", o.getString("order_number")).fluentPut("type", o.getIntValue("type"))
                .fluentPut("object_id", o.getIntValue("object_id")).fluentPut("log_time", time(o.getLongValue("time")))
                .fluentPut("status", o.getIntValue("status")).fluentPut("apply_time", str(o, "apply_time"))
                .fluentPut("express_price", str(o, "express_price"));
    }

    /** Type 1 = shop goods bought with oil, type 2 = dug prize (a doll). Detail pages read other keys than lists. */
    private JSONObject goodsInfo(JSONObject o, boolean detail) {
        JSONObject g = new JSONObject();
        if (o.getIntValue("type") == 1) {
            JSONObject s = find(goods, "id", o.getIntValue("object_id"));
            g.fluentPut("price_score", s.getIntValue("price_score")).fluentPut("price_src", s.getFloatValue("price_src"))
                    .fluentPut("exchange_price", 0).fluentPut("thumb", detail ? photo(s) : img(s.getString("thumb")));
            if (detail) {
                for (String k : new String[]{"freight", "count", "onselling", "sales", "buylimit", "add_time", "smeta"}) g.put(k, s.get(k));
                g.put("type", 1);
            }
            return g.fluentPut("id", s.getIntValue("id")).fluentPut("name", s.getString("name"));
        }
        JSONObject d = find(dolls, "id", o.getIntValue("object_id"));
        g.fluentPut("id", d.getIntValue("id")).fluentPut("name", d.getString("name")).fluentPut("price", d.getFloatValue("price"))
                .fluentPut("price_src", d.getFloatValue("price")).fluentPut("exchange_price", d.getIntValue("exchange_price"));
        // The detail page prefixes img with its own shop host, so it gets the path; lists get the full url.
        return detail ? g.fluentPut("img", "/img/" + d.getString("img") + ".png").fluentPut("addtime", d.getString("addtime"))
                .fluentPut("detail", d.getString("detail")).fluentPut("notice", d.getString("notice")).fluentPut("no", d.getString("no"))
                : g.fluentPut("thumb", img(d.getString("img")));
    }

    /** The caller's orders named by "a,b,c" if every one is in one of the given states, else null. */
    private List<JSONObject> ownOrders(JSONObject u, String ids, int... states) {
        List<JSONObject> list = new ArrayList<>();
        if (ids == null || ids.trim().isEmpty()) return null;
        for (String id : ids.split(",")) {
            JSONObject o;
            try {
                o = own(orders, u, Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
            boolean okState = false;
            for (int s : states) okState |= o != null && o.getIntValue("status") == s;
            if (!okState || list.contains(o)) return null;
            list.add(o);
        }
        return list;
    }

    private JSONObject oilExchange(JSONObject u, String ids) {
        List<JSONObject> list = ownOrders(u, ids, 0);
        if (list == null) return err(400, "订单不可兑换");
        int total = 0;
        for (JSONObject o : list) {
            JSONObject d = find(dolls, "id", o.getIntValue("object_id"));
            int ml = d.getIntValue("exchange_price");
            o.put("status", 5);
            total += ml;
            oil.add(new JSONObject().fluentPut("id", ++seq).fluentPut("uid", u.getIntValue("id")).fluentPut("price", "+" + ml)
                    .fluentPut("name", "兑换" + d.getString("name")).fluentPut("type", 1).fluentPut("object_id", o.getIntValue("id"))
                    .fluentPut("status", 1).fluentPut("time", System.currentTimeMillis()));
        }
        u.put("score", u.getIntValue("score") + total);
        return ok(new JSONObject().fluentPut("score", u.getIntValue("score"))).fluentPut("descrp", "兑换成功，获得" + total + "ml动力油");
    }

    private JSONObject confirmOrder(JSONObject u, String ids) {
        List<JSONObject> list = ownOrders(u, ids, 3);
        if (list == null) return err(400, "订单不可确认收货");
        for (JSONObject o : list) o.put("status", 4);
        return ok(null).fluentPut("descrp", "确认收货成功");
    }

    private JSONObject orderDetail(JSONObject u, int id) {
        JSONObject o = own(orders, u, id);
        if (o == null) return err(404, "订单不存在");
        JSONObject d = orderRow(o).fluentPut("belong_admin", 0).fluentPut("goods_info", goodsInfo(o, true));
        for (String k : new String[]{"address_name", "address_detail", "address_phone", "logistics_id", "logistics_platform"}) d.put(k, str(o, k));
        if (o.containsKey("dis_info")) d.put("dis_info", o.get("dis_info"));
        return ok(d);
    }

    private JSONObject express(String num) {
        JSONObject e = num == null ? null : seed.getJSONObject("express").getJSONObject(num);
        if (e == null) return err(404, "暂无物流信息");
        JSONArray trace = new JSONArray();
        long now = System.currentTimeMillis();
        for (JSONObject t : rows(e.getJSONArray("trace"))) {
            trace.add(new JSONObject().fluentPut("acceptAddress", t.getString("acceptAddress")).fluentPut("remark", t.getString("remark"))
                    .fluentPut("scanType", t.getString("scanType")).fluentPut("acceptTime", time(now - (long) (t.getDoubleValue("ago") * DAY))));
        }
        JSONObject log = new JSONObject().fluentPut("mailNo", num).fluentPut("traces", new JSONObject().fluentPut("trace", trace));
        return err(200, "查询成功").fluentPut("result", true).fluentPut("remark", e.getString("remark"))
                .fluentPut("traceLogs", new JSONArray().fluentAdd(log));
    }

    // ---------------------------------------------------------------- addresses, coupons, delivery, pay

    private JSONObject saveAddress(JSONObject u, boolean add, JSONObject a, JSONObject p) {
        if (!add && a == null) return err(404, "地址不存在");
        for (String k : new String[]{"name", "detail", "phone"}) {
            if (add && !notEmpty(p.getString(k))) return err(400, "请填写完整的收货信息");
        }
        if (add) {
            a = new JSONObject().fluentPut("id", ++seq).fluentPut("uid", u.getIntValue("id")).fluentPut("status", 1).fluentPut("is_default", 2);
            addresses.add(a);
        }
        for (String k : new String[]{"name", "detail", "phone"}) if (notEmpty(p.getString(k))) a.put(k, p.getString(k));
        int def = p.containsKey("is_default") ? p.getIntValue("is_default") : a.getIntValue("is_default");
        if (mine(addresses, u).size() == 1) def = 1;
        if (def == 1) for (JSONObject x : mine(addresses, u)) x.put("is_default", 2);
        a.put("is_default", def == 1 ? 1 : 2);
        return ok(new JSONObject().fluentPut("id", a.getIntValue("id"))).fluentPut("descrp", add ? "添加地址成功" : "修改地址成功");
    }

    private JSONObject deleteAddress(JSONObject u, int id) {
        JSONObject a = own(addresses, u, id);
        if (a == null) return err(404, "地址不存在");
        addresses.remove(a);
        List<JSONObject> left = mine(addresses, u);
        if (a.getIntValue("is_default") == 1 && !left.isEmpty()) left.get(0).put("is_default", 1);
        return ok(null).fluentPut("descrp", "删除地址成功");
    }

    /** time_type 1 usable, 2 used, 3 expired (unused past its dead time). */
    private JSONArray couponList(JSONObject u, int timeType) {
        long now = System.currentTimeMillis();
        JSONArray a = new JSONArray();
        for (JSONObject c : mine(coupons, u)) {
            boolean used = c.getIntValue("status") == 2, expired = !used && c.getLongValue("dead") <= now;
            if (timeType == 2 ? used : timeType == 3 ? expired : !used && !expired) {
                a.add(new JSONObject().fluentPut("id", c.getIntValue("id")).fluentPut("user_id", c.getIntValue("uid"))
                        .fluentPut("coupon_id", c.getIntValue("coupon_id")).fluentPut("name", c.getString("name"))
                        .fluentPut("type", c.getIntValue("type")).fluentPut("status", c.getIntValue("status"))
                        .fluentPut("dead_time", String.valueOf(c.getLongValue("dead") / 1000)).fluentPut("addtime", time(c.getLongValue("time")))
                        .fluentPut("dead_time_date", day(c.getLongValue("dead"))));
            }
        }
        return a;
    }

    private JSONObject appPay(JSONObject u, JSONObject p) {
        if (p.getIntValue("paytype_id") != 2) return err(400, "暂不支持该支付方式");
        if (ownOrders(u, p.getString("postage_order_id"), 0, 1) == null) return err(400, "订单不可邮寄");
        if (own(addresses, u, p.getIntValue("address_id")) == null) return err(400, "请先添加收货地址");
        return pay(u, null, p.getString("postage_order_id")).fluentPut("descrp", "邮费订单已创建");
    }

    private JSONObject beginPay(JSONObject u, JSONObject p) {
        if (p.getIntValue("paytype_id") != 2) return err(400, "暂不支持该支付方式");
        JSONObject item = find(seed.getJSONArray("recharge_items"), "id", p.getIntValue("item_id"));
        return item == null ? err(404, "充值套餐不存在") : pay(u, item, null);
    }

    /** Creates an unpaid payment and answers the signed request the app hands to the payment app. */
    private JSONObject pay(JSONObject u, JSONObject item, String orderIds) {
        // The prepay id is made up here from the clock and the running counter, where a WeChat Pay
        // prepay id comes back from WeChat's own order API. The request signed below therefore
        // starts no real charge, and nothing in this server ever marks the payment as paid or
        // credits the balance.
        String prepay = "wx" + System.currentTimeMillis() + (++seq);
        JSONObject r = new JSONObject(true).fluentPut("appid", config.getString("pay_app_id")).fluentPut("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("package", "Sign=WXPay").fluentPut("partnerid", config.getString("pay_partner_id"))
                .fluentPut("prepayid", prepay).fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : r.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        r.put("sign", md5(sb.append("key=").append(config.getString("pay_key")).toString()));
        return ok(null).fluentPut("request", r);
    }

    private JSONObject deliverApply(JSONObject u, JSONObject p) {
        JSONObject a = own(addresses, u, p.getIntValue("address"));
        if (a == null) return err(400, "请先选择收货地址");
        List<JSONObject> list = ownOrders(u, p.getString("order_ids"), 0, 1);
        if (list == null) return err(400, "订单不可邮寄");
        JSONObject coupon = null;
        if (p.getIntValue("coupon_id") > 0) {
            coupon = own(coupons, u, p.getIntValue("coupon_id"));
            if (coupon == null || coupon.getIntValue("status") != 1 || coupon.getLongValue("dead") <= System.currentTimeMillis()) {
                return err(400, "卡券不可用");
            }
            coupon.put("status", 2);
        }
        String postage = list.size() >= 2 || coupon != null ? "0.00" : config.getIntValue("postage") + ".00";
        for (JSONObject o : list) {
            o.fluentPut("status", 2).fluentPut("apply_time", time(System.currentTimeMillis())).fluentPut("express_price", postage)
                    .fluentPut("address_name", a.getString("name")).fluentPut("address_detail", a.getString("detail"))
                    .fluentPut("address_phone", a.getString("phone"));
            if (coupon != null) o.put("dis_info", new JSONArray().fluentAdd(new JSONObject()
                    .fluentPut("amount", config.getIntValue("postage")).fluentPut("name", coupon.getString("name"))));
        }
        return ok(null).fluentPut("descrp", "申请发货成功");
    }

    // ---------------------------------------------------------------- records, pieces, notices

    private JSONArray recordRows(JSONArray src, JSONObject u) {
        JSONArray a = new JSONArray();
        for (JSONObject r : newest(mine(src, u))) {
            JSONObject row = new JSONObject(new HashMap<>(r));
            row.remove("ago");
            row.remove("time");
            a.add(row.fluentPut("time", time(r.getLongValue("time"))).fluentPut("log_time", time(r.getLongValue("time"))));
        }
        return a;
    }

    /** Slots of a combinable prize: the dolls whose piece_of names it, ordered by piece_no. */
    private List<JSONObject> slots(int prize) {
        List<JSONObject> s = new ArrayList<>();
        for (JSONObject d : rows(dolls)) if (d.getIntValue("piece_of") == prize) s.add(d);
        s.sort(Comparator.comparingInt((JSONObject d) -> d.getIntValue("piece_no")));
        return s;
    }

    private JSONObject pieceRow(JSONObject u, int pieceDoll) {
        for (JSONObject x : mine(pieces, u)) if (x.getIntValue("doll_id") == pieceDoll) return x;
        JSONObject x = new JSONObject().fluentPut("id", ++seq).fluentPut("uid", u.getIntValue("id")).fluentPut("doll_id", pieceDoll).fluentPut("num", 0);
        pieces.add(x);
        return x;
    }

    private JSONArray pieceList(JSONObject u) {
        JSONArray a = new JSONArray();
        for (JSONObject prize : rows(dolls)) {
            List<JSONObject> s = slots(prize.getIntValue("id"));
            if (s.isEmpty()) continue;
            JSONArray list = new JSONArray();
            int have = 0, total = 0;
            for (JSONObject d : s) {
                JSONObject r = pieceRow(u, d.getIntValue("id"));
                total += r.getIntValue("num");
                if (r.getIntValue("num") > 0) have++;
                list.add(new JSONObject().fluentPut("id", r.getIntValue("id")).fluentPut("user_id", u.getIntValue("id"))
                        .fluentPut("doll_id", prize.getIntValue("id")).fluentPut("piece_id", d.getIntValue("id"))
                        .fluentPut("num", r.getIntValue("num")).fluentPut("no", d.getIntValue("piece_no")).fluentPut("all", s.size()));
            }
            if (total == 0) continue;
            a.add(new JSONObject().fluentPut("id", prize.getIntValue("id")).fluentPut("name", prize.getString("name"))
                    .fluentPut("img", img(prize.getString("img"))).fluentPut("remark", "集齐" + s.size() + "种碎片可合成")
                    .fluentPut("percent", have + "/" + s.size()).fluentPut("is_combine", have == s.size() ? 1 : 2).fluentPut("piece_list", list));
        }
        return a;
    }

    private JSONObject combine(JSONObject u, int prize) {
        List<JSONObject> s = slots(prize);
        if (s.isEmpty()) return err(404, "该奖品不能合成");
        for (JSONObject d : s) if (pieceRow(u, d.getIntValue("id")).getIntValue("num") < 1) return err(400, "碎片不足，无法合成");
        for (JSONObject d : s) {
            JSONObject r = pieceRow(u, d.getIntValue("id"));
            r.put("num", r.getIntValue("num") - 1);
        }
        JSONObject o = newOrder(u, prize);
        return ok(new JSONObject().fluentPut("order_id", o.getIntValue("id"))).fluentPut("descrp", "合成成功");
    }

    private JSONArray noticeList(JSONObject u) {
        int unread = 0;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : newest(rows(notices))) {
            if (n.getIntValue("uid") != 0 && n.getIntValue("uid") != u.getIntValue("id")) continue;
            list.add(n);
            if (!n.getJSONArray("read").contains(u.getIntValue("id"))) unread++;
        }
        JSONArray a = new JSONArray();
        for (JSONObject n : list) {
            a.add(new JSONObject().fluentPut("id", n.getIntValue("id")).fluentPut("uid", n.getIntValue("uid")).fluentPut("title", n.getString("title"))
                    .fluentPut("count", unread).fluentPut("make_time", time(n.getLongValue("time"))).fluentPut("send_type", n.getString("send_type"))
                    .fluentPut("read_status", n.getJSONArray("read").contains(u.getIntValue("id")) ? "1" : "2"));
        }
        return a;
    }

    // ---------------------------------------------------------------- game rooms

    private JSONObject roomData(JSONObject t) {
        JSONObject d = new JSONObject().fluentPut("term_id", t.getString("term_id")).fluentPut("room_id", t.getString("room_id"));
        for (String k : new String[]{"stream_id", "stream_vice_id", "stream_third_id", "stream_fourth_id", "stream_god_id"}) d.put(k, str(t, k));
        for (String k : new String[]{"free_num", "is_available", "play_cost", "play_cost_long"}) d.put(k, t.getIntValue(k));
        return d;
    }

    private JSONObject room(int termId) {
        JSONObject t = find(terms, "term_id", termId);
        return t == null ? err(404, "矿区不存在") : ok(roomData(t));
    }

    /** Moves to the next area (in list order) that has a free digger. */
    private JSONObject switchTerm(int termId) {
        int at = rows(terms).indexOf(find(terms, "term_id", termId));
        for (int i = 1; i <= terms.size(); i++) {
            JSONObject t = terms.getJSONObject((Math.max(at, 0) + i) % terms.size());
            if (t.getIntValue("free_num") > 0 && t.getIntValue("term_id") != termId) return ok(roomData(t));
        }
        return err(500, "暂无空闲矿区");
    }

    private JSONObject termGift(int termId) {
        JSONObject t = find(terms, "term_id", termId);
        if (t == null) return err(404, "矿区不存在");
        JSONArray a = new JSONArray();
        for (Object id : t.getJSONArray("gifts")) {
            JSONObject d = find(dolls, "id", ((Number) id).intValue());
            a.add(new JSONObject().fluentPut("id", d.getIntValue("id")).fluentPut("name", d.getString("name")).fluentPut("img", img(d.getString("img")))
                    .fluentPut("price", d.getFloatValue("price")).fluentPut("exchange_price", d.getIntValue("exchange_price"))
                    .fluentPut("addtime", d.getString("addtime")).fluentPut("status", 1).fluentPut("no", d.getString("no"))
                    .fluentPut("term_ids", String.valueOf(termId)));
        }
        return ok(a);
    }

    private JSONObject observers() {
        JSONObject o = seed.getJSONObject("observers");
        JSONArray list = new JSONArray();
        for (Object id : o.getJSONArray("uids")) {
            JSONObject u = find(users, "id", ((Number) id).intValue());
            list.add(new JSONObject().fluentPut("avatar", img(u.getString("avatar"))).fluentPut("nice_name", u.getString("user_nicename")));
        }
        return new JSONObject().fluentPut("ob_num", o.getIntValue("ob_num")).fluentPut("ob_list", list);
    }

    private JSONObject startDevice(JSONObject u, JSONObject p) {
        JSONObject t = find(terms, "term_id", p.getIntValue("termid"));
        if (t == null) return err(404, "矿区不存在");
        JSONObject dev = p.containsKey("wajiid") ? find(t.getJSONArray("devices"), "id", p.getIntValue("wajiid")) : null;
        if (dev == null && (t.getIntValue("free_num") <= 0 || t.getIntValue("is_available") == 0)) return err(500, "当前矿区挖机都在忙，请切换矿区");
        if (dev == null) dev = t.getJSONArray("devices").getJSONObject(0);
        int cost = t.getIntValue(p.getIntValue("playtype") == 2 ? "play_cost_long" : "play_cost");
        if (u.getIntValue("balance") < cost) return err(510, "挖币不足，请充值");
        u.put("balance", u.getIntValue("balance") - cost);
        addHistory(u, "挖宝消费(" + t.getString("name") + ")", "-" + cost);
        addEvent(u, "spend", cost);
        String match = "M" + System.currentTimeMillis() + (++seq);
        matches.put(match, new JSONObject().fluentPut("uid", u.getIntValue("id")).fluentPut("term_id", t.getIntValue("term_id")));
        return ok(new JSONObject().fluentPut("match_id", match).fluentPut("newest_balance", u.getIntValue("balance"))
                .fluentPut("id", dev.getIntValue("id")).fluentPut("device_id", dev.getString("device_id")).fluentPut("color", dev.getString("color")));
    }

    /** The machine reports a dug ball (a doll id); the win is recorded: a piece into the box, or a prize order. */
    private JSONObject gameResult(JSONObject u, String matchId, String dollId) {
        JSONObject m = matchId == null ? null : matches.get(matchId);
        if (m == null || m.getIntValue("uid") != u.getIntValue("id")) return err(404, "对局不存在");
        JSONObject d;
        try {
            d = find(dolls, "id", Integer.parseInt(dollId.trim()));
        } catch (RuntimeException e) {
            d = null;
        }
        if (d == null) return err(404, "奖品不存在");
        addEvent(u, "dig", 1);
        if (d.getIntValue("piece_of") > 0) {
            JSONObject r = pieceRow(u, d.getIntValue("id"));
            r.put("num", r.getIntValue("num") + 1);
            JSONObject prize = find(dolls, "id", d.getIntValue("piece_of"));
            return ok(new JSONObject().fluentPut("name", prize.getString("name")).fluentPut("piece_name", d.getString("name"))
                    .fluentPut("img", img(d.getString("img"))));
        }
        newOrder(u, d.getIntValue("id"));
        return ok(new JSONObject().fluentPut("name", d.getString("name")).fluentPut("piece_name", "").fluentPut("img", img(d.getString("img"))));
    }

    private JSONObject newOrder(JSONObject u, int dollId) {
        long now = System.currentTimeMillis();
        JSONObject o = new JSONObject().fluentPut("id", ++seq).fluentPut("uid", u.getIntValue("id")).fluentPut("type", 2)
                .fluentPut("object_id", dollId).fluentPut("status", 0).fluentPut("time", now)
                .fluentPut("order_number", "WB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + seq);
        orders.add(o);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private void addHistory(JSONObject u, String des, String num) {
        history.add(new JSONObject().fluentPut("uid", u.getIntValue("id")).fluentPut("des", des).fluentPut("num", num)
                .fluentPut("time", System.currentTimeMillis()));
    }

    private void addEvent(JSONObject u, String kind, int num) {
        events.add(new JSONObject().fluentPut("uid", u.getIntValue("id")).fluentPut("kind", kind).fluentPut("num", num)
                .fluentPut("time", System.currentTimeMillis()));
    }

    private static List<JSONObject> rows(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static List<JSONObject> newest(List<JSONObject> l) {
        l.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("time")).reversed());
        return l;
    }

    private static JSONObject find(JSONArray a, String key, int value) {
        for (JSONObject o : rows(a)) if (o.getIntValue(key) == value) return o;
        return null;
    }

    private static List<JSONObject> mine(JSONArray a, JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : rows(a)) if (o.getIntValue("uid") == u.getIntValue("id")) l.add(o);
        return l;
    }

    private static JSONObject own(JSONArray a, JSONObject u, int id) {
        JSONObject o = find(a, "id", id);
        return o != null && o.getIntValue("uid") == u.getIntValue("id") ? o : null;
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }

    private static String str(JSONObject o, String k) {
        return o.getString(k) == null ? "" : o.getString(k);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    private static JSONObject ok(Object data) {
        JSONObject o = err(200, "成功");
        if (data != null) o.put("data", data);
        return o;
    }

    private static JSONObject err(int code, String descrp) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("descrp", descrp);
    }

    private String img(String name) {
        return name == null || name.startsWith("http") ? name : baseUrl() + "/img/" + name + ".png";
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 64x64 square in one colour derived from the name, so different pictures look different. */
    private byte[] png(String name) throws IOException {
        byte[] b = images.get(name);
        if (b != null) return b;
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB(((name.hashCode() * 0x9E3779B9) >>> 16) / 65536f, 0.6f, 0.85f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }
}
