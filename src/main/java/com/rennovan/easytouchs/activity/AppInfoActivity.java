/*
 * Lets the user pick an installed app from a three-column grid and binds it to the slot named by
 * the "keyview" intent extra. A tap stores the app name through SharePrePosition under that slot
 * and sends an "actionapp" intent to TouchService. Whenever the screen stops, including after that
 * tap's finish(), an "actionicon" intent follows, so after a pick both intents reach the service
 * in that order.
 */
package com.rennovan.easytouchs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rennovan.easytouchs.App;
import com.rennovan.easytouchs.R;
import com.rennovan.easytouchs.TouchService;
import com.rennovan.easytouchs.adapter.AppInfoAdapter;
import com.rennovan.easytouchs.common.AppUtils;
import com.rennovan.easytouchs.data.AppInfo;
import com.rennovan.easytouchs.sharepre.SharePrePosition;

import java.util.ArrayList;

public class AppInfoActivity extends AppCompatActivity {
    private RecyclerView rvApp;
    private ArrayList<AppInfo> listApp = new ArrayList<>();
    private AppInfoAdapter appInfoAdapter;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        rvApp = findViewById(R.id.rvApp);
        // Slot key chosen by the caller; getStringExtra yields null if the extra is absent, and
        // that null is what gets passed to addPosition.
        key = getIntent().getStringExtra("keyview");
        listApp = AppUtils.getListAppInfo(App.getContext());
        appInfoAdapter = new AppInfoAdapter(listApp);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        rvApp.setLayoutManager(gridLayoutManager);
        rvApp.setAdapter(appInfoAdapter);
        appInfoAdapter.setOnClickItemApp(new AppInfoAdapter.OnClickItemApp() {
            @Override
            public void onClickApp(AppInfo appInfo) {
                // finish() only schedules teardown, so the store and the "actionapp" intent below
                // still run before onStop sends "actionicon".
                finish();
                SharePrePosition.getInstance(App.getContext()).addPosition(key,appInfo.getNameApp());
                Intent i = new Intent(App.getContext(), TouchService.class);
                i.setAction("actionapp");
                startService(i);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        Intent i = new Intent(App.getContext(), TouchService.class);
        i.setAction("actionicon");
        startService(i);
    }
}
