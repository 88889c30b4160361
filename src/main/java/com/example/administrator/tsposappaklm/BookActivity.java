/*
 * Shows the logged-in user's orders. onCreate asks DBUtil.GetOrders on a background thread, and
 * the reply list comes back to myhandler on the main thread, which fills the list.
 */
package com.example.administrator.tsposappaklm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * My orders: the logged-in user's orders from the backend.
 */
public class BookActivity extends BaseActivity {
    private DBUtil dbUtil;
    private ListView listView;

    public Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 863:
                    // On 863, obj is the list of record maps that DBUtil parsed from the reply's
                    // data array.
                    List<Map<String, String>> list = (List<Map<String, String>>) msg.obj;
                    for (Map<String, String> map : list) {
                        // Adds a second-line text to each record, e.g. count "2" and time "12:00"
                        // become "数量：2  12:00". Missing keys give empty strings.
                        map.put("info", "数量：" + PublicFunction.GetMapValue(map, "count") + "  " + PublicFunction.GetMapValue(map, "time"));
                    }
                    listView.setAdapter(new SimpleAdapter(BookActivity.this, list, android.R.layout.simple_list_item_2,
                            new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
                    LoadingUtil.Dialog_close();
                    break;
                default:
                    // A failed or unreachable reply (864) only closes the dialog, so the list
                    // stays empty.
                    LoadingUtil.Dialog_close();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        dbUtil = new DBUtil();
        listView = findViewById(R.id.listbook);
        LoadingUtil.Loading_show(BookActivity.this);
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread because DBUtil does blocking network I/O.
                dbUtil.GetOrders(Global.UserPhone, myhandler);
            }
        }.start();
    }
}
