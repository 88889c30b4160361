/*
 * Shows the details of one income record. onCreate binds six text views and calls GetData, which
 * shows a loading dialog and, on a background thread, passes Global.Agent and the static sTenantId
 * and sActType to DBUtil along with myhandler. myhandler then runs on the main thread, fills the
 * views from the returned map and closes the dialog.
 */
package com.example.administrator.tsposappaklm;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class IncomeInfoActivity extends BaseActivity{
private TextView mTvBack;
public static IncomeInfoActivity incomeInfoActivity = null;
private DBUtil dbUtil;
/**
 * These static selectors are read by GetData, so they must hold the wanted values before this
 * activity is created, because onCreate queries at once.
 */
public static   String sActType = "";
public static   int nType = 0;
public static String sTenantId = "";

private TextView mTvTenant;
private TextView mTvFriend;
private TextView mTvLevel;
private TextView mTvSN;
private TextView mTvMoney;
private TextView mTvDate;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_income_info);
    InitToolbar();
    incomeInfoActivity = this;
    dbUtil = new DBUtil();

    mTvMoney = findViewById(R.id.tvmoney);
    mTvTenant = findViewById(R.id.tvtenant);
    mTvFriend = findViewById(R.id.tvfriend);
    mTvSN = findViewById(R.id.tvsn);
    mTvLevel = findViewById(R.id.tvlevel);
    mTvDate = findViewById(R.id.tvdate);

    GetData();
}

public void GetData(){
    LoadingUtil.Loading_show(IncomeInfoActivity.this);
    new Thread() {
        public void run() {
            // Only type 1 starts a query; for any other value nothing is fetched and the loading
            // dialog is not closed here.
            if(nType==1)
            {
                dbUtil.GetReturnInfo(Global.Agent,sTenantId,sActType,myhandler);
            }
        }
    }.start();
}

public Handler myhandler = new Handler() {
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // The result carries a Map of string fields, each read through
            // PublicFunction.GetMapValue by key.
            case 4243:
            {
                Map<String,String> data = (Map)msg.obj;
                String sDate=PublicFunction.GetMapValue(data,"date");
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2=new SimpleDateFormat("yyyyMMdd");
                // The date arrives as yyyyMMdd text and is shown as yyyy-MM-dd; if it does not
                // parse, the raw text is shown unchanged.
                try {
                    Date date=sdf2.parse(sDate);
                    sDate = sdf.format(date);
                } catch (Exception ex) {

                }
                mTvDate.setText(sDate);
                mTvMoney.setText("￥"+PublicFunction.GetMapValue000(data,"money"));
                mTvTenant.setText(PublicFunction.GetMapValue(data,"tenantName"));
                mTvFriend.setText(PublicFunction.GetMapValue(data,"companyName"));
                mTvSN.setText(PublicFunction.GetMapValue(data,"sn"));
                mTvLevel.setText(PublicFunction.GetMapValue(data,"type"));

                LoadingUtil.Dialog_close();
                break;
            }
            // The other reply only closes the loading dialog, so the views keep their layout text.
            case 4244:
            {
                LoadingUtil.Dialog_close();
                break;
            }
        }
    }
};

public void InitToolbar(){
    Toolbar mToolbar = this.findViewById(R.id.layouttoolbar);
    // The toolbar gets top padding equal to the status bar height, and its height grows by the
    // same amount, so its content keeps its original height below the padding.
    int statusHeight = PublicFunction.getStatusBarHeight(this);
    mToolbar.setPadding(0, statusHeight, 0, 0);
    ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
    layoutParams.height = layoutParams.height + statusHeight;
    mToolbar.setLayoutParams(layoutParams);
    this.setSupportActionBar(mToolbar);

    mTvBack = this.findViewById(R.id.tvback);
    mTvBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
    });

    TextView tvtitle = findViewById(R.id.tvtitle);
    tvtitle.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
