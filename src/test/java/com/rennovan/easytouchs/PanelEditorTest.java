/*
 * Tests ControlTableActivity, where two fragment pages each map panel slots to actions. Picks made
 * through pick() are stored under keys ending in sreen1 or sreen2 and change the labels on that
 * page. They also appear in the floating panel's matching slots. None hides a slot's label, and a
 * later pick shows it again.
 */
package com.rennovan.easytouchs;

import static com.rennovan.easytouchs.TestSupport.*;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.rennovan.easytouchs.activity.ControlTableActivity;
import com.rennovan.easytouchs.fragment.Screen1Fragment;
import com.rennovan.easytouchs.fragment.Screen2Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanelEditorTest {
    private View page1;
    private View page2;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // The activity is set up and the looper idled so both fragments have views before they are
        // found by type.
        ControlTableActivity activity = Robolectric.buildActivity(ControlTableActivity.class).setup().get();
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Screen1Fragment) {
                page1 = fragment.getView();
            } else if (fragment instanceof Screen2Fragment) {
                page2 = fragment.getView();
            }
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void picksOnEachPageAreStoredShownAndReachThePanel() {
        // Labels before any pick, one pair from each page.
        assertEquals("Lock", text(page1, R.id.tvTop2));
        assertEquals("Favor", text(page1, R.id.tvCenter1));
        assertEquals("Notification", text(page2, R.id.tvTop1));
        assertEquals("Volume Up", text(page2, R.id.tvCenter3));

        // An empty slot's label stays GONE until something is picked for it.
        assertEquals(View.GONE, page1.findViewById(R.id.tvTop1).getVisibility());
        page1.findViewById(R.id.imTop1).performClick();
        pick("Wifi");
        page2.findViewById(R.id.imTop1).performClick();
        pick("Bluetooth");
        page2.findViewById(R.id.imBot1).performClick();
        pick("None");
        assertEquals(View.VISIBLE, page1.findViewById(R.id.tvTop1).getVisibility());
        assertEquals("Wifi", text(page1, R.id.tvTop1));
        assertEquals("Bluetooth", text(page2, R.id.tvTop1));
        assertEquals(View.GONE, page2.findViewById(R.id.tvBot1).getVisibility());
        // Slot keys carry the page as a suffix: the same top slot is top1sreen1 on page one and
        // top1sreen2 on page two.
        assertEquals("Wifi", data().getString("top1sreen1", null));
        assertEquals("Bluetooth", data().getString("top1sreen2", null));

        startService("actionicon");
        View panel = openPanel();
        // In the panel, page one's slot keeps the plain id while page two's has a 2 suffix. So
        // tvTop1 shows Wifi and tvTop12 shows Bluetooth, and the bottom slot set to None hides
        // imBot12.
        assertEquals("Wifi", text(panel, R.id.tvTop1));
        assertEquals("Bluetooth", text(panel, R.id.tvTop12));
        assertEquals(View.GONE, panel.findViewById(R.id.imBot12).getVisibility());

        // Picking again on a slot that held None makes its label visible with the new action.
        page2.findViewById(R.id.imBot1).performClick();
        pick("Clean");
        assertEquals(View.VISIBLE, page2.findViewById(R.id.tvBot1).getVisibility());
        assertEquals("Clean", text(page2, R.id.tvBot1));
    }

    @Test
    public void pageTwoPicksLeavePageOneAlone() {
        // Eight page-two slots are set, matching the stored-entry count checked below. Every key
        // must end in sreen2, so no pick writes page one's storage, and page one keeps its Lock
        // label.
        int[] slots = {R.id.imTop1, R.id.imTop2, R.id.imTop3, R.id.imCenter1, R.id.imCenter3, R.id.imBot1, R.id.imBot2, R.id.imBot3};
        for (int slot : slots) {
            page2.findViewById(slot).performClick();
            pick("Clean");
        }
        for (String key : data().getAll().keySet()) {
            assertTrue(key, key.endsWith("sreen2"));
        }
        assertEquals(8, data().getAll().size());
        assertEquals("Lock", text(page1, R.id.tvTop2));
    }
}
