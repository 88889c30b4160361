/*
 * Lets the user check the cart in mCartInfos and submit it as one backend order per line. onCreate
 * fills the list from the cart. Submit starts one background thread that calls DBUtil.AddOrder for
 * each line in turn. Each call posts one message to myhandler on the main thread, where nDone
 * counts the successes. A failure message closes the dialog and shows the backend's text instead.
 */
package com.example.administrator.tsposappaklm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order screen for the cart in mCartInfos. Submitting stores each line at the backend, then opens
 * the orders screen.
 */
public class AddOrderActivity extends BaseActivity {
    public static List<CartInfo> mCartInfos = new ArrayList<>();
    private DBUtil dbUtil;
    /**
     * Counts the 861 replies for the current submit. It is only touched on the main thread, in the
     * click handler and in myhandler.
     */
    private int nDone;

    public Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 861:
                    // The orders screen opens once every line is stored.
                    if (++nDone == mCartInfos.size()) {
                        LoadingUtil.Dialog_close();
                        startActivity(new Intent(AddOrderActivity.this, BookActivity.class));
                        finish();
                    }
                    break;
                default:
                    LoadingUtil.Dialog_close();
                    // msg.obj here is the map that DBUtil.Request builds, carrying the backend's
                    // msg or its network-failure text.
                    Toast.makeText(AddOrderActivity.this, PublicFunction.GetMapValue((Map) msg.obj, "msg"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        dbUtil = new DBUtil();
        List<Map<String, String>> rows = new ArrayList<>();
        for (CartInfo cartInfo : mCartInfos) {
            Map<String, String> row = new HashMap<>();
            row.put("name", cartInfo.goodInfo.name);
            // A line of 2 goods at pprice 99 shows as "￥99 × 2" under the good's name.
            row.put("info", "￥" + cartInfo.goodInfo.pprice + " × " + cartInfo.nCount);
            rows.add(row);
        }
        ListView listView = findViewById(R.id.listorder);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on each tap, so a second submit counts its own replies from zero.
                nDone = 0;
                LoadingUtil.Loading_show(AddOrderActivity.this);
                new Thread() {
                    @Override
                    public void run() {
                        for (CartInfo cartInfo : mCartInfos) {
                            // AddOrder blocks until its reply arrives, so the lines are sent one
                            // after another, each posting its own message.
                            dbUtil.AddOrder(Global.UserPhone, cartInfo.goodInfo.no, cartInfo.nCount, myhandler);
                        }
                    }
                }.start();
            }
        });
    }
}
