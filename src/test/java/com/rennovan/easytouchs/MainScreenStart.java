/*
 * Walks the app's start-up path once and reports on it instead of asserting. After the settings
 * are written and the switch is tapped, every queued service intent is replayed into one
 * TouchService built from the first of them. The main looper is then idled. It prints the visible
 * texts and switch states of the activity and lists each window root with its size. The PNG comes
 * from drawing the decor view into a bitmap. The qualifier on the class fixes the screen size that
 * the layout and image use.
 */
package com.rennovan.easytouchs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.TextView;

import com.rennovan.easytouchs.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as the device: the launcher opens MainActivity, the switch is
 * turned on with the accessibility service enabled and overlays allowed, and the intents that the
 * app starts reach TouchService as Android would hand them on. Prints what the screen shows and
 * writes target/main-screen.png. Run: mvn -q test -Dtest=MainScreenStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // Accessibility and overlay permission are in place before the activity is built, so the
        // switch tap can turn it on.
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.rennovan.easytouchs/com.rennovan.easytouchs.TouchService");
        ShadowSettings.setCanDrawOverlays(true);

        // The launcher intent names MainActivity explicitly, in the form a home screen sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        activity.findViewById(R.id.swEnable).performClick();

        ServiceController<TouchService> service = null;
        // The loop drains the started-service queue, ending when getNextStartedService returns
        // null. The service is created from the first intent only, and every intent, that first
        // one included, is then passed to startCommand on the same instance.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("started service: " + started.getComponent().getShortClassName() + " " + started.getAction());
            if (service == null) {
                service = Robolectric.buildService(TouchService.class, started).create();
            }
            service.withIntent(started).startCommand(0, 1);
        }
        // Idling runs work the service posted to the main looper before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== main screen ==");
        print(activity.getWindow().getDecorView(), "");
        System.out.println("== windows ==");
        // Each root that WindowManagerGlobal holds is printed with its size; a root containing
        // imIcon is tagged as the floating button.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            System.out.println(name + ": " + root.getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight()
                    + (root.findViewById(R.id.imIcon) != null ? " (floating button)" : ""));
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode on the class
        // lets the draw call produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist there.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png.getAbsolutePath());
    }

    /**
     * Prints visible views depth first and skips a hidden view's whole subtree. Checkable views
     * print as an on/off switch line, and non-empty TextViews print their text. Checkable is
     * tested first, so a checkable TextView prints only its state. Children get the same indent,
     * so the output is flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Checkable) {
            System.out.println(indent + "[" + (((Checkable) view).isChecked() ? "on" : "off") + "] switch");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
