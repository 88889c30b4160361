/*
 * Logs a user in. A tap copies the fields into Global and calls DBUtil.findMemUserByNameAndPwd on
 * a background thread. The reply reaches myhandler on the main thread. On success (549) the
 * credentials and remember choice are written to the "userInfo" preferences, the reply record goes
 * to LogoActivity.SetSession and the main screen opens. Any other reply shows its msg.
 */
package com.example.administrator.tsposappaklm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Map;

/**
 * Login screen. A right name and password are stored in "userInfo", where LogoActivity's
 * auto-login reads them, and the main screen opens.
 */
public class LoginActivity extends BaseActivity {
    private EditText mEtPhone, mEtPwd;
    private CheckBox mCbRemember;
    private DBUtil dbUtil;
    private SharedPreferences login_sp;

    public Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the loading dialog for every reply, successful or not.
            LoadingUtil.Dialog_close();
            // This call is not a list call, so obj is always a map: the user record on 549, or the
            // code/msg map otherwise.
            Map<String, String> data = (Map) msg.obj;
            switch (msg.what) {
                case 549: {
                    SharedPreferences.Editor editer = login_sp.edit();
                    // Saves the values copied into Global when login was tapped, not the current
                    // text of the fields.
                    editer.putString("USER_NAME", Global.UserPhone);
                    editer.putString("PASSWORD", Global.UserPwd);
                    editer.putBoolean("mRememberCheck", mCbRemember.isChecked());
                    // commit writes synchronously, so the saved credentials are in place before
                    // this screen finishes.
                    editer.commit();
                    LogoActivity.SetSession(data);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                    break;
                }
                default:
                    // Shows the backend's msg for a 550, or the network-failure text when the
                    // request failed.
                    Toast.makeText(LoginActivity.this, PublicFunction.GetMapValue(data, "msg"), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        dbUtil = new DBUtil();
        login_sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        mEtPhone = findViewById(R.id.etphone);
        mEtPwd = findViewById(R.id.etpwd);
        mCbRemember = findViewById(R.id.cbremember);
        findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is trimmed but the password is sent exactly as typed.
                Global.UserPhone = mEtPhone.getText().toString().trim();
                Global.UserPwd = mEtPwd.getText().toString();
                LoadingUtil.Loading_show(LoginActivity.this);
                new Thread() {
                    @Override
                    public void run() {
                        // Runs off the main thread because the DBUtil call blocks on the network.
                        dbUtil.findMemUserByNameAndPwd(Global.UserPhone, Global.UserPwd, myhandler);
                    }
                }.start();
            }
        });
    }
}
