/*
 * Splash screen that decides where the app starts. onCreate fades the logo in over 2.5 seconds,
 * and when the fade ends it either shows the agreement dialog or calls Login. Login either sends
 * the stored credentials to DBUtil with myhandler or schedules the login screen. myhandler either
 * copies the session into Global and schedules the main screen, or shows the error and schedules
 * login. The main and login screens are reached through mHandler messages sent two seconds later,
 * and each one starts the target activity and finishes this one.
 */
package com.example.administrator.tsposappaklm;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;

import java.util.Map;

public class LogoActivity extends BaseActivity {
    /**
     * These are the message codes for mHandler; each starts one activity and finishes the splash,
     * so back does not return to it.
     */
    private static final int GO_HOME = 0;
    private static final int GO_LOGIN = 1;
    private static final int GO_PROVE = 2;
    private Dialog mRegDialog;
    private DBUtil dbUtil;
    private SharedPreferences login_sp;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                {
                    Intent i = new Intent(LogoActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                    break;
                }
                case GO_LOGIN: {
                    Intent i = new Intent(LogoActivity.this, LoginActivity.class);
                    LogoActivity.this.startActivity(i);
                    LogoActivity.this.finish();
                    break;
                }
                case GO_PROVE: {
                    Intent i = new Intent(LogoActivity.this, CardActivity.class);
                    LogoActivity.this.startActivity(i);
                    LogoActivity.this.finish();
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStatusManager.getInstance().setAppStatus(1);
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_logo, null);
        setContentView(view);
        PushManager.getInstance().initialize(this);
        // Disk and network use on the main thread is only logged, not blocked.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork() // 这里可以替换为detectAll()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        dbUtil = new DBUtil();

        login_sp =getSharedPreferences("userInfo", MODE_PRIVATE);
        // The flag is read once here and captured by the animation listener below; InitPaper
        // stores true when the user agrees and false when they refuse.
        Boolean bAgree = login_sp.getBoolean("mAgree",false);
        //渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(0.3f,1.0f);
        aa.setDuration(2500);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(!bAgree) {
                    InitPaper();
                }
                else
                {
                    Login();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        AppStatusManager.getInstance().setAppStatus(1);
    }

    public void InitPaper() {
        mRegDialog = new Dialog(this, R.style.LoadingDialogStyle);
        View view = View.inflate(this, R.layout.layoutfirstpaper, null);
        TextView tips = view.findViewById(R.id.tips);
        String sPaper="        你可阅读《服务协议和隐私政策》了解详细信息。如你同意，"+
                      "请点击“同意”开始接受我们的服务。";
        SpannableString spannableString=new SpannableString(sPaper);
        // Characters 12 to 22 are the bracketed agreement title: eight leading spaces plus the
        // four characters before it take indices 0 to 11, and the title with its brackets is
        // eleven characters, so end index 23 is exclusive. All three spans use this range.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 12, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15,true), 12, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
                @Override
            public void onClick(View view) {
                    WebViewActivity.nType=4;
                    Intent intent = new Intent(LogoActivity.this, WebViewActivity.class);
                    startActivity(intent);
            }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 12, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the span receive taps, and the transparent highlight stops a
        // coloured background from flashing when it is tapped.
        tips.setHighlightColor(Color.TRANSPARENT);
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setText(spannableString);
        view.findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRegDialog != null) {
                    mRegDialog.dismiss();
                    SharedPreferences.Editor editer = login_sp.edit();
                    editer.putBoolean("mAgree", true);
                    // commit writes synchronously, so the flag is saved before Login runs.
                    editer.commit();
                    Login();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRegDialog != null) {
                    mRegDialog.dismiss();
                    SharedPreferences.Editor editer = login_sp.edit();
                    editer.putBoolean("mAgree", false);
                    editer.commit();
                    // The refusal is saved as false so the dialog appears again on the next
                    // launch, then the process is ended.
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        mRegDialog.setContentView(view);
        // Only the two buttons close it: back or a tap outside would leave the splash screen stuck.
        mRegDialog.setCancelable(false);
        mRegDialog.setCanceledOnTouchOutside(false);
        mRegDialog.show();
    }

    private void Login(){
        String userName = login_sp.getString("USER_NAME", "");
        String pwd = login_sp.getString("PASSWORD", "");
        // The shortcut needs all three: the remember flag and a non-empty stored name and
        // password; otherwise the login screen follows after two seconds.
        Boolean mRemember = login_sp.getBoolean("mRememberCheck",false);

        if(mRemember&&!userName.isEmpty()&&!pwd.isEmpty())
        {
         //直接到首页
            String sPros = login_sp.getString("PRODUCTORDER"+userName,"");
            if(sPros.isEmpty())
            {
                Global.listProductOrder.clear();
            }
            else
            {
                 String[] aSplit = sPros.split(",");
                 for(int i = 0; i<aSplit.length;i++)
                 {
                     Global.listProductOrder.add(aSplit[i]);
                 }
            }
            Global.UserPhone=userName;
            Global.UserPwd=pwd;
            // myhandler is passed in to receive the reply.
            dbUtil.findMemUserByNameAndPwd(Global.UserPhone, Global.UserPwd, myhandler);
        }
        else
        {
            mHandler.sendEmptyMessageDelayed(GO_LOGIN,2000);
        }
    }


    /**
     * Session data for the rest of the app is copied into Global before the main screen opens.
     * LoginActivity's login does the same.
     */
    public static void SetSession(Map<String,String> data) {
        Global.proveType = PublicFunction.GetMapValue(data,"prove");
        Global.tcode = PublicFunction.GetMapValue(data,"tcode");
        Global.userHeaderImage = PublicFunction.GetMapValue(data,"userHeaderImage");
        Global.sUserName = PublicFunction.GetMapValue(data,"name");
        Global.token = PublicFunction.GetMapValue(data,"token");
        Global.CompanyInfo = PublicFunction.GetMapValue(data,"product");
        Global.role = PublicFunction.GetMapValue(data,"role");
        // Agent is the phone number used at login, which IncomeInfoActivity later sends with its
        // query.
        Global.Agent = Global.UserPhone;
    }

    public Handler myhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // 549 is the only code treated as success; the session is stored right away while
                // navigation waits two seconds.
                case 549:
                {
                    SetSession((Map)msg.obj);
                    mHandler.sendEmptyMessageDelayed(GO_HOME,2000);
                    break;
                }
                // Any other code is treated as a failure: the map's msg text is shown in a toast
                // and the login screen follows. This branch also casts obj to a Map.
                default:
                {
                    Map<String,String> data = (Map)msg.obj;

                    String msgStr = PublicFunction.GetMapValue(data,"msg");
                    Toast.makeText(LogoActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessageDelayed(GO_LOGIN,2000);
                    break;
                }
            }
        }
    };
}
