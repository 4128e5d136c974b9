/*
 * Runs an accessibility service that puts a draggable floating button over other apps and, on a
 * tap, a full-screen control panel with three pages of 3x3 cells: a first page, a second page and
 * a favourites page. Start intents drive the overlays: "actionicon" builds and attaches the
 * button, "actiondelete" removes both overlays, and other actions refresh the icon or panel
 * colours, store a screen-capture grant, or open the favourites page. Button gestures and cell
 * clicks look up a stored name, from SharePreAction or SharePrePosition, and pass it to setAction.
 * setAction runs global actions, toggles radios, the torch or rotation, or takes a screenshot
 * through MediaProjection on a background handler thread. onCreate builds the panel first, then
 * colours the toggle cells from the current system state, and broadcast receivers keep the Wi-Fi,
 * airplane and Bluetooth state current afterwards.
 */
package com.rennovan.easytouchs;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennovan.easytouchs.activity.AppInfoActivity;
import com.rennovan.easytouchs.activity.RequestPermissionCaptureActivity;
import com.rennovan.easytouchs.common.AppUtils;
import com.rennovan.easytouchs.data.AppInfo;
import com.rennovan.easytouchs.data.CustomView;
import com.rennovan.easytouchs.sharepre.SharePreAction;
import com.rennovan.easytouchs.sharepre.SharePreColor;
import com.rennovan.easytouchs.sharepre.SharePreIcon;
import com.rennovan.easytouchs.sharepre.SharePreOpacity;
import com.rennovan.easytouchs.sharepre.SharePrePosition;
import com.rennovan.easytouchs.widget.MyGroupView;
import com.rennovan.easytouchs.widget.SquareRelativeView;
import com.bumptech.glide.Glide;
import com.intentfilter.androidpermissions.PermissionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * The service is also the touch listener of the floating button, so drag handling and gesture
 * detection both enter through onTouch below.
 */
public class TouchService extends AccessibilityService implements View.OnTouchListener {

    /**
     * Package and activity class of the system data-usage screen, started as an explicit component
     * by go3G.
     */
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String SETTINGS_CLASS_DATA_USAGE_SETTINGS = "com.android.settings.Settings$DataUsageSummaryActivity";
    /**
     * Static, so one camera handle is shared by all instances. getCamera and startFlashLight open
     * it only while it is null, so a handle that is already set is reused rather than opened
     * again.
     */
    static Camera cam;
    private Camera.Parameters cameraParameters;
    private View mScreenShotView;
    private AlertDialog mAlertDialog;
    private AlertDialog.Builder mBulider;
    /**
     * Created in onCreate. Its thread runs the 3 s task that closes the screenshot preview.
     */
    private Timer mTimer;
    /**
     * Bound to the main looper in onCreate, so work posted from the decode thread in processImage,
     * or from mTimer, runs where dialogs can be shown and dismissed.
     */
    private Handler mHandler;
    private UltilControl methodUltils;
    //screen icon
    private WindowManager.LayoutParams mParamIcon;
    /**
     * The inflated button view. A non-null getWindowToken() means it is attached to the window
     * manager, which closeScreenIcon and "actiondelete" check before removing it.
     */
    private View viewIcon;
    private MyGroupView mViewIcon;
    //screen setting
    private WindowManager.LayoutParams mParamSetting;
    /**
     * The three page containers of the panel. showScreen1, showScreen2 and the "Favor" action set
     * exactly one of them VISIBLE.
     */
    private LinearLayout square1;
    private LinearLayout square2;
    private LinearLayout squareFav;
    /**
     * Its background is cast to GradientDrawable wherever the stored colour is applied, so the
     * layout must give it such a background.
     */
    private SquareRelativeView lyContent;
    private AccessibilityEvent event;
    private RelativeLayout main;
    private View viewSetting;
    /**
     * Root the panel is inflated into in createViewControlPanel and the view added to and removed
     * from the window manager. Because View.inflate with a root returns that root, viewSetting
     * points to the same view after that call.
     */
    private MyGroupView mViewSetting;

    private ImageView imIcon;

    /**
     * Each list holds nine cells in row order (top 1-3, centre 1-3, bottom 1-3), so index = row *
     * 3 + column, counting from 0. The click listeners pick cells by these fixed indexes, and the
     * lists are filled once in createViewControlPanel.
     */
    private ArrayList<CustomView> listView1 = new ArrayList<>();
    private ArrayList<CustomView> listView2 = new ArrayList<>();
    private ArrayList<CustomView> listView3 = new ArrayList<>();

    private WindowManager mWindowManager;
    /**
     * Created along with the button. onTouch calls it first on every event, so it must exist
     * before the button can receive a touch.
     */
    private GestureDetector gestureDetector;
    //screen 1
    private ImageView top11;
    private ImageView top21;
    private ImageView top31;
    private ImageView center11;
    private ImageView center21;
    private ImageView center31;
    private ImageView bot11;
    private ImageView bot21;
    private ImageView bot31;

    /**
     * Labels and images of the first page, bound in initViewScreen1 and wrapped into listView1.
     */
    private TextView tvTop11;
    private TextView tvTop21;
    private TextView tvTop31;
    private TextView tvCenter11;
    private TextView tvCenter21;
    private TextView tvCenter31;
    private TextView tvBot11;
    private TextView tvBot21;
    private TextView tvBot31;
    //screen fav
    private ImageView top13;
    private ImageView top23;
    private ImageView top33;
    private ImageView center13;
    private ImageView center23;
    private ImageView center33;
    private ImageView bot13;
    private ImageView bot23;
    private ImageView bot33;

    /**
     * Labels and images of the favourites page, bound in initViewScreenFav and wrapped into
     * listView3.
     */
    private TextView tvTop13;
    private TextView tvTop23;
    private TextView tvTop33;
    private TextView tvCenter13;
    private TextView tvCenter23;
    private TextView tvCenter33;
    private TextView tvBot13;
    private TextView tvBot23;
    private TextView tvBot33;
    //screen 2
    private ImageView top12;
    private ImageView top22;
    private ImageView top32;
    private ImageView center12;
    private ImageView center22;
    private ImageView center32;
    private ImageView bot12;
    private ImageView bot22;
    private ImageView bot32;

    /**
     * Labels and images of the second page, bound in initViewScreen2 and wrapped into listView2.
     */
    private TextView tvTop12;
    private TextView tvTop22;
    private TextView tvTop32;
    private TextView tvCenter12;
    private TextView tvCenter22;
    private TextView tvCenter32;
    private TextView tvBot12;
    private TextView tvBot22;
    private TextView tvBot32;

    /**
     * Flags for the virtual display that mirrors the screen into the capture surface in
     * startCapture.
     */
    private static final int VIRT_DISPLAY_FLAGS =
            DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY |
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;
    /**
     * Extra keys read in the "request_permission_capture" start action to store the capture grant.
     */
    public static final String EXTRA_RESULT_CODE = "resultCode";
    public static final String EXTRA_RESULT_INTENT = "resultIntent";

    /**
     * Non-null only after a capture grant has arrived on API 21+. The "ScreenShoot" action treats
     * null as "no grant yet" and opens RequestPermissionCaptureActivity instead of capturing.
     */
    private MediaProjectionManager mgr;
    private VirtualDisplay vdisplay;
    /**
     * Recreated on every startCapture. It supplies the surface and the size of the virtual
     * display.
     */
    private ImageTransmogrifier imageTransmogrifier;
    /**
     * Non-null from startCapture until stopCapture. stopCapture nulls it, so each shot asks mgr
     * for a fresh projection from the stored grant.
     */
    private MediaProjection mMediaProjection;

    /**
     * The grant from the permission screen, kept and reused for every later capture.
     */
    private int resultCode;
    private Intent resultData;
    private HandlerThread handlerThread = null;
    private Handler handler;

    // add icon
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Subtracted while dragging, because the button's y is measured below the status bar while
     * getRawY is measured from the top of the screen.
     */
    private int mStatusBarHeight = 0;
    /**
     * Button position before the last edge snap; it is the start point of the snap animation.
     */
    private int lastAssistiveTouchViewX = 0;
    private int lastAssistiveTouchViewY = 0;

    /**
     * Last raw pointer position seen by onTouch.
     */
    private float rawX;
    private float rawY;
    private int xparam;
    private int yparam;
    /**
     * Set on ACTION_MOVE and cleared on ACTION_DOWN. While it is true, onTouch consumes the
     * events.
     */
    private boolean isMoving;

    /**
     * Torch state as tracked by this service alone; it starts false and only the Flashlight action
     * flips it.
     */
    private boolean isFlashOn;
    private boolean hasFlash;

    private int DOWN_X;
    private int DOWN_Y;
    private int MOVE_X;
    private int MOVE_Y;

    /**
     * Result of the last real open attempt in getCamera. It is left unchanged when cam was already
     * set.
     */
    private boolean isCamera;

    /**
     * Believed on/off state of Wi-Fi and Bluetooth. Panel taps flip them; setNetWorkState,
     * setBluetooth and mReceiverBlutooth set them back to the system's state.
     */
    private boolean isCheckWifi;
    private boolean isCheckBluetooth;
    /**
     * Guard for one saved frame per shot. ScreenShoot resets it to false, and only the first
     * processImage call that wins compareAndSet decodes and saves.
     */
    private final AtomicBoolean chup = new AtomicBoolean();

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        this.event = event;
        // getSource returns null for some event types, which have no node to scroll.
        AccessibilityNodeInfo source = event.getSource();
        if (source != null) {
            // Each event with a source node gets a forward scroll. The node is recycled right
            // after, so it must not be used again once recycle has run.
            source.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
            source.recycle();
        }
    }

    /**
     * Dispatches on the intent action. A null intent, which a START_STICKY restart can deliver, or
     * a null action does nothing beyond refreshing mWindowManager and permissionManager.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The Flashlight action needs this manager, so it is only usable after at least one start
        // command has reached the service.
        permissionManager = PermissionManager.getInstance(App.getContext());

        if (intent != null) {
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    // Builds a new button and settings view. calculateForMyPhone must run before
                    // createAssistiveTouchView, because it fills the screen size used for the
                    // starting x, and it needs viewSetting to exist.
                    case "actionicon":
                        mParamIcon = new WindowManager.LayoutParams();
                        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                        viewIcon = View.inflate(this, R.layout.screen_icon, null);
                        viewSetting = View.inflate(this, R.layout.layout_setting, null);
                        imIcon = viewIcon.findViewById(R.id.imIcon);
                        calculateForMyPhone();
                        createAssistiveTouchView();
                        break;
                    // Each overlay is removed only while attached, so repeated deletes, or a
                    // delete before anything was shown, do nothing.
                    case "actiondelete":
                        if (mWindowManager != null) {
                            if (viewSetting != null
                                    && viewSetting.getWindowToken() != null) {
                                mWindowManager.removeView(viewSetting);
                            }
                            if (viewIcon != null
                                    && viewIcon.getWindowToken() != null) {
                                mWindowManager.removeView(viewIcon);
                            }
                        }
                        break;
                    // Reloads the stored icon asset into the button. It is skipped until a button
                    // has been built.
                    case "actionupdateicon":
                        if (imIcon != null) {
                            String icon = SharePreIcon.getInstance(App.getContext()).getIcon();
                            Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/icon/" + icon)).into(imIcon);
                        }
                        break;
                    // Reapplies the stored opacity and colour to an open or closed panel.
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse.
                    case "actionsetting":
                        if (lyContent != null) {
                            String color = SharePreColor.getInstance(App.getContext()).getColor();
                            Float opacity = SharePreOpacity.getInstance(App.getContext()).getOpacity();
                            lyContent.setAlpha(opacity);
                            GradientDrawable drawable = (GradientDrawable) lyContent.getBackground();
                            drawable.setColor(Color.parseColor(color));
                        }
                        break;
                    case "request_permission_capture":
                        // Below API 21, mgr stays null, so ScreenShoot keeps sending the user to
                        // the permission activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mgr = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                        }
                        // The background thread is started on the first permission result and kept
                        // for later ones. The projection callbacks and image reader run on it.
                        if (handlerThread == null) {
                            handlerThread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
                            handlerThread.start();
                            handler = new Handler(handlerThread.getLooper());
                        }
                        // 1337 is used as the result code when the extra is missing.
                        this.resultCode = intent.getIntExtra(TouchService.EXTRA_RESULT_CODE, 1337);
                        this.resultData = intent.getParcelableExtra(TouchService.EXTRA_RESULT_INTENT);
                        break;
                    case "actionapp":
                        // showViewSetting shows the first page. The visibility changes after it
                        // override that so the panel opens on favourites; squareFav and the other
                        // pages exist only after onCreate built the panel.
                        showViewSetting();
                        squareFav.setVisibility(View.VISIBLE);
                        square2.setVisibility(View.GONE);
                        square1.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Stores the screen size and status-bar height, then sizes the settings view as a square at
     * 75% of the screen width. For example, a width of 1080 gives 810 x 810.
     */
    private void calculateForMyPhone() {
        DisplayMetrics displayMetrics = SystemsUtils.getScreenSize(this);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        mStatusBarHeight = SystemsUtils.getStatusBarHeight(this);
        viewSetting.setLayoutParams(new WindowManager.LayoutParams((int) (mScreenWidth * 0.75), (int) (mScreenWidth * 0.75)));
    }

    /**
     * Places the button with absolute pixel coordinates from the top-left, loads the stored icon
     * and attaches it. It needs mParamIcon, viewIcon, imIcon and the screen size to be set first,
     * which the "actionicon" path does.
     */
    public void createAssistiveTouchView() {
        mParamIcon.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParamIcon.height = WindowManager.LayoutParams.WRAP_CONTENT;
        String icon = SharePreIcon.getInstance(App.getContext()).getIcon();
        Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/icon/" + icon)).into(imIcon);
        // x starts at the full screen width, the far right, and y at a fixed 520 px from the top.
        mParamIcon.x = mScreenWidth;
        mParamIcon.y = 520;
        mParamIcon.gravity = Gravity.LEFT | Gravity.TOP;
        mParamIcon.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and focus stay with the app underneath.
        mParamIcon.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // From API 26, overlays must use TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParamIcon.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParamIcon.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mWindowManager.addView(viewIcon, mParamIcon);
        gestureDetector = new GestureDetector(TouchService.this, new SingleTapConfirm());
        viewIcon.setOnTouchListener(this);
    }

    /**
     * Animates x and y together over 100 ms with deceleration. Each frame writes the values into
     * mParamIcon and pushes them with updateViewLayout, so mParamIcon holds the end position once
     * the animation ends. When toAlpha is true, the button's alpha is set to 0.85 at the end.
     */
    private ValueAnimator myAssitiveTouchAnimator(int startX, int endX, int startY, int endY, final boolean toAlpha) {
        ValueAnimator oAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("X", startX, endX),
                PropertyValuesHolder.ofInt("Y", startY, endY)
        );
        oAnimator.setDuration(100);
        oAnimator.setInterpolator(new DecelerateInterpolator());
        oAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer x = (Integer) valueAnimator.getAnimatedValue("X");
                Integer y = (Integer) valueAnimator.getAnimatedValue("Y");
                mParamIcon.x = x;
                mParamIcon.y = y;
                mWindowManager.updateViewLayout(viewIcon, mParamIcon);
            }
        });
        oAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (toAlpha) {
                    viewIcon.setAlpha(0.85f);
                }
            }
        });
        return oAnimator;
    }

    /**
     * Snaps the button to its nearest screen edge. Example on a 1080 x 1920 screen with a 120 x
     * 120 button at (100, 800): top = 860, left = 160, right = 1080 - 100 - 60 = 920, bottom =
     * 1920 - 800 - 60 = 1060. Left is smallest, so x animates from 100 to 0 and y stays 800.
     */
    private void setAssitiveTouchViewAlign() {
        int assitiveTouchViewWidth = viewIcon.getMeasuredWidth();
        int assitiveTouchViewHeight = viewIcon.getMeasuredHeight();
        int topDistance = mParamIcon.y + assitiveTouchViewWidth / 2;
        int leftDistance = mParamIcon.x + assitiveTouchViewHeight / 2;
        int rightDistance = mScreenWidth - mParamIcon.x - assitiveTouchViewWidth / 2;
        int bottomDistance = mScreenHeight - mParamIcon.y - assitiveTouchViewHeight / 2;
        int minDistance = Math.min(Math.min(leftDistance, rightDistance), Math.min(topDistance, bottomDistance));

        //记录拖动前位置
        lastAssistiveTouchViewX = mParamIcon.x;
        lastAssistiveTouchViewY = mParamIcon.y;

        // Each edge is tested on its own, so a tie between a horizontal and a vertical distance
        // moves the button on both axes, into the corner.
        if (minDistance == topDistance) {
            mParamIcon.y = 0;
        }
        if (minDistance == leftDistance) {
            mParamIcon.x = 0;
        }
        if (minDistance == rightDistance) {
            // Right and bottom snaps subtract the button's size, so its far side lies flush with
            // the screen edge.
            mParamIcon.x = mScreenWidth - assitiveTouchViewWidth;
        }
        if (minDistance == bottomDistance) {
            mParamIcon.y = mScreenHeight - assitiveTouchViewHeight;
        }

        //开始执行位置更新动画
        ValueAnimator oAnimator = myAssitiveTouchAnimator(lastAssistiveTouchViewX, mParamIcon.x, lastAssistiveTouchViewY, mParamIcon.y, false);
        oAnimator.start();
    }

    /**
     * Another way to build the button: it is inflated into a MyGroupView with LEFT gravity and
     * translucent format, but not attached. showViewIcon attaches it later.
     */
    private void createViewIcon() {
        DisplayMetrics displayMetrics = SystemsUtils.getScreenSize(this);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        mStatusBarHeight = SystemsUtils.getStatusBarHeight(this);
        mViewIcon = new MyGroupView(this);
        gestureDetector = new GestureDetector(TouchService.this, new SingleTapConfirm());
        viewIcon = View.inflate(this, R.layout.screen_icon, mViewIcon);
        imIcon = viewIcon.findViewById(R.id.imIcon);
        Log.e("debugtag", mScreenWidth + "");
        viewIcon.setLayoutParams(new WindowManager.LayoutParams((int) (mScreenWidth * 0.75), (int) (mScreenWidth * 0.75)));
        mViewIcon.setOnTouchListener(this);

        mParamIcon = new WindowManager.LayoutParams();
        mParamIcon.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParamIcon.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParamIcon.x = mScreenWidth;
        mParamIcon.y = 520;
        mParamIcon.gravity = Gravity.LEFT;
        mParamIcon.format = PixelFormat.TRANSLUCENT;
        mParamIcon.type = WindowManager.LayoutParams.TYPE_PHONE;
        mParamIcon.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParamIcon.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParamIcon.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    /**
     * Removes the button before adding it, so a call while it is already attached does not add it
     * twice. When it is not attached, the failed removal is caught and logged. It needs viewIcon,
     * imIcon and mParamIcon from an earlier build.
     */
    private void showViewIcon() {
        try {
            if (viewIcon != null) {
                mWindowManager.removeView(viewIcon);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        String icon = SharePreIcon.getInstance(App.getContext()).getIcon();
        Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/icon/" + icon)).into(imIcon);
        mWindowManager.addView(viewIcon, mParamIcon);
    }

    /**
     * Refreshes every cell from its stored slot name before showing the panel. Click listeners are
     * reassigned on each call, which replaces the earlier ones, then the first page is made
     * visible and the panel is attached again.
     */
    private void showViewSetting() {
        String color = SharePreColor.getInstance(App.getContext()).getColor();
        Float opacity = SharePreOpacity.getInstance(App.getContext()).getOpacity();
        lyContent.setAlpha(opacity);
        GradientDrawable drawable = (GradientDrawable) lyContent.getBackground();
        drawable.setColor(Color.parseColor(color));

        for (CustomView customView : listView1) {

            customView.getImage().setOnClickListener(lsClickScreen1);

            String position = SharePrePosition.getInstance(App.getContext()).getPosition(customView.getKey());

            // On the first page, "None" hides the cell; "Favor" and "Setting" have their own
            // assets; any other name is mapped to an asset file by AppUtils.getImageAction.
            if (!position.equals("None")) {
                customView.getImage().setVisibility(View.VISIBLE);
                customView.getText().setVisibility(View.VISIBLE);
                customView.getText().setText(position);

                if (position.equals("Favor")) {
                    Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/Favor.png")).into(customView.getImage());
                } else if (position.equals("Setting")) {
                    Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/Setting.png")).into(customView.getImage());
                } else {
                    String image = AppUtils.getImageAction(position);
                    Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/" + image)).into(customView.getImage());
                }
            } else {
                customView.getImage().setVisibility(View.GONE);
                customView.getText().setVisibility(View.GONE);
            }
        }
        for (CustomView customView : listView2) {

            customView.getImage().setOnClickListener(lsClickScreen2);

            String position = SharePrePosition.getInstance(App.getContext()).getPosition(customView.getKey());

            if (!position.equals("None")) {
                // A "Back" cell on the second page only gets its image. Its visibility and label
                // stay as the layout or an earlier call left them.
                if (position.equals("Back")) {
                    Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/Back.png")).into(customView.getImage());
                } else {
                    customView.getImage().setVisibility(View.VISIBLE);
                    customView.getText().setVisibility(View.VISIBLE);
                    customView.getText().setText(position);
                    String image = AppUtils.getImageAction(position);
                    Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/" + image)).into(customView.getImage());
                }
            } else {
                customView.getImage().setVisibility(View.GONE);
                customView.getText().setVisibility(View.GONE);
            }
        }
        for (CustomView customView : listView3) {

            customView.getImage().setOnClickListener(lsClickScreenFav);
            customView.getImage().setOnLongClickListener(lsLongClickScreenFav);

            String position = SharePrePosition.getInstance(App.getContext()).getPosition(customView.getKey());

            // A favourites slot holds an app name. If AppUtils finds no such app, the cell keeps
            // whatever it showed before.
            if (!position.equals("None") && !position.equals("Back")) {
                AppInfo appInfo = AppUtils.getAppInfoFromName(position);
                if (appInfo != null) {
                    customView.getText().setText(position);
                    customView.getText().setVisibility(View.VISIBLE);
                    customView.getImage().setImageDrawable(appInfo.getIconApp());
                }
            } else if (position.equals("Back")) {
                Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/Back.png")).into(customView.getImage());
            } else {
                Glide.with(App.getContext()).load(Uri.parse("file:///android_asset/action/None.png")).into(customView.getImage());
                customView.getText().setVisibility(View.GONE);
            }
        }
        square1.setVisibility(View.VISIBLE);
        square2.setVisibility(View.GONE);
        squareFav.setVisibility(View.GONE);

        try {
            if (mViewSetting != null) {
                mWindowManager.removeView(mViewSetting);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }

        // mParamSetting is created in createViewControlPanel, which onCreate runs, so the panel
        // can only be shown after that.
        mWindowManager.addView(mViewSetting, mParamSetting);
    }

    /**
     * The gesture detector sees each event first. Events it consumes end the method at once and
     * never reach the drag and snap code below.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        rawX = event.getRawX();
        rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMoving = false;

                break;
            case MotionEvent.ACTION_UP:
                // Releasing after a drag snaps the button to the nearest edge with a short
                // animation.
                setAssitiveTouchViewAlign();
                break;

            case MotionEvent.ACTION_MOVE:

                isMoving = true;

                // Centres the button under the finger. Example: finger at (540, 1000), a 120 x 120
                // button and a 63 px status bar give x = 480 and y = 1000 - 60 - 63 = 877.
                mParamIcon.x = (int) (rawX - viewIcon.getMeasuredWidth() / 2);
                mParamIcon.y = (int) (rawY - viewIcon.getMeasuredHeight() / 2 - mStatusBarHeight);
                mWindowManager.updateViewLayout(viewIcon, mParamIcon);
                break;
        }

        // Events are consumed only during a drag; otherwise false is returned.
        if (isMoving) {
            return true;
        }

        return false;
    }

    /**
     * Runs the action stored for a gesture ("onclick", "doubleclick" or "longclick"). Only the
     * panel takes the button's place; every other action puts the button back itself.
     */
    private void runGestureAction(String gesture) {
        // The stored action for the gesture is a name that setAction understands, or "Open panel".
        String action = SharePreAction.getInstance(App.getContext()).getAction(gesture);

        if (action.equals("Open panel")) {
            try {
                // The button is taken away before the panel is attached. A failure because it was
                // not attached is caught and logged.
                mWindowManager.removeView(viewIcon);
            } catch (Exception x) {
                x.printStackTrace();
            }
            showViewSetting();
        } else {
            setAction(action, null);
        }
    }

    /**
     * Runs once from onCreate. The view lookups must come before the list building, because each
     * CustomView keeps the ImageView and TextView references that exist when it is made.
     */
    private void createViewControlPanel() {

        closeScreenIcon();
        mViewSetting = new MyGroupView(this);
        viewSetting = View.inflate(this, R.layout.layout_setting, mViewSetting);
        lyContent = viewSetting.findViewById(R.id.lyContent);
        initViewScreen1();
        initViewScreen2();
        initViewScreenFav();

        // Each key is the SharePrePosition key of that cell. The lists keep this row order, so
        // listView1.get(4) is the centre cell.
        listView1.add(new CustomView(top11, tvTop11, "top1sreen1"));
        listView1.add(new CustomView(top21, tvTop21, "top2sreen1"));
        listView1.add(new CustomView(top31, tvTop31, "top3sreen1"));

        listView1.add(new CustomView(center11, tvCenter11, "center1sreen1"));
        listView1.add(new CustomView(center21, tvCenter21, "center2sreen1"));
        listView1.add(new CustomView(center31, tvCenter31, "center3sreen1"));

        listView1.add(new CustomView(bot11, tvBot11, "bot1sreen1"));
        listView1.add(new CustomView(bot21, tvBot21, "bot2sreen1"));
        listView1.add(new CustomView(bot31, tvBot31, "bot3sreen1"));

        listView2.add(new CustomView(top12, tvTop12, "top1sreen2"));
        listView2.add(new CustomView(top22, tvTop22, "top2sreen2"));
        listView2.add(new CustomView(top32, tvTop32, "top3sreen2"));

        listView2.add(new CustomView(center12, tvCenter12, "center1sreen2"));
        listView2.add(new CustomView(center22, tvCenter22, "center2sreen2"));
        listView2.add(new CustomView(center32, tvCenter32, "center3sreen2"));

        listView2.add(new CustomView(bot12, tvBot12, "bot1sreen2"));
        listView2.add(new CustomView(bot22, tvBot22, "bot2sreen2"));
        listView2.add(new CustomView(bot32, tvBot32, "bot3sreen2"));

        listView3.add(new CustomView(top13, tvTop13, "top1sreen3"));
        listView3.add(new CustomView(top23, tvTop23, "top2sreen3"));
        listView3.add(new CustomView(top33, tvTop33, "top3sreen3"));

        listView3.add(new CustomView(center13, tvCenter13, "center1sreen3"));
        listView3.add(new CustomView(center23, tvCenter23, "center2sreen3"));
        listView3.add(new CustomView(center33, tvCenter33, "center3sreen3"));

        listView3.add(new CustomView(bot13, tvBot13, "bot1sreen3"));
        listView3.add(new CustomView(bot23, tvBot23, "bot2sreen3"));
        listView3.add(new CustomView(bot33, tvBot33, "bot3sreen3"));

        // The panel window fills the screen and is centred. A click on the main view, handled in
        // lsClickScreen1, closes it and brings the button back.
        mParamSetting = new WindowManager.LayoutParams();
        mParamSetting.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParamSetting.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParamSetting.gravity = Gravity.CENTER;
        mParamSetting.format = PixelFormat.TRANSLUCENT;
        mParamSetting.type = WindowManager.LayoutParams.TYPE_PHONE;
        mParamSetting.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // The overlay type depends on the API level, as for the button. This type is also reused
        // for the GPS dialog and the screenshot preview.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParamSetting.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParamSetting.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    /**
     * Each of these shows one page and hides the other two, without animation; setAction runs the
     * scale calls first.
     */
    private void showScreen2() {
        square1.setVisibility(View.GONE);
        square2.setVisibility(View.VISIBLE);
        squareFav.setVisibility(View.GONE);
    }

    private void showScreen1() {
        square1.setVisibility(View.VISIBLE);
        square2.setVisibility(View.GONE);
        squareFav.setVisibility(View.GONE);
    }

    /**
     * Needs viewSetting to be the inflated panel, because the lookups search from it.
     */
    private void initViewScreen2() {
        top12 = viewSetting.findViewById(R.id.imTop12);
        top22 = viewSetting.findViewById(R.id.imTop22);
        top32 = viewSetting.findViewById(R.id.imTop32);

        center12 = viewSetting.findViewById(R.id.imCenter12);
        center22 = viewSetting.findViewById(R.id.imCenter22);
        center32 = viewSetting.findViewById(R.id.imCenter32);

        bot12 = viewSetting.findViewById(R.id.imBot12);
        bot22 = viewSetting.findViewById(R.id.imBot22);
        bot32 = viewSetting.findViewById(R.id.imBot32);
        //text
        tvTop12 = viewSetting.findViewById(R.id.tvTop12);
        tvTop22 = viewSetting.findViewById(R.id.tvTop22);
        tvTop32 = viewSetting.findViewById(R.id.tvTop32);

        tvCenter12 = viewSetting.findViewById(R.id.tvCenter12);
        tvCenter22 = viewSetting.findViewById(R.id.tvCenter22);
        tvCenter32 = viewSetting.findViewById(R.id.tvCenter32);

        tvBot12 = viewSetting.findViewById(R.id.tvBot12);
        tvBot22 = viewSetting.findViewById(R.id.tvBot22);
        tvBot32 = viewSetting.findViewById(R.id.tvBot32);
    }

    private void initViewScreenFav() {
        top13 = viewSetting.findViewById(R.id.imTop13);
        top23 = viewSetting.findViewById(R.id.imTop23);
        top33 = viewSetting.findViewById(R.id.imTop33);

        center13 = viewSetting.findViewById(R.id.imCenter13);
        center23 = viewSetting.findViewById(R.id.imCenter23);
        center33 = viewSetting.findViewById(R.id.imCenter33);

        bot13 = viewSetting.findViewById(R.id.imBot13);
        bot23 = viewSetting.findViewById(R.id.imBot23);
        bot33 = viewSetting.findViewById(R.id.imBot33);
        //text
        tvTop13 = viewSetting.findViewById(R.id.tvTop13);
        tvTop23 = viewSetting.findViewById(R.id.tvTop23);
        tvTop33 = viewSetting.findViewById(R.id.tvTop33);

        tvCenter13 = viewSetting.findViewById(R.id.tvCenter13);
        tvCenter23 = viewSetting.findViewById(R.id.tvCenter23);
        tvCenter33 = viewSetting.findViewById(R.id.tvCenter33);

        tvBot13 = viewSetting.findViewById(R.id.tvBot13);
        tvBot23 = viewSetting.findViewById(R.id.tvBot23);
        tvBot33 = viewSetting.findViewById(R.id.tvBot33);
    }

    /**
     * Maps each first-page image id to its list index, reads the cell's stored name and runs it
     * unless it is "None". The cell is passed along so that toggle actions can recolour the cell
     * that was tapped.
     */
    private View.OnClickListener lsClickScreen1 = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imTop1:
                    String key1 = SharePrePosition.getInstance(App.getContext()).getPosition(listView1.get(0).getKey());
                    if (!key1.equals("None")) {
                        setAction(key1, listView1.get(0));
                    }
                    break;
                case R.id.imTop2:
                    String key2 = SharePrePosition.getInstance(App.getContext()).getPosition(listView1.get(1).getKey());
                    if (!key2.equals("None")) {
                        setAction(key2, listView1.get(1));
                    }
                    break;
                case R.id.imTop3:
                    String key3 = SharePrePosition.getInstance(App.getContext()).getPosition(listView1.get(2).getKey());
                    if (!key3.equals("None")) {
                        setAction(key3, listView1.get(2));
                    }
                    break;
                case R.id.imCenter1:
                    String key4 = SharePrePosition.getInstance(App.getContext()).getPosition(listView1.get(3).getKey());
                    if (!key4.equals("None")) {
                        setAction(key4, listView1.get(3));
                    }
                    break;
                case R.id.imCenter2:
                    String key5 = SharePrePosition.getInstance(App.getContext()).getPosition(listView1.get(4).getKey());
                    if (!key5.equals("None")) {
                        setAction(key5, listView1.get(4));
                    }
                    break;
                case R.id.imCenter3:
                    String key6 = SharePrePosition.getInstance(App.getContext()).getPosition(listView1.get(5).getKey());
                    if (!key6.equals("None")) {
                        setAction(key6, listView1.get(5));
                    }
                    break;
                case R.id.imBot1:
                    String key7 = SharePrePosition.getInstance(App.getContext()).getPosition(listView1.get(6).getKey());
                    if (!key7.equals("None")) {
                        setAction(key7, listView1.get(6));
                    }
                    break;
                case R.id.imBot2:
                    String key8 = SharePrePosition.getInstance(App.getContext()).getPosition(listView1.get(7).getKey());
                    if (!key8.equals("None")) {
                        setAction(key8, listView1.get(7));
                    }
                    break;
                case R.id.imBot3:
                    String key9 = SharePrePosition.getInstance(App.getContext()).getPosition(listView1.get(8).getKey());
                    if (!key9.equals("None")) {
                        setAction(key9, listView1.get(8));
                    }
                    break;
                // A click on the panel's main view closes the panel and brings back the button. A
                // failed removal is caught and logged, and showViewIcon tries again before adding.
                case R.id.main:
                    try {
                        mWindowManager.removeView(mViewSetting);
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                    showViewIcon();
                    break;
            }
        }
    };

    /**
     * Same mapping for the second page. The cases are listed in another order, but each id uses
     * its own row-major index.
     */
    private View.OnClickListener lsClickScreen2 = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imBot22:
                    String key2 = SharePrePosition.getInstance(App.getContext()).getPosition(listView2.get(7).getKey());
                    if (!key2.equals("None")) {
                        setAction(key2, listView2.get(7));
                    }
                    break;
                case R.id.imBot12:
                    String key = SharePrePosition.getInstance(App.getContext()).getPosition(listView2.get(6).getKey());
                    if (!key.equals("None")) {
                        setAction(key, listView2.get(6));
                    }
                    break;
                case R.id.imBot32:
                    String key3 = SharePrePosition.getInstance(App.getContext()).getPosition(listView2.get(8).getKey());
                    if (!key3.equals("None")) {
                        setAction(key3, listView2.get(8));
                    }
                    break;
                case R.id.imCenter12:
                    String key4 = SharePrePosition.getInstance(App.getContext()).getPosition(listView2.get(3).getKey());
                    if (!key4.equals("None")) {
                        setAction(key4, listView2.get(3));
                    }
                    break;
                case R.id.imCenter22:
                    String key5 = SharePrePosition.getInstance(App.getContext()).getPosition(listView2.get(4).getKey());
                    if (!key5.equals("None")) {
                        setAction(key5, listView2.get(4));
                    }
                    break;
                case R.id.imCenter32:
                    String key6 = SharePrePosition.getInstance(App.getContext()).getPosition(listView2.get(5).getKey());
                    if (!key6.equals("None")) {
                        setAction(key6, listView2.get(5));
                    }
                    break;
                case R.id.imTop12:
                    String key7 = SharePrePosition.getInstance(App.getContext()).getPosition(listView2.get(0).getKey());
                    if (!key7.equals("None")) {
                        setAction(key7, listView2.get(0));
                    }
                    break;
                case R.id.imTop22:
                    String key8 = SharePrePosition.getInstance(App.getContext()).getPosition(listView2.get(1).getKey());
                    if (!key8.equals("None")) {
                        setAction(key8, listView2.get(1));
                    }
                    break;
                case R.id.imTop32:
                    String key9 = SharePrePosition.getInstance(App.getContext()).getPosition(listView2.get(2).getKey());
                    if (!key9.equals("None")) {
                        setAction(key9, listView2.get(2));
                    }
                    break;
            }
        }
    };

    /**
     * On favourites, the centre cell (index 4) always runs "Back2" whatever is stored for it.
     * Every other cell opens its app or asks to pick one.
     */
    private View.OnClickListener lsClickScreenFav = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imTop13:
                    actionCLickAppFav(listView3.get(0));
                    break;
                case R.id.imTop23:
                    actionCLickAppFav(listView3.get(1));
                    break;
                case R.id.imTop33:
                    actionCLickAppFav(listView3.get(2));
                    break;
                case R.id.imCenter23:
                    setAction("Back2", listView3.get(4));
                    break;
                case R.id.imCenter13:
                    actionCLickAppFav(listView3.get(3));
                    break;
                case R.id.imCenter33:
                    actionCLickAppFav(listView3.get(5));
                    break;
                case R.id.imBot13:
                    actionCLickAppFav(listView3.get(6));
                    break;
                case R.id.imBot23:
                    actionCLickAppFav(listView3.get(7));
                    break;
                case R.id.imBot33:
                    actionCLickAppFav(listView3.get(8));
                    break;
            }
        }
    };

    /**
     * A long press clears that favourite. The centre cell has no case, so it cannot be cleared.
     * Returning true consumes the long press, so no click follows it.
     */
    private View.OnLongClickListener lsLongClickScreenFav = new View.OnLongClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.imTop13:
                    removeAppFav(listView3.get(0));
                    break;
                case R.id.imTop23:
                    removeAppFav(listView3.get(1));
                    break;
                case R.id.imTop33:
                    removeAppFav(listView3.get(2));
                    break;
                case R.id.imCenter13:
                    removeAppFav(listView3.get(3));
                    break;
                case R.id.imCenter33:
                    removeAppFav(listView3.get(5));
                    break;
                case R.id.imBot13:
                    removeAppFav(listView3.get(6));
                    break;
                case R.id.imBot23:
                    removeAppFav(listView3.get(7));
                    break;
                case R.id.imBot33:
                    removeAppFav(listView3.get(8));
                    break;
            }
            return true;
        }
    };

    /**
     * Stores "None" for the slot and shows the empty image with a blank label. The label's
     * visibility is left unchanged.
     */
    private void removeAppFav(CustomView customView) {
        SharePrePosition.getInstance(App.getContext()).addPosition(customView.getKey(), "None");
        customView.getImage().setImageResource(R.drawable.none);
        customView.getText().setText("");
    }

    /**
     * Opens the stored app, or asks to pick one for an empty slot. appInfo is null if the app is
     * gone, and then nothing is opened.
     */
    private void actionCLickAppFav(CustomView customView) {
        String key1 = SharePrePosition.getInstance(App.getContext()).getPosition(customView.getKey());

        if (!key1.equals("None")) {
            AppInfo appInfo = AppUtils.getAppInfoFromName(key1);
            if (appInfo != null) {
                AppUtils.actionOpenApp(App.getContext(), appInfo.getPackageName());
            }
            // After an app is opened, the button comes back; an empty slot instead leads to the
            // picker.
            showViewIcon();
        } else {
            startActivitiAppInfo(customView.getKey());
        }

        // Runs on both paths. On the picker path, startActivitiAppInfo has already removed the
        // panel, so this second call finds no window token and does nothing.
        closeScreenSetting();
    }

    /**
     * Besides the first page's cells, this binds the three page containers and the main view. It
     * must run before the other two init methods only in that they share viewSetting, which must
     * be inflated first.
     */
    private void initViewScreen1() {

        square1 = viewSetting.findViewById(R.id.square);
        square2 = viewSetting.findViewById(R.id.square2);
        squareFav = viewSetting.findViewById(R.id.squareFav);
        main = viewSetting.findViewById(R.id.main);
        //image
        top11 = viewSetting.findViewById(R.id.imTop1);
        top21 = viewSetting.findViewById(R.id.imTop2);
        top31 = viewSetting.findViewById(R.id.imTop3);

        center11 = viewSetting.findViewById(R.id.imCenter1);
        center31 = viewSetting.findViewById(R.id.imCenter3);
        center21 = viewSetting.findViewById(R.id.imCenter2);

        bot11 = viewSetting.findViewById(R.id.imBot1);
        bot21 = viewSetting.findViewById(R.id.imBot2);
        bot31 = viewSetting.findViewById(R.id.imBot3);
        //tv
        tvTop11 = viewSetting.findViewById(R.id.tvTop1);
        tvTop21 = viewSetting.findViewById(R.id.tvTop2);
        tvTop31 = viewSetting.findViewById(R.id.tvTop3);

        tvCenter11 = viewSetting.findViewById(R.id.tvCenter1);
        tvCenter21 = viewSetting.findViewById(R.id.tvCenter2);
        tvCenter31 = viewSetting.findViewById(R.id.tvCenter3);

        tvBot11 = viewSetting.findViewById(R.id.tvBot1);
        tvBot21 = viewSetting.findViewById(R.id.tvBot2);
        tvBot31 = viewSetting.findViewById(R.id.tvBot3);
        //action
        main.setOnClickListener(lsClickScreen1);
        // Giving the page containers a listener makes them clickable, so a click on a page's blank
        // area is consumed there and does not fall through to main. Their ids match no case, so
        // such a click does nothing.
        square1.setOnClickListener(lsClickScreen1);
        square2.setOnClickListener(lsClickScreen1);
    }

    public void processImage(final byte[] png) {
        Thread thread = new Thread() {
            public void run() {
                // Only the first frame after ScreenShoot reset the flag gets through; frames that
                // arrive before the projection stops are dropped.
                if (chup.compareAndSet(false, true)) {
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                    // Decoding and saving run on this new thread, off the caller's thread, which
                    // keeps the caller free for further frames.
                    AppUtils.createDirectoryAndSaveFile(App.getContext(), bitmap);
                    // The preview is a dialog, which only the main looper can make.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showScreenshot(bitmap);
                        }
                    });
                }
            }
        };
        thread.start();
        // Capture stops as soon as a frame is handed over, without waiting for the decode; the
        // thread needs only the byte array it was given.
        stopCapture();
    }

    /**
     * Releases the virtual display and ends the projection. Nulling it makes a repeated call a
     * no-op and makes the next startCapture build a new projection.
     */
    private void stopCapture() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mMediaProjection != null) {

            vdisplay.release();
            mMediaProjection.stop();
            mMediaProjection = null;

        }
    }

    /**
     * Needs a stored grant; without resultData it does nothing. The capture size is the display
     * width by the height plus the navigation bar, for example 1080 x (2220 + 130) = 1080 x 2350.
     */
    private void startCapture() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && resultData != null) {

            if (mMediaProjection == null) {
                mMediaProjection = mgr.getMediaProjection(resultCode, resultData);
            }
            imageTransmogrifier = new ImageTransmogrifier(this, handler, getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels + AppUtils.getNavigationBarHeight(this));

            // Runs when the projection ends, whether stopCapture or the system ends it, and
            // releases the virtual display.
            MediaProjection.Callback cb = new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    vdisplay.release();
                }
            };

            // The virtual display renders into the transmogrifier's surface, and its callbacks run
            // on the background handler.
            vdisplay = mMediaProjection.createVirtualDisplay("andshooter",
                    imageTransmogrifier.getWidth(), imageTransmogrifier.getHeight(),
                    getResources().getDisplayMetrics().densityDpi,
                    VIRT_DISPLAY_FLAGS, imageTransmogrifier.getSurface(), null,
                    handler);
            // The callback is registered after the display exists, so onStop always has a display
            // to release.
            mMediaProjection.registerCallback(cb, handler);
        }
    }

    /**
     * Runs the action named by a stored slot value. The names must match the stored strings
     * exactly, including spellings such as "Rote Screen" and "Hind button". An unknown
     * name does nothing.
     */
    @SuppressLint("InlinedApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setAction(final String key, final CustomView customView) {
        switch (key) {
            case "None":
                break;
            // "Back" returns from the second page to the first, "Back2" from favourites to the
            // first, "Setting" goes from the first to the second, and "Favor" from the first to
            // favourites.
            case "Back":
                transScreenScaleSmall(square1, square2);
                showScreen1();
                break;
            case "Back2":
                transScreenScaleBig(squareFav, square1);
                showScreen1();
                break;
            case "Setting":
                transScreenScaleBig(square1, square2);
                showScreen2();
                break;
            case "Favor":
                transScreenScaleSmall(squareFav, square1);
                square1.setVisibility(View.GONE);
                square2.setVisibility(View.GONE);
                squareFav.setVisibility(View.VISIBLE);
                break;
            // System actions close the panel and bring the button back, so the button is visible
            // again over the result.
            case "Home":
                performGlobalAction(GLOBAL_ACTION_HOME);
                closeScreenSetting();
                showViewIcon();
                break;
            case "Recent":
                performGlobalAction(GLOBAL_ACTION_RECENTS);
                closeScreenSetting();
                showViewIcon();
                break;
            case "Camera":
                // The camera held for the torch is freed before the camera app starts. The
                // closePanel broadcast then makes the receiver close the panel and show the button
                // a second time, which both methods tolerate.
                UltilControl.stopCamera();
                Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                sendMessage();
                closeScreenSetting();
                showViewIcon();
                break;
            case "Rote Screen":
                // ACCELEROMETER_ROTATION is 1 when auto-rotate is on. The setting is read, the
                // cell is coloured gray if it was on and white if it was off, and the opposite
                // value is written. If the setting is missing, rotation stays 0, so 1 is written.
                int rotationOn = 1;
                int rotation = 0;
                try {
                    rotation = Settings.System.getInt(TouchService.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    Timber.e(e);
                }

                if (rotation == rotationOn) {
                    customView.getImage().setColorFilter(Color.GRAY);
                } else {
                    customView.getImage().setColorFilter(Color.WHITE);
                }

                Settings.System.putInt(TouchService.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotation != 0 ? 0 : 1);
                break;
            case "Clean":
                // Requests finalization and garbage collection in this app's own runtime, then
                // shows a toast.
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
                Toast.makeText(this, "Device has been clean", Toast.LENGTH_SHORT).show();
                break;
            case "Volume":
                AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                // ADJUST_SAME with FLAG_SHOW_UI only brings up the volume panel; the level does
                // not change.
                am.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;
            case "Volume Up":
                AppUtils.actionVolumeUp();
                break;
            case "Volume Down":
                AppUtils.actionVolumeDown();
                break;
            case "Location":
                buildAlertMessageNoGps();
                break;
            case "Wifi":
                // The believed state is flipped first, the cell is coloured white for on and gray
                // for off, then UltilControl is asked to apply the new state.
                isCheckWifi = !isCheckWifi;
                if (isCheckWifi == true) {
                    customView.getImage().setColorFilter(Color.WHITE);
                } else {
                    customView.getImage().setColorFilter(Color.GRAY);
                }
                methodUltils.toggleWiFi(App.getContext(), isCheckWifi);
                break;
            case "Flashlight":
                // Asks for the CAMERA permission each time. On a grant, the camera is opened if
                // needed and the torch is toggled only if a camera opened and the device reports a
                // flash; a denial does nothing.
                permissionManager.checkPermissions(Collections.singleton(Manifest.permission.CAMERA), new PermissionManager.PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {
                        TouchService.this.getCamera();

                        if (isCamera == true) {
                            if (checkFlashship() == true) {
                                if (isFlashOn == true) {
                                    // new Handler() binds to the looper of the thread running the
                                    // callback. Thread.run is called directly, so the colour is
                                    // set on that looper's thread and no new thread starts.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Thread thread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    customView.getImage().setColorFilter(Color.GRAY);
                                                }
                                            });
                                            thread.run();
                                        }
                                    });
                                    startFlashLight(false);
                                    isFlashOn = false;
                                } else {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Thread thread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    customView.getImage().setColorFilter(Color.WHITE);
                                                }
                                            });
                                            thread.run();
                                        }
                                    });
                                    startFlashLight(true);
                                    isFlashOn = true;
                                }
                            } else {
                                Toast.makeText(App.getContext(), "no flash!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                });
                break;
            case "Power":
                // The power dialog needs API 21+, but the panel closes and the button returns on
                // any version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                }
                closeScreenSetting();
                showViewIcon();
                break;
            case "Data":
                go3G();
                break;
            case "Airplane":
                // Any failure to open airplane settings is swallowed; the closePanel broadcast is
                // sent only when the activity started.
                try {
                    Intent a = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getContext().startActivity(a);
                    sendMessage();

                } catch (Exception e) {
                }
                break;
            case "Bluetooth":
                isCheckBluetooth = !isCheckBluetooth;
                if (isCheckBluetooth == true) {
                    customView.getImage().setColorFilter(Color.WHITE);
                } else {
                    customView.getImage().setColorFilter(Color.GRAY);
                }
                methodUltils.setBluetooth(isCheckBluetooth);

                break;
            case "Notification":
                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                closeScreenSetting();
                showViewIcon();
                break;
            case "ScreenShoot":
                // Without a grant, the overlays are reset and the permission screen opens. With
                // one, both overlays are hidden and capture starts after 500 ms, so the panel and
                // button are gone from the screen when the frame is taken.
                if (mgr == null) {
                    closeScreenSetting();
                    showViewIcon();
                    Intent intent1 = new Intent(TouchService.this, RequestPermissionCaptureActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } else {
                    chup.set(false);
                    closeScreenIcon();
                    closeScreenSetting();
                    // Only onFinish matters; the 100 ms ticks are ignored.
                    new CountDownTimer(500, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            TouchService.this.startCapture();
                            TouchService.this.showViewIcon();
                        }
                    }.start();
                }
                break;
            case "Lock":
                // The add-device-admin screen opens every time. lockNow runs at once only if this
                // app is already an active admin.
                ComponentName compName = new ComponentName(this, AdminReceiver.class);
                Intent intent1 = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent1.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName);
                intent1.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.device_admin_permission));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
                boolean admin = mDPM.isAdminActive(new ComponentName(this, AdminReceiver.class));

                if (admin) {
                    mDPM.lockNow();
                }
                closeScreenSetting();
                showViewIcon();
                break;
            case "Hind button":
                // Hides both overlays and stores enable=false under "data", the same flag
                // onDestroy clears. The button stays hidden until an "actionicon" start command
                // builds it again.
                closeScreenIcon();
                closeScreenSetting();
                SharedPreferences pre = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = pre.edit();
                editor.putBoolean("enable", false);
                editor.commit();
                break;
        }
    }

    /**
     * Shown whenever Location is tapped, whatever the GPS state. It cannot be dismissed with back:
     * Yes opens the location source settings and No cancels.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,
                                        @SuppressWarnings("unused") final int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        // A service has no window token, so the dialog is an overlay like the panel.
        alert.getWindow().setType(mParamSetting.type);
        alert.show();
    }

    /**
     * Shows the captured frame full screen, as an overlay like the panel, since it opens from a
     * service. After 3 s, message 2 is posted to mHandler, which closes it.
     */
    private void showScreenshot(Bitmap bitmap) {
        mScreenShotView = View.inflate(this, R.layout.screen_shot_show, null);
        ImageView imScreen = mScreenShotView.findViewById(R.id.screenshot);
        imScreen.setImageBitmap(bitmap);
        mBulider = new AlertDialog.Builder(this);
        mAlertDialog = mBulider.create();
        // The overlay type is set before show, because the dialog is opened from a service.
        mAlertDialog.getWindow().setType(mParamSetting.type);
        mAlertDialog.show();
        // The size comes from mScreenWidth and mScreenHeight, which calculateForMyPhone or
        // createViewIcon fill. Both are 0 if neither has run.
        WindowManager.LayoutParams attributes = mAlertDialog.getWindow().getAttributes();
        attributes.width = mScreenWidth;// dialog大小就是全屏大小了
        attributes.height = mScreenHeight;
        mAlertDialog.getWindow().setAttributes(attributes);
        mAlertDialog.getWindow().setContentView(mScreenShotView);
        // The TimerTask runs on mTimer's thread, so it sends message 2 to the main-looper handler
        // instead of dismissing the dialog itself.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
        }, 3000);
    }

    /**
     * Sends the local "closePanel" broadcast that mReceiverClosePanel in this service answers by
     * closing the panel and showing the button. Its string extra is not read there.
     */
    private void sendMessage() {
        Intent intent = new Intent("closePanel");
        // You can also include some extra data.
        intent.putExtra("closePanel", "This is my message!");
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
    }

    /**
     * Opens the data-usage screen as an explicit component. If no such activity exists, the error
     * is ignored, no broadcast is sent and the panel stays open.
     */
    private void go3G() {
        try {
            Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
            ComponentName comp = new ComponentName(SETTINGS_PACKAGE,
                    SETTINGS_CLASS_DATA_USAGE_SETTINGS);
            mIntent.setComponent(comp);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(mIntent);
            sendMessage();

        } catch (ActivityNotFoundException ignore) {
        }
    }

    /**
     * Turning the torch on sets FLASH_MODE_TORCH and starts a preview on a dummy SurfaceTexture.
     * Turning it off sets FLASH_MODE_OFF and stops the preview. Runtime errors, such as a camera
     * in use, are logged, and an IOException from setPreviewTexture is ignored.
     */
    public void startFlashLight(boolean b) {
        try {
            if (cam == null) {
                cam = Camera.open();
            }
            Camera.Parameters p = cam.getParameters();

            if (b == true) {
                Log.i("info", "torch is turn on!");
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                cam.setParameters(p);

                SurfaceTexture surfaceTexture = new SurfaceTexture(0);

                try {
                    cam.setPreviewTexture(surfaceTexture);
                } catch (IOException ex) {
                }
                cam.startPreview();
            } else {
                Log.i("info", "torch is turn off!");
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                cam.setParameters(p);
                cam.stopPreview();
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the camera only while cam is null. On failure it clears isCamera and shows a toast;
     * otherwise it keeps the parameters.
     */
    public void getCamera() {
        if (cam == null) {
            try {
                cam = Camera.open();
                cameraParameters = cam.getParameters();
                isCamera = true;
            } catch (RuntimeException e) {
                isCamera = false;
                Toast.makeText(App.getContext(), "no camera!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches whether the device reports a camera flash in hasFlash and returns the same value.
     */
    public Boolean checkFlashship() {
        PackageManager pm = App.getContext().getApplicationContext().getPackageManager();
        hasFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (hasFlash) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Order matters: the helpers and the main handler come first, then the receivers, then the
     * panel. The state sync calls last need listView1 and listView2 to be filled, because they
     * find cells by stored name.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate() {
        super.onCreate();

        methodUltils = new UltilControl(App.getContext());
        mTimer = new Timer();
        // Message 2, sent 3 s after a screenshot is shown, closes its preview.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    mAlertDialog.dismiss();
                }
            }
        };

        IntentFilter filter = new IntentFilter();

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // The filter is copied into a new IntentFilter. Connectivity, Wi-Fi state and
        // signal-strength changes all rerun setNetWorkState, so the Wi-Fi and data cells follow
        // the system.
        registerReceiver(StrengthWifi, new IntentFilter(filter));

        registerReceiver(ActionAirPlane, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        registerReceiver(mReceiverBlutooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(mReceiverClosePanel, new IntentFilter("closePanel"));

        this.createViewControlPanel();
        setNetWorkState();
        setRoate();
        setLocation();
        setBluetooth();
        setAriplane();
        setFlash();
    }

    /**
     * Colours the Flashlight cells on both pages from isFlashOn, only if a camera opened and a
     * flash is reported. At start isFlashOn is false, so they turn gray.
     */
    private void setFlash() {
        getCamera();
        ImageView imFlash1 = getViewFromNameScreen1("Flashlight");
        ImageView imFlash2 = getViewFromNameScreen2("Flashlight");

        if (isCamera && checkFlashship() && hasFlash) {
            if (isFlashOn) {
                if (imFlash1 != null) {
                    imFlash1.setColorFilter(Color.WHITE);
                }
                if (imFlash2 != null) {
                    imFlash2.setColorFilter(Color.WHITE);
                }
            } else {
                if (imFlash1 != null) {
                    imFlash1.setColorFilter(Color.GRAY);
                }

                if (imFlash2 != null) {
                    imFlash2.setColorFilter(Color.GRAY);
                }
            }
        }
        // The camera was opened only to learn whether there is one. It is freed for other apps,
        // and the Flashlight action opens it again.
        UltilControl.stopCamera();
    }

    /**
     * Any non-zero AIRPLANE_MODE_ON value colours the Airplane cells white; 0, or a missing value,
     * which defaults to 0, colours them gray.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setAriplane() {
        ImageView imAmi1 = getViewFromNameScreen1("Airplane");
        ImageView imAmi2 = getViewFromNameScreen2("Airplane");
        if (Settings.Global.getInt(App.getContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            if (imAmi1 != null) {
                imAmi1.setColorFilter(Color.WHITE);
            }
            if (imAmi2 != null) {
                imAmi2.setColorFilter(Color.WHITE);
            }
        } else {
            if (imAmi1 != null) {
                imAmi1.setColorFilter(Color.GRAY);
            }
            if (imAmi2 != null) {
                imAmi2.setColorFilter(Color.GRAY);
            }
        }
    }

    /**
     * Also resets isCheckBluetooth from UltilControl, so the next tap flips from the real state.
     */
    private void setBluetooth() {
        ImageView imBluetooth1 = getViewFromNameScreen1("Bluetooth");
        ImageView imBluetooth2 = getViewFromNameScreen2("Bluetooth");

        if (methodUltils.isBluetooth() == true) {
            isCheckBluetooth = true;
            if (imBluetooth1 != null) {
                imBluetooth1.setColorFilter(Color.WHITE);
            }

            if (imBluetooth2 != null) {
                imBluetooth2.setColorFilter(Color.WHITE);
            }
        } else {
            isCheckBluetooth = false;
            if (imBluetooth1 != null) {
                imBluetooth1.setColorFilter(Color.GRAY);
            }

            if (imBluetooth2 != null) {
                imBluetooth2.setColorFilter(Color.GRAY);
            }
        }
    }

    /**
     * Only the GPS provider is checked; the cells are white when it is enabled and gray when it is
     * not.
     */
    private void setLocation() {
        ImageView imLocation1 = getViewFromNameScreen1("Location");
        ImageView imLocation2 = getViewFromNameScreen2("Location");
        LocationManager mlocManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        if (!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (imLocation1 != null) {
                imLocation1.setColorFilter(Color.GRAY);
            }

            if (imLocation2 != null) {
                imLocation2.setColorFilter(Color.GRAY);
            }

        } else {
            if (imLocation1 != null) {
                imLocation1.setColorFilter(Color.WHITE);
            }

            if (imLocation2 != null) {
                imLocation2.setColorFilter(Color.WHITE);
            }
        }

    }

    /**
     * The cells are white when auto-rotate is 1 and gray otherwise. If the setting is missing, the
     * colours are left unchanged.
     */
    private void setRoate() {
        ImageView imRote1 = getViewFromNameScreen1("Rote Screen");
        ImageView imRote2 = getViewFromNameScreen2("Rote Screen");
        try {
            if (Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                if (imRote1 != null) {
                    imRote1.setColorFilter(Color.WHITE);
                }
                if (imRote2 != null) {
                    imRote2.setColorFilter(Color.WHITE);
                }
            } else {
                if (imRote1 != null) {
                    imRote1.setColorFilter(Color.GRAY);
                }
                if (imRote2 != null) {
                    imRote2.setColorFilter(Color.GRAY);
                }
            }
        } catch (Settings.SettingNotFoundException e) { }
    }

    /**
     * Examples: Wi-Fi on with a network gives Wi-Fi white and data white. Wi-Fi off on mobile data
     * gives Wi-Fi gray and data white. Wi-Fi off with no active network gives data gray, and the
     * Wi-Fi cell keeps its old colour. Wi-Fi on with no active network gives Wi-Fi white and data
     * gray.
     */
    private void setNetWorkState() {
        WifiManager wifiManager = (WifiManager) App.getContext().getApplicationContext().getSystemService(WIFI_SERVICE);
        ConnectivityManager connectionManager = (ConnectivityManager) App.getContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

        ImageView imWi1 = getViewFromNameScreen1("Wifi");
        ImageView imWi2 = getViewFromNameScreen2("Wifi");
        ImageView imDa1 = getViewFromNameScreen1("Data");
        ImageView imDa2 = getViewFromNameScreen2("Data");

        if (wifiManager.isWifiEnabled()) {
            if (imWi1 != null) {
                imWi1.setColorFilter(Color.WHITE);
            }

            if (imWi2 != null) {
                imWi2.setColorFilter(Color.WHITE);
            }

            isCheckWifi = true;
        } else {
            isCheckWifi = false;

            if (imDa1 != null) {
                imDa1.setColorFilter(Color.WHITE);
            }

            if (imDa2 != null) {
                imDa2.setColorFilter(Color.WHITE);
            }
        }

        if (networkInfo != null) {
            if (networkInfo.isAvailable() && !wifiManager.isWifiEnabled()) {

                if (imWi1 != null) {
                    imWi1.setColorFilter(Color.GRAY);
                }
                if (imWi2 != null) {
                    imWi2.setColorFilter(Color.GRAY);
                }
                if (imDa1 != null) {
                    imDa1.setColorFilter(Color.WHITE);
                }
                if (imDa2 != null) {
                    imDa2.setColorFilter(Color.WHITE);
                }

                isCheckWifi = false;
            } else {

                if (imDa1 != null) {
                    imDa1.setColorFilter(Color.WHITE);
                }
                if (imDa2 != null) {
                    imDa2.setColorFilter(Color.WHITE);
                }
            }
        } else {
            if (imDa1 != null) {
                imDa1.setColorFilter(Color.GRAY);
            }
            if (imDa2 != null) {
                imDa2.setColorFilter(Color.GRAY);
            }
        }
    }

    /**
     * Scans all nine cells of the page, so the last cell with that name wins. Returns null when no
     * cell on the page has the name, and the set* callers check for that.
     */
    private ImageView getViewFromNameScreen1(String s) {
        ImageView imageView = null;
        for (CustomView customView : listView1) {
            String position = SharePrePosition.getInstance(App.getContext()).getPosition(customView.getKey());
            if (position.equals(s)) {
                imageView = customView.getImage();
            }
        }
        return imageView;
    }

    private ImageView getViewFromNameScreen2(String s) {
        ImageView imageView = null;
        for (CustomView customView : listView2) {
            String position = SharePrePosition.getInstance(App.getContext()).getPosition(customView.getKey());
            if (position.equals(s)) {
                imageView = customView.getImage();
            }
        }
        return imageView;
    }

    /**
     * In both transitions, the page being entered goes to AppUtils.scaleViewBig and the page being
     * left to scaleViewSmall. Big takes (leaving, entering) and Small takes (entering, leaving),
     * so the caller's argument order decides which page is which.
     */
    private void transScreenScaleBig(View v1, View v2) {
        AnimationUtils.loadAnimation(App.getContext(), R.anim.anim_co);
        AnimationUtils.loadAnimation(App.getContext(), R.anim.anim_dan);
        AppUtils.scaleViewSmall(v1);
        AppUtils.scaleViewBig(v2);
    }

    private void transScreenScaleSmall(View v1, View v2) {
        AppUtils.scaleViewBig(v1);
        AppUtils.scaleViewSmall(v2);
    }

    /**
     * Passes the slot key as "keyview" so the picker knows which favourite cell to fill, then
     * closes the panel.
     */
    private void startActivitiAppInfo(String s) {
        Intent intent = new Intent(TouchService.this, AppInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("keyview", s);
        startActivity(intent);
        closeScreenSetting();
    }

    /**
     * Removes the panel only while it is attached, so it does nothing when the panel is not shown.
     */
    private void closeScreenSetting() {
        if (mWindowManager != null) {
            if (mViewSetting != null
                    && mViewSetting.getWindowToken() != null) {
                mWindowManager.removeView(mViewSetting);
            }
        }
    }

    private void closeScreenIcon() {
        if (mWindowManager != null) {
            if (viewIcon != null
                    && viewIcon.getWindowToken() != null) {
                mWindowManager.removeView(viewIcon);
            }
        }
    }

    /**
     * Assigned in onStartCommand and used by the Flashlight action.
     */
    private PermissionManager permissionManager;

    /**
     * Keeps isCheckBluetooth in step with the adapter. Turning-on and turning-off states are
     * ignored, and the cell colours are not changed here.
     */
    private BroadcastReceiver mReceiverBlutooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_ON:
                        isCheckBluetooth = true;
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        isCheckBluetooth = false;
                        break;
                }
            }
        }
    };

    /**
     * Answers the local "closePanel" broadcast sent by sendMessage after an activity is launched
     * from the panel.
     */
    private BroadcastReceiver mReceiverClosePanel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeScreenSetting();
            showViewIcon();
        }
    };

    BroadcastReceiver StrengthWifi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setNetWorkState();
        }
    };

    private BroadcastReceiver ActionAirPlane = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onReceive(Context context, Intent intent) {
            setAriplane();
        }
    };


    @Override
    public void onInterrupt() {
    }

    /**
     * Takes away whichever overlays are attached, frees the camera and the receivers, then clears
     * the stored "enable" flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        closeScreenIcon();
        closeScreenSetting();
        UltilControl.stopCamera();
        unregisterReceiver(StrengthWifi);
        unregisterReceiver(ActionAirPlane);
        unregisterReceiver(mReceiverBlutooth);
        // The local receiver is registered with LocalBroadcastManager, so it must be unregistered
        // there and not with unregisterReceiver.
        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(mReceiverClosePanel);

        // Stores the same enable=false flag that the "Hind button" action writes.
        SharedPreferences pre = getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("enable", false);
        editor.commit();
    }

    /**
     * A tap runs "onclick" once no second tap follows, two taps run "doubleclick" and a long press
     * "longclick". Returning true from the tap callbacks makes onTouch consume a tap's events, so
     * a tap does not snap the button.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            runGestureAction("onclick");
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            runGestureAction("doubleclick");
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Consuming every event of a double tap keeps the second tap's moves and release away
            // from the drag and snap code.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press runs its action, then the rest of the touch still reaches the drag
            // code, so a release after a long press snaps the button.
            runGestureAction("longclick");
        }
    }

}
