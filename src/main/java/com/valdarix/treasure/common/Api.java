/*
 * Every request goes through post, which runs the HTTP exchange on a two-thread pool and hands the
 * parsed answer back through a main-looper Handler. Each public method only fixes the endpoint
 * name and whether the listener sees every code, and none of them passes its Context on. So a
 * caller builds a JSONObject, calls one method and gets exactly one of requestSuccess or
 * requestFailure later on the UI thread, unless the listener is null.
 */
package com.valdarix.treasure.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdarix.treasure.intf.OnRequestDataListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the game server: each method POSTs its params as JSON to {@code <server>/<method name>}
 * and answers on the main thread. The server base URL is the system property {@code treasure.server}.
 * Answers are {@code {code, descrp, data}}; code 200 goes to requestSuccess, any other code to
 * requestFailure(code, descrp), except for autoLogin and startDevice which branch on the code themselves.
 */
public class Api {
    /**
     * Read on every server() call, so setting it with System.setProperty takes effect for the next
     * request.
     */
    public static final String SERVER_PROPERTY = "treasure.server";
    /**
     * The loopback address, used when the property is not set.
     */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18080";

    /**
     * Two threads: at most two requests are in flight at once, and the rest wait in the pool's
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    /** Base URL of the server, without a trailing slash. */
    public static String server() {
        String s = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    public static void getLaunchScreen(Context c, JSONObject p, OnRequestDataListener l) { post("getLaunchScreen", p, l, false); }
    /**
     * With anyCode true, every parsed answer reaches requestSuccess, so the caller must check the
     * code itself.
     */
    public static void autoLogin(Context c, JSONObject p, OnRequestDataListener l) { post("autoLogin", p, l, true); }
    public static void doLogin(Context c, JSONObject p, OnRequestDataListener l) { post("doLogin", p, l, false); }
    public static void getUserIndex(Context c, JSONObject p, OnRequestDataListener l) { post("getUserIndex", p, l, false); }
    public static void bindInviteCode(Context c, JSONObject p, OnRequestDataListener l) { post("bindInviteCode", p, l, false); }
    public static void getBanner(Context c, JSONObject p, OnRequestDataListener l) { post("getBanner", p, l, false); }
    public static void getRankList(Context c, JSONObject p, OnRequestDataListener l) { post("getRankList", p, l, false); }
    public static void getDanmu(Context c, JSONObject p, OnRequestDataListener l) { post("getDanmu", p, l, false); }
    public static void getChannelList(Context c, JSONObject p, OnRequestDataListener l) { post("getChannelList", p, l, false); }
    public static void getStoreTerm(Context c, JSONObject p, OnRequestDataListener l) { post("getStoreTerm", p, l, false); }
    public static void getStoreGoods(Context c, JSONObject p, OnRequestDataListener l) { post("getStoreGoods", p, l, false); }
    public static void getOrderList(Context c, JSONObject p, OnRequestDataListener l) { post("getOrderList", p, l, false); }
    public static void oilExchange(Context c, JSONObject p, OnRequestDataListener l) { post("oilExchange", p, l, false); }
    public static void confirmOrder(Context c, JSONObject p, OnRequestDataListener l) { post("confirmOrder", p, l, false); }
    public static void getOrderDetail(Context c, JSONObject p, OnRequestDataListener l) { post("getOrderDetail", p, l, false); }
    public static void queryExpress(Context c, JSONObject p, OnRequestDataListener l) { post("queryExpress", p, l, false); }
    public static void getAddressList(Context c, JSONObject p, OnRequestDataListener l) { post("getAddressList", p, l, false); }
    public static void addAddress(Context c, JSONObject p, OnRequestDataListener l) { post("addAddress", p, l, false); }
    public static void editAddress(Context c, JSONObject p, OnRequestDataListener l) { post("editAddress", p, l, false); }
    public static void deleteAddress(Context c, JSONObject p, OnRequestDataListener l) { post("deleteAddress", p, l, false); }
    public static void getCouponList(Context c, JSONObject p, OnRequestDataListener l) { post("getCouponList", p, l, false); }
    public static void appPay(Context c, JSONObject p, OnRequestDataListener l) { post("appPay", p, l, false); }
    public static void deliverApply(Context c, JSONObject p, OnRequestDataListener l) { post("deliverApply", p, l, false); }
    public static void rechargeList(Context c, JSONObject p, OnRequestDataListener l) { post("rechargeList", p, l, false); }
    public static void getRechargeBanner(Context c, JSONObject p, OnRequestDataListener l) { post("getRechargeBanner", p, l, false); }
    public static void beginPay(Context c, JSONObject p, OnRequestDataListener l) { post("beginPay", p, l, false); }
    public static void getRechargeHistory(Context c, JSONObject p, OnRequestDataListener l) { post("getRechargeHistory", p, l, false); }
    public static void getOilRecord(Context c, JSONObject p, OnRequestDataListener l) { post("getOilRecord", p, l, false); }
    public static void getPieceList(Context c, JSONObject p, OnRequestDataListener l) { post("getPieceList", p, l, false); }
    public static void combinePieces(Context c, JSONObject p, OnRequestDataListener l) { post("combinePieces", p, l, false); }
    public static void getNoticeList(Context c, JSONObject p, OnRequestDataListener l) { post("getNoticeList", p, l, false); }
    public static void getRankDetail(Context c, JSONObject p, OnRequestDataListener l) { post("getRankDetail", p, l, false); }
    public static void getTermGift(Context c, JSONObject p, OnRequestDataListener l) { post("getTermGift", p, l, false); }
    public static void enterTermRoom(Context c, JSONObject p, OnRequestDataListener l) { post("enterTermRoom", p, l, false); }
    public static void getVirtualObserver(Context c, JSONObject p, OnRequestDataListener l) { post("getVirtualObserver", p, l, false); }
    public static void switchTrems(Context c, JSONObject p, OnRequestDataListener l) { post("switchTrems", p, l, false); }
    /**
     * Like autoLogin, the listener gets every parsed answer whatever its code.
     */
    public static void startDevice(Context c, JSONObject p, OnRequestDataListener l) { post("startDevice", p, l, true); }
    public static void getGameResult(Context c, JSONObject p, OnRequestDataListener l) { post("getGameResult", p, l, false); }

    /**
     * POSTs params to {@code <server>/<method>} on a worker thread; calls the listener back on the main thread.
     * @param anyCode true: every parsed answer goes to requestSuccess; false: only code 200 does
     */
    private static void post(final String method, final JSONObject params, final OnRequestDataListener listener,
                             final boolean anyCode) {
        // A null params object is sent as an empty JSON object.
        final String body = params == null ? "{}" : params.toJSONString();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                String error = null;
                HttpURLConnection conn = null;
                try {
                    // For getBanner this gives server() + "/getBanner".
                    conn = (HttpURLConnection) new URL(server() + "/" + method).openConnection();
                    // Waits up to 10 s to connect and 15 s to read; a timeout throws, is caught
                    // below and ends in requestFailure(-1, message).
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    int status = conn.getResponseCode();
                    // For status 400 and above the error stream is read, so a JSON error body from
                    // the server still gets parsed; a null stream leaves the buffer empty.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        try (InputStream is = in) {
                            byte[] b = new byte[4096];
                            // Copies the body in 4 KB chunks until read signals the end of the
                            // stream.
                            for (int n; (n = is.read(b)) > 0; ) buf.write(b, 0, n);
                        }
                    }
                    // The body is decoded as UTF-8; text that is not JSON throws and is caught
                    // below.
                    answer = JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
                    // A parse that yields no object fails with text like "HTTP 204: empty answer".
                    if (answer == null) error = "HTTP " + status + ": empty answer";
                } catch (Exception e) {
                    // Some exceptions carry no message, so their class name from toString is used
                    // instead.
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                } finally {
                    // Runs on every path, so the connection is closed after success, an HTTP error
                    // or an exception.
                    if (conn != null) conn.disconnect();
                }
                final JSONObject obj = answer;
                final String err = error;
                // Each answer gets its own main-looper Handler, so listeners always run on the UI
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (obj == null) {
                            // -1 marks a transport or parse failure, apart from any code the
                            // server sends.
                            listener.requestFailure(-1, err);
                            return;
                        }
                        // A missing code reads as 0, which goes to requestFailure unless anyCode
                        // is set.
                        int code = obj.getIntValue("code");
                        if (anyCode || code == 200) listener.requestSuccess(code, obj);
                        else listener.requestFailure(code, obj.getString("descrp"));
                    }
                });
            }
        });
    }
}
