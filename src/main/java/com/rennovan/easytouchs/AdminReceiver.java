package com.rennovan.easytouchs;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that the Lock action asks for, so that it may lock the screen.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
