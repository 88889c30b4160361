package com.example.administrator.tsposappaklm;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in on a free port, with Global pointed at it, and the app
 * started through LogoActivity as far as BaseActivity can tell.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected HttpServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start(0, "stubs/backend");
        Global.ServerUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        AppStatusManager.getInstance().setAppStatus(1);
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    //The screens call the backend on other threads: run the main looper until their answer is shown.
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    //A picture address that the backend answers once the latch opens (at most 5 s), with that colour's picture.
    protected String heldPicture(CountDownLatch latch, String colour) {
        server.createContext("/held" + colour, exchange -> {
            try {
                latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            exchange.getResponseHeaders().add("Location", "/pic/" + colour + ".png");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        return Global.ServerUrl + "/held" + colour;
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String waitForStarted() throws InterruptedException {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted().getComponent().getClassName();
    }
}
