/*
 * Tests the screen-capture path. RequestPermissionCaptureActivity asks for capture with
 * startActivityForResult. On an OK result it starts TouchService with request_permission_capture,
 * carrying the result code and data as extras; a cancel starts nothing. Once the service has that
 * intent, a ScreenShoot panel slot captures without asking again and hides both overlays first.
 * processImage turns PNG bytes into a JPEG in the EasyTouch folder on external storage. It also
 * shows a preview dialog as an application overlay that closes after about three seconds.
 */
package com.rennovan.easytouchs;

import static com.rennovan.easytouchs.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import com.rennovan.easytouchs.activity.RequestPermissionCaptureActivity;
import com.rennovan.easytouchs.sharepre.SharePrePosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the activity, takes the request it started for a result and answers it with the given
     * code and data. It then requires the activity to be finishing.
     */
    private RequestPermissionCaptureActivity answer(int resultCode, Intent data) {
        RequestPermissionCaptureActivity activity = Robolectric.buildActivity(RequestPermissionCaptureActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(ask);
        shadowOf(activity).receiveResult(ask.intent, resultCode, data);
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void grantedCaptureIsHandedToTheServiceWhichThenCaptures() {
        // The action name lets the test recognise this intent after it comes back as an extra.
        Intent grant = new Intent("grant");
        answer(Activity.RESULT_OK, grant);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("request_permission_capture", started.getAction());
        assertEquals(Activity.RESULT_OK, started.getIntExtra(TouchService.EXTRA_RESULT_CODE, 0));
        assertEquals("grant", ((Intent) started.getParcelableExtra(TouchService.EXTRA_RESULT_INTENT)).getAction());

        // A page-one slot is set to ScreenShoot. Earlier started activities are cleared so the
        // null check below sees only what the tap starts.
        SharePrePosition.getInstance(App.getContext()).addPosition("top1sreen1", "ScreenShoot");
        shadowOf(app).clearNextStartedActivities();
        TouchService service = startService("actionicon");
        // The service gets the grant before the slot is tapped, so the tap can capture without a
        // new permission request.
        service.onStartCommand(started, 0, 1);
        View panel = openPanel();
        panel.findViewById(R.id.imTop1).performClick();
        idle();
        assertNull("no second request", shadowOf(app).getNextStartedActivity());
        assertTrue("the overlays are hidden for the capture", windows().stream()
                .noneMatch(root -> root.findViewById(R.id.imIcon) != null || root.findViewById(R.id.lyContent) != null));
    }

    @Test
    public void refusedCaptureStartsNothing() {
        answer(Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aFrameIsSavedAsJpegPreviewedAndClosedAfterThreeSeconds() throws Exception {
        // Robolectric's ImageReader hands acquireLatestImage no end of frames, so the PNG of a
        // frame is made here as ImageTransmogrifier makes it.
        TouchService service = startService("actionicon");
        // A 40x30 red frame gives known dimensions to compare with the saved JPEG.
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        new Canvas(frame).drawColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        service.processImage(png.toByteArray());

        File folder = new File(Environment.getExternalStorageDirectory(), "EasyTouch");
        // The folder is listed only after the preview dialog exists, and it must then hold exactly
        // one .jpg.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeStream(new BufferedInputStream(new FileInputStream(saved[0])));
        assertEquals(40, jpeg.getWidth());
        assertEquals(30, jpeg.getHeight());
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, preview.getWindow().getAttributes().type);
        assertNotNull(preview.findViewById(R.id.screenshot));

        // The test sleeps 3.2 s of real time, just past three seconds, then idles the main looper
        // before requiring the dialog to be closed.
        Thread.sleep(3200);
        idle();
        assertFalse(preview.isShowing());
    }
}
