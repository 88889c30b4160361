package com.example.administrator.tsposappaklm;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {
    private static AddOrderActivity submit(String goodId, int count) {
        GoodInfo goodInfo = new GoodInfo();
        goodInfo.no = goodId;
        goodInfo.name = "电签POS机";
        goodInfo.pprice = "99";
        CartInfo cartInfo = new CartInfo();
        cartInfo.goodInfo = goodInfo;
        cartInfo.nCount = count;
        AddOrderActivity.mCartInfos = new ArrayList<>();
        AddOrderActivity.mCartInfos.add(cartInfo);
        AddOrderActivity order = Robolectric.buildActivity(AddOrderActivity.class).setup().get();
        order.findViewById(R.id.submit).performClick();
        return order;
    }

    private static ListView orders() throws InterruptedException {
        ListView list = Robolectric.buildActivity(BookActivity.class).setup().get().findViewById(R.id.listbook);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void submittedOrderShowsUnderMyOrdersOnly() throws Exception {
        Global.UserPhone = "13800000001";
        AddOrderActivity order = submit("2", 2);
        ListView cart = order.findViewById(R.id.listorder);
        TextView line = cart.getAdapter().getView(0, null, cart).findViewById(android.R.id.text2);
        assertEquals("￥99 × 2", line.getText().toString());
        assertEquals(BookActivity.class.getName(), waitForStarted());

        ListView list = orders();
        assertEquals(1, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("电签POS机", row.getText().toString());
        assertTrue(list.getAdapter().getView(0, null, list).<TextView>findViewById(android.R.id.text2).getText().toString().startsWith("数量：2"));

        Global.UserPhone = "13800000002";
        assertEquals(0, orders().getAdapter().getCount());
    }

    @Test
    public void refusedLineToastsAndOpensNothing() throws Exception {
        Global.UserPhone = "13800000001";
        submit("999", 1);
        waitUntil(() -> "没有该商品".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void agreementPageLoadsFromTheBackend() throws Exception {
        WebViewActivity.nType = 4;
        WebView web = Robolectric.buildActivity(WebViewActivity.class).setup().get().findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Global.ServerUrl + "/paper.html", url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            assertEquals(200, conn.getResponseCode());
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("服务协议和隐私政策"));
        }
    }
}
