/*
 * Lists products two per row and opens a product's detail page when it is tapped. onCreate shows a
 * loading dialog and starts a thread that calls dbUtil.GetGoods with myhandler. A message whose
 * what is 857 carries the rows as maps: GetDetail turns them into GoodInfo objects in mGoodInfos,
 * InitList binds a HardAdapter over a copy of them, and GetPicuture then downloads each picture on
 * another thread, rebinding the adapter after every download. Any other message only closes the
 * dialog. The book view opens BookActivity.
 */
package com.example.administrator.tsposappaklm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HardActivity extends BaseActivity {
    /**
     * Static reference to the latest instance, set at the end of onCreate.
     */
    public static HardActivity hardActivity;
    private TextView mTvBack,mTvBook;
    private DBUtil dbUtil;
    /**
     * Shared between the UI thread and the picture thread, which fills in each entry's pic field.
     */
    private ArrayList<GoodInfo> mGoodInfos;
    private ListView listView;
    private SimpleAdapter simpleAdapter;
    private List<Map<String, Object>> listDate;
    private ImageView mIvNogood;
    /**
     * Created during construction on the UI thread, so results that the worker thread sends
     * through it are handled on the UI thread.
     */
    public Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 857:
                    List<Map<String, String>> list = (List<Map<String, String>>) msg.obj;
                    // GetDetail must run before InitList, because InitList copies mGoodInfos.
                    // GetPicuture then fetches each product image off the UI thread.
                    GetDetail(list);
                    InitList();
                    GetPicuture();
                    LoadingUtil.Dialog_close();
                    break;
                // Any other message closes the loading dialog and leaves the list unbound.
                default:
                    LoadingUtil.Dialog_close();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hard);
        InitToolbar();
        mTvBook=findViewById(R.id.mybook);
        mTvBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HardActivity.this, BookActivity.class);
                HardActivity.this.startActivity(intent);
            }
        });
        mIvNogood=findViewById(R.id.ivnogood);
        // Hidden until InitList finds that the list is empty.
        mIvNogood.setVisibility(View.GONE);
        dbUtil = new DBUtil();
        listView= findViewById(R.id.listgoods);
        listView.setDividerHeight(0);
        mGoodInfos=new ArrayList<>();
        GetGoods();
        hardActivity=this;
    }

    public void InitToolbar() {
        Toolbar layouttoolbar = findViewById(R.id.layouttoolbar);
        int ntopHeight = PublicFunction.getStatusBarHeight(HardActivity.this);
        layouttoolbar.setPadding(0, ntopHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = layouttoolbar.getLayoutParams();
        layoutParams.height += ntopHeight;
        layouttoolbar.setLayoutParams(layoutParams);
        setSupportActionBar(layouttoolbar);
        mTvBack = findViewById(R.id.tvback);
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tvtitle);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }
    /**
     * Shows the loading dialog, which myhandler closes on whatever message GetGoods sends back.
     */
    private void GetGoods()
    {
        LoadingUtil.Loading_show(HardActivity.this);
        new Thread() {
            @Override
            public void run() {
                dbUtil.GetGoods(myhandler);
            }
        }.start();
    }
    /**
     * Clearing first means a repeated result replaces the products instead of appending to them.
     * Map keys such as "id" and "createTime" map to the fields no and createtime.
     */
    private void GetDetail(List<Map<String, String>> list)
    {
        mGoodInfos.clear();
        for(int i=0;i<list.size();i++)
        {
            Map<String, String> map = list.get(i);
            GoodInfo goodInfo=new GoodInfo();
            goodInfo.speci= PublicFunction.GetMapValue(map,"speci");
            goodInfo.pprice= PublicFunction.GetMapValue(map,"pprice");
            goodInfo.price= PublicFunction.GetMapValue(map,"price");
            goodInfo.describe= PublicFunction.GetMapValue(map,"describe");
            goodInfo.no= PublicFunction.GetMapValue(map,"id");
            goodInfo.createtime= PublicFunction.GetMapValue(map,"createTime");
            goodInfo.image= PublicFunction.GetMapValue(map,"image");
            goodInfo.name= PublicFunction.GetMapValue(map,"name");
            goodInfo.details= PublicFunction.GetMapValue(map,"details");
            goodInfo.nums=PublicFunction.GetMapValue(map,"nums");
            // pic stays null until GetPicuture fetches it, and a failed fetch leaves it null. The
            // adapter then shows no image and sets no click listener on it.
            mGoodInfos.add(goodInfo);
        }
    }

    /**
     * Fetches every picture on a new thread and rebuilds the adapter on the UI thread after each
     * one, so images appear one at a time.
     */
    public void GetPicuture()
    {
        Thread thread=new Thread(){
            @Override
            public void run(){
                for(int i=0;i<mGoodInfos.size();i++)
                {
                    GoodInfo goodInfo= mGoodInfos.get(i);
                    // Each download blocks this worker, and a rebind is posted after every one, so
                    // with five products the adapter is rebound five times.
                    goodInfo.pic = PublicFunction.GetUrlBitmap(goodInfo.image);
                    mGoodInfos.set(i,goodInfo);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FreshList();
                        }
                    });
                }
            }
        };
        try {
            thread.start();
        }catch (Exception e) {
        }
    }
    //按分号分隔的地址加载网络图片
    public List<Bitmap> GetBitmapByUrls(String url)
    {
        List<Bitmap> list=new ArrayList<Bitmap>();
        String[] strs = url.split(";");
        for(int i=0;i<strs.length;i++)
        {
            Bitmap bmp= PublicFunction.GetUrlBitmap(strs[i]);
            list.add(bmp);
        }
        return list;
    }
    /**
     * The adapter gets its own list object but the same GoodInfo objects, so pictures set on them
     * later show up on the next rebind. An empty list swaps the list view for the no-goods image.
     */
    private void InitList() {
        List<GoodInfo> list=new ArrayList<GoodInfo>();
        for (int i = 0; i < mGoodInfos.size(); i++) {
            list.add(mGoodInfos.get(i));
        }
        HardAdapter baseAdapter = new HardAdapter(this,R.layout.layouthard, (ArrayList<GoodInfo>) list);
        listView.setAdapter(baseAdapter);
        if(list.size()>0){
            mIvNogood.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else{
            mIvNogood.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }
    /**
     * Builds a fresh copy, puts it straight into the adapter's list field, and sets the same
     * adapter again so the visible rows are rebuilt with any newly loaded pictures.
     */
    private void FreshList() {
        try {
            ArrayList<GoodInfo> list=new ArrayList<GoodInfo>();
            for (int i = 0; i < mGoodInfos.size(); i++) {
                list.add(mGoodInfos.get(i));
            }
            HardAdapter baseAdapter=(HardAdapter)listView.getAdapter();
            baseAdapter.list=list;
            listView.setAdapter(baseAdapter);
        } catch (Exception e) {

        }
    }
    //转到商品详情页面
    public void GotoGoodInfo(String no)
    {
        for(int i=0;i<mGoodInfos.size();i++)
        {
            if(mGoodInfos.get(i).no.equals(no))
            {
                GoodActivity.mGoodInfo=mGoodInfos.get(i);
                Intent intent = new Intent(HardActivity.this, GoodActivity.class);
                HardActivity.this.startActivity(intent);
            }
        }
    }
}
