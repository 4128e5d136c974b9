package com.rennovan.easytouchs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.rennovan.easytouchs.App;
import com.rennovan.easytouchs.R;
import com.rennovan.easytouchs.TouchService;
import com.rennovan.easytouchs.adapter.ColorAdapter;
import com.rennovan.easytouchs.common.AppUtils;
import com.rennovan.easytouchs.common.Contains;
import com.rennovan.easytouchs.sharepre.SharePreColor;
import com.sdk.ads.manager.AdsManager;

/**
 * The launcher screen: switches the floating button on and off, opens the settings screens,
 * picks the panel colour and shows the ad box.
 */
public class MainActivity extends AppCompatActivity {
    private SwitchCompat swEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        swEnable = findViewById(R.id.swEnable);
        findViewById(R.id.lyGesture).setOnClickListener(lsClick);
        findViewById(R.id.lyIcon).setOnClickListener(lsClick);
        findViewById(R.id.lyDisplay).setOnClickListener(lsClick);
        findViewById(R.id.lyControl).setOnClickListener(lsClick);

        RecyclerView rvColor = findViewById(R.id.rvColor);
        ColorAdapter colorAdapter = new ColorAdapter(AppUtils.getListColor());
        rvColor.setLayoutManager(new GridLayoutManager(this, 8));
        rvColor.setAdapter(colorAdapter);
        colorAdapter.setOnClickItemColor(new ColorAdapter.OnClickItemColor() {
            @Override
            public void onClickColor(String color) {
                SharePreColor.getInstance(App.getContext()).addColor(color);
                startTouchService(Contains.ACTION_UPDATESETING);
            }
        });
        AdsManager.getInstance().init(this);
    }

    /**
     * The stored flag is shown again on each resume, since "Hind button" and the service's end
     * clear it while this screen is away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showEnable(getSharedPreferences(Contains.DATA, MODE_PRIVATE).getBoolean(Contains.ENABLE, false));
    }

    /**
     * Sets the switch without running its listener.
     */
    private void showEnable(boolean enable) {
        swEnable.setOnCheckedChangeListener(null);
        swEnable.setChecked(enable);
        swEnable.setOnCheckedChangeListener(lsEnable);
    }

    private void startTouchService(String action) {
        Intent i = new Intent(this, TouchService.class);
        i.setAction(action);
        startService(i);
    }

    /**
     * Turning on needs the accessibility service and the overlay permission; lacking either, its
     * settings screen opens and the switch stays off.
     */
    private CompoundButton.OnCheckedChangeListener lsEnable = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked && !AppUtils.isAccessibilitySettingsOn(MainActivity.this)) {
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                showEnable(false);
            } else if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !Settings.canDrawOverlays(MainActivity.this)) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
                showEnable(false);
            } else {
                getSharedPreferences(Contains.DATA, MODE_PRIVATE).edit().putBoolean(Contains.ENABLE, isChecked).apply();
                startTouchService(isChecked ? Contains.ACTION_ICON : Contains.ACTION_DELETE);
            }
        }
    };

    private View.OnClickListener lsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lyGesture:
                    startActivity(new Intent(MainActivity.this, GestureActivity.class));
                    break;
                case R.id.lyIcon:
                    startActivity(new Intent(MainActivity.this, IconActivity.class));
                    break;
                case R.id.lyDisplay:
                    startActivity(new Intent(MainActivity.this, DisplaySettingActivity.class));
                    break;
                case R.id.lyControl:
                    startActivity(new Intent(MainActivity.this, ControlTableActivity.class));
                    break;
            }
        }
    };
}
