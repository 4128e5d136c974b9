package com.rennovan.easytouchs;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Switches wifi and Bluetooth for the panel's toggles, and frees the flashlight's camera.
 */
public class UltilControl {
    public UltilControl(Context context) {
    }

    public void toggleWiFi(Context context, boolean enable) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enable);
    }

    public void setBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (enable) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    public boolean isBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Releases the camera that the Flashlight action holds, so another app can open it and the
     * next Flashlight tap opens it afresh.
     */
    public static void stopCamera() {
        if (TouchService.cam != null) {
            TouchService.cam.release();
            TouchService.cam = null;
        }
    }
}
