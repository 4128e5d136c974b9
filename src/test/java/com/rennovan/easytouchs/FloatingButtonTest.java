/*
 * Checks the floating button that TouchService shows for actionicon. The stored icon is drawn in
 * its colour, and one tap swaps the button for the panel. A double tap runs the recents global
 * action and a long press runs home. A drag moves the window, and the release snaps it to the
 * nearest screen edge. Gestures mapped to Open panel or Hind button take those effects. Touches
 * are MotionEvents with explicit times, and timing moves by idling the main looper. Between steps,
 * actiondelete and actionicon go straight to onStartCommand to remove and re-create the button.
 */
package com.rennovan.easytouchs;

import static com.rennovan.easytouchs.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import com.rennovan.easytouchs.sharepre.SharePreAction;
import com.rennovan.easytouchs.sharepre.SharePreIcon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingButtonTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    @Test
    public void buttonShowsTapsDoubleTapsLongPressesAndGoes() throws Exception {
        // The icon name is stored before the service starts, so the first button already uses it.
        SharePreIcon.getInstance(App.getContext()).addIcon("icon2.png");
        TouchService service = startService("actionicon");
        View button = window(R.id.imIcon);
        assertNotNull(button);
        ImageView icon = button.findViewById(R.id.imIcon);
        // The test polls until the drawable is set, then requires the centre pixel to be #f50057;
        // NATIVE graphics mode on the class lets real pixel colours be read.
        waitFor(() -> icon.getDrawable() != null);
        assertEquals(Color.parseColor("#f50057"), centreColour(icon));

        // A window-state accessibility event reaches the service before the tap, and the tap must
        // still open the panel.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        taps(button, 1);
        assertNotNull("a tap opens the panel", window(R.id.lyContent));
        assertNull(window(R.id.imIcon));

        // Deleting and re-adding the button brings it back after the panel replaced it.
        service.onStartCommand(new Intent("actiondelete"), 0, 1);
        service.onStartCommand(new Intent("actionicon"), 0, 1);
        idle();
        button = window(R.id.imIcon);
        // Two quick taps count as a double tap: recents runs once and no panel opens.
        taps(button, 2);
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_RECENTS), shadowOf(service).getGlobalActionsPerformed());
        assertNull("a double tap is no tap", window(R.id.lyContent));

        button = window(R.id.imIcon);
        // A DOWN with no UP, followed by 700 ms of looper time, makes the long press fire.
        // getGlobalActionsPerformed keeps every action so far, so home follows recents in the
        // list.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10, now());
        idleFor(700);
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_HOME),
                shadowOf(service).getGlobalActionsPerformed());

        service.onStartCommand(new Intent("actiondelete"), 0, 1);
        idle();
        assertNull(window(R.id.imIcon));
        service.onStartCommand(new Intent("actionicon"), 0, 1);
        idle();
        // The enable flag is set true first, so reading false after onDestroy shows that onDestroy
        // wrote it, as well as removing the button.
        data().edit().putBoolean("enable", true).commit();
        service.onDestroy();
        idle();
        assertNull(window(R.id.imIcon));
        assertFalse(data().getBoolean("enable", true));
    }

    @Test
    public void dragMovesTheButtonAndReleaseSnapsToTheNearestEdge() {
        startService("actionicon");
        View button = window(R.id.imIcon);
        // These LayoutParams are the object the service moves, so reading x and y after each event
        // gives the live window position.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        int width = button.getMeasuredWidth();
        int screenW = SystemsUtils.getScreenSize(App.getContext()).widthPixels;
        int screenH = SystemsUtils.getScreenSize(App.getContext()).heightPixels;
        int bar = SystemsUtils.getStatusBarHeight(App.getContext());

        long t = now();
        touch(button, MotionEvent.ACTION_DOWN, screenW - 10, 300, t);
        touch(button, MotionEvent.ACTION_MOVE, 100, 200, t + 50);
        // The window is placed so the button's centre sits under the finger, raised by the status
        // bar height. Worked example: with a width of 100 and a bar of 24, a move to (100, 200)
        // gives x = 50 and y = 126.
        assertEquals(100 - width / 2, params.x);
        assertEquals(200 - width / 2 - bar, params.y);
        // After the UP, 300 ms of looper time lets the snap finish. A finger at x = 100 is nearest
        // the left edge, so x becomes 0 and y is unchanged.
        touch(button, MotionEvent.ACTION_UP, 100, 200, t + 60);
        idleFor(300);
        assertEquals("nearest edge is the left", 0, params.x);
        assertEquals(200 - width / 2 - bar, params.y);

        t = now();
        touch(button, MotionEvent.ACTION_DOWN, 100, 200, t);
        // A drop 20 px above the bottom at mid-width makes the bottom edge nearest. So y becomes
        // screenH minus the button height, and x keeps the centred value.
        touch(button, MotionEvent.ACTION_MOVE, screenW / 2, screenH - 20, t + 50);
        touch(button, MotionEvent.ACTION_UP, screenW / 2, screenH - 20, t + 60);
        idleFor(300);
        assertEquals("nearest edge is the bottom", screenH - button.getMeasuredHeight(), params.y);
        assertEquals(screenW / 2 - width / 2, params.x);
    }

    @Test
    public void everyGestureRunsOpenPanelAndHindButton() {
        // Both gesture actions are stored before the service starts: long click is set to Open
        // panel and double click to Hind button.
        SharePreAction.getInstance(App.getContext()).addAction("longclick", "Open panel");
        SharePreAction.getInstance(App.getContext()).addAction("doubleclick", "Hind button");
        TouchService service = startService("actionicon");
        View button = window(R.id.imIcon);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10, now());
        idleFor(700);
        assertNotNull("a long press opens the panel", window(R.id.lyContent));
        assertNull(window(R.id.imIcon));

        service.onStartCommand(new Intent("actiondelete"), 0, 1);
        service.onStartCommand(new Intent("actionicon"), 0, 1);
        idle();
        // The flag is set true before the double tap, which must then remove the button, open no
        // panel and leave the flag false.
        data().edit().putBoolean("enable", true).commit();
        button = window(R.id.imIcon);
        taps(button, 2);
        assertNull(window(R.id.imIcon));
        assertNull(window(R.id.lyContent));
        assertFalse(data().getBoolean("enable", true));
    }
}
