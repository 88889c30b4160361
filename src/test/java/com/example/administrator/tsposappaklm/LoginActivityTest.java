package com.example.administrator.tsposappaklm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {
    private static LoginActivity login(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etphone)).setText(phone);
        ((EditText) login.findViewById(R.id.etpwd)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.cbremember)).setChecked(true);
        login.findViewById(R.id.btnlogin).performClick();
        return login;
    }

    @Test
    public void rightLoginIsRememberedAndTheNextStartLogsInByItself() throws Exception {
        login("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), waitForStarted());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        assertEquals("13800000001", prefs.getString("USER_NAME", ""));
        assertEquals("123456", prefs.getString("PASSWORD", ""));
        assertTrue(prefs.getBoolean("mRememberCheck", false));

        Global.sUserName = Global.token = Global.Agent = "";
        prefs.edit().putBoolean("mAgree", true).commit();
        Robolectric.buildActivity(LogoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("张三", Global.sUserName);
        assertEquals("13800000001", Global.Agent);
        assertEquals("鑫联科技", Global.CompanyInfo);
        assertEquals(36, Global.token.length());
    }

    @Test
    public void refusedOrUnreachableLoginToastsAndStays() throws Exception {
        login("13800000001", "bad");
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        server.stop(0);
        login("13800000001", "123456");
        waitUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }
}
