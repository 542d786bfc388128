/*
 * Sends JSON requests over HttpURLConnection and keeps a small cookie cache in the private
 * SharedPreferences file NLBpsCaches. request reads the cached appId, frontType, uuid and deviceId
 * through loadCaches and appends them to an outgoing Cookie header. For POST it then writes the
 * body built by toJson. It reads the reply and stores each Set-Cookie name and value back through
 * saveCaches. Both cache calls use the Activity held by the shared BpsTracker, so that Activity
 * must be set before request runs. parseCookieMap is a separate parser for a key:value',key:value
 * string.
 */
package com.quavevex.bps.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.bps.tracking.BpsTracker;

/**
 * 网络通讯，Cookie 保存，等工具功能体类
 */
public class NLBpsUtil {

    /**
     * Shared tracker whose Activity gives request the context for its cache reads and writes.
     */
    public static BpsTracker helper = BpsTracker.getInstance();

    public static final String CACHE_PREFS_NAME = "NLBpsCaches";

    /**
     * 根据key列表，从安卓SharedPreferences NLBpsCaches文件中读取非空数据保存到Map中。
     *
     * @return Map 如果没有数据，则返回空的Map
     */
    public static Map<String, String> loadCaches(Activity activity, List<String> keyArr) {
        //从NLBpsCaches文件中读取缓存数据
        SharedPreferences sharedPreferences = activity.getSharedPreferences(CACHE_PREFS_NAME, Activity.MODE_PRIVATE);

        // Keys with no stored value and keys stored as an empty string are both left out, so
        // callers see only non-empty entries; an empty key list yields an empty map.
        Map<String, String> map = new HashMap<>(16);
        for (String key : keyArr) {
            final String value = sharedPreferences.getString(key, "");
            if (!"".equals(value)) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * 把Map 数据保存到安卓SharedPreferences NLBpsCaches文件中
     *
     * @param map 需要缓存的数据
     */
    public static void saveCaches(Activity activity, Map<String, String> map) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(CACHE_PREFS_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor sharePerEditor = sharedPreferences.edit();

        Set<String> kySet = map.keySet();
        for (String key : kySet) {
            // Each entry overwrites any value already stored under the same key, and by the
            // SharedPreferences contract a null value removes the key instead; apply() then saves
            // in the background.
            sharePerEditor.putString(key, map.get(key));
        }
        //提交
        sharePerEditor.apply();
    }

    /**
     * 调用HTTP 请求方法，以指定的URL地址，传送指定方法（GET/POST）的HTTP数据。
     * 并返回 返回的数据体结果。
     *
     * @param path       请求的 URL地址
     * @param method     HTTP的数据传送方式， GET / POST
     * @param headers    在HTTP HEAD中，传递到 服务端的数据
     * @param parameters 以json形式写入请求体的参数（仅POST）
     * @return String 返回服务端返回的结果数据
     * @throws Exception 出现任何错误，出错抛出
     */
    public static String request(String path, String method, Map<String, String> headers,
                                 Map<String, Object> parameters) throws Exception {

        // With no headers a single empty Cookie header is used, so the cached values are still
        // sent; for example a cached appId of a1 gives the header value ;appId=a1.
        if (headers == null) {
            headers = new HashMap<String, String>() {{
                put("Cookie", "");
            }};
        }

        if (parameters == null) {
            parameters = new HashMap<>();
        }
        // URL, 方法, URL请求设置值

        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty("Content-Type", "application/json");

        //读取缓存，获取最新的数据
        Map<String, String> coosiess = NLBpsUtil.loadCaches(helper.getActivity(), new ArrayList<String>() {{
            add("appId");
            add("frontType");
            add("uuid");
            add("deviceId");
        }});

        //给HTTP 链接，添加请求头部；Cookie 头部追加缓存的数据
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            StringBuilder value = new StringBuilder(entry.getValue());
            // Only a header named exactly Cookie, matched case-sensitively, receives the cached
            // values; if the caller's map has no such key, no cached value is sent.
            if ("Cookie".equals(key)) {
                for (Map.Entry<String, String> coo : coosiess.entrySet()) {
                    String ckKey = coo.getKey();
                    String ckVal = coo.getValue();
                    if (ckVal != null && !"".equals(ckVal)) {
                        value.append(String.format(";%s=%s", ckKey, ckVal));
                    }
                }
            }
            conn.setRequestProperty(key, value.toString());
        }

        // method must be non-null and exactly POST or GET; anything else throws before connect, so
        // nothing is sent.
        if (method.equals("POST")) {  //post
            conn.setRequestMethod("POST");
        } else if (method.equals("GET")) {
            conn.setRequestMethod("GET");    //请求方法
        } else {
            throw new Exception("unsupported request method");
        }
        // Only a POST carries a body: output on a GET would turn it into a POST.
        conn.setDoOutput(method.equals("POST"));
        conn.setDoInput(true);
        conn.connect();

        // The body is written only after connect; an empty parameter map is sent as {}.
        if (conn.getDoOutput()) {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            bw.write(toJson(parameters));
            bw.close();
        }

        InputStream inputStream;

        //状态码 >= 400 ，则说明当前访问出错，进入错误流读取
        if (conn.getResponseCode() >= 400) {
            // Status codes of 400 and above are read from the error stream, so the error body is
            // returned as the result instead of getInputStream throwing.
            inputStream = conn.getErrorStream();
        } else {
            inputStream = conn.getInputStream();
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));

        //将字符串读取到buffer 中
        StringBuilder buffer = new StringBuilder();
        String temp;
        // readLine drops line breaks, so a multi-line body is returned joined into one line.
        while ((temp = reader.readLine()) != null) {
            buffer.append(temp);
        }

        //返回的数据体
        String jsonString = buffer.toString();

        //解析cookie，更新到SharedPreferences 缓存
        Map<String, List<String>> hds = conn.getHeaderFields();
        // Cookies collected here are saved under their own names; a cookie such as uuid overwrites
        // the cached value that later requests send, while names outside the four keys read above
        // are stored but never read back by request.
        Map<String, String> mp = new HashMap<>();

        //解析头部确定cookie数据
        for (String key : hds.keySet()) {

            // Only the first name=value pair of each Set-Cookie is kept and its attributes are
            // dropped; "uuid=abc; Path=/" stores uuid as abc, "uuid=" stores it empty, and a pair
            // without "=" is skipped.
            if ("Set-Cookie".equals(key)) {
                List<String> val = hds.get(key);
                for (String va : val) {
                    String[] vas = va.split(";");
                    if (vas.length > 0) {
                        String[] k_v = vas[0].split("=", 2);
                        if (k_v.length > 1) {
                            mp.put(k_v[0], k_v[1]);
                        }
                    }
                }
            }
        }
        //更新缓存数据
        NLBpsUtil.saveCaches(helper.activity, mp);

        //关闭连接
        conn.disconnect();
        return jsonString;
    }

    /**
     * 根据提供的Map参数，转换出 Json 字符串，
     * 用于把要传给服务端的参数对象，转换成json
     * 字符串对象发给服务端。
     * 只处理 Map、List、String、Float/Double、Integer 类型的值，其余类型的值被忽略。
     *
     * @param params Map数据，要参数值，
     * @return 返回Json字符串
     */
    public static String toJson(Map<String, Object> params) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        // An empty map skips both the loop and the comma removal, giving {}.
        if (params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String K : keys) {
                Object val = params.get(K);
                if (val instanceof Map) {  //包含单个Map的json {"key":{"k1":"v1", "k2":"v2"}}
                    buffer.append(String.format("\"%s\":\"%s\",", K, toJson((Map<String, Object>) val)));
                } else if (val instanceof List) {
                    buffer.append("[]");     //内部空数组
                } else if (val instanceof String) {
                    buffer.append(String.format("\"%s\":\"%s\",", K, (String) val));
                } else if (val instanceof Float || val instanceof Double) {
                    // Float and Double go through %f, which prints six decimals, so a value of 1.5
                    // under key k is written as "k":1.500000.
                    buffer.append(String.format("\"%s\":%f,", K, (Number) val));
                } else if (val instanceof Integer) {
                    buffer.append(String.format("\"%s\":%d,", K, (Number) val));
                }
            }

            //最后的","去掉
            buffer.deleteCharAt(buffer.length() - 1);
        }
        buffer.append("}");
        return buffer.toString();
    }


    /**
     * 按照Cookie格式，解析Cookie，就成 Map
     * cookie的格式 key:value',key:value
     *
     * @return Map 解析出的键值对，cookie 为 null 或空时返回 null
     */
    public static Map<String, String> parseCookieMap(String cookie) {
        if (cookie == null || "".equals(cookie)) {
            return null;
        }

        //找到key和值
        String[] koV = cookie.split("',");
        // Pieces are split on the two-character separator ' followed by a comma; for example
        // a:1',b:2 gives two pieces and the map {a=1, b=2}.
        int mapSize = koV.length;
        Map<String, String> map = new HashMap<>(mapSize);

        for (String kv : koV) {
            // Only the text between the first and second colon is kept as the value, so t:1:2 maps
            // t to 1. A piece with no colon makes k_v[1] throw ArrayIndexOutOfBoundsException. A
            // repeated key keeps its last value.
            String[] k_v = kv.split(":");
            map.put(k_v[0], k_v[1]);
        }

        return map;
    }


}
