/*
 * Drives the favourite-app slot of the floating panel end to end. Fake apps are registered with
 * the package manager. A tap on an empty slot starts AppInfoActivity with the slot key. A tap in
 * its grid stores the app label under that key and sends actionapp back to TouchService. The panel
 * then shows that app, opens it and clears it on a long press. A second test checks that
 * AppUtils.getListAppInfo leaves out packages flagged as system apps. Each test calls
 * resetSingletons before anything else.
 */
package com.rennovan.easytouchs;

import static com.rennovan.easytouchs.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovan.easytouchs.activity.AppInfoActivity;
import com.rennovan.easytouchs.common.AppUtils;
import com.rennovan.easytouchs.data.AppInfo;
import com.rennovan.easytouchs.sharepre.SharePrePosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Registers a package with the given label and ApplicationInfo flags. It also adds a launcher
     * ResolveInfo for an ACTION_MAIN/CATEGORY_LAUNCHER intent limited to that package, so a launch
     * lookup for it resolves to packageName + ".Main". Passing ApplicationInfo.FLAG_SYSTEM marks
     * the package as a system app.
     */
    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    @Test
    public void anEmptySlotPicksAnAppThatThenOpensAndIsCleared() {
        install("com.example.alpha", "Alpha", 0);
        install("com.example.beta", "Beta", 0);
        TouchService service = startService("actionicon");
        View panel = openPanel();
        // imCenter1 is tapped before imTop13, and only after that does the test expect the imTop13
        // tap to start the app picker.
        panel.findViewById(R.id.imCenter1).performClick();
        panel.findViewById(R.id.imTop13).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), pick.getComponent().getClassName());
        // The picker gets the slot key through the keyview extra; the same key is read back from
        // SharePrePosition after the pick.
        assertEquals("top1sreen3", pick.getStringExtra("keyview"));

        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class, pick).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvApp);
        // Idling the main looper lets the RecyclerView lay out its rows before their labels are
        // read.
        idle();
        View beta = null;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            String name = ((TextView) grid.getChildAt(i).findViewById(R.id.tvApp)).getText().toString();
            names.add(name);
            if (name.equals("Beta")) {
                beta = grid.getChildAt(i);
            }
        }
        // The collected names are the failure message, so a missing row shows what the grid did
        // hold.
        assertTrue(names.toString(), names.contains("Alpha") && names.contains("Beta"));
        beta.performClick();
        assertEquals("Beta", SharePrePosition.getInstance(App.getContext()).getPosition("top1sreen3"));
        // Started services wait in a queue; this takes the one the Beta tap sent.
        Intent back = shadowOf(app).getNextStartedService();
        assertEquals("actionapp", back.getAction());

        // The service gets the actionapp intent directly. The panel is then looked up again
        // instead of reusing the earlier reference.
        service.onStartCommand(back, 0, 1);
        idle();
        panel = window(R.id.lyContent);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.squareFav).getVisibility());
        assertEquals("Beta", ((TextView) panel.findViewById(R.id.tvTop13)).getText().toString());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tvTop13).getVisibility());
        assertNotNull(((ImageView) panel.findViewById(R.id.imTop13)).getDrawable());

        panel.findViewById(R.id.imTop13).performClick();
        assertEquals("com.example.beta", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Once the package is deleted, the same tap must start no activity. The next assertion
        // expects the floating button window to be present.
        shadowOf(app.getPackageManager()).deletePackage("com.example.beta");
        panel.findViewById(R.id.imTop13).performClick();
        assertNull("a removed app opens nothing", shadowOf(app).getNextStartedActivity());
        assertNotNull(window(R.id.imIcon));

        // A long press empties the slot: the stored value becomes None and the slot image is the
        // none drawable.
        panel.findViewById(R.id.imTop13).performLongClick();
        assertEquals("None", SharePrePosition.getInstance(App.getContext()).getPosition("top1sreen3"));
        assertEquals(R.drawable.none, shadowOf(((ImageView) panel.findViewById(R.id.imTop13)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void systemAppsAreLeftOut() {
        // The two apps differ only in FLAG_SYSTEM, so that flag alone decides which one the list
        // keeps.
        install("com.example.alpha", "Alpha", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        List<String> packages = new ArrayList<>();
        for (AppInfo info : AppUtils.getListAppInfo(app)) {
            packages.add(info.getPackageName());
        }
        assertTrue(packages.contains("com.example.alpha"));
        assertFalse(packages.contains("com.example.system"));
    }
}
