/*
 * Home screen. One tap target opens the shop. The list shows the agent's return records, which
 * DBUtil.GetReturnList fetches on a background thread for Global.Agent and myhandler places into
 * mRecords on the main thread. Tapping a record hands its tenant id and act type to
 * IncomeInfoActivity through that class's static fields before starting it.
 */
package com.example.administrator.tsposappaklm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home screen: the entry to the shop and the agent's return records. A record opens its detail.
 */
public class MainActivity extends BaseActivity {
    private DBUtil dbUtil;
    private ListView listView;
    /**
     * Starts empty and is replaced by each reply list. It is the same list the adapter shows, so a
     * tapped position indexes the right record.
     */
    private List<Map<String, String>> mRecords = new ArrayList<>();

    public Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4245:
                    mRecords = (List<Map<String, String>>) msg.obj;
                    listView.setAdapter(new SimpleAdapter(MainActivity.this, mRecords, android.R.layout.simple_list_item_2,
                            new String[]{"tenantName", "date"}, new int[]{android.R.id.text1, android.R.id.text2}));
                    LoadingUtil.Dialog_close();
                    break;
                default:
                    // A failed reply (4246) only closes the dialog, leaving whatever list was
                    // shown before.
                    LoadingUtil.Dialog_close();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dbUtil = new DBUtil();
        findViewById(R.id.tvhard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HardActivity is the shop screen.
                startActivity(new Intent(MainActivity.this, HardActivity.class));
            }
        });
        listView = findViewById(R.id.listincome);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The static fields must be set before startActivity, because IncomeInfoActivity
                // is created later and reads whatever they hold then.
                IncomeInfoActivity.nType = 1;
                IncomeInfoActivity.sTenantId = PublicFunction.GetMapValue(mRecords.get(position), "tenantId");
                IncomeInfoActivity.sActType = PublicFunction.GetMapValue(mRecords.get(position), "actType");
                startActivity(new Intent(MainActivity.this, IncomeInfoActivity.class));
            }
        });
        LoadingUtil.Loading_show(MainActivity.this);
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread because the DBUtil call blocks on the network.
                dbUtil.GetReturnList(Global.Agent, myhandler);
            }
        }.start();
    }
}
