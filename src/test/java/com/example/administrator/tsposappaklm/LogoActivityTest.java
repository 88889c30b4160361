package com.example.administrator.tsposappaklm;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoActivityTest extends AppTest {
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    private static void startLogo() {
        Robolectric.buildActivity(LogoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void consentAfterFadeAgreeOpensLoginAndLinkOpensAgreement() {
        startLogo();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tips);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《服务协议和隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(tips);
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(4, WebViewActivity.nType);

        dialog.findViewById(R.id.enter).performClick();
        assertTrue(prefs().getBoolean("mAgree", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rememberedWrongPasswordToastsAndOpensLogin() {
        prefs().edit().putBoolean("mAgree", true).putBoolean("mRememberCheck", true)
                .putString("USER_NAME", "13800000001").putString("PASSWORD", "bad").commit();
        startLogo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void screenRestartedWithoutLogoGoesBackToLogo() {
        AppStatusManager.getInstance().setAppStatus(0);
        CardActivity card = Robolectric.buildActivity(CardActivity.class).setup().get();
        assertTrue(card.isFinishing());
        assertEquals(LogoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
