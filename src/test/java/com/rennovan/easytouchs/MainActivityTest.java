/*
 * Tests MainActivity's enable switch and its menu rows. With accessibility listing TouchService
 * and overlays allowed, the switch turns on, stores the enable flag and starts TouchService with
 * actionicon. A colour tap then stores the colour and sends actionsetting, and switching off sends
 * actiondelete. Without accessibility, or without overlay permission, the switch stays off and the
 * matching settings screen opens instead. On resume the switch follows the stored flag without
 * starting a service, and each menu row starts its own activity.
 */
package com.rennovan.easytouchs;

import static com.rennovan.easytouchs.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.rennovan.easytouchs.activity.ControlTableActivity;
import com.rennovan.easytouchs.activity.DisplaySettingActivity;
import com.rennovan.easytouchs.activity.GestureActivity;
import com.rennovan.easytouchs.activity.IconActivity;
import com.rennovan.easytouchs.activity.MainActivity;
import com.rennovan.easytouchs.sharepre.SharePreColor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Enables accessibility and lists another service ahead of TouchService in the colon-separated
     * list, so the switch is tested with the app's entry not in first place.
     */
    private void allowAccessibility() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.example.other/.Service:com.rennovan.easytouchs/com.rennovan.easytouchs.TouchService");
    }

    /**
     * Requires that a started-service intent targets TouchService with the given action.
     */
    private static void assertStarted(String action, Intent started) {
        assertEquals(TouchService.class.getName(), started.getComponent().getClassName());
        assertEquals(action, started.getAction());
    }

    @Test
    public void switchOnStartsTheButtonAndAColourTapMovesTheTick() {
        allowAccessibility();
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(app instanceof App);
        SwitchCompat sw = activity.findViewById(R.id.swEnable);
        assertFalse(sw.isChecked());

        sw.performClick();
        assertTrue(sw.isChecked());
        assertTrue(data().getBoolean("enable", false));
        // getNextStartedService pops the queue, so the three checks in this test read the intents
        // in the order they were sent: actionicon, actionsetting, actiondelete.
        assertStarted("actionicon", shadowOf(app).getNextStartedService());

        RecyclerView colours = activity.findViewById(R.id.rvColor);
        // Idling lets the colour list lay out before a child is clicked, and again after the click
        // so the rebound rows show the new tick.
        idle();
        colours.getChildAt(2).performClick();
        idle();
        assertEquals("#0277bd", SharePreColor.getInstance(App.getContext()).getColor());
        // Only the tapped row, index 2, shows its tick; every other row's tick is GONE.
        for (int i = 0; i < colours.getChildCount(); i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, colours.getChildAt(i).findViewById(R.id.imTick).getVisibility());
        }
        assertStarted("actionsetting", shadowOf(app).getNextStartedService());

        sw.performClick();
        assertFalse(data().getBoolean("enable", true));
        assertStarted("actiondelete", shadowOf(app).getNextStartedService());
    }

    @Test
    public void switchStaysOffWithoutTheServiceOrTheOverlayAndFollowsTheStoredFlag() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        SwitchCompat sw = activity.findViewById(R.id.swEnable);

        // Without accessibility set up, the tap leaves the switch off, opens the accessibility
        // settings screen and starts no service.
        sw.performClick();
        assertFalse(sw.isChecked());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());

        allowAccessibility();
        // Accessibility is now in place but overlays are not allowed. So the overlay permission
        // screen is requested instead, and the flag stays false.
        ShadowSettings.setCanDrawOverlays(false);
        sw.performClick();
        assertFalse(sw.isChecked());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(data().getBoolean("enable", false));

        // Writing the flag and then cycling pause and resume checks that the resumed activity
        // copies it into the switch.
        data().edit().putBoolean("enable", true).commit();
        controller.pause().resume();
        assertTrue(sw.isChecked());
        assertNull("showing the flag starts nothing", shadowOf(app).getNextStartedService());
    }

    @Test
    public void eachRowOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rows and screens are parallel arrays: the row at index i must start the activity at
        // index i.
        int[] rows = {R.id.lyGesture, R.id.lyIcon, R.id.lyDisplay, R.id.lyControl};
        Class<?>[] screens = {GestureActivity.class, IconActivity.class, DisplaySettingActivity.class, ControlTableActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
