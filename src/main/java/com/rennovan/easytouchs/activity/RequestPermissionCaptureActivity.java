package com.rennovan.easytouchs.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.rennovan.easytouchs.TouchService;

/**
 * Asks the user to allow screen capture and hands the grant to TouchService. It shows no screen
 * of its own and finishes in every case.
 */
public class RequestPermissionCaptureActivity extends Activity {
    private static final int REQUEST_SCREENSHOT = 59706;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager mgr = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mgr.createScreenCaptureIntent(), REQUEST_SCREENSHOT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCREENSHOT && resultCode == RESULT_OK) {
            Intent i = new Intent(this, TouchService.class);
            i.setAction("request_permission_capture");
            i.putExtra(TouchService.EXTRA_RESULT_CODE, resultCode);
            i.putExtra(TouchService.EXTRA_RESULT_INTENT, data);
            startService(i);
        }
        finish();
    }
}
