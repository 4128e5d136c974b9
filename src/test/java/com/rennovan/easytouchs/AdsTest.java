package com.rennovan.easytouchs;

import static com.rennovan.easytouchs.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.rennovan.easytouchs.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private int loaded;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loaded++;
            }
        }, new IntentFilter("action_ads_loaded"));
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.setProperty("ads.url", "http://127.0.0.1:9/apigetads");
    }

    /** Serves the answer on 127.0.0.1 and points the ad fetch at it. */
    private void serve(int status, String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apigetads", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            requests.incrementAndGet();
        });
        server.start();
        System.setProperty("ads.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/apigetads");
    }

    private View mainScreenBox() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.boxAds);
    }

    @Test
    public void fetchedAdsAreAnnouncedAndTheBoxOpensTheirStorePage() throws Exception {
        serve(200, "[{\"packageName\":\"com.example.one\"},{\"packageName\":\"com.example.two\"}]");
        View box = mainScreenBox();
        waitFor(() -> loaded > 0);
        assertEquals(1, loaded);
        shadowOf(app).clearNextStartedActivities();
        touch(box, MotionEvent.ACTION_DOWN, 5, 5, now());
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.one", market.getDataString());
    }

    @Test
    public void aFailedFetchAnnouncesNothingAndTheBoxOpensNothing() throws Exception {
        serve(404, "not here");
        View box = mainScreenBox();
        waitFor(() -> requests.get() > 0);
        Thread.sleep(200);
        idle();
        assertEquals(0, loaded);
        shadowOf(app).clearNextStartedActivities();
        touch(box, MotionEvent.ACTION_DOWN, 5, 5, now());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
