/*
 * Holds static helpers used across the floating-touch app. They build the fixed lists of actions
 * and colours, read icon names from assets and installed non-system apps from the package manager,
 * and run the scale animations whose length follows the speed setting in SharePreSpeed. The class
 * also saves bitmaps to external storage and announces them to the media scanner, checks whether
 * the app's accessibility service is on, and opens apps or changes the volume on request. Most
 * helpers get their context from App.getContext(), so the application object must be set up before
 * they are called.
 */
package com.rennovan.easytouchs.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.rennovan.easytouchs.App;
import com.rennovan.easytouchs.data.Action;
import com.rennovan.easytouchs.data.AppInfo;
import com.rennovan.easytouchs.sharepre.SharePreSpeed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.rennovan.easytouchs.common.Contains.ICON;
import static com.rennovan.easytouchs.common.Contains.SPEED_FAST;
import static com.rennovan.easytouchs.common.Contains.SPEED_NORMAL;
import static com.rennovan.easytouchs.common.Contains.SPEED_SLOW;

public class AppUtils {

    /**
     * Builds a new list on each call. Names match what getImageAction looks up, and image names
     * are asset file names under the action folder.
     */
    public static ArrayList<Action> getListAction() {
        ArrayList<Action> list = new ArrayList<>();

        list.add(new Action("None", "None.png"));
        list.add(new Action("Home", "Home.png"));
        list.add(new Action("Recent", "Recent.png"));
        list.add(new Action("ScreenShoot", "Screenshoot.png"));
        list.add(new Action("Power", "Power.png"));
        list.add(new Action("Notification", "Notification.png"));
        list.add(new Action("Lock", "Lock.png"));
        list.add(new Action("Location", "Location.png"));
        list.add(new Action("Wifi", "Wifi.png"));
        list.add(new Action("Airplane", "Ariplane.png"));
        list.add(new Action("Bluetooth", "Bluetooth.png"));
        list.add(new Action("Rote Screen", "Rote Screen.png"));
        list.add(new Action("Clean", "Clean.png"));
        list.add(new Action("Flashlight", "Flashlight.png"));
        list.add(new Action("Data", "Data.png"));
        list.add(new Action("Volume", "Volume.png"));
        list.add(new Action("Volume Up", "Volume Up.png"));
        list.add(new Action("Volume Down", "Volume Down.png"));

        return list;
    }

    public static ArrayList<String> getListIcon(Context context) {
        AssetManager assetManager = context.getAssets();
        // Starts as an empty array so that a failed listing still gives an empty list and no null.
        String[] list_icon = new String[0];
        try {
            // Lists only direct entries of the "icon" asset folder by name. Those names are later
            // appended to FILEIMAGEICON.
            list_icon = assetManager.list(ICON);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ArrayList<String> listIcon = new ArrayList<>(Arrays.asList(list_icon));

        return listIcon;
    }

    /**
     * Each entry is a "#rrggbb" string in the form ColorAdapter passes to Color.parseColor, and
     * stored colour preferences are compared against these exact strings.
     */
    public static ArrayList<String> getListColor() {
        ArrayList<String> listColor = new ArrayList<>();

        listColor.add("#0031ca");
        listColor.add("#6200ea");
        listColor.add("#0277bd");
        listColor.add("#00b8d4");
        listColor.add("#00796b");
        listColor.add("#1b5e20");
        listColor.add("#f9a825");
        listColor.add("#f57c00");
        listColor.add("#d84315");
        listColor.add("#9f0000");
        listColor.add("#40241a");
        listColor.add("#212121");
        listColor.add("#455a64");
        listColor.add("#90a4ae");
        listColor.add("#ef9a9a");
        listColor.add("#f50057");

        return listColor;
    }

    public static void scaleViewSmall(final View view) {

        String speed = SharePreSpeed.getInstance(App.getContext()).getSpeed();
        // Shrinks from full size to nothing around the view's centre. No fill-after is set, so the
        // view draws at full size again once the animation ends.
        ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A speed value matching none of the three constants leaves the animation at its default
        // duration.
        switch (speed) {
            case SPEED_NORMAL:
                animation.setDuration(350);
                break;
            case SPEED_FAST:
                animation.setDuration(200);
                break;
            case SPEED_SLOW:
                animation.setDuration(500);
                break;
        }


        view.startAnimation(animation);

    }

    public static void createDirectoryAndSaveFile(Context context, Bitmap imageToSave) {
        // The current time in milliseconds names the file, so saves made in different milliseconds
        // get different names, for example IMG1700000000000.jpg.
        long time = System.currentTimeMillis();

        // The EasyTouch folder on external storage is created when missing.
        File mFolder = new File(Environment.getExternalStorageDirectory() + "/EasyTouch/");
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        File file = new File(mFolder, "IMG" + time + ".jpg"); // the File to save to
        // A file left with the same name is removed first, so the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        // try-with-resources closes the stream even when compress throws. The gallery is refreshed
        // only after a write with no exception.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting.
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            refreshGallery(context, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refreshGallery(Context context, File file) {
        // Asks the media scanner to index the single file, so it appears in gallery apps without
        // waiting for a full scan.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    private void turnGPSOn() {
        String provider = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (!provider.contains("gps")) { //if gps is disabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            App.getContext().sendBroadcast(poke);
        }
    }

    private void turnGPSOff() {
        String provider = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (provider.contains("gps")) { //if gps is enabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            App.getContext().sendBroadcast(poke);
        }
    }

    public static void scaleViewBig(final View view) {

        String speed = SharePreSpeed.getInstance(App.getContext()).getSpeed();
        // The reverse of scaleViewSmall, growing from nothing to full size around the centre with
        // the same speed-based durations.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        switch (speed) {
            case SPEED_NORMAL:
                animation.setDuration(350);
                break;
            case SPEED_FAST:
                animation.setDuration(200);
                break;
            case SPEED_SLOW:
                animation.setDuration(500);
                break;
        }


        view.startAnimation(animation);
    }

    /**
     * Scales from the view's current laid-out size. A 100×60 view with x = 1.5 and y = 0.5 becomes
     * 150×30, with fractions cut off by the int cast. A view not yet laid out has width and height
     * 0, so it stays 0×0.
     */
    public static void resize(View view, float x, float y) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (view.getWidth() * x);
        params.height = (int) (view.getHeight() * y);
        view.setLayoutParams(params);
    }

    public static void actionOpenApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Null for packages with no launcher activity, and in that case nothing is started.
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        }
    }

    /**
     * Looks the name up in getListAction. The loop does not stop at a match, so the last entry
     * with that name wins, and the result keeps its starting value when none matches.
     */
    public static String getImageAction(String action) {
        ArrayList<Action> listAction = AppUtils.getListAction();
        String image = "";

        for (Action a : listAction) {
            if (a.getName().equals(action)) {
                image = a.getImage();
            }
        }

        return image;
    }

    /**
     * Rebuilds the full installed-app list on each call, which loads every label and icon. It
     * returns the last app whose label equals name, or null when none does.
     */
    public static AppInfo getAppInfoFromName(String name) {

        AppInfo appInfo = null;

        ArrayList<AppInfo> listAppInfo = AppUtils.getListAppInfo(App.getContext());

        for (AppInfo a : listAppInfo) {
            if (a.getNameApp().equals(name)) {
                appInfo = a;
            }
        }

        return appInfo;
    }

    public static ArrayList<AppInfo> getListAppInfo(Context context) {

        ArrayList<AppInfo> listAppInfo = new ArrayList<>();

        final PackageManager pm = context.getPackageManager();
        String appName;
        String packageName;
        Drawable icon;
        List<PackageInfo> packList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packList.size(); i++) {
            PackageInfo packageInfo = packList.get(i);
            // Keeps only packages without FLAG_SYSTEM, meaning apps the user installed.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Labels are display names, so two apps can share one, and getAppInfoFromName then
                // cannot tell them apart.
                appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                packageName = packageInfo.applicationInfo.packageName;
                icon = packageInfo.applicationInfo.loadIcon(pm);
                listAppInfo.add(new AppInfo(appName, packageName, icon));
            }
        }

        return listAppInfo;
    }

    /**
     * Gives a shorter action set than getListAction, with entries such as "Open panel" and
     * "Camera" that the main list lacks.
     */
    public static ArrayList<Action> getListActionForIcon() {
        ArrayList<Action> listAction = new ArrayList<>();

        listAction.add(new Action("None", "None.png"));
        listAction.add(new Action("Open panel", "Open panel.png"));
        listAction.add(new Action("Recent", "Recent.png"));
        listAction.add(new Action("Notification", "Notification.png"));
        listAction.add(new Action("Lock", "Lock.png"));
        listAction.add(new Action("Camera", "Camera.png"));
        listAction.add(new Action("Hind button", "Hind button.png"));
        listAction.add(new Action("Home", "Home.png"));

        return listAction;
    }

    public static int getNavigationBarHeight(Context context) {
        // Reads framework resources by name. The bar height is returned only when the framework
        // says a navigation bar is shown and the dimension exists, and 0 is returned otherwise.
        boolean hasMenuKey = context.getResources().getBoolean(context.getResources().getIdentifier("config_showNavigationBar", "bool", "android"));
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && hasMenuKey) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    public static boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        // Builds the flattened component name the system records for an enabled service. For
        // package com.rennovan.easytouchs this is
        // com.rennovan.easytouchs/com.rennovan.easytouchs.TouchService.
        final String service = mContext.getPackageName() + "/" + mContext.getPackageName() + ".TouchService";
        try {
            // Stays 0 when the setting is missing, and in that case the method returns false.
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException ignored) {
        }

        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            // The system stores enabled services as one colon-separated string, and the splitter
            // walks it entry by entry.
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    // Compared without regard to case, so entries differing only in letter case
                    // still count as a match.
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void actionVolumeUp() {
        AudioManager am = (AudioManager) App.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // adjustVolume lets the system pick the stream to change, and FLAG_PLAY_SOUND plays the
        // feedback tone.
        am.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
    }

    public static void actionVolumeDown() {
        AudioManager am = (AudioManager) App.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Same as actionVolumeUp but one step lower.
        am.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
    }
}
