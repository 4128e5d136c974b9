package com.rennovan.easytouchs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests: fresh singletons, the service started as Android starts it, the
 * windows on screen and touches on a view.
 */
final class TestSupport {
    private TestSupport() {
    }

    /** The app's singletons keep the context of the test that made them. */
    static void resetSingletons() throws Exception {
        // Clears each class's private static "instance" field by reflection, so every listed class
        // must declare one.
        for (String name : new String[]{"sharepre.SharePreAction", "sharepre.SharePreColor", "sharepre.SharePreIcon",
                "sharepre.SharePreOpacity", "sharepre.SharePrePosition", "sharepre.SharePreSpeed"}) {
            Field f = Class.forName("com.rennovan.easytouchs." + name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field f = Class.forName("com.intentfilter.androidpermissions.PermissionManager").getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // LocalBroadcastManager keeps its single instance in mInstance; clearing it drops
        // receivers registered by an earlier test.
        f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        TouchService.cam = null;
    }

    static TouchService startService(String... actions) {
        // create() runs only onCreate, so each action is sent straight to onStartCommand, always
        // with start id 1.
        TouchService service = Robolectric.buildService(TouchService.class).create().get();
        for (String action : actions) {
            service.onStartCommand(new Intent(action), 0, 1);
        }
        // Runs the work posted to the main looper so the service's windows are shown before
        // returning.
        idle();
        return service;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for work done on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 200 × 20 ms = 4 s and then returns without failing, so the caller must
        // still check the condition.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    static List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            roots.add(WindowManagerGlobal.getInstance().getRootView(name));
        }
        return roots;
    }

    /** The root of the shown window that holds the view with this id, or null. */
    static View window(int id) {
        for (View root : windows()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        return null;
    }

    static void touch(View view, int action, float x, float y, long time) {
        // The down time equals the event time, so each event, UP included, carries its own time as
        // its down time.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the view once or more in quick succession, then lets the double-tap time pass. */
    static void taps(View view, int count) {
        long t = now();
        for (int i = 0; i < count; i++) {
            // Taps start 60 ms apart and are held for 10 ms; with count 2, downs come at t and
            // t+60 and ups at t+10 and t+70.
            touch(view, MotionEvent.ACTION_DOWN, 10, 10, t + 60 * i);
            touch(view, MotionEvent.ACTION_UP, 10, 10, t + 60 * i + 10);
        }
        // 400 ms is more than the default double-tap timeout of 300 ms, so a later tap starts a
        // new gesture.
        idleFor(400);
    }

    /** Taps the floating button with the default "Open panel" and returns the panel. */
    static View openPanel() {
        taps(window(R.id.imIcon), 1);
        return window(R.id.lyContent);
    }

    /** Picks the named action in the latest action picker. */
    static void pick(String name) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only rows already laid out as children of the list are searched.
        idle();
        android.view.ViewGroup list = dialog.findViewById(R.id.rvAction);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((android.widget.TextView) row.findViewById(R.id.tvAction)).getText().toString().equals(name)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no action " + name);
    }

    /** The colour at the centre of what the image shows; needs native graphics. */
    static int centreColour(android.widget.ImageView image) {
        android.graphics.drawable.Drawable d = image.getDrawable();
        // The drawable must report a positive intrinsic size, or createBitmap throws.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new android.graphics.Canvas(b));
        // For a 48×48 drawable this reads the pixel at (24, 24).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static long now() {
        // The paused main looper advances this clock in idleFor, so event times agree with the
        // looper's time.
        return SystemClock.uptimeMillis();
    }

    static android.content.SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
    }
}
