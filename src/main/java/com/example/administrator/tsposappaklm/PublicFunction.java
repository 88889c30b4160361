/*
 * Helpers shared by the screens: null-safe reads from the string maps that DBUtil returns, a
 * two-decimal form of such a value, the status bar height, and a blocking picture download. The
 * download must be called off the main thread.
 */
package com.example.administrator.tsposappaklm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class PublicFunction {
    //取值，没有时为空串
    public static String GetMapValue(Map<String, String> map, String key) {
        // A null map and a missing key both give an empty string, so callers can show or
        // concatenate the result directly.
        String value = map == null ? null : map.get(key);
        return value == null ? "" : value;
    }

    //取值并保留两位小数，不是数字时原样返回
    public static String GetMapValue000(Map<String, String> map, String key) {
        String value = GetMapValue(map, key);
        try {
            // E.g. "12.345" gives "12.35" (half up), " 7 " gives "7.00", and "" or "abc" throws
            // NumberFormatException, so the value is returned as it was.
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension (resourceId 0).
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    //加载网络图片，失败时为 null
    public static Bitmap GetUrlBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for data that is not a picture. Timeouts and
                // connection errors go to the catch and also give null.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
