/*
 * Each public method maps one backend path to a pair of message codes and passes its form fields
 * as name/value pairs to Request. Request POSTs them through Post and turns the JSON reply into
 * string maps with ToMap. It then sends exactly one message: okWhat with a map or a list, or
 * failWhat with a code/msg map. Callers must run these methods off the main thread, and the
 * handler delivers the result on its own looper.
 */
package com.example.administrator.tsposappaklm;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Calls to the backend at Global.ServerUrl. Each call runs synchronously in the caller's thread and
 * ends in one message to the handler: the record (or the list of records) when code is "0",
 * otherwise a map with code and msg.
 */
public class DBUtil {
    //登录：549 成功
    public void findMemUserByNameAndPwd(String name, String pwd, Handler handler) {
        // Failure is reported as 550.
        Request(handler, 549, 550, false, "/findMemUserByNameAndPwd", "phone", name, "pwd", pwd);
    }

    //商品列表：857 成功
    public void GetGoods(Handler handler) {
        Request(handler, 857, 858, true, "/GetGoods");
    }

    //一条返现记录：4243 成功，4244 失败
    public void GetReturnInfo(String agent, String tenantId, String actType, Handler handler) {
        Request(handler, 4243, 4244, false, "/GetReturnInfo", "agent", agent, "tenantId", tenantId, "actType", actType);
    }

    //代理商的返现记录：4245 成功，4246 失败
    public void GetReturnList(String agent, Handler handler) {
        Request(handler, 4245, 4246, true, "/GetReturnList", "agent", agent);
    }

    //下单一件商品：861 成功，862 失败
    public void AddOrder(String user, String goodId, int count, Handler handler) {
        Request(handler, 861, 862, false, "/AddOrder", "user", user, "goodId", goodId, "count", String.valueOf(count));
    }

    //用户的订单：863 成功，864 失败
    public void GetOrders(String user, Handler handler) {
        Request(handler, 863, 864, true, "/GetOrders", "user", user);
    }

    /**
     * what starts as failWhat, so a reply whose code is not "0" and any exception both end as
     * failWhat. Only a code of "0" switches it to okWhat.
     */
    private void Request(Handler handler, int okWhat, int failWhat, boolean isList, String path, String... fields) {
        int what = failWhat;
        Object obj;
        try {
            JSONObject json = Post(path, fields);
            Map<String, String> map = ToMap(json);
            obj = map;
            // ToMap stores every value as text, so a numeric code 0 also compares equal to "0".
            if ("0".equals(map.get("code"))) {
                if (isList) {
                    List<Map<String, String>> list = new ArrayList<>();
                    // For list calls, each object in the data array becomes one map. If data is
                    // missing or is not an array of objects, the exception falls to the catch
                    // below and the caller gets failWhat.
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        list.add(ToMap(data.getJSONObject(i)));
                    }
                    obj = list;
                }
                what = okWhat;
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<>();
            map.put("code", "-1");
            map.put("msg", "网络连接失败");
            obj = map;
        }
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    private JSONObject Post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields are read in pairs, e.g. "goodId","2","count","3" becomes goodId=2&count=3. A
        // trailing name with no value is dropped.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // ServerUrl is read on each call, so changing Global.ServerUrl redirects later requests.
        HttpURLConnection conn = (HttpURLConnection) new URL(Global.ServerUrl + path).openConnection();
        // Connecting waits at most 5 s and each read at most 10 s; running past either throws and
        // ends in the failure message.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            // Reads until read returns -1 at end of stream, collecting the whole body before
            // parsing.
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
        }
        // The body must be a single JSON object; an array or plain text throws.
        return new JSONObject(text.toString("UTF-8"));
    }

    private Map<String, String> ToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers, booleans and nested objects into their text form.
            map.put(key, json.optString(key));
        }
        return map;
    }
}
