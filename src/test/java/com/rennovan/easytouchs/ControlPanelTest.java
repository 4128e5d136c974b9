package com.rennovan.easytouchs;

import static com.rennovan.easytouchs.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.intentfilter.androidpermissions.PermissionRequestActivity;
import com.rennovan.easytouchs.activity.RequestPermissionCaptureActivity;
import com.rennovan.easytouchs.sharepre.SharePrePosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    private void store(String key, String action) {
        SharePrePosition.getInstance(App.getContext()).addPosition(key, action);
    }

    private Intent run(View panel, String action) {
        store("top1sreen1", action);
        panel.findViewById(R.id.imTop1).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Only the floating button is on screen: the panel is closed and one button is back. */
    private static void assertOnlyTheButton() {
        assertNull("the panel is closed", window(R.id.lyContent));
        int buttons = 0;
        for (View root : windows()) {
            buttons += root.findViewById(R.id.imIcon) != null ? 1 : 0;
        }
        assertEquals("one button is shown", 1, buttons);
    }

    /** Answers the permission request that the intent starts, as the user and the system would. */
    private void answer(Intent request, int result) {
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, request).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{result});
        idle();
        assertTrue(activity.isFinishing());
    }

    private static int rotation(Context context) throws Exception {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
    }

    @Test
    public void eachSlotRunsItsAction() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().disable();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        TouchService service = startService("actionicon");
        assertNull("the camera is free until the torch is used", TouchService.cam);
        View panel = openPanel();

        assertNull(run(panel, "Home"));
        assertNull("Home closes the panel", window(R.id.lyContent));
        assertNotNull("and brings the button back", window(R.id.imIcon));
        run(panel, "Recent");
        run(panel, "Power");
        run(panel, "Notification");
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_RECENTS,
                AccessibilityService.GLOBAL_ACTION_POWER_DIALOG, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS),
                shadowOf(service).getGlobalActionsPerformed());

        assertEquals(RequestPermissionCaptureActivity.class.getName(), run(panel, "ScreenShoot").getComponent().getClassName());
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, run(panel, "Airplane").getAction());
        assertOnlyTheButton();
        panel = openPanel();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", run(panel, "Data").getComponent().getClassName());
        assertOnlyTheButton();

        assertNull(run(panel, "Location"));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes().type);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent location = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, location.getAction());
        assertTrue((location.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        run(panel, "Wifi");
        assertTrue(wifi.isWifiEnabled());
        run(panel, "Wifi");
        assertFalse(wifi.isWifiEnabled());
        run(panel, "Bluetooth");
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        run(panel, "Bluetooth");
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        run(panel, "Rote Screen");
        assertEquals(1, rotation(app));
        run(panel, "Rote Screen");
        assertEquals(0, rotation(app));
        run(panel, "Clean");
        assertEquals("Device has been clean", ShadowToast.getTextOfLatestToast());

        Intent request = run(panel, "Flashlight");
        assertEquals(PermissionRequestActivity.class.getName(), request.getComponent().getClassName());
        assertTrue((request.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        answer(request, PackageManager.PERMISSION_DENIED);
        assertNull("the torch stays off", TouchService.cam);
        answer(run(panel, "Flashlight"), PackageManager.PERMISSION_GRANTED);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, TouchService.cam.getParameters().getFlashMode());
        assertEquals(tint(Color.WHITE), ((ImageView) panel.findViewById(R.id.imTop1)).getColorFilter());
        run(panel, "Flashlight");
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, TouchService.cam.getParameters().getFlashMode());
        Camera held = TouchService.cam;
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, run(panel, "Camera").getAction());
        assertNull("the camera app may open the camera", TouchService.cam);
        assertOnlyTheButton();
        run(panel, "Flashlight");
        assertNotSame(held, TouchService.cam);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, TouchService.cam.getParameters().getFlashMode());

        for (String volume : new String[]{"Volume", "Volume Up", "Volume Down"}) {
            assertNull(run(panel, volume));
        }
        service.onDestroy();
        assertNull("destroy frees the camera", TouchService.cam);
    }

    @Test
    public void lockAsksForTheAdminAndLocksOnceItIsActive() {
        startService("actionicon");
        View panel = openPanel();
        Intent ask = run(panel, "Lock");
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        ComponentName admin = ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(AdminReceiver.class.getName(), admin.getClassName());
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(keyguard.isKeyguardLocked());

        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        run(panel, "Lock");
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void pagesTurnAndATapOutsideClosesThePanel() {
        startService("actionicon");
        View panel = openPanel();
        View page1 = panel.findViewById(R.id.square);
        View page2 = panel.findViewById(R.id.square2);
        View fav = panel.findViewById(R.id.squareFav);

        panel.findViewById(R.id.imCenter3).performClick();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE),
                Arrays.asList(page1.getVisibility(), page2.getVisibility(), fav.getVisibility()));
        panel.findViewById(R.id.imCenter22).performClick();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE),
                Arrays.asList(page1.getVisibility(), page2.getVisibility(), fav.getVisibility()));
        panel.findViewById(R.id.imCenter1).performClick();
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE),
                Arrays.asList(page1.getVisibility(), page2.getVisibility(), fav.getVisibility()));
        panel.findViewById(R.id.imCenter23).performClick();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE),
                Arrays.asList(page1.getVisibility(), page2.getVisibility(), fav.getVisibility()));

        panel.findViewById(R.id.main).performClick();
        idle();
        assertNull(window(R.id.lyContent));
        assertNotNull(window(R.id.imIcon));
    }

    private static PorterDuffColorFilter tint(int colour) {
        return new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void togglesAreTintedFromTheSystemStateAndFollowIt() {
        store("top1sreen1", "Wifi");
        store("top2sreen1", "Bluetooth");
        store("top3sreen1", "Airplane");
        store("bot1sreen1", "Rote Screen");
        store("bot3sreen1", "Location");
        store("bot1sreen2", "Data");
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        startService("actionicon");
        View panel = openPanel();

        int[] ids = {R.id.imTop1, R.id.imTop2, R.id.imTop3, R.id.imBot1, R.id.imBot3, R.id.imBot12};
        int[] expected = {Color.WHITE, Color.WHITE, Color.WHITE, Color.GRAY, Color.WHITE, Color.WHITE};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("slot " + i, tint(expected[i]), ((ImageView) panel.findViewById(ids[i])).getColorFilter());
        }

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle();
        assertEquals(tint(Color.GRAY), ((ImageView) panel.findViewById(R.id.imTop3)).getColorFilter());
        assertEquals(tint(Color.GRAY), ((ImageView) panel.findViewById(R.id.imTop1)).getColorFilter());
    }
}
