/*
 * Shows one product's details and lets the user choose a quantity and a delivery option before
 * going on to order entry. The product comes from the static mGoodInfo, which the caller must set
 * before starting this activity. onCreate fills the header views from that object. GetDetail then
 * downloads the semicolon-separated detail images on a worker thread and appends them to
 * layoutDetail on the UI thread. The buy button builds a bottom dialog with initCartDialog;
 * confirming wraps the product and count in a one-entry CartInfo list, hands it to
 * AddOrderActivity through its static field and starts that activity.
 */
package com.example.administrator.tsposappaklm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class GoodActivity extends BaseActivity {
    /**
     * Static reference to the most recently created instance, assigned as the last step of
     * onCreate.
     */
    public static GoodActivity goodActivity;
    private TextView mTvBack;
    private DBUtil dbUtil;
    private ImageView ivPic;
    private TextView tvName,tvDescribe,tvPrice,tvPPrice,tvSpeci;
    private LinearLayout layoutDetail;
    private Dialog mCartDialog;
    /**
     * Product on display, set by the caller (HardActivity.GotoGoodInfo or HardAdapter's click
     * listeners) before this activity starts. When it is null, the header views stay empty and
     * GetDetail loads nothing.
     */
    public static GoodInfo mGoodInfo;
    //handleMessage
    public Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good);
        InitToolbar();
        dbUtil= new DBUtil();
        ivPic=findViewById(R.id.pic) ;
        tvName=findViewById(R.id.name);
        tvDescribe=findViewById(R.id.describe);
        tvPrice=findViewById(R.id.price);
        tvPPrice=findViewById(R.id.pprice);
        tvSpeci=findViewById(R.id.speci);
        layoutDetail=findViewById(R.id.layoutdetail);
        // Only the header is guarded here; initCartDialog reads mGoodInfo with no check, so the
        // buy button relies on it being set.
        if(mGoodInfo!=null) {
            ivPic.setImageBitmap(mGoodInfo.pic);
            tvName.setText(mGoodInfo.name);
            tvDescribe.setText(mGoodInfo.describe);
            // price is the original price, struck through by OR-ing the flag into the existing
            // paint flags so the other flags are kept; pprice below is the promotional price,
            // shown plain.
            tvPrice.setText("￥"+mGoodInfo.price);
            tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
            tvPPrice.setText("￥"+mGoodInfo.pprice);
            tvSpeci.setText(mGoodInfo.speci);
        }
        // Called after the header is filled; it returns at once when there is no product.
        GetDetail();
        TextView tvNow=findViewById(R.id.buynow);
        tvNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click, so the quantity field and delivery choice
                // start fresh each time it opens.
                initCartDialog();
                mCartDialog.show();
            }
        });

        goodActivity=this;
    }

    /**
     * Extends the toolbar under the status bar by adding the status bar height both as top padding
     * and to the toolbar height, so the usable part keeps its size. Example: a toolbar 56 high
     * with a status bar of 24 becomes 80 high with 24 of top padding.
     */
    public void InitToolbar()
    {
        Toolbar layouttoolbar = findViewById(R.id.layouttoolbar);
        int ntopHeight= PublicFunction.getStatusBarHeight(GoodActivity.this);
        layouttoolbar.setPadding(0,ntopHeight,0,0);
        ViewGroup.LayoutParams layoutParams = layouttoolbar.getLayoutParams();
        layoutParams.height += ntopHeight;
        layouttoolbar.setLayoutParams(layoutParams);
        setSupportActionBar(layouttoolbar);
        mTvBack=findViewById(R.id.tvback);
        mTvBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        TextView tvTitle=findViewById(R.id.tvtitle);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

    //显示额购物车对话框
    public void initCartDialog()
    {
        // Together with the bottom gravity below and the MATCH_PARENT width set at the end, this
        // makes the dialog a full-width sheet at the bottom of the screen. It can be closed by
        // tapping outside, by back, or by the close view.
        mCartDialog = new Dialog(GoodActivity.this, R.style.dialog_bottom_full);
        mCartDialog.setCanceledOnTouchOutside(true);
        mCartDialog.setCancelable(true);
        Window window = mCartDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);//动画

        // Inflated with no parent; its size comes from window.setLayout after the content is set.
        View layout = View.inflate(GoodActivity.this, R.layout.layoutaddcart, null);
        layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only a dialog that is still showing.
                if (mCartDialog != null && mCartDialog.isShowing()) {
                    mCartDialog.dismiss();
                }
            }
        });
        ImageView ivPic=layout.findViewById(R.id.pic);
        ivPic.setImageBitmap(mGoodInfo.pic);
        TextView tvName=layout.findViewById(R.id.name);
        tvName.setText(mGoodInfo.name);
        TextView tvPrice=layout.findViewById(R.id.pprice);
        tvPrice.setText("￥"+mGoodInfo.pprice);
        TextView tvDes=layout.findViewById(R.id.describe);
        tvDes.setText(mGoodInfo.describe);
        // Quantity field shared by the watcher, the minus and plus buttons and the confirm button.
        final EditText count=layout.findViewById(R.id.count);
        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left alone so the user can clear it and type a new number; any
                // value below 1, such as "0", is replaced with "1". That setText runs this method
                // again, which then sees "1" and stops.
                String str=s.toString();
                if(!str.isEmpty())
                {
                    if(Integer.valueOf(str)<1)
                    {
                        count.setText("1");
                    }
                }
            }
        });
        final CheckBox cbSendAuto=layout.findViewById(R.id.radiosendauto);
        final CheckBox cbGetSelf=layout.findViewById(R.id.radiogetself);
        // Home delivery starts checked. The two option layouts act as a radio pair: clicking one
        // checks its box and unchecks the other.
        cbSendAuto.setChecked(true);
        LinearLayout layoutZS=layout.findViewById(R.id.layoutsendauto);
        layoutZS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbSendAuto.setChecked(true);
                cbGetSelf.setChecked(false);
            }
        });
        LinearLayout layoutSF=layout.findViewById(R.id.layoutgetself);
        layoutSF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbGetSelf.setChecked(true);
                cbSendAuto.setChecked(false);
            }
        });
        layout.findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm accepts only 1 to 9999: an empty field or a value such as 10000 shows
                // the error toast and leaves the dialog open.
                String str=count.getText().toString();
                if(str.isEmpty())
                {
                    Toast.makeText(GoodActivity.this,"购买数量出错！",Toast.LENGTH_SHORT).show();
                    return;
                }
                int n=Integer.valueOf(str);
                if(n<=0||n>=10000)
                {
                    Toast.makeText(GoodActivity.this,"购买数量出错！",Toast.LENGTH_SHORT).show();
                }
                else{
                    // The CartInfo list always holds this single entry. It is passed by assigning
                    // the static AddOrderActivity.mCartInfos, which has to happen before that
                    // activity starts.
                    CartInfo mCartInfo=new CartInfo();
                    mCartInfo.goodInfo=mGoodInfo;
                    mCartInfo.nCount=n;
                    List<CartInfo> list=new ArrayList<CartInfo>();
                    list.add(mCartInfo);
                    AddOrderActivity.mCartInfos=list;
                    //跳转到下单页面
                    Intent intent = new Intent(GoodActivity.this, AddOrderActivity.class);
                    GoodActivity.this.startActivity(intent);
                    // The dialog is dismissed only after the order screen has been started, and
                    // only on the success path.
                    mCartDialog.dismiss();
                }
            }
        });
        layout.findViewById(R.id.cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = count.getText().toString();
                // The minus button never goes below 1: pressing it at 1 writes "1" back. An empty
                // field counts as 0, which the watcher above turns into "1".
                int n = str.isEmpty() ? 0 : Integer.valueOf(str);
                if (n > 1) {
                    n--;
                }
                count.setText(String.valueOf(n));//设置文本框的内容
            }
        });
        layout.findViewById(R.id.tvadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = count.getText().toString();
                // An empty field counts as 0, so plus gives 1.
                int n = str.isEmpty() ? 0 : Integer.valueOf(str);
                // Plus stops at 9999, the highest count that confirm accepts; at 9999 the same
                // value is written back.
                if (n<9999) {
                    n++;
                }
                count.setText(String.valueOf(n));//设置文本框的内容
            }
        });

        // The content is set only after every listener is wired. setLayout comes after it so the
        // window spans the full width and wraps its height.
        window.setContentView(layout);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); //宽度铺满，高度自适应
    }

    //显示商品详情图片
    private void GetDetail()
    {
        // Without a product no loading dialog is shown, so there is nothing that would need
        // closing.
        if(mGoodInfo==null)
        {
            return;
        }
        LoadingUtil.Loading_show(GoodActivity.this);
        // One ImageView is appended per returned bitmap, in the same order as the URLs. The
        // loading dialog is shown around the whole load, which runs off the UI thread; the views
        // are added back on it.
        final String details=mGoodInfo.details;
        new Thread() {
            @Override
            public void run() {
                // The downloads block, so they run on this worker thread.
                final List<Bitmap> list=GetBitmapByUrls(details);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for(int i=0;i<list.size();i++)
                        {
                            ImageView iv=new ImageView(GoodActivity.this);
                            iv.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                            iv.setImageBitmap(list.get(i));
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            layoutDetail.addView(iv);
                        }
                        // The loading dialog is closed only after every image view has been added.
                        LoadingUtil.Dialog_close();
                    }
                });
            }
        }.start();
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
}
