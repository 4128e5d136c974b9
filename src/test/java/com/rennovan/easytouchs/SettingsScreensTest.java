/*
 * Tests the three settings screens against stored values and the running service. IconActivity
 * stores the tapped icon and sends actionupdateicon, so the button redraws in that icon's colour.
 * DisplaySettingActivity stores speed and opacity and sends actionsetting. The panel then uses the
 * new page-turn duration, alpha and background colour. GestureActivity stores and shows a picked
 * double-click action. One more test calls AppUtils.scaleViewSmall and scaleViewBig directly to
 * tie each stored speed to an animation duration.
 */
package com.rennovan.easytouchs;

import static com.rennovan.easytouchs.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rennovan.easytouchs.activity.DisplaySettingActivity;
import com.rennovan.easytouchs.activity.GestureActivity;
import com.rennovan.easytouchs.activity.IconActivity;
import com.rennovan.easytouchs.common.AppUtils;
import com.rennovan.easytouchs.sharepre.SharePreAction;
import com.rennovan.easytouchs.sharepre.SharePreColor;
import com.rennovan.easytouchs.sharepre.SharePreIcon;
import com.rennovan.easytouchs.sharepre.SharePreOpacity;
import com.rennovan.easytouchs.sharepre.SharePreSpeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void anIconTapIsStoredAndShownByTheButton() throws Exception {
        // The service starts first so the button's ImageView exists for the redraw check.
        TouchService service = startService("actionicon");
        ImageView button = window(R.id.imIcon).findViewById(R.id.imIcon);
        IconActivity activity = Robolectric.buildActivity(IconActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvIcon);
        idle();
        // Three icon rows are expected once the list has laid out.
        assertEquals(3, grid.getChildCount());

        grid.getChildAt(2).performClick();
        assertEquals("icon3.png", SharePreIcon.getInstance(App.getContext()).getIcon());
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals("actionupdateicon", update.getAction());
        // The service is given the update intent directly. The colour is polled because the new
        // drawable is set later, and it must reach #00796b.
        service.onStartCommand(update, 0, 1);
        waitFor(() -> button.getDrawable() != null && centreColour(button) == Color.parseColor("#00796b"));
        assertEquals(Color.parseColor("#00796b"), centreColour(button));
    }

    @Test
    public void speedAndOpacityAreStoredAndReachThePanel() {
        TouchService service = startService("actionicon");
        View panel = openPanel();
        DisplaySettingActivity activity = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        ImageView slow = activity.findViewById(R.id.imCheck1);
        ImageView normal = activity.findViewById(R.id.imCheck2);
        // Normal speed is the checked option before any tap.
        assertEquals(R.drawable.check, shadowOf(normal.getDrawable()).getCreatedFromResId());

        slow.performClick();
        assertEquals(R.drawable.check, shadowOf(slow.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.uncheck, shadowOf(normal.getDrawable()).getCreatedFromResId());
        assertEquals("Slow", ((TextView) activity.findViewById(R.id.tvSpeed)).getText().toString());
        assertEquals("speed_slow", SharePreSpeed.getInstance(App.getContext()).getSpeed());
        assertEquals("actionsetting", shadowOf(app).getNextStartedService().getAction());
        // With slow speed stored, a tap on imCenter3 animates square2 over 500 ms. That is the
        // same duration the speed test below ties to speed_slow.
        panel.findViewById(R.id.imCenter3).performClick();
        assertEquals(500, panel.findViewById(R.id.square2).getAnimation().getDuration());

        SeekBar bar = activity.findViewById(R.id.sbOpacity);
        // The bar starts at progress 10. The colour is stored first so the panel uses it once the
        // service handles the setting intent.
        assertEquals(10, bar.getProgress());
        SharePreColor.getInstance(App.getContext()).addColor("#00b8d4");
        bar.setProgress(30);
        // setProgress does not call onStopTrackingTouch, so the test calls it to make the activity
        // store the value; a progress of 30 must give opacity 0.7.
        activity.onStopTrackingTouch(bar);
        assertEquals(0.7f, SharePreOpacity.getInstance(App.getContext()).getOpacity(), 0.001f);
        Intent setting = shadowOf(app).getNextStartedService();
        // After the service handles actionsetting, the panel content has alpha 0.7 and the stored
        // colour as its GradientDrawable fill.
        service.onStartCommand(setting, 0, 1);
        View content = panel.findViewById(R.id.lyContent);
        assertEquals(0.7f, content.getAlpha(), 0.001f);
        assertEquals(Color.parseColor("#00b8d4"), ((GradientDrawable) content.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void eachSpeedSetsThePageTurnDuration() {
        // speeds and durations are parallel: slow gives 500 ms, normal 350 ms and fast 200 ms, the
        // same for scaling down and up.
        String[] speeds = {"speed_slow", "speed_normal", "speed_fast"};
        long[] durations = {500, 350, 200};
        View view = new View(app);
        for (int i = 0; i < speeds.length; i++) {
            SharePreSpeed.getInstance(App.getContext()).addSpeed(speeds[i]);
            // A bare View is enough, since only the animation set on it is checked.
            AppUtils.scaleViewSmall(view);
            assertEquals(durations[i], view.getAnimation().getDuration());
            AppUtils.scaleViewBig(view);
            assertEquals(durations[i], view.getAnimation().getDuration());
        }
    }

    @Test
    public void aGesturePickIsStoredAndShown() {
        GestureActivity activity = Robolectric.buildActivity(GestureActivity.class).setup().get();
        TextView doubleTap = activity.findViewById(R.id.tvActionDouble);
        // Double click shows Recent before any pick.
        assertEquals("Recent", doubleTap.getText().toString());
        activity.findViewById(R.id.lyDouble).performClick();
        // After the row tap, pick("Lock") selects Lock; both the shown label and the stored
        // doubleclick action must change to it.
        pick("Lock");
        assertEquals("Lock", doubleTap.getText().toString());
        assertEquals("Lock", SharePreAction.getInstance(App.getContext()).getAction("doubleclick"));
    }
}
